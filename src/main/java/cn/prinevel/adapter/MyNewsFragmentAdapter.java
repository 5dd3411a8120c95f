/*
 * Binds ImsNews rows and adds or removes favorites from the shared "more" panel. The constructor
 * registers with EventBus, and every posted HidePopEntity, including those from this adapter's own
 * buttons, makes onEventMainThread close m_content through MorePanel.hide. showMore opens the
 * panel and wires the collect button, which checks login and then calls AddFavorite or
 * DeleteFavorite. Their callbacks update the item or remove it from the list, then call
 * notifyDataSetChanged.
 */
package cn.prinevel.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.prinevel.MyApplication;
import cn.prinevel.R;
import cn.prinevel.activity.login.LoginActvity;
import cn.prinevel.common.http.UtilHttpRequest;
import cn.prinevel.listener.ResultStringCallBack;
import cn.prinevel.model.HidePopEntity;
import cn.prinevel.model.ImsNews;
import cn.prinevel.utils.CMTool;
import cn.prinevel.utils.StringUtils;
import cn.prinevel.utils.ViewHolder;
import cn.prinevel.viewModel.UtilModel;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

/**
 * 资讯列表(政策快讯、申报快讯、人才政策、金融政策...)适配器。
 * 每行: 标题、发布部门 / 地区 / 领域标签、发布日期、已收藏标记; "更多"面板里收藏(我的收藏列表里为取消收藏)。
 * 构造时注册 EventBus(HidePopEntity 收起面板), 界面销毁时须调用 unregistEventBus。
 */
public class MyNewsFragmentAdapter extends BaseAdapter {
    private LayoutInflater m_listContainer;   //视图容器
    private List<ImsNews> m_listItems;        //数据集合
    private Context m_Context;
    private int m_itemViewResource;
    private boolean m_bIsMyFavorate;          //true: 我的收藏列表, 面板按钮为"取消"
    private View m_content;                   //当前打开的操作面板

    public MyNewsFragmentAdapter(Context context, List<ImsNews> data, int resource, boolean bIsMyFavorate) {
        m_Context = context;
        m_listContainer = LayoutInflater.from(context);
        m_listItems = data;
        m_itemViewResource = resource;
        m_bIsMyFavorate = bIsMyFavorate;
        // The check avoids registering the same instance twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * With no threadMode, EventBus delivers on the posting thread whatever the method is named.
     * The posts in this file come from click listeners, so they arrive on the UI thread.
     */
    @Subscribe
    public void onEventMainThread(HidePopEntity model) {
        // MorePanel.hide ignores a null panel or one already removed.
        MorePanel.hide(m_Context, m_content, model);
    }

    public void unregistEventBus() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getCount() {
        // No null check here, so data must not be null.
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
        // A recycled row may still carry the panel opened for its previous item; the panel is
        // removed before rebinding.
        MorePanel.detachFrom(m_Context, m_content, convertView);
        final View row = convertView;

        TextView m_textName = ViewHolder.get(convertView, R.id.text_name);
        TextView m_textTime = ViewHolder.get(convertView, R.id.text_release_time);
        TextView tag1 = ViewHolder.get(convertView, R.id.tag1);
        TextView tag2 = ViewHolder.get(convertView, R.id.tag2);
        TextView tag3 = ViewHolder.get(convertView, R.id.tag3);
        LinearLayout layoutFavorite = ViewHolder.get(convertView, R.id.linear_add_comment);
        ImageView imageFavorite = ViewHolder.get(convertView, R.id.image_favorite);
        TextView textFavorite = ViewHolder.get(convertView, R.id.text_favorite);
        ImageView m_imageMore = ViewHolder.get(convertView, R.id.image_more);

        final ImsNews news = m_listItems.get(position);
        // 搜索时标题里的关键字已由界面标红, 按 HTML 显示
        m_textName.setText(Html.fromHtml(news.m_szTitle == null ? "" : news.m_szTitle));
        m_textTime.setText(CMTool.getNewsFormatedTimeNo(news.m_ulTime));

        // Each tag is hidden when its text is empty. With no department and no area, only the
        // field tag shows.
        setTag(tag1, news.m_szDepartment);
        setTag(tag2, getArea(news));
        setTag(tag3, news.m_szField);

        // 详情页返回时界面会改写 m_ulIsCollection 并刷新列表
        if (news.m_ulIsCollection == 1) {
            // The marker's icon and text are set again whenever it is shown, so a recycled row
            // cannot show stale content.
            layoutFavorite.setVisibility(View.VISIBLE);
            imageFavorite.setImageResource(R.mipmap.icon_collect_true);
            textFavorite.setText("已收藏");
        } else {
            layoutFavorite.setVisibility(View.GONE);
        }

        m_imageMore.setVisibility(View.VISIBLE);
        // The listener is replaced on every bind, so the panel always acts on the row's current
        // item.
        m_imageMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMore(row, news);
            }
        });
        return convertView;
    }

    private static void setTag(TextView textView, String szText) {
        if (StringUtils.isEmpty(szText)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(szText);
        }
    }

    /** 最具体的地区: 区(县) > 市 > 省 > 中央/地方 */
    private static String getArea(ImsNews news) {
        if (!StringUtils.isEmpty(news.m_szDistrict)) {
            return news.m_szDistrict;
        }
        if (!StringUtils.isEmpty(news.m_szCity)) {
            return news.m_szCity;
        }
        if (!StringUtils.isEmpty(news.m_szProvince)) {
            return news.m_szProvince;
        }
        // m_szPlace is the last fallback; if it is empty too, setTag hides the tag.
        return news.m_szPlace;
    }

    private static String getNewsId(ImsNews news) {
        // A non-empty string ID wins. Otherwise the numeric ID is used, for example 42 becomes
        // "42".
        return StringUtils.isEmpty(news.m_szNewsID) ? String.valueOf(news.m_ulNewsID) : news.m_szNewsID;
    }

    // 显示更多: 收藏 / 取消收藏
    private void showMore(View row, final ImsNews news) {
        // There is no explicit close of the old panel here. show posts HidePopEntity before
        // returning, and onEventMainThread closes the previous m_content before it is replaced.
        m_content = MorePanel.show(m_Context, m_listContainer, row);
        TextView textContact = ViewHolder.get(m_content, R.id.text_contact);
        TextView textCollect = ViewHolder.get(m_content, R.id.text_collect);
        // News rows offer no contact action.
        textContact.setVisibility(View.GONE);
        if (m_bIsMyFavorate) {
            textCollect.setText("取消");
        } else {
            // In favorites mode the button always deletes. In the normal list, an already
            // collected item only shows a toast.
            textCollect.setText(news.m_ulIsCollection == 1 ? "已收藏" : "收藏");
        }
        textCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The panel closes first. A user who is not logged in is sent to the login page,
                // and no request is made.
                EventBus.getDefault().post(new HidePopEntity());
                MyApplication application = (MyApplication) m_Context.getApplicationContext();
                if (!application.IsLogin()) {
                    m_Context.startActivity(new Intent(m_Context, LoginActvity.class));
                    return;
                }
                if (m_bIsMyFavorate) {
                    DeleteFavorite(news);
                } else if (news.m_ulIsCollection == 1) {
                    CMTool.toast("已经收藏");
                } else {
                    AddFavorite(news);
                }
            }
        });
    }

    private void AddFavorite(final ImsNews news) {
        // Arguments go as session then news ID.
        Call<Object> call = UtilHttpRequest.getINewsResources().AddFavorite(MyApplication.m_szSessionId, getNewsId(news));
        UtilModel.FetchMap(m_Context, call, new ResultStringCallBack() {
            @Override
            public void onSuccess(Map<String, String> map) {
                String szRet = map == null ? null : map.get("ret");
                // "exist" also counts as collected, so the item is marked either way. Any other
                // ret value leaves the item unchanged and shows no message.
                if ("ok".equals(szRet) || "exist".equals(szRet)) {
                    CMTool.toast("ok".equals(szRet) ? "收藏成功" : "已经收藏");
                    news.m_ulIsCollection = 1;
                    // Redraws so the collected marker appears on the row.
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(String error) {
                CMTool.toast("收藏失败");
            }
        });
    }

    private void DeleteFavorite(final ImsNews news) {
        // Arguments go as news ID then session, the reverse of AddFavorite.
        Call<Object> call = UtilHttpRequest.getINewsResources().DeleteMyFavourite(getNewsId(news), MyApplication.m_szSessionId);
        UtilModel.FetchMap(m_Context, call, new ResultStringCallBack() {
            @Override
            public void onSuccess(Map<String, String> map) {
                if (map != null && "ok".equals(map.get("ret"))) {
                    CMTool.toast("已取消收藏");
                    // Removes the item by equality from the shared list. After
                    // notifyDataSetChanged the row disappears and later positions shift up by one.
                    m_listItems.remove(news);
                    notifyDataSetChanged();
                } else {
                    CMTool.toast("取消收藏失败");
                }
            }

            @Override
            public void onFailure(String error) {
                CMTool.toast("取消收藏失败");
            }
        });
    }
}
