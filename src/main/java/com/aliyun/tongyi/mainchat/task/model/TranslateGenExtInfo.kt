/*
 * Carries a translation's per-file results and an optional hint text.
 */
package com.aliyun.tongyi.mainchat.task.model

class TranslateGenExtInfo {
    /**
     * Defaults to an empty list, so an unset result reads as empty rather than null.
     */
    var translateTaskResult: List<TranslateGenFileInfo> = emptyList()
    var hint: String? = null
}
