/*
 * Forwards each non-null bitmap to the view's OSSShareImage; a null bitmap is ignored.
 */
package com.aliyun.tongyi.mainchat.popup.impl

import android.graphics.Bitmap

class ShareImageViewBitmapCallback(private val view: ShareImageView) : (Bitmap?) -> Unit {
    override fun invoke(bitmap: Bitmap?) {
        bitmap?.let { view.OSSShareImage(it) }
    }
}
