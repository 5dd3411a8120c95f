/*
 * Shows a pageable list of service products, filtered by a type picked in one popup and ordered by
 * a sort picked in another. Pull-to-refresh, the first load and every filter change go through
 * setRefresh, which resets the offset and calls FetchFwtservice. Pull-up calls FetchFwtservice
 * with m_isRefresh false, so the results are appended. The shared listener receives the type and
 * sort choices, stores the filter under the "serverServer" key and reloads. The callbacks check
 * each response against m_nRequestSeq, so only the newest fetch changes the list.
 */
package cn.prinevel.activity.homePage.server;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.prinevel.MyApplication;
import cn.prinevel.R;
import cn.prinevel.activity.login.LoginActvity;
import cn.prinevel.adapter.ServerListServerAdapter;
import cn.prinevel.common.base.BaseActivity;
import cn.prinevel.common.base.BaseFragment;
import cn.prinevel.common.http.UtilHttpRequest;
import cn.prinevel.interfaces.ICustomListener;
import cn.prinevel.listener.ResultArrayCallBackNew;
import cn.prinevel.listener.ResultStringCallBack;
import cn.prinevel.model.HidePopEntity;
import cn.prinevel.model.ServerListEntity;
import cn.prinevel.model.ServerTypeListEntity;
import cn.prinevel.popupwindow.PopupWindowServerSort;
import cn.prinevel.popupwindow.PopupWindowServerTypeSingle;
import cn.prinevel.utils.CMTool;
import cn.prinevel.utils.Cmd;
import cn.prinevel.utils.StringUtils;
import cn.prinevel.utils.impl.SetMgr;
import cn.prinevel.view.pulltorefreshlv.PullRefreshListView;
import cn.prinevel.viewModel.UtilModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class ServerProductFragment extends BaseFragment {

    private LinearLayout m_layoutType, m_layoutSort;
    private TextView m_textType, m_textSort;
    private PullRefreshListView m_listview;
    /**
     * Backing list shared with m_adapter; it is cleared and grown in place, so the adapter sees
     * the changes after notifyDataSetChanged.
     */
    private ArrayList<ServerListEntity> m_lists;
    private ServerListServerAdapter m_adapter;

    /**
     * Row offset sent as the first paging argument; it grows by the size of each page received,
     * e.g. 0, then 10, then 20 after two full pages, and setRefresh puts it back to 0.
     */
    private int m_index = 0;
    /**
     * True while the next successful response should replace the list instead of appending to it;
     * setRefresh sets it, onLoad clears it, and the success handler clears it after wiping the
     * list.
     */
    private boolean m_isRefresh = true;
    /**
     * Number of the latest fetch; a response from an earlier fetch is ignored.
     */
    private int m_nRequestSeq = 0;
    private String m_type = "";  //大分类筛选
    /**
     * Type id sent to the server; empty means no type filter. The listener in this class always
     * resets m_kind2 to empty.
     */
    private String m_kind1 = "";
    private String m_kind2 = "";
    /**
     * Sort code sent to the server; empty selects the default order, and the listener keeps only 3
     * to 6.
     */
    private String m_sort = "";
    private MyApplication m_application;

    @Override
    protected void initVariables() {
        m_lists = new ArrayList<>();
        m_application = (MyApplication) getActivity().getApplication();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        m_layoutType = (LinearLayout) getViewById(R.id.layout_type);
        m_textType = (TextView) getViewById(R.id.text_type);
        m_layoutSort = (LinearLayout) getViewById(R.id.layout_sort);
        m_textSort = (TextView) getViewById(R.id.text_sort);
        // This tab filters by type and sort only; the layout hides its sort control by default.
        getViewById(R.id.layout_area).setVisibility(View.GONE);
        m_layoutSort.setVisibility(View.VISIBLE);
        m_listview = (PullRefreshListView) getViewById(R.id.list_view);
        // The same listener goes to the adapter and to both popups, so all their callbacks land in
        // its switch.
        m_adapter = new ServerListServerAdapter(getActivity(), m_lists, R.layout.list_item_server_like, listener);
        m_listview.setAdapter(m_adapter);
        m_listview.setOnPullListener(new PullRefreshListView.OnPullListener() {
            @Override
            public void onRefresh() {
                setRefresh();
            }

            @Override
            public void onLoad() {
                // Clearing the flag makes the next success append to m_lists, and m_index is kept
                // so the request asks for the following rows.
                m_isRefresh = false;
                FetchFwtservice();
            }
        });
        m_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subscribers get a HidePopEntity first; then the tapped row's whole entity, taken
                // by position from m_lists, goes to the detail screen as the "item" extra.
                EventBus.getDefault().post(new HidePopEntity("-1"));
                Intent intent = new Intent(getActivity(), ServerDetailActivity.class);
                intent.putExtra("item", m_lists.get(position));
                jumpActivity(intent);
            }
        });
        m_layoutType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup gets the current m_kind1 and m_kind2 with the shared listener and
                // opens below m_layoutType.
                PopupWindowServerTypeSingle popupWindowServerType = new PopupWindowServerTypeSingle(getActivity(), v, v.getWidth(), listener,m_kind1,m_kind2);
                popupWindowServerType.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent));
                popupWindowServerType.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {

                    }
                });
                CMTool.showPopupdown(popupWindowServerType, m_layoutType);
            }
        });
        m_layoutSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupWindowServerSort popupWindowServerSort = new PopupWindowServerSort(getActivity(), v, v.getWidth(), listener, m_sort,"server");
                popupWindowServerSort.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent));
                popupWindowServerSort.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {

                    }
                });
                CMTool.showPopupdown(popupWindowServerSort, m_layoutSort);
            }
        });
    }

    @Override
    protected void loadData() {
        setRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        m_adapter.unregistEventBus();
    }

    @Override
    public int getMainLayout() {
        return R.layout.activity_server_server_list;
    }

    private void setRefresh() {
        m_index = 0;
        m_isRefresh = true;
        FetchFwtservice();
    }

    /**
     * Ends whichever indicator is active, since the same fetch serves both pull-down refresh and
     * pull-up load.
     */
    private void onRefreshComplete() {
        m_listview.setRefreshing(false);
        m_listview.onRefreshComplete();
        m_listview.onLoadComplete();
    }

    /**
     * Decides from the page size whether pull-up loading stays on: 10 or more rows, the size
     * requested, keeps it, and fewer ends it, e.g. a page of 7. A null page marks more data and
     * leaves the pull-load setting as it was.
     */
    private void setMore(List mResult) {
        if (mResult == null) {
            m_listview.setHasMoreData(true);
        } else {
            if (mResult.size() >= 10) {
                m_listview.setHasMoreData(true);
                m_listview.setPullLoadEnabled(true);
            } else {
                m_listview.setHasMoreData(false);
                m_listview.setPullLoadEnabled(false);
            }
        }
    }

    /**
     * Type codes: 0 carries a ServerTypeListEntity, 1 a sort code, 3 a row whose creator is
     * contacted, 4 a row to add to favorites; other codes are ignored.
     */
    private ICustomListener listener = new ICustomListener() {
        @Override
        public void onCustomListener(int type, Object value, int position) {
            switch (type) {
                case 0:
                    ServerTypeListEntity entity = (ServerTypeListEntity) value;
                    // The entry named 全部 with an empty parent id clears both kinds so no type
                    // filter is sent; any other entry filters by its base_Id.
                    if ("全部".equals(entity.base_Name) && "".equals(entity.base_ParentId)) {
                        m_kind1 = "";
                        m_kind2 = "";
                        m_type = "全部";
                        m_textType.setText("全部分类");
                    } else {
                        m_kind1 = entity.base_Id;
                        m_kind2 = "";
                        m_type = entity.base_Name;
                        m_textType.setText(m_type);
                    }
                    // Stores the filter as kind1:kind2:sort plus a trailing space, e.g. kinds 12
                    // and empty with sort 4 give "12::4 ".
                    SetMgr.PutString("serverServer", m_kind1 + ":" + m_kind2 + ":" + m_sort + " ");

                    setRefresh();
                    break;
                case 1:
                    m_sort = value.toString();
                    // Codes 3 to 6 map to their labels. Any other value keeps the default label,
                    // and the check below then clears m_sort, e.g. a value of 2 is sent as an
                    // empty sort.
                    String sortTemp = "综合排序";
                    if ("3".equals(m_sort)) {
                        sortTemp = "好评率从低到高";
                    } else if ("4".equals(m_sort)) {
                        sortTemp = "好评率从高到低";
                    } else if ("5".equals(m_sort)) {
                        sortTemp = "对接量从低到高";
                    } else if ("6".equals(m_sort)) {
                        sortTemp = "对接量从高到低";
                    }
                    m_textSort.setText(sortTemp);
                    if ("综合排序".equals(sortTemp)) {
                        m_sort = "";
                        m_textSort.setText("综合排序");
                    }
                    SetMgr.PutString("serverServer",m_kind1 + ":" + m_kind2 + ":" + m_sort + " ");
                    setRefresh();
                    break;
                case 3:
                    // Contacting needs a login; without one the login screen opens and nothing
                    // else happens.
                    if (!((MyApplication) getActivity().getApplication()).IsLogin()) {
                        jumpActivity(new Intent(getActivity(), LoginActvity.class));
                        return;
                    }
                    ServerListEntity result1 = (ServerListEntity) value;
                    CMTool.jumpContact(getActivity(), Long.valueOf(result1.id_Creator));
                    break;
                case 4:
                    ServerListEntity result = (ServerListEntity) value;
                    // AddFavorite does its own login check.
                    AddFavorite(result.base_Id);
                    break;
            }
        }
    };

    public void FetchFwtservice() {
        String cityTemp = "";
        // An empty ServerActivity.m_City falls back to 济南市, 全国 becomes an empty string so no city
        // is sent, and any other value is passed through.
        if (StringUtils.isEmpty(ServerActivity.m_City)) {
            cityTemp = "济南市";
        } else {
            if ("全国".equals(ServerActivity.m_City)){
                cityTemp = "";
            }else {
                cityTemp = ServerActivity.m_City;
            }
        }
        Call<List<ServerListEntity>> call = UtilHttpRequest.getIServerResource().FetchFwtservice(m_index, 10, m_sort, "", cityTemp, "", m_kind1, m_kind2, "", "", "");
        // Each fetch takes a new number for its callbacks to compare, so when a refresh starts
        // while a load is pending, e.g. numbers 4 and 5, only the response for 5 is applied.
        final int nSeq = ++m_nRequestSeq;
        UtilModel.FetchList((BaseActivity) getActivity(), call, new ResultArrayCallBackNew() {
            @Override
            public void onSuccess(ArrayList jsonArray) {
                if (nSeq != m_nRequestSeq) return;
                List<ServerListEntity> list = jsonArray;
                // On a refresh the old rows are dropped only once new data has arrived, so a
                // failed refresh keeps the previous list.
                if (m_isRefresh) {
                    m_isRefresh = false;
                    m_lists.clear();
                }
                onRefreshComplete();
                setMore(list);
                if (!StringUtils.isEmpty(list)) {
                    m_lists.addAll(list);
                    m_index = m_index + list.size();
                }
                m_adapter.notifyDataSetChanged();
                updateSuccessView();
            }

            @Override
            public void onFailure(String message) {
                if (nSeq != m_nRequestSeq) return;
                onRefreshComplete();
                updateSuccessView();
                // An empty-result message is the only failure that touches the list: on the first
                // page it clears the rows, and in every case it turns loading off. Other failures
                // only end the indicators.
                if (message != null && message.equals(String.valueOf(Cmd.HttpResultEmpty))) {
                    if (m_index == 0) {
                        m_lists.clear();
                        m_adapter.notifyDataSetChanged();
                    }
                    m_listview.setHasMoreData(false);
                    m_listview.setPullLoadEnabled(false);
                }
            }
        });
    }

    private void AddFavorite(String id) {
        if (!m_application.IsLogin()) {
            jumpActivity(new Intent(getActivity(), LoginActvity.class));
        } else {
            Call<Object> call = UtilHttpRequest.getIServerResource().AddFavorite(id, "service", MyApplication.m_szSessionId);
            UtilModel.FetchMap((BaseActivity) getActivity(), call, new ResultStringCallBack() {
                @Override
                public void onSuccess(Map<String, String> map) {
                    if (map != null) {
                        // The ret value picks the toast: ok means added and exist means already
                        // saved; other values and failures show nothing.
                        String result = map.get("ret");
                        if (result.equals("ok"))
                            toast("收藏成功");
                        else if (result.equals("exist"))
                            toast("已经收藏");
                    }
                }

                @Override
                public void onFailure(String message) {

                }
            });

        }
    }
}
