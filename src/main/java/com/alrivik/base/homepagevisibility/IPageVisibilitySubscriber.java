package com.alrivik.base.homepagevisibility;

/** Told when the page it subscribed to is shown or hidden (isFirst: the first time since start). */
public interface IPageVisibilitySubscriber {
    void onPageVisibility(boolean isFirst, boolean isVisible);
}
