/*
 * Public recorder settings: which audio source to use plus a format string.
 */
package com.aliyun.tongyi.asr.service

data class AsrRecorderConfig(
    val recorderType: AsrRecorderType,
    val format: String
)
