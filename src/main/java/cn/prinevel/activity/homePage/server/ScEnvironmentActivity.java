/*
 * Shows a paged, pull-to-refresh list of ImsScEnvironment records fetched from the server,
 * filtered by a district picked from a popup. Initial load, pull-down and a district change all go
 * through setRefresh, which resets the row offset so the next successful reply replaces the list.
 * Pull-up loading keeps the offset and appends the next page. Every request takes a sequence
 * number, and replies to requests that a newer one has superseded are dropped. Adapter callbacks
 * go through listener, and its favorite and contact actions send users who are not logged in to
 * the login screen.
 */
package cn.prinevel.activity.homePage.server;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.prinevel.MyApplication;
import cn.prinevel.R;
import cn.prinevel.activity.login.LoginActvity;
import cn.prinevel.adapter.ScEnvironmentAdapter;
import cn.prinevel.common.base.BaseActivity;
import cn.prinevel.common.http.UtilHttpRequest;
import cn.prinevel.interfaces.ICustomListener;
import cn.prinevel.interfaces.IEntrepreneurResource;
import cn.prinevel.listener.ResultArrayCallBackNew;
import cn.prinevel.listener.ResultStringCallBack;
import cn.prinevel.model.EntrepreneurMoocsListEntity;
import cn.prinevel.model.ImsScEnvironment;
import cn.prinevel.popupwindow.PopupWindowDistrict;
import cn.prinevel.utils.CMTool;
import cn.prinevel.utils.Cmd;
import cn.prinevel.utils.StringUtils;
import cn.prinevel.view.pulltorefreshlv.PullRefreshListViewViewpaper;
import cn.prinevel.viewModel.UtilModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class ScEnvironmentActivity extends BaseActivity {

    private LinearLayout m_layoutDistrict;
    private TextView m_textDistrict;
    private PullRefreshListViewViewpaper m_listview;
    /**
     * Offset of the next page to request. It grows by the size of each non-empty page and returns
     * to 0 on refresh; after two full pages of 8 rows it is 16.
     */
    private int m_nStartrow;
    /**
     * Page size, and also the "more data" threshold: a reply shorter than this many rows ends
     * paging.
     */
    private int m_nRowcount;

    private ScEnvironmentAdapter m_adapterArea;
    private List<ImsScEnvironment> m_scEnvironmentList;
    /**
     * True while the pending reply should replace the list rather than append to it. The first
     * successful reply after a refresh clears it.
     */
    private boolean m_isRefresh = true;
    private boolean m_isFirst = true;
    /**
     * Incremented for each request. Callbacks compare their captured copy against it, so only the
     * latest request updates the screen. If a load takes number 3 and a district change then
     * starts number 4, the reply to 3 is ignored.
     */
    private int m_nRequestSeq = 0;

    private String m_szSpaceKindtype[] = {"CB,空间类型", "CC,空间基础服务类型", "CD,空间增值服务类型", "CE,空间尺寸"};
    /**
     * An empty string means no district filter; it is sent as the first argument of
     * FetchScEnvironment.
     */
    private String m_szDistrict = "";
    private MyApplication m_application;

    @Override
    protected void initVariables() {
        m_nStartrow = 0;
        m_nRowcount = 8;
        m_scEnvironmentList = new ArrayList<ImsScEnvironment>();
        m_application = (MyApplication)getApplication();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle("双创环境");

        m_layoutDistrict = getViewById(R.id.layout_district);
        m_textDistrict = getViewById(R.id.text_district);
        m_listview = (PullRefreshListViewViewpaper) getViewById(R.id.list_view);
        // The adapter is given the same list object, so clearing or adding to m_scEnvironmentList
        // followed by notifyDataSetChanged is what redraws the rows.
        m_adapterArea = new ScEnvironmentAdapter(this, m_scEnvironmentList, R.layout.list_item_scenvironment,listener);
        m_listview.setAdapter(m_adapterArea);

        m_layoutDistrict.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupWindowDistrict(view);
            }
        });

        m_listview.setOnPullListener(new PullRefreshListViewViewpaper.OnPullListener() {
            @Override
            public void onRefresh() {
                setRefresh();
            }

            @Override
            public void onLoad() {
                // Clearing the flag makes the reply append at the current m_nStartrow instead of
                // replacing the list.
                m_isRefresh = false;
                FetchScEnviromentList();
            }
        });

        m_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position is used directly as the index into the backing list.
                Object object = m_scEnvironmentList.get(position);
                ImsScEnvironment imsScEnvironment = (ImsScEnvironment) object;
                Intent intent = new Intent(ScEnvironmentActivity.this, ScEnvironmentDetailActivity.class);
                intent.putExtra("environmentid", imsScEnvironment.base_Id);
                jumpActivity(intent);
            }
        });

    }

    private void PopupWindowDistrict(View v) {
        PopupWindowDistrict m_popupWindowDistrict = new PopupWindowDistrict(this, v, v.getWidth(), null, m_szDistrict) {
            @Override
            public void SelectType(String szDistrinct) {
                m_szDistrict = szDistrinct;
                m_textDistrict.setText(m_szDistrict);
                // Choosing "全部" keeps that label on screen but stores an empty district, so the
                // request carries no filter.
                if ("全部".equals(m_szDistrict)) {
                    m_szDistrict = "";
                    m_textDistrict.setText("全部");
                }
                // Every selection restarts paging at row 0, so rows from the old filter are
                // replaced by the next successful reply.
                setRefresh();
                super.SelectType(szDistrinct);
            }
        };
        m_popupWindowDistrict.setBackgroundDrawable(getResources()
                .getDrawable(R.drawable.transparent));
        m_popupWindowDistrict.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        // The popup is anchored below the district bar.
        CMTool.showPopupdown(m_popupWindowDistrict,
                m_layoutDistrict);
    }

    @Override
    protected void loadData() {
        // The first fetch takes the refresh path, so it starts at row 0 and replaces the empty
        // list.
        setRefresh();
    }

    @Override
    public int getMainLayout() {
        return R.layout.activity_scenvironment;
    }

    private void FetchScEnviromentList() {
        Call<List<ImsScEnvironment>> call = UtilHttpRequest.getIScEnvironmentResources().FetchScEnvironment(m_szDistrict, "", m_nStartrow, m_nRowcount);
        // Captured as final so both callbacks can tell whether a newer request has been issued
        // since this one.
        final int nSeq = ++m_nRequestSeq;
        UtilModel.FetchList(this, call, new ResultArrayCallBackNew<ImsScEnvironment>() {
            @Override
            public void onSuccess(ArrayList<ImsScEnvironment> list) {
                if (nSeq != m_nRequestSeq) return;
                // The list is cleared only when new data arrives, so old rows stay visible until
                // the refresh succeeds.
                if (m_isRefresh) {
                    m_isRefresh = false;
                    m_scEnvironmentList.clear();
                }
                // Stops whichever indicator started the request, the pull-down refresh or the
                // pull-up load.
                onRefreshComplete();
                setMore(list);
                if (!StringUtils.isEmpty(list)) {
                    m_scEnvironmentList.addAll(list);
                    m_nStartrow = m_nStartrow + list.size();
                }
                // The same threshold as in setMore. For example, 5 rows with a row count of 8
                // turns "more data" off.
                if (list.size() >= m_nRowcount) {
                    m_listview.setHasMoreData(true);
                } else {
                    m_listview.setHasMoreData(false);
                }
                m_adapterArea.notifyDataSetChanged();
                updateSuccessView();
            }

            @Override
            public void onFailure(String mResult) {
                // Stale failures are ignored just like stale successes.
                if (nSeq != m_nRequestSeq) return;
                onRefreshComplete();
                updateSuccessView();
                // The server's empty-result code turns off further loading, so the user cannot
                // keep pulling an exhausted list; on a refresh it also empties the list.
                if (mResult != null && mResult.equals(String.valueOf(Cmd.HttpResultEmpty))) {    //数据集为空
                    // m_isRefresh is not reset on failure, so after an empty refresh the next
                    // successful reply still replaces the list.
                    if (m_isRefresh) {
                        m_scEnvironmentList.clear();
                        m_adapterArea.notifyDataSetChanged();
                    }
                    m_listview.setHasMoreData(false);
                    m_listview.setPullLoadEnabled(false);
                }
            }
        });
    }

    /**
     * The code selects the action, and the type of value depends on it: codes 0 and 1 carry an
     * EntrepreneurMoocsListEntity, and codes 2 and 3 carry a user id string.
     */
    private ICustomListener listener = new ICustomListener() {

        public void onCustomListener(int code, Object value, int position) {
            switch (code) {
                case 0:
                    EntrepreneurMoocsListEntity m_model = (EntrepreneurMoocsListEntity) value;
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    // The link is moocUrl with base_Id appended, opened through a generic VIEW
                    // intent, with no login check.
                    Uri content_url = Uri.parse(m_model.moocUrl
                            + m_model.base_Id);
                    intent.setData(content_url);
                    startActivity(intent);
                    break;
                case 1:
                    final EntrepreneurMoocsListEntity result = (EntrepreneurMoocsListEntity) value;
                    // The click listener passed to the share dialog is the favorite action. Login
                    // is checked when the button is clicked, not when the dialog opens.
                    CMTool.showShare(result.title, result.moocUrl
                                    + result.base_Id, result.brief, false,
                            new View.OnClickListener() {// 收藏
                                @Override
                                public void onClick(View arg0) {
                                    if (!m_application.IsLogin()) {
                                        jumpActivity(new Intent(ScEnvironmentActivity.this,LoginActvity.class));
                                    } else {
                                        AddFavorite(result.base_Id, "mooc");
                                    }
                                }
                            }, null, null, result.pics);
                    break;
                case 2://获取联系方式
                    if (!m_application.IsLogin()) {
                        jumpActivity(new Intent(ScEnvironmentActivity.this, LoginActvity.class));
                    } else {
                        String orguserid = (String) value;
                        // The id must be a decimal number string, since Long.parseLong throws
                        // NumberFormatException otherwise.
                        CMTool.jumpContact(ScEnvironmentActivity.this, Long.parseLong(orguserid));
                    }
                    break;
                case 3://获取联系方式
                    if (!m_application.IsLogin()) {
                        jumpActivity(new Intent(ScEnvironmentActivity.this, LoginActvity.class));
                    } else {
                        String userid = (String) value;
                        CMTool.jumpContact(ScEnvironmentActivity.this, Long.parseLong(userid));
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Checks login again before posting the favorite with the current session id. Only the "ok"
     * and "exist" values of "ret" produce a toast; other replies and failures are silent.
     */
    private void AddFavorite(String id, String category) {
        if (!m_application.IsLogin()) {
            jumpActivity(new Intent(ScEnvironmentActivity.this, LoginActvity.class));
        } else {
            IEntrepreneurResource iEntrepreneurResource = UtilHttpRequest.getIEntrepreneurResource();
            Call<Object> call = iEntrepreneurResource.AddFavorite(id, category, MyApplication.m_szSessionId);
            UtilModel.FetchMap(this, call, new ResultStringCallBack() {
                @Override
                public void onSuccess(Map<String, String> map) {
                    if (map != null) {
                        String result = map.get("ret");
                        if (result.equals("ok"))
                            toast("收藏成功");
                        else if (result.equals("exist")) {
                            toast("已经收藏");
                        }
                    }
                }

                @Override
                public void onFailure(String mResult) {

                }
            });
        }

    }

    /**
     * A null result keeps "more data" on and leaves pull-load unchanged. Otherwise both switch on
     * together only for a full page of m_nRowcount rows.
     */
    private void setMore(List mResult) {
        // With no result, hasMoreData stays on and the pull-load setting is not touched.
        if (mResult == null) {
            m_listview.setHasMoreData(true);
        } else if (mResult.size() >= m_nRowcount) {
            m_listview.setHasMoreData(true);
            m_listview.setPullLoadEnabled(true);
        } else {
            m_listview.setHasMoreData(false);
            m_listview.setPullLoadEnabled(false);
        }
    }

    /**
     * Resets the offset and the replace flag before fetching. Initial load, pull-down and district
     * selection all reach the server through this method.
     */
    private void setRefresh() {
        m_nStartrow = 0;
        m_isRefresh = true;
        FetchScEnviromentList();
    }

    /**
     * Clears both the refresh and the load states of the list view, whichever of them is active.
     */
    private void onRefreshComplete() {
        m_listview.setRefreshing(false);
        m_listview.onRefreshComplete();
        m_listview.onLoadComplete();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
