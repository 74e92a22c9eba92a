/*
 * Shows an image clipped to a rounded rectangle with separate corner radii and an optional stroked
 * border. onDraw paints the current drawable into an offscreen bitmap the size of the view and
 * clips the canvas to a rounded path built from cornerRadii. It then draws the bitmap and strokes
 * the same shape with borderPaint. The setters update the shared width, color and radii fields and
 * call invalidate, so the next onDraw uses the new values. With no drawable, the plain image view
 * drawing runs instead.
 */
package com.aliyun.tongyi.hybridfeed.widget.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.aliyun.tongyi.chatfeeds.R;
import com.aliyun.tongyi.kit.utils.TLogger;
import com.aliyun.tongyi.kit.utils.UiKitUtils;

public class NativeRoundedImageView extends AppCompatImageView {

    /**
     * Set in a field initializer, which runs after the superclass constructor, so getContext() is
     * already available. It defaults to 1dp, and any value of zero or less turns the border off.
     */
    private float borderWidth = UiKitUtils.dp2px(getContext(), 1);
    private Paint borderPaint;
    /**
     * Holds a color resource id, not an ARGB value, and it is resolved to a color on every draw.
     */
    private int borderColor = R.color.line_parting;

    /**
     * Eight values, an x and a y radius for each corner, in the order top-left, top-right,
     * bottom-right, bottom-left. They stay all zero, giving square corners, until setCorners is
     * called.
     */
    private float[] cornerRadii = new float[8]; // 圆角半径数组

    public NativeRoundedImageView(Context context) {
        super(context);
        init();
    }

    public NativeRoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NativeRoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawable != null) {
            int drawableWidth = getWidth();
            int drawableHeight = getHeight();
            TLogger.debug("onDraw", "width:" + drawableWidth + " height:" + drawableHeight);

            Bitmap bitmap = Bitmap.createBitmap(drawableWidth, drawableHeight, Bitmap.Config.ARGB_8888);
            Canvas bitmapCanvas = new Canvas(bitmap);
            // Forcing the bounds to the full view size stretches the drawable to fill the view, so
            // the image view's own scaling and padding are not applied here.
            drawable.setBounds(0, 0, drawableWidth, drawableHeight);
            drawable.draw(bitmapCanvas);

            Path path = new Path();
            path.addRoundRect(new RectF(0, 0, drawableWidth, drawableHeight), cornerRadii, Path.Direction.CW);
            canvas.clipPath(path);
            canvas.drawBitmap(bitmap, 0, 0, null);

            // 绘制描边
            if (borderWidth > 0) {
                borderPaint.setColor(ContextCompat.getColor(getContext(), borderColor));
                borderPaint.setStrokeWidth(borderWidth);
                // 绘制圆角矩形的描边
                float halfBorderWidth = borderWidth / 2;
                // A stroke is centered on its path, so insetting by half the width keeps the whole
                // border inside the view. With a 1dp border the rectangle starts 0.5dp from each
                // edge.
                RectF rect = new RectF(halfBorderWidth, halfBorderWidth,
                        drawableWidth - halfBorderWidth, drawableHeight - halfBorderWidth);
                Path borderPath = new Path();
                borderPath.addRoundRect(rect, cornerRadii, Path.Direction.CW);
                canvas.drawPath(borderPath, borderPaint);
            }
        } else {
            super.onDraw(canvas);
        }
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        invalidate();
    }

    public void setBorderWidth(float borderWidth) {
        this.borderWidth = borderWidth;
        invalidate();
    }

    /**
     * Each radius is written to both the x and the y slot of its corner. For example,
     * setCorners(8, 8, 0, 0) rounds only the top two corners.
     */
    public void setCorners(float topLeftRadius, float topRightRadius, float bottomRightRadius, float bottomLeftRadius) {
        cornerRadii[0] = topLeftRadius;
        cornerRadii[1] = topLeftRadius;
        cornerRadii[2] = topRightRadius;
        cornerRadii[3] = topRightRadius;
        cornerRadii[4] = bottomRightRadius;
        cornerRadii[5] = bottomRightRadius;
        cornerRadii[6] = bottomLeftRadius;
        cornerRadii[7] = bottomLeftRadius;
        invalidate(); // 重新绘制View
    }
}
