/*
 * Resolves an AI command string to an IntentType through a fixed lookup table. Jump, edit and
 * generate commands each have their own entry, and anything that is null, empty or unlisted
 * resolves to Unknown.
 */
package com.bririlin.dorvebex.feature.aicommand.session

import com.bririlin.dorvebex.feature.aicommand.session.action.IntentType

/**
 * ai 指令意图的工具类,进行意图的解析.
 */
object AiCommandIntentUtils {
    /**
     * 意图映射 map,指令:意图类型
     */
    var intentMap: Map<String, IntentType> = mutableMapOf(
        // 跳转
        "crop_rotate_rectify" to IntentType.Jump, // 裁切
        "extract_text" to IntentType.Jump, // ocr
        "trans2excel" to IntentType.Jump, // 转excel
        "trans2word" to IntentType.Jump, // 转word
        "trans2pdf" to IntentType.Jump, // 转pdf
        "add_watermark" to IntentType.Jump, // 添加水印

        "watermark_remover" to IntentType.Edit, // 去水印
        "handwriting_remover" to IntentType.Edit, // 擦除笔迹,只能编辑
        "head_remover" to IntentType.Edit, // 擦除横幅眉标,只能编辑
        "answer_remover" to IntentType.Edit, // 擦除答案,只能编辑
        "image_translation" to IntentType.Edit, // 图像翻译,只能编辑
        "a3_to_a4" to IntentType.Edit, // a3 转a4,只能编辑

        "auto_select" to IntentType.Edit, // 自动选边
        "binary" to IntentType.Edit, // 二值化
        "monochrome" to IntentType.Edit, // 黑白效果

        //生成
        "image_HD" to IntentType.Generate,
        "generate_image" to IntentType.Generate,

        // 未知
        "nsfw" to IntentType.Unknown,
    )

    /**
     * 根据意图枚举 返回意图类型
     */
    fun resolveIntent(intents: String?) : IntentType{
        // Null and empty strings both return Unknown before any lookup is made.
        if (intents.isNullOrEmpty()){
           return IntentType.Unknown
        }
        // The match is exact and case-sensitive, so "image_HD" maps to Generate while "image_hd"
        // falls through to Unknown; "nsfw" is listed but gives the same result as a miss.
        return intentMap[intents] ?: IntentType.Unknown
    }
}
