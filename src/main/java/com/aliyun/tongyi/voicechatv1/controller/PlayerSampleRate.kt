/*
 * A function object that returns 48000 as the player sample rate on every call.
 */
package com.aliyun.tongyi.voicechatv1.controller

internal object PlayerSampleRate : () -> Int {
    override fun invoke(): Int = 48000
}
