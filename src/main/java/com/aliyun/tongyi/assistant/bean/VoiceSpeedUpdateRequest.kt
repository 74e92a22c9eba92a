/*
 * Serializable request body that pairs a config key, defaulting to voiceConfig, with its value.
 */
package com.aliyun.tongyi.assistant.bean

import java.io.Serializable

data class VoiceSpeedUpdateRequest (
   var configKey:String="voiceConfig",
   var configValue:String,
):Serializable
// 语速调用请求参数
