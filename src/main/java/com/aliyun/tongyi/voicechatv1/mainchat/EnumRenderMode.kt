/*
 * Two rendering modes, Main and Agent, with no extra data.
 */
package com.aliyun.tongyi.voicechatv1.mainchat

enum class EnumRenderMode {
    Main, Agent
}
