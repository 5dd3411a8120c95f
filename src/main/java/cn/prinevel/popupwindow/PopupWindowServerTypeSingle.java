/*
 * Single-column service-type filter. The constructor builds the list view and adapter, then fills
 * rows from the JSON cache under "serverType", and fetches from the network when that cache is
 * empty. ShowTypes rebuilds the shared m_list in place, with row 0 "全部" followed by the top-level
 * types, and sets the highlight from m_szKind1. It does this both for cached data and when the
 * fetch succeeds. A tapped row dismisses the popup and is passed whole to the listener. setData
 * runs last so the inflated view becomes the popup content with its size and background.
 */
package cn.prinevel.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.prinevel.R;
import cn.prinevel.adapter.PopupwindowTypeSingleListAdapter;
import cn.prinevel.common.http.UtilHttpRequest;
import cn.prinevel.interfaces.ICustomListener;
import cn.prinevel.listener.ResultArrayCallBackNew;
import cn.prinevel.model.ServerTypeListEntity;
import cn.prinevel.utils.JsonUtil;
import cn.prinevel.utils.StringUtils;
import cn.prinevel.utils.impl.SetMgr;
import cn.prinevel.viewModel.UtilModel;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 服务类型筛选(单列): "全部"加一级服务类型。类型树取自 SetMgr 的 "serverType"(服务页缓存的
 * FWJGLX 类型树); 缓存为空时由弹框自己请求 FetchFwtservicekind("FWJGLX") 并写回缓存。
 * 点中一行时调用 listener.onCustomListener(0, 该行的 ServerTypeListEntity, 行号);
 * "全部"一行的 base_Name 为 "全部", base_ParentId 为 ""。
 */
public class PopupWindowServerTypeSingle extends PopupWindow {

    private static final String m_szCacheKey = "serverType";
    private static final String m_szCode = "FWJGLX";

    private Activity m_Context;
    private View m_View;
    private ListView m_listView;
    /**
     * Also held by the adapter; ShowTypes clears and refills this same list rather than replacing
     * it, so the adapter sees every change.
     */
    private List<ServerTypeListEntity> m_list = new ArrayList<ServerTypeListEntity>();
    private PopupwindowTypeSingleListAdapter m_adapter;
    private ICustomListener m_listener;
    private String m_szKind1;

    /**
     * kind1 为当前的一级类型编号, 空时高亮"全部"; kind2 为二级类型编号, 单列中没有二级, 不使用。
     * parent、version 不使用。
     */
    public PopupWindowServerTypeSingle(Activity context, View parent, float version,
            ICustomListener listener, String kind1, String kind2) {
        super(context);
        m_Context = context;
        m_listener = listener;
        // Null becomes "" so ShowTypes can test emptiness and compare without a null check.
        m_szKind1 = kind1 == null ? "" : kind1;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        m_View = inflater.inflate(R.layout.popupwindow_palace, null);
        m_listView = (ListView) m_View.findViewById(R.id.list_view);
        m_adapter = new PopupwindowTypeSingleListAdapter(context, m_list,
                R.layout.list_item_popupwind_palace);
        m_listView.setAdapter(m_adapter);
        m_listView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adp, View v, int index, long arg3) {
                PopupWindowServerTypeSingle.this.dismiss();
                if (m_listener != null) {
                    // Row 0 passes the synthetic "全部" entity, whose base_Id is "".
                    m_listener.onCustomListener(0, m_list.get(index), index);
                }
            }
        });

        // The default "[]" makes a missing cache parse as an empty list, which triggers the fetch
        // below.
        String json = SetMgr.GetString(m_szCacheKey, "[]");
        List<ServerTypeListEntity> list = JsonUtil.convertJsonToList(json,
                new TypeToken<List<ServerTypeListEntity>>() {
                }.getType());
        // Cached types show at once; on an empty cache only "全部" is listed until the fetch
        // returns.
        ShowTypes(list);
        if (StringUtils.isEmpty(list)) {
            FetchFwtservicekind();
        }
        setData();
    }

    /** 只列一级类型(base_ParentId 为空), 前面加"全部", 高亮 m_szKind1 */
    private void ShowTypes(List<ServerTypeListEntity> list) {
        m_list.clear();
        ServerTypeListEntity entityAll = new ServerTypeListEntity();
        entityAll.base_Id = "";
        entityAll.base_Name = "全部";
        entityAll.base_ParentId = "";
        m_list.add(entityAll);
        int nSelect = 0;
        for (ServerTypeListEntity entity : list) {
            // Null entries and any entity with a parent id are skipped, so second-level types are
            // not listed.
            if (entity == null || !StringUtils.isEmpty(entity.base_ParentId)) {
                continue;
            }
            m_list.add(entity);
            // Only a non-empty kind can match. If several entries share the id, the last one wins;
            // no match leaves "全部" on row 0.
            if (!StringUtils.isEmpty(m_szKind1) && m_szKind1.equals(entity.base_Id)) {
                nSelect = m_list.size() - 1;
            }
        }
        m_adapter.setSelectItem(nSelect);
        m_adapter.notifyDataSetChanged();
    }

    private void FetchFwtservicekind() {
        Call<List<ServerTypeListEntity>> call = UtilHttpRequest.getIServerResource()
                .FetchFwtservicekind(m_szCode);
        UtilModel.FetchList(m_Context, call, new ResultArrayCallBackNew<ServerTypeListEntity>() {

            @Override
            public void onSuccess(ArrayList<ServerTypeListEntity> list) {
                // The fetched tree is cached, so later popups open without a request.
                SetMgr.PutString(m_szCacheKey, JsonUtil.getJson(list));
                ShowTypes(list);
            }

            @Override
            public void onFailure(String error) {
                // 只留"全部"; 下次打开弹框时再请求
            }
        });
    }

    /**
     * Full width, height fitted to the rows; focus plus a background let the back key and outside
     * touches close it.
     */
    private void setData() {
        this.setContentView(m_View);

        this.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        this.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xfff5f5f5);
        this.setBackgroundDrawable(dw);
    }
}
