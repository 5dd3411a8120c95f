/*
 * Shows search hits as expert rows, each with an avatar and an HTML-rendered name, caching the
 * looked-up views in a holder kept in each row's tag. The adapter also subscribes to EventBus for
 * HidePopEntity and hides the view held in content while it is attached. It posts such an event on
 * every bind. unregistEventbus releases the subscription when the owner is finished.
 */
package cn.prinevel.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.prinevel.MyApplication;
import cn.prinevel.R;
import cn.prinevel.common.base.BaseActivity;
import cn.prinevel.model.HidePopEntity;
import cn.prinevel.model.ImsNewsWebDatas;
import cn.prinevel.utils.CMTool;
import cn.prinevel.utils.imageutil.ImageLoaderUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ExpertSearchAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater listContainer;
    /**
     * Public, so callers can read or mutate the backing list directly; changes appear only after
     * notifyDataSetChanged.
     */
    public List<ImsNewsWebDatas> m_data;
    private MyApplication m_application;
    private View content;

    public ExpertSearchAdapter(BaseActivity context,
                               List<ImsNewsWebDatas> data) {

        mContext = context;
        listContainer = LayoutInflater.from(mContext);
        EventBus.getDefault().register(this);
        this.m_data = data;
        m_application = (MyApplication) ((BaseActivity) mContext)
                .getApplication();
        // The unconditional register call above has already run, so this check finds the adapter
        // registered and skips its branch.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Subscribe()
    public void onEventMainThread(HidePopEntity model) {
        // As in the other adapter, an id of "-1" selects the fast hide and any other id selects
        // the animated one.
        if (content != null && content.getParent() != null)
            if ("-1".equals(model.getId()))
                CMTool.hideToolsFast(mContext, content);
            else
                CMTool.hideTools(mContext, content);
    }

    public void unregistEventbus() {
        EventBus.getDefault().unregister(this);
    }

    public int getCount() {
        return m_data.size();
    }

    /**
     * Returns the entity at the position, and the item id is simply the position.
     */
    public Object getItem(int arg0) {
        return m_data.get(arg0);
    }

    public long getItemId(int arg0) {
        return arg0;
    }

    public View getView(final int position, View convertView, ViewGroup arg2) {

        ViewHolder holder;
        // Views are looked up only when a row is first inflated; recycled rows take the cached
        // holder from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = listContainer.inflate(R.layout.item_expertsearch, null);
            holder.m_textName = (TextView) convertView
                    .findViewById(R.id.text_name);
            holder.m_headerview = (ImageView) convertView
                    .findViewById(R.id.img_expert_header);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final ImsNewsWebDatas expertInfo = m_data.get(position);

        // Posting here closes any open panel whenever a row is bound.
        EventBus.getDefault().post(new HidePopEntity());

        // 头像处理
        if (TextUtils.isEmpty(expertInfo.ImagePath)) {
            ImageLoaderUtil.setHeader(holder.m_headerview, 0L);
        } else {
            ImageLoaderUtil.defaultImage(holder.m_headerview,
                    expertInfo.ImagePath);
        }

        // Name is rendered as HTML so markup becomes styled text; null becomes an empty string.
        holder.m_textName.setText(Html
                .fromHtml(expertInfo.Name == null ? "" : expertInfo.Name));

        return convertView;
    }

    class ViewHolder {
        TextView m_textName;
        ImageView m_headerview;
    }

}
