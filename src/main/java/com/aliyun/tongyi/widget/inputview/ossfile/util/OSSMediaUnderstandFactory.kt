/*
 * Keeps one OSSMediaBatchUnderstand per scene key, building it on the first request and reusing it
 * afterwards. Only main chat in the NONE scene gets the OSSMainChatMediaBatchUnderstand variant.
 */
package com.aliyun.tongyi.widget.inputview.ossfile.util

import com.aliyun.tongyi.widget.inputview.ossfile.OSSMainChatMediaBatchUnderstand
import com.aliyun.tongyi.widget.inputview.ossfile.OSSMediaBatchUnderstand
import com.aliyun.tongyi.widget.inputview.scene.constants.InputViewNavBarEnum

class OSSMediaUnderstandFactory {

    private val ossMediaUsMap = mutableMapOf<String, OSSMediaBatchUnderstand>()

    fun getOrBuildMediaUs(isMainChat: Boolean, scene: String): OSSMediaBatchUnderstand {
        // A cached handler is returned whatever isMainChat says, so the flag on the first call for
        // a scene fixes that scene's type for the life of this factory.
        ossMediaUsMap[scene]?.let { return it }
        return getHandler(isMainChat, scene).also {
            ossMediaUsMap[scene] = it
        }
    }

    /**
     * Returns null until getOrBuildMediaUs has run for this scene.
     */
    fun getMediaUs(scene: String): OSSMediaBatchUnderstand? {
        return ossMediaUsMap[scene]
    }

    private fun getHandler(isMainChat: Boolean, scene: String): OSSMediaBatchUnderstand {
        if (isMainChat && scene == InputViewNavBarEnum.NONE.code) {
            return OSSMainChatMediaBatchUnderstand()
        } else {
            return OSSMediaBatchUnderstand()
        }
    }
}
