// Stand-in for libpag's animation view (see PAGFile): it keeps its composition, progress and
// repeat count and tells its listeners when it is played, paused or ended, but draws nothing:
// there is no native renderer. A play with no composition ends at once.
package org.libpag;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class PAGView extends View {
    public interface PAGViewListener {
        void onAnimationStart(PAGView pagView);

        void onAnimationEnd(PAGView pagView);

        void onAnimationCancel(PAGView pagView);

        void onAnimationRepeat(PAGView pagView);

        void onAnimationUpdate(PAGView pagView);
    }

    private final List<PAGViewListener> mListeners = new ArrayList<>();
    private PAGFile mComposition;
    private double mProgress;
    private int mRepeatCount = 1;
    private boolean mPlaying;

    public PAGView(Context context) {
        super(context);
    }

    public PAGView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addListener(PAGViewListener listener) {
        mListeners.add(listener);
    }

    public void setComposition(PAGFile composition) {
        mComposition = composition;
    }

    public void setRepeatCount(int repeatCount) {
        mRepeatCount = repeatCount;
    }

    public void setProgressNew(double progress) {
        mProgress = Math.max(0, Math.min(1, progress));
    }

    public double getProgress() {
        return mProgress;
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    public void play() {
        mPlaying = true;
        for (PAGViewListener l : new ArrayList<>(mListeners)) {
            l.onAnimationStart(this);
        }
        if (mComposition == null) {
            mPlaying = false;
            mProgress = 1;
            for (PAGViewListener l : new ArrayList<>(mListeners)) {
                l.onAnimationEnd(this);
            }
        }
    }

    public void pause() {
        mPlaying = false;
    }

    /** Draws the current progress: nothing to draw here. */
    public boolean flush() {
        return false;
    }

    public Bitmap makeSnapshot() {
        return null;
    }
}
