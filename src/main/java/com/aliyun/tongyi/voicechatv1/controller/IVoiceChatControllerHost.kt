/*
 * Defines what a controller needs from its host. Building the session update request and handling
 * exit are required; the other members have do-nothing defaults.
 */
package com.aliyun.tongyi.voicechatv1.controller

import com.aliyun.tongyi.voicechatv1.bean.SessionUpdateRequest

/**
 * 负责与宿主（VoiceChatActivity）的交互
 */
interface IVoiceChatControllerHost {

    fun getBizScene(): String? {
        return null
    }

    fun getSubBizScene(): String? {
        return null
    }

    fun buildSessionUpdateRequest(
        isSayHello: Boolean,
        bizPayloadAction: String?
    ): SessionUpdateRequest

    fun exit(from: String)

    fun finishHost() {}

    fun getChatMode(): String {
        return ""
    }

    fun debugMsg(msg: String) {}
}
