/*
 * Builds its rows from a cached dictionary list and falls back to a network fetch when the cache
 * yields nothing. It keeps m_listId index-aligned with the displayed names, so a tapped row maps
 * straight to an id. ShowTypes is the one place that rebuilds both lists and reapplies the
 * highlight; it runs once from the constructor and again when the fetch succeeds. The fetch writes
 * its JSON back to the SetMgr key the constructor reads, so later instances can skip the request.
 */
package cn.prinevel.popupwindow;

import android.app.Activity;
import android.view.View;

import cn.prinevel.common.http.UtilHttpRequest;
import cn.prinevel.interfaces.ICustomListener;
import cn.prinevel.listener.ResultArrayCallBackNew;
import cn.prinevel.model.EntrepreneurTypeListEntity;
import cn.prinevel.utils.JsonUtil;
import cn.prinevel.utils.StringUtils;
import cn.prinevel.utils.impl.SetMgr;
import cn.prinevel.viewModel.UtilModel;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 双创字典的筛选(融资阶段、项目领域、空间类型、课程分类...): "全部"加字典 code 的各项。
 * 字典取自界面缓存在 SetMgr 的 code+"new"(如 "XMFinanceStep" → "XMFinanceStepnew", 内容为
 * EntrepreneurTypeListEntity 列表的 JSON); 缓存为空时由弹框自己请求
 * FetchEntrepreneurKindType(code), 结果写回同一缓存并显示。
 * 点中一行时 SelectType(名称, base_Id); "全部"的编号为 ""。
 */
public class PopupWindowEntrepreneurType extends PopupWindowStringList {

    /** 与 m_list 同序的编号, 第 0 行"全部"为 "" */
    private List<String> m_listId = new ArrayList<String>();
    private String m_szCode;
    private String m_szSelectId;

    /**
     * 空的回调, 界面在匿名子类中覆盖。
     */
    public void SelectType(String szType, String szID) {
    }

    /**
     * selectId 为当前选中项的编号, 空时高亮"全部"; code 为字典编号; title 为字典的名称(作为列表的
     * 内容描述)。listener 为界面的回调, 弹框不调用它; parent、version 不使用。
     */
    public PopupWindowEntrepreneurType(Activity context, View parent, float version,
            ICustomListener listener, String selectId, String code, String title) {
        super(context);
        m_szCode = code;
        // A null id is turned into "" and any id is trimmed here, so ShowTypes can compare against
        // m_listId with indexOf directly.
        m_szSelectId = selectId == null ? "" : selectId.trim();
        m_listView.setContentDescription(title);

        String json = SetMgr.GetString(code + "new", "");
        List<EntrepreneurTypeListEntity> list = JsonUtil.convertJsonToList(json,
                new TypeToken<List<EntrepreneurTypeListEntity>>() {
                }.getType());
        // Rows are shown before any fetch, so the "全部" row is there at once; a successful fetch
        // later replaces all rows.
        ShowTypes(list);
        if (StringUtils.isEmpty(list)) {
            FetchEntrepreneurType();
        }
    }

    private void ShowTypes(List<EntrepreneurTypeListEntity> list) {
        List<String> names = new ArrayList<String>();
        m_listId.clear();
        names.add("全部");
        m_listId.add("");
        for (EntrepreneurTypeListEntity entity : list) {
            // An entry without a name is skipped together with its id, which keeps the names and
            // m_listId the same length. A missing id becomes "".
            if (entity == null || StringUtils.isEmpty(entity.base_Name)) {
                continue;
            }
            names.add(entity.base_Name);
            m_listId.add(entity.base_Id == null ? "" : entity.base_Id);
        }
        // The name passed here is "", and the highlight is then set by id just below, because the
        // caller supplies an id rather than a name.
        SetItems(names, "");
        // 按编号高亮; 编号为空或已不在字典中时高亮"全部"
        int nSelect = StringUtils.isEmpty(m_szSelectId) ? 0 : m_listId.indexOf(m_szSelectId);
        // For example, with selectId "B" and ids ["", "A", "B"], row 2 is highlighted; an id no
        // longer in the list makes indexOf return -1, and row 0 is used.
        SetSelect(nSelect < 0 ? 0 : nSelect);
    }

    /**
     * 取字典 m_szCode, 非空时写入缓存 m_szCode+"new" 并显示。
     */
    private void FetchEntrepreneurType() {
        Call<List<EntrepreneurTypeListEntity>> call = UtilHttpRequest.getIEntrepreneurResource()
                .FetchEntrepreneurKindType(m_szCode);
        // The callback runs after the constructor has returned, so until it arrives a tap can only
        // hit the "全部" row with id "".
        UtilModel.FetchList(m_Context, call, new ResultArrayCallBackNew<EntrepreneurTypeListEntity>() {

            @Override
            public void onSuccess(ArrayList<EntrepreneurTypeListEntity> list) {
                // The JSON is stored under the same code+"new" key the constructor reads, before
                // the rows are rebuilt from the same list.
                SetMgr.PutString(m_szCode + "new", JsonUtil.getJson(list));
                ShowTypes(list);
            }

            @Override
            public void onFailure(String error) {
                // 只留"全部"; 下次打开弹框时再请求
            }
        });
    }

    @Override
    protected void OnSelect(int nIndex, String szName) {
        // nIndex indexes m_listId directly, which relies on m_listId having exactly the rows
        // shown.
        SelectType(szName, m_listId.get(nIndex));
    }
}
