/*
 * Wires the Umeng push SDK into the app. UMInit configures the SDK from manifest meta-data, and
 * init enables Huawei auto-init, refreshes the default and silent channels, then installs the
 * handlers and registers the device through pushSetting. Incoming notifications are rebuilt by
 * TYNotification from the raw message, which also sends any badge count to the launcher and to
 * EventBus. A successful registration stores the token in the shared devToken, reports it to the
 * listener and then registers the vendor channels, whose own tokens flow through the third-token
 * callback into reportThirdTokenToAgoo.
 */
package com.aliyun.umpush.util

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RectShape
import android.graphics.drawable.shapes.Shape
import android.os.Build
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat

import com.alibaba.fastjson.JSON
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.umpush.PushConstants
import com.aliyun.umpush.R
import com.aliyun.umpush.bean.IPushListener
import com.aliyun.umpush.bean.msg.UMEventConst
import com.aliyun.umpush.bean.msg.UMMessageEvent
import com.huawei.hms.push.HmsMessaging
import com.umeng.agoo.honor.HonorRegister
import com.umeng.agoo.huawei.HuaWeiRegister
import com.umeng.agoo.oppo.OppoRegister
import com.umeng.agoo.vivo.VivoRegister
import com.umeng.agoo.xiaomi.MiPushRegister
import com.umeng.commonsdk.UMConfigure
import com.umeng.commonsdk.config.b_2
import com.umeng.message.PushAgent
import com.umeng.message.UmengMessageHandler
import com.umeng.message.UmengNotificationClickHandler
import com.umeng.message.api.UPushInAppMessageCallback
import com.umeng.message.api.UPushInAppMessageHandler
import com.umeng.message.api.UPushRegisterCallback
import com.umeng.message.common.UPushNotificationChannel
import com.umeng.message.entity.UMessage
import com.umeng.message.proguard.i_2

import org.android.agoo.control.NotifManager
import org.greenrobot.eventbus.EventBus

/**
 * Private constructor, so instance is the only way in; the handlers below are built once and
 * reused by every call to pushSetting.
 */
class PushHelper private constructor() {

    private val TAG = PushHelper::class.java.simpleName


    companion object {
        /**
         * lazy in its default synchronized mode builds one PushHelper on first access and returns
         * that same object afterwards.
         */
        val instance: PushHelper by lazy { PushHelper() }

        /**
         * 友盟设备token
         */
        var devToken = ""
    }


    /**
     * Maps the pushType from the third-token callback to the type name reported with the token; a
     * pushType not listed here yields null, and reportThirdTokenToAgoo then skips the report.
     */
    private val tokenType = mapOf(
        "huawei" to "HW_TOKEN",
        "xiaomi" to "MI_TOKEN",
        "oppo" to "OPPO_TOKEN",
        "vivo" to "VIVO_TOKEN",
        "meizu" to "MZ_TOKEN",
        "honor" to "HONOR_TOKEN",
        "fcm" to "gcm"
    )

    /**
     * Installed as the PushAgent message handler in pushSetting; each override runs the SDK's
     * default handling first and then logs.
     */
    private val msgHandler = object : UmengMessageHandler() {
        override fun dealWithNotificationMessage(context: Context?, msg: UMessage?) {
            super.dealWithNotificationMessage(context, msg);
            TLogger.debug(TAG, "notification receiver:\n${msg?.raw}")
        }

        // A non-null Notification returned here is shown instead of the SDK's default one; with a
        // context the raw message text goes to TYNotification, and only a null context falls back
        // to super.
        override fun getNotification(conte: Context?, msg: UMessage?): Notification? {
            TLogger.debug(TAG, "自定义通知样式:\n${msg?.raw}")
            if (conte != null) {
                return TYNotification(conte, msg?.raw.toString())
            }
            return super.getNotification(conte, msg);
        }

        override fun dealWithCustomMessage(context: Context?, msg: UMessage?) {
            super.dealWithCustomMessage(context, msg);
            TLogger.debug(TAG, "处理透传消息-> custom receiver:\n${msg?.raw}")
        }
    }


    /**
     * Installed in pushSetting; every override keeps the SDK's default click action and logs, and
     * only dealWithCustomAction also forwards data to the app.
     */
    private val notificationClickHandler = object : UmengNotificationClickHandler() {
        override fun openActivity(con: Context?, msg: UMessage?) {
            super.openActivity(con, msg)
            TLogger.debug(TAG, "click open activity:\n${msg?.raw}")
        }

        override fun launchApp(context: Context?, msg: UMessage?) {
            super.launchApp(context, msg)
            TLogger.debug(TAG, "click launch app:\n${msg?.raw}")
        }

        override fun openUrl(context: Context?, msg: UMessage?) {
            super.openUrl(context, msg)
            TLogger.debug(TAG, "click open deeplink:\n${msg?.raw}")
        }

        override fun dismissNotification(context: Context?, msg: UMessage?) {
            super.dismissNotification(context, msg)
            TLogger.debug(TAG, "dismissNotification:\n${msg?.raw}")
        }

        override fun dealWithCustomAction(context: Context?, msg: UMessage?) {
            super.dealWithCustomAction(context, msg)
            TLogger.debug(TAG, "dealWithCustomAction:\n${msg?.raw}")

            // The raw message is flattened by parseMsg before posting, so UM_NOTIFICATION_MSG
            // subscribers receive a url/msg_id JSON string rather than the UMessage; a blank
            // string posts nothing.
            val str = msg?.raw.toString()
            if(str.isNotBlank()){
                var parsedMsg = parseMsg(str)
                EventBus.getDefault().post(
                    UMMessageEvent(
                        UMEventConst.UM_NOTIFICATION_MSG,
                        parsedMsg
                    )
                )
            }
        }
    }

    /**
     * 通用渠道 id
     */
    private val CHANNEL_ID = "tongyi_common_channel"

    // 设置监听时立即回传当前设备 token
    var listener: IPushListener? = null
        set(value) {
            // Reports the token at once so a listener attached after registration still gets it;
            // before onSuccess runs, devToken is still "" and the listener receives that first.
            field = value
            if (value != null) {
                TLogger.debug(TAG, " set listener ... ")
                value.reportDeviceToken(devToken)
            }
        }

    /**
     * Reads the app key from the UMENG_APPKEY manifest meta-data and the secret from
     * PushConstants; missing meta-data throws before UMConfigure.init runs, and the exception is
     * only printed.
     */
    fun UMInit(context: Context) {
        try {
            var info = context.getPackageManager()
                .getApplicationInfo(
                    context.getPackageName(),
                    PackageManager.GET_META_DATA
                )
            var appKey = info.metaData.getString("UMENG_APPKEY")
            var channel = "Umeng"
            UMConfigure.init(
                context,
                appKey,
                channel,
                UMConfigure.DEVICE_TYPE_PHONE,
                PushConstants.MESSAGE_SECRET
            )
            b_2.b().a("inner_appls", false)
            b_2.b().a("header_device_id_android_id", false)
            TLogger.debug(TAG, "UMInit()...")
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 解析消息推送内容
     */
    private fun parseMsg(msgStr: String): String {
        TLogger.debug(TAG, " msg: $msgStr")
        // The result starts empty and is filled only as far as parsing gets, so a message without
        // body returns {}. Example: body.custom given as the string {"url":"a"} and extra.MSG_ID
        // m1 yield an object holding url a and msg_id m1.
        var result = com.alibaba.fastjson.JSONObject()
        try {
            var msg: com.alibaba.fastjson.JSONObject = JSON.parseObject(msgStr)
            var body: com.alibaba.fastjson.JSONObject = msg.getJSONObject("body")
            var extra: com.alibaba.fastjson.JSONObject? = null
            if (msg.get("extra") != null) {
                extra = msg.getJSONObject("extra")
            }
            // custom may arrive either as a JSON string or as a nested object, so both forms are
            // read for url.
            var custom = body.get("custom")
            if (custom is String) {
                var str = custom as String
                var json = JSON.parseObject(str)
                if (json != null) {
                    result.put("url", json.get("url"))
                }
            } else {
                var jsonObj = body.getJSONObject("custom")
                if (jsonObj != null) {
                    result.put("url", jsonObj.get("url"))
                }
            }
            // msg_id comes only from extra.MSG_ID, so a message without extra yields at most a
            // url.
            if (extra != null) {
                result.put("msg_id", extra.get("MSG_ID"))
            }
        } catch (e: Exception) {
            TLogger.debug(TAG, "parseMsg error: ${e.message}")
            e.printStackTrace()
        }
        return result.toString()
    }

    /**
     * 推送相关配置、列表更新
     */
    fun init(context: Context) {
        // 开启华为推送自动初始化
        HmsMessaging.getInstance(context).setAutoInitEnabled(true)
        // 动态默认渠道更新
        UPushNotificationChannel.getDefaultMode(context)
        // 动态静音渠道更新
        UPushNotificationChannel.getSilenceMode(context)
        // 推送设置
        pushSetting(context)
    }

    /**
     * 推送相关配置
     */
    private fun pushSetting(context: Context) {
        // Handlers and callbacks are all assigned before register is called at the end, so the
        // token callback and the first messages already find them in place.
        TLogger.debug(TAG, "pushSetting...")
        i_2.a(false)
        //获取消息推送代理示例
        val mPushAgent = PushAgent.getInstance(context)
        // 通知栏显示条数设置
        mPushAgent.setDisplayNotificationNumber(0)
        // 注册通知收到的处理
        mPushAgent.messageHandler = msgHandler
        // 注册通知被点击的处理
        mPushAgent.notificationClickHandler = notificationClickHandler
        // 监听厂商通道 token
        mPushAgent.setThirdTokenCallback { pushType, token ->
            TLogger.debug(TAG, "push type: $pushType , ${tokenType[pushType]}, token: $token")
            // 上传token 给友盟服务器
            reportThirdTokenToAgoo(
                context,
                token,
                tokenType[pushType]
            )
        }
        //  应用内通知监听
        mPushAgent.inAppMessageCallback =
            object : UPushInAppMessageCallback {
                //应用内通知展示
                override fun onShow(context: Context?, msg: UMessage?) {
                    // The in-app callbacks only log; they do not change what the SDK shows.
                    TLogger.debug(TAG, "in app message show:${msg?.raw}")
                }

                // 应用内通知点击
                override fun onClick(context: Context?, msg: UMessage?) {
                    TLogger.debug(TAG, "in app message click:${msg?.raw}")
                }

                // 应用内通知关闭
                override fun onDismiss(context: Context?, msg: UMessage?) {
                    TLogger.debug(TAG, "in app message dismiss:${msg?.raw}")
                }
            }
        // 自定义应用内通知的样式
        mPushAgent.inAppMessageHandler =
            object : UPushInAppMessageHandler {
                // Builds the in-app view from notification_default_layout with a rounded
                // background and a raised shadow, then fills in the message's title and content.
                override fun getView(
                    context: Context?,
                    msg: UMessage?,
                    layoutParam: FrameLayout.LayoutParams?
                ): View {
                    TLogger.debug(TAG, "in app show view...")
                    val contentView = View.inflate(context, R.layout.notification_default_layout, null)
                    // 12dp converted to pixels for this display, for example 24px at density 2;
                    // the same value sets elevation, translationZ and the corner radius.
                    val px12 = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        12f,
                        context?.resources?.displayMetrics
                    )
                    val translationZ = px12
                    contentView.elevation = translationZ  // 阴影半径
                    contentView.translationZ = translationZ // z轴偏移高度
                    val roundRect: Shape =
                        object : RectShape() {
                            @RequiresApi(Build.VERSION_CODES.Q)
                            override fun draw(canvas: Canvas?, paint: Paint?) {
                                paint?.apply{
                                    setColor(0xFADCE2F1.toInt())
                                    canvas?.apply {
                                        drawRoundRect(rect(), translationZ, translationZ, paint)
                                    }
                                }
                            }
                        }
                    val shapeDrawable = ShapeDrawable(roundRect)
                    contentView.setBackgroundDrawable(shapeDrawable)
                    // Both ids must exist in the layout; a message with a null title or content
                    // shows empty text.
                    val title = contentView.findViewById<TextView>(R.id.notification_title)
                    title.text = msg?.title
                    val content = contentView.findViewById<TextView>(R.id.notification_content)
                    content.text = msg?.content
                    return contentView
                }
            }
        mPushAgent.register(
            object : UPushRegisterCallback {
                // Vendor channels are registered only after Umeng registration succeeds, and again
                // on every success.
                override fun onSuccess(deviceToken: String?) {
                    TLogger.debug(TAG, "---device token---:$deviceToken")
                    // 保存设备token
                    PushSKUtil.setDeviceToken(deviceToken ?: "")
                    // The token is saved through PushSKUtil and in devToken before the listener
                    // call, so this report and any later listener assignment see the same value; a
                    // null token becomes "".
                    devToken = deviceToken ?: ""
                    // 上报给服务端
                    listener?.reportDeviceToken(devToken)
                    // 注册厂商通道
                    registerDevicePush(context)
                }

                // On failure the code only logs; devToken keeps its previous value and the vendor
                // channels are not registered.
                override fun onFailure(errCode: String?, errDesc: String?) {
                    TLogger.debug(
                        TAG,
                        "register failed! code:${errCode},desc:$errDesc"
                    )
                }
            }
        )
    }

    /**
     * 上传token 给友盟服务器
     */
    private fun reportThirdTokenToAgoo(context: Context?, token: String?, type: String?) {
        // Does nothing without a context or with a null or empty token or type, which covers
        // pushType values missing from tokenType; each call initialises a new NotifManager before
        // reporting.
        if (context != null && !TextUtils.isEmpty(token) && !TextUtils.isEmpty(type)) {
            val notifManager = NotifManager()
            notifManager.init(context)
            notifManager.reportThirdPushToken(token!!, type!!)
        }
    }

    /**
     * 注册设备通道推送
     */
    fun registerDevicePush(context: Context) {
        // Called from the register onSuccess callback; Xiaomi and Huawei receive the application
        // context, while the other vendors receive the context as passed.
        TLogger.debug(TAG, "注册厂商通道... ")
        MiPushRegister.register(
            context.applicationContext,
            "YOUR_XIAOMI_APP_ID",
            "YOUR_XIAOMI_APP_KEY"
        ) // 初始化小米辅助推送
        HuaWeiRegister.register(context.applicationContext) // 初始化华为辅助推送
        OppoRegister.register(
            context,
            "YOUR_OPPO_APP_KEY",
            "YOUR_OPPO_APP_SECRET"
        ) // 初始化Oppo辅助推送
        VivoRegister.register(context) // 初始化vivo辅助推送
        HonorRegister.register(context) // 初始化荣耀辅助推送
    }

    /**
     * Reads body.title and body.text from the raw message text and keeps the default strings when
     * a key is absent, the body is missing or parsing fails; the notification is then built on
     * CHANNEL_ID.
     */
    fun TYNotification(context: Context, jsonStr: String): Notification? {
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // 通知 id（秒级时间戳）
        val notificationId = System.currentTimeMillis() / 1000
        val channelId = CHANNEL_ID
        var title = "通知标题"
        var content = "通知内容"
        try {
            var bean = JSON.parseObject(jsonStr)
            var bodyJson = bean.getJSONObject("body")
            if (bodyJson != null) {
                // 通知标题
                title = bodyJson.getString("title") ?: title
                // 通知内容
                content = bodyJson.getString("text") ?: content
                // 未读数
                if (bodyJson.containsKey("badge")) {
                    // getIntValue gives 0 for a badge key that holds null, so the launcher count
                    // is then set to 0; the same count is also posted on EventBus for in-app
                    // listeners.
                    val badge = bodyJson.getIntValue("badge")
                    setUnreadBadgeNumLauncher(context, badge)
                    EventBus.getDefault()
                        .post(MessageEvent(PushConstants.EVENT_SET_UNREAD_BADGE_NUM_AVATAR, badge))
                }
            }
        }catch (e:Exception){
            TLogger.debug(TAG, "error: ${e.message}")
            e.printStackTrace()
        }

        // 通知渠道
        val channel = NotificationChannel(
            channelId,
            "通用通知",
            NotificationManager.IMPORTANCE_HIGH
        )
        // Creating the channel on every message is allowed; Android keeps an existing channel with
        // the same id instead of adding a duplicate.
        notificationManager.createNotificationChannel(channel)

        // 构建通知
        val builder = NotificationCompat.Builder(context, channel.id)
            .setSmallIcon(R.drawable.ic_app_logo) // 小图标
            .setPriority(NotificationCompat.PRIORITY_HIGH) //设置该通知优先级
            .setContentTitle(title)  // 设置标题
            .setContentText(content)   // 设置内容
            .setAutoCancel(true) // 点击后自动取消通知
        return builder.build()
    }

    /**
     * 设置未读数到 launcher 的 APP logo 上
     */
    fun setUnreadBadgeNumLauncher(context: Context, number: Int) {
        // Delegates to PushAgent.setBadgeNum; TYNotification calls this with the badge from each
        // message that carries one.
        var pushAgent = PushAgent.getInstance(context)
        pushAgent.setBadgeNum(number)
    }
}
