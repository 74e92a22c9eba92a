/*
 * Serializable holder for two nullable strings, the original image and the translated image.
 */
package com.aliyun.tongyi.hybridfeed.bean.translate

import java.io.Serializable

class TranslatePluginResult : Serializable{
    var originImage: String? = null
    var translateImage: String? = null
}
