/*
 * Holds a pending label and tag for one LoadingView; when run, it applies them, shows the overlay,
 * then clears them so that each setData feeds one run.
 */
package com.bririlin.qieditorui.loading;

import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public class ShowLoadingRunnable implements Runnable {
    private String text;
    private Object tag;

    private final LoadingView loadingView;

    public ShowLoadingRunnable(LoadingView loadingView) {
        this.loadingView = loadingView;
    }

    public void clear() {
        text = null;
        tag = null;
    }

    public void setData(String text, Object tag) {
        this.text = text;
        this.tag = tag;
    }

    @Override
    public void run() {
        loadingView.setLoadingText(text);
        loadingView.setTag(tag);
        loadingView.showLoading();
        // Cleared after showing, so a later run without setData passes null for both the text and
        // the tag.
        tag = null;
        text = null;
    }
}
