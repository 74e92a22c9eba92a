package com.aliyun.tongyi

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.aliyun.tongyi.base.TongYiBaseActivity

/**
 * The main screen that the start leads to: the page root with its top tabs and the pager of the
 * chat's pages. SplashActivity and MainActivity open it through [launch], handing on the intent
 * that started them, so that a deep link or a share reaches it unchanged.
 */
class ConversationActivity : TongYiBaseActivity() {

    companion object {
        const val EXTRA_GUEST_TO_LOGIN = "isGuestToLogin"

        @JvmStatic
        @JvmOverloads
        fun launch(context: Context, intent: Intent?, isGuestToLogin: Boolean = false) {
            val launchIntent = Intent(intent ?: Intent()).setClass(context, ConversationActivity::class.java)
            launchIntent.putExtra(EXTRA_GUEST_TO_LOGIN, isGuestToLogin)
            if (context !is Activity) {
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(launchIntent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(createPageRootView(this))
    }
}
