package com.aliyun.tongyi.beans

import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.widget.inputview.TYInputViewV2
import java.io.Serializable

/**
 * One message the user sends from the input bar or a scene: its text (content) and what goes with
 * it. The chat's send-message builder turns it into the request body: action and formData (the
 * scene and its form, as JSON text), userAction/actionSource/params, bizExtInfo, the images
 * (imageUrl, imageList) and whether the input bar's uploaded images and files go along
 * (needUploadImage, needUploadFile: both on unless a sender turns them off).
 */
class SendMsgModel(content: String? = null, var bizExtInfo: JSONObject? = null) : Serializable {
    var inputText: String? = content
    var action: String? = null
    var formData: String? = null
    var userAction: String? = null
    var actionSource: String? = null
    var params: JSONObject? = null
    var needUploadImage: Boolean = true
    var needUploadFile: Boolean = true
    var inputMode: TYInputViewV2.InputMode = TYInputViewV2.InputMode.KEYBOARD
    var photoTranslateJson: JSONObject? = null
    var fromScene: String? = null
    var imageUrl: String? = null
    var imageThumbUrl: String? = null
    var imageLocalUri: String? = null
    var imgSource: String? = null
    var imageList: List<SendImageModel>? = null

    /** Read as isNeedUploadImage by the builder that makes the request. */
    val isNeedUploadImage: Boolean
        get() = needUploadImage

    val isNeedUploadFile: Boolean
        get() = needUploadFile
}
