package com.aliyun.tongyi.hybridfeed.bean.entity

import androidx.annotation.Keep

import com.alibaba.fastjson.JSONObject

import java.io.Serializable

/**
 * The speed-reading card's content as the chat message carries it: the started task's record id,
 * file format, title, link, size, icon, task type and extra fields (filled from VHData when the
 * task starts, read back by the speed-reading card).
 */
@Keep
class RealVHData : Serializable {
    var id: String? = null
    var format: String? = null
    var title: String? = null
    var url: String? = null
    var size: Long = 0
    var icon: String? = null
    var taskType: String? = null
    var ext: JSONObject? = null
}
