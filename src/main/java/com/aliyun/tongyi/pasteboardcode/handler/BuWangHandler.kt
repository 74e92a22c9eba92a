/*
 * Handles clipboard codes beginning with "TYFP:" by reporting an activation to the ad-tracking
 * backend and acting on its reply. handle builds a map of app, device and referrer details plus
 * the clipboard text, encrypts it, and posts it through UNet or ApiCaller depending on enableUNet.
 * On a reply, both paths clear the clipboard, store the result in ClipBoardCodeChecker and fire a
 * separate sdkPostInfo report through antiCheating. Unless the cold launch carried a caller URL,
 * they then route the reply's deep link. A caller URL goes through trySdkCollect instead, which
 * posts an sdkCollect report and may route the link itself; the replies to sdkPostInfo and
 * sdkCollect are only logged.
 */
package com.aliyun.tongyi.pasteboardcode.handler

import android.app.Activity
import android.net.Uri

import androidx.annotation.WorkerThread
import androidx.core.net.toUri

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.security.aopsdk.replace.android.os.Build
import com.aliyun.biz.buwang.BuwangColdLaunchReferrer
import com.aliyun.biz.buwang.BuwangTrackerHelper
import com.aliyun.biz.buwang.LaunchUtil
import com.aliyun.biz.buwang.OAIDUtil
import com.aliyun.biz.buwang.network.BuwangBaseInfoUtils
import com.aliyun.biz.buwang.ucencrypt.UCEncryptAppKey
import com.aliyun.biz.buwang.ucencrypt.UCEncryptHelper
import com.aliyun.biz.buwang.ucencrypt.UCMiniwuaSecurityHelper
import com.aliyun.tongyi.beans.ShareOtherBean
import com.aliyun.tongyi.kit.utils.AppUtils
import com.aliyun.tongyi.utils.Clipboard
import com.aliyun.tongyi.kit.utils.JsonUtil
import com.aliyun.tongyi.kit.utils.ScreenUtils
import com.aliyun.tongyi.kit.utils.SystemUtils
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.network.ApiCaller
import com.aliyun.tongyi.network.NetworkConst
import com.aliyun.tongyi.network.UNet
import com.aliyun.tongyi.network.utils.NetworkUtil
import com.aliyun.tongyi.pasteboardcode.ClipBoardCodeChecker
import com.aliyun.tongyi.pasteboardcode.model.BuwangActiveResult
import com.aliyun.ut.DeviceUtils
import com.google.gson.Gson
import com.uc.base.net.unet.HttpException
import com.uc.base.net.unet.HttpRequest
import com.uc.base.net.unet.HttpResponse
import com.uc.base.net.unet.HttpSimpleCallback

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import okhttp3.Call

/**
 * Holds no per-request state besides enableUNet; each handle call builds its own payload and
 * callbacks, so overlapping calls share only the singletons they write to, such as
 * ClipBoardCodeChecker and the clipboard.
 */
class BuWangHandler : IClipBoardHandler {

    /**
     * Selects the transport in handle: true sends through UNet, where this class parses the body
     * inside a try/catch, and false sends through ApiCaller, which delivers an already parsed
     * BuwangActiveResult.
     */
    private var enableUNet = true

    /**
     * Read from SystemUtils.sApplication on every access rather than cached, so it reflects that
     * field at the time of each call.
     */
    private val context
        get() = SystemUtils.sApplication

    /**
     * Case-sensitive prefix test: "tyfp:abc", or the code preceded by whitespace, does not match.
     */
    override fun checkTextMatch(clipText: String): Boolean {
        return clipText.startsWith("TYFP:")
    }

    /**
     * Returns the text between the first and second colon: "TYFP:abc:def" gives "abc", "TYFP:"
     * gives "", and text with no colon gives "" because getOrNull(1) is null. handle does not call
     * this; it sends the whole clipboard text as fp.
     */
    fun parseText(clipText: String): String {
        val parts = clipText.split(":")
        return parts.getOrNull(1) ?: ""
    }

    override fun handle(
        clipText: String,
        activity: Activity,
        callback: (Boolean) -> Unit
    ) {
        // The same start time feeds both cost logs, so the response log measures from before the
        // payload was built.
        val reqStartTime = System.currentTimeMillis()

        // 不网威的open-url透传参数
        val callerUrl = BuwangColdLaunchReferrer.getLaunchReferrerInfo()?.get("callerUrl")

        // generateRequestInfo is marked @WorkerThread and reads identifiers synchronously, so
        // handle is meant to be called off the main thread.
        val requestInfo = generateRequestInfo(clipText)
        val cost = System.currentTimeMillis() - reqStartTime
        val content = JsonUtil.toJson(requestInfo)
        // Reported before encryption and dispatch, so a request event is tracked even when the
        // send later fails.
        reportRequest()
        val encryptedContent = UNet.getInstance().encrypt(
            content,
            UCEncryptAppKey.ucSafeKey
        )
        TLogger.debug("Buwang", "sdkActive: $content, generateRequestInfoAndEncrypt(cost:$cost)")

        if (enableUNet) {
            handleActiveRequestWithUNet(reqStartTime, callerUrl, encryptedContent, callback)
        } else {
            handleActiveRequestWithApiCaller(reqStartTime, callerUrl, encryptedContent, callback)
        }

        // Runs as soon as the request is enqueued, without waiting for its reply, so the
        // sdkCollect report and any routing it triggers may happen before or after the activation
        // response.
        callerUrl?.takeIf { it.isNotEmpty() }?.let {
            trySdkCollect(it.toUri())
        }
    }

    private fun handleActiveRequestWithUNet(
        reqStartTime: Long,
        callerUrl: String?,
        encryptedContent: String,
        completion: (Boolean) -> Unit
    ) {
        // Same endpoint and Accept-Encrypt header as the ApiCaller path; only the client and the
        // parsing differ.
        val builder = HttpRequest.Builder()
            .method("POST")
            .url("${NetworkConst.BASE_AD_TRACK_URL}/v4/sdkActive")

        val requestBody = encryptedContent.toByteArray()

        builder.upload(requestBody.inputStream(), encryptedContent.length)
            .addHeader("Accept-Encrypt", "wsg;TONGYI")
            .enqueue(object : HttpSimpleCallback() {
                override fun onResponse(request: HttpRequest?, response: HttpResponse?) {
                    // A null response or any status other than 200, including other 2xx codes,
                    // counts as failure and leaves the clipboard untouched.
                    if (response == null || response.statusCode() != 200) {
                        TLogger.debug(
                            "Buwang",
                            "parse error http_code: ${response?.statusCode()} != 200"
                        )
                        completion(false)
                        return
                    }

                    // If reading or parsing the body throws, the clipboard is not cleared, no
                    // deep link is routed, and completion reports false.
                    try {
                        // Gson returns null for an empty body, so buwangResult can be null here;
                        // that null is still stored and the call still ends with completion(true).
                        val responseContent = response.string()
                        val buwangResult =
                            Gson().fromJson(responseContent, BuwangActiveResult::class.java)
                        TLogger.debug("Buwang", "response: $responseContent")
                        reportResponse()

                        // 清空剪贴板上的口令
                        Clipboard.clear()

                        // Runs before the caller-URL check, so the result is stored and
                        // antiCheating fires whether or not the reply's deep link is used.
                        ClipBoardCodeChecker.setActiveResult(buwangResult)
                        // antiCheating only enqueues sdkPostInfo on this callback's thread; its
                        // outcome never affects completion.
                        antiCheating()

                        // With a caller URL, the reply's deep link is ignored, because handle has
                        // already passed the caller URL to trySdkCollect.
                        if (!callerUrl.isNullOrEmpty()) {
                            completion(true)
                            return
                        }

                        val cost = System.currentTimeMillis() - reqStartTime
                        TLogger.debug("Buwang", "onResponse(unet, cost: $cost)")
                        // Links with the app's scheme-and-host prefix go to handleTongyiCnDeepLink
                        // as a new user without collection, which routes them only when action is
                        // open_url and url is present; any other non-empty link goes straight to
                        // BuwangRouterUtils.
                        buwangResult?.let {
                            it.extraInfo?.deeplink?.let { url ->
                                if (url.startsWith("tongyi://www.tongyi.cn")) {
                                    handleTongyiCnDeepLink(Uri.parse(url), false, true)
                                } else if (url.isNotEmpty()) {
                                    BuwangRouterUtils.handleDeepLink(Uri.parse(url), true)
                                }
                            }
                        }
                    } catch (e: Exception) {
                        TLogger.debug("Buwang", "parse Exception: $e")
                        e.printStackTrace()
                        completion(false)
                        return
                    }
                    // Also reached when the result or its deeplink is null, so true means a parsed
                    // reply, not that anything was routed.
                    completion(true)
                }

                // Transport-level failure; the clipboard is not cleared and no tracking event is
                // sent.
                override fun onFailure(request: HttpRequest?, e: HttpException?) {
                    TLogger.debug("Buwang", "onFailure: $e")
                    e?.printStackTrace()
                    completion(false)
                }
            })
    }

    private fun handleActiveRequestWithApiCaller(
        reqStartTime: Long,
        callerUrl: String?,
        encryptedContent: String,
        completion: (Boolean) -> Unit
    ) {
        // Same endpoint, body and header as the UNet path, but here ApiCaller does the parsing
        // into BuwangActiveResult, and this onResponse has no try/catch around the clearing and
        // routing.
        ApiCaller.getInstance().callApiAsync(
            "${NetworkConst.BASE_AD_TRACK_URL}/v4/sdkActive",
            "POST",
            encryptedContent,
            hashMapOf("Accept-Encrypt" to "wsg;TONGYI"),
            object : ApiCaller.ApiCallback<BuwangActiveResult>() {
                // Mirrors the UNet success path step for step; a null result is logged, stored and
                // still ends with completion(true).
                override fun onResponse(buwangResult: BuwangActiveResult?) {
                    TLogger.debug("Buwang", "response: ${JSON.toJSONString(buwangResult)}")
                    reportResponse()

                    // 清空剪贴板上的口令
                    Clipboard.clear()

                    ClipBoardCodeChecker.setActiveResult(buwangResult)
                    antiCheating()

                    if (!callerUrl.isNullOrEmpty()) {
                        completion(true)
                        return
                    }

                    val cost = System.currentTimeMillis() - reqStartTime
                    TLogger.debug("Buwang", "onResponse(okhttp, cost: $cost)")
                    buwangResult?.let {
                        it.extraInfo?.deeplink?.let { url: String ->
                            if (url.startsWith("tongyi://www.tongyi.cn")) {
                                handleTongyiCnDeepLink(Uri.parse(url), false, true)
                            } else if (url.isNotEmpty()) {
                                BuwangRouterUtils.handleDeepLink(Uri.parse(url), true)
                            }
                        }
                    }
                    completion(true)
                }

                override fun onFailure(
                    call: Call?,
                    e: Exception?,
                ) {
                    TLogger.debug("Buwang", "onFailure: $e")
                    e?.printStackTrace()
                    completion(false)
                }
            })
    }

    private fun reportRequest() {
        BuwangTrackerHelper.viewClickReporterSpm(
            BuwangTrackerHelper.FromType.ACTIVATE,
            "5176.captcha_free_login.network_request_event.0",
            "captcha_free_login", "network_request_event"
        )
    }

    private fun reportResponse() {
        // Fired only once a reply has arrived and, on the UNet path, after it has parsed, so it
        // pairs with reportRequest to show sends that got an answer.
        BuwangTrackerHelper.viewClickReporterSpm(
            BuwangTrackerHelper.FromType.ACTIVATE,
            "5176.main_agent_coldstart.network_response_event.0",
            "main_agent_coldstart", "network_response_event"
        )
    }

    @WorkerThread
    fun antiCheating() {
        val content = JsonUtil.toJson(generateBaseInfo())
        TLogger.debug("Buwang", "sdkPostInfo: $content")
        val encryptedContent = UNet.getInstance().encrypt(
            content,
            UCEncryptAppKey.ucSafeKey
        )
        val api = "${NetworkConst.BASE_AD_TRACK_URL}/v4/sdkPostInfo"
        // orEmpty turns a null header map into an empty one, and toMutableMap gives a writable
        // copy so Accept-Encrypt can be added; the helper gets the same api URL that is posted to.
        val headers = UCMiniwuaSecurityHelper.getSecurityFactorsHeaders(DeviceUtils.getUtdid(), api)
            .orEmpty()
            .toMutableMap()
        headers["Accept-Encrypt"] = "wsg;TONGYI"
        ApiCaller.getInstance().callApiAsync(
            api,
            "POST",
            encryptedContent,
            headers,
            object : ApiCaller.ApiCallback<JSONObject>() {
                override fun onResponse(response: JSONObject?) {
                    TLogger.debug("Buwang", "response: $response")
                }

                override fun onFailure(call: Call?, e: Exception?) {
                    e?.printStackTrace()
                }
            })
    }

    /**
     * A null link is ignored before any side effect. Otherwise the launch is marked as deep-link
     * driven, then handleTongyiCnDeepLink collects any link whose scheme and host match and routes
     * it as an existing user only for open_url links.
     */
    fun trySdkCollect(deepLink: Uri?) {
        if (deepLink == null) {
            return
        }
        LaunchUtil.markDeepLinkLaunch()
        handleTongyiCnDeepLink(deepLink, true, false)
    }

    @WorkerThread
    private fun sdkCollect(
        deepLink: String,
        srcCh: String?,
        srcPkg: String?,
    ) {
        val referrerInfo = BuwangColdLaunchReferrer.getLaunchReferrerInfo()

        val requestInfo = mapOf(
            "st_name" to "ad_sdk",
            "st_event" to "a_st_ap",
            "st_tm" to "a_st_ap",
            "appkey" to "YOUR_APP_KEY",
            "sdk_type" to "android",
            "ch" to "",
            "bd" to Build.getBRAND(),
            "pkg_nm" to context.packageName,
            "pkg_ver_nm" to AppUtils.getAppVersion(),
            "ut_session_id" to DeviceUtils.getUtSid(),
            "utdid" to DeviceUtils.getUtdid(),
            "oaid" to OAIDUtil.getOAIDSync(),
            "src_ch" to srcCh,
            "src_pkg" to srcPkg,
            "uclink_org_uri" to deepLink,
            "callerPackage" to referrerInfo?.get("callerPackage")
        )
        val content = JsonUtil.toJson(requestInfo)
        TLogger.debug("Buwang", "sdkCollect: $content")
        val encryptedContent = UCEncryptHelper.encryptByKey(
            content,
            UCEncryptAppKey.ucSafeKey
        )

        val api = "${NetworkConst.BASE_AD_TRACK_URL}/v4/sdkCollect"
        val headers = UCMiniwuaSecurityHelper.getSecurityFactorsHeaders(DeviceUtils.getUtdid(), api)
            .orEmpty()
            .toMutableMap()
        headers["Accept-Encrypt"] = "wsg;TONGYI"
        ApiCaller.getInstance().callApiAsync(
            api,
            "POST",
            encryptedContent,
            headers,
            object : ApiCaller.ApiCallback<JSONObject>() {
                override fun onResponse(response: JSONObject?) {
                    TLogger.debug("Buwang sdkCollect", "response: $response")
                }

                override fun onFailure(call: Call?, e: Exception?) {
                    e?.printStackTrace()
                }
            })
    }

    /**
     * Shared by the activation and sdkPostInfo payloads; each call re-reads identifiers and screen
     * size instead of caching them. screenSize joins width and height with "x", so 1080 and 2400
     * give "1080x2400"; ver and pver both carry the app version.
     */
    private fun generateBaseInfo(): Map<String, Any> {
        return mapOf(
            "packageInfo" to mapOf(
                "appKey" to "YOUR_APP_KEY",
                "pkg" to context.packageName,
                "ver" to AppUtils.getAppVersion(),
                "lang" to "zh-cn",
                "bseq" to "",
                "ch" to "tongyi@store",
                "bid" to "",
                "btype" to "",
                "bmode" to "",
                "pver" to AppUtils.getAppVersion(),
                "ut_session_id" to DeviceUtils.getUtSid(),
                "sver" to "",
                "aid" to "",
                "cid" to "",
                "flag" to ""
            ),
            "deviceInfo" to mapOf(
                "fr" to "android",
                "utdid" to DeviceUtils.getUtdid(),
                "screenSize" to "${ScreenUtils.getRealScreenWidth(context)}x${
                    ScreenUtils.getScreenRealHeight(
                        context
                    )
                }",
                "ip" to NetworkUtil.getIPAddress(),
                "ua" to System.getProperty("http.agent"),
                "imei" to "",
                "oaid" to OAIDUtil.getOAIDSync(),
                "umid_token" to AppUtils.getUMid(),
                "android_id" to "",
                "model" to Build.getMODEL(),
                "sysVer" to SystemUtils.getSystemVersion(),
                "buildId" to android.os.Build.ID,
                "hardwareId" to "",
                "release" to Build.VERSION.getRELEASE(),
                "brand" to Build.getBRAND()
            ),
            "sdkInfo" to mapOf(
                "ver" to "1.0",
                "type" to "android"
            )
        )
    }

    private fun handleTongyiCnDeepLink(
        deepLink: Uri,
        shouldCollect: Boolean,
        isNewUser: Boolean,
    ) {
        TLogger.debug("Buwang", "handleDeepLink: $deepLink")
        GlobalScope.launch(Dispatchers.IO) {
            val scheme = deepLink.scheme
            val host = deepLink.host
            val srcCh = deepLink.getQueryParameter("src_ch")
            val srcPkg = deepLink.getQueryParameter("src_pkg")
            val action = deepLink.getQueryParameter("action")
            val url = deepLink.getQueryParameter("url")

            // Scheme and host must match exactly, so a link that only passed the callers'
            // string-prefix check, for example one with a longer host name, does nothing here.
            if (scheme == "tongyi" && host == "www.tongyi.cn") {
                if (shouldCollect) {
                    sdkCollect(deepLink.toString(), srcCh, srcPkg)
                }
                // getQueryParameter returns decoded values, and an empty url= still passes the
                // null check, so only action decides whether to route; the router receives the
                // whole deep link, not the url value.
                if (action == "open_url" && url != null) {
                    BuwangRouterUtils.handleDeepLink(deepLink, isNewUser)
                }
            }
        }
    }

    @WorkerThread
    private fun generateRequestInfo(fp: String): Map<String, Any> {
        val referrerInfo = BuwangBaseInfoUtils.getReferrerInfo(context)
        // Map plus lets right-hand keys win: referrerInfo overrides localInfo or activeTime if it
        // has those keys. activeTime is whole seconds by integer division, so 12345 ms gives 12.
        val runtimeInfo = mapOf(
            "localInfo" to mapOf(
                "srcPkg" to "",
                "srcCH" to "",
                "fp" to fp
            ),
            "activeTime" to System.currentTimeMillis() / 1000
        ) + referrerInfo

        // On any top-level key clash, runtimeInfo replaces the base value, so referrer fields can
        // override packageInfo, deviceInfo or sdkInfo.
        return generateBaseInfo() + runtimeInfo
    }

    override fun handleShareOtherBean(
        shareOtherBean: ShareOtherBean,
        activity: Activity
    ) {
    }
}
