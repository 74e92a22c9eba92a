/*
 * Extension helpers that pass lists of IConvert items to AsEditorConverters, either the whole list
 * or only its first element.
 */
package com.bririlin.kmp_ai_studio.stackrunner.transition

import kotlin.Result

fun <T : IConvert> List<T>.toEditorList(): Result<List<Any>> {
    return AsEditorConverters.convertList(this)
}

fun <I : IConvert> List<I>.convertFirstToEditor(
    type: String
): Result<List<Any>> {
    // An empty list gives a successful empty result without calling the converter.
    return if (this.isNotEmpty()) {
        val first = this.first()
        // 只转换列表中的第一个元素
        AsEditorConverters.convert(first, type)
    } else {
        Result.success(emptyList())
    }
}
