package com.aliyun.tongyi.guest

/**
 * What the app keeps about guest use: whether the server allows it, how the login page behaves,
 * and the guest ticket with its expiry (epoch millis).
 */
class GuestInfo {
    var guestEnable: Boolean = false
    var loginPageEnable: Boolean = true
    var loginCanClosed: Boolean = false
    var tongyiGuestTicket: String? = null
    var expirationTime: Long = 0L
}
