package com.bririlin.kmp.base.platform

import android.widget.Toast

/** The KMP modules' toast on Android: the app's own toast (short), from any thread. */
object ToastManager {
    @JvmStatic
    fun showToast(text: String?) {
        com.alrivik.ui.toast.ToastManager.getInstance().showToast(text, Toast.LENGTH_SHORT)
    }
}
