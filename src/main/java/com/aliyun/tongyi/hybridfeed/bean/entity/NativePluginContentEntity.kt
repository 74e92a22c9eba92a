/*
 * Serializable pair of nullable strings for a plugin call and its result.
 */
package com.aliyun.tongyi.hybridfeed.bean.entity

import java.io.Serializable

class NativePluginContentEntity: Serializable {
    var pluginCall: String? = null
    var pluginResult: String? = null
}
