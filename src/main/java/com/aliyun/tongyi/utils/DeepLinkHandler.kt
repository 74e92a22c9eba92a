package com.aliyun.tongyi.utils

import android.content.Context
import android.content.Intent
import com.aliyun.tongyi.kit.utils.LaunchSchemeUtils

/** Takes the deep link an intent was started with and passes it on to the router's page. */
class DeepLinkHandler private constructor() {
    companion object {
        private val INSTANCE = DeepLinkHandler()

        @JvmStatic
        fun getInstance(): DeepLinkHandler = INSTANCE
    }

    fun handle(context: Context, intent: Intent?) {
        val uri = intent?.data ?: return
        LaunchSchemeUtils.setLinkUri(uri)
        val view = Intent(Intent.ACTION_VIEW, uri).setPackage(context.packageName)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val target = view.resolveActivity(context.packageManager)
        // A link that resolves to the page that got it is not started again.
        if (target != null && target != intent.component) {
            context.startActivity(view)
        }
    }
}
