/*
 * Receives the crop result, turns its local path into a Uri and passes both to the
 * ImageUnderstanding preview. Nothing is shown when understanding has no showAsView.
 */
package com.aliyun.tongyi.widget.inputview

import android.net.Uri
import com.aliyun.tongyi.camerax.widget.crop.TYPhotoCropConfig
import com.aliyun.tongyi.camerax.widget.crop.TYPhotoCropResultListener
import com.aliyun.tongyi.kit.utils.TYFileProvider

class ImageUnderstandingCropListener(private val understanding: ImageUnderstanding) :
    TYPhotoCropResultListener {
    override fun onCropSuccess(data: TYPhotoCropConfig?) {
        // A null result falls back to an empty path before the Uri is built.
        val imageCropLocalPath = data?.imageCropLocalPath ?: ""
        val uriForFilePath: Uri = TYFileProvider.getUriForPath(imageCropLocalPath)
        val asView = understanding.showAsView ?: return
        understanding.showPictureView(
            uriForFilePath,
            asView,
            realPath = data?.imageCropLocalPath
        )
    }
}
