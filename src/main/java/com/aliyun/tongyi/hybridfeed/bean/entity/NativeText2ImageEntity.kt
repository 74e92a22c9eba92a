/*
 * Groups the raw plugin call and result strings with a NativeText2ImagePluginExtra object.
 */
package com.aliyun.tongyi.hybridfeed.bean.entity

import java.io.Serializable

/**
 * Plugin Params[文生图的数据对象]
 *
 */
class NativeText2ImageEntity : Serializable {

    var pluginCall:String? = null

    var pluginResult:String? = null

    var pluginExtra:NativeText2ImagePluginExtra? = null

}
