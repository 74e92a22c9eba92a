/*
 * Describes a keep-alive start or end signal, and setting the duration stamps an absolute expiry
 * time from the current clock.
 */
package com.alrivik.chat.keepalive

class KeepAliveSignal {

    enum class Type(val value: String) {
        START("start"),
        END("end");

        /**
         * Compares the wire value with a raw string, and null never matches.
         */
        fun equals(other: String?): Boolean {
            return value == other
        }
    }

    var tag: String? = null

    var duration: Long = 0
        set(value) {
            field = value
            // Each assignment restarts the window, so a duration of 5000 set at time T expires at
            // T+5000.
            expireTime = System.currentTimeMillis() + value
        }

    // Falls back to the current time while no duration has been set
    var expireTime: Long = 0
        get() {
            if (field <= 0L) {
                return System.currentTimeMillis()
            }
            return field
        }
        private set

    var sessionId: String? = null
    var level: Int = 0

}
