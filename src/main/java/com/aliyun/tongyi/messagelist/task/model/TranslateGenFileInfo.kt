/*
 * Mutable record of one file's id, name and content, each nullable and initially null.
 */
package com.aliyun.tongyi.messagelist.task.model

class TranslateGenFileInfo {

    var fileId: String? = null

    var content: String? = null

    var filename: String? = null
}
