/*
 * Bundle keys shared by paramToBundle and bundleToParam; both sides must match.
 */
package com.aliyun.tongyi.voicechatv1.mainchat.voice.router

internal object RouteParam {
    const val SUB_BIZ_SCENE = "subBizScene"
    const val SOURCE_FROM = "sourceFrom"
    const val CHAT_CONTEXT_MSG_ID = "chatContextMsgId"
    const val THEME = "theme"
}
