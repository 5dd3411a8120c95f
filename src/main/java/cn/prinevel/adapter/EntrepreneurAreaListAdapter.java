/*
 * Binds a mixed list of three entity kinds into one row layout, choosing each row's name, picture,
 * info lines and contact target by runtime type. getView also works out what the "more" panel may
 * offer and captures it in click listeners. showMore builds the panel through MorePanel and wires
 * its buttons to m_listener. hideMore closes whatever panel m_content points at. m_content is the
 * state these methods share: opening a panel first closes the previous one, and rebinding a
 * recycled row drops a panel still attached to it.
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
import cn.prinevel.model.EntrepreneurAreaListEntity;
import cn.prinevel.model.EntrepreneurFinanceListEntity;
import cn.prinevel.model.EntrepreneurMoocsListEntity;
import cn.prinevel.utils.CMTool;
import cn.prinevel.utils.StringUtils;
import cn.prinevel.utils.ViewHolder;
import cn.prinevel.utils.imageutil.ImageLoaderUtil;

import java.util.List;

/**
 * 双创列表适配器, 三种数据共用一种行(list_item_enter_like):
 * 双创载体 EntrepreneurAreaListEntity、在线课堂 EntrepreneurMoocsListEntity、融资需求 EntrepreneurFinanceListEntity。
 * 每行: 图片、名称、类型、一行概况和地区 / 机构; szKey 不为空时名称里的关键字标红。
 * <p>
 * 行上的操作交给 listener(为 null 时行上没有操作):
 * 0 在线学习, obj 为课程(EntrepreneurMoocsListEntity);
 * 1 分享课程(界面的分享面板里可收藏), obj 为课程;
 * 2 联系课程机构, obj 为机构的用户 ID 字符串;
 * 3 联系发布者, obj 为用户 ID 字符串。
 * 0 和 1 只由课程行发出; 载体和融资需求的行只发 3。用户 ID 不是数字时不显示联系按钮。
 * <p>
 * 操作面板由适配器自己收起(不注册 EventBus, 界面不需要注销)。
 */
public class EntrepreneurAreaListAdapter extends BaseAdapter {
    private LayoutInflater m_listContainer;   //视图容器
    private List<?> m_listItems;              //数据集合
    private Context m_Context;
    private int m_itemViewResource;
    private MyApplication m_application;
    private ICustomListener m_listener;
    private String m_szKey;                   //搜索关键字, 标红显示
    /**
     * Stays set after the panel closes, so hideMore and MorePanel.detachFrom check its parent to
     * tell whether it is still shown.
     */
    private View m_content;                   //当前打开的操作面板

    public EntrepreneurAreaListAdapter(Context context, List<?> data, int resource,
                                       ICustomListener listener, String szKey) {
        m_Context = context;
        m_listContainer = LayoutInflater.from(context);
        m_listItems = data;
        m_itemViewResource = resource;
        // The application object must be MyApplication; it builds the sized picture URL in
        // getView.
        m_application = (MyApplication) context.getApplicationContext();
        m_listener = listener;
        m_szKey = szKey;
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
        // A recycled row may still carry the panel opened for the item it showed before. The panel
        // is removed before rebinding so it never covers another item.
        MorePanel.detachFrom(m_Context, m_content, convertView);
        final View row = convertView;

        ImageView m_image = ViewHolder.get(convertView, R.id.image);
        TextView m_textName = ViewHolder.get(convertView, R.id.text_name);
        TextView m_textType = ViewHolder.get(convertView, R.id.text_type);
        TextView m_textInfo = ViewHolder.get(convertView, R.id.text_info);
        TextView m_textAddress = ViewHolder.get(convertView, R.id.text_address);
        TextView m_textAction = ViewHolder.get(convertView, R.id.text_action);
        ImageView m_imageMore = ViewHolder.get(convertView, R.id.image_more);

        final Object item = m_listItems.get(position);
        String szName = "";
        String szPic = "";
        // 联系按钮的回调代码和用户 ID, 没有可联系的人时 szContactId 为 null
        int nContactCode = 3;
        String szContactId = null;
        // Reset on every bind, because a recycled view may last have shown a course with the learn
        // button enabled.
        m_textAction.setVisibility(View.GONE);
        m_textAction.setOnClickListener(null);

        if (item instanceof EntrepreneurMoocsListEntity) {
            final EntrepreneurMoocsListEntity mooc = (EntrepreneurMoocsListEntity) item;
            szName = mooc.title;
            szPic = mooc.pics;
            m_textType.setText("课程分类：" + orNone(mooc.moocType));
            // typeCost 1 shows free, 2 shows charged plus the fee standard, and any other value
            // shows that no fee is known.
            if (mooc.typeCost == 1) {
                m_textInfo.setText("免费");
            } else if (mooc.typeCost == 2) {
                m_textInfo.setText("收费：" + orNone(mooc.tollStandard));
            } else {
                m_textInfo.setText("费用：暂无");
            }
            m_textAddress.setText("机构：" + orNone(mooc.agencyName));
            // 课程网址前缀为空时不能在线学习
            if (m_listener != null && !StringUtils.isEmpty(mooc.moocUrl)) {
                m_textAction.setVisibility(View.VISIBLE);
                m_textAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closes any open panel at once before handing the course to the listener
                        // as code 0.
                        hideMore(true);
                        m_listener.onCustomListener(0, mooc, position);
                    }
                });
            }
            // The organisation's user ID wins over the publisher's. If orgUserId is numeric, the
            // code becomes 2; if only userId is numeric, the code stays 3.
            if (CMTool.isInteger(mooc.orgUserId)) {
                nContactCode = 2;
                szContactId = mooc.orgUserId;
            } else if (CMTool.isInteger(mooc.userId)) {
                szContactId = mooc.userId;
            }
        } else if (item instanceof EntrepreneurFinanceListEntity) {
            EntrepreneurFinanceListEntity finance = (EntrepreneurFinanceListEntity) item;
            // An empty title falls back to baseName. An empty image falls back to the first entry
            // of picList.
            szName = StringUtils.isEmpty(finance.title) ? finance.baseName : finance.title;
            szPic = finance.image;
            if (StringUtils.isEmpty(szPic) && finance.picList != null && !finance.picList.isEmpty()) {
                szPic = finance.picList.get(0);
            }
            m_textType.setText("所属行业：" + orNone(finance.industry));
            m_textInfo.setText("融资金额：" + orNone(finance.scale) + "    融资轮次：" + orNone(finance.financeStep));
            // district is used only when m_szArea is empty. For example, province "江苏", city "南京",
            // empty area and district "鼓楼" give "地区：江苏 南京 鼓楼".
            m_textAddress.setText("地区：" + join(finance.province, finance.city,
                    StringUtils.isEmpty(finance.m_szArea) ? finance.district : finance.m_szArea));
            if (CMTool.isInteger(finance.m_szFromUid)) {
                szContactId = finance.m_szFromUid;
            } else if (finance.id_Creator > 0) {
                szContactId = String.valueOf(finance.id_Creator);
            }
        } else if (item instanceof EntrepreneurAreaListEntity) {
            EntrepreneurAreaListEntity area = (EntrepreneurAreaListEntity) item;
            // Each firstOf takes the first non-empty candidate, so the m_-prefixed fields override
            // the plain ones. It yields "" when all candidates are empty.
            szName = firstOf(area.m_szSpaceName, area.baseName,
                    area.cdSpace == null ? null : area.cdSpace.base_Name);
            szPic = firstOf(area.m_szSpacePicture, area.image,
                    area.m_logoList == null || area.m_logoList.isEmpty() ? null : area.m_logoList.get(0));
            m_textType.setText("空间类型：" + orNone(firstOf(area.m_szSpaceType, area.spaceType)));
            m_textInfo.setText("空间面积：" + orNone(firstOf(area.m_szSpaceSize, area.spaceSize)));
            String szArea = join(firstOf(area.m_szProvince, area.province), firstOf(area.m_szCity, area.city),
                    firstOf(area.m_szArea, area.district));
            // When no region part is known, join returns "暂无". The street address then replaces
            // that placeholder instead of being appended after it.
            if (!StringUtils.isEmpty(area.m_szAddress)) {
                szArea = "暂无".equals(szArea) ? area.m_szAddress : szArea + " " + area.m_szAddress;
            }
            m_textAddress.setText("地址：" + szArea);
            if (CMTool.isInteger(area.m_szUid)) {
                szContactId = area.m_szUid;
            } else if (area.m_ulUserId > 0) {
                szContactId = String.valueOf(area.m_ulUserId);
            }
        }

        // A null name becomes "" so that replace and Html.fromHtml get a string.
        szName = szName == null ? "" : szName;
        if (!StringUtils.isEmpty(m_szKey)) {
            // Every occurrence of the key is wrapped in CMTool.SetRedText's output, and the whole
            // name is then parsed as HTML.
            szName = szName.replace(m_szKey, CMTool.SetRedText(m_szKey));
        }
        m_textName.setText(Html.fromHtml(szName));
        // The picture URL is requested at 100 x 75 dp, converted to pixels.
        ImageLoaderUtil.defaultImage(m_image, m_application.GetUrlImage(szPic, CMTool.dip2px(100), CMTool.dip2px(75)));

        // 课程行总有分享; 其他行只有联系, 没有可联系的人时不显示"更多"
        final boolean bMooc = item instanceof EntrepreneurMoocsListEntity;
        // Copies into final locals so the anonymous listener can capture them.
        final int nCode = nContactCode;
        final String szId = szContactId;
        // "More" appears only with a listener and something to offer: course rows always have
        // share, other rows need a numeric contact ID.
        if (m_listener != null && (bMooc || szId != null)) {
            m_imageMore.setVisibility(View.VISIBLE);
            m_imageMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is replaced on every bind, so a recycled row opens the panel
                    // for its current item.
                    showMore(row, item, bMooc, nCode, szId, position);
                }
            });
        } else {
            m_imageMore.setVisibility(View.GONE);
            m_imageMore.setOnClickListener(null);
        }
        return convertView;
    }

    /**
     * A null or empty value shows as "暂无".
     */
    private static String orNone(String sz) {
        return StringUtils.isEmpty(sz) ? "暂无" : sz;
    }

    /**
     * Returns "" rather than null when every value is empty, so callers can pass the result to
     * orNone or join directly.
     */
    private static String firstOf(String... values) {
        for (String sz : values) {
            if (!StringUtils.isEmpty(sz)) {
                return sz;
            }
        }
        return "";
    }

    /** 有的部分以空格相连, 都没有时为 "暂无" */
    private static String join(String... values) {
        StringBuilder sb = new StringBuilder();
        for (String sz : values) {
            if (!StringUtils.isEmpty(sz)) {
                if (sb.length() > 0) {
                    sb.append(' ');
                }
                sb.append(sz);
            }
        }
        return sb.length() == 0 ? "暂无" : sb.toString();
    }

    /**
     * bFast removes the panel at once, used before opening another panel or starting a course.
     * Otherwise the panel slides out.
     */
    private void hideMore(boolean bFast) {
        if (m_content == null || m_content.getParent() == null) {
            return;
        }
        if (bFast) {
            CMTool.hideToolsFast(m_Context, m_content);
        } else {
            CMTool.hideTools(m_Context, m_content);
        }
    }

    // 显示更多: 联系(2/3), 课程另有分享(1)
    private void showMore(View row, final Object item, boolean bMooc, final int nContactCode,
                          final String szContactId, final int position) {
        // Closes the previous panel first so this adapter has at most one panel attached.
        hideMore(true);
        m_content = MorePanel.show(m_Context, m_listContainer, row);
        // Replaces the listener MorePanel.show put on layout_none, which only posts HidePopEntity.
        // This adapter does not subscribe to that event, so it closes its own panel directly.
        m_content.findViewById(R.id.layout_none).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideMore(false);
            }
        });
        TextView textContact = ViewHolder.get(m_content, R.id.text_contact);
        TextView textShare = ViewHolder.get(m_content, R.id.text_collect);

        // The panel is inflated fresh on each open, so hiding a button here never carries over to
        // the next panel.
        if (szContactId == null) {
            textContact.setVisibility(View.GONE);
        } else {
            // Code 2 is labelled as contacting the organisation, and any other code as contacting
            // the user. The code goes to the listener unchanged.
            textContact.setText(nContactCode == 2 ? "联系机构" : "联系我");
            textContact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideMore(false);
                    m_listener.onCustomListener(nContactCode, szContactId, position);
                }
            });
        }

        // Only course rows get the share button. It reports code 1 with the course itself as obj.
        if (bMooc) {
            textShare.setText("分享");
            textShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideMore(false);
                    m_listener.onCustomListener(1, item, position);
                }
            });
        } else {
            textShare.setVisibility(View.GONE);
        }
    }
}
