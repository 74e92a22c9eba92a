// Stand-in for the share SDK's ISharePopupDialogListener (com.aliyun.midware.popup.share): told of
// the share panel's clicks and of its showing, closing and dismissal. A click handler returns true
// when it has consumed the click.
package com.aliyun.midware.popup.share;

import com.aliyun.midware.share.bean.ShareFunction;
import com.aliyun.midware.share.bean.SharePlatform;

public interface ISharePopupDialogListener {
    boolean onSharePlatformClick(SharePlatform sharePlatform, ISharePopupDialog dialog);

    boolean onShareFunctionClick(ShareFunction shareFunction, ISharePopupDialog dialog);

    void onClose();

    void onShow();

    void onDismiss();
}
