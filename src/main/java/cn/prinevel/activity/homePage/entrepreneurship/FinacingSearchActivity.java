package cn.prinevel.activity.homePage.entrepreneurship;

/**
 * 搜索融资需求。参数: key 关键字; type 2 类别(见 EntrepreneurSearchActivity)。
 */
public class FinacingSearchActivity extends EntrepreneurSearchActivity {
    @Override
    protected int getDefaultType() {
        return TYPE_FINANCING;
    }
}
