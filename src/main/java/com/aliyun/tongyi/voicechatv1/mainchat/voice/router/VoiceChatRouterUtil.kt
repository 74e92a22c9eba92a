/*
 * Converts MainVoiceChatInitParam to and from a Bundle of strings so launch settings can travel as
 * route extras under RouteParam keys. The theme is written as its id and read back through
 * toEnumAVChatTheme.
 */
package com.aliyun.tongyi.voicechatv1.mainchat.voice.router

import android.os.Bundle
import com.aliyun.tongyi.voicechatv1.enums.EnumAVChatTheme
import com.aliyun.tongyi.voicechatv1.mainchat.MainVoiceChatInitParam

object VoiceChatRouterUtil {

    fun paramToBundle(initParam: MainVoiceChatInitParam): Bundle = Bundle().apply {
        putString(RouteParam.SUB_BIZ_SCENE, initParam.subBizScene)
        putString(RouteParam.SOURCE_FROM, initParam.sourceFrom)
        putString(RouteParam.CHAT_CONTEXT_MSG_ID, initParam.chatContextMsgId)
        putString(RouteParam.THEME, initParam.theme.id)
    }

    fun bundleToParam(bundle: Bundle?): MainVoiceChatInitParam {
        // A null bundle yields a default param, so callers never get null.
        bundle ?: return MainVoiceChatInitParam()
        val subBizScene = bundle.getString(RouteParam.SUB_BIZ_SCENE)
        val sourceFrom = bundle.getString(RouteParam.SOURCE_FROM)
        val chatContextMsgId = bundle.getString(RouteParam.CHAT_CONTEXT_MSG_ID)
        val theme = bundle.getString(RouteParam.THEME)

        return MainVoiceChatInitParam(
            subBizScene,
            sourceFrom,
            chatContextMsgId,
            with(EnumAVChatTheme) { theme.toEnumAVChatTheme() }
        )
    }

}
