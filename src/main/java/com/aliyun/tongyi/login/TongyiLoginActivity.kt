package com.aliyun.tongyi.login

import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.aliyun.tongyi.R
import com.aliyun.tongyi.kit.utils.SystemUtils

/**
 * The login screen. The sign-in SDK of this build signs no one in, so the screen only says so;
 * while it is shown, SystemUtils.isStartLoginPage tells the deep-link entry that login is on top.
 */
class TongyiLoginActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SystemUtils.isStartLoginPage = true
        setContentView(TextView(this).apply {
            gravity = Gravity.CENTER
            setText(R.string.login_not_available)
        })
    }

    override fun onDestroy() {
        SystemUtils.isStartLoginPage = false
        super.onDestroy()
    }
}
