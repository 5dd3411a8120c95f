package cn.prinevel.activity.homePage.entrepreneurship;

/**
 * 搜索在线课堂。参数: key 关键字; type 4 类别(见 EntrepreneurSearchActivity)。
 */
public class MoocSearchActivity extends EntrepreneurSearchActivity {
    @Override
    protected int getDefaultType() {
        return TYPE_MOOC;
    }
}
