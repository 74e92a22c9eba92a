/*
 * Callback through which PushHelper hands the current device token to the app.
 */
package com.aliyun.umpush.bean

public interface IPushListener {
    fun reportDeviceToken(deviceToken: String)
}
