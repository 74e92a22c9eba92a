/*
 * Passes a share failure straight on to the given view's shareFailed method.
 */
package com.aliyun.tongyi.mainchat.popup.impl

fun handleShareFailed(view: ShareImageView) {
    view.shareFailed()
}
