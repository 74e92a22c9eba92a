/*
 * Serializable holder for a record's format, name, url, icon, size, ids and extra data; @Keep
 * stops code shrinking from removing or renaming it.
 */
package com.aliyun.tongyi.hybridfeed.bean.entity

import androidx.annotation.Keep

import com.alibaba.fastjson.JSONObject

import java.io.Serializable

@Keep
class VHData : Serializable {

    var format: String? = null

    var showName: String? = null

    var url: String? = null

    var icon: String? = null

    var size: Long = 0

    var recordId: String? = null

    var taskType: String? = null

    /**
     * Extra fields stay as a loose fastjson object, null when absent.
     */
    var ext: JSONObject? = null
}
