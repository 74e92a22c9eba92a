// Stand-in for the chat SDK's keep-alive (com.alrivik.chat.keepalive): while an answer is coming the
// browser is asked not to suspend the chat's page, until it is stopped or the time runs out.
package com.alrivik.chat.keepalive

import android.os.Handler
import android.os.Looper

class WebKeepAliveManager {
    private val handler = Handler(Looper.getMainLooper())
    private val expire = Runnable { stopKeepAlive() }
    var isKeepingAlive = false
        private set
    var tip: String? = null
        private set

    fun startKeepAive(durationMs: Long, tip: String?) {
        handler.removeCallbacks(expire)
        isKeepingAlive = true
        this.tip = tip
        handler.postDelayed(expire, durationMs)
    }

    fun stopKeepAlive() {
        handler.removeCallbacks(expire)
        isKeepingAlive = false
        tip = null
    }
}
