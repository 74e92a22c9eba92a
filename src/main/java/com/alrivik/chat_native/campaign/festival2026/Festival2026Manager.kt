package com.alrivik.chat_native.campaign.festival2026

import com.alrivik.chat_native.contentview.chatlist.card_viewmodel.MarkDownMessageViewModel
import com.alrivik.chat_native.contentview.markdown.card.MDYearRedPacketCardViewModel
import com.aliyun.tongyi.network.OkHttpProvider
import com.bririlin.qc.net.task.campaigns.OpenAssistPacketData
import com.bririlin.qc.net.task.campaigns.OpenAssistPacketResponse
import com.bririlin.qc.net.task.campaigns.OpenFirstPacketResponse
import com.bririlin.qc.net.task.campaigns.RedPacketAmountData
import com.bririlin.qc.net.task.campaigns.ReceiveKeywordResponse
import com.bririlin.qc.net.task.campaigns.ReceiveTaskPacketResponse
import com.google.gson.Gson
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException

/**
 * The 2026 festival's red packets in the chat: it asks the campaign server to open or receive a
 * card's packet (POST {sessionId, requestId, taskId or inviteCode, cardType, fromClick} to
 * .../api/qc/campaigns/festival2026/ACTION; the answer {code, msg, data}), handing the parsed
 * answer (null when the request failed) to the callback on the request's thread; and it keeps a
 * card's changed state in the answer's card data (its multi-load item), so that the card shows it
 * when it is bound again.
 */
class Festival2026Manager {

    companion object {
        const val CAMPAIGN_URL = "https://b.chatapp.example/api/qc/campaigns/festival2026/"
    }

    fun openFirstPacket(
        sessionId: String, chatVModel: MarkDownMessageViewModel, model: MDYearRedPacketCardViewModel,
        lastClickTab: Boolean, callback: (OpenFirstPacketResponse?) -> Unit
    ) {
        post("open_first", body(sessionId, chatVModel, model, lastClickTab)) { code, msg, data ->
            callback(code?.let { OpenFirstPacketResponse(it, msg, RedPacketAmountData.from(data)) })
        }
    }

    fun receiveKeywordPacket(
        taskId: Int, sessionId: String, chatVModel: MarkDownMessageViewModel, model: MDYearRedPacketCardViewModel,
        lastClickTab: Boolean, callback: (ReceiveKeywordResponse?) -> Unit
    ) {
        post("receive_keyword", body(sessionId, chatVModel, model, lastClickTab).put("taskId", taskId)) { code, msg, data ->
            callback(code?.let { ReceiveKeywordResponse(it, msg, RedPacketAmountData.from(data)) })
        }
    }

    fun receiveTaskPacket(
        taskId: Int, sessionId: String, chatVModel: MarkDownMessageViewModel, model: MDYearRedPacketCardViewModel,
        lastClickTab: Boolean, callback: (ReceiveTaskPacketResponse?) -> Unit
    ) {
        post("receive_task", body(sessionId, chatVModel, model, lastClickTab).put("taskId", taskId)) { code, msg, data ->
            callback(code?.let { ReceiveTaskPacketResponse(it, msg, RedPacketAmountData.from(data)) })
        }
    }

    fun openAssistPacket(
        inviteCode: String, sessionId: String, chatVModel: MarkDownMessageViewModel, model: MDYearRedPacketCardViewModel,
        lastClickTab: Boolean, callback: (OpenAssistPacketResponse?) -> Unit
    ) {
        post("open_assist", body(sessionId, chatVModel, model, lastClickTab).put("inviteCode", inviteCode)) { code, msg, data ->
            callback(code?.let { OpenAssistPacketResponse(it, msg, OpenAssistPacketData.from(data)) })
        }
    }

    /** Keeps the card's data (its changed status) in the answer's card item; then callback. */
    fun updateCardState(chatVModel: MarkDownMessageViewModel, model: MDYearRedPacketCardViewModel, callback: (() -> Unit)?) {
        val load = model.multiLoad()
        val data = model.redPacketData
        if (load != null && data != null) {
            chatVModel.modelHandler.updateLoads(listOf(load.copy(content = Gson().toJson(data))))
        }
        callback?.invoke()
    }

    /** A credited packet seen by the user: its state kept as any other. */
    fun updateCreditedState(chatVModel: MarkDownMessageViewModel, model: MDYearRedPacketCardViewModel, callback: (() -> Unit)?) {
        updateCardState(chatVModel, model, callback)
    }

    private fun body(
        sessionId: String, chatVModel: MarkDownMessageViewModel, model: MDYearRedPacketCardViewModel, lastClickTab: Boolean
    ): JSONObject = JSONObject()
        .put("sessionId", sessionId)
        .put("requestId", chatVModel.getChatMessage().qcChatQA.requestId)
        .put("cardType", model.redPacketData?.cardType ?: "")
        .put("fromClick", lastClickTab)

    private fun post(action: String, body: JSONObject, onAnswer: (String?, String?, JSONObject?) -> Unit) {
        val request = Request.Builder()
            .url(CAMPAIGN_URL + action)
            .post(body.toString().toRequestBody("application/json; charset=utf-8".toMediaType()))
            .build()
        OkHttpProvider.defaultClient.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                onAnswer(null, null, null)
            }

            override fun onResponse(call: Call, response: Response) {
                val json = response.use { if (it.isSuccessful) runCatching { JSONObject(it.body!!.string()) }.getOrNull() else null }
                if (json == null) {
                    onAnswer(null, null, null)
                } else {
                    onAnswer(json.optString("code"), json.optString("msg").ifEmpty { null }, json.optJSONObject("data"))
                }
            }
        })
    }
}
