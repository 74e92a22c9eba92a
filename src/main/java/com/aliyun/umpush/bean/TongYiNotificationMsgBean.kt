/*
 * Holds a notification's jump url and message id, both starting as empty strings.
 */
package com.aliyun.umpush.bean

class TongYiNotificationMsgBean {

    var url: String = "" // 跳转地址

    var msg_id: String = ""
}
