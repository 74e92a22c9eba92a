package com.aliyun.tongyi

import android.os.Bundle
import android.widget.TextView
import com.aliyun.tongyi.base.TongYiBaseActivity

/**
 * Shown instead of the conversation page when the account is frozen (user status 5). The server's
 * freeze text comes in the "freezeText" extra; without it, the default notice shows.
 */
class BanActivity : TongYiBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ban)
        intent.getStringExtra("freezeText")?.takeIf { it.isNotEmpty() }?.let {
            findViewById<TextView>(R.id.tv_ban_text).text = it
        }
    }
}
