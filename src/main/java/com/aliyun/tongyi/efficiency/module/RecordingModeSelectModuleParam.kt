package com.aliyun.tongyi.efficiency.module

import android.content.Context
import androidx.annotation.Px
import com.aliyun.tongyi.efficiency.idl.RecordingMode
import com.aliyun.tongyi.extension.sp

/**
 * Module参数
 * @param context 上下文
 * @param initMode 初始录制模式
 * @param nameTextSize 字体大小（像素）
 */
data class RecordingModeSelectModuleParam(
    val context: Context,
    val initMode: RecordingMode,
    @Px val nameTextSize: Int = 14.sp
)
