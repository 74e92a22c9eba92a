/*
 * Lists the sources a recorder can be configured with.
 */
package com.aliyun.tongyi.asr.service

enum class AsrRecorderType {
    MIC,
    PROJECTION
}
