/*
 * Sets the request audio format to OPUS; Java callers reach it through VoiceChatConvRequestKt.
 */
@file:JvmName("VoiceChatConvRequestKt")

package com.aliyun.tongyi.voicechatv1.bean

import com.velriria.codec.service.AudioType

val REQUEST_FORMAT = AudioType.OPUS
