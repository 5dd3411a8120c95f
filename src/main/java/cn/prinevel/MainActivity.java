package cn.prinevel;

import android.app.TabActivity;
import android.os.Bundle;
import android.widget.TabHost;

/**
 * 程序入口：底部两个标签页的宿主
 */
public class MainActivity extends TabActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        TabHost tabHost = getTabHost();
    }
}
