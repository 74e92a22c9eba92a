/*
 * Serializable wrapper for one nullable string, content, which starts empty rather than null.
 */
package com.aliyun.tongyi.hybridfeed.bean.entity

import java.io.Serializable

class ContentEntity : Serializable {
    var content: String? = ""
}
