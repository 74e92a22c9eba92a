/*
 * Handles translation canvas callbacks for a TranslatePhotoActivity. Tapping a block opens
 * TranslateResultDialog with that block's OCR text, its translation and the activity's current
 * languages. Readiness calls showSrcImage(false).
 */
package com.aliyun.tongyi.camerax.activity

import com.aliyun.tongyi.camerax.bean.ITranslateCanvasListener
import com.aliyun.tongyi.camerax.bean.TranslateBlockItem
import com.aliyun.tongyi.camerax.widget.TranslateResultDialog

class ChatTranslateCanvasListener(
    private val activity: TranslatePhotoActivity
) : ITranslateCanvasListener{
    override fun onBlockClick(data: TranslateBlockItem?) {
        data?.let {
            TranslateResultDialog.show(activity, data.ocrContent, data.content, activity.srcLang, activity.targetLang)
        }
    }

    override fun generateImgUrl(generateImgUrl: String?) {
    }

    /**
     * The argument is not read, so showSrcImage(false) runs whether isReady is true, false or
     * null.
     */
    override fun onReady(isReady: Boolean?) {
        activity.showSrcImage(false)
    }
}
