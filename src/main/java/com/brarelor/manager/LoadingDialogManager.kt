package com.brarelor.manager

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.widget.ProgressBar

/**
 * The editor's one progress dialog while a save runs: shown over the given activity (else the
 * manager's own context) and dismissed when the save ends.
 */
class LoadingDialogManager private constructor(private val context: Context) {

    companion object {
        private var instance: LoadingDialogManager? = null

        @JvmStatic
        fun getInstance(context: Context): LoadingDialogManager {
            val current = instance
            if (current != null && current.context === context) return current
            return LoadingDialogManager(context).also { instance = it }
        }
    }

    private var dialog: Dialog? = null

    fun isShowing(): Boolean = dialog?.isShowing == true

    fun show(host: Context?) {
        if (isShowing()) return
        val owner = host ?: context
        if (owner is Activity && owner.isFinishing) return
        dialog = Dialog(owner).apply {
            setCancelable(false)
            setContentView(ProgressBar(owner))
            show()
        }
    }

    fun dismiss() {
        dialog?.takeIf { it.isShowing }?.dismiss()
        dialog = null
    }
}
