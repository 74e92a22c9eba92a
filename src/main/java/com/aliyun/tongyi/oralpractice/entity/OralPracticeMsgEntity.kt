/*
 * Gson-mapped chat message holding its id, a status string and the contents left as a raw
 * JsonArray.
 */
package com.aliyun.tongyi.oralpractice.entity

import com.google.gson.JsonArray
import com.google.gson.annotations.SerializedName

data class OralPracticeMsgEntity(
    @SerializedName("msgId")
    var msgId: String?,
    @SerializedName("msgStatus")
    var msgStatus: String?,
    @SerializedName("contents")
    var contents: JsonArray?)
