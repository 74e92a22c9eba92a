/*
 * Builds the ordered list of function entries for the image search page. getFuncListOrder reads a
 * comma-separated id list from CMS config and falls back to defaultOrder when the value is null or
 * empty. buildFuncList walks those ids in order and turns each matched id into a
 * MellaZoFunListData through addItem. The history, enhance and expand entries also depend on other
 * checks, so the result can be shorter than the id list.
 */
package com.alrivik.feature.searchpage.mellazo

import com.taobao.codetrack.sdk.util.ReportUtil
import com.alrivik.feature.aistudio.AIStudioSchemaUtils
import com.alrivik.feature.searchpage.cms.MellaZoCmsModel
import com.alrivik.feature.searchpage.cms.MellaZoFunListData
import com.alrivik.services.cms.CMSServiceUtil
import com.ucweb.common.util.string.StringUtils

object QkEvoMellaZoFuncListOrderTools {

    private const val KEY_FUNC_LIST_ORDER = "ai_pic_func_list_order"

    /*对应功能列表id，逗号分隔，功能从左到右排序，无法识别的id（如false）不显示
     示例：按示例排序后，显示前2个功能，隐藏后6个
    {"ai_pic_func_list_order":"mellaZoStyle,mellaZoScale,false,false,false,false,false,false"}
    */


    private const val EMPTY_STRING = ""
    private const val PROMPT_ICON = "search_page_ai_pic_prompt_icon.png"

    private const val PROMPT_LABEL = "特征词"
    private const val HISTORY_LABEL = "创作记录"

    init {
        ReportUtil.addClassCallTime(710150527)
    }

    @JvmStatic
    fun defaultOrder(): List<String> {
        // Holds the ids of all eight branches in buildFuncList, so with no config every entry is
        // tried in this order.
        return listOf(
                "mellaZoStyle",
                "mellaZoScale",
                "mellaZoExpand",
                "mellaZoEnhance",
                "mellaZoPolish",
                "mellaZoPrompt",
                "mellaZoClarity",
                "mellaZoHistory"
        )
    }

    @JvmStatic
    fun getFuncListOrder(): List<String> {
        // The empty default means a missing key leads to the same fallback as an empty value.
        val cmsValue = CMSServiceUtil.getConfigValue(KEY_FUNC_LIST_ORDER, EMPTY_STRING)
        return if (cmsValue.isNullOrEmpty()) {
            defaultOrder()
        } else {
            // Example: "mellaZoStyle, mellaZoScale,,false" gives [mellaZoStyle, mellaZoScale, false].
            // Duplicates are kept.
            cmsValue.split(",").map { it.trim() }.filter { it.isNotEmpty() }
        }
    }

    @JvmStatic
    fun buildFuncList(
            scaleText: String,
            defaultPolishFunText: String?,
            defaultClarityFunText: String?,
            featureIcon: String,
            defaultStyleFunText: String?
    ): List<MellaZoFunListData> {
        val list = ArrayList<MellaZoFunListData>()
        // The order is read again on every call, so a config change takes effect on the next
        // build.
        for (id in getFuncListOrder()) {
            // There is no else branch, so an unmatched id adds nothing, and a repeated id adds one
            // item per occurrence.
            when (id) {
                "mellaZoPolish" -> addItem(list, id, defaultPolishFunText, EMPTY_STRING, true, false)
                "mellaZoClarity" -> addItem(list, id, defaultClarityFunText, EMPTY_STRING, true, false)
                "mellaZoPrompt" -> addItem(list, id, PROMPT_LABEL, PROMPT_ICON, false, false)
                "mellaZoHistory" -> {
                    // The history entry appears only while a history URL exists.
                    if (StringUtils.isNotEmpty(MellaZoHistoryHelper.getHistoryUrl())) {
                        addItem(list, id, HISTORY_LABEL, EMPTY_STRING, true, false)
                    }
                }
                "mellaZoScale" -> {
                    val origin: String = MellaZoCmsModel.getInstance().getScaleTextById("origin")
                    // Example: if scaleText is "1:1" and differs from the text for "origin", the
                    // label becomes "比例 1:1". Only text equal to the origin text is shown without
                    // the prefix.
                    val showScaleText = if (scaleText == origin) scaleText else "比例 $scaleText"
                    addItem(list, id, showScaleText, EMPTY_STRING, true, false)
                }
                "mellaZoStyle" -> addItem(list, id, defaultStyleFunText, featureIcon, false, "search_page_ai_pic_style_fun_icon.png" != featureIcon)
                "mellaZoEnhance" -> {
                    // The enhance and expand items are added only when the AI studio config turns
                    // them on.
                    if (AIStudioSchemaUtils.isEnhanceEnabled()) {
                        addItem(list, id, AIStudioSchemaUtils.getEnhanceTitle(), AIStudioSchemaUtils.getEnhanceIcon(), false, AIStudioSchemaUtils.isEnhanceWebIcon())
                    }
                }
                "mellaZoExpand" -> {
                    if (AIStudioSchemaUtils.isExpandEnabled()) {
                        addItem(list, id, AIStudioSchemaUtils.getExpandTitle(), AIStudioSchemaUtils.getExpandIcon(), false, AIStudioSchemaUtils.isExpandWebIcon())
                    }
                }
            }
        }
        return list
    }

    /**
     * Maps a null label to an empty string. Polish, clarity, history and scale pass enable as
     * true, while the other entries pass false.
     */
    private fun addItem(out: MutableList<MellaZoFunListData>, id: String, funText: String?, icon: String, enable: Boolean, isNew: Boolean) {
        out.add(MellaZoFunListData(id, funText ?: EMPTY_STRING, icon, enable, isNew))
    }
}
