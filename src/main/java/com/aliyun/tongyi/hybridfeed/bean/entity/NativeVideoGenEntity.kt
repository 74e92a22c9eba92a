/*
 * Serializable container for one video generation's plugin results.
 */
package com.aliyun.tongyi.hybridfeed.bean.entity

import java.io.Serializable

class NativeVideoGenEntity : Serializable {
    var pluginResult: NativeVideoGenPluginResult? = null
    var pluginTaskResult: NativeVideoGenPluginTaskResult? = null
    /**
     * Marked transient, so Java serialization skips it and deserialized copies hold null.
     */
    @Transient
    var extraTaskResult: NativeVideoGenTaskResult? = null

}
