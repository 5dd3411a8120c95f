/*
 * Binds technology supply items to list rows and runs a per-row action panel offering contact and
 * collect. Each "more" click opens a panel with MorePanel.show and keeps it in m_content. The
 * panel closes when a HidePopEntity arrives through EventBus, and both panel buttons post that
 * event first. With a listener, actions go to the screen as codes 3 and 4. Without one, the
 * adapter checks login and then calls the favourite services through TechnologyViewModel, updating
 * the shared list on success.
 */
package cn.prinevel.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.prinevel.MyApplication;
import cn.prinevel.R;
import cn.prinevel.activity.login.LoginActvity;
import cn.prinevel.common.http.UtilHttpRequest;
import cn.prinevel.interfaces.ICustomListener;
import cn.prinevel.listener.ResultStringCallBack;
import cn.prinevel.model.HidePopEntity;
import cn.prinevel.model.ImsTechnologyInfo;
import cn.prinevel.utils.CMTool;
import cn.prinevel.utils.StringUtils;
import cn.prinevel.utils.ViewHolder;
import cn.prinevel.viewModel.TechnologyViewModel;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

/**
 * 技术供应(成果, 类型 cg)列表适配器。每行: 标题(搜索关键字已由界面标红)、行业 / 领域、发布日期、浏览量、已收藏标记。
 * "更多"面板: 联系我(发布者)、收藏(我的收藏列表里为取消收藏)。
 * 给了 listener 时这两个操作交给界面: 3 联系, 4 收藏, obj 为该行的 ImsTechnologyInfo;
 * 没有 listener(null)时由适配器自己完成(要求登录)。
 * 构造时注册 EventBus(HidePopEntity 收起面板), 界面销毁时须调用 unregistEventBus。
 */
public class TechMyCollectSupplyAdapter extends BaseAdapter {
    private LayoutInflater m_listContainer;        //视图容器
    private List<ImsTechnologyInfo> m_listItems;   //数据集合
    private Context m_Context;
    private int m_itemViewResource;
    private boolean m_bIsMyFavorate;               //true: 我的收藏列表, 面板按钮为"取消"
    private ICustomListener m_listener;
    /**
     * Only the most recently opened panel is tracked; both the event handler and every getView
     * pass it to MorePanel.
     */
    private View m_content;                        //当前打开的操作面板

    public TechMyCollectSupplyAdapter(Context context, List<ImsTechnologyInfo> data, int resource,
                                      boolean bIsMyFavorate, ICustomListener listener) {
        m_Context = context;
        m_listContainer = LayoutInflater.from(context);
        m_listItems = data;
        m_itemViewResource = resource;
        m_bIsMyFavorate = bIsMyFavorate;
        m_listener = listener;
        // EventBus refuses to register the same object twice, so the check keeps construction from
        // failing when registration already exists.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe
    public void onEventMainThread(HidePopEntity model) {
        MorePanel.hide(m_Context, m_content, model);
    }

    /**
     * Without this call EventBus keeps a reference to the adapter, and through it the context,
     * after the screen is gone.
     */
    public void unregistEventBus() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getCount() {
        return m_listItems.size();
    }

    @Override
    public Object getItem(int position) {
        return m_listItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = m_listContainer.inflate(m_itemViewResource, null);
        }
        // Runs on every bind, for new and reused rows, with the open panel and the row about to
        // show this position's data.
        MorePanel.detachFrom(m_Context, m_content, convertView);
        // The row is captured by the click listener below, which needs a final reference.
        final View row = convertView;

        TextView m_textName = ViewHolder.get(convertView, R.id.text_name);
        TextView m_textIndustry = ViewHolder.get(convertView, R.id.text_industry);
        TextView m_textTime = ViewHolder.get(convertView, R.id.text_release_time);
        TextView m_textViewCount = ViewHolder.get(convertView, R.id.text_view_count);
        ImageView m_imageFavorite = ViewHolder.get(convertView, R.id.image_favorite);
        ImageView m_imageMore = ViewHolder.get(convertView, R.id.image_more);

        final ImsTechnologyInfo info = m_listItems.get(position);
        // Rendered as HTML so the markup in the title shows; a null title becomes empty text
        // rather than reaching fromHtml.
        m_textName.setText(Html.fromHtml(info.m_szTitle == null ? "" : info.m_szTitle));

        // 行业、领域各自为空时写"暂无", 复用的行不会留下上一条的值
        String szIndustry = StringUtils.isEmpty(info.m_szIndustry) ? "暂无" : info.m_szIndustry;
        String szField = StringUtils.isEmpty(info.m_szField) ? "暂无" : info.m_szField;
        m_textIndustry.setText("行业：" + szIndustry + "    领域：" + szField);
        m_textTime.setText(CMTool.getNewsFormatedTimeNo(info.m_ulCreateTime));
        // 界面收到详情页的浏览事件时加一并刷新
        m_textViewCount.setText("浏览 " + info.m_ulViewCount);
        // Shown only when m_ulIsCollection is exactly 1; any other value hides the badge.
        m_imageFavorite.setVisibility(info.m_ulIsCollection == 1 ? View.VISIBLE : View.GONE);
        m_imageFavorite.setImageResource(R.mipmap.icon_collect_true);

        // A new listener is set on each bind, so a reused row opens the panel for its current item
        // and position.
        m_imageMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMore(row, info, position);
            }
        });
        return convertView;
    }

    // 显示更多: 联系我 / 收藏
    private void showMore(View row, final ImsTechnologyInfo info, final int position) {
        // Replaces the tracked panel; a panel opened earlier is no longer reachable through
        // m_content.
        m_content = MorePanel.show(m_Context, m_listContainer, row);
        TextView textContact = ViewHolder.get(m_content, R.id.text_contact);
        TextView textCollect = ViewHolder.get(m_content, R.id.text_collect);
        textContact.setText("联系我");
        if (m_bIsMyFavorate) {
            textCollect.setText("取消");
        } else {
            // Outside the favourites list the label reflects the current state, so a later
            // AddFavorite success changes it the next time the panel opens.
            textCollect.setText(info.m_ulIsCollection == 1 ? "已收藏" : "收藏");
        }

        textContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posted before anything else so the panel is closed even when the action then
                // returns early, such as on the login redirect.
                EventBus.getDefault().post(new HidePopEntity());
                if (m_listener != null) {
                    // With a listener, login and the self-contact check are left entirely to the
                    // screen.
                    m_listener.onCustomListener(3, info, position);
                    return;
                }
                MyApplication application = (MyApplication) m_Context.getApplicationContext();
                if (!application.IsLogin()) {
                    m_Context.startActivity(new Intent(m_Context, LoginActvity.class));
                    return;
                }
                // 自己发布的成果不用联系自己
                if (info.m_ulUserID == application.GetLocalUserID()) {
                    CMTool.toast("这是您自己发布的技术");
                } else if (m_Context instanceof Activity) {
                    CMTool.jumpContact((Activity) m_Context, info.m_ulUserID);
                }
            }
        });

        textCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new HidePopEntity());
                if (m_listener != null) {
                    m_listener.onCustomListener(4, info, position);
                    return;
                }
                if (!((MyApplication) m_Context.getApplicationContext()).IsLogin()) {
                    m_Context.startActivity(new Intent(m_Context, LoginActvity.class));
                    return;
                }
                // In the favourites list this always removes the item. Elsewhere an already
                // collected item only gets a toast, and no request is sent.
                if (m_bIsMyFavorate) {
                    DeleteFavorite(info);
                } else if (info.m_ulIsCollection == 1) {
                    CMTool.toast("已经收藏");
                } else {
                    AddFavorite(info);
                }
            }
        });
    }

    /**
     * Sends the session id, the technology id and type "cg". Any success, including a ret of
     * "exist" from the server, marks the item collected so the badge and the panel label update.
     */
    private void AddFavorite(final ImsTechnologyInfo info) {
        Call<Object> call = UtilHttpRequest.getITechnologyResources()
                .AddFavoriteTechnologySupply(MyApplication.m_szSessionId, info.m_szTechnologyID, "cg");
        TechnologyViewModel.AddFavorite(m_Context, call, new ResultStringCallBack() {
            @Override
            public void onSuccess(Map<String, String> map) {
                CMTool.toast("exist".equals(map == null ? null : map.get("ret")) ? "已经收藏" : "收藏成功");
                info.m_ulIsCollection = 1;
                notifyDataSetChanged();
            }

            @Override
            public void onFailure(String error) {
                CMTool.toast("收藏失败");
            }
        });
    }

    /**
     * The parameter order differs from the add call: the id comes first, then the session id.
     */
    private void DeleteFavorite(final ImsTechnologyInfo info) {
        Call<Object> call = UtilHttpRequest.getITechnologyResources()
                .DeleteFavoriteTechnologySupply(info.m_szTechnologyID, MyApplication.m_szSessionId);
        TechnologyViewModel.DeleteFavorite(m_Context, call, new ResultStringCallBack() {
            @Override
            public void onSuccess(Map<String, String> map) {
                CMTool.toast("已取消收藏");
                // m_listItems is the list passed to the constructor, so the screen's own list
                // shrinks as well.
                m_listItems.remove(info);
                notifyDataSetChanged();
            }

            @Override
            public void onFailure(String error) {
                CMTool.toast("取消收藏失败");
            }
        });
    }
}
