/*
 * Builds an editable function list from the JSON saved under mainpagesort, merged with the
 * functions currently available. LoadSort supplies the rows in loadData. Row taps reorder
 * m_listItem in place, and action_Right1 writes that same list back and posts it to the home page.
 * m_listItem is the one list shared by the adapter, the reordering and the save, so what is saved
 * is exactly what is on screen.
 */
package cn.prinevel.activity.homePage;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.prinevel.MyApplication;
import cn.prinevel.R;
import cn.prinevel.adapter.MainPageSortListAdapter;
import cn.prinevel.common.base.BaseActivity;
import cn.prinevel.model.GridItemTool;
import cn.prinevel.model.GridItemToolEventList;
import cn.prinevel.utils.JsonUtil;
import cn.prinevel.utils.StringUtils;
import cn.prinevel.utils.impl.SetMgr;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 首页定制: 首页功能格子的顺序和是否显示。
 * 每行一个功能, 开关决定是否显示在首页; 点击一行把它上移一位。
 * 标题栏"完成": 全部功能按当前顺序(含是否显示)以 JSON 存入设置 "mainpagesort"(首页 initNavigationFunction 读的格式),
 * 并发出 EventBus GridItemToolEventList, 首页据此重建功能格子。
 */
public class MainPageSortActivity extends BaseActivity {

    // 与首页的功能格子相同(名称、图片名), 金融通只在首页显示属性打开时才有
    private static final String[] m_nameF = new String[]{"资讯通", "政策通", "人才通", "技术通", "服务通"};
    /**
     * Parallel to m_nameF: the image name at index i belongs to the function at index i.
     */
    private static final String[] m_imageF = new String[]{"icon_information", "icon_policy", "icon_talent",
            "icon_techonlogy", "icon_service"};
    private static final String[] m_nameFShow = new String[]{"资讯通", "政策通", "人才通", "金融通", "技术通", "服务通"};
    /**
     * Same order as m_nameFShow, with icon_jinrong at index 3.
     */
    private static final String[] m_imageFShow = new String[]{"icon_information", "icon_policy", "icon_talent",
            "icon_jinrong", "icon_techonlogy", "icon_service"};

    private ListView m_listSort;
    private MainPageSortListAdapter m_adapter;
    private ArrayList<GridItemTool> m_listItem = new ArrayList<GridItemTool>();
    private MyApplication m_application;

    @Override
    public int getMainLayout() {
        return R.layout.activity_main_page_sort;
    }

    @Override
    protected void initVariables() {
        m_application = (MyApplication) getApplication();
        m_adapter = new MainPageSortListAdapter(this, m_listItem, R.layout.list_item_main_page_sort);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle("首页定制");
        setShowRight1(true);
        setTvRight1("完成");

        m_listSort = getViewById(R.id.list_sort);
        m_listSort.setAdapter(m_adapter);
        m_listSort.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 上移一位
                if (position > 0 && position < m_listItem.size()) {
                    GridItemTool item = m_listItem.remove(position);
                    m_listItem.add(position - 1, item);
                    m_adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    protected void loadData() {
        m_listItem.clear();
        m_listItem.addAll(LoadSort());
        m_adapter.notifyDataSetChanged();
        updateSuccessView();
    }

    /**
     * 已存的顺序; 没有或不完整(有无名称的项)时用默认顺序(全部显示)。
     * 当前可用而已存列表中没有的功能接在后面, 不显示。
     */
    private List<GridItemTool> LoadSort() {
        // m_nJinRongShow == 1 picks the six-function set; any other value picks the five-function
        // set.
        String[] names = m_application.m_nJinRongShow == 1 ? m_nameFShow : m_nameF;
        String[] images = m_application.m_nJinRongShow == 1 ? m_imageFShow : m_imageF;

        // An unset preference parses as "[]", an empty list, which leads to the defaults below.
        List<GridItemTool> listSaved = JsonUtil.<List<GridItemTool>>convertJsonToList(
                SetMgr.GetString("mainpagesort", "[]"), new TypeToken<List<GridItemTool>>() {
                }.getType());
        List<GridItemTool> list = new ArrayList<GridItemTool>();
        for (GridItemTool item : listSaved) {
            // A single null or nameless entry discards the whole saved list, so the defaults are
            // rebuilt instead of a partial order being kept.
            if (item == null || StringUtils.isEmpty(item.getName())) {
                list.clear();
                break;
            }
            // Copies name, image and visible flag into new objects.
            list.add(new GridItemTool(item.getName(), item.getImage(), item.isM_IsCheck()));
        }

        // Sets the visible flag of appended functions: with a saved order they are added hidden,
        // and without one every function is added visible.
        boolean bSaved = !list.isEmpty();
        for (int i = 0; i < names.length; i++) {
            // Example: saved [政策通 shown, 资讯通 hidden] with five functions available appends 人才通,
            // 技术通 and 服务通, all hidden. Saved entries missing from the current set remain in the
            // list.
            if (IndexOf(list, names[i]) < 0) {
                list.add(new GridItemTool(names[i], images[i], !bSaved));
            }
        }
        return list;
    }

    /**
     * Linear search by exact name; returns -1 when the name is absent.
     */
    private static int IndexOf(List<GridItemTool> list, String szName) {
        for (int i = 0; i < list.size(); i++) {
            if (szName.equals(list.get(i).getName())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 完成: 保存并通知首页
     */
    @Override
    public void action_Right1(View v) {
        SetMgr.PutString("mainpagesort", JsonUtil.getJson(m_listItem));
        // The event gets a new list, so later changes to m_listItem don't alter what subscribers
        // hold; the items themselves are shared.
        EventBus.getDefault().post(new GridItemToolEventList(new ArrayList<GridItemTool>(m_listItem)));
        finish();
    }
}
