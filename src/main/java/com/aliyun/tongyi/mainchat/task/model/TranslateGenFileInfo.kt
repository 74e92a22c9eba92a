/*
 * Describes one translated document by its ID, content and name.
 */
package com.aliyun.tongyi.mainchat.task.model

class TranslateGenFileInfo {
    /**
     * 文档ID
     */
    var fileId: String? = null
    /**
     * 翻译文档内容
     */
    var content: String? = null
    /**
     * 翻译文档名称
     */
    var filename: String? = null
}
