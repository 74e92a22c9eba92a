/*
 * Holds the guest init answer as parsed; every field is nullable, so a missing value stays
 * distinct from false.
 */
package com.aliyun.tongyi.guest

/**
 * The data of the guest init answer.
 */
class GuestInitResult {
    var guestEnable: Boolean? = null
    var ticket: String? = null
    var loginOptions: LoginOptions? = null

    class LoginOptions {
        var loginPage: Boolean? = null
    }

    /**
     * Logs only whether a ticket exists, never its value.
     */
    override fun toString(): String =
        "GuestInitResult(guestEnable=$guestEnable, ticket=${ticket != null}, loginPage=${loginOptions?.loginPage})"
}
