/*
 * Gathers the string names of chat-related events so that senders and listeners share one
 * spelling. Each constant is only a name and value pair; the value is what gets matched, and its
 * prefix varies by area: TYChatEvent, TYCommonEvent, TYEvent, TYVoiceChatEvent, TYAINote and
 * TYKnowledge.
 */
package com.aliyun.tongyi.chatcard

/**
 * 定义chat的全局消息
 */
object TYChatEvent {

    const val onSessionChange =  "TYChatEvent.onSessionChange"
    const val onVoiceCall =  "TYChatEvent.onVoiceCall"
    const val onPageAppear =  "TYChatEvent.onPageAppear"

    const val onSendMsg =  "TYChatEvent.onSendMsg"
    const val onStopAnswer =  "TYChatEvent.onStopAnswer"
    const val onSpeechError =  "TYChatEvent.onSpeechError"
    const val onSpeechStop =  "TYChatEvent.onSpeechStop"
    const val onPageScrollStateChanged =  "TYChatEvent.onPageScrollStateChanged"

    const val onPageBack = "TYChatEvent.onPageBack"

    const val onClickInputFuncBtn =  "TYChatEvent.onClickInputFuncBtn"
    const val onClickRecommendCard = "TYChatEvent.onClickRecommendCard"
    const val onClickNavBarBtn = "TYChatEvent.onClickNavBarBtn"

    /**
     * The value uses the TYEvent prefix, not TYChatEvent, so listeners must match this exact
     * string.
     */
    const val onMoveToTargetView = "TYEvent.onMoveToTargetView"
    const val scrollToBottom = "TYChatEvent.scrollToBottom"

    /**
     * Shares the TYCommonEvent prefix with onMainTabChange and onSearchInput.
     */
    const val onHalfWindowDismiss = "TYCommonEvent.onHalfWindowDismiss"

    const val showLatestSession = "TYChatEvent.showLatestSession"

    const val onCreateSession = "TYChatEvent.onCreateSession"
    /**
     * The value reads TYChatEvent.onDeleteSession; match on that string rather than on the
     * constant's name.
     */
    const val onDeleteSesson = "TYChatEvent.onDeleteSession"

    const val onExitVoiceChat = "TYChatEvent.onExitVoiceChat"
    const val onExitVideoChat = "TYChatEvent.onExitVideoChat"

    const val triggerCardClick = "TYChatEvent.triggerCardClick"

    const val onPageSizeChange = "TYChatEvent.onPageSizeChange"
    /**
     * The value names onInputImageStateChanged, which differs from the constant name.
     */
    const val onImageStateChanged = "TYChatEvent.onInputImageStateChanged"

    const val onMainTabChange = "TYCommonEvent.onMainTabChange"

    const val onClickNewSession = "TYChatEvent.onClickNewSession"
    const val onClickDeleteSession = "TYChatEvent.onClickDeleteSession"
    /**
     * Maps to the common input-text-changed event rather than to a search-specific name.
     */
    const val onSearchInput = "TYCommonEvent.onInputTextChanged"
    const val onClickSession = "TYChatEvent.onClickSession"

    const val onClickTranslateBtn = "TYVoiceChatEvent.onClickTranslateBtn"
    const val onEventTypeChange = "TYVoiceChatEvent.onEventTypeChange"

    // AI笔记的事件
    const val onSendAiNoteMsg = "TYAINote.sendMessage"
    const val onClickSearchSession = "TYChatEvent.onClickSearchSession"

    const val onAvatarEditSuccess = "TYChatEvent.onAvatarEditSuccess"

    const val onAiNoteListPage = "TYAINote.onAiNoteListPage"

    //上传知识库文件数量更新
    const val onKnowledgeFileCountUpdate = "TYKnowledge.onUploadFileCountUpdate"
}
