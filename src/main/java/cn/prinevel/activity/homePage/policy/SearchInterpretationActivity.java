/*
 * Configures the shared policy search screen for interpretation results: it sets the search type
 * label, supplies the interpretation search request and names the detail screen that a result
 * opens.
 */
package cn.prinevel.activity.homePage.policy;

import cn.prinevel.common.http.UtilHttpRequest;

import retrofit2.Call;

/**
 * 搜索政策解读(v2/news/searchInterpretation)。参数: key 关键字。结果打开政策解读详情。
 */
public class SearchInterpretationActivity extends PolicySearchActivity {

    @Override
    protected void initVariables() {
        super.initVariables();
        // Assigned after the parent's initVariables so it overrides any value the parent sets
        // there.
        m_szType = "政策解读";
    }

    @Override
    protected Call<Object> SearchCall(int nStartRow, int nRowCount, String szKey) {
        return UtilHttpRequest.getINewsResources().SearchInterpretation(nStartRow, nRowCount, szKey, null);
    }

    @Override
    protected Class<?> DetailClass() {
        return NewsInterpretationViewActivity.class;
    }
}
