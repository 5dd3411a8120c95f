/*
 * Binds ImsMeeting items into rows, formatting location, start time, registration deadline, price
 * type and banner. Each text is reset on every bind because rows are recycled. Times pass through
 * CMTool.getFormatedTimes, and a result of 0 or less is treated as no time.
 */
package cn.prinevel.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.prinevel.MyApplication;
import cn.prinevel.R;
import cn.prinevel.model.ImsMeeting;
import cn.prinevel.utils.CMTool;
import cn.prinevel.utils.StringUtils;
import cn.prinevel.utils.ViewHolder;
import cn.prinevel.utils.imageutil.ImageLoaderUtil;

import java.util.List;

/**
 * 会议列表适配器。每行: 会议名称(搜索时关键字已由界面标红写进 m_szName)、地区 | 开始时间、
 * 报名倒计时(截止后显示红色"报名结束")、免费 / 收费和会议图片。
 */
public class MyMeetingListAdapter extends BaseAdapter {
    private LayoutInflater m_listContainer;   //视图容器
    private List<ImsMeeting> m_listItems;     //数据集合
    private Context m_Context;
    private int m_itemViewResource;
    private MyApplication m_application;

    public MyMeetingListAdapter(Context context, List<ImsMeeting> data, int resource) {
        m_Context = context;
        m_listContainer = LayoutInflater.from(context);
        m_listItems = data;
        m_itemViewResource = resource;
        // The application object must be MyApplication; it builds the banner URL.
        m_application = (MyApplication) context.getApplicationContext();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = m_listContainer.inflate(m_itemViewResource, null);
        }
        TextView m_textMeetingName = ViewHolder.get(convertView, R.id.text_meeting_title);
        TextView m_textAddressTime = ViewHolder.get(convertView, R.id.text_address_time);
        TextView m_textDownTime = ViewHolder.get(convertView, R.id.text_downtime);
        TextView m_textPrice = ViewHolder.get(convertView, R.id.text_price);
        ImageView m_imageMeeting = ViewHolder.get(convertView, R.id.image_meeting);
        CheckBox m_cbDelete = ViewHolder.get(convertView, R.id.cb_delete);
        // 删除勾选框只用于我的收藏
        m_cbDelete.setVisibility(View.GONE);

        ImsMeeting meeting = m_listItems.get(position);

        // 列表名称优先用 m_szName(搜索时界面把关键字标红写回这里), 没有时用 base_Name
        String szName = StringUtils.isEmpty(meeting.m_szName) ? meeting.base_Name : meeting.m_szName;
        // A null name becomes "" so Html.fromHtml gets a string.
        m_textMeetingName.setText(Html.fromHtml(szName == null ? "" : szName));

        // 地区: 省和市去掉"省""市"后相同(直辖市)时只显示一次
        String szProvince = meeting.province == null ? "" : meeting.province;
        String szCity = meeting.city == null ? "" : meeting.city;
        // Both sides drop "市", and the province also drops "省". "北京市" and "北京市" compare as "北京" =
        // "北京", so "北京市" shows once. "江苏省" and "南京市" compare as "江苏" ≠ "南京", giving "江苏省南京市".
        String szArea = szProvince.replace("省", "").replace("市", "").trim()
                .equals(szCity.replace("市", "").trim()) ? szProvince : szProvince + szCity;
        long ulStart = CMTool.getFormatedTimes(meeting.startTime);
        // With no usable start time, both the separator and the time are left out.
        if (ulStart > 0) {
            m_textAddressTime.setText(szArea + "|" + CMTool.getUnyearTime(ulStart));
        } else {
            m_textAddressTime.setText(szArea);
        }

        // 报名截止时间: 已过显示红色"报名结束", 否则绿色显示剩余时间; 没有截止时间不显示
        long ulOvertime = CMTool.getFormatedTimes(meeting.ticketOvertime);
        m_textDownTime.setVisibility(View.VISIBLE);
        if (ulOvertime <= 0) {
            m_textDownTime.setText("");
        } else if (CMTool.getCompareToTime(ulOvertime)) {
            m_textDownTime.setTextColor(m_Context.getResources().getColor(R.color.red));
            m_textDownTime.setText("报名结束");
        } else {
            m_textDownTime.setTextColor(m_Context.getResources().getColor(R.color.green));
            m_textDownTime.setText(CMTool.getDifferDayTime(ulOvertime));
        }

        // 1 免费, 2 收费, 其他不显示
        m_textPrice.setVisibility(View.VISIBLE);
        if (meeting.ticketPriceType == 1) {
            m_textPrice.setText("免费");
        } else if (meeting.ticketPriceType == 2) {
            m_textPrice.setText("收费");
        } else {
            m_textPrice.setText("");
        }

        // 图片为空时显示默认图
        String szPic = m_application.GetUrlImage(meeting.banner, CMTool.dip2px(120), CMTool.dip2px(80));
        ImageLoaderUtil.defaultImage(m_imageMeeting, szPic);
        return convertView;
    }
}
