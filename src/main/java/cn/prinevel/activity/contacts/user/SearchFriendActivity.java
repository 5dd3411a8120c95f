/*
 * A paged, pull-to-refresh search list that subclasses reshape through hooks: GetTitleText,
 * CreateSearchCall, OnItemClick and BindRow. loadData first makes sure a session exists: it opens
 * the login page and resumes in onActivityResult, or closes if login fails. setRefresh starts
 * again from row 0 and raises a sequence number, and each reply carries the number it was sent
 * with, so replies from older refreshes are dropped. m_itemList is shared by the reply handlers,
 * the adapter and the click listener. The adapter escapes each name for HTML and marks the keyword
 * with CMTool.SetRedText.
 */
package cn.prinevel.activity.contacts.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.prinevel.MyApplication;
import cn.prinevel.R;
import cn.prinevel.activity.login.LoginActvity;
import cn.prinevel.common.base.BaseActivity;
import cn.prinevel.common.http.UtilHttpRequest;
import cn.prinevel.listener.ResultArrayCallBackNew;
import cn.prinevel.model.ImsUserInfo;
import cn.prinevel.utils.CMTool;
import cn.prinevel.utils.Cmd;
import cn.prinevel.utils.StringUtils;
import cn.prinevel.utils.ViewHolder;
import cn.prinevel.utils.imageutil.ImageLoaderUtil;
import cn.prinevel.view.pulltorefreshlv.PullRefreshListView;
import cn.prinevel.viewModel.UtilModel;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 搜索我的好友(昵称、姓名含关键字)。参数: key 关键字。需要登录: 未登录时先打开登录页, 登录后再搜索。
 * 点击好友与其联系(CMTool.jumpContact)。
 * AddFriendActivity 在此基础上搜索可添加的用户, SearchGroupActivity 搜索群组。
 */
public class SearchFriendActivity extends BaseActivity {
    /**
     * Request code for the login page, checked in onActivityResult.
     */
    private static final int REQUEST_LOGIN = 1;

    private PullRefreshListView m_listUser;
    private UserAdapter m_adapter;
    /**
     * Holds user or group objects, depending on the subclass's search call. Row positions index
     * straight into this list.
     */
    private List<Object> m_itemList = new ArrayList<>();
    /**
     * Protected so subclasses can compare against the local user ID.
     */
    protected MyApplication m_application;

    /**
     * Trimmed, never null, after initVariables; an empty key means no search is made.
     */
    protected String m_szKey = "";
    /**
     * Offset of the next page, which equals the number of rows received since the last refresh.
     */
    private int m_nStartRow = 0;
    /**
     * Page size; a page shorter than this means there is nothing more to load.
     */
    private int m_nRowCount = 10;
    private boolean m_bIsRefresh = true; //是否刷新
    private int m_nRefreshSeq = 0; //第几次刷新, 之前的回复不再处理

    @Override
    public int getMainLayout() {
        return R.layout.activity_search_result_list;
    }

    @Override
    protected void initVariables() {
        m_application = (MyApplication) getApplication();
        m_szKey = getIntent().getStringExtra("key");
        m_szKey = m_szKey == null ? "" : m_szKey.trim();
        m_adapter = new UserAdapter(this);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle(GetTitleText());
        m_listUser = (PullRefreshListView) getViewById(R.id.list_search_result);
        m_listUser.setAdapter(m_adapter);
        m_listUser.setOnPullListener(new PullRefreshListView.OnPullListener() {
            @Override
            public void onRefresh() {
                setRefresh();
            }

            @Override
            public void onLoad() {
                // A load-more call keeps the current sequence number and rows, and appends from
                // m_nStartRow.
                m_bIsRefresh = false;
                FetchUser();
            }
        });
        m_listUser.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                OnItemClick(m_itemList.get(position));
            }
        });
    }

    /**
     * 标题
     */
    protected String GetTitleText() {
        return "好友";
    }

    /**
     * 搜索请求
     */
    protected Call<?> CreateSearchCall(int nStartRow, int nRowCount) {
        return UtilHttpRequest.getIContactsResource().SearchFriend(m_szKey, MyApplication.m_szSessionId, nStartRow, nRowCount);
    }

    /**
     * 点击一行
     */
    protected void OnItemClick(Object item) {
        OnUserClick((ImsUserInfo) item);
    }

    /**
     * 点击好友: 与其联系
     */
    protected void OnUserClick(ImsUserInfo userInfo) {
        if (userInfo.m_ulUserID != m_application.GetLocalUserID()) {
            CMTool.jumpContact(this, userInfo.m_ulUserID);
        }
    }

    @Override
    protected void loadData() {
        //未登录时先登录
        if (!m_application.IsLogin()) {
            // The page is marked loaded before the login page opens; the search starts only after
            // a successful login.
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
            // The session is checked again as well as the result code. A cancelled or failed login
            // closes this page.
            if (resultCode == RESULT_OK && m_application.IsLogin()) {
                setRefresh();
            } else {
                finish();
            }
        }
    }

    private void setRefresh() {
        // Resetting the offset and raising the sequence number makes replies to earlier requests
        // stale.
        m_nStartRow = 0;
        m_bIsRefresh = true;
        m_nRefreshSeq++;
        FetchUser();
    }

    private void FetchUser() {
        //没有关键字不搜索
        if (StringUtils.isEmpty(m_szKey)) {
            m_listUser.setHasMoreData(false);
            onRefreshComplete();
            updateSuccessView();
            return;
        }
        // The sequence number and refresh flag are captured now, because the fields may change
        // before the reply comes.
        final int nSeq = m_nRefreshSeq;
        final boolean bIsRefresh = m_bIsRefresh;
        UtilModel.FetchList(this, CreateSearchCall(m_nStartRow, m_nRowCount), new ResultArrayCallBackNew<Object>() {
            @Override
            public void onSuccess(ArrayList<Object> list) {
                if (nSeq != m_nRefreshSeq) {
                    return;
                }
                if (bIsRefresh) {
                    // A refresh replaces the rows and a load-more appends to them.
                    m_itemList.clear();
                }
                m_itemList.addAll(list);
                m_nStartRow += list.size();

                m_adapter.notifyDataSetChanged();
                onRefreshComplete();
                updateSuccessView();
                // For example, with a page size of 10: a first page of 10 rows moves the offset to
                // 10 and leaves "more" on; a next page of 4 rows moves it to 14 and turns "more"
                // off.
                m_listUser.setHasMoreData(list.size() >= m_nRowCount);
            }

            @Override
            public void onFailure(String error) {
                if (nSeq != m_nRefreshSeq) {
                    return;
                }
                onRefreshComplete();
                // The empty-result code comes back as error text. It is handled as "no more
                // results", not as a failure.
                if (String.valueOf(Cmd.HttpResultEmpty).equals(error)) {
                    //没有(更多)结果
                    if (m_bIsRefresh) {
                        m_itemList.clear();
                        m_adapter.notifyDataSetChanged();
                    }
                    m_listUser.setHasMoreData(false);
                    updateSuccessView();
                    return;
                }
                CMTool.toast(error);
                // Rows already shown are kept; the error view appears only when the list is empty.
                if (m_itemList.isEmpty()) {
                    updateErrorView();
                }
            }
        });
    }

    /**
     * Ends the pull-to-refresh and load-more indicators whichever one started the request.
     */
    private void onRefreshComplete() {
        m_listUser.setRefreshing(false);
        m_listUser.onRefreshComplete();
        m_listUser.onLoadComplete();
    }

    /**
     * 用户显示的名称: 真实姓名、昵称、用户名中第一个不为空的
     */
    public static String GetUserName(ImsUserInfo userInfo) {
        // Empty means null or blank as judged by StringUtils.isEmpty. For example, no real name
        // and the nickname "Li" give "Li"; when all three are missing the result is "".
        if (!StringUtils.isEmpty(userInfo.m_szRealName)) {
            return userInfo.m_szRealName;
        }
        if (!StringUtils.isEmpty(userInfo.m_szNickName)) {
            return userInfo.m_szNickName;
        }
        return userInfo.m_szUserName == null ? "" : userInfo.m_szUserName;
    }

    /**
     * 列表: 头像、名称(关键字标红)、说明
     */
    private class UserAdapter extends BaseAdapter {
        private LayoutInflater m_listContainer;

        UserAdapter(Context context) {
            m_listContainer = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return m_itemList.size();
        }

        @Override
        public Object getItem(int position) {
            return m_itemList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // A recycled row view is reused, so every field is set again below.
                convertView = m_listContainer.inflate(R.layout.list_item_search_contact, null);
            }
            ImageView imageHeader = ViewHolder.get(convertView, R.id.image_header);
            TextView textName = ViewHolder.get(convertView, R.id.text_name);
            TextView textInfo = ViewHolder.get(convertView, R.id.text_info);

            // The name and the keyword are escaped the same way so the keyword still matches
            // inside the escaped name. For example, the key "<b" becomes "&lt;b" and is found in
            // "&lt;b&gt;x".
            String szName = EscapeHtml(BindRow(m_itemList.get(position), imageHeader, textInfo));
            textName.setText(Html.fromHtml(StringUtils.isEmpty(m_szKey) ? szName
                    : szName.replace(EscapeHtml(m_szKey), CMTool.SetRedText(EscapeHtml(m_szKey)))));
            return convertView;
        }
    }

    /**
     * 一行的头像和公司、职务; 返回名称(由列表把关键字标红)
     */
    protected String BindRow(Object item, ImageView imageHeader, TextView textInfo) {
        ImsUserInfo userInfo = (ImsUserInfo) item;
        ImageLoaderUtil.setHeader(imageHeader, userInfo);
        String szInfo = (userInfo.m_szCompany == null ? "" : userInfo.m_szCompany)
                + (StringUtils.isEmpty(userInfo.m_szPosition) ? "" : " " + userInfo.m_szPosition);
        textInfo.setText(szInfo.trim());
        return GetUserName(userInfo);
    }

    /**
     * 名称作为 HTML 显示前转义 &lt; &gt; &amp;
     */
    private static String EscapeHtml(String szText) {
        // "&" is replaced first; otherwise the "&" inside "&lt;" and "&gt;" would be escaped a
        // second time into "&amp;lt;".
        return szText.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
