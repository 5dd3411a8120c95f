/*
 * Draws the current drawable as a circle in place of the normal image drawing, scaled to cover the
 * circle and centered in the padded content area. A non-bitmap drawable is first rendered into a
 * bitmap, which then fills the circle through a clamped bitmap shader.
 */
package cn.prinevel.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像: 把图片居中裁剪后画成一个圆(直径取宽高中较小的一边)。
 */
public class RoundImageView extends ImageView {

    private final Paint m_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix m_matrix = new Matrix();

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * super.onDraw is never called, so the circle is the only output; a missing drawable or a zero
     * content size draws nothing.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (drawable == null || width <= 0 || height <= 0) {
            return;
        }
        Bitmap bitmap = toBitmap(drawable, width, height);
        if (bitmap == null) {
            return;
        }
        float diameter = Math.min(width, height);
        // Taking the larger ratio makes the shorter bitmap side match the diameter: a 400x300
        // bitmap in a 200x100 content area gives diameter 100, scale 1/3, and a 133x100 image
        // centered on the circle.
        float scale = Math.max(diameter / bitmap.getWidth(), diameter / bitmap.getHeight());
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        m_matrix.reset();
        m_matrix.setScale(scale, scale);
        m_matrix.postTranslate(cx - bitmap.getWidth() * scale / 2f, cy - bitmap.getHeight() * scale / 2f);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(m_matrix);
        m_paint.setShader(shader);
        canvas.drawCircle(cx, cy, diameter / 2f, m_paint);
    }

    private Bitmap toBitmap(Drawable drawable, int width, int height) {
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (bitmap != null) {
                return bitmap;
            }
        }
        // A drawable with no intrinsic size reports -1 and is rendered at the content size
        // instead.
        int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : width;
        int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : height;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }
}
