/*
 * The two ways an avatar can be shown: an image or a digital human.
 */
package com.aliyun.tongyi.voicechatv1.mainchat.voice.beans

enum class AvatarMode {
    IMAGE,
    DIGITAL_HUMAN
}
