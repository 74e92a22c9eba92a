/*
 * Serializable result holder for a task ID, status, helperId and five image strings, all nullable
 * and null by default.
 */
package com.aliyun.tongyi.assistant.bean

import java.io.Serializable

/**image cut result
 */
class ImageCutResultData :Serializable{

    var imageCutTaskId: String? = null
    var status:String?=null
    var clearImage:String?=null
    var darkImage:String?=null
    var lightImage:String?=null
    var helperId:String?=null
    var originImage:String?=null
    var croppedImage:String?=null
}
