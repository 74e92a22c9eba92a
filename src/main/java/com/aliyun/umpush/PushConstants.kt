package com.aliyun.umpush

object PushConstants {

    /**
     * 友盟
     */
    const val APP_KEY: String = "YOUR_UMENG_APP_KEY"  //appkey
    /**
     * Passed as the message secret to UMConfigure.init in PushHelper.UMInit.
     */
    const val MESSAGE_SECRET: String = "YOUR_UMENG_MESSAGE_SECRET" //message_secret


    /**
     * 设置未读数到 launcher 的 APP logo 上
     */
    const val EVENT_SET_UNREAD_BADGE_NUM_AVATAR = "event_set_unread_badge_num_avatar"

}
