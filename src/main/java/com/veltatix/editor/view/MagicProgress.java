/*
 * Wraps the platform seek bar with a 0-100 range. It installs its own change listener that
 * forwards each progress change with the from-user flag, and a touch release as a finish call.
 * Start of tracking is not forwarded.
 */
package com.veltatix.editor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * A 0-100 seek bar that tells its listener whether a change came from the user, and when the
 * user lets go.
 */
public class MagicProgress extends AppCompatSeekBar {
    private OnProgressChangeListener listener;

    public MagicProgress(Context context) {
        this(context, null);
    }

    public MagicProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMax(100);
        // SeekBar holds a single change listener, so a later setOnSeekBarChangeListener call would
        // replace this bridge, and the listener set here would hear nothing.
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (listener != null) {
                    listener.onProgressChange(progress, fromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (listener != null) {
                    listener.onProgressChangeFinish();
                }
            }
        });
    }

    public void setOnProgressChangeListener(OnProgressChangeListener listener) {
        this.listener = listener;
    }

    public interface OnProgressChangeListener {
        void onProgressChange(int progress, boolean isUserChange);

        void onProgressChangeFinish();
    }
}
