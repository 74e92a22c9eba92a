// Stand-in for the chat SDK's toast (com.alrivik.chat.toast): a system toast on the app's context.
package com.alrivik.chat.toast

import android.widget.Toast
import com.ucweb.common.util.ContextManager

object ChatToast {
    @JvmStatic
    fun show(resId: Int, duration: Int) {
        val context = ContextManager.getApplicationContext() ?: return
        Toast.makeText(context, resId, duration).show()
    }
}
