/*
 * Shows an HTML text passed in the "brief" argument inside a WebView, or an empty-state text when
 * there is none. initVariables reads the argument and initViews finds the views and sets UTF-8 as
 * the default encoding. loadData then picks which view is visible and wraps the content with
 * HtmlPage.
 */
package cn.prinevel.activity.homePage.entrepreneurship;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cn.prinevel.R;
import cn.prinevel.common.base.BaseFragment;
import cn.prinevel.utils.StringUtils;

/**
 * 详情页中的一段图文介绍(简介、区位、商业计划、产品特点等)。
 * 内容为 HTML, 由创建者放在参数 "brief" 中:
 * <pre>
 *     Fragment fragment = new SpaceFragment();
 *     Bundle bundle = new Bundle();
 *     bundle.putString("brief", szHtml);
 *     fragment.setArguments(bundle);
 * </pre>
 * 内容为空时显示"暂无内容"。
 */
public class SpaceFragment extends BaseFragment {

    private String m_szBrief;
    private WebView m_webBrief;
    private TextView m_textEmpty;

    @Override
    public int getMainLayout() {
        return R.layout.fragment_space;
    }

    @Override
    protected void initVariables() {
        Bundle bundle = getArguments();
        // Without arguments, m_szBrief stays null and loadData shows the empty text.
        if (bundle != null) {
            m_szBrief = bundle.getString("brief");
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        m_webBrief = getViewById(R.id.web_brief);
        m_textEmpty = getViewById(R.id.text_empty);
        m_webBrief.getSettings().setDefaultTextEncodingName("UTF-8");
    }

    @Override
    protected void loadData() {
        // Whitespace-only content also counts as empty, so a brief of spaces and newlines shows
        // the empty text rather than a blank page.
        if (StringUtils.isEmpty(m_szBrief) || m_szBrief.trim().length() == 0) {
            m_webBrief.setVisibility(View.GONE);
            m_textEmpty.setVisibility(View.VISIBLE);
        } else {
            m_textEmpty.setVisibility(View.GONE);
            m_webBrief.setVisibility(View.VISIBLE);
            m_webBrief.loadDataWithBaseURL(null, HtmlPage(m_szBrief), "text/html", "UTF-8", null);
        }
        updateSuccessView();
    }

    /**
     * 内容放进一个页面: 图片和表格不超过屏幕宽度, 换行保留
     */
    static String HtmlPage(String szHtml) {
        // Plain string replacement: each "<img" and "<table" gets the extra attributes inserted
        // right after the tag name, and each newline becomes a break, so "a\nb" renders on two
        // lines.
        String szContent = szHtml.trim()
                .replace("<img", "<img style=\"max-width:100%;height:auto;\"")
                .replace("<table", "<table width=\"100%\"")
                .replace("\n", "<br/>");
        return "<html><head><meta charset=\"UTF-8\"/></head><body>"
                + "<span style=\"line-height:180%;word-break:break-all;\">" + szContent + "</span>"
                + "</body></html>";
    }
}
