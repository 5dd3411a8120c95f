/*
 * Adapts ServerOrgEntity items for a list view, one row per organization. Each row shows an
 * optional check box, a scaled image, the HTML-rendered name, the main business and an area string
 * joined by getArea. Tapping the check box flips the entity's isCheck field in the shared data
 * list, redraws the box and reports code 5 to the listener. The more button opens a MorePanel
 * panel whose contact and collect entries post HidePopEntity and then report codes 3 and 4. The
 * adapter always registers with EventBus, and the open panel is tracked in m_content for getView
 * and the event handler.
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
import cn.prinevel.interfaces.ICustomListener;
import cn.prinevel.model.HidePopEntity;
import cn.prinevel.model.ServerOrgEntity;
import cn.prinevel.utils.CMTool;
import cn.prinevel.utils.StringUtils;
import cn.prinevel.utils.ViewHolder;
import cn.prinevel.utils.imageutil.ImageLoaderUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 服务机构列表适配器。每行: 勾选框(bShowCheck 为 true 时)、图片、机构名称(搜索关键字已由界面标红)、主营业务、地域。
 * 点勾选框切换该机构的 isCheck 并回调 onCustomListener(5, 机构, position), 界面据此显示或隐藏发送按钮。
 * "更多"面板: 联系我 → (3, 机构, position), 收藏 → (4, 机构, position)。
 * 构造时注册 EventBus(HidePopEntity 收起面板), 界面销毁时须调用 unregisterEventBus。
 */
public class ServerListServerOrgAdapter extends BaseAdapter {
    private LayoutInflater m_listContainer;      //视图容器
    private List<ServerOrgEntity> m_listItems;   //数据集合
    private Context m_Context;
    private int m_itemViewResource;
    private MyApplication m_application;
    /**
     * Fixed at construction; when false the check box is hidden on every row.
     */
    private boolean m_bShowCheck;                //是否可勾选
    /**
     * May be null; then the more button is hidden and check taps are not reported.
     */
    private ICustomListener m_listener;
    /**
     * Latest panel from showMore; null until the first more tap.
     */
    private View m_content;                      //当前打开的操作面板

    public ServerListServerOrgAdapter(Context context, List<ServerOrgEntity> data, int resource,
                                      boolean bShowCheck, ICustomListener listener) {
        m_Context = context;
        m_listContainer = LayoutInflater.from(context);
        m_listItems = data;
        m_itemViewResource = resource;
        m_application = (MyApplication) context.getApplicationContext();
        m_bShowCheck = bShowCheck;
        m_listener = listener;
        // Registration happens for every instance and stays until unregisterEventBus is called.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe
    public void onEventMainThread(HidePopEntity model) {
        MorePanel.hide(m_Context, m_content, model);
    }

    public void unregisterEventBus() {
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
        // Ids are positions, so they change with list order.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = m_listContainer.inflate(m_itemViewResource, null);
        }
        // Called before rebinding so MorePanel sees the open panel and the reused row together.
        MorePanel.detachFrom(m_Context, m_content, convertView);
        final View row = convertView;

        // Final so the check listener can redraw this same view after toggling.
        final ImageView m_imageCheck = ViewHolder.get(convertView, R.id.image_check);
        ImageView m_image = ViewHolder.get(convertView, R.id.image);
        TextView m_textName = ViewHolder.get(convertView, R.id.text_name);
        TextView m_textType = ViewHolder.get(convertView, R.id.text_type);
        TextView m_textCompany = ViewHolder.get(convertView, R.id.text_company);
        TextView m_textPrice = ViewHolder.get(convertView, R.id.text_price);
        ImageView m_imageMore = ViewHolder.get(convertView, R.id.image_more);

        final ServerOrgEntity entity = m_listItems.get(position);

        // 勾选状态每次都按 isCheck 画, 复用的行不会留下上一条的勾
        if (m_bShowCheck) {
            m_imageCheck.setVisibility(View.VISIBLE);
            setCheck(m_imageCheck, entity.isCheck);
            m_imageCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Mutates the entity inside the caller's list, so the caller can read every
                    // row's isCheck directly; the value survives scrolling because getView redraws
                    // from it.
                    entity.isCheck = !entity.isCheck;
                    setCheck(m_imageCheck, entity.isCheck);
                    if (m_listener != null) {
                        // Code 5 is sent after the state flip, so the listener sees the new
                        // isCheck value.
                        m_listener.onCustomListener(5, entity, position);
                    }
                }
            });
        } else {
            m_imageCheck.setVisibility(View.GONE);
            // Clearing the handler stops a hidden check box in a recycled row from toggling an
            // earlier entity.
            m_imageCheck.setOnClickListener(null);
        }

        // Image URL requested at 80 by 60 dp in device pixels.
        String szPic = m_application.GetUrlImage(entity.image, CMTool.dip2px(80), CMTool.dip2px(60));
        ImageLoaderUtil.defaultImage(m_image, szPic);

        m_textName.setText(Html.fromHtml(entity.base_Name == null ? "" : entity.base_Name));
        // 主营业务为空时只显示"主营："
        if (StringUtils.isEmpty(entity.org_ScopeBussiness)) {
            m_textType.setText("主营：");
        } else {
            // Example: 软件开发 is shown as 主营：软件开发等.
            m_textType.setText("主营：" + entity.org_ScopeBussiness + "等");
        }
        m_textCompany.setText("地域：" + getArea(entity));
        // The price view from the shared row layout is unused for organizations and is hidden on
        // every bind.
        m_textPrice.setVisibility(View.GONE);

        // The click handler below is set even when the button is hidden; a GONE view receives no
        // taps, so showMore only runs when a listener is present.
        m_imageMore.setVisibility(m_listener == null ? View.GONE : View.VISIBLE);
        m_imageMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMore(row, entity, position);
            }
        });
        return convertView;
    }

    private static void setCheck(ImageView imageView, boolean bCheck) {
        // Both the selected state and the drawable are set, so a selector in the layout and the
        // explicit image agree.
        imageView.setSelected(bCheck);
        imageView.setImageResource(bCheck ? R.drawable.ssdk_oks_classic_check_checked
                : R.drawable.ssdk_oks_classic_check_default);
    }

    /** 省、市、区(县)中有的部分以空格相连, 如 "江苏省 苏州市 太仓市"; 都没有时为 "暂无" */
    private static String getArea(ServerOrgEntity entity) {
        // Empty parts are skipped without leaving double spaces; example: province 江苏省, no city,
        // district 太仓市 gives 江苏省 太仓市.
        StringBuilder sb = new StringBuilder();
        for (String sz : new String[]{entity.m_szProvince, entity.m_szCity, entity.m_szDistrict}) {
            if (!StringUtils.isEmpty(sz)) {
                if (sb.length() > 0) {
                    sb.append(' ');
                }
                sb.append(sz);
            }
        }
        return sb.length() == 0 ? "暂无" : sb.toString();
    }

    // 显示更多: 联系我 / 收藏, 交给界面处理(界面负责登录检查)
    private void showMore(View row, final ServerOrgEntity entity, final int position) {
        // The returned panel becomes m_content, replacing any earlier one.
        m_content = MorePanel.show(m_Context, m_listContainer, row);
        TextView textContact = ViewHolder.get(m_content, R.id.text_contact);
        TextView textCollect = ViewHolder.get(m_content, R.id.text_collect);
        textContact.setText("联系我");
        // Only the string "1" shows 已收藏; anything else, including null, shows 收藏.
        textCollect.setText("1".equals(entity.m_nIsCollection) ? "已收藏" : "收藏");

        textContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posted before the callback so the panel closes before the listener acts.
                EventBus.getDefault().post(new HidePopEntity());
                // Code 3 is contact; the listener is non-null here because the button is only
                // visible with a listener.
                m_listener.onCustomListener(3, entity, position);
            }
        });
        textCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new HidePopEntity());
                // Code 4 is collect; the label refreshes only when the panel is opened again after
                // m_nIsCollection changes.
                m_listener.onCustomListener(4, entity, position);
            }
        });
    }
}
