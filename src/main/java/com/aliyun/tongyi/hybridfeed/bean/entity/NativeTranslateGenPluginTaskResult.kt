/*
 * Serializable bundle of generated file entries plus an optional hint string.
 */
package com.aliyun.tongyi.hybridfeed.bean.entity

import java.io.Serializable

class NativeTranslateGenPluginTaskResult : Serializable {
    var translateTaskResult: List<NativeTranslateGenFileInfo>? = null

    var hint: String? = null
}
