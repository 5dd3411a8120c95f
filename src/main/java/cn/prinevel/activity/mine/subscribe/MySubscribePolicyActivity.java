/*
 * Shows the signed-in user's news subscriptions, fetched in one unpaged request, with pull-down to
 * reload. loadData and pull-down both call FetchNewsAlert. Its success replaces the whole shared
 * list; its empty-result code clears the list and shows the empty text. Pull-up loading is
 * switched off. The row adapter builds each line from the subscription's type, place, department
 * and region fields, and Text turns nulls into empty strings.
 */
package cn.prinevel.activity.mine.subscribe;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.prinevel.MyApplication;
import cn.prinevel.R;
import cn.prinevel.common.base.BaseActivity;
import cn.prinevel.common.http.UtilHttpRequest;
import cn.prinevel.listener.ResultArrayCallBackNew;
import cn.prinevel.model.ImsNewsAlert;
import cn.prinevel.utils.Cmd;
import cn.prinevel.utils.StringUtils;
import cn.prinevel.utils.ViewHolder;
import cn.prinevel.view.pulltorefreshlv.PullRefreshListView;
import cn.prinevel.viewModel.UtilModel;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 我的订阅: 当前用户的资讯订阅(v1/newsalert), 每行为订阅类型、中央/地方和部门、地区。
 * 需要登录(由调用方检查)。下拉刷新。
 */
public class MySubscribePolicyActivity extends BaseActivity {

    private PullRefreshListView m_listSubscribe;
    private TextView m_textEmpty;
    private SubscribeAdapter m_adapter;
    private List<ImsNewsAlert> m_listData = new ArrayList<ImsNewsAlert>();

    @Override
    public int getMainLayout() {
        return R.layout.activity_my_list;
    }

    @Override
    protected void initVariables() {
        m_adapter = new SubscribeAdapter();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle("我的订阅");
        m_listSubscribe = getViewById(R.id.list_my);
        m_textEmpty = getViewById(R.id.text_my_empty);
        m_textEmpty.setText("还没有订阅");
        m_listSubscribe.setAdapter(m_adapter);
        // The request returns every subscription at once, so pull-up is turned off; onLoad only
        // clears the indicator if it fires anyway.
        m_listSubscribe.setPullLoadEnabled(false);
        m_listSubscribe.setOnPullListener(new PullRefreshListView.OnPullListener() {
            @Override
            public void onRefresh() {
                FetchNewsAlert();
            }

            @Override
            public void onLoad() {
                onRefreshComplete();
            }
        });
    }

    @Override
    protected void loadData() {
        FetchNewsAlert();
    }

    private void FetchNewsAlert() {
        // Only the session id is sent, with no offset or page size.
        Call<List<ImsNewsAlert>> call = UtilHttpRequest.getINewsResources().FetchNewsAlert(MyApplication.m_szSessionId);
        UtilModel.FetchList(this, call, new ResultArrayCallBackNew<ImsNewsAlert>() {
            @Override
            public void onSuccess(ArrayList<ImsNewsAlert> list) {
                // Each success replaces the list entirely, so repeated refreshes never duplicate
                // rows.
                m_listData.clear();
                m_listData.addAll(list);
                m_adapter.notifyDataSetChanged();
                onRefreshComplete();
                // Paging never applies, so the footer is told there is nothing more.
                m_listSubscribe.setHasMoreData(false);
                m_textEmpty.setVisibility(View.GONE);
                updateSuccessView();
            }

            @Override
            public void onFailure(String error) {
                onRefreshComplete();
                // The empty-result code means the user has no subscriptions: the list is cleared
                // and the empty text is shown instead of an error.
                if (String.valueOf(Cmd.HttpResultEmpty).equals(error)) {
                    m_listData.clear();
                    m_adapter.notifyDataSetChanged();
                    m_listSubscribe.setHasMoreData(false);
                    m_textEmpty.setVisibility(View.VISIBLE);
                    updateSuccessView();
                    return;
                }
                // Other failures are shown as a toast; the error view appears only when no rows
                // from an earlier load are showing.
                toast(error);
                if (m_listData.isEmpty()) {
                    updateErrorView();
                }
            }
        });
    }

    private void onRefreshComplete() {
        m_listSubscribe.setRefreshing(false);
        m_listSubscribe.onRefreshComplete();
        m_listSubscribe.onLoadComplete();
    }

    /**
     * Null becomes "" and other values are trimmed, so blank fields count as empty when rows are
     * built.
     */
    private static String Text(String sz) {
        return sz == null ? "" : sz.trim();
    }

    /**
     * 订阅列表
     */
    private class SubscribeAdapter extends BaseAdapter {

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
                convertView = LayoutInflater.from(MySubscribePolicyActivity.this)
                        .inflate(R.layout.list_item_subscribe, parent, false);
            }
            TextView textType = ViewHolder.get(convertView, R.id.text_subscribe_type);
            TextView textArea = ViewHolder.get(convertView, R.id.text_subscribe_area);

            ImsNewsAlert alert = m_listData.get(position);
            // The type comes first. Place and department are appended only when non-empty, with "
            // · " added only if text is already present. Example: type "", place "A", department
            // "B" gives "A · B".
            StringBuilder type = new StringBuilder(Text(alert.m_strType));
            for (String sz : new String[]{Text(alert.m_strPlace), Text(alert.m_strDepartment)}) {
                if (!StringUtils.isEmpty(sz)) {
                    type.append(type.length() > 0 ? " · " : "").append(sz);
                }
            }
            textType.setText(type.toString());
            // Province, city and district are joined with no separator; the line is hidden when
            // all three are empty.
            String szArea = Text(alert.m_strProvince) + Text(alert.m_strCity) + Text(alert.m_strDistrict);
            textArea.setText(szArea);
            textArea.setVisibility(szArea.length() > 0 ? View.VISIBLE : View.GONE);
            return convertView;
        }
    }
}
