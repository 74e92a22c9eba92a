/*
 * Abstract base for a floating page view: a FrameLayout that holds the current bar style and gives
 * empty defaults for the title, subtitle, expand, pack-up, reset, theme and content hooks.
 * Subclasses override only the hooks they support, and callers can invoke any hook on this base
 * without effect.
 */
package com.alrivik.feature.clouddrive.sniffer.floatball;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.alrivik.feature.clouddrive.sniffer.SnifferBarAnimCallback;

public abstract class IBaseFloatPageView extends FrameLayout implements SniffFloatPageContract.View {

    public enum FloatBarStyle {
        NORMAL,
        AUTHORIZE,
        SAVE_TO,
        SPEED,
        FREEZES
    }

    /**
     * Starts as NORMAL; setFloatBarStyle only replaces the value and does not redraw anything, and
     * getFloatBarStyle returns it.
     */
    protected FloatBarStyle mFloatBarStyle = FloatBarStyle.NORMAL;

    public IBaseFloatPageView(@NonNull Context context) {
        super(context);
    }

    @Override
    public FloatBarStyle getFloatBarStyle() {
        return mFloatBarStyle;
    }

    public void setFloatBarStyle(FloatBarStyle floatBarStyle) {
        this.mFloatBarStyle = floatBarStyle;
    }

    public void setSubtitle(String subtitle) {
    }

    public void setTitle(String title) {
    }

    public void setSubtitle(String subtitle, int color, int start, int end) {
    }

    public void setTitle(String title, int color, int start, int end) {
    }

    public void expandFloatBar(boolean animated, FloatBarStyle style) {
    }

    /**
     * The base returns false, so a subclass without drag handling is never reported as mid-drag.
     */
    public boolean isDuringDrag() {
        return false;
    }

    public void onThemeChanged() {

    }

    public void packUpFloatBar(SnifferBarAnimCallback callback) {

    }

    public void resetFloatBar(boolean isExitAnim) {

    }

    public void setSniffFloatBarContent(String title, String subTitle) {

    }
}
