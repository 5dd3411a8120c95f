package cn.prinevel.activity.contacts.group;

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
import cn.prinevel.model.ImsGroupInfo;
import cn.prinevel.utils.CMTool;
import cn.prinevel.utils.Cmd;
import cn.prinevel.utils.StringUtils;
import cn.prinevel.utils.ViewHolder;
import cn.prinevel.view.pulltorefreshlv.PullRefreshListView;
import cn.prinevel.viewModel.UtilModel;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 搜索我加入的群组(群名称含关键字)。参数: key 关键字。需要登录: 未登录时先打开登录页, 登录后再搜索。
 * AddGroupActivity 在此基础上搜索可加入的群组。
 */
public class SearchGroupActivity extends BaseActivity {
    private static final int REQUEST_LOGIN = 1;

    private PullRefreshListView m_listGroup;
    private GroupAdapter m_adapter;
    protected List<ImsGroupInfo> m_groupList = new ArrayList<>();
    protected MyApplication m_application;

    protected String m_szKey = "";
    private int m_nStartRow = 0;
    private int m_nRowCount = 10;
    private boolean m_bIsRefresh = true; //是否刷新

    @Override
    public int getMainLayout() {
        return R.layout.activity_search_result_list;
    }

    @Override
    protected void initVariables() {
        m_application = (MyApplication) getApplication();
        m_szKey = getIntent().getStringExtra("key");
        m_szKey = m_szKey == null ? "" : m_szKey.trim();
        m_adapter = new GroupAdapter(this);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle(GetTitleText());
        m_listGroup = (PullRefreshListView) getViewById(R.id.list_search_result);
        m_listGroup.setAdapter(m_adapter);
        m_listGroup.setOnPullListener(new PullRefreshListView.OnPullListener() {
            @Override
            public void onRefresh() {
                setRefresh();
            }

            @Override
            public void onLoad() {
                m_bIsRefresh = false;
                FetchGroup();
            }
        });
        m_listGroup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                OnGroupClick(m_groupList.get(position));
            }
        });
    }

    /**
     * 标题
     */
    protected String GetTitleText() {
        return "群组";
    }

    /**
     * 搜索请求
     */
    protected Call<List<ImsGroupInfo>> CreateSearchCall(int nStartRow, int nRowCount) {
        return UtilHttpRequest.getIGroupResource().SearchGroup(m_szKey, MyApplication.m_szSessionId, nStartRow, nRowCount);
    }

    /**
     * 点击群组: 本应用没有群聊界面, 不做处理
     */
    protected void OnGroupClick(ImsGroupInfo groupInfo) {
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
            if (resultCode == RESULT_OK && m_application.IsLogin()) {
                setRefresh();
            } else {
                finish();
            }
        }
    }

    private void setRefresh() {
        m_nStartRow = 0;
        m_bIsRefresh = true;
        FetchGroup();
    }

    private void FetchGroup() {
        //没有关键字不搜索
        if (StringUtils.isEmpty(m_szKey)) {
            m_listGroup.setHasMoreData(false);
            onRefreshComplete();
            updateSuccessView();
            return;
        }
        UtilModel.FetchList(this, CreateSearchCall(m_nStartRow, m_nRowCount), new ResultArrayCallBackNew<ImsGroupInfo>() {
            @Override
            public void onSuccess(ArrayList<ImsGroupInfo> list) {
                if (m_bIsRefresh) {
                    m_groupList.clear();
                }
                m_groupList.addAll(list);
                m_nStartRow += list.size();

                m_adapter.notifyDataSetChanged();
                onRefreshComplete();
                updateSuccessView();
                m_listGroup.setHasMoreData(list.size() >= m_nRowCount);
            }

            @Override
            public void onFailure(String error) {
                onRefreshComplete();
                if (String.valueOf(Cmd.HttpResultEmpty).equals(error)) {
                    //没有(更多)结果
                    if (m_bIsRefresh) {
                        m_groupList.clear();
                        m_adapter.notifyDataSetChanged();
                    }
                    m_listGroup.setHasMoreData(false);
                    updateSuccessView();
                    return;
                }
                CMTool.toast(error);
                if (m_groupList.isEmpty()) {
                    updateErrorView();
                }
            }
        });
    }

    private void onRefreshComplete() {
        m_listGroup.setRefreshing(false);
        m_listGroup.onRefreshComplete();
        m_listGroup.onLoadComplete();
    }

    /**
     * 群组列表: 图标、群名称(关键字标红)、创建日期
     */
    private class GroupAdapter extends BaseAdapter {
        private LayoutInflater m_listContainer;

        GroupAdapter(Context context) {
            m_listContainer = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return m_groupList.size();
        }

        @Override
        public Object getItem(int position) {
            return m_groupList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = m_listContainer.inflate(R.layout.list_item_search_contact, null);
            }
            ImageView imageHeader = ViewHolder.get(convertView, R.id.image_header);
            TextView textName = ViewHolder.get(convertView, R.id.text_name);
            TextView textInfo = ViewHolder.get(convertView, R.id.text_info);

            ImsGroupInfo groupInfo = m_groupList.get(position);
            imageHeader.setImageResource(R.mipmap.icon_search_group);
            String szName = EscapeHtml(groupInfo.m_szGroupName == null ? "" : groupInfo.m_szGroupName);
            textName.setText(Html.fromHtml(StringUtils.isEmpty(m_szKey) ? szName
                    : szName.replace(EscapeHtml(m_szKey), CMTool.SetRedText(EscapeHtml(m_szKey)))));
            String szTime = CMTool.getNewsFormatedTimeNo(groupInfo.m_ulCreateTime);
            textInfo.setText(StringUtils.isEmpty(szTime) ? "" : "创建于 " + szTime);
            return convertView;
        }
    }

    /**
     * 名称作为 HTML 显示前转义 &lt; &gt; &amp;
     */
    private static String EscapeHtml(String szText) {
        return szText.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
