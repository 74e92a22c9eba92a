/*
 * Builds RecordCardData for a qualifying record card. It takes the transcript fields from the
 * card's JSON content and the session, message and processing status from its payload params.
 */
package com.aliyun.tongyi.hybridfeed.vh

import com.alibaba.fastjson.JSON
import com.aliyun.midware.realtimerecording.RecordProcessStatus
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.PayloadParamType
import com.aliyun.tongyi.hybridfeed.vh.NativeRecordCardVH.Companion.isRecordCardData

fun BaseCardData.mapToRecordCardData(): RecordCardData? {
    if (!isRecordCardData()) {
        return null
    }
    val contentJsonStr = NativeRecordCardVH.recordGetContent(this)
    if (contentJsonStr.isEmpty()) {
        return null
    }
    // Any exception, such as malformed JSON, a payload param that is not a String or a non-numeric
    // status, becomes null through getOrNull.
    return runCatching {
        val json = JSON.parseObject(contentJsonStr) ?: return null
        // A missing status becomes "0" before parsing, so RecordProcessStatus.map receives 0.
        val statusStr = payloadParams[PayloadParamType.RECORD_PROCESS_STATUS.type] as String?
        RecordCardData(
            sessionId = payloadParams[PayloadParamType.SESSION_ID.type] as String?,
            messageId = payloadParams[PayloadParamType.MESSAGE_ID.type] as String?,
            transId = json.getString("transId"),
            recordId = json.getString("recordId"),
            agentId = json.getString("agentId"),
            createTime = json.getLongValue("createTime"),
            title = json.getString("title"),
            templateId = json.getLongValue("templateId"),
            processStatus = RecordProcessStatus.map(Integer.parseInt(statusStr ?: "0")),
        )
    }.getOrNull()
}
