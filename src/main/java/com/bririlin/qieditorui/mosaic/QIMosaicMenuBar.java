/*
 * A mosaic menu with a title bar and a stroke-size seek bar that reports the size to an
 * IOnMenuSizeChangeListener as a fraction from 0 to 1. The progress is clamped to 1..100 and
 * divided by 100, and the label shows that fraction relative to the initial size as a multiplier.
 * A change is tagged DRAG while touch tracking is active and SET otherwise. Title clicks go
 * through QIMenuTitleUIHelper to the action listener.
 */
package com.bririlin.qieditorui.mosaic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;

import com.bririlin.browser.R;
import com.bririlin.qieditorui.menu.IOnMenuSizeChangeListener;
import com.bririlin.qieditorui.menu.QIMenuBar;
import com.bririlin.qieditorui.menu.QIMenuTitleUIHelper;
import com.bririlin.qieditorui.menu.QISizeMenuBar;

import java.util.Locale;

public class QIMosaicMenuBar extends FrameLayout implements QIMenuBar, QISizeMenuBar {
    /**
     * Progress below 1 is raised to 1, so the fraction reported from the seek bar never falls
     * below 0.01.
     */
    private static final int MIN_SIZE_VALUE = 1;
    private static final int MAX_SIZE_VALUE = 100;
    private final SeekBar mPaintSizeSeekbar;
    @NonNull
    private final QIMenuTitleUIHelper mTitleUIHelper;
    private final TextView mProgressTextView;
    private IOnMenuSizeChangeListener mSizeChangeListener;
    /**
     * Reference fraction for the multiplier label; setInitSize sets it, and the constructor sets
     * it to 0.5.
     */
    private float mInitProgress;

    public QIMosaicMenuBar(@NonNull Context context) {
        super(context);

        View view = LayoutInflater.from(context).inflate(R.layout.layout_mosaic_menu, null);
        mPaintSizeSeekbar = view.findViewById(R.id.seek_bar);
        addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

        mTitleUIHelper = new QIMenuTitleUIHelper();
        mTitleUIHelper.bindTitle(view,getContext().getString(R.string.mosaic));

        mProgressTextView = view.findViewById(R.id.tv_stroke_wd);
        // This runs before the seek bar listener is attached and before any size listener exists,
        // so it only sets the progress to 50 and the label to x 1.0.
        setInitSize(0.5f);

        mPaintSizeSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            // True between the start and stop of a touch; a progress change outside that window,
            // such as setProgress from updateSize, is tagged SET.
            private boolean mDragging = false;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Example: progress 0 becomes 1 and gives 0.01; progress 75 gives 0.75.
                int min = Math.max(MIN_SIZE_VALUE, progress);
                min = Math.min(min, MAX_SIZE_VALUE);
                float percent = min / (MAX_SIZE_VALUE * 1f);
                onProgressUpdate(percent,
                        mDragging ? IOnMenuSizeChangeListener.UpdateType.DRAG :
                                IOnMenuSizeChangeListener.UpdateType.SET);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mDragging = true;
                if (mSizeChangeListener != null) {
                    mSizeChangeListener.onMenuSizeStartTrackingTouch();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mDragging = false;
                if (mSizeChangeListener != null) {
                    mSizeChangeListener.onMenuSizeStopTrackingTouch();
                }
            }
        });
    }

    private void onProgressUpdate(@FloatRange(from = 0.0, to = 1.0) float percent, IOnMenuSizeChangeListener.UpdateType
            updateType) {
        // Multiplier against the initial size, floored at 0.1. With an initial size of 0.5, a
        // fraction of 0.75 shows x 1.5, and 0.01 gives 0.02, which shows x 0.1.
        float scaleFactor = Math.max(0.1f, percent / mInitProgress);
        mProgressTextView.setText(String.format(Locale.CHINA, "x %.1f", scaleFactor));
        if (mSizeChangeListener != null) {
            mSizeChangeListener.onMenuSizeChange(percent, updateType);
        }
    }

    @Override
    public void setInitSize(float percent) {
        // Zero is ignored so that mInitProgress never becomes 0, which would make the multiplier a
        // division by zero.
        if (percent == 0) {
            return;
        }
        mInitProgress = percent;
        updateSize(percent);
    }

    @Override
    public void setOnActionListener(OnMenuActionListener listener) {
        mTitleUIHelper.setActionListener(listener);
    }

    @Override
    public void setOnMenuSizeChangeListener(IOnMenuSizeChangeListener listener) {
        this.mSizeChangeListener = listener;
    }

    @Override
    public void updateSize(float percent) {
        // The cast truncates, so 0.756 gives progress 75. If the progress actually changes, the
        // seek bar callback reports the clamped fraction, and the next line then reports the raw
        // fraction as SET.
        mPaintSizeSeekbar.setProgress((int) (percent * 100));
        onProgressUpdate(percent, IOnMenuSizeChangeListener.UpdateType.SET);
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }
}
