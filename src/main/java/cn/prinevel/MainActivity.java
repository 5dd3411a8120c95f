/*
 * Builds the app's tab screen. It sets the layout, then adds two tabs to the TabActivity's
 * TabHost, and each tab hosts its own activity through an Intent: the home page and the personal
 * center.
 */
package cn.prinevel;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

import cn.prinevel.activity.homePage.MainPageNewActivity;
import cn.prinevel.activity.mine.PersonalCenterActivity;

/**
 * 程序入口: 底部 "首页" 和 "我的" 两个标签页
 */
public class MainActivity extends TabActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        TabHost tabHost = getTabHost();
        // The home tab is added first, so it is the tab shown when the screen opens.
        tabHost.addTab(tabHost.newTabSpec("home").setIndicator("首页")
                .setContent(new Intent(this, MainPageNewActivity.class)));
        tabHost.addTab(tabHost.newTabSpec("mine").setIndicator("我的")
                .setContent(new Intent(this, PersonalCenterActivity.class)));
    }
}
