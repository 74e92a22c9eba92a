/*
 * Holds constant string keys for router parameters: the action and its input text, a trace id,
 * external input text, push prompt, session, answer, card and history identifiers, business
 * extension info, form info, and keys named for file and media understanding.
 */
package com.aliyun.tongyi.router

object RouterParams {
    const val PARAM_ACTION = "action"
    const val PARAM_ACTION_INPUT_TEXT = "actionInputText"
    const val PARAM_NU_TRACE_ID = "paramNuTraceId"

    // 来自外部的输入文本
    const val PARAM_INPUT_TEXT = "inputText"

    // 前台推送参数
    const val TY_PUSH_PROMPT = "prompt"
    const val TY_PUSH_SESSION_ID = "sessionId"
    const val TY_PUSH_ANSWER_ID = "answerId"
    const val TY_PUSH_CARD_ID = "cardId"
    const val TY_PUSH_HISTORY_SESSION_ID = "historySessionId"
    const val TY_PUSH_HISTORY_MSG_ID = "historyMessageId"
    const val TY_PUSH_BIZ_EXT_INFO = "bizExtInfo"
    const val TY_FORM_INFO = "formInfo"

    /**
     * Only the key names are defined here; the values passed under them are set elsewhere.
     */
    const val TY_FILE_UNDERSTANDING = "fileUnderstanding"
    const val TY_MEDIA_UNDERSTANDING = "mediaUnderstanding"
}
