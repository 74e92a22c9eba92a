/*
 * Writes the chat's error and warning lines to ULog under the caller's tag.
 */
package com.alrivik.chat.trace

import com.uc.sdk.ulog.ULog

/** The chat's diagnostic log. */
object ChatLogTrace {
    fun logError(tag: String, message: String) {
        ULog.e(tag, message)
    }

    /**
     * Same as logError; both write at error level.
     */
    fun error(tag: String, message: String) = logError(tag, message)

    fun warn(tag: String, message: String) {
        ULog.w(tag, message)
    }
}
