/*
 * Shows ImsNewsWebDatas items in meeting-style rows: an HTML-rendered name, a time line derived
 * from UpdateTime, and an image or a placeholder. The price and countdown views are hidden on
 * every bind. The constructor registers the adapter on the default EventBus, and HidePopEntity
 * events hide m_content through CMTool, using the fast variant when the id is "-1".
 * unregistEventBus must be called when the owner is finished; until then the bus keeps a reference
 * to the adapter.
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
import cn.prinevel.utils.StringUtils;
import cn.prinevel.utils.ViewHolder;
import cn.prinevel.utils.imageutil.ImageLoaderUtil;

import java.util.List;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 新闻列表适配器
 */
public class MeetingSearchAdapter extends BaseAdapter {
    private LayoutInflater m_listContainer;           //视图容
    private List<ImsNewsWebDatas> m_listItems;    //数据集合
    private Context m_Context;
    private MyApplication m_application;
    private int m_itemViewResource;

    private View m_content;

    /**
     * 实例化Adapter
     *
     * @param context
     * @param data
     * @param resource
     */
    public MeetingSearchAdapter(BaseActivity context, List<ImsNewsWebDatas> data, int resource) {
        this.m_Context = context;
        m_listContainer = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        m_listItems = data;
        m_application = (MyApplication) context.getApplication();
        m_itemViewResource = resource;

        // The isRegistered check avoids registering twice, which EventBus rejects by throwing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe
    public void onEventMainThread(HidePopEntity model) {
        // Only acts when a content view is set and still attached to a parent.
        if (m_content != null && m_content.getParent() != null) {
            if ("-1".equals(model.getId())) {
                CMTool.hideToolsFast(m_Context, m_content);
            } else
                CMTool.hideTools(m_Context, m_content);
        }
    }

    /**
     * Counterpart of the registration done in the constructor.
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
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        //自定义视图
        if (convertView == null) {
           convertView = m_listContainer.inflate(m_itemViewResource, null);
        }
        TextView m_textMeetingName = ViewHolder.get(convertView, R.id.text_meeting_title);
        TextView m_textAddressTime = ViewHolder.get(convertView, R.id.text_address_time);
        TextView m_textDownTime = ViewHolder.get(convertView, R.id.text_downtime);
        ImageView m_imageMeeting = ViewHolder.get(convertView, R.id.image_meeting);
        TextView m_textPrice = ViewHolder.get(convertView, R.id.text_price);
        // Both views are hidden on every bind, so they never appear in this list even on recycled
        // rows.
        m_textPrice.setVisibility(View.GONE);
        m_textDownTime.setVisibility(View.GONE);
        ImsNewsWebDatas imsMeeting = m_listItems.get(position);
        m_textMeetingName.setText(Html.fromHtml(imsMeeting.Name));
        if(!StringUtils.isEmpty(imsMeeting.UpdateTime)){
            // Every non-digit is stripped and the rest parsed as a long; e.g. "/Date(1234567890)/"
            // becomes 1234567890 before formatting. A non-empty value with no digits leaves "",
            // and parseLong then throws NumberFormatException.
            String regEx="[^0-9]";
            Pattern p = Pattern.compile(regEx);
            String s = p.matcher(imsMeeting.UpdateTime).replaceAll("").trim();
            long l = Long.parseLong(s);
            String sz = String.format("%s",CMTool.getNewsFormatedTimeNo(l));
            m_textAddressTime.setText(sz);
        } else {
            m_textAddressTime.setText("");
        }
        if (!TextUtils.isEmpty(imsMeeting.ImagePath))
             ImageLoaderUtil.defaultImage(m_imageMeeting, imsMeeting.ImagePath);
        else{
            m_imageMeeting.setImageResource(R.mipmap.image_load);
        }
        return convertView;
    }
}
