/*
 * Draws an on/off switch as a pill-shaped track with a white round thumb, sized 50 by 28
 * density-independent pixels plus padding when the parent allows it. Clicking toggles the checked
 * state through CompoundButton, and each setChecked call requests a redraw, so the track color and
 * thumb position follow the state.
 */
package cn.prinevel.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * 开关按钮: 点击切换选中状态(CompoundButton 的 setChecked / isChecked /
 * setOnCheckedChangeListener), 画成圆角底条加白色圆钮, 选中时底条为绿色、圆钮在右边。
 */
public class SwitchButton extends CompoundButton {

    private static final int COLOR_ON = Color.parseColor("#43A047");
    private static final int COLOR_OFF = Color.parseColor("#DDDDDD");

    private final Paint m_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF m_rect = new RectF();
    private final float m_fDensity;

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        m_fDensity = context.getResources().getDisplayMetrics().density;
        setClickable(true);
        // 放在列表行里时不抢行的焦点
        setFocusable(false);
        // Removing the default check mark and the background leaves onDraw as the only visual.
        setButtonDrawable(null);
        setBackgroundDrawable(null);
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        // Redraws on every state change, whether it comes from a click or from code.
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize keeps the preferred size unless the parent's spec is exact or smaller.
        int width = resolveSize((int) (50 * m_fDensity) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize((int) (28 * m_fDensity) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        if (right <= left || bottom <= top) {
            return;
        }
        // A corner radius of half the height gives round ends. At density 2 with no padding, a
        // 100x56 view has radius 28 and thumb radius 24, and the thumb center x is 72 when checked
        // and 28 otherwise.
        float radius = (bottom - top) / 2f;
        m_rect.set(left, top, right, bottom);
        m_paint.setStyle(Paint.Style.FILL);
        m_paint.setColor(isChecked() ? COLOR_ON : COLOR_OFF);
        canvas.drawRoundRect(m_rect, radius, radius, m_paint);

        float inset = 2 * m_fDensity;
        float thumbRadius = radius - inset;
        float cx = isChecked() ? right - radius : left + radius;
        m_paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, top + radius, thumbRadius, m_paint);
    }
}
