package com.alrivik.feature.webwindow.view;

/** What a banner over the page tells its owner: shown, a button tapped, the box ticked, gone (and why). */
public interface ActionCallback {
    default void onShow() {
    }

    default void onClose() {
    }

    default void onClickPositive() {
    }

    default void onClickNegative() {
    }

    default void onSelect(boolean checked) {
    }

    /** The positive button's loading ran out (a builder with setShowLoading): the action goes on. */
    default void onLoadingFinish() {
    }

    default void onDismiss(WebPopupsBanner.DismissType dismissType) {
    }
}
