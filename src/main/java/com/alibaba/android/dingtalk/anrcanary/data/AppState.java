/*
 * Immutable pair fixed at construction: whether the app was in the background, and the current
 * page string, each read back through its own getter.
 */
package com.alibaba.android.dingtalk.anrcanary.data;

/**
 * The app's state when a stack was sampled.
 */
public class AppState {

    private final boolean background;
    private final String curPage;

    public AppState(boolean background, String curPage) {
        this.background = background;
        this.curPage = curPage;
    }

    public boolean isBackground() {
        return background;
    }

    public String getCurPage() {
        return curPage;
    }
}
