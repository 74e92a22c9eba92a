/*
 * Draws a horizontal progress bar as a full-size rounded background with a rounded foreground
 * whose width is the current fraction of the view width, in two grays from the colour service.
 */
package com.uc.miniprogram.game.gameloading;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.miniprogram.base.service.IMiniProgramColor;
import com.uc.miniprogram.base.service.MiniProgramInnerAPI;
import com.uc.miniprogram.util.ResUtils;

public class MiniProgramProgressView extends View {

    private Paint mFrontPaint;

    private Paint mBackPaint;

    private RectF mFrontRectF;

    private RectF mBackRectF;

    /**
     * Corner radius, 2dp, shared by both rectangles.
     */
    private float mRadius;

    /**
     * Fraction from 0 to 1; setPercent only raises it, so resetPercent is the only way back to
     * zero.
     */
    private float mPercent;

    static {
        ReportUtil.addClassCallTime(1757371904);
    }

    public MiniProgramProgressView(Context context) {
        super(context);

        mFrontPaint = new Paint();
        mFrontPaint.setColor(MiniProgramInnerAPI.get(IMiniProgramColor.class).getDefaultGray80());
        mFrontPaint.setStyle(Paint.Style.FILL);


        mBackPaint = new Paint();
        mBackPaint.setColor(MiniProgramInnerAPI.get(IMiniProgramColor.class).getDefaultBackgroundGray());
        mBackPaint.setStyle(Paint.Style.FILL);

        mFrontRectF = new RectF();
        mFrontRectF.left = 0;
        mFrontRectF.top = 0;

        mBackRectF = new RectF();
        mBackRectF.left = 0;
        mBackRectF.top = 0;

        mRadius = ResUtils.dpToPxF(2.0f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Both rectangles are resized on every draw, so the bar follows layout changes; e.g. a
        // width of 124px at 0.5 gives a foreground 62px wide.
        int width = getWidth();
        int height = getHeight();
        mBackRectF.right = width;
        mBackRectF.bottom = height;
        canvas.drawRoundRect(mBackRectF, mRadius, mRadius, mBackPaint);
        mFrontRectF.bottom = height;
        mFrontRectF.right = width * mPercent;

        canvas.drawRoundRect(mFrontRectF, mRadius, mRadius, mFrontPaint);
    }

    public void resetPercent() {
        mPercent = 0.0f;
    }

    public void setPercent(float percent) {

        // Out-of-range values are dropped rather than clamped, so 1.2 leaves the bar where it was.
        if (percent < 0 || percent > 1.0f) return;
        /* 保证进度条只能向前走 */
        if (percent < this.mPercent) return;
        this.mPercent = percent;
        invalidate();
    }
}
