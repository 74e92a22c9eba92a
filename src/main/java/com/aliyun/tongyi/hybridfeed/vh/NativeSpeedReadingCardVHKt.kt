/*
 * Converts a card recognized as a speed-reading card into SpeedReadingCardData. The first
 * content's JSON is parsed into RealVHData, web-source tasks are dropped, and the session and
 * message ids are taken from payloadParams. handleFileDescData builds the subtitle from format and
 * size. Any thrown exception yields null.
 */
@file:JvmName("NativeSpeedReadingCardVHKt")

package com.aliyun.tongyi.hybridfeed.vh

import com.alibaba.fastjson.JSON
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.entity.NativeSpeedReadSourceType
import com.aliyun.tongyi.hybridfeed.bean.entity.RealVHData
import com.aliyun.tongyi.hybridfeed.bean.enums.PayloadParamType

fun BaseCardData.mapToSpeedReadingCardData(): SpeedReadingCardData? {
    if (!with(NativeSpeedReadingCardVH) { isSpeedReadingCardData() }) return null
    val contentData = NativeSpeedReadingCardVH.speedReadingGetContent(this)
    if (contentData.isEmpty()) return null
    try {
        val realData = JSON.parseObject(
            contentData,
            RealVHData::class.java,
        ) ?: return null
        // 不支持网址类
        if (realData.taskType == NativeSpeedReadSourceType.NET_SOURCE.code) return null
        val data = SpeedReadingCardData()
        // If a payload param is not a String, this cast throws and the catch returns null.
        data.sessionId = this.payloadParams[PayloadParamType.SESSION_ID.type] as String?
        data.messageId = this.payloadParams[PayloadParamType.MESSAGE_ID.type] as String?
        data.id = realData.id
        data.url = realData.url
        data.size = realData.size
        data.icon = realData.icon
        // A null format leaves a leading space, so a 12-byte file gives " 12B".
        data.subtitles = handleFileDescData(realData.format ?: "", realData.size)
        data.title = realData.title
        return data
    } catch (ignore: Throwable) {
        return null
    }
}

/**
 * 处理文件的展示内容
 * 格式 + 空格 + 整数大小（B、KB 或 MB）
 */
private fun handleFileDescData(format: String, sizeRaw: Long): String {
    var size = sizeRaw
    var unit = "B"
    // Integer division truncates: 1023 stays "1023B", 1536 becomes "1KB", and 5000000 becomes
    // "4MB". Zero or negative sizes keep the B unit.
    if (size in 1024..1048575) {
        unit = "KB"
        size /= 1024
    } else if (size >= 1048576) {
        unit = "MB"
        size /= (1024 * 1024)
    }
    return "$format $size$unit"
}
