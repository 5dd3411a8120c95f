/*
 * Keeps a clear icon in the right compound-drawable slot only while the field is focused and not
 * empty, and recomputes this on every text change and focus change. A touch released over the
 * icon's area clears the text. The other three drawable slots pass through unchanged.
 */
package cn.prinevel.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 带清除按钮的输入框: 有焦点且有文字时右边显示清除图标, 点它清空文字。
 */
public class EditTextWithDel extends EditText {

    private Drawable m_drawableDel;

    public EditTextWithDel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        m_drawableDel = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        // The icon's side is 1.2 times the text size: 40px text gives a 48px icon.
        int size = (int) (getTextSize() * 1.2f);
        m_drawableDel.setBounds(0, 0, size, size);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateDelIcon();
            }
        });
        updateDelIcon();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateDelIcon();
    }

    /** 清除图标只在有焦点且有文字时显示, 其它方向的图标保持不变 */
    private void updateDelIcon() {
        // Guards against calls that arrive before init has created the icon.
        if (m_drawableDel == null) {
            return;
        }
        Drawable[] drawables = getCompoundDrawables();
        boolean show = isFocused() && length() > 0;
        setCompoundDrawables(drawables[0], drawables[1], show ? m_drawableDel : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Acts only when the right slot holds this icon, that is, while it is shown; the hit area
        // runs from width minus right padding minus icon width to the right edge, for example 500
        // - 20 - 48 = 432.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] == m_drawableDel) {
            int left = getWidth() - getPaddingRight() - m_drawableDel.getBounds().width();
            if (event.getX() >= left) {
                // Clearing fires afterTextChanged, which hides the icon again.
                setText("");
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
