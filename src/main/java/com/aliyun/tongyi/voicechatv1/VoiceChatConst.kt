/*
 * Declares the VoiceChatConst singleton with a nested OrangeKey object declaration.
 */
package com.aliyun.tongyi.voicechatv1

object VoiceChatConst {

    object OrangeKey
}
