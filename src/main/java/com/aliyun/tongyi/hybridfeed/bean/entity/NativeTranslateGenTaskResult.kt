/*
 * Serializable translation task snapshot: status code, remaining seconds and file results under
 * extInfo.
 */
package com.aliyun.tongyi.hybridfeed.bean.entity

import java.io.Serializable

class NativeTranslateGenTaskResult : Serializable {
    var status: String? = null
    var remainSeconds: Int? = null
    var extInfo: NativeTranslateGenPluginTaskResult? = null
}
