/*
 * Intent action names, state names and extra keys for commands sent to the conversation service.
 * IntentActionHelper builds its intents from the ACTION_ values and KEY_SSE_PARAMS.
 */
package com.aliyun.tongyi.conversation

object ConversationConstants {

    const val ACTION_START_SSE = "action_start_SSE"

    const val ACTION_STOP_SSE = "action_stop_SSE"

    const val ACTION_PLAY_SPEECH = "action_play_speech"

    /**
     * Unlike the other actions, the speech stop and pause values have no action_ prefix.
     */
    const val ACTION_STOP_SPEECH = "stopSpeech"

    const val ACTION_PAUSE_SPEECH = "pauseSpeech"

    const val STATE_RUNNING_SSE = "state_running_sse"

    const val STATE_RUNNING_SPEECH = "state_running_speech"

    const val STATE_RUNNING_SPEECH_AUDIO = "state_running_speech_audio"

    const val ACTION_STOP = "action_stop"

    const val KEY_SSE_PARAMS = "sseParams"

    const val KEY_SPEECH_TYPE = "speechType"

    const val KEY_TEXT = "text"

    const val KEY_SESSION_ID = "sessionId"

    const val KEY_AGENT_ID = "agentId"

    const val KEY_SCENE = "scene"

    const val KEY_MESSAGE_ID = "messageId"

    const val DEFAULT_SCENE = "chat"
}
