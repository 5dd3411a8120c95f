/*
 * Cycles through adapter-built rows one at a time, sliding the next row up from below while the
 * current one slides out above. setAdapter rebuilds the children and shows the first. start and
 * stop control automatic flipping, and start does nothing when there are zero rows or one row.
 */
package cn.prinevel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Adapter;
import android.widget.ViewFlipper;

/**
 * 竖向滚动的公告栏: 每行由适配器的 getView 生成, start() 后每 3 秒向上换一行, 一行时不滚动。
 */
public class NoticeView extends ViewFlipper {

    private static final int INTERVAL = 3000;   //换行间隔(毫秒)
    private static final int DURATION = 500;    //动画时长(毫秒)

    public NoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(INTERVAL);
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    private static Animation slide(float fromY, float toY) {
        // Offsets are fractions of the row's own height: the incoming row moves from one height
        // below into place, and the outgoing row moves from its place to one height above.
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(DURATION);
        return animation;
    }

    /** 用适配器的全部行替换当前内容, 从第一行开始显示 */
    public void setAdapter(Adapter adapter) {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(adapter.getView(i, null, this));
        }
        setDisplayedChild(0);
    }

    /** 开始滚动(多于一行时) */
    public void start() {
        if (getChildCount() > 1) {
            startFlipping();
        }
    }

    /** 停止滚动 */
    public void stop() {
        stopFlipping();
    }
}
