/*
 * Animates pager pages by their offset: a page at 0 or to its left moves normally, while a page
 * between 0 and 1 is held in place, faded and shrunk.
 */
package cn.prinevel.view.circlepager;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 翻页动画: 向左滑出的页照常移动; 向右滑出的页留在原地、淡出并缩小(最小 75%),
 * 看起来像沉到下一页后面。
 */
public class DepthPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.75f;

    @Override
    public void transformPage(View page, float position) {
        int pageWidth = page.getWidth();
        if (position < -1) {
            // 左边看不见的页
            page.setAlpha(0f);
        } else if (position <= 0) {
            // 向左滑出的页: 默认移动
            page.setAlpha(1f);
            page.setTranslationX(0f);
            page.setScaleX(1f);
            page.setScaleY(1f);
        } else if (position <= 1) {
            // 向右滑出的页: 抵消移动, 淡出并缩小
            page.setAlpha(1f - position);
            // Cancels the pager's own shift. At position 0.5 the page gets alpha 0.5, a
            // translation of minus half its width and scale 0.875.
            page.setTranslationX(pageWidth * -position);
            float scale = MIN_SCALE + (1f - MIN_SCALE) * (1f - Math.abs(position));
            page.setScaleX(scale);
            page.setScaleY(scale);
        } else {
            // 右边看不见的页
            page.setAlpha(0f);
        }
    }
}
