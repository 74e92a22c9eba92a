/*
 * Carries what the timbre picker needs: the starting selection, the choices and a callback taking
 * a nullable string.
 */
package com.aliyun.tongyi.voicechatv1.mainchat.video.timbre

import com.aliyun.tongyi.setting.bean.OfficialVoiceTimbreItem

data class MainVideoChatTimbreSelectDialogParam(
    val initSelectTimbre: String?,
    val timbreList: List<OfficialVoiceTimbreItem>,
    val dismissCallback: (String?) -> Unit
)
