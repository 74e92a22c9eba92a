/*
 * Describes a caption area update as two optional Gson-mapped strings: how a blank caption area is
 * handled and what text fills it.
 */
package com.aliyun.tongyi.voicechatv1.controller.caption

import com.google.gson.annotations.SerializedName

data class UpdateCaptionAreaEvent(
    /**
     * 字幕区域空白时的显示策略
     */
    @SerializedName("blankAreaStrategy")
    val blankAreaStrategy: String? = null,
    /**
     * 字幕区域留白情况下设置，展示在字幕区域
     */
    @SerializedName("blankArea")
    val blankArea: String? = null
)
