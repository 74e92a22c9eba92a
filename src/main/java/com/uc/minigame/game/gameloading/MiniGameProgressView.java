/*
 * Draws a flat rounded progress bar: a background round rectangle over the whole view and a
 * foreground one from the left edge to the current fraction of the width, both in colours from the
 * colour service.
 */
package com.uc.minigame.game.gameloading;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.minigame.base.service.IMiniGameColor;
import com.uc.minigame.base.service.MiniGameInnerAPI;
import com.uc.minigame.util.ResUtils;

public class MiniGameProgressView extends View {
    private float        mRadius;
    /**
     * A fraction from 0 to 1; setPercent only raises it and resetPercent sets it back to zero.
     */
    private float        mPercent;
    private Paint mFrontPaint;
    private Paint mBackPaint;
    private RectF mFrontRectF;
    private RectF mBackRectF;

    static {
        ReportUtil.addClassCallTime(1860932078);
    }

    public MiniGameProgressView(Context context) {
        super(context);
        mFrontPaint = new Paint();
        mFrontPaint.setColor(MiniGameInnerAPI.get(IMiniGameColor.class).getDefaultGray80());
        mFrontPaint.setStyle(Paint.Style.FILL);

        mBackPaint = new Paint();
        mBackPaint.setColor(MiniGameInnerAPI.get(IMiniGameColor.class).getDefaultBackgroundGray());
        mBackPaint.setStyle(Paint.Style.FILL);

        mFrontRectF = new RectF();
        mFrontRectF.left = 0;
        mFrontRectF.top = 0;

        mBackRectF = new RectF();
        mBackRectF.left = 0;
        mBackRectF.top = 0;

        // A 2dp radius is half the 4dp height the loading widget gives the bar, so both ends are
        // fully round.
        mRadius = ResUtils.dpToPxF(2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();
        mBackRectF.right = width;
        mBackRectF.bottom = height;
        canvas.drawRoundRect(mBackRectF, mRadius, mRadius, mBackPaint);
        mFrontRectF.bottom = height;
        // Foreground width scales with the fraction; for example, a width of 186 px at 0.5 gives a
        // right edge of 93, and at 0 the rect has zero width.
        mFrontRectF.right = width * mPercent;

        canvas.drawRoundRect(mFrontRectF, mRadius, mRadius, mFrontPaint);
    }

    public void resetPercent() {
        // There is no invalidate here, so the old bar stays on screen until the next draw.
        mPercent = 0;
    }

    public void setPercent(float percent) {
        // Values out of range, and any value below the current one, are ignored, so the bar never
        // moves backwards until resetPercent is called.
        if (percent < 0 || percent > 1 || percent < mPercent) {
            return;
        }

        mPercent = percent;
        invalidate();
    }

}
