/*
 * Opens the ban screen from the controller's activity, then finishes the conversation host.
 */
package com.aliyun.tongyi.voicechatv1.controller

import android.content.Intent

import com.aliyun.tongyi.BanActivity

internal fun VoiceChatController.redirectToBan() {
    param.activity.startActivity(Intent(param.activity, BanActivity::class.java))
    param.convHost.finishHost()
}
