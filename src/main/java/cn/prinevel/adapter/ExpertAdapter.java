/*
 * Lists experts with an avatar, name, type and up to two fields of expertise; tapping the avatar
 * opens the expert's page by user id. At construction the adapter registers itself on the default
 * EventBus, and each HidePopEntity received hides the floating panel held in m_content.
 * unregisterEventBus should be called when the owner is done, so the bus releases this adapter.
 * showMore builds that panel with contact and favourite actions. These actions require login and,
 * through TechnologyViewModel, add or remove a favourite, updating the row's entity on success.
 */
package cn.prinevel.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.prinevel.MyApplication;
import cn.prinevel.R;
import cn.prinevel.activity.homePage.technology.ExpertViewActivity;
import cn.prinevel.activity.login.LoginActvity;
import cn.prinevel.common.base.BaseActivity;
import cn.prinevel.common.http.UtilHttpRequest;
import cn.prinevel.interfaces.ITechnologyResource;
import cn.prinevel.listener.ResultStringCallBack;
import cn.prinevel.model.HidePopEntity;
import cn.prinevel.model.ImsExpertInfo;
import cn.prinevel.model.ImsShowDel;
import cn.prinevel.utils.CMTool;
import cn.prinevel.utils.ViewHolder;
import cn.prinevel.utils.imageutil.ImageLoaderUtil;
import cn.prinevel.viewModel.TechnologyViewModel;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

public class ExpertAdapter extends BaseAdapter {
    private Context m_Context;
    private LayoutInflater m_listContainer;
    private List<ImsExpertInfo> m_listItems;
    private MyApplication m_application;// 获取全局使用的变量
    private int m_itemViewResource;
    /**
     * Panel most recently inflated by showMore; it stays null until then, and the event handler
     * acts on it only while it is attached to a parent.
     */
    private View m_content;
    private ImsShowDel m_showDel;
    /**
     * Selects between the add and remove favourite flows and the panel's button label; as a field,
     * it starts false.
     */
    private boolean m_isMyFavorate;

    public ExpertAdapter(Activity mContext, List<ImsExpertInfo> data,
                         int resource) {
        m_Context = mContext;
        // The Activity passed in must be a BaseActivity whose application is MyApplication,
        // otherwise these casts throw ClassCastException.
        m_application = (MyApplication) ((BaseActivity) mContext)
                .getApplication();
        m_listContainer = LayoutInflater.from(mContext);
        m_itemViewResource = resource;
        m_listItems = data;
        // EventBus throws if the same subscriber is registered twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    /**
     * Only swaps the list reference; the caller must call notifyDataSetChanged for the change to
     * appear.
     */
    public void SetData(List<ImsExpertInfo> data) {
        m_listItems = data;
    }

    public void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * No threadMode is given, so EventBus delivers this on the thread that posted the event.
     */
    @Subscribe()
    public void onEventMainThread(HidePopEntity model) {
        // The else belongs to the inner if: an id of "-1" hides at once, and any other id,
        // including null, uses the animated hide.
        if (m_content != null && m_content.getParent() != null)
            if ("-1".equals(model.getId()))
                CMTool.hideToolsFast(m_Context, m_content);
            else
                CMTool.hideTools(m_Context, m_content);
    }

    @Override
    public int getCount() {
        return m_listItems.size();
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = m_listContainer.inflate(m_itemViewResource, null);
        }

        final ImsExpertInfo expertInfo = m_listItems.get(position);

        // 定义相应的UI以及布局
        TextView m_textName = ViewHolder.get(convertView, R.id.text_name);
        TextView m_textType = ViewHolder.get(convertView, R.id.text_type);
        TextView m_textProduct = ViewHolder.get(convertView,
                R.id.text_product);

        ImageView m_headerview = ViewHolder.get(convertView,
                R.id.img_expert_header);

        // An empty logo falls back to the user's avatar, looked up from m_ulUserHeader.
        if (TextUtils.isEmpty(expertInfo.m_strLogo)) {
            ImageLoaderUtil.setHeader(m_headerview, expertInfo.m_ulUserHeader);
        } else {
            ImageLoaderUtil.defaultImage(m_headerview, expertInfo.m_strLogo);
        }

        m_textName.setText(expertInfo.m_strExpertName);
        m_textType.setText("类\t\t   型：" + expertInfo.m_strExpertType);
        m_textProduct.setEllipsize(TextUtils.TruncateAt.END);
        m_textProduct.setSingleLine();
        // When the second field is null or empty, only the first field is shown; otherwise both
        // are joined with a separator.
        if (expertInfo.m_strField2 == null
                || expertInfo.m_strField2.equals("")) {
            m_textProduct.setText("擅长领域：" + expertInfo.m_strField1);
        } else {
            m_textProduct.setText("擅长领域：" + expertInfo.m_strField1 + "、"
                    + expertInfo.m_strField2);
        }
        // Posting on every bind closes any open panel as rows scroll or redraw.
        EventBus.getDefault().post(new HidePopEntity());

        m_headerview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 打开专家引领首页
                Intent intent = new Intent(m_Context, ExpertViewActivity.class);
                // The expert page receives the user id, not the expert id, under the "userid" key.
                intent.putExtra("userid", expertInfo.m_ulUserID);
                m_Context.startActivity(intent);
                ((BaseActivity) m_Context).overridePendingTransition(
                        R.anim.in_from_right, R.anim.out_to_left);
            }
        });
        return convertView;
    }

    // 显示更多
    private void showMore(final View convertView, final ImsExpertInfo result,
                          final int position) {
        // Closes any open panel before a new one is built, so at most one stays visible.
        EventBus.getDefault().post(new HidePopEntity());

        m_content = m_listContainer.inflate(
                R.layout.list_item_server_need_more, null);
        // The width is the screen width less the pixel size of 90 dp, and the height fills the
        // row.
        m_content.setLayoutParams(new android.view.ViewGroup.LayoutParams(
                CMTool.getScreenWidth(m_Context)
                        - CMTool.Dp2Px(m_Context, 90),
                android.view.ViewGroup.LayoutParams.MATCH_PARENT));
        ((ViewGroup) convertView).addView(m_content);
        CMTool.showTools(m_Context, m_content);
        LinearLayout layoutNone = ViewHolder.get(m_content, R.id.layout_none);
        TextView textContact = ViewHolder.get(m_content, R.id.text_contact);
        TextView textAddfavorite = ViewHolder
                .get(m_content, R.id.text_collect);
        textContact.setText("联系我");

        if (m_isMyFavorate)
            textAddfavorite.setText("取消");
        else
            textAddfavorite.setText("收藏");

        layoutNone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new HidePopEntity());
            }
        });
        textContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new HidePopEntity());

                if (m_application.IsLogin()) {
                    long lContactID = result.m_ulUserID;

                    // Tapping contact does nothing when the expert is the logged-in user.
                    if (lContactID != m_application.GetLocalUserID())
                        CMTool.jumpContact((Activity) m_Context, lContactID);
                } else {
                    Intent intent = new Intent(m_Context,
                            LoginActvity.class);
                    m_Context.startActivity(intent);
                    ((BaseActivity) m_Context).overridePendingTransition(
                            R.anim.in_from_right, R.anim.out_to_left);
                }
            }
        });

        textAddfavorite.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                EventBus.getDefault().post(new HidePopEntity());

                // In add mode, only a collection flag of 0 sends a request; a 1 just shows an
                // already-collected toast. The refresh below runs immediately, before the request
                // completes.
                if (!m_isMyFavorate) {
                    if (m_application.IsLogin()) {
                        if (result.m_ulIsCollection == 0) {
                            addFavorite((BaseActivity) m_Context, result.m_ulExpertID,
                                    position);
                        } else {
                            CMTool.toast("已收藏");
                        }
                        notifyDataSetChanged();
                    } else {
                        Intent intent = new Intent(
                                (BaseActivity) m_Context,
                                LoginActvity.class);
                        ((BaseActivity) m_Context).jumpActivity(intent);
                    }
                } else {
                    deleteFavorite((BaseActivity) m_Context, result.m_ulExpertID,
                            position);
                }
            }
        });
    }

    /**
     * Sends the session id and expert id as an add-favourite call. On success it marks the row at
     * the captured position as collected (1) and redraws; on failure the row is left unchanged.
     */
    private void addFavorite(final BaseActivity m_context, long m_ulExpertID,
                             final int position) {
        ITechnologyResource iTechnologyResource = UtilHttpRequest.getITechnologyResource();
        Call<Object> call = iTechnologyResource.AddFavoriteExpert(MyApplication.m_szSessionId, m_ulExpertID);
        TechnologyViewModel.AddFavorite(m_context, call, new ResultStringCallBack() {
            @Override
            public void onSuccess(Map<String, String> map) {
                m_listItems.get(position).m_ulIsCollection = 1;
                CMTool.toast("收藏成功");
                notifyDataSetChanged();
            }

            @Override
            public void onFailure(String error) {
            }
        });
    }

    /**
     * Sends the expert id and session id as a remove-favourite call. On success it clears the flag
     * on that entity, removes it from the list and redraws, so the row disappears; on failure
     * nothing changes.
     */
    private void deleteFavorite(final BaseActivity m_context,
                                final long m_ulExpertID, final int position) {
        ITechnologyResource iTechnologyResource = UtilHttpRequest.getITechnologyResource();
        Call<Object> call = iTechnologyResource.DeleteFavoriteExpert(m_ulExpertID, MyApplication.m_szSessionId);
        TechnologyViewModel.DeleteFavorite(m_context, call, new ResultStringCallBack() {
            @Override
            public void onSuccess(Map<String, String> map) {
                CMTool.toast("取消成功");
                m_listItems.get(position).m_ulIsCollection = 0;
                m_listItems.remove(position);
                notifyDataSetChanged();
            }

            @Override
            public void onFailure(String error) {
            }
        });

    }
}
