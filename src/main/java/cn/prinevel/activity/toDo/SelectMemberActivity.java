/*
 * Lists the signed-in user's friends one page at a time and lets rows be ticked as recipients for
 * a group notice. Taps toggle a user id in m_setSelect, which the adapter reads to set each check
 * box. The title-bar button turns the ticked friends that are loaded into a JSON array and opens
 * SendNoticeActivity with it. Refresh and load-more share an offset, a replace-or-append flag and
 * a request number that drops stale replies. A string EventBus event posted after a successful
 * send also closes this screen.
 */
package cn.prinevel.activity.toDo;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.prinevel.MyApplication;
import cn.prinevel.R;
import cn.prinevel.common.base.BaseActivity;
import cn.prinevel.common.http.UtilHttpRequest;
import cn.prinevel.listener.ResultArrayCallBackNew;
import cn.prinevel.model.ImsUserInfo;
import cn.prinevel.utils.Cmd;
import cn.prinevel.utils.EventBusKey;
import cn.prinevel.utils.StringUtils;
import cn.prinevel.utils.ViewHolder;
import cn.prinevel.view.pulltorefreshlv.PullRefreshListView;
import cn.prinevel.viewModel.UtilModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * 群发通知 - 选择收件人: 列出我的好友, 点击一行勾选或取消; 标题栏"下一步"打开 SendNoticeActivity,
 * 参数 member 为所选收件人的 JSON 数组 [{"userid":..,"username":..}]。通知发送成功后本页也关闭。
 * 需要登录(由调用方检查)。
 */
public class SelectMemberActivity extends BaseActivity {

    private PullRefreshListView m_listMember;
    private TextView m_textEmpty;
    private MemberAdapter m_adapter;
    private List<ImsUserInfo> m_listData = new ArrayList<ImsUserInfo>();
    /**
     * Keyed by user id, not by row position, so ticks stay with the same friend when a refresh
     * reloads the list.
     */
    private Set<Long> m_setSelect = new HashSet<Long>();

    private int m_nStartRow = 0;
    /**
     * Page size; a reply with fewer rows than this ends paging.
     */
    private int m_nRowCount = 20; //分页
    private boolean m_bIsRefresh = true; //是否刷新
    /**
     * Raised for each request. Callbacks holding an older number return at once, so a late
     * load-more reply cannot append to a list that a refresh has replaced.
     */
    private int m_nRequestSeq = 0; //最近一次请求序号

    @Override
    public int getMainLayout() {
        return R.layout.activity_my_list;
    }

    @Override
    protected void initVariables() {
        m_adapter = new MemberAdapter();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle("选择收件人");
        setShowRight1(true);
        setTvRight1("下一步");
        m_listMember = getViewById(R.id.list_my);
        m_textEmpty = getViewById(R.id.text_my_empty);
        m_textEmpty.setText("还没有好友");
        m_listMember.setAdapter(m_adapter);
        m_listMember.setOnPullListener(new PullRefreshListView.OnPullListener() {
            @Override
            public void onRefresh() {
                setRefresh();
            }

            @Override
            public void onLoad() {
                // The offset is unchanged, so the next page follows the rows already held.
                m_bIsRefresh = false;
                FetchFriend();
            }
        });
        m_listMember.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                long ulUserID = m_listData.get(position).m_ulUserID;
                // remove returns false when the id was not ticked, so the same call both unticks
                // and detects when to add; tapping a friend twice leaves the set as it was.
                if (!m_setSelect.remove(ulUserID)) {
                    m_setSelect.add(ulUserID);
                }
                m_adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void loadData() {
        setRefresh();
    }

    private void setRefresh() {
        // Both fields must be set before FetchFriend, which builds the call from the offset; the
        // callback reads the flag when the reply arrives.
        m_nStartRow = 0;
        m_bIsRefresh = true;
        FetchFriend();
    }

    private void FetchFriend() {
        Call<List<ImsUserInfo>> call = UtilHttpRequest.getIContactsResource().FetchFriend(MyApplication.m_szSessionId,
                m_nStartRow, m_nRowCount);
        final int nSeq = ++m_nRequestSeq;
        UtilModel.FetchList(this, call, new ResultArrayCallBackNew<ImsUserInfo>() {
            @Override
            public void onSuccess(ArrayList<ImsUserInfo> list) {
                if (nSeq != m_nRequestSeq) return;
                // Only the row list is cleared; m_setSelect is left untouched, so ticks survive a
                // refresh.
                if (m_bIsRefresh) {
                    m_listData.clear();
                }
                m_listData.addAll(list);
                m_nStartRow += list.size();
                m_adapter.notifyDataSetChanged();
                onRefreshComplete();
                updateSuccessView();
                // Example: 20 rows received keeps load-more on, while 13 turns it off.
                m_listMember.setHasMoreData(list.size() >= m_nRowCount);
                m_textEmpty.setVisibility(m_listData.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(String error) {
                if (nSeq != m_nRequestSeq) return;
                onRefreshComplete();
                // The empty-result code ends the data without an error. A refresh clears the list
                // and shows the empty text; a load-more keeps the rows and stops paging.
                if (String.valueOf(Cmd.HttpResultEmpty).equals(error)) {
                    if (m_bIsRefresh) {
                        m_listData.clear();
                        m_adapter.notifyDataSetChanged();
                    }
                    m_listMember.setHasMoreData(false);
                    m_textEmpty.setVisibility(m_listData.isEmpty() ? View.VISIBLE : View.GONE);
                    updateSuccessView();
                    return;
                }
                // Other failures are shown as a toast; the error view appears only when nothing is
                // listed.
                toast(error);
                if (m_listData.isEmpty()) {
                    updateErrorView();
                }
            }
        });
    }

    private void onRefreshComplete() {
        m_listMember.setRefreshing(false);
        m_listMember.onRefreshComplete();
        m_listMember.onLoadComplete();
    }

    /**
     * 下一步: 所选收件人交给 SendNoticeActivity
     */
    @Override
    public void action_Right1(View v) {
        JSONArray jsonArray = new JSONArray();
        // Walks the loaded rows in display order, so the array follows list order and a ticked id
        // whose friend is no longer loaded is left out.
        for (ImsUserInfo userInfo : m_listData) {
            if (!m_setSelect.contains(userInfo.m_ulUserID)) {
                continue;
            }
            try {
                JSONObject person = new JSONObject();
                // The keys userid and username match those SendNoticeActivity reads when it lists
                // the recipients.
                person.put("userid", userInfo.m_ulUserID);
                person.put("username", UserName(userInfo));
                jsonArray.put(person);
            } catch (JSONException e) {
                // A failed put drops only that person; the rest are still added.
                e.printStackTrace();
            }
        }
        // If none of the loaded friends is ticked, the screen stays open with a prompt.
        if (jsonArray.length() == 0) {
            toast("请选择要发送的收件人");
            return;
        }
        Intent intent = new Intent(this, SendNoticeActivity.class);
        intent.putExtra("member", jsonArray.toString());
        // Title, intro and link are passed empty, so the send screen starts with blank fields.
        intent.putExtra("msgtitle", "");
        intent.putExtra("msgintro", "");
        intent.putExtra("url", "");
        jumpActivity(intent);
    }

    /**
     * 通知发送成功: 本页也关闭
     */
    @Subscribe
    public void onEventMainThread(String strTag) {
        // SendNoticeActivity posts this key after the server accepts a send, so the picker closes
        // together with it.
        if (EventBusKey.SENDMSGSUCCESS.equals(strTag)) {
            finish();
        }
    }

    /**
     * 显示的名称: 真实姓名、昵称、用户名中第一个不为空的
     */
    private static String UserName(ImsUserInfo userInfo) {
        if (!StringUtils.isEmpty(userInfo.m_szRealName)) {
            return userInfo.m_szRealName;
        }
        if (!StringUtils.isEmpty(userInfo.m_szNickName)) {
            return userInfo.m_szNickName;
        }
        // A null user name becomes "", so neither the row text nor the JSON gets null.
        return userInfo.m_szUserName == null ? "" : userInfo.m_szUserName;
    }

    /**
     * 好友列表, 每行带勾选框
     */
    private class MemberAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return m_listData.size();
        }

        @Override
        public Object getItem(int position) {
            return m_listData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(SelectMemberActivity.this)
                        .inflate(R.layout.list_item_select_member, parent, false);
            }
            TextView textName = ViewHolder.get(convertView, R.id.text_member_name);
            CheckBox checkMember = ViewHolder.get(convertView, R.id.check_member);
            ImsUserInfo userInfo = m_listData.get(position);
            textName.setText(UserName(userInfo));
            // The check state is rebuilt from the set on every bind because row views are
            // recycled.
            checkMember.setChecked(m_setSelect.contains(userInfo.m_ulUserID));
            return convertView;
        }
    }
}
