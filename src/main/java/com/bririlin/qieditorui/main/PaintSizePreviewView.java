/*
 * Draws a preview of the current brush size: a filled circle at 0.6 alpha with a fully opaque
 * outline in the same blue, whose diameter equals the width given to updatePaintWidth. Each update
 * stores the width and invalidates. onDraw then centres the circle horizontally and sets its
 * lowest point QIResHelper.toPixel(5) above the view's bottom edge.
 */
package com.bririlin.qieditorui.main;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.qieditorui.mosaic.paint.utils.AlphaColorUtils;
import com.bririlin.qieditorui.utils.QIResHelper;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class PaintSizePreviewView extends View {
    private static transient ISurgeon $surgeonFlag;

    private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCircleBoundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mDrawStrokeWidth;

    static {
        ReportUtil.addClassCallTime(915094719);
    }

    public PaintSizePreviewView(Context context) {
        super(context);

        //画笔预览相关
        mCirclePaint.setStyle(Paint.Style.FILL);
        // The fill is partly transparent while the outline at full alpha keeps the edge visible
        // over any content.
        mCirclePaint.setColor(AlphaColorUtils.getColorWithAlpha(0.6f, Color.parseColor("#3B45EF")));

        mCircleBoundPaint.setStyle(Paint.Style.STROKE);
        mCircleBoundPaint.setStrokeWidth(QIResHelper.toPixelFloat(1.0f));
        mCircleBoundPaint.setColor(AlphaColorUtils.getColorWithAlpha(1.0f, Color.parseColor("#3B45EF")));
    }

    public void updatePaintWidth(float strokeWidth) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, strokeWidth});
            return;
        }
        // A width of 0 draws no fill and leaves only an outline ring half a stroke wide in radius.
        this.mDrawStrokeWidth = strokeWidth;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //画笔预览可视化展示;
        drawPaintWidthCircle(canvas);
    }

    private void drawPaintWidthCircle(Canvas canvas) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, canvas});
            return;
        }
        // The stroke width is a diameter, so halving it gives the radius; a width of 20 gives a
        // radius of 10.
        float radius = mDrawStrokeWidth / 2f;
        float x = getMeasuredWidth() / 2f;
        // With a measured height of 200, an offset of 10 and a radius of 10, the centre lands at y
        // = 180, so the circle's bottom sits at 190.
        float y = getMeasuredHeight() - QIResHelper.toPixel(5.0f) - radius;
        canvas.drawCircle(x, y, radius, mCirclePaint);
        // Enlarging the outline radius by half its stroke width puts the stroke's inner edge
        // exactly on the fill's edge, so the ring surrounds the fill without covering it.
        canvas.drawCircle(x, y, radius + mCircleBoundPaint.getStrokeWidth() / 2f, mCircleBoundPaint);
    }

}
