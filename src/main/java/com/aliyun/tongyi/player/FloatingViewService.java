/*
 * Implements IFloatingViewService by forwarding every call to the shared FloatingView from
 * FloatingView.get(), so callers can drive the floating player view through the interface alone.
 * init does nothing. listener adapts the caller's IFloatingViewClickListener into the
 * MagnetViewListener that FloatingView expects, relaying each of the four clicks unchanged with
 * the clicked view.
 */
package com.aliyun.tongyi.player;

import android.app.Activity;
import android.content.Context;

import com.aliyun.tongyi.player.api.IFloatingViewClickListener;
import com.aliyun.tongyi.player.api.IFloatingViewService;
import com.aliyun.tongyi.player.floating.FloatingMagnetView;
import com.aliyun.tongyi.player.floating.FloatingView;
import com.aliyun.tongyi.player.floating.MagnetViewListener;

public class FloatingViewService implements IFloatingViewService {

    /**
     * Does no setup and ignores the context; the view comes from FloatingView.get() on each call.
     */
    @Override
    public void init(Context applicationContext) {
    }

    /**
     * Which activity currently shows the view is tracked by FloatingView, not here.
     */
    @Override
    public void attach(Activity activity) {
        FloatingView.get().attach(activity);
    }

    @Override
    public void detach(Activity activity) {
        FloatingView.get().detach(activity);
    }

    @Override
    public void add() {
        FloatingView.get().add();
    }

    @Override
    public void remove() {
        FloatingView.get().remove();
    }

    @Override
    public void icon(int resId) {
        FloatingView.get().icon(resId);
    }

    @Override
    public void listener(IFloatingViewClickListener floatViewClickListener) {
        // A new adapter is made on each call, and the passed listener is captured. A null listener
        // fails only when a click arrives, with a NullPointerException.
        FloatingView.get().listener(new MagnetViewListener() {
            @Override
            public void onIconClick(FloatingMagnetView magnetView) {
                floatViewClickListener.onIconClick(magnetView);
            }

            @Override
            public void onPauseClick(FloatingMagnetView magnetView) {
                floatViewClickListener.onPauseClick(magnetView);
            }

            @Override
            public void onPlayClick(FloatingMagnetView magnetView) {
                floatViewClickListener.onPlayClick(magnetView);
            }

            @Override
            public void onCloseClick(FloatingMagnetView magnetView) {
                floatViewClickListener.onCloseClick(magnetView);
            }
        });
    }
}
