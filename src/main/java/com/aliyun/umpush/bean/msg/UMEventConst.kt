package com.aliyun.umpush.bean.msg

/**
 *  EventBus 事件标识
 * 1. 推送通知
 * 2. 消息透传
 */
object UMEventConst {
    // 推送
    const val UM_NOTIFICATION_MSG = "um_notification_msg"

    //透传
    const val UM_CUSTOM_MSG = "um_custom_msg"
}
