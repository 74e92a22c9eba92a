package com.ut.mini;

/**
 * The page that analytics counts as current: set by the tracker's pageAppear and updatePageName.
 */
public class UTPageHitHelper {
    private static final UTPageHitHelper INSTANCE = new UTPageHitHelper();

    private volatile String currentPageName;

    public static UTPageHitHelper getInstance() {
        return INSTANCE;
    }

    public String getCurrentPageName() {
        return currentPageName;
    }

    void setCurrentPageName(String pageName) {
        currentPageName = pageName;
    }
}
