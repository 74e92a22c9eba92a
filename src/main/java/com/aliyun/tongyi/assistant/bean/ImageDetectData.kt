package com.aliyun.tongyi.assistant.bean

import java.io.Serializable

/**
 * @description be used to Image detect interface
 * @input ossUrl
 * @output ImageDetectData
 */
class ImageDetectData :Serializable{
    /**
     * Defaults to null; ImageCutRequest.detectTaskId also accepts null.
     */
    var detectTaskId: String? = null
    var originImage: String? = null
    var personId: String? = null
}
