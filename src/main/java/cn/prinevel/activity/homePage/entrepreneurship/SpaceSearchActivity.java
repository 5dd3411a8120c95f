package cn.prinevel.activity.homePage.entrepreneurship;

/**
 * 搜索双创载体。参数: key 关键字; type 1 类别(见 EntrepreneurSearchActivity)。
 */
public class SpaceSearchActivity extends EntrepreneurSearchActivity {
    @Override
    protected int getDefaultType() {
        return TYPE_SPACE;
    }
}
