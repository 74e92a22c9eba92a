/*
 * Pairs a plugin call with its result, which is kept as a plain string.
 */
package com.aliyun.tongyi.hybridfeed.bean.entity

import java.io.Serializable

class NativeReferRecommendFilesEntity: Serializable {

    var pluginCall: String? = null

    var pluginResult: String? = null
}
