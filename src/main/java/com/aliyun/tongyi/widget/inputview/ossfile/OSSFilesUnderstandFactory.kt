/*
 * Keeps one OSSFilesBatchUnderstand per scene string. getOrBuildFileUs creates it on first request
 * and returns the same object later, while getFileUs only looks it up and returns null until that
 * scene has been built.
 */
package com.aliyun.tongyi.widget.inputview.ossfile

import com.aliyun.tongyi.widget.inputview.scene.constants.InputViewNavBarEnum

object OSSFilesUnderstandFactory {

    // 按场景存储对应的 OSSFilesBatchUnderstand 对象
    private val ossFilesUsMap = mutableMapOf<String, OSSFilesBatchUnderstand>()

    fun getOrBuildFileUs(scene: String): OSSFilesBatchUnderstand {
        return ossFilesUsMap.getOrPut(scene) { getHandler(scene) }
    }

    fun getFileUs(scene: String): OSSFilesBatchUnderstand? {
        return ossFilesUsMap[scene]
    }

    private fun getHandler(scene: String): OSSFilesBatchUnderstand {
        // Smart-write and translate scenes get their own subclasses, and any other code, including
        // an unknown one, falls back to the base class.
        return if (scene == InputViewNavBarEnum.SMART_WRITE.code) {
            SmartWritingOSSFilesBatchUnderstand()
        } else if (scene == InputViewNavBarEnum.TRANSLATE.code) {
            TranslateOSSFilesBatchUnderstand()
        } else {
            OSSFilesBatchUnderstand()
        }
    }
}
