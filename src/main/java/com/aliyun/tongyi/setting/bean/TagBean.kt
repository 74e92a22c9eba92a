/*
 * Serializable pair of nullable strings: a tag URL and size.
 */
package com.aliyun.tongyi.setting.bean

import java.io.Serializable

class TagBean : Serializable {
    var tagUrl: String? = null
    var tagSize: String? = null
}
