package com.aliyun.tongyi.discovery.models

import java.io.Serializable

/**
 * A work's extra facts: the name of what made it, its resolution as "w*h" (e.g. 832*1088) and its
 * tags.
 */
class WorkExtInfo : Serializable {
    var name: String? = null
    var resolution: String? = null
    var tag: List<String>? = null
}
