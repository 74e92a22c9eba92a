/*
 * Receives the gallery pick and passes the first item's real path string straight to
 * TYFileProvider.getUriForPath, then hands the Uri to successCallback. An empty result or cancel
 * does nothing.
 */
package com.aliyun.tongyi.utils

import android.net.Uri
import com.aliyun.tongyi.kit.utils.TYFileProvider
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener

class AlbumUtilGalleryCallback(private val successCallback: (Uri) -> Unit): OnResultCallbackListener<LocalMedia> {
    override fun onResult(result: ArrayList<LocalMedia>) {
        val media = result.firstOrNull() ?: return
        val cropFileUri = TYFileProvider.getUriForPath(media.realPath)

        successCallback(cropFileUri)
    }

    override fun onCancel() {
    }
}
