package com.alrivik.feature.webwindow.view;

import android.view.View;

/**
 * A view that floats above a web page's bottom address bar and follows it as it shrinks.
 */
public interface IBottomFloatObject {

    interface Callback {
        void onClick();
    }

    View getView();

    void setCallback(Callback callback);

    /** While true, a vertical drag on the page does not shrink the address bar. */
    boolean isLockVerticalDrag();

    /** The address bar's shrink progress, from 0 (full) to 1 (shrunk). */
    void onProgress(float progress);

    void onThemeChanged();
}
