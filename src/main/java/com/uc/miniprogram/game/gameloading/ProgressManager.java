/*
 * Smooths load progress. Callers report real fractions with setPercent, and a main-looper Runnable
 * advances a fake fraction by 0.01 per tick toward 1, sending each value to every registered
 * IProgressor. The further the fake value runs ahead of the real one, the longer the delay between
 * ticks. reset cancels ticks and zeroes both values.
 */
package com.uc.miniprogram.game.gameloading;

import android.os.Handler;
import android.os.Looper;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class ProgressManager {
    public interface IProgressor {
        void onProgress(float percent);
    }

    private static final long AUTO_PROGRESS_INTERVAL = 100;

    private int mSlowDown = 1;
    private float mRealPercent = 0;
    private float mFakePercent = 0;
    private List<IProgressor> mProgressors = null;
    private Handler mHandler = null;
    /**
     * Each tick waits 100ms times mSlowDown. E.g. real 0.5 and fake 0.71 give a gap of 0.21, so
     * mSlowDown becomes 3 and the next tick waits 300ms. A gap of 0.2 or less keeps the previous
     * factor until setPercent sets it back to 1.
     */
    private Runnable mAutoProgress = new Runnable() {
        @Override
        public void run() {
            increFakePercent();
            freshProgress(mFakePercent);
            float dif = mFakePercent - mRealPercent;
            if (dif > 0.2f) {
                mSlowDown =(int) (dif * 10) + 1;
            }
            if (mFakePercent < 1) {
                mHandler.postDelayed(mAutoProgress, AUTO_PROGRESS_INTERVAL * mSlowDown);
            } else {
                mHandler.removeCallbacks(mAutoProgress);
            }
        }
    };

    static {
        ReportUtil.addClassCallTime(708509116);
    }

    public ProgressManager() {
        mProgressors = new ArrayList<>();
        mHandler = new Handler(Looper.getMainLooper());
    }

    private void freshProgress(float percent) {
        for (IProgressor progressor : mProgressors) {
            if (progressor == null) continue;
            progressor.onProgress(percent);
        }
    }

    private void increFakePercent() {
        // Jumps to the real value first, so the fake value never lags behind it.
        if (mFakePercent < mRealPercent) mFakePercent = mRealPercent;
        mFakePercent += 0.01f;
        if (mFakePercent > 1) mFakePercent = 1;
    }

    public void addProgressor(IProgressor progressor) {
        if (!mProgressors.contains(progressor)) {
            mProgressors.add(progressor);
        }
    }

    public void removeProgressor(IProgressor progressor) {
        mProgressors.remove(progressor);
    }

    public void reset() {
        mSlowDown = 1;
        mRealPercent = 0;
        mFakePercent = 0;
        mHandler.removeCallbacks(mAutoProgress);
    }

    public void setPercent(float percent) {
        mSlowDown = 1;
        mRealPercent = percent;
        // Publishes the larger of the two values, so a real report below the fake one never moves
        // listeners backwards.
        freshProgress(Math.max(mFakePercent, mRealPercent));
        mHandler.removeCallbacks(mAutoProgress);
        mHandler.postDelayed(mAutoProgress, AUTO_PROGRESS_INTERVAL);
    }
}
