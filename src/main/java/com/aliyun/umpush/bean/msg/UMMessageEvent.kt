package com.aliyun.umpush.bean.msg

/**
 * The EventBus event of a push message: type is one of UMEventConst's, msg the message's parsed
 * JSON (url and msg_id).
 */
data class UMMessageEvent(val type: String, val msg: String)
