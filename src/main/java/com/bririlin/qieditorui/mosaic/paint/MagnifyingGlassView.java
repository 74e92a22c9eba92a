/*
 * Draws a magnifier: a white rounded square as wide as the view, inside which every registered
 * draw listener repaints its content enlarged and shifted so that the point reported by the touch
 * helper sits at the square's centre. Both the listener list and the touch helper must be set
 * before onDraw draws anything. The scale comes from the optional scale listener, else
 * FACTOR_RATIO. The setters only store references and do not invalidate, so a redraw has to be
 * requested separately.
 */
package com.bririlin.qieditorui.mosaic.paint;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.qieditorui.mosaic.paint.helper.IViewTouchHelper;
import com.bririlin.qieditorui.utils.QIResHelper;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class MagnifyingGlassView extends View {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Reused by every frame: onDraw resets the path and refills the rect before use, so no shape
     * carries over between draws.
     */
    private final Path mMagnifyingPath = new Path();
    private final RectF roundRectF = new RectF();
    private final Paint mGlassPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<IViewDrawListener> mViewDrawListenerList;
    private IViewTouchHelper mTouchHelper;
    private OnMagnifyScaleValueListener mScaleListener;

    /**
     * Magnification used whenever no scale listener is set.
     */
    public static final float FACTOR_RATIO = 1.3F;

    static {
        ReportUtil.addClassCallTime(1148579985);
    }

    public MagnifyingGlassView(Context context) {
        super(context);

        mGlassPaint.setColor(Color.WHITE);
        mGlassPaint.setStrokeWidth(QIResHelper.toPixelFloat(2.0F));
        mGlassPaint.setStyle(Paint.Style.FILL);
    }

    public void initViewTouchHelper(IViewTouchHelper touchHelper){
        ISurgeon surgeon = $surgeonFlag;
        // When the instrumentation reports support for index "3", the call and its argument are
        // forwarded there and the field is left unchanged; the other setters follow the same
        // pattern.
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, touchHelper});
            return;
        }
        mTouchHelper = touchHelper;
    }

    public void setViewDrawListenerList(List<IViewDrawListener> listenerList) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, listenerList});
            return;
        }
        mViewDrawListenerList = listenerList;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Until both are set, not even the white background is drawn.
        if (mViewDrawListenerList == null || mTouchHelper == null) {
            return;
        }

        float radius = getWidth() / 2F;
        float touchX = mTouchHelper.getTouchX();
        float touchY = mTouchHelper.getTouchY();

        float left = 0;
        float top = 0;
        // Height is never read, so the square is always width by width.
        float right = radius * 2;
        float bottom = radius * 2;

        mMagnifyingPath.reset();
        roundRectF.set(left, top, right, bottom);

        // One corner radius serves both the clip and the fill, so their rounded edges coincide.
        float round = QIResHelper.toPixel(12.0F);
        mMagnifyingPath.addRoundRect(roundRectF, round, round, Path.Direction.CW);

        //绘制背景色
        canvas.save();
        canvas.clipPath(mMagnifyingPath);
        canvas.drawRoundRect(roundRectF, round, round, mGlassPaint);
        canvas.restore();

        //绘制放大内容
        float scale = FACTOR_RATIO;
        // Asked on every frame, so a changing value takes effect on the next redraw.
        if (mScaleListener != null) {
            scale = mScaleListener.onMagnifyScaleValue();
        }
        canvas.save();
        canvas.clipPath(mMagnifyingPath);

        // The offset maps the touch point to the centre: width 200 gives radius 100; touch (50,
        // 80) at scale 1.3 gives delta (35, -4), and 50*1.3+35 = 100, 80*1.3-4 = 100.
        float deltaX = radius - touchX * scale;
        float deltaY = radius - touchY * scale;

        // Translate before scale, so a content point p lands at p*scale + delta, which the offset
        // above relies on.
        canvas.translate(deltaX, deltaY);
        canvas.scale(scale, scale);
        // Listeners paint in list order, later ones on top, all clipped to the rounded square.
        for (IViewDrawListener listener : mViewDrawListenerList) {
            listener.draw(canvas);
        }
        canvas.restore();
    }

    public void setOnMagnifyScaleValueListener(OnMagnifyScaleValueListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, listener});
            return;
        }
        mScaleListener = listener;
    }

    public interface OnMagnifyScaleValueListener {
        float onMagnifyScaleValue();
    }
}
