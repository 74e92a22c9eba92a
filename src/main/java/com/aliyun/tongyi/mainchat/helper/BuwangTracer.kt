/*
 * Sends three custom tracker reports for a user message whose params carry a "paramNuTraceId". A
 * report goes out only when BuwangContext has a trace item for that id that is flagged as from a
 * new user. traceSendMsg reports whether the send succeeded, traceAnswer reports whether the
 * answer was interrupted, and traceProbe reports only for a recent user message. Each report's map
 * starts with the device utdid and the origin url that BuwangContext holds for the trace id,
 * followed by a time and session or message ids. Missing values are sent as empty strings.
 */
package com.aliyun.tongyi.mainchat.helper

import com.aliyun.biz.buwang.BuwangContext
import com.aliyun.biz.buwang.BuwangTrackerHelper
import com.aliyun.tongyi.mainchat.model.message.ChatMessage
import com.aliyun.tongyi.mainchat.model.message.ReceivedMessageBean
import com.aliyun.ut.DeviceUtils

object BuwangTracer {

    fun traceSendMsg(lastUserMsg: ChatMessage?, receivedMessageBean: ReceivedMessageBean, success: Boolean) {
        // A null message, null params, or a null or empty id ends the call without reporting.
        val traceId = lastUserMsg?.params?.getString("paramNuTraceId")
        if (traceId.isNullOrEmpty()) {
            return
        }
        val item = BuwangContext.getTraceItem(traceId)
        // Unknown trace ids and items not from a new user are skipped silently.
        if (item == null || !item.isFromNewUser) {
            return
        }
        val utdid = DeviceUtils.getUtdid()
        val originUrl = BuwangContext.getOriginUrl(traceId)
        // Here c3 is the user message's creation time, whereas traceAnswer and traceProbe send the
        // current time. lastUserMsg is non-null at this point, so the empty string appears only
        // when createTime is null.
        val createTime = lastUserMsg?.createTime?.toString() ?: ""
        val state = if (success) "success" else "fail"
        val sessionId = receivedMessageBean.data?.sessionId ?: ""
        val parentId = receivedMessageBean.data?.parentMsgId ?: ""

        // This spm uses "main_agent" as its second segment, while the other two reports use
        // "tongyi_main_agent".
        BuwangTrackerHelper.customReporterSpm(
            "5176.main_agent.nu_deepthink_query.0", "main_agent", "main_agent_nu_deepthink_query", mapOf(
            "c1" to utdid,
            "c2" to originUrl,
            "c3" to createTime,
            "c4" to state,
            "c5" to sessionId,
            "c6" to parentId
        )
        )


    }

    /**
     * receivedMessageBean may be null here, and the answer is still reported with empty session
     * and parent ids.
     */
    fun traceAnswer(lastUserMsg: ChatMessage?, receivedMessageBean: ReceivedMessageBean?, interrupt: Boolean) {
        val traceId = lastUserMsg?.params?.getString("paramNuTraceId")
        if (traceId.isNullOrEmpty()) {
            return
        }
        val item = BuwangContext.getTraceItem(traceId)
        if (item == null || !item.isFromNewUser) {
            return
        }
        val utdid = DeviceUtils.getUtdid()
        val originUrl = BuwangContext.getOriginUrl(traceId)
        val currentTime = System.currentTimeMillis().toString()
        // The interrupt flag is sent in c4 as "1" or "0".
        val inter = if (interrupt) "1" else "0"
        val sessionId = receivedMessageBean?.data?.sessionId ?: ""
        val parentId = receivedMessageBean?.data?.parentMsgId ?: ""

        BuwangTrackerHelper.customReporterSpm(
            "5176.tongyi_main_agent.nu_deepthink_answer.0", "main_agent", "main_agent_nu_deepthink_answer", mapOf(
            "c1" to utdid,
            "c2" to originUrl,
            "c3" to currentTime,
            "c4" to inter,
            "c5" to sessionId,
            "c6" to parentId
        )
        )
    }

    fun traceProbe(lastUserMsg: ChatMessage?, sessionId: String?, lastMsgId: String?) {
        val traceId = lastUserMsg?.params?.getString("paramNuTraceId")
        if (traceId.isNullOrEmpty()) {
            return
        }
        val createTime = lastUserMsg?.createTime
        // The age check uses milliseconds and runs before the trace item lookup. A message created
        // 45000 ms ago passes, one created 61000 ms ago returns, and exactly 60000 ms still passes
        // because the comparison is strict.
        if (createTime == null || System.currentTimeMillis() - createTime > 60000L) {
            return // Only probe if user message is less than 60 seconds old
        }

        val item = BuwangContext.getTraceItem(traceId)
        if (item == null || !item.isFromNewUser) {
            return
        }

        val utdid = DeviceUtils.getUtdid()
        val originUrl = BuwangContext.getOriginUrl(traceId)
        val currentTime = System.currentTimeMillis().toString()

        // This report has only five keys: c4 and c5 are the passed session and last message ids,
        // each empty when null.
        BuwangTrackerHelper.customReporterSpm(
            "5176.tongyi_main_agent.nu_deepthink_probeconten.0", "main_agent", "main_agent_nu_deepthink_probeconten", mapOf(
            "c1" to utdid,
            "c2" to originUrl,
            "c3" to currentTime,
            "c4" to (sessionId ?: ""),
            "c5" to (lastMsgId ?: "")
        )
        )
    }
}
