/*
 * Serializable video task snapshot holding status, error text, remaining seconds and nested output
 * details.
 */
package com.aliyun.tongyi.hybridfeed.bean.entity

import java.io.Serializable

class NativeVideoGenTaskResult : Serializable {
    var errorDesc: String? = null
    var extInfo: NativeVideoGenPluginTaskResult? = null
    var remainSeconds: Int? = null
    var status: String? = null
}
