/*
 * Serializable video task output: resolution, two URL fields, status, error text and security
 * flag.
 */
package com.aliyun.tongyi.hybridfeed.bean.entity

import java.io.Serializable

class NativeVideoGenPluginTaskResult : Serializable {

    var resolution: String? = null
    var url: String? = null
    var videoUrl: String? = null
    var status: String? = null
    var errorDesc: String? = null
    var isSecurity: Boolean? = null

}
