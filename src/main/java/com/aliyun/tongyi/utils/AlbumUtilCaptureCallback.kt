/*
 * Receives the camera result, wraps the first item's real path in a File and gets a Uri for it
 * from TYFileProvider.getUriForFile. That Uri goes to successCallback, while an empty result or
 * cancel does nothing.
 */
package com.aliyun.tongyi.utils

import android.net.Uri
import com.aliyun.tongyi.kit.utils.TYFileProvider
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import java.io.File

class AlbumUtilCaptureCallback(private val successCallback: (Uri) -> Unit): OnResultCallbackListener<LocalMedia> {
    override fun onResult(result: ArrayList<LocalMedia>) {
        val media = result.firstOrNull() ?: return
        val cropFileUri = TYFileProvider.getUriForFile(File(media.realPath))

        successCallback(cropFileUri)
    }

    override fun onCancel() {
    }
}
