package com.aliyun.tongyi.hybridfeed.bean.entity

import java.io.Serializable

/** One retouched image of the plugin's result. */
class NativeAiRetouchTaskItem : Serializable {
    var downloadUrl: String? = null
}
