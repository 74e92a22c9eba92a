package com.aliyun.tongyi.voicechatv1.mainchat

import android.app.Activity
import com.aliyun.midware.voicechat.MainVoiceChatRouterUtil
import com.aliyun.tongyi.router.RouterUtils

/**
 * 主语音聊天页面启动工具类
 */
object MainVoiceChatLauncher {

    /**
     * 启动语音聊天界面
     *
     * @param source 来源
     * @param activity Activity上下文
     * @param isClearCacheConfig 是否清除缓存配置
     */
    fun launchVoiceActivity(
        source: String,
        activity: Activity, isClearCacheConfig: Boolean = false
    ) {
        // Navigation goes through the router using the schema built by MainVoiceChatRouterUtil,
        // with the activity as the navigation context.
        RouterUtils.routerNavigator(activity, MainVoiceChatRouterUtil.buildSchema())
    }
}
