package cn.prinevel.activity.homePage.server;

/**
 * 服务页的选择城市(ServerFragment 的地图图标, startActivityForResult 1000)。
 * 就是 CityListActivity: 选中城市后 setResult(RESULT_OK) 并在 "city" 中带回城市名,
 * ServerFragment.onActivityResult 读的正是 "city"。
 */
public class ServerMapActivity extends CityListActivity {
}
