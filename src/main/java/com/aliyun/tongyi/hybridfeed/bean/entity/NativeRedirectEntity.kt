/*
 * Serializable redirect target with display text, url, icon and task type.
 */
package com.aliyun.tongyi.hybridfeed.bean.entity

import androidx.annotation.Keep

import java.io.Serializable

@Keep
class NativeRedirectEntity : Serializable {

    var showName: String? = null

    var url: String? = null

    var subTitle: String? = null

    /// 任务类型
    var taskType: String? = null

    var icon: String? = null

    var isVideo = false
}
