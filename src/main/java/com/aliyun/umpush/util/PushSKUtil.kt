package com.aliyun.umpush.util

/** The preference keys of the push channel. */
object PushSKUtil {
    const val KEY_DEVICE_TOKEN = "KEY_PUSH_DEVICE_TOKEN"
}
