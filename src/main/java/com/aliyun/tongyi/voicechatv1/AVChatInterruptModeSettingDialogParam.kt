package com.aliyun.tongyi.voicechatv1

import androidx.fragment.app.FragmentActivity

// 打断模式设置弹窗参数：isInitAudioInterrupt 为初始的打断模式，callback 回传选择后的打断模式
data class AVChatInterruptModeSettingDialogParam(
    val activity: FragmentActivity,
    val isInitAudioInterrupt: Boolean,
    val callback: (isInterrupt: Boolean) -> Unit
)
