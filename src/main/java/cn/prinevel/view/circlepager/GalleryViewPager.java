/*
 * Turns off child and padding clipping so that neighbouring pages, drawn in the pager's padding,
 * stay visible beside the current one.
 */
package cn.prinevel.view.circlepager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 画廊式 ViewPager: 不裁剪子控件和内边距, 配合布局里的左右 padding 和 setPageMargin,
 * 当前页两边露出相邻页的一部分。
 */
public class GalleryViewPager extends ViewPager {

    public GalleryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipChildren(false);
        setClipToPadding(false);
    }
}
