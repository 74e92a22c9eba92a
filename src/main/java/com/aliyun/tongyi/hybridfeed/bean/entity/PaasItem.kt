/*
 * Serializable holder for a single query string, which starts as null.
 */
package com.aliyun.tongyi.hybridfeed.bean.entity

import java.io.Serializable

class PaasItem : Serializable {
    var paa_query: String? = null
}
