/*
 * Adapts full-text search results (ImsNewsWebDatas) for a list view using a meeting-style row
 * layout. Each row shows the title as HTML, an update date parsed from UpdateTime, and an image
 * loaded at 120 by 80 dp. The layout's price and countdown views are hidden on every bind. The
 * rows have no action panel. The constructor does not register with EventBus, and unregistEventBus
 * only unregisters if something else registered this adapter.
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
import cn.prinevel.model.ImsNewsWebDatas;
import cn.prinevel.utils.CMTool;
import cn.prinevel.utils.StringUtils;
import cn.prinevel.utils.ViewHolder;
import cn.prinevel.utils.imageutil.ImageLoaderUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 全文检索结果列表(服务产品、双创环境、大型仪器、双创人才、双创展示、金融产品的搜索):
 * 每行显示标题(界面已把关键字标红, 按 HTML 显示)、更新日期和图片。
 * 行布局沿用会议行(list_meeting_item), 价格和倒计时不用, 隐藏。
 */
public class ServerSearchAdapter extends BaseAdapter {
    private LayoutInflater m_listContainer;     //视图容器
    private List<ImsNewsWebDatas> m_listItems;  //数据集合
    private Context m_Context;
    /**
     * Application cast; construction fails with ClassCastException if the Application is not
     * MyApplication.
     */
    private MyApplication m_application;
    /**
     * Must name a layout containing the meeting-row ids looked up in getView.
     */
    private int m_itemViewResource;

    public ServerSearchAdapter(Context context, List<ImsNewsWebDatas> data, int resource) {
        m_Context = context;
        m_listContainer = LayoutInflater.from(context);
        m_listItems = data;
        m_application = (MyApplication) context.getApplicationContext();
        // The list is kept by reference; the caller's later changes appear after a refresh.
        m_itemViewResource = resource;
    }

    /**
     * 界面销毁时调用。本适配器的行没有操作面板, 不订阅 EventBus;
     * 这里只在已注册时注销, 所以调用总是安全的。
     */
    public void unregistEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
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
        // Ids are positions and shift when results change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with no parent, so root layout params from the row resource are not
            // applied.
            convertView = m_listContainer.inflate(m_itemViewResource, null);
        }
        TextView m_textName = ViewHolder.get(convertView, R.id.text_meeting_title);
        TextView m_textTime = ViewHolder.get(convertView, R.id.text_address_time);
        TextView m_textDownTime = ViewHolder.get(convertView, R.id.text_downtime);
        TextView m_textPrice = ViewHolder.get(convertView, R.id.text_price);
        ImageView m_imageIcon = ViewHolder.get(convertView, R.id.image_meeting);

        // 搜索结果没有价格和报名截止时间
        m_textPrice.setVisibility(View.GONE);
        m_textDownTime.setVisibility(View.GONE);

        ImsNewsWebDatas model = m_listItems.get(position);
        // A null Name becomes an empty string so a recycled row loses its old title.
        m_textName.setText(Html.fromHtml(model.Name == null ? "" : model.Name));

        // UpdateTime 形如 "/Date(1500000000000)/"; 不能识别时不显示
        long ulTime = StringUtils.isEmpty(model.UpdateTime) ? 0 : CMTool.getFormatedTimes(model.UpdateTime);
        // Any result of 0 or less leaves the date empty instead of formatting an invalid time.
        m_textTime.setText(ulTime > 0 ? CMTool.getNewsFormatedTimeNo(ulTime) : "");

        // 地址为空时显示默认图, 复用的行也不会留下上一条的图片
        String szPic = m_application.GetUrlImage(model.ImagePath, CMTool.dip2px(120), CMTool.dip2px(80));
        // Requested at 120 by 80 dp, larger than the 80 by 60 dp used in the product and
        // organization lists.
        ImageLoaderUtil.defaultImage(m_imageIcon, szPic);
        return convertView;
    }
}
