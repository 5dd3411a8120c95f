/*
 * Shows ImsMeeting items as rows with an HTML-rendered title, a location-and-start-time line, a
 * price label and a banner image. The start time string is parsed with an English-locale pattern
 * into milliseconds and passed in seconds to CMTool.getUnyearTime; if parsing fails the line is
 * blanked. The province is shown alone when it matches the city once both lose their suffix
 * characters, and province plus city otherwise. The banner URL goes through
 * MyApplication.GetUrlImage with a 120 by 80 dp size converted to pixels.
 */
package cn.prinevel.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.prinevel.MyApplication;
import cn.prinevel.R;
import cn.prinevel.common.base.BaseActivity;
import cn.prinevel.model.ImsMeeting;
import cn.prinevel.utils.CMTool;
import cn.prinevel.utils.ViewHolder;
import cn.prinevel.utils.imageutil.ImageLoaderUtil;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * 会销首页适配器
 */
public class MainPageMeetingAdapter extends BaseAdapter {
    private LayoutInflater m_listContainer;           //视图容
    private List<ImsMeeting> m_listItems;    //数据集合
    private Context m_context;
    private int m_itemViewResource;
    private MyApplication m_application;

    public MainPageMeetingAdapter(Context mContext, List<ImsMeeting> data, int resource) {
        this.m_context = mContext;
        this.m_listContainer = LayoutInflater.from(mContext);    //创建视图容器并设置上下
        this.m_itemViewResource = resource;
        // The cast requires the context to be a BaseActivity; otherwise construction throws
        // ClassCastException.
        this.m_application = (MyApplication) ((BaseActivity) m_context).getApplication();
        m_listItems = data;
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
        // The list position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //自定义视图
        if (convertView == null) {
           convertView = m_listContainer.inflate(m_itemViewResource, null);
        }
        TextView m_textMeetingName = ViewHolder.get(convertView, R.id.text_meeting_title);
        TextView m_textAddressTime = ViewHolder.get(convertView, R.id.text_address_time);
        ImageView m_imageMeeting = ViewHolder.get(convertView, R.id.image_meeting);
        TextView m_textPrice = ViewHolder.get(convertView, R.id.text_price);
        ImsMeeting imsMeeting = m_listItems.get(position);
        // A null title is replaced by "" in the model object itself, so Html.fromHtml always gets
        // a string and the stored item keeps the change.
        imsMeeting.base_Name = null == imsMeeting.base_Name ? "" : imsMeeting.base_Name;
        m_textMeetingName.setText(Html.fromHtml(imsMeeting.base_Name));
        // The stripped names are used only for the equality test; the text shown uses the original
        // province and city. Both fields must be non-null, since this runs outside the try block.
        String province = imsMeeting.province.replace("省","").replace("市","").trim();
        String city = imsMeeting.city.replace("市","").trim();
        String time = imsMeeting.startTime;
        //按英文格式解析开始时间
        try {
            // Locale.ENGLISH lets English month names parse on any device language. h is the 1-12
            // hour and is paired with AM/PM.
            SimpleDateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy h:m:s a", Locale.ENGLISH);
            // parse returns a Date whose millisecond time is divided by 1000 below, so
            // getUnyearTime receives seconds.
            long milliSeconds = dateFormat.parse(time).getTime();
            if(province.equals(city)){
                m_textAddressTime.setText(imsMeeting.province+"|"+ CMTool.getUnyearTime(milliSeconds/1000));
            }else {
                m_textAddressTime.setText(imsMeeting.province+ imsMeeting.city+"|"+ CMTool.getUnyearTime(milliSeconds/1000));
            }
        } catch (Exception e) {
            e.printStackTrace();
            m_textAddressTime.setText("");
        }
        // Values other than 1 and 2 set no text, so the price view keeps whatever it showed
        // before.
        if(imsMeeting.ticketPriceType == 1){
            m_textPrice.setText("免费");
        }else if(imsMeeting.ticketPriceType ==2){
            m_textPrice.setText("收费");
        }
        // banner must be non-null; an empty or blank value shows the image_load placeholder
        // instead of loading.
        String szPic = imsMeeting.banner.trim();
        if(!"".equals(szPic)){
            String szSrcPic = m_application.GetUrlImage(szPic, CMTool.dip2px( 120), CMTool.dip2px(80));
            ImageLoaderUtil.defaultImage(m_imageMeeting, szSrcPic);
        }
        else{
            m_imageMeeting.setImageResource(R.mipmap.image_load);
        }
        return convertView;
    }
}
