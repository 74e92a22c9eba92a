package com.aliyun.tongyi.efficiency.util

import com.aliyun.tongyi.efficiency.idl.Language
import com.aliyun.tongyi.efficiency.idl.RecordingMessage
import com.aliyun.tongyi.efficiency.idl.RecordingMode
import com.aliyun.tongyi.efficiency.idl.RecordingState

/**
 * 录音状态数据类
 * 
 * @param mode 录音模式
 * @param recordingState 录音流程状态
 * @param meetingName 会议名称
 * @param language 转录语言
 * @param translateLanguage 翻译语言
 * @param recordingMessages 录音消息列表
 */
data class RecordState(
    val mode: RecordingMode = RecordingMode.MIC,
    val recordingState: RecordingState = RecordingState.RELEASE,
    val meetingName: String = "",
    // activity是否在栈中
    val isActivityAlive: Boolean = false,
    val language: Language = Language.FSPK,
    val translateLanguage: Language = Language.NONE,
    val recordingMessages: List<RecordingMessage> = emptyList()
){
    /**
     * Translation counts as enabled for any language except NONE, so the default state has it
     * switched off.
     */
    val translateEnable: Boolean
        get() = translateLanguage != Language.NONE
}
