/*
 * Holds per-file TranslateGenFileInfo results, defaulting to an empty list rather than null, plus
 * an optional hint.
 */
package com.aliyun.tongyi.messagelist.task.model

class TranslateGenExtInfo {

    var translateTaskResult: List<TranslateGenFileInfo> = listOf()

    var hint: String? = null
}
