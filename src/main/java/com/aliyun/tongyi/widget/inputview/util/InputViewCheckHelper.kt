/*
 * Decides whether sending is allowed in a scene-based input by combining the typed text, the input
 * mode and per-scene state read from the scene data cache or the file controller. The result has
 * three values: true or false for a handled scene, and null when the scene is not handled or when
 * a translation scene has no files, so the caller falls back to its own check.
 */
package com.aliyun.tongyi.widget.inputview.util

import com.aliyun.tongyi.widget.inputunderstand.file.TYFileUsController
import com.aliyun.tongyi.widget.inputview.TYInputViewV2.InputMode
import com.aliyun.tongyi.widget.inputview.scene.constants.InputViewNavBarEnum
import com.aliyun.tongyi.widget.inputview.scene.data.InputViewSceneDataCenter

object InputViewCheckHelper {

    /**
     * 发送前校验-场景化输入，未处理的场景返回null
     *
     * @param scene 场景化
     * @param textContent 文本
     */
    fun checkSendEnableInSceneForm(
        scene: String,
        textContent: String,
        inputMode: InputMode,
        fileUsController: TYFileUsController?
    ): Boolean? {
        when {
            //AIVIDEO场景化
            scene == InputViewNavBarEnum.AI_VIDEO.code -> {
                val videoConfig = InputViewSceneDataCenter.getAIVideoConfigFromCache()
                val hasValidConfigShow =
                    (videoConfig != null && videoConfig.firstImageUrl != null && videoConfig.lastImageUrl != null)
                // True only when the text is empty outside voice mode, so voice mode counts as
                // having input even with no text.
                val isTextInputEmpty =
                    textContent.isEmpty() && inputMode != InputMode.VOICE //文字和语音都为空
                // Despite its name, this is true when the first-frame image URL is non-empty.
                val isTextInputExist =
                    !(videoConfig?.firstImageUrl.isNullOrEmpty()) //首帧图已上传
                return when {
                    // Example: text typed and no first-frame image gives true; empty text outside
                    // voice mode with no image falls to false.
                    !isTextInputEmpty && !hasValidConfigShow && !isTextInputExist -> true //有文本输入，未上传首帧图
                    // First frame uploaded but the last-frame URL still null gives true whatever
                    // the text.
                    !hasValidConfigShow && isTextInputExist -> true //仅上传了首帧图
                    // Both URLs are non-null here, so an empty last-frame URL still yields false.
                    hasValidConfigShow && isTextInputExist -> !videoConfig?.lastImageUrl.isNullOrEmpty() //首尾帧图都已上传
                    else -> false
                }
            }
            //文件翻译场景化
            scene == InputViewNavBarEnum.TRANSLATE.code -> {
                val us = fileUsController?.getUs(scene)
                if (us != null && us.getCurrentFileCount() > 0) {
                    // Send is enabled only if allFilesReady reports true; zero files or no
                    // controller drops through to null.
                    return us.allFilesReady()
                }
            }

            scene == InputViewNavBarEnum.IMAGE_TO_IMAGE_RETOUCH.code -> {
                var imgUrl = InputViewSceneDataCenter.getAIImageToImageConfigFromCache()?.url
                // Needs text or voice mode, plus a non-empty image URL.
                return ((textContent.isNotEmpty() || inputMode == InputMode.VOICE) && !imgUrl.isNullOrEmpty())
            }

            scene == InputViewNavBarEnum.AI_RETOUCH.code -> {
                val config = InputViewSceneDataCenter.getAIRetouchConfigFromCache()
                // A missing config or listener yields false.
                return (textContent.isNotEmpty() || inputMode == InputMode.VOICE) && config?.onConfigListener?.isEnableSendMessage() == true
            }
        }
        return null
    }
}
