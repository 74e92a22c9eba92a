package com.alrivik.base.homepagevisibility;

/** The pages whose visibility PageVisibilityPublisher publishes, each under its name. */
public enum SubscriberPage {
    HOMEPAGE("homepage"),
    CLOUD_DRIVE_HOMEPAGE("clouddrive_homepage");

    private final String mPageName;

    SubscriberPage(String pageName) {
        mPageName = pageName;
    }

    public String getPageName() {
        return mPageName;
    }
}
