/*
 * Keeps one OSSFilesBatchUnderstand per scene string, building it on first request and reusing it
 * afterwards. getFileUs only looks up and returns null for a scene not yet built.
 */
package com.aliyun.tongyi.widget.inputview.ossfile.util

import com.aliyun.tongyi.widget.inputview.ossfile.OSSFilesBatchUnderstand
import com.aliyun.tongyi.widget.inputview.ossfile.OSSMainChatFilesBatchUnderstand
import com.aliyun.tongyi.widget.inputview.ossfile.SmartWritingOSSFilesBatchUnderstand
import com.aliyun.tongyi.widget.inputview.ossfile.TranslateOSSFilesBatchUnderstand
import com.aliyun.tongyi.widget.inputview.scene.constants.InputViewNavBarEnum

class OSSFilesUnderstandFactory {
    private val ossFilesUsMap = mutableMapOf<String, OSSFilesBatchUnderstand>()

    /**
     * isMainChat only matters on the first call for a scene. Later calls return the cached
     * instance whatever flag they pass, so NONE first built with false keeps the base handler.
     */
    fun getOrBuildFileUs(isMainChat: Boolean, scene: String): OSSFilesBatchUnderstand {
        return ossFilesUsMap[scene] ?: getHandler(isMainChat, scene).also {
            ossFilesUsMap[scene] = it
        }
    }

    fun getFileUs(scene: String): OSSFilesBatchUnderstand? = ossFilesUsMap[scene]

    /**
     * Branches are tried in order. Only NONE depends on isMainChat, and any other unmatched scene
     * falls through to the base class.
     */
    private fun getHandler(isMainChat: Boolean, scene: String): OSSFilesBatchUnderstand {
        return when {
            isMainChat && scene == InputViewNavBarEnum.NONE.code -> OSSMainChatFilesBatchUnderstand()
            scene == InputViewNavBarEnum.SMART_WRITE.code -> SmartWritingOSSFilesBatchUnderstand()
            scene == InputViewNavBarEnum.TRANSLATE.code -> TranslateOSSFilesBatchUnderstand()
            else -> OSSFilesBatchUnderstand()

        }
    }
}
