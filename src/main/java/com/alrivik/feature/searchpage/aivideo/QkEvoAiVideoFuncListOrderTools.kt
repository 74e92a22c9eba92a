/*
 * Builds the ordered list of feature chips from a comma-separated id string, and uses the four
 * default ids when that string is missing or blank. Each recognised id becomes one
 * MellaZoFunListData carrying its caller-supplied text. The headTailFrame chip is the only one
 * with an icon and the only one that can be disabled, and the others show an expand arrow.
 */
package com.alrivik.feature.searchpage.aivideo

import com.alrivik.feature.searchpage.cms.MellaZoFunListData
import com.alrivik.feature.searchpage.cms.AiVideoCmsModel

object QkEvoAiVideoFuncListOrderTools {
    private const val EMPTY_TEXT = ""
    /**
     * 未配置功能列表时使用的默认顺序。
     */
    @JvmStatic
    val defaultFuncIds: List<String>
            get() = listOf(
                "headTailFrame",
                "size",
                "bgm",
                "polish"
            )

    @JvmStatic
    fun parseFuncIds(cmsFuncList: String?): List<String> {
        if (cmsFuncList.isNullOrBlank()) return defaultFuncIds
        // For example, " size, ,bgm" parses to ["size", "bgm"]. Duplicate ids are kept, so each
        // one adds another chip.
        return cmsFuncList.split(",").map { it.trim() }.filter { it.isNotEmpty() }
    }

    @JvmStatic
    fun createFuncList(
        funcIds: String?,
        headTailFrameIcon: String,
        headTailFrameText: String,
        scaleText: String,
        bgmText: String,
        polishText: String,
        headAndTailOff: Int
    ): List<MellaZoFunListData> {
        val result = mutableListOf<MellaZoFunListData>()
        // Chips follow the parsed order, and unknown ids add nothing because the when has no else
        // branch.
        parseFuncIds(funcIds).forEach { id ->
            when (id) {
                "headTailFrame" -> {
                    // The subtitle flag is true only when headAndTailOff is 2, and together with
                    // needShowSelectIcon that disables this chip.
                    result.addFuncItem(
                        id = id,
                        text = headTailFrameText,
                        icon = headTailFrameIcon,
                        value = false,
                        needShowSelectIcon = true,
                        needShowSubTitle = headAndTailOff == 2
                    )
                }

                "size" -> {
                    // The ratio label gets a prefix unless it equals the "origin" scale text, so
                    // "9:16" becomes "比例 9:16".
                    result.addFuncItem(
                        id = id,
                        text = if (scaleText == AiVideoCmsModel.getInstance().getScaleTextById("origin")) scaleText else "比例 $scaleText",
                        icon = "",
                        value = true,
                        needShowSelectIcon = false,
                    )
                }

                "bgm" -> {
                    result.addFuncItem(
                        id = id,
                        text = bgmText,
                        icon = "",
                        value = true,
                        needShowSelectIcon = false,
                    )
                }

                "polish" -> {
                    result.addFuncItem(
                        id = id,
                        text = polishText,
                        icon = "",
                        value = true,
                        needShowSelectIcon = false,
                    )
                }
            }
        }
        return result
    }

    /**
     * A null text becomes an empty title, and only icons starting with "http" are flagged as web
     * icons, so the empty icons of the other chips are not.
     */
    private fun MutableList<MellaZoFunListData>.addFuncItem(
        id: String,
        text: String?,
        icon: String,
        value: Boolean,
        needShowSelectIcon: Boolean,
        needShowSubTitle: Boolean = false
    ) {
        // An option chip (value) shows the arrow of its choice; the frames chip (needShowSelectIcon)
        // is greyed once both frames are chosen (needShowSubTitle).
        add(
            MellaZoFunListData(
                id = id,
                title = text ?: EMPTY_TEXT,
                icon = icon,
                showExpandIcon = value,
                isWebIcon = icon.startsWith("http")
            ).apply { isDisable = needShowSelectIcon && needShowSubTitle }
        )
    }
}
