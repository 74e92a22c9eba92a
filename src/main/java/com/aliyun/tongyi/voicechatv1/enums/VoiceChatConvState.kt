/*
 * Models the voice chat's states as a closed set: three stateless objects, plus Idle and Error
 * classes that each carry a ReconnectParam. Every state exposes a name string, and
 * reconnectParam() returns the carried value or a non-reconnecting default.
 */
package com.aliyun.tongyi.voicechatv1.enums

/**
 * 语音聊天状态
 */
sealed interface VoiceChatConvState{

    /**
     * 对话窗口待机状态
     */
    data class Idle(val reconnectParam: ReconnectParam):VoiceChatConvState{
        companion object{
            /**
             * A constant is needed because Idle is a class, so a parser cannot read name without
             * an instance.
             */
            const val NAME = "Idle"
        }
        override val name: String = NAME
    }

    /**
     * 说话状态
     */
    object Listening: VoiceChatConvState {
        override val name: String = "Listening"
    }

    /**
     * 已说完，等待回复状态
     */
    object Thinking: VoiceChatConvState {
        override val name: String = "Thinking"
    }

    /**
     * 跟人回复状态
     */
    object Responding: VoiceChatConvState {
        override val name: String = "Responding"
    }

    /**
     * 出错状态
     */
    class Error(val type:EnumVoiceChatErrorType?,val reconnectParam: ReconnectParam):VoiceChatConvState{
        companion object{
            const val NAME = "Error"
        }
        /**
         * Matches NAME, so parsing "Error" gives back this state.
         */
        override val name: String = "Error"
    }

    val name:String

    /**
     * Listening, Thinking and Responding get a new ReconnectParam with isReconnect false and no
     * reason.
     */
    fun reconnectParam():ReconnectParam{
        return when(this){
            is Idle -> reconnectParam
            is Error -> reconnectParam
            else -> ReconnectParam(false,null)
        }
    }
}
