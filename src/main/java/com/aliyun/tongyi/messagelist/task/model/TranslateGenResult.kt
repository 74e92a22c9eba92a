/*
 * Keeps status as a plain String rather than the TranslateGenStatus enum, next to optional
 * TranslateGenExtInfo.
 */
package com.aliyun.tongyi.messagelist.task.model

class TranslateGenResult {

    var status: String? = null

    var extInfo: TranslateGenExtInfo? = null
}
