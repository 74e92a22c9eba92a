package com.aliyun.midware.voicechat

import android.os.Bundle

object MainVoiceChatRouterUtil {
    const val APP_ROUTE_PATH = "/app/voice_chat"
    const val ROUTE_URL = "tongyi://page/voice_chat"

    /**
     * Bundle keys that also serve as the deep-link query parameter names; changing one changes
     * both the URL and the key bundleToParam reads.
     */
    private object RouteParam {
        const val SUB_BIZ_SCENE = "subBizScene"
        const val SOURCE_FROM = "sourceFrom"
        const val CHAT_CONTEXT_MSG_ID = "chatContextMsgId"
        const val THEME = "theme"
    }

    /**
     * For example, subBizScene "a", the other strings null and a theme id "x" give
     * ROUTE_URL?subBizScene=a&theme=x, with the pairs in key-set order. If every value is null or
     * empty, the result is the bare ROUTE_URL.
     */
    fun buildSchema(
        initParam: MainVoiceChatInitParam = MainVoiceChatInitParam()
    ): String {
        val bundle = paramToBundle(initParam)
        val schemaString = bundle.keySet().mapNotNull { key ->
            val value = bundle.getString(key)
            // 忽略 value 为 null 或者空字符串的 key-value 对
            if (value.isNullOrEmpty()) {
                null
            } else {
                "$key=$value"
            }
        }.joinToString("&")
        // schemaString 为空时，返回 ROUTE_URL，避免多输出一个问号
        return if (schemaString.isEmpty()) {
            ROUTE_URL
        } else {
            "$ROUTE_URL?$schemaString"
        }
    }

    /**
     * Stores the theme by its id string rather than by the enum, so every entry can be read back
     * with getString.
     */
    private fun paramToBundle(initParam: MainVoiceChatInitParam): Bundle {
        return Bundle().also { bundle ->
            bundle.putString(RouteParam.SUB_BIZ_SCENE, initParam.subBizScene)
            bundle.putString(RouteParam.SOURCE_FROM, initParam.sourceFrom)
            bundle.putString(RouteParam.CHAT_CONTEXT_MSG_ID, initParam.chatContextMsgId)
            bundle.putString(RouteParam.THEME, initParam.theme.id)
        }
    }

    /**
     * A null bundle gives a default MainVoiceChatInitParam; a missing key yields null for that
     * field.
     */
    fun bundleToParam(bundle: Bundle?): MainVoiceChatInitParam {
        return if (bundle == null) {
            MainVoiceChatInitParam()
        } else {
            MainVoiceChatInitParam(
                subBizScene = bundle.getString(RouteParam.SUB_BIZ_SCENE),
                sourceFrom = bundle.getString(RouteParam.SOURCE_FROM),
                chatContextMsgId = bundle.getString(RouteParam.CHAT_CONTEXT_MSG_ID),
                theme = EnumAVChatTheme.toEnumAVChatTheme(bundle.getString(RouteParam.THEME))
            )
        }
    }
}
