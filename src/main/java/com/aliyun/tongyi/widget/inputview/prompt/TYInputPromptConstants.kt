/*
 * Holds the text and image prompt configuration endpoints, both built from the shared mobile base
 * URL, plus two command identifiers.
 */
package com.aliyun.tongyi.widget.inputview.prompt

import com.aliyun.tongyi.network.NetworkConst as DomainConst

object TYInputPromptConstants {
    val PROMPT_CONFIG_URL = DomainConst.BASE_MOBILE_URL_V2 + "/dialog/phrase/config"
    val IMAGE_PROMPT_CONFIG_URL = DomainConst.BASE_MOBILE_URL_V2 + "/dialog/chat/intention/image"

    const val COMMAND_ANSWER_QUESTION = "jiedatimu"

    const val COMMAND_FOOD_ANALYZE_URL = "shiwureliangfenxi"
}
