/*
 * Reads the cached AI retouch config and walks it down to the ratio options offered for smart
 * image expansion.
 */
package com.aliyun.tongyi.airetouch.util

import com.aliyun.tongyi.widget.inputview.scene.data.InputViewSceneDataCenter
import com.aliyun.tongyi.widget.inputview.scene.data.model.InputFormSubBaseItem

object AIRetouchConfigHelper {

    fun getAIOutPaintingRatioList(): List<InputFormSubBaseItem> {
        val config = InputViewSceneDataCenter.getAIRetouchConfigFromCache()
        // Each level takes the first item with a matching code, and a missing config, level or
        // items list gives an empty list rather than null.
        val retouchInputConfig = config?.items?.firstOrNull {
            it?.code == "img_process"
        }?.items?.firstOrNull {
            it?.code == "smart_img_expansion"
        }?.items?.firstOrNull { it?.code == "ratio" }?.items
        return retouchInputConfig ?: emptyList()
    }
}
