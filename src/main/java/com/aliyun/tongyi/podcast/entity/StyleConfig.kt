package com.aliyun.tongyi.podcast.entity

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 *  keyword 查询参数
 * @property type 播客语言
 * @property voiceConfig 音色配置, 电台模式入参
 * @property style 人声风格
 */
@Parcelize
data class StyleConfig(
    @SerializedName(value = "voice_config")
    var voiceConfig: List<String>? = emptyList(),
    var style: String? = null,
    var type: String? = null
) : Parcelable
