// Stand-in for the share SDK's ISharePopupDialogListener (com.aliyun.midware.popup.share): told of
// the share panel's clicks and of its showing, closing and dismissal. A click handler returns true
// when it has consumed the click. Some callers implement the panel's other form of the click
// handlers (one argument, the platform handler returning nothing) and only some of the show/close
// callbacks: the two-argument handlers hand on to those, and every callback has an empty default.
package com.aliyun.midware.popup.share;

import com.aliyun.midware.share.bean.ShareFunction;
import com.aliyun.midware.share.bean.SharePlatform;

public interface ISharePopupDialogListener {
    default boolean onSharePlatformClick(SharePlatform sharePlatform, ISharePopupDialog dialog) {
        onSharePlatformClick(sharePlatform);
        return true;
    }

    default boolean onShareFunctionClick(ShareFunction shareFunction, ISharePopupDialog dialog) {
        return onShareFunctionClick(shareFunction);
    }

    default void onSharePlatformClick(SharePlatform sharePlatform) {
    }

    default boolean onShareFunctionClick(ShareFunction shareFunction) {
        return false;
    }

    default void onClose() {
    }

    default void onShow() {
    }

    default void onDismiss() {
    }
}
