package com.bririlin.qc.net.task.campaigns

import org.json.JSONObject

/** The answer of a red packet campaign request: {code, msg, data}. */
open class RedPacketResponse<T>(val code: String?, val msg: String?, val data: T?) {
    val parsedCode: OpenRedPacketCode
        get() = OpenRedPacketCode.of(code)

    val isSuccess: Boolean
        get() = parsedCode == OpenRedPacketCode.SUCCESS
}

/** What a drawn packet gave: its amount, and the card's status after it (a task packet's). */
class RedPacketAmountData(val amount: String?, val status: String?) {
    companion object {
        @JvmStatic
        fun from(json: JSONObject?): RedPacketAmountData? =
            json?.let { RedPacketAmountData(it.optString("amount").ifEmpty { null }, it.optString("status").ifEmpty { null }) }
    }
}

/** What an assist (invite code) packet gave: its amount, and whether the user helped another (isAssist). */
class OpenAssistPacketData(val amount: String?, val isAssist: Boolean?) {
    companion object {
        @JvmStatic
        fun from(json: JSONObject?): OpenAssistPacketData? =
            json?.let { OpenAssistPacketData(it.optString("amount").ifEmpty { null }, if (it.has("isAssist")) it.optBoolean("isAssist") else null) }
    }
}

class OpenFirstPacketResponse(code: String?, msg: String?, data: RedPacketAmountData?) :
    RedPacketResponse<RedPacketAmountData>(code, msg, data)

class ReceiveKeywordResponse(code: String?, msg: String?, data: RedPacketAmountData?) :
    RedPacketResponse<RedPacketAmountData>(code, msg, data)

class ReceiveTaskPacketResponse(code: String?, msg: String?, data: RedPacketAmountData?) :
    RedPacketResponse<RedPacketAmountData>(code, msg, data)

class OpenAssistPacketResponse(code: String?, msg: String?, data: OpenAssistPacketData?) :
    RedPacketResponse<OpenAssistPacketData>(code, msg, data)
