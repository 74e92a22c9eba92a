package com.aliyun.tongyi.pasteboardcode.handler

import android.net.Uri
import com.aliyun.biz.buwang.BuwangContext
import com.aliyun.biz.buwang.BuwangTrackerHelper
import com.aliyun.tongyi.kit.AppContext
import com.aliyun.tongyi.kit.utils.MainLooper
import com.aliyun.tongyi.kit.utils.SystemUtils
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.kit.utils.addQueryParameter
import com.aliyun.tongyi.kit.utils.isActivityActive
import com.aliyun.tongyi.router.RouterUtils

object BuwangRouterUtils {
    private const val TAG = "BuwangRouterUtils"

    fun handleDeepLink(deepLink: Uri, isNewUser: Boolean) {
        TLogger.debug("Buwang", "handleDeepLink: $deepLink")
        // Callers may be on any thread, but routing works with the current activity, so the
        // navigation decision is posted to the UI thread.
        MainLooper.runOnUiThread {
            routerNavigator(deepLink, isNewUser)
        }
    }

    private fun routerNavigator(deepLink: Uri, isNewUser: Boolean) {
        // Navigation happens only once the main page has started and the login page has not. In
        // every other state the link is kept, and a later deferred link replaces an earlier one.
        if (!SystemUtils.isStartLoginPage && SystemUtils.isStartMainPage) {
            jumpUrl(deepLink, isNewUser)
            return
        }

        TLogger.debug(
            TAG,
            "routerNavigator: isStartLoginPage/isStartMainPage，保存uri到延后响应， uri: $deepLink"
        )
        tempDeeplink = TempDeeplink(deepLink, isNewUser)
    }

    data class TempDeeplink(
        val deepLink: Uri,
        val isNewUser: Boolean
    )

    /**
     * Holds at most one pending link, with null meaning none is waiting. Nothing in this object
     * reads it back, so other code is expected to pick it up after login or main-page start.
     */
    var tempDeeplink: TempDeeplink? = null
        set(value) {
            field = value
        }
        get() = field

    /**
     * If no activity is active, the check is re-posted every 100 ms while retryTimes stays above
     * zero. With the default of 3 that is up to four checks, the last about 300 ms after the
     * first. After that the link is dropped with only a debug log.
     */
    private fun jumpUrl(deepLink: Uri, isNewUser: Boolean, retryTimes: Int = 3) {
        val activity = AppContext.getInstance()?.currentActiveActivity
        if (activity == null || !activity.isActivityActive()) {
            TLogger.debug(TAG, "jump: activity is not active: $activity")
            if (retryTimes > 0) {
                MainLooper.getInstance().postDelayed({
                    jumpUrl(deepLink, isNewUser, retryTimes - 1)
                }, 100)
            }

            return
        }
        // 检测到url中包含 ： scheme == tongyi && host == www.tongyi.cn
        // 从url中解析出 {Uri: deepLink}&url=${encodeURIComponent(url)}
        // 直接跳转到 url 对应的 路径中去

        val scheme = deepLink.scheme
        val host = deepLink.host
        TLogger.debug(TAG, "jumpUrl: $deepLink")
        if (scheme == "tongyi" && host == "www.tongyi.cn") {
            val srcCh = deepLink.getQueryParameter("src_ch") ?: ""
            val srcPkg = deepLink.getQueryParameter("src_pkg") ?: ""
            val deepLinkAction = deepLink.getQueryParameter("action")
            val url = deepLink.getQueryParameter("url")
            // A wrapper whose action is not open_url, or whose url is missing or empty, is not
            // navigated at all. It is reported as an error, with c2 falling back to an empty
            // string.
            if (deepLinkAction == "open_url" && url != null && url.isNotEmpty()) {
                // The trace item is pushed before navigation so the returned id can be appended as
                // paramNuTraceId, letting the target page find its originating link.
                val traceId = BuwangContext.push(
                    BuwangContext.TraceItem(
                        originUrl = deepLink.toString(),
                        url = url,
                        isFromNewUser = isNewUser
                    )
                )
                val uri = Uri.parse(url).addQueryParameter("paramNuTraceId", traceId)
                // Built once and shared by both callbacks, so success and failure events carry the
                // same source fields.
                val traceInfo = mapOf(
                    "c1" to deepLink.toString(),
                    "c2" to url,
                    "c3" to srcPkg,
                    "c4" to srcCh,
                    "c5" to deepLinkAction
                )
                RouterUtils.routerNavigator(activity, uri, object : RouterUtils.INavigationCallback {
                    override fun onSuccess() {
                        bizReport(deepLink.toString(), true, isNewUser)
                        BuwangTrackerHelper.viewClickReporter(
                            if (isNewUser) BuwangTrackerHelper.FromType.ACTIVATE else BuwangTrackerHelper.FromType.PULL,
                            "main_agent",
                            "open",
                            "deepLink_open",
                            traceInfo
                        )
                    }

                    override fun onFailed(reason: String) {
                        bizReport(deepLink.toString(), false, isNewUser)
                        BuwangTrackerHelper.viewClickReporter(
                            if (isNewUser) BuwangTrackerHelper.FromType.ACTIVATE else BuwangTrackerHelper.FromType.PULL,
                            "main_agent",
                            "open",
                            "deepLink_open_error",
                            traceInfo
                        )

                    }
                })
            } else {
                bizReport(deepLink.toString(), false, isNewUser)
                BuwangTrackerHelper.viewClickReporter(
                    if (isNewUser) BuwangTrackerHelper.FromType.ACTIVATE else BuwangTrackerHelper.FromType.PULL,
                    "main_agent",
                    "open",
                    "deepLink_open_error",
                    mapOf(
                        "c1" to deepLink.toString(),
                        "c2" to (url ?: "")
                    )
                )
            }
        } else {
            // Any other link is navigated as is, so the same string is recorded as both the origin
            // and the target.
            val traceId = BuwangContext.push(
                BuwangContext.TraceItem(
                    originUrl = deepLink.toString(),
                    url = deepLink.toString(),
                    isFromNewUser = isNewUser
                )
            )
            val uri = deepLink.addQueryParameter("paramNuTraceId", traceId)
            RouterUtils.routerNavigator(activity, uri, object : RouterUtils.INavigationCallback {
                override fun onSuccess() {
                    bizReport(deepLink.toString(), true, isNewUser)
                    BuwangTrackerHelper.viewClickReporter(
                        if (isNewUser) BuwangTrackerHelper.FromType.ACTIVATE else BuwangTrackerHelper.FromType.PULL,
                        "main_agent",
                        "open",
                        "deepLink_open",
                        mapOf(
                            "c1" to deepLink.toString(),
                            "c2" to deepLink.toString()
                        )
                    )
                }

                override fun onFailed(reason: String) {
                    bizReport(deepLink.toString(), false, isNewUser)
                    BuwangTrackerHelper.viewClickReporter(
                        if (isNewUser) BuwangTrackerHelper.FromType.ACTIVATE else BuwangTrackerHelper.FromType.PULL,
                        "main_agent",
                        "open",
                        "deepLink_open_error",
                        mapOf(
                            "c1" to deepLink.toString(),
                            "c2" to deepLink.toString()
                        )
                    )
                }
            })
        }
    }

    /**
     * Does nothing for returning users. For new users it sends one extra event, with the
     * report-time timestamp in c1 and success or fail in c2.
     */
    private fun bizReport(deepLink: String, success: Boolean, isNewUser: Boolean) {
        if (!isNewUser) return

        BuwangTrackerHelper.customReporterSpm(
            spm = "5176.main_agent.nu_deepthink_exe.0",
            pageName = "main_agent",
            eventName = "main_agent_nu_deepthink_exe",
            args = mapOf(
                "c1" to System.currentTimeMillis().toString(),
                "c2" to if (success) "success" else "fail",
                "c3" to deepLink
            )
        )
    }
}
