package com.alrivik.feature.study.main.util;

/** The camera's strip of recent pictures: whether it is to show. A camera without the strip overrides it. */
public class RecentPicViewUtils {
    private boolean mRecentPicsVisible;

    public void setRecentPicsVisible(boolean show) {
        mRecentPicsVisible = show;
    }

    public boolean isRecentPicsVisible() {
        return mRecentPicsVisible;
    }
}
