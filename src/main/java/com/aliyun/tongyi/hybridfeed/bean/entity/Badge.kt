/*
 * Serializable badge pairing a nullable type code with a nullable icon URL.
 */
package com.aliyun.tongyi.hybridfeed.bean.entity

import java.io.Serializable

class Badge : Serializable {

    /** 类型标签 */
    var code: String? = null

    /** 图标URL */
    var icon: String? = null
}
