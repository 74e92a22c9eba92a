package com.aliyun.tongyi.efficiency.activity.guide

import android.view.View
import androidx.fragment.app.FragmentActivity

/**
 * 录音引导弹窗参数
 */
data class RecordGuidePopupParam(
    val activity: FragmentActivity,
    val floatAnchorView: View,
    val settingAnchorView: View,
    val changeToProjectionModeAction: (() -> Unit),
)
