/*
 * Saves the given bitmap with the watermark user comment and the route's cloud-save flag. A null
 * bitmap saves nothing.
 */
package com.brarelor

import android.graphics.Bitmap

internal suspend fun BrareLorMainViewController.saveWithWatermark(currentBitmap: Bitmap?, defaultFormat: String) {
    val userComment = getWaterMarkUserCommentValue()
    currentBitmap?.let {
        startSaveProcess(
            it,
            defaultFormat,
            userComment,
            this.config.routeData.isCloudSave,
            true
        )
    }
}
