package cn.prinevel.activity.homePage.entrepreneurship;

/**
 * 搜索投资机构(人)。参数: key 关键字; type 3 类别(见 EntrepreneurSearchActivity)。
 */
public class InvestOrgSearchActivity extends EntrepreneurSearchActivity {
    @Override
    protected int getDefaultType() {
        return TYPE_INVEST;
    }
}
