/*
 * Adapts full-text search results (ImsNewsWebDatas) for a list view, one row per result showing
 * the title as HTML and an update date parsed from the UpdateTime string. The row layout is shared
 * with other lists, so the tag views and the favorite block are hidden on every bind. When
 * bShowMore is set, the more button opens a MorePanel action panel with a single share action. The
 * open panel is tracked in m_content, which getView and the HidePopEntity subscriber both pass to
 * MorePanel. Sharing posts HidePopEntity and then shares the item's detail page built from BaseId,
 * using ImagePath as the picture.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.prinevel.R;
import cn.prinevel.model.HidePopEntity;
import cn.prinevel.model.ImsNewsWebDatas;
import cn.prinevel.utils.CMTool;
import cn.prinevel.utils.Cmd;
import cn.prinevel.utils.StringUtils;
import cn.prinevel.utils.ViewHolder;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 通知公告 / 新闻资讯的全文检索结果: 每行显示标题(界面已把关键字标红, 按 HTML 显示)和更新日期。
 * bShowMore 为 true 时每行有"更多"按钮, 面板里可分享这条公告的网页。
 * 构造时注册 EventBus(HidePopEntity 收起面板), 界面销毁时须调用 unregistEventBus。
 */
public class NewsSearchWebAdapter extends BaseAdapter {
    private LayoutInflater m_listContainer;      //视图容器
    private List<ImsNewsWebDatas> m_listItems;   //数据集合
    private Context m_Context;
    private int m_itemViewResource;
    private boolean m_bShowMore;                 //是否显示"更多"(分享)
    /**
     * Set only in showMore; remains null until a more button is tapped, and always refers to the
     * latest panel.
     */
    private View m_content;                      //当前打开的操作面板

    public NewsSearchWebAdapter(Context context, List<ImsNewsWebDatas> data, int resource, boolean bShowMore) {
        m_Context = context;
        m_listContainer = LayoutInflater.from(context);
        m_listItems = data;
        m_itemViewResource = resource;
        m_bShowMore = bShowMore;
        // Guards against a second register of this instance; the registration is only undone by
        // unregistEventBus.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Default thread mode: the handler runs on the posting thread, which for the posts in this
     * class is the click-handling thread.
     */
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
        // Ids are positions, not result ids, so they are only stable while the list is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = m_listContainer.inflate(m_itemViewResource, null);
        }
        // Called before rebinding so MorePanel sees both the open panel and the row about to show
        // a different result.
        MorePanel.detachFrom(m_Context, m_content, convertView);
        // Captured as final so the more-button listener can open the panel anchored to this exact
        // row.
        final View row = convertView;

        TextView m_textName = ViewHolder.get(convertView, R.id.text_name);
        TextView m_textTime = ViewHolder.get(convertView, R.id.text_release_time);
        TextView tag1 = ViewHolder.get(convertView, R.id.tag1);
        TextView tag2 = ViewHolder.get(convertView, R.id.tag2);
        TextView tag3 = ViewHolder.get(convertView, R.id.tag3);
        LinearLayout layoutFavorite = ViewHolder.get(convertView, R.id.linear_add_comment);
        ImageView m_imageMore = ViewHolder.get(convertView, R.id.image_more);

        // 检索结果没有标签和收藏
        tag1.setVisibility(View.GONE);
        tag2.setVisibility(View.GONE);
        tag3.setVisibility(View.GONE);
        // These are reset on every bind; a recycled row from this adapter never shows them.
        layoutFavorite.setVisibility(View.GONE);

        final ImsNewsWebDatas model = m_listItems.get(position);
        // Html.fromHtml renders the title's markup; a null Name is replaced by an empty string
        // first.
        m_textName.setText(Html.fromHtml(model.Name == null ? "" : model.Name));
        // An empty UpdateTime skips parsing and yields 0; otherwise CMTool.getFormatedTimes
        // converts the string to a long.
        long ulTime = StringUtils.isEmpty(model.UpdateTime) ? 0 : CMTool.getFormatedTimes(model.UpdateTime);
        // Any value of 0 or less, from an empty or unparsed string, leaves the date blank instead
        // of formatting it.
        m_textTime.setText(ulTime > 0 ? CMTool.getNewsFormatedTimeNo(ulTime) : "");

        if (m_bShowMore) {
            m_imageMore.setVisibility(View.VISIBLE);
            m_imageMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rebound on every getView, so the captured row and model always belong to the
                    // current position.
                    showMore(row, model);
                }
            });
        } else {
            m_imageMore.setVisibility(View.GONE);
            // Removing the handler keeps a hidden button in a recycled row from running an old
            // showMore.
            m_imageMore.setOnClickListener(null);
        }
        return convertView;
    }

    // 显示更多: 分享
    private void showMore(View row, final ImsNewsWebDatas model) {
        // The returned panel view replaces m_content; its contact entry is hidden below, leaving
        // only the share entry.
        m_content = MorePanel.show(m_Context, m_listContainer, row);
        TextView textContact = ViewHolder.get(m_content, R.id.text_contact);
        TextView textShare = ViewHolder.get(m_content, R.id.text_collect);
        textContact.setVisibility(View.GONE);
        textShare.setText("分享");
        textShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event reaches this adapter's own handler too, so the panel is asked to hide
                // before the share sheet appears.
                EventBus.getDefault().post(new HidePopEntity());
                // 标题里可能带有关键字标红的标签, 分享纯文本
                String szTitle = CMTool.HtmlText(model.Name);
                // Same detail path as the notice list, keyed by BaseId; a null BaseId is
                // concatenated as text.
                String szUrl = Cmd.HttpWebUrl + "ZCT/PolicyDetail/" + model.BaseId;
                // A non-Activity Context results in a null Activity argument for showShare.
                CMTool.showShare(szTitle, szUrl, szTitle, false, null, null,
                        m_Context instanceof Activity ? (Activity) m_Context : null, model.ImagePath);
            }
        });
    }
}
