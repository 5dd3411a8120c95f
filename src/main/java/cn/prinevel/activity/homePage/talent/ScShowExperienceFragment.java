/*
 * Shows a paged, pull-to-refresh list of ImsScShow items fetched under one fixed label, and opens
 * a detail screen when a row is tapped. setRefresh resets the offset and marks the request as a
 * replacement, while pulling up fetches the next page from the current offset and appends it. Each
 * request gets a sequence number, and callbacks from a request that a newer one has superseded are
 * ignored. The inner adapter reads the fragment's list directly and registers itself on EventBus
 * when constructed, so it can close its popup view on HidePopEntity events. onDestroy removes that
 * registration.
 */
package cn.prinevel.activity.homePage.talent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.prinevel.MyApplication;
import cn.prinevel.R;
import cn.prinevel.activity.homePage.server.ScienceDetailActivity;
import cn.prinevel.activity.login.LoginActvity;
import cn.prinevel.common.base.BaseActivity;
import cn.prinevel.common.base.BaseFragment;
import cn.prinevel.common.http.UtilHttpRequest;
import cn.prinevel.listener.ResultArrayCallBack;
import cn.prinevel.listener.ResultStringCallBack;
import cn.prinevel.model.HidePopEntity;
import cn.prinevel.model.ImsScShow;
import cn.prinevel.utils.CMTool;
import cn.prinevel.utils.Cmd;
import cn.prinevel.utils.ViewHolder;
import cn.prinevel.utils.imageutil.ImageLoaderUtil;
import cn.prinevel.view.pulltorefreshlv.PullRefreshListView;
import cn.prinevel.viewModel.MeetingViewModel;
import cn.prinevel.viewModel.PolicyViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

public class ScShowExperienceFragment extends BaseFragment {

    private MyApplication m_application;
    /**
     * Offset of the next page. It grows by the number of rows each success returns and goes back
     * to 0 on refresh.
     */
    private int m_nStartRow = 0;
    /**
     * Page size. A page shorter than this turns off loading more.
     */
    private int m_nRowCount = 8;
    /**
     * Tells the success callback whether to replace the list (refresh) or append to it (load
     * more).
     */
    private boolean m_bIsRefresh = false;
    /**
     * Increased for every request. Example: a refresh takes seq 1, then a load takes seq 2 before
     * the refresh answers. When seq 1 arrives, 1 != 2, so it returns without touching the list.
     */
    private int m_nRequestSeq = 0;
    private PullRefreshListView m_listView;
    private MyAdapter m_adapter;
    public String m_szKey = "";
    private boolean m_bIsVisible = false;
    private List<ImsScShow> m_scShowExperienceList;
    private LinearLayout m_layoutHead;
    private ImageView m_lineHead;

    @Override
    public int getMainLayout() {
        return R.layout.fragment_news_list;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        if (m_szKey.length() > 0) {
            getViewById(R.id.layout_head).setVisibility(View.GONE);
        }

        m_layoutHead = (LinearLayout) getViewById(R.id.layout_head);
        m_lineHead = (ImageView) getViewById(R.id.line_head);
        // The head layout and its divider line end up hidden whatever m_szKey holds.
        m_layoutHead.setVisibility(View.GONE);
        m_lineHead.setVisibility(View.GONE);

        m_listView = (PullRefreshListView) getViewById(R.id.list_news);
        m_listView.setAdapter(m_adapter);

        m_listView.setOnPullListener(new PullRefreshListView.OnPullListener() {
            @Override
            public void onRefresh() {
                setRefresh();
            }

            @Override
            public void onLoad() {
                // Clearing the flag makes the next page append at the current m_nStartRow instead
                // of replacing the list.
                m_bIsRefresh = false;
                FetchTypeNews();
            }
        });

        m_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EventBus.getDefault().post(new HidePopEntity("-1"));

                // The tapped position is used directly as an index into the fragment's list.
                ImsScShow result = m_scShowExperienceList.get(position);
                Intent intent = new Intent(getActivity(), ScienceDetailActivity.class);
                intent.putExtra("id", result.base_Id);
                // The detail screen receives the row's base_Id and the fixed tag string.
                intent.putExtra("tag", "cyjyfx");
                jumpActivity(intent);
            }
        });
    }

    @Override
    protected void initVariables() {
        m_application = (MyApplication) getActivity().getApplication();

        if (m_scShowExperienceList == null)
            m_scShowExperienceList = new ArrayList<>();

        // The adapter constructor registers it on EventBus, and onDestroy unregisters it.
        m_adapter = new MyAdapter(getActivity());
    }

    @Override
    protected void loadData() {
        setRefresh();
    }

    /**
     * The offset is reset before the request is built, because the Call reads m_nStartRow when it
     * is created.
     */
    private void setRefresh() {
        m_nStartRow = 0;
        m_bIsRefresh = true;
        FetchTypeNews();
    }

    private void FetchTypeNews() {
        // The request carries the offset as it stands now. A later change to m_nStartRow does not
        // alter a request already sent.
        Call<List<ImsScShow>> call = UtilHttpRequest.getIScShowResources().FetchScShow("创业经验", m_nStartRow, m_nRowCount);
        // The callbacks capture this number and compare it with the latest one, so only the newest
        // request may change the list.
        final int nSeq = ++m_nRequestSeq;
        MeetingViewModel.FetchMeeting((BaseActivity) getActivity(), call, new ResultArrayCallBack() {
            @Override
            public void onSuccess(List list) {
                if (nSeq != m_nRequestSeq) return;
                if (m_bIsRefresh)
                    m_scShowExperienceList.clear();

                m_scShowExperienceList.addAll(list);
                // Example: a refresh returns 8 rows, so the offset becomes 8 and 8 >= 8 keeps
                // paging on. The next load returns 5 rows, so the offset becomes 13 and paging is
                // turned off.
                m_nStartRow = m_nStartRow + list.size();
                updateSuccessView();
                // Stops the pull and load indicators before the list is redrawn.
                onRefreshComplete();
                if (list.size() >= m_nRowCount)
                    m_listView.setHasMoreData(true);
                else
                    m_listView.setHasMoreData(false);

                m_adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String szError) {
                if (nSeq != m_nRequestSeq) return;
                updateSuccessView();

                // For the empty-result code, the list is cleared only when nothing has been loaded
                // yet (offset 0). An empty later page keeps the rows and just stops paging. Other
                // errors leave the rows and the paging state as they were.
                if (null != szError && szError.equals(String.valueOf(Cmd.HttpResultEmpty))) {
                    //数据为空时，结束刷新
                    if (m_nStartRow == 0) {
                        m_scShowExperienceList.clear();
                    }
                    m_adapter.notifyDataSetChanged();
                    m_listView.setHasMoreData(false);
                }

                // Runs on every failure of the current request so the indicators never stay
                // spinning.
                onRefreshComplete();
            }
        });
    }

    /**
     * Resets the refreshing state and ends both the pull-down and the load-more indicators
     * together.
     */
    private void onRefreshComplete() {
        m_listView.setRefreshing(false);
        m_listView.onRefreshComplete();
        m_listView.onLoadComplete();
    }

    /**
     * An inner class, so it reads m_scShowExperienceList and m_application straight from the
     * fragment instead of holding its own copy.
     */
    public class MyAdapter extends BaseAdapter {

        private Context context;
        /**
         * Initialised when the adapter is constructed, so the fragment must already be attached to
         * an activity at that point.
         */
        private LayoutInflater m_listContainer = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);   //视图容器
        /**
         * The popup view added by showMore. It stays null until then, so hide events do nothing.
         */
        private View content;

        public MyAdapter(Context context) {
            this.context = context;
            EventBus.getDefault().register(this);
        }

        public void unregistEventbus() {
            EventBus.getDefault().unregister(this);
        }

        @Subscribe
        public void onEventMainThread(HidePopEntity model) {
            // Hides the popup only if it exists and is still attached to a parent. An id of "-1"
            // uses the fast hide, and any other id uses hideTools.
            if (null != content && null != content.getParent()) {
                if ("-1".equals(model.getId())) {
                    CMTool.hideToolsFast(context, content);
                } else {
                    CMTool.hideTools(context, content);
                }
            }
        }

        @Override
        public int getCount() {
            return m_scShowExperienceList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            ImsScShow result = m_scShowExperienceList.get(position);
            // A fresh row is inflated on every call instead of reusing convertView, so
            // ViewHolder.get always looks up children on the new view.
            convertView = LayoutInflater.from(getActivity()).inflate(R.layout.list_scshow_experience_item, null);

            TextView m_textName = ViewHolder.get(convertView, R.id.text_name);
            TextView m_textReleastTime = ViewHolder.get(convertView, R.id.text_release_time);
            ImageView m_imageDetail = ViewHolder.get(convertView, R.id.image_detail);

            m_textName.setText(result.title);

            String m_szPolicypic = result.pictureUrl;
            // If pictureUrl is null, this placeholder is replaced by image_load. If GetUrlImage
            // returns an empty URL, it stays.
            m_imageDetail.setImageResource(R.mipmap.ic_policy_default);
            if (m_szPolicypic != null) {
                // Requests an image sized 100 by 75 dp, converted to pixels.
                String szSrcPic = m_application.GetUrlImage(m_szPolicypic, CMTool.dip2px(100), CMTool.dip2px(75));
                if (!TextUtils.isEmpty(szSrcPic)) {
                    ImageLoaderUtil.defaultImageRead(m_imageDetail, szSrcPic, R.mipmap.image_load);
                }
            } else {
                m_imageDetail.setImageResource(R.mipmap.image_load);
            }

            String sz = String.format("%s", CMTool.getNewsFormatedTime(result.ulTime));
            m_textReleastTime.setText(sz);

            return convertView;
        }

        /**
         * Posts a HidePopEntity without an id to close any open popup, then inflates a new popup
         * and attaches it to the given parent.
         */
        private void showMore(View parent, ImsScShow result, int position) {
            EventBus.getDefault().post(new HidePopEntity());
            content = m_listContainer.inflate(R.layout.list_item_server_need_more, null);
            // Width is the screen width minus 90 dp, and height fills the parent.
            content.setLayoutParams(new ViewGroup.LayoutParams(CMTool.getScreenWidth(context) - CMTool.Dp2Px(context, 90), ViewGroup.LayoutParams.MATCH_PARENT));
            ((ViewGroup) parent).addView(content);
            CMTool.showTools(context, content);

            LinearLayout layoutNone = ViewHolder.get(content, R.id.layout_none);
            TextView textContact = ViewHolder.get(content, R.id.text_contact);
            TextView textAddfavorite = ViewHolder.get(content, R.id.text_collect);

            // Only the collect action stays visible, labelled with the fixed string.
            textContact.setVisibility(View.GONE);
            textAddfavorite.setText("收藏");

            layoutNone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the empty area posts a hide event, which closes this popup.
                    EventBus.getDefault().post(new HidePopEntity());
                }
            });

            textAddfavorite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new HidePopEntity());

                    // When logged in, the list is only redrawn. Otherwise the login screen opens.
                    if (m_application.IsLogin()) {
                        notifyDataSetChanged();
                    } else {
                        Intent intent = new Intent(getActivity(), LoginActvity.class);
                        ((BaseActivity) getActivity()).jumpActivity(intent);
                    }
                }
            });
        }

        /**
         * When logged in, sends AddReadFavorites with the session id and news id. On success it
         * toasts and redraws the list, and failures are ignored. When not logged in, it opens
         * login with "mark" = "login" and the slide animation.
         */
        private void AddFavorite(final BaseActivity context, String m_szSessionId, final String m_ulNewsID, int m_ItemId) {
            if (m_application.IsLogin()) {
                Call<Object> call = UtilHttpRequest.getINewsResources().AddReadFavorites(m_szSessionId, m_ulNewsID);
                PolicyViewModel.AddFavorite(context, call, new ResultStringCallBack() {
                    @Override
                    public void onSuccess(Map<String, String> resultMap) {
                        toast("收藏成功");
                        m_adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(String szError) {
                    }
                });
            } else {
                Intent intent = new Intent(context, LoginActvity.class);
                intent.putExtra("mark", "login");
                context.startActivity(intent);
                context.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Only records whether the fragment is currently visible to the user.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            m_bIsVisible = true;
        } else {
            m_bIsVisible = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the adapter so EventBus stops delivering HidePopEntity events to it once the
        // fragment is destroyed.
        m_adapter.unregistEventbus();
    }
}
