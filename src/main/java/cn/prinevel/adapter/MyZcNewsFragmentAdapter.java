/*
 * Adapts a list of ImsZcNews items for a list view, one row per item showing the title as HTML, a
 * formatted date from ulTime and the view count. When bShowMore is set, each row's more button
 * opens an action panel through MorePanel.show, and that panel offers only a share action for the
 * item. The most recently opened panel is kept in m_content. Both getView and the HidePopEntity
 * subscriber hand m_content to MorePanel. Sharing first posts HidePopEntity and then calls
 * CMTool.showShare with a detail page address built from the item's base_Id.
 */
package cn.prinevel.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.prinevel.R;
import cn.prinevel.model.HidePopEntity;
import cn.prinevel.model.ImsZcNews;
import cn.prinevel.utils.CMTool;
import cn.prinevel.utils.Cmd;
import cn.prinevel.utils.ViewHolder;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 通知公告 / 新闻资讯列表适配器: 每行显示标题、发布日期和浏览量。
 * bShowMore 为 true 时每行有"更多"按钮, 面板里可分享这条公告的网页(与公告详情页的分享地址相同)。
 * 构造时注册 EventBus(HidePopEntity 收起面板), 界面销毁时须调用 unregistEventBus。
 */
public class MyZcNewsFragmentAdapter extends BaseAdapter {
    private LayoutInflater m_listContainer;   //视图容器
    private List<ImsZcNews> m_listItems;      //数据集合
    private Context m_Context;
    private int m_itemViewResource;
    private boolean m_bShowMore;              //是否显示"更多"(分享)
    /**
     * Assigned by showMore and read by getView and onEventMainThread, so only the most recently
     * opened panel is tracked; it stays null until the first more tap.
     */
    private View m_content;                   //当前打开的操作面板

    public MyZcNewsFragmentAdapter(Context context, List<ImsZcNews> data, int resource, boolean bShowMore) {
        m_Context = context;
        m_listContainer = LayoutInflater.from(context);
        m_listItems = data;
        m_itemViewResource = resource;
        m_bShowMore = bShowMore;
        // The isRegistered check skips a second register for this instance; the registration lasts
        // until unregistEventBus, and until then the bus keeps this adapter and its Context
        // reachable.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe
    public void onEventMainThread(HidePopEntity model) {
        MorePanel.hide(m_Context, m_content, model);
    }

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
        // Ids are plain positions, so they shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = m_listContainer.inflate(m_itemViewResource, null);
        }
        // Runs on every bind, before the row is filled with another item, handing MorePanel the
        // open panel and this possibly recycled row.
        MorePanel.detachFrom(m_Context, m_content, convertView);
        // Final copy of the row so the click listener below can pass the exact row view to
        // showMore.
        final View row = convertView;

        TextView m_textName = ViewHolder.get(convertView, R.id.text_name);
        TextView m_textTime = ViewHolder.get(convertView, R.id.text_release_time);
        TextView m_textCount = ViewHolder.get(convertView, R.id.text_count);
        ImageView m_imageMore = ViewHolder.get(convertView, R.id.image_more);

        final ImsZcNews news = m_listItems.get(position);
        // A null title becomes an empty string before Html.fromHtml, so the row shows nothing
        // rather than stale text.
        m_textName.setText(Html.fromHtml(news.newsTitle == null ? "" : news.newsTitle));
        // ulTime 为毫秒
        m_textTime.setText(CMTool.getNewsFormatedTimeNo(news.ulTime));
        m_textCount.setText("浏览 " + news.newsViewcount);

        if (m_bShowMore) {
            m_imageMore.setVisibility(View.VISIBLE);
            m_imageMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is replaced on every bind, so a recycled row opens the panel
                    // for its current item, not the one it showed before.
                    showMore(row, news);
                }
            });
        } else {
            m_imageMore.setVisibility(View.GONE);
            // Clearing the listener too means a hidden button in a recycled row holds no click
            // handler from an earlier bind.
            m_imageMore.setOnClickListener(null);
        }
        return convertView;
    }

    // 显示更多: 分享
    private void showMore(View row, final ImsZcNews news) {
        // The new panel replaces m_content, so later hide and detach calls only see this one.
        m_content = MorePanel.show(m_Context, m_listContainer, row);
        TextView textContact = ViewHolder.get(m_content, R.id.text_contact);
        TextView textShare = ViewHolder.get(m_content, R.id.text_collect);
        textContact.setVisibility(View.GONE);
        textShare.setText("分享");
        textShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posting first reaches every registered adapter's handler, including this one, so
                // the panel is told to hide before the share sheet opens.
                EventBus.getDefault().post(new HidePopEntity());
                String szTitle = CMTool.HtmlText(news.newsTitle);
                String szUrl = Cmd.HttpWebUrl + "ZCT/PolicyDetail/" + news.base_Id;
                // showShare gets an Activity only when the adapter was built with one; any other
                // Context passes null.
                CMTool.showShare(szTitle, szUrl, szTitle, false, null, null,
                        m_Context instanceof Activity ? (Activity) m_Context : null, news.newsHotPicUrl);
            }
        });
    }
}
