/*
 * Reports the result of uploading one local image file back to a ShareImageView. Both result
 * callbacks launch in the view's scope and switch to the main dispatcher before touching the view,
 * so they may arrive on any thread. Every result path ends by clearing the loading flag.
 */
package com.aliyun.tongyi.mainchat.popup.impl

import com.aliyun.tongyi.R
import com.aliyun.tongyi.kit.utils.FileUtils
import com.aliyun.tongyi.mainchat.popup.ShareMemoryCache
import com.aliyun.tongyi.widget.inputview.ossfile.util.OSSFileUpdate
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ShareImageViewUploadListener(
    private val view: ShareImageView,
    private val file: File
) : OSSFileUpdate.UpdateListener {

    override fun stage(stage: OSSFileUpdate.STAGE) {
    }

    override fun uploadProgress(progress: Int) {
    }

    override fun success(originUrl: String?, thumbNailUrl: String?) {
        view.viewScope.launch {
            withContext(Dispatchers.Main) {
                // A success without an origin URL is handled the same way as a failure.
                if (originUrl != null) {
                    view.callBack?.updateShareTitle(
                        view.context.getString(R.string.share_image_to)
                    )
                    ShareMemoryCache.setDownloadShareUrl(originUrl)

                    // Display the uploaded image
                    view.displayRoundedImage(originUrl)

                    // The local file is deleted only after its remote URL has been cached and
                    // passed to the view for display.
                    FileUtils.deleteFile(view.context, file.absolutePath)

                    // Stop loading state
                    view._isLoading.value = false
                } else {
                    view.shareFailed()
                    view._isLoading.value = false
                }
            }
        }
    }

    /**
     * The error code and message are not used, so every failure looks the same to the view.
     */
    override fun fail(error: OSSFileUpdate.OSSError, errorMsg: String) {
        view.viewScope.launch {
            withContext(Dispatchers.Main) {
                view.shareFailed()
                view._isLoading.value = false
            }
        }
    }

    override fun cancel() {
    }
}
