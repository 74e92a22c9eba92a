package com.brarelor.cms

import com.alrivik.feature.aistudio.data.AiStudioRouteData
import com.alrivik.services.cms.CMSServiceUtil

/**
 * The image editor's bottom tools as the CMS configures them. The list is the CMS value
 * "aistudio_editor_bottom_items" ("id:title:hint" entries separated by ";"); the tools whose id is in
 * "aistudio_editor_input_items" (comma separated) take a typed prompt.
 */
class AEBottomCmsModel private constructor() {

    companion object {
        private const val DEFAULT_ITEMS =
            "redraw:AI重绘:描述你想修改的内容;expand:AI扩图:;eliminate:AI消除:;hd:AI变高清:;matting:AI抠图:;watermark:去水印:;clip:裁剪:"
        private const val DEFAULT_INPUT_ITEMS = "redraw"

        private val sharedModel by lazy { AEBottomCmsModel() }

        @JvmStatic
        fun getInstance(): AEBottomCmsModel = sharedModel
    }

    fun getItems(): List<AEBottomItemData> {
        return CMSServiceUtil.getParamConfig("aistudio_editor_bottom_items", DEFAULT_ITEMS)
            .split(";")
            .map { it.split(":") }
            .filter { it.isNotEmpty() && it[0].isNotBlank() }
            .map { AEBottomItemData(it[0], it.getOrElse(1) { "" }, it.getOrNull(2)?.takeIf { hint -> hint.isNotEmpty() }) }
    }

    fun isInputItem(id: String): Boolean {
        return CMSServiceUtil.getParamConfig("aistudio_editor_input_items", DEFAULT_INPUT_ITEMS)
            .split(",").any { it.trim() == id }
    }

    /** Whether the strip starts in input mode: when the first tool takes a prompt. */
    fun isDefaultInputMode(): Boolean {
        return getItems().firstOrNull()?.let { isInputItem(it.id) } ?: false
    }

    /** The tool the editor starts on: the one the route's biz type names, else the first. */
    fun getDefaultItem(routeData: AiStudioRouteData?): AEBottomItemData? {
        val items = getItems()
        val wanted = when {
            routeData == null -> null
            routeData.isExpand -> "expand"
            routeData.isHd -> "hd"
            else -> null
        }
        return items.firstOrNull { it.id == wanted } ?: items.firstOrNull()
    }
}
