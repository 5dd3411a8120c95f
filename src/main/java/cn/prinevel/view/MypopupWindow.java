/*
 * Stretches a drop-down popup from the anchor's lower edge to the bottom of the display before
 * showing it.
 */
package cn.prinevel.view;

import android.graphics.Rect;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 下拉筛选用的 PopupWindow: showAsDropDown 时把高度设成锚点下沿到屏幕底部的距离,
 * 弹窗盖住锚点下方的全部区域(内容里列表下面的空白部分点击即关闭)。
 */
public class MypopupWindow extends PopupWindow {

    public MypopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }

    @Override
    public void showAsDropDown(View anchor) {
        Rect rect = new Rect();
        anchor.getGlobalVisibleRect(rect);
        // rect.bottom is in screen coordinates, so on a 1920-pixel display with the anchor ending
        // at 400 the popup becomes 1520 pixels tall; a nonpositive result keeps the constructor
        // height.
        int height = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
        if (height > 0) {
            setHeight(height);
        }
        super.showAsDropDown(anchor);
    }
}
