/*
 * Searches organization notices by keyword and shows them in a pull-to-refresh list with paging.
 * If the user is not logged in, loadData first sends them to login and fetches only after login
 * returns successfully; otherwise the page closes. Refresh and load-more both go through
 * FetchNotice, which shares the start row, the refresh flag and a request sequence number with its
 * callbacks, so only the latest reply updates the list. The search icon opens SearchActivity for a
 * new key; the returned key clears the list and starts over, and the adapter draws each notice
 * with the key highlighted in its title.
 */
package cn.prinevel.activity.homePage.org;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.prinevel.MyApplication;
import cn.prinevel.R;
import cn.prinevel.activity.homePage.SearchActivity;
import cn.prinevel.activity.login.LoginActvity;
import cn.prinevel.common.base.BaseActivity;
import cn.prinevel.common.http.UtilHttpRequest;
import cn.prinevel.listener.ResultArrayCallBackNew;
import cn.prinevel.model.ImsSysMsg;
import cn.prinevel.utils.CMTool;
import cn.prinevel.utils.Cmd;
import cn.prinevel.utils.StringUtils;
import cn.prinevel.utils.ViewHolder;
import cn.prinevel.view.pulltorefreshlv.PullRefreshListView;
import cn.prinevel.viewModel.UtilModel;
import cn.prinevel.viewModel.SearchViewModel;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 搜索机构通知(标题或简介含关键字)。参数: key 关键字。需要登录。
 * 标题栏的搜索按钮打开 SearchActivity(type 10), 它把新的关键字(key)交回这里, 再按它搜索。
 */
public class OrgNoticeListActivity extends BaseActivity {
    /**
     * These request codes let onActivityResult tell a return from login apart from a return from
     * search.
     */
    private static final int REQUEST_LOGIN = 1;
    private static final int REQUEST_SEARCH = 2;

    private PullRefreshListView m_listNotice;
    private NoticeAdapter m_adapter;
    /**
     * Backing list for the adapter; a refresh replaces its contents and a load-more appends to it.
     */
    private List<ImsSysMsg> m_noticeList = new ArrayList<>();
    private MyApplication m_application;

    /**
     * The key is kept trimmed; an empty key makes every fetch return without sending a request.
     */
    private String m_szKey = "";
    /**
     * Offset of the next page; it grows by the size of each page received and setRefresh resets it
     * to 0.
     */
    private int m_nStartRow = 0;
    private int m_nRowCount = 10;
    private boolean m_bIsRefresh = true; //是否刷新
    /**
     * It is incremented on every FetchNotice call, including the early return for an empty key, so
     * any reply still in flight is ignored once a newer fetch starts.
     */
    private int m_nRequestSeq = 0; //最近一次请求序号

    @Override
    public int getMainLayout() {
        return R.layout.activity_search_result_list;
    }

    @Override
    protected void initVariables() {
        m_application = (MyApplication) getApplication();
        m_szKey = getIntent().getStringExtra("key");
        m_szKey = m_szKey == null ? "" : m_szKey.trim();
        m_adapter = new NoticeAdapter(this);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle("机构通知");
        setShowRight1Image(true);
        setResourceRight1Image(R.mipmap.icon_search);
        m_listNotice = (PullRefreshListView) getViewById(R.id.list_search_result);
        m_listNotice.setAdapter(m_adapter);
        m_listNotice.setOnPullListener(new PullRefreshListView.OnPullListener() {
            @Override
            public void onRefresh() {
                setRefresh();
            }

            @Override
            public void onLoad() {
                // Load-more keeps m_nStartRow, so the next page continues after the rows already
                // shown and is appended rather than replacing them.
                m_bIsRefresh = false;
                FetchNotice();
            }
        });
    }

    /**
     * 搜索: 关键字由 SearchActivity(type 10)交回
     */
    @Override
    public void action_Right1Image(View v) {
        Intent intent = new Intent(this, SearchActivity.class);
        intent.putExtra("type", SearchViewModel.SearchOrgNotice);
        startActivityForResult(intent, REQUEST_SEARCH);
        overridePendingTransition(R.anim.in_from_bottom, R.anim.out_to_top);
    }

    @Override
    protected void loadData() {
        //未登录时先登录
        if (!m_application.IsLogin()) {
            updateSuccessView();
            Intent intent = new Intent(this, LoginActvity.class);
            startActivityForResult(intent, REQUEST_LOGIN);
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            return;
        }
        setRefresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_LOGIN) {
            // The fetch runs only when login both returned RESULT_OK and actually left a session;
            // backing out of login closes this page, because the search needs a session.
            if (resultCode == RESULT_OK && m_application.IsLogin()) {
                setRefresh();
            } else {
                finish();
            }
        } else if (requestCode == REQUEST_SEARCH && resultCode == RESULT_OK && data != null) {
            String szKey = data.getStringExtra("key");
            m_szKey = szKey == null ? "" : szKey.trim();
            // Old results are cleared and redrawn at once, so they do not stay on screen under the
            // new key while the first page loads.
            m_noticeList.clear();
            m_adapter.notifyDataSetChanged();
            setRefresh();
        }
    }

    /**
     * Starts over from row 0 in replace mode.
     */
    private void setRefresh() {
        m_nStartRow = 0;
        m_bIsRefresh = true;
        FetchNotice();
    }

    private void FetchNotice() {
        // Example: a load-more takes number 3, and a pull-to-refresh before its reply takes number
        // 4, so the reply for 3 is dropped and cannot append to the refreshed list.
        final int nSeq = ++m_nRequestSeq;
        //没有关键字不搜索
        if (StringUtils.isEmpty(m_szKey)) {
            // With no key, paging ends and the pull indicators stop, and any rows already shown
            // stay as they are.
            m_listNotice.setHasMoreData(false);
            onRefreshComplete();
            updateSuccessView();
            return;
        }
        Call<List<ImsSysMsg>> call = UtilHttpRequest.getIOrgResource().SearchOrgNotice(m_szKey, MyApplication.m_szSessionId, m_nStartRow, m_nRowCount);
        UtilModel.FetchList(this, call, new ResultArrayCallBackNew<ImsSysMsg>() {
            @Override
            public void onSuccess(ArrayList<ImsSysMsg> list) {
                if (nSeq != m_nRequestSeq) return;
                if (m_bIsRefresh) {
                    m_noticeList.clear();
                }
                m_noticeList.addAll(list);
                // Example: with 10 rows per page, a first page of 10 moves the start to 10 and
                // keeps load-more enabled; a later page of 4 moves it to 14 and disables it.
                m_nStartRow += list.size();

                m_adapter.notifyDataSetChanged();
                onRefreshComplete();
                updateSuccessView();
                m_listNotice.setHasMoreData(list.size() >= m_nRowCount);
            }

            @Override
            public void onFailure(String error) {
                if (nSeq != m_nRequestSeq) return;
                onRefreshComplete();
                // The empty-result code, compared as text, means there are no rows. On a refresh
                // the list is emptied, on a load-more the rows shown stay, and in both cases
                // paging stops without an error.
                if (String.valueOf(Cmd.HttpResultEmpty).equals(error)) {
                    //没有(更多)结果
                    if (m_bIsRefresh) {
                        m_noticeList.clear();
                        m_adapter.notifyDataSetChanged();
                    }
                    m_listNotice.setHasMoreData(false);
                    updateSuccessView();
                    return;
                }
                // Other errors show a toast, and the error view appears only when nothing is
                // listed, so a failed load-more keeps the existing rows visible.
                CMTool.toast(error);
                if (m_noticeList.isEmpty()) {
                    updateErrorView();
                }
            }
        });
    }

    /**
     * Stops the refresh header and the load-more footer together, since either pull may have
     * started the fetch.
     */
    private void onRefreshComplete() {
        m_listNotice.setRefreshing(false);
        m_listNotice.onRefreshComplete();
        m_listNotice.onLoadComplete();
    }

    /**
     * 通知列表: 标题(关键字标红)、简介、发送人和时间
     */
    private class NoticeAdapter extends BaseAdapter {
        /**
         * Inflater for the row layout, created once from the activity context.
         */
        private LayoutInflater m_listContainer;

        NoticeAdapter(Context context) {
            m_listContainer = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return m_noticeList.size();
        }

        @Override
        public Object getItem(int position) {
            return m_noticeList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row is inflated only when no recycled view is given.
            if (convertView == null) {
                convertView = m_listContainer.inflate(R.layout.list_item_org_notice, null);
            }
            TextView textTitle = ViewHolder.get(convertView, R.id.text_title);
            TextView textIntro = ViewHolder.get(convertView, R.id.text_intro);
            TextView textTime = ViewHolder.get(convertView, R.id.text_time);

            ImsSysMsg msg = m_noticeList.get(position);
            // The title and the key are escaped the same way before the key is replaced with its
            // red markup. The match is therefore made on escaped text, and characters in the title
            // cannot turn into tags. Example: title "A&B" and key "&B" become "A&amp;B" and
            // "&amp;B", which still match.
            String szTitle = EscapeHtml(msg.m_szMsgTitle == null ? "" : msg.m_szMsgTitle);
            textTitle.setText(Html.fromHtml(StringUtils.isEmpty(m_szKey) ? szTitle
                    : szTitle.replace(EscapeHtml(m_szKey), CMTool.SetRedText(EscapeHtml(m_szKey)))));
            textIntro.setText(msg.m_szMsgIntro == null ? "" : msg.m_szMsgIntro);
            String szSender = msg.m_szSendUser == null ? "" : msg.m_szSendUser;
            // Sender and time are joined by a space and trimmed, so a missing sender leaves no
            // leading space.
            textTime.setText((szSender + " " + CMTool.getAllTime(msg.m_ulMsgTime)).trim());
            return convertView;
        }
    }

    /**
     * 文字作为 HTML 显示前转义 &lt; &gt; &amp;
     */
    private static String EscapeHtml(String szText) {
        // The ampersand is replaced first; otherwise the ampersands in "&lt;" and "&gt;" would be
        // escaped again and "<" would become "&amp;lt;".
        return szText.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
