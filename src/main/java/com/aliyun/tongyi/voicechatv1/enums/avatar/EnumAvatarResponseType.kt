/*
 * Lists avatar response types, each paired with a readable description.
 */
package com.aliyun.tongyi.voicechatv1.enums.avatar

enum class EnumAvatarResponseType(val desc: String) {
    AvatarStatusChanged("数字人状态变化事件");
}
