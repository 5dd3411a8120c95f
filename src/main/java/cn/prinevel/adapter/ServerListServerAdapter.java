/*
 * Adapts ServerListEntity items for a list view, one row per service product with a scaled image,
 * an HTML-rendered name, a kind label from getKind, an organization name with a fallback, and a
 * price. Two public constructors lead to one private constructor. The listener form gives each row
 * a more panel, and the home form gives none. hasMore decides that choice, and it also decides
 * whether the adapter registers with EventBus. The more panel holds contact and collect actions.
 * Each action posts HidePopEntity and then hands the entity and position to the listener.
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
import cn.prinevel.model.ServerListEntity;
import cn.prinevel.utils.CMTool;
import cn.prinevel.utils.StringUtils;
import cn.prinevel.utils.ViewHolder;
import cn.prinevel.utils.imageutil.ImageLoaderUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 服务产品列表适配器。每行: 图片、名称、服务类型、服务机构(名称和机构里的搜索关键字已由界面标红)、价格。
 * 带 listener 的列表每行有"更多"面板: 联系我 → onCustomListener(3, 该行的 ServerListEntity, position),
 * 收藏 → onCustomListener(4, 该行的 ServerListEntity, position); 这种列表构造时注册 EventBus
 * (HidePopEntity 收起面板), 界面销毁时须调用 unregistEventBus。
 * 首页用 (context, data, resource, true): 只展示, 没有"更多"面板, 也不注册 EventBus。
 */
public class ServerListServerAdapter extends BaseAdapter {
    private LayoutInflater m_listContainer;       //视图容器
    private List<ServerListEntity> m_listItems;   //数据集合
    private Context m_Context;
    private int m_itemViewResource;
    /**
     * Obtained from the application Context; used to build sized image URLs.
     */
    private MyApplication m_application;
    /**
     * Null for the home constructor; showMore dereferences it, which is only reached when hasMore
     * is true.
     */
    private ICustomListener m_listener;
    private boolean m_bHome;                      //首页展示: 没有"更多"
    /**
     * Holds the latest panel from showMore; null until one is opened.
     */
    private View m_content;                       //当前打开的操作面板

    public ServerListServerAdapter(Context context, List<ServerListEntity> data, int resource, ICustomListener listener) {
        // bHome is false here, so whether rows get a more panel depends only on listener being
        // non-null.
        this(context, data, resource, false, listener);
    }

    public ServerListServerAdapter(Context context, List<ServerListEntity> data, int resource, boolean bHome) {
        // Listener is null here, so hasMore is false whatever bHome is, and the adapter never
        // registers with EventBus.
        this(context, data, resource, bHome, null);
    }

    private ServerListServerAdapter(Context context, List<ServerListEntity> data, int resource, boolean bHome,
                                    ICustomListener listener) {
        m_Context = context;
        m_listContainer = LayoutInflater.from(context);
        m_listItems = data;
        m_itemViewResource = resource;
        // The cast requires the app's Application class to be MyApplication; any other class
        // throws ClassCastException here.
        m_application = (MyApplication) context.getApplicationContext();
        m_bHome = bHome;
        m_listener = listener;
        // Only adapters with a more panel subscribe; home-page adapters never register.
        if (hasMore() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /** 行上是否有"更多"面板: 首页没有, 没给 listener 也没有(面板的操作都交给界面) */
    private boolean hasMore() {
        // Example: listener form with a listener gives true; home form gives false because
        // listener is null.
        return !m_bHome && m_listener != null;
    }

    /**
     * Registered only when hasMore is true, so home-page adapters never receive the event.
     */
    @Subscribe
    public void onEventMainThread(HidePopEntity model) {
        MorePanel.hide(m_Context, m_content, model);
    }

    public void unregistEventBus() {
        // The guard makes the call a no-op for adapters that never registered, such as the
        // home-page form.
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
        // Ids are positions and shift when items move.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = m_listContainer.inflate(m_itemViewResource, null);
        }
        // Runs before rebinding so MorePanel gets the open panel together with the row being
        // reused.
        MorePanel.detachFrom(m_Context, m_content, convertView);
        final View row = convertView;

        ImageView m_image = ViewHolder.get(convertView, R.id.image);
        TextView m_textName = ViewHolder.get(convertView, R.id.text_name);
        TextView m_textType = ViewHolder.get(convertView, R.id.text_type);
        TextView m_textCompany = ViewHolder.get(convertView, R.id.text_company);
        TextView m_textPrice = ViewHolder.get(convertView, R.id.text_price);
        ImageView m_imageMore = ViewHolder.get(convertView, R.id.image_more);

        final ServerListEntity entity = m_listItems.get(position);

        // The image URL is requested at 80 by 60 dp, converted to pixels for the device density.
        String szPic = m_application.GetUrlImage(entity.image, CMTool.dip2px(80), CMTool.dip2px(60));
        ImageLoaderUtil.defaultImage(m_image, szPic);

        m_textName.setText(Html.fromHtml(entity.base_Name == null ? "" : entity.base_Name));
        m_textType.setText("服务类型：" + getKind(entity));

        // 机构名优先用 agencyName, 没有时用所属机构的名称
        String szCompany = entity.agencyName;
        // Falls back to the organization's own name only when agencyName is null or empty and the
        // organization is present.
        if (StringUtils.isEmpty(szCompany) && entity.sysAuthentication != null) {
            szCompany = entity.sysAuthentication.base_Name;
        }
        // The whole label goes through Html.fromHtml so markup in the organization name is
        // rendered; with no name at all it shows 暂无.
        m_textCompany.setText(Html.fromHtml("服务机构：" + (StringUtils.isEmpty(szCompany) ? "暂无" : szCompany)));

        // 价格为 0 时是面议, 如 1200.50 显示 ¥1200.5
        if (entity.price > 0) {
            m_textPrice.setText("¥" + CMTool.subZeroAndDot(entity.price));
        } else {
            m_textPrice.setText("面议");
        }

        // Evaluated per bind, so a recycled row always has its more button state matching this
        // adapter's mode.
        if (hasMore()) {
            m_imageMore.setVisibility(View.VISIBLE);
            m_imageMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMore(row, entity, position);
                }
            });
        } else {
            m_imageMore.setVisibility(View.GONE);
            m_imageMore.setOnClickListener(null);
        }
        return convertView;
    }

    /** 一级类型, 有二级类型时接在后面, 如 "知识产权-专利代理"; 都没有时为 "暂无" */
    private static String getKind(ServerListEntity entity) {
        // A missing kind object counts the same as an empty name. For example, first 知识产权 and no
        // second gives 知识产权, and no first but a second 专利代理 gives 专利代理.
        String szFirst = entity.kindFirst == null ? "" : entity.kindFirst.base_Name;
        String szSecond = entity.kindSecond == null ? "" : entity.kindSecond.base_Name;
        if (StringUtils.isEmpty(szFirst)) {
            return StringUtils.isEmpty(szSecond) ? "暂无" : szSecond;
        }
        return StringUtils.isEmpty(szSecond) ? szFirst : szFirst + "-" + szSecond;
    }

    // 显示更多: 联系我 / 收藏, 都交给界面处理(界面负责登录检查)
    private void showMore(View row, final ServerListEntity entity, final int position) {
        // Replaces m_content with the new panel so hide and detach act on it.
        m_content = MorePanel.show(m_Context, m_listContainer, row);
        TextView textContact = ViewHolder.get(m_content, R.id.text_contact);
        TextView textCollect = ViewHolder.get(m_content, R.id.text_collect);
        textContact.setText("联系我");
        // Only the string "1" counts as collected; null or any other value shows 收藏.
        textCollect.setText("1".equals(entity.isCollection) ? "已收藏" : "收藏");

        textContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The hide event is posted before the callback, so the panel is closed whatever
                // the listener then does.
                EventBus.getDefault().post(new HidePopEntity());
                // Code 3 is the contact action; the listener is non-null here because showMore is
                // only wired up when hasMore is true.
                m_listener.onCustomListener(3, entity, position);
            }
        });
        textCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new HidePopEntity());
                // Code 4 is the collect action; the listener must refresh isCollection for the
                // label to change on the next opening.
                m_listener.onCustomListener(4, entity, position);
            }
        });
    }
}
