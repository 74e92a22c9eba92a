/*
 * Video and audio upload variant that rejects files over the size limit and otherwise keeps the
 * inherited media flow and its own log tag.
 */
package com.aliyun.tongyi.widget.inputview.ossfile

import android.app.Activity
import com.aliyun.tongyi.beans.FileBean
import com.aliyun.tongyi.widget.inputview.ossfile.util.OSSMediaHelper

/**
 * 多模视频 & 音频上传
 */
class OSSMainChatMediaBatchUnderstand : OSSMediaBatchUnderstand() {
    /**
     * The check is delegated to OSSMediaHelper.isFileCorrect with 20971520 bytes, which is 20 ×
     * 1024 × 1024.
     */
    override fun checkMediaCorrect(
        activity: Activity,
        file: FileBean
    ): Boolean {
        // 20 MB size limit
        return OSSMediaHelper.isFileCorrect(
            activity,
            file,
            20971520L
        )
    }

    override val tag: String
        get() = "OSSMainChatMediaBatchUnderstand"
}
