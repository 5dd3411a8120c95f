/*
 * Shows home-search results: an HTML-rendered title, a time built from the digits in UpdateTime,
 * and an image that is hidden when there is no path. getNumbers removes every non-digit and parses
 * what remains as a long. The digit count then decides whether the value is divided by 1000 before
 * CMTool.getDateTime formats it. Rows are recycled, so every field is reset on each bind.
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
import cn.prinevel.model.ImsNewsWebDatas;
import cn.prinevel.utils.CMTool;
import cn.prinevel.utils.StringUtils;
import cn.prinevel.utils.ViewHolder;
import cn.prinevel.utils.imageutil.ImageLoaderUtil;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HomeSearchResultListAdapter extends BaseAdapter {
    private LayoutInflater m_listContainer;
    private int m_itemViewResource;
    private List<ImsNewsWebDatas> m_listItems;
    private MyApplication m_application;
    private Context m_context;

    public HomeSearchResultListAdapter(Context mContext, List<ImsNewsWebDatas> data, int resource) {
        m_context = mContext;
        m_listContainer = LayoutInflater.from(mContext);
        m_itemViewResource = resource;
        // The Context passed in must be a BaseActivity whose application is MyApplication, or this
        // cast throws.
        m_application = (MyApplication) ((BaseActivity) m_context).getApplication();
        m_listItems = data;
    }

    @Override
    public int getCount() {
        return this.m_listItems.size();
    }

    @Override
    public Object getItem(int arg0) {
        return m_listItems.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = m_listContainer.inflate(m_itemViewResource, null);
        }

        // 定义相应的UI以及布局
        TextView m_textName = ViewHolder.get(convertView, R.id.text_title);
        TextView view = ViewHolder.get(convertView, R.id.text_content);
        ImageView m_imageIcon = ViewHolder.get(convertView,
                R.id.image_icon);
        TextView m_textTime = ViewHolder.get(convertView, R.id.text_time);

        ImsNewsWebDatas model = m_listItems.get(position);

        if (StringUtils.isEmpty(model.Name)) {
            m_textName.setText("");
        } else {
            // Html.fromHtml turns markup in the name into styled text.
            m_textName.setText(Html.fromHtml(model.Name));
        }

        // The literal-first equals is null-safe, so both null and empty blank the time.
        if ("".equals(model.UpdateTime) || null == model.UpdateTime) {
            m_textTime.setText("");
        } else {
            // More than 11 digits is treated as a milliseconds value and divided by 1000. For
            // example, digits 1500000000000 (13 digits) become 1500000000, while a 10-digit value
            // is passed through unchanged.
            if (String.valueOf(getNumbers(model.UpdateTime)).length() > 11) {
                m_textTime.setText(CMTool.getDateTime(getNumbers(model.UpdateTime) / 1000));
            } else {

                m_textTime.setText(CMTool.getDateTime(getNumbers(model.UpdateTime)));
            }
        }

        String szPic = model.ImagePath;

        // Both branches set visibility, so a recycled row never keeps an icon state from another
        // item.
        if ("".equals(szPic) || null == szPic)
            m_imageIcon.setVisibility(View.GONE);
        else {
            m_imageIcon.setVisibility(View.VISIBLE);
            ImageLoaderUtil.defaultImage(m_imageIcon, szPic);
        }

        return convertView;
    }

    /**
     * Concatenates every digit in str, so "12:30" yields 1230. The parse throws
     * NumberFormatException when str has no digits or when the digits exceed the long range. trim
     * has no effect once only digits remain.
     */
    public long getNumbers(String str) {
        String regEx = "[^0-9]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        // Each call also writes the stripped digits to standard output.
        System.out.println(m.replaceAll("").trim());
        return Long.parseLong(m.replaceAll("").trim());
    }
}
