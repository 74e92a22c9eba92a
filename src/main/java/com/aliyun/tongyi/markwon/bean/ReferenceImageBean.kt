package com.aliyun.tongyi.markwon.bean

/**
 * One image of a reference image list in an answer's markdown.
 */
class ReferenceImageBean {
    var url: String? = null
}
