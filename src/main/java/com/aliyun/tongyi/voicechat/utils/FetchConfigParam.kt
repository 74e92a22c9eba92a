/*
 * Identifies one config request; data class equality on all three fields lets it key
 * VoiceChatConfigManager's cache.
 */
package com.aliyun.tongyi.voicechat.utils

data class FetchConfigParam(
  val bizId: String,
  val configType: String,
  val interactionScene: String
)
