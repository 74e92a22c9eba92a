/*
 * Reports three custom tracker events: a sent query, an answer and a probe. Each method reads a
 * trace id from the last user message's params under "paramNuTraceId". It reports nothing when
 * that id is empty, when BuwangContext has no trace item for it, or when the item is not
 * isFromNewUser. Otherwise it builds c-keyed args that start with the device utdid and the id's
 * origin URL from BuwangContext, and sends them through customReporterSpm. The object holds no
 * state of its own.
 */
package com.aliyun.tongyi.messagelist.helper

import com.aliyun.biz.buwang.BuwangContext
import com.aliyun.biz.buwang.BuwangTrackerHelper
import com.aliyun.tongyi.messagelist.model.message.ChatMessage
import com.aliyun.tongyi.messagelist.model.message.ReceivedMessageBean
import com.aliyun.ut.DeviceUtils

object BuwangTracer {
    /**
     * 发送消息上报
     */
    fun traceSendMsg(
        lastUserMsg: ChatMessage?,
        receivedMessageBean: ReceivedMessageBean,
        success: Boolean
    ) {
        // A null message or null params makes traceId null, which the isNullOrEmpty check treats
        // the same as an empty id.
        val traceId = lastUserMsg?.params?.getString("paramNuTraceId")
        if (traceId.isNullOrEmpty()) {
            return
        }
        val item = BuwangContext.getTraceItem(traceId)
        if (item == null || !item.isFromNewUser) {
            return
        }
        // Here c3 is the user message's creation time, or "" when it is missing. The other two
        // methods put the current time in c3.
        val lastUserTime = lastUserMsg?.createTime?.toString() ?: ""
        val sessionId = receivedMessageBean.data?.sessionId ?: ""
        val msgId = receivedMessageBean.data?.parentMsgId ?: ""
        // In this method c4 is "success" or "fail", while traceAnswer encodes its flag as "1" or
        // "0".
        val args = mapOf(
            "c1" to DeviceUtils.getUtdid(),
            "c2" to BuwangContext.getOriginUrl(traceId),
            "c3" to lastUserTime,
            "c4" to if (success) "success" else "fail",
            "c5" to sessionId,
            "c6" to msgId
        )
        BuwangTrackerHelper.customReporterSpm(
            "5176.main_agent.nu_deepthink_query.0",
            "main_agent",
            "main_agent_nu_deepthink_query",
            args
        )
    }

    /**
     * 答案上报
     */
    fun traceAnswer(
        lastUserMsg: ChatMessage?,
        receivedMessageBean: ReceivedMessageBean?,
        interrupt: Boolean
    ) {
        val traceId = lastUserMsg?.params?.getString("paramNuTraceId")
        if (traceId.isNullOrEmpty()) {
            return
        }
        val item = BuwangContext.getTraceItem(traceId)
        if (item == null || !item.isFromNewUser) {
            return
        }
        // Unlike traceSendMsg, the received bean may be null here. A null bean or null data gives
        // empty session and message ids, and the report is still sent.
        val sessionId = receivedMessageBean?.data?.sessionId ?: ""
        val msgId = receivedMessageBean?.data?.parentMsgId ?: ""
        val args = mapOf(
            "c1" to DeviceUtils.getUtdid(),
            "c2" to BuwangContext.getOriginUrl(traceId),
            "c3" to System.currentTimeMillis().toString(),
            "c4" to if (interrupt) "1" else "0",
            "c5" to sessionId,
            "c6" to msgId
        )
        BuwangTrackerHelper.customReporterSpm(
            "5176.tongyi_main_agent.nu_deepthink_answer.0",
            "main_agent",
            "main_agent_nu_deepthink_answer",
            args
        )
    }
    /**
     * 问一半上报
     */
    fun traceProbe(lastUserMsg: ChatMessage?, sessionId: String?,lastMsgId: String?){
        val traceId = lastUserMsg?.params?.getString("paramNuTraceId")
        if (traceId.isNullOrEmpty()) {
            return
        }
        // Without a creation time there is no report, because the age check below needs it.
        val lastUserTime = lastUserMsg?.createTime ?: return
        // Reports only within 60 seconds of the user message. A message created at t and checked
        // at t + 61000 ms is dropped. This check runs before the trace item lookup.
        if (System.currentTimeMillis() - lastUserTime > 60_000){
            return
        }
        val item = BuwangContext.getTraceItem(traceId)
        if (item == null || !item.isFromNewUser) {
            return
        }
        // This report has five args, not six. A null session id or message id from the caller
        // becomes "".
        val args = mapOf(
            "c1" to DeviceUtils.getUtdid(),
            "c2" to BuwangContext.getOriginUrl(traceId),
            "c3" to System.currentTimeMillis().toString(),
            "c4" to (sessionId?:""),
            "c5" to (lastMsgId?:"")
        )
        BuwangTrackerHelper.customReporterSpm(
            "5176.tongyi_main_agent.nu_deepthink_probeconten.0",
            "main_agent",
            "main_agent_nu_deepthink_probeconten",
            args
        )
    }
}
