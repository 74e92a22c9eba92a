/*
 * Wraps a caller's image-picker listener. Empty results are dropped, and otherwise the first
 * item's path is logged and the whole list is forwarded. Cancel is not forwarded, and a null
 * callback only logs.
 */
package com.aliyun.tongyi.utils

import com.aliyun.tongyi.kit.utils.TLogger
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener

class AlbumUtilSelectImgResultCallback(
    private val callback: OnResultCallbackListener<LocalMedia>?
) : OnResultCallbackListener<LocalMedia> {
    override fun onResult(result: java.util.ArrayList<LocalMedia>) {
        val media = result.firstOrNull() ?: return
        TLogger.debug(TAG, "selImg: ${media.realPath}")
        callback?.onResult(result)
    }

    override fun onCancel() {
    }

    companion object {
        /**
         * Same tag string as AlbumUtil, so log lines from both appear under one tag.
         */
        private const val TAG = "AlbumUtil"
    }
}
