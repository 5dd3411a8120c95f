package cn.prinevel.activity.homePage.live;

/**
 * 访谈直播(未登录时从首页打开)。参数与 LivePlayingPcActivity 相同, 显示的内容也相同。
 */
public class LivePlayingPcNoLoginActivity extends LivePlayingPcActivity {
}
