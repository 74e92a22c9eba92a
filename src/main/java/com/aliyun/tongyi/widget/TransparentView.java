/*
 * Paints a vertical gradient over the view's whole area, from fully transparent at the top to
 * about 70 percent opaque light gray-blue at the bottom, so content underneath fades out toward
 * the bottom.
 */
package com.aliyun.tongyi.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

public class TransparentView extends View {

    private Paint paint;

    public TransparentView(Context context) {
        super(context);
        init();
    }

    public TransparentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TransparentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The white color is fully opaque, so the paint's alpha does not dim the shader, and the fill
     * style covers the whole rectangle.
     */
    private void init() {
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // The gradient is rebuilt on every draw from the current height, so it always spans the
        // view after a resize; CLAMP keeps the end colors past the ends of the range.
        LinearGradient gradient = new LinearGradient(
                0, 0,
                0, height,
                Color.argb(0, 247, 248, 252),
                Color.argb(178, 247, 248, 252),
                Shader.TileMode.CLAMP);

        paint.setShader(gradient);
        canvas.drawRect(0, 0, width, height, paint);
    }
}
