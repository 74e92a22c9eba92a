/*
 * Once write-media permission is granted, installs a main-looper handler on the view and then
 * downloads the cached share URL into the photo library. The handler turns the download's result
 * messages into a success or failure snackbar and closes the share view. An empty URL fails at
 * once, without a download.
 */
package com.aliyun.tongyi.mainchat.popup.impl

import android.os.Handler
import android.os.Looper
import com.aliyun.tongyi.R
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.mainchat.popup.ShareMemoryCache
import com.aliyun.tongyi.uikit.permission.IPermissionRequestCallback
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.aliyun.tongyi.utils.CameraDCIMUtil

class WriteMediaPermissionCallback(private val view: ShareImageView) : IPermissionRequestCallback {
    override fun onGranted(permissions: List<String>, allGranted: Boolean) {
        val mainLooper = Looper.getMainLooper()
        // The handler is stored on the view before the download starts, so the download call
        // receives it; any other message code returns false and is left unhandled.
        view.mHandler = Handler(
            mainLooper,
            Handler.Callback { message ->
                // The download result arrives as 404 (saved) or 405 (failed)
                when (message.what) {
                    404 -> {
                        KAliyunUI.showSnackBar(
                            view.context,
                            view.context.getString(R.string.app_img_save_album_succ),
                            KAliyunUI.ToastType.SUCCESS
                        )
                        view.dismissImgShare()
                        return@Callback true
                    }

                    405 -> {
                        KAliyunUI.showSnackBar(
                            view.context,
                            view.context.getString(R.string.app_img_save_album_fail),
                            KAliyunUI.ToastType.EXCEPTION
                        )
                        view.dismissImgShare()
                        return@Callback true
                    }
                }
                false
            })

        val url = ShareMemoryCache.downloadShareUrl
        // An empty cached URL skips the download, shows the failure snackbar, dismisses the view
        // and then logs.
        if (url.isNotEmpty()) {
            CameraDCIMUtil.downloadImageToLibrary(view.context, url, "", view.mHandler)
        } else {
            KAliyunUI.showSnackBar(
                view.context,
                view.context.getString(R.string.app_img_save_album_fail),
                KAliyunUI.ToastType.EXCEPTION
            )
            view.dismissImgShare()
            TLogger.info(view.TAG, "获取图片下载url为空")
        }
    }

    /**
     * Denial only defers to the interface's default behaviour; this callback neither shows a
     * message nor dismisses the view.
     */
    override fun onDenied(permissions: List<String>, flag: Boolean) {
        super.onDenied(permissions, flag)
    }
}
