/*
 * Serializable holder that groups a plugin call string with its typed result and extra data.
 */
package com.aliyun.tongyi.hybridfeed.bean.entity

import java.io.Serializable

class NativePluginEntity : Serializable {

    var pluginCall: String? = null

    var pluginResult: NativePluginResult? = null

    var pluginExtra: NativePluginExtra? = null
}
