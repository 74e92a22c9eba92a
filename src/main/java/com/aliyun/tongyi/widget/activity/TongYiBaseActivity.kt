/*
 * Base activity that, when recreated with saved state, clears that state and hands off to
 * ActivityRestartHelper.restart instead of restoring. Otherwise it sets the translucent status-bar
 * flag according to API level. Lifecycle MessageEvents are routed to the empty backToFront and
 * frontToBack hooks for subclasses to override. It also holds a current-fragment SPM string that
 * callers set and read back.
 */
package com.aliyun.tongyi.widget.activity

import android.os.Build
import android.os.Bundle
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity

import com.aliyun.iicbaselib.utils.MessageEvent
import com.aliyun.tongyi.utils.ActivityRestartHelper

import org.greenrobot.eventbus.Subscribe

open class TongYiBaseActivity: AppCompatActivity() {

    private var currentFragmentSPM: String? = null

    var isSkipPage: Boolean = false

    open override fun onCreate(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            savedInstanceState.clear()
            ActivityRestartHelper.restart(this)
            return
        }
        super.onCreate(savedInstanceState)
        // Above Android 10 (API 29) the translucent status flag is cleared; on API 29 and below it
        // is added.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            this.window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        } else {
            this.window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
    }

    @Subscribe
    open fun onMessageEvent(event: MessageEvent) {
        // Names are compared ignoring case, and any other event name is ignored.
        if ("message_lifecycle_back_to_front".equals(event.name, true)) {
            backToFront()
        } else if ("message_lifecycle_front_to_back".equals(event.name, true)) {
            frontToBack()
        }
    }

    open fun setCurrentFragmentSPM(spm: String) {
        // Holds only the last value set; the getter returns null until this is first called.
        currentFragmentSPM = spm
    }

    open fun getCurrentFragmentSPM(): String? {
        return currentFragmentSPM
    }

    /**
     * app切换到前台
     */
    protected open fun backToFront() {
    }

    /**
     * app切换到后台
     */
    protected open fun frontToBack() {
    }

}
