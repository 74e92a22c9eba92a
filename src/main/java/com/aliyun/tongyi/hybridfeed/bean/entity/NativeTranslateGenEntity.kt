/*
 * Holds a translation task's id, status, hint and its list of NativeTranslateGenFileInfo results.
 */
package com.aliyun.tongyi.hybridfeed.bean.entity

import java.io.Serializable

class NativeTranslateGenEntity : Serializable {

    var taskId: String? = null

    var translateTaskResult: List<NativeTranslateGenFileInfo>? = null

    var status: String? = null

    var hint: String? = null
}
