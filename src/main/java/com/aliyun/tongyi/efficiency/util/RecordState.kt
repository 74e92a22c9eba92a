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
    val recordingMessages: List<RecordingMessage> = emptyList(),
    // 录音页是否展示机器人入口
    val showBot: Boolean = false,
    // 转写标签里的用户标识
    val userIdentify: String = "",
    // 是否展示原文与译文
    val showOriginalTranslate: Boolean = false,
    // 转写标签结果
    val transTag: String = "",
    // 结束录音弹窗是否打开
    val openRecordConclusionDialog: Boolean = false
){
    /**
     * Translation counts as enabled for any language except NONE, so the default state has it
     * switched off.
     */
    val translateEnable: Boolean
        get() = translateLanguage != Language.NONE
}
