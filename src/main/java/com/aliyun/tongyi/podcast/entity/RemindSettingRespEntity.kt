/*
 * Serializable reminder setting. enable starts false and remindTime null.
 */
package com.aliyun.tongyi.podcast.entity

import java.io.Serializable

class RemindSettingRespEntity : Serializable {
    var enable = false
    var remindTime: String? = null
}
