/*
 * Turns sparse real progress reports into a steadily advancing display value. setPercent records
 * the real fraction, reports it and schedules a runnable on the main looper. Each time it runs,
 * the runnable adds 0.01 to a fake fraction, never letting it fall below the real one, and reports
 * the result to every registered IProgressor. The further the fake value runs ahead of the real
 * one, the longer the wait between ticks. Ticking stops once the fake value reaches 1 or reset is
 * called.
 */
package com.uc.minigame.game.gameloading;

import android.os.Handler;
import android.os.Looper;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class ProgressManager {
    /**
     * Base tick in milliseconds, multiplied by mSlowDown.
     */
    private static final long AUTO_PROGRESS_INTERVAL = 100;

    /**
     * Tick multiplier, raised by the runnable and set back to 1 only by setPercent and reset.
     */
    private int               mSlowDown              = 1;
    private float             mRealPercent           = 0;
    private float             mFakePercent           = 0;

    private List<IProgressor> mProgressors           = null;

    private Handler           mHandler               = null;
    /**
     * One tick advances the fake value, reports it, then picks the next delay. When the fake value
     * leads the real one by more than 0.2, the multiplier becomes the lead in tenths, truncated,
     * plus one: a lead of 0.35 gives 3.5, then 3, then 4, so the next tick waits 400 ms.
     */
    private Runnable          mAutoProgress          = new Runnable() {
                                                         @Override
                                                         public void run() {
                                                             increFakePercent();
                                                             freshProgress(mFakePercent);
                                                             float delta =
                                                                     mFakePercent - mRealPercent;
                                                             if (delta > 0.2f) {
                                                                 delta = delta * 10;
                                                                 mSlowDown = (int)delta + 1;
                                                             }

                                                             // Rescheduling ends once the fake value is clamped
                                                             // to 1, so a finished load stops the timer on its
                                                             // own.
                                                             if (mFakePercent < 1f) {
                                                                 mHandler.postDelayed(
                                                                         mAutoProgress,
                                                                         AUTO_PROGRESS_INTERVAL
                                                                                 * mSlowDown);
                                                             } else {
                                                                 mHandler.removeCallbacks(
                                                                         mAutoProgress);
                                                             }
                                                         }
                                                     };

    static {
        ReportUtil.addClassCallTime(1018517557);
    }

    public ProgressManager() {
        mProgressors = new ArrayList<IProgressor>();
        // A main-looper handler, so ticks and the onProgress calls they make run on the UI thread.
        mHandler = new Handler(Looper.getMainLooper());
    }

    private void freshProgress(float percent) {
        for (IProgressor progressor : mProgressors) {
            // Null entries are skipped.
            if (null == progressor) {
                continue;
            }
            progressor.onProgress(percent);
        }
    }

    private void increFakePercent() {
        // Starts from the real value if it has overtaken the fake one, then adds one percent and
        // caps the result at 1.
        mFakePercent = mFakePercent < mRealPercent ? mRealPercent : mFakePercent;
        mFakePercent += 0.01f;
        mFakePercent = mFakePercent > 1f ? 1f : mFakePercent;
    }

    public void addProgressor(IProgressor progressor) {
        // Duplicates are ignored, so a progressor is not called twice per update.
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
        // Removing the pending tick stops any further callbacks after a reset.
        mHandler.removeCallbacks(mAutoProgress);
    }

    public void setPercent(float percent) {
        mSlowDown = 1;
        mRealPercent = percent;
        // Reports the larger of the fake and real values, so a real value lower than what is
        // already shown does not pull the display back.
        freshProgress(Math.max(mFakePercent, mRealPercent));
        // Removing before posting keeps at most one tick pending, and the first tick after a real
        // update always waits only the base 100 ms.
        mHandler.removeCallbacks(mAutoProgress);
        mHandler.postDelayed(mAutoProgress, AUTO_PROGRESS_INTERVAL);
    }

    public interface IProgressor {
        void onProgress(float percent);
    }
}
