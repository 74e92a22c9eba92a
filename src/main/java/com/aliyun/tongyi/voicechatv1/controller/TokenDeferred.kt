/*
 * Suspending wrapper returning the controller's queryToken result, which may be null.
 */
package com.aliyun.tongyi.voicechatv1.controller

/**
 * 查询token
 */
internal suspend fun VoiceChatV2Controller.requestToken(): String? {
    return queryToken()
}
