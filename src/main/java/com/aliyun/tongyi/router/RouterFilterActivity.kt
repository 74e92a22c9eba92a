/*
 * Receives external launches (deep links, widget taps, shares and text-processing requests),
 * reports them, forwards the intent to a screen, and finishes itself at the end of onCreate.
 * onCreate first saves launch info for the Buwang trackers. It parses the link and starts the
 * channel session only when privacy consent is stored. It then reports the URI through UT, onelog
 * and, for ushare links, a channelStartup event. Routing picks the first matching branch: login
 * page showing, widget action, main page not yet up, share intents, process-text, and otherwise
 * the generic external route handler.
 */
package com.aliyun.tongyi.router

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import com.aliyun.biz.buwang.BuwangColdLaunchReferrer
import com.aliyun.biz.buwang.BuwangLaunchTracker
import com.aliyun.tongyi.ConversationActivity
import com.aliyun.tongyi.QianWenApplication
import com.aliyun.tongyi.SplashActivity
import com.aliyun.tongyi.init.ApplicationConst
import com.aliyun.tongyi.kit.utils.LaunchSchemeUtils
import com.aliyun.tongyi.kit.utils.SharedPreferencesUtils
import com.aliyun.tongyi.kit.utils.SystemUtils
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.login.LoginManager
import com.aliyun.tongyi.login.TongyiLoginActivity
import com.aliyun.tongyi.network.ApiCaller
import com.aliyun.tongyi.network.ApiUTReportCallback
import com.aliyun.tongyi.network.URLConst
import com.aliyun.tongyi.pasteboardcode.ClipBoardCodeChecker
import com.aliyun.tongyi.utils.ActivityRecordManager
import com.aliyun.tongyi.utils.AppEnvModeUtils
import com.aliyun.tongyi.utils.CommonUtil
import com.aliyun.tongyi.widget.inputview.scene.data.InputViewSceneDataCenter
import com.aliyun.ut.tracker.UTTrackerHelper
import com.uc.channelsdk.activation.export.Bridge
import java.util.HashMap

class RouterFilterActivity : Activity() {

    companion object {
        val TAG: String = RouterFilterActivity::class.java.simpleName

        /**
         * Sends an App_evokeApp event with the encoded URI as c1. For widget_action intents it
         * adds type=widget and maps the widget_extra_data extra to a scene. For example,
         * widget_photo_quiz gives picture_qa, while an unknown or missing extra falls back to
         * chat.
         */
        private fun utReport(intent: Intent, data: Uri) {
            val params: MutableMap<String, String> = HashMap()
            val encode = Uri.encode(data.toString())
            params["c1"] = encode
            if (intent.action == "widget_action") {
                params["type"] = "widget"
                val target = intent.getStringExtra("widget_extra_data")
                val map = mapOf(
                    "widget_photo_quiz" to "picture_qa",
                    "widget_speaking_practice" to "oral_practice",
                    "widget_ai_to_image" to "ai_image",
                    "widget_reel_time_meeting" to "efficiency"
                )
                val scene = map[target] ?: "chat"
                params["scene"] = scene
            }
            params["c1"] = Uri.encode(data.toString())
            UTTrackerHelper.viewClickReporterSpm(
                "5176.28464742",
                "Qwen-App-Page-Chat",
                "App_evokeApp",
                params
            )
        }

        /**
         * Posts an evokeApp event to the onelog endpoint asynchronously, with the encoded URI
         * under args.url. The reply goes to ApiUTReportCallback.
         */
        private fun onelogReport(data: Uri) {
            val jsonObject = JSONObject().apply {
                put("eventId", "evokeApp")
                val paramObject = JSONObject().apply {
                    put("url", Uri.encode(data.toString()))
                }
                put("args", paramObject)
            }
            ApiCaller.getInstance().callApiAsync(
                URLConst.API_EVENT_ONELOG,
                "POST", jsonObject.toJSONString(), ApiUTReportCallback()
            )
        }

        /**
         * 启动参数上报
         */
        private fun uLinkChannelStartup(data: Uri) {
            TLogger.debug(TAG, "um-link-getUMLink data: $data")
            val bizType = data.getQueryParameter("_bizType_")
            // Only links whose _bizType_ query parameter is exactly ushare are reported. A missing
            // or empty parameter returns here.
            if (TextUtils.isEmpty(bizType) || "ushare" != bizType) return

            TLogger.debug(TAG, "um-link-channelStartup: ")
            val params: MutableMap<String, String> = HashMap()
            val encode = Uri.encode(data.toString())
            params["c1"] = encode
            UTTrackerHelper.viewClickReporter("Global-Events", "channelStartup", params)

            val jsonObject = JSONObject().apply {
                put("eventId", "channelStartup")
                val paramObject = JSONObject().apply {
                    put("url", Uri.encode(data.toString()))
                }
                put("args", paramObject)
            }
            ApiCaller.getInstance().callApiAsync(
                URLConst.API_EVENT_ONELOG,
                "POST", jsonObject.toJSONString(), ApiUTReportCallback()
            )
        }
    }

    /**
     * Read from shared preferences on each access; it defaults to false when the consent flag was
     * never stored.
     */
    private val hasAgreePrivacy: Boolean
        get() = SharedPreferencesUtils.getBoolean(
            ApplicationConst.PRIVATE_STATEMENT_CONFIRM,
            false
        )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val data = intent?.data
        logD("deeplink 启动：uri: $data, action: ${intent?.action}")

        // These two calls run before the consent check, so launch info is saved on every start.
        BuwangColdLaunchReferrer.saveLaunchIntentInfo(this)

        BuwangLaunchTracker.launchParams = BuwangLaunchTracker.collectLaunchParams(this)

        // Clipboard-code deep-link parsing and the channel SDK session start only once privacy
        // consent is stored.
        if (hasAgreePrivacy) {
            ClipBoardCodeChecker.parseDeepLink(data)

            Bridge.getInstance().initSession(intent)
        } else {
            logD("deeplink 启动 - 当前尚未同意隐私协议")
        }

        // In Kotlin a null URI's toString() gives the text null, so this call runs on every
        // launch, with or without data.
        InputViewSceneDataCenter.trySetStickyInputFunButtonAndEvent(data.toString())

        if (null != data) {
            LoginManager.updateAccountExtInfo(data)
        }

        // All three reports need a URI; launches without data skip them.
        data?.let {
            // utReport 业务打点
            Companion.utReport(intent, it)
            // onelog 事件埋点
            onelogReport(it)
            // 启动参数上报
            uLinkChannelStartup(it)
        }


        // While the login page is showing, it is closed and the login status reset, and the main
        // activity is started. The URI is only stored in LaunchSchemeUtils, not routed here.
        if (SystemUtils.isStartLoginPage) {
            // 登录页已显示
            val activity =
                ActivityRecordManager.findActivityBySimpleName(TongyiLoginActivity::class.java.simpleName)
            logD("deeplink 启动 - 当前处于登录页: $activity")
            if (null != activity) {
                LoginManager.resetLoginStatus()
                activity.finish()
            }
            val restoreIntent = Intent()
            restoreIntent.component = CommonUtil.findActiveMainActivity()
            startActivity(restoreIntent)
            // 保留当前的Uri
            LaunchSchemeUtils.setLinkUri(data)
        } else if (intent.action == "widget_action") {
            val hasTicket = AppEnvModeUtils.hasTicket()
            logD("hasTicket: $hasTicket")
            // With a ticket, the widget intent goes straight to ConversationActivity. Without one,
            // it goes through SplashActivity. Both copies keep the original action and extras.
            if (hasTicket) {
                val topIntent = Intent(intent)
                topIntent.setClass(this, ConversationActivity::class.java)
                startActivity(topIntent)
            } else {
                val intent = Intent(intent)
                intent.setClass(this, SplashActivity::class.java)
                startActivity(intent)
            }
        } else if (!SystemUtils.isStartMainPage || (ActivityRecordManager.findActivityBySimpleName(
                ConversationActivity::class.java.simpleName
            )) == null
        ) {
            // 界面未启动
            logD("deeplink 启动 - 当前主页尚未创建")
            // The original intent is reused with its component changed to the active main
            // activity, so its data and extras travel along. The URI is also stored for later
            // handling.
            intent.setComponent(CommonUtil.findActiveMainActivity())
            // 保留当前的Uri
            LaunchSchemeUtils.setLinkUri(data)
            startActivity(intent)
        } else if (intent?.action == Intent.ACTION_SEND || intent?.action == Intent.ACTION_SEND_MULTIPLE) {
            val topActivity = QianWenApplication.getInstance().getTopActivity()
            logD("topActivity: $topActivity")
            // A share is forwarded only when ConversationActivity is on top, and
            // FLAG_ACTIVITY_CLEAR_TOP targets that instance. Otherwise nothing is started and the
            // activity just finishes.
            if (topActivity is ConversationActivity) {
                val topIntent = Intent(intent)
                topIntent.setClass(this, ConversationActivity::class.java)
                topIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(topIntent)
            }
        } else if (intent?.action == Intent.ACTION_PROCESS_TEXT) { // 处理 ACTION_PROCESS_TEXT 意图
            val selectedText = intent?.getStringExtra(Intent.EXTRA_PROCESS_TEXT)
            logD("ACTION_PROCESS_TEXT: $selectedText")
            // Empty or missing selected text is ignored.
            if (!TextUtils.isEmpty(selectedText) && selectedText != null) {
                sendMessageToMainChat(selectedText)
            }
        } else {
            // Every other launch, including a plain deep link while the main page exists, goes to
            // RouterUtils with the source scheme.
            RouterUtils.handleExternalRoute(this, data, "scheme")
        }
        // finish runs after every branch, so this activity never stays on the back stack.
        finish()
    }

    /**
     * Wraps the selected text in a tongyi chat URI with tab=mainChat and the URL-encoded prompt,
     * then routes it with the source process_text.
     */
    private fun sendMessageToMainChat(prompt: String) {
        val uri =
            Uri.parse("tongyi://page/chat?tab=mainChat&prompt=" + Uri.encode(prompt))
        StringBuilder().apply {
            append("sendMessageToMainChat: prompt = ")
            append(prompt)
            append(", uri = ")
            append(uri)

            RouterUtils.handleExternalRoute(this@RouterFilterActivity, uri, "process_text")
        }
    }

    private fun logD(msg: String) {
        TLogger.debug(TAG, msg)
    }
}
