/*
 * Serializable holder for a single nullable taskId, which stays null until assigned.
 */
package com.aliyun.tongyi.assistant.bean

import java.io.Serializable

class ImageCutRespData :Serializable{
    var taskId: String? = null
}
