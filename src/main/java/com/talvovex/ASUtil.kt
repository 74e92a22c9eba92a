package com.talvovex

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.alrivik.ui.toast.ToastManager

/** The AI studio's shared loading toast: shown after an optional delay, hidden by hideLoading. */
object ASUtil {
    private val handler = Handler(Looper.getMainLooper())
    private var pendingShow: Runnable? = null

    /** Shows the loading toast with the message; with a delay, only when hideLoading has not come first. */
    @JvmStatic
    @JvmOverloads
    fun showLoading(message: String?, delayMs: Long = 0L) {
        pendingShow?.let { handler.removeCallbacks(it) }
        val show = Runnable {
            pendingShow = null
            ToastManager.getInstance().showLoadingToast(message ?: "", Toast.LENGTH_LONG)
        }
        pendingShow = show
        if (delayMs > 0) handler.postDelayed(show, delayMs) else handler.post(show)
    }

    @JvmStatic
    fun hideLoading() {
        pendingShow?.let { handler.removeCallbacks(it) }
        pendingShow = null
        handler.post { ToastManager.getInstance().dismiss() }
    }
}
