/*
 * Saves the bitmap to a file and uploads it as an image; when no file exists, the failure is
 * reported on the main thread.
 */
package com.aliyun.tongyi.mainchat.popup.impl

import android.graphics.Bitmap
import android.net.Uri
import com.aliyun.tongyi.widget.inputview.ossfile.util.OSSFileUpdate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ShareImageView.uploadShareImage(bitmap: Bitmap) {
    val file = saveShareImg(context, bitmap)
    if (file != null && file.exists()) {
        OSSFileUpdate(
            Uri.fromFile(file),
            file.name,
            "image",
            ShareImageUploadCallback(this, file),
            true
        ).start()
    } else {
        // Runs the failure handler on the main dispatcher, whatever thread the caller is on.
        withContext(Dispatchers.Main) {
            dismissShareImageFailure(this@uploadShareImage)
        }
    }
}
