/*
 * Sends UI tracking events to UTTrackerHelper and, for most calls, also posts them to a server
 * trace endpoint. Each public reporter first forwards its arguments to UTTrackerHelper. Unless
 * fromType is null, it then calls traceLog with an event-type code and an extraInfo map built from
 * the page, block or spm, the event and the caller's args. traceLog records the time on the
 * caller's thread. In a background coroutine it merges account, session and BuwangBaseInfoUtils
 * data, serializes that to JSON, encrypts it and POSTs it with security headers. No state is kept
 * between calls.
 */
package com.aliyun.biz.buwang

import com.alibaba.fastjson.JSONObject
import com.aliyun.biz.buwang.network.BuwangBaseInfoUtils
import com.aliyun.biz.buwang.ucencrypt.UCEncryptAppKey
import com.aliyun.biz.buwang.ucencrypt.UCMiniwuaSecurityHelper
import com.aliyun.tongyi.kit.AppContext
import com.aliyun.tongyi.kit.utils.JsonUtil
import com.aliyun.tongyi.kit.utils.SharedPreferencesUtils
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.network.ApiCaller
import com.aliyun.tongyi.network.NetworkConst as DomainConst
import com.aliyun.tongyi.network.UNet
import com.aliyun.ut.DeviceUtils
import com.aliyun.ut.tracker.UTTrackerHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.Call

object BuwangTrackerHelper {

    /**
     * The launch kind that is sent as "fromType". Only the type string goes into the payload.
     */
    enum class FromType(val type: String) {
        ACTIVATE("activate"), // 激活
        PULL("pull"), // 唤醒
    }

    @JvmStatic
    fun customReporterSpm(
        spm: String,
        pageName: String,
        eventName: String,
        args: Map<String, String>? = null,
    ) {
        // This reporter takes no fromType, so it always posts as ACTIVATE with code "19999". In
        // Kotlin's map plus the right-hand map wins on duplicate keys, so args containing
        // "viewEvent" replace eventName in extraInfo.
        UTTrackerHelper.customReporterSpm(spm, pageName, eventName, args)
        traceLog(
            FromType.ACTIVATE.type,
            "19999",
            extraInfo = mapOf("spm" to spm, "pageName" to pageName, "viewEvent" to eventName) + (args
                ?: emptyMap())
        )
    }

    @JvmStatic
    fun viewExposureManualReporter(
        fromType: FromType?,
        pageName: String,
        block: String,
        viewEvent: String,
        args: Map<String, String>?,
    ) {
        UTTrackerHelper.viewExposureManualReporter(pageName, block, viewEvent, args)
        // A null fromType, which LaunchUtil returns when the launch is neither a first install nor
        // a deep link, keeps the event local to UTTrackerHelper.
        if (fromType == null) { // fromType为null时不再向服务器发送埋点
            return
        }
        traceLog(
            fromType.type,
            "2201",
            extraInfo = mapOf("pageName" to pageName, "block" to block, "viewEvent" to viewEvent) + (args
                ?: emptyMap())
        )
    }

    @JvmStatic
    fun viewClickReporter(
        fromType: FromType?,
        pageName: String?,
        blockName: String?,
        eventName: String,
        args: Map<String, String>?,
    ) {
        // pageName and blockName may be null here. They are still put into extraInfo as null
        // values, which is why traceLog accepts Map<String, String?>.
        UTTrackerHelper.viewClickReporter(pageName, blockName, eventName, args)
        if (fromType == null) { // fromType为null时不再向服务器发送埋点
            return
        }
        traceLog(
            fromType.type,
            "2101",
            extraInfo = mapOf("pageName" to pageName, "block" to blockName, "viewEvent" to eventName) + (args
                ?: emptyMap())
        )
    }

    @JvmStatic
    fun viewClickReporterSpm(
        fromType: FromType?,
        spm: String?,
        pageName: String?,
        eventName: String,
        args: Map<String, String>? = null,
    ) {
        UTTrackerHelper.viewClickReporterSpm(spm, pageName, eventName, args)
        if (fromType == null) { // fromType为null时不再向服务器发送埋点
            return
        }
        traceLog(
            fromType.type,
            "2101",
            extraInfo = mapOf("spm" to spm, "pageName" to pageName, "viewEvent" to eventName) + (args
                ?: emptyMap())
        )
    }

    private fun traceLog(
        fromType: String,
        eventType: String,
        extraInfo: Map<String, String?>,
    ) {
        // The time is taken before the launch so it reflects when the event happened, not when the
        // coroutine runs. Integer division gives whole seconds, e.g. 1700000000123 ms becomes
        // 1700000000. The same value fills both tmRev and tmReq.
        val tmReq = System.currentTimeMillis() / 1000
        // The work runs on Dispatchers.Default because BuwangBaseInfoUtils.getDeviceInfo is marked
        // @WorkerThread. GlobalScope ties the coroutine to no caller lifecycle.
        GlobalScope.launch(Dispatchers.Default) {
            val ucid = SharedPreferencesUtils.getString("account_id")
            val context = AppContext.get()
            val utSid = DeviceUtils.getUtSid()

            // Each BuwangBaseInfoUtils getter returns a one-key map, so the plus chain adds the
            // top-level keys packageInfo, sdkInfo, deviceInfo and referrerInfo beside the event
            // fields. A missing UT session id is sent as an empty string here.
            val map = mutableMapOf(
                "tmRev" to tmReq,
                "tmReq" to tmReq,
                "utSessionId" to (utSid ?: ""),
                "fromType" to fromType,
                "eventType" to eventType,
                "ucid" to ucid,
                "extraInfo" to extraInfo
            ) + BuwangBaseInfoUtils.getPackageInfo(context) + BuwangBaseInfoUtils.getSdkInfo() + BuwangBaseInfoUtils.getDeviceInfo(
                context
            ) + BuwangBaseInfoUtils.getReferrerInfo(context)
            val json = JsonUtil.toJson(map)

            val aesKey = UCEncryptAppKey.ucSafeKey
            // The JSON is encrypted with UCEncryptAppKey.ucSafeKey. The result may be null and is
            // passed to the request body as is.
            val encryptedData: String? = UNet.getInstance().encrypt(json, aesKey)
            val url = DomainConst.BASE_AD_TRACK_URL + "/trace/log"
            var utdId: String = DeviceUtils.getUtdid()
            // A null header result falls back to an empty map, so the Accept-Encrypt header below
            // can still be added.
            val headers = UCMiniwuaSecurityHelper.getSecurityFactorsHeaders(utdId, url) ?: emptyMap()

            ApiCaller.getInstance().callApiAsync(
                url,
                "POST",
                encryptedData,
                headers.toMutableMap().apply {
                    // This is put after the security headers are copied, so it replaces any header
                    // of the same name.
                    put("Accept-Encrypt", "wsg;TONGYI")
                },
                object : ApiCaller.ApiCallback<JSONObject>() {
                    // The response is only logged at debug level, and nothing is read from it.
                    override fun onResponse(response: JSONObject?) {
                        TLogger.debug("Buwang trace/log", "response: $response")
                    }

                    // Failures are printed and dropped, with no retry.
                    override fun onFailure(call: Call?, e: Exception?) {
                        e?.printStackTrace()
                    }

                })
        }
    }
}
