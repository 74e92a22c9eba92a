/*
 * Callbacks for a push banner: dismissal, close click, banner click and removal by swiping up.
 */
package com.alrivik.feature.aiagenttask.banner;

public interface OnPushBannerActionListener {

    void onDismiss();

    void onClickClose();

    void onClickBanner();

    void removeBySwipeUp();
}
