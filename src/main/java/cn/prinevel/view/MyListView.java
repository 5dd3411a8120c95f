/*
 * Makes a list report the combined height of all its rows when measured, so it can sit inside
 * another scrolling parent without scrolling itself.
 */
package cn.prinevel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 不滚动的 ListView: 量出全部行的高度, 放在 ScrollView 里时全部显示。
 */
public class MyListView extends ListView {

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A near-unbounded AT_MOST height, the largest value that fits the spec's size bits, lets
        // ListView measure every row and return their sum.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
