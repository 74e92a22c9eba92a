package com.alrivik.ui.widget.webprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.alrivik.ui.resource.ResHelper;

/**
 * The thin bar over a web page that shows how far it has loaded (0 to 100). At 100 the bar hides
 * and tells its listener the progress ended.
 */
public class ProgressBar extends View {
    /** Told when a page's progress reaches its end. */
    public interface IProgressBarListener {
        void onProgressEnd();
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private IProgressBarListener mListener;
    private int mProgress;

    public ProgressBar(Context context) {
        super(context);
        mPaint.setColor(ResHelper.getColor("Button_Blue"));
    }

    public void setProgressBarListener(IProgressBarListener listener) {
        mListener = listener;
    }

    /** The progress, 0 to 100; 100 ends it. */
    public void setProgress(int progress) {
        mProgress = Math.max(0, Math.min(100, progress));
        setVisibility(mProgress > 0 && mProgress < 100 ? VISIBLE : GONE);
        invalidate();
        if (mProgress == 100 && mListener != null) {
            mListener.onProgressEnd();
        }
    }

    public int getProgress() {
        return mProgress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth() * mProgress / 100f, getHeight(), mPaint);
    }
}
