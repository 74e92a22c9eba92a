/*
 * Ties each realtime chat model to its string id, looks models up by that id, and gives avatar and
 * sub-scene traits as extensions.
 */
package com.aliyun.tongyi.voicechatv1.enums

enum class EnumVoiceChatModel(val id: String) {
    QUARK_CHAT_REALTIME("quark-chat-realtime"),
    QUARK_OMNI_REALTIME("quark-omni-realtime"),
    ALIYUN_AVATAR_REALTIME("aliyun-avatar-realtime");

    companion object {
        /**
         * Exact, case-sensitive match against each id, so null or "Quark-chat-realtime" returns
         * null.
         */
        fun getById(id: String?): EnumVoiceChatModel? {
            EnumVoiceChatModel.values().forEach {
                if (it.id == id) {
                    return it
                }
            }
            return null
        }

        /**
         * Declared inside the companion, so callers outside the enum must import it from there.
         */
        fun EnumVoiceChatModel.isAvatarChat():Boolean {
            return this == EnumVoiceChatModel.ALIYUN_AVATAR_REALTIME
        }

        /**
         * The when has no else branch, so adding a model fails to compile until it gets a
         * sub-scene here.
         */
        fun EnumVoiceChatModel.subScene(): String {
            return when (this) {
                QUARK_CHAT_REALTIME -> "voice_chat"
                QUARK_OMNI_REALTIME -> "video_chat"
                ALIYUN_AVATAR_REALTIME -> "avatar_chat"
            }
        }
    }
}
