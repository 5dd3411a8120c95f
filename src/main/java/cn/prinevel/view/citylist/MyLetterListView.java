/*
 * Draws a vertical index of 28 labels in equal slots and turns touches into label selections. A
 * touch maps its y position to a slot, and choose reports that label only when it differs from the
 * last one. Lifting or cancelling the touch clears the selection and the translucent background,
 * so the next touch reports again.
 */
package cn.prinevel.view.citylist;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 城市列表右边的字母索引条: 从上到下画"定位""全部"和 A-Z, 手指按下或滑过某一项时
 * 回调 OnTouchingLetterChangedListener(同一项只回调一次), 按住时显示浅灰底色。
 */
public class MyLetterListView extends View {

    /**
     * Called with the label of a newly touched slot: 定位, 全部, or one letter from A to Z.
     */
    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    private static final String[] LETTERS = {"定位", "全部", "A", "B", "C", "D", "E", "F", "G", "H",
            "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private OnTouchingLetterChangedListener m_listener;
    private final Paint m_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int m_nChoose = -1;         //当前按住的项
    private boolean m_bShowBg = false;

    public MyLetterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        m_paint.setTextSize(11 * context.getResources().getDisplayMetrics().scaledDensity);
        m_paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        m_listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (m_bShowBg) {
            canvas.drawColor(Color.parseColor("#40000000"));
        }
        int height = getHeight();
        int width = getWidth();
        float itemHeight = (float) height / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            m_paint.setColor(i == m_nChoose ? Color.parseColor("#1E88E5") : Color.parseColor("#666666"));
            // Ascent is negative, so subtracting half of descent plus ascent centers the text
            // vertically in its slot; with height 560 each slot is 20 pixels and label A centers
            // on y 50.
            float y = itemHeight * i + itemHeight / 2 - (m_paint.descent() + m_paint.ascent()) / 2;
            canvas.drawText(LETTERS[i], width / 2f, y, m_paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With height 560, y 50 gives 2.5, which truncates to slot 2, label A; a y between -20 and
        // 0 also truncates to 0, while values further above or past the bottom fall outside the
        // range choose accepts.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                m_bShowBg = true;
                choose(index);
                break;
            case MotionEvent.ACTION_MOVE:
                choose(index);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                m_bShowBg = false;
                m_nChoose = -1;
                invalidate();
                break;
            default:
                break;
        }
        // Always consuming the event keeps move and up events coming to this view.
        return true;
    }

    private void choose(int index) {
        if (index != m_nChoose && index >= 0 && index < LETTERS.length) {
            m_nChoose = index;
            if (m_listener != null) {
                m_listener.onTouchingLetterChanged(LETTERS[index]);
            }
        }
        invalidate();
    }
}
