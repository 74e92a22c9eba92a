/*
 * Lists the two chat modes, Voice and Video, as plain constants with no extra data.
 */
package com.aliyun.tongyi.voicechatv1.enums

enum class EnumChatMode() {
    Voice,
    Video;
}
