/*
 * Shows a full-screen guide dialog that cannot be cancelled. Its button reads "我知道了 Ns", counts
 * down from 5, and closes the dialog when tapped or when the count reaches 0. The companion check
 * reads and sets a flag in SharedPreferences, so it returns true only on the call that finds the
 * flag unset. onCreate builds the view and starts a main-looper Handler tick. dismiss clears that
 * Handler so no tick runs after the dialog closes.
 */
package com.aliyun.tongyi.livechat.internal.ui.widgets

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.widget.TextView
import com.bririlin.browser.R
import com.ucweb.common.util.sharedpreference.SharedPreferencesUtil

/**
 * 首次引导弹窗，带 5 秒倒计时。
 */
internal class CountdownOverlayDialog(
    context: Context
) : Dialog(context) {

    companion object {
        private const val TAG = "CountdownOverlayDialog"
        private const val FIRST_TIME_GUIDE_KEY = "LiveChat_FirstTimeGuide_20251209"
        
        /**
         * This is null until the first check in this process and false afterwards, so later calls
         * skip SharedPreferences and return false.
         */
        private var firstTimeGuideCache: Boolean? = null
        
        /**
         * 检查是否已经显示过首次使用引导
         */
        fun shouldShowFirstTimeGuide(): Boolean {
            // 优先使用缓存
            val cached = firstTimeGuideCache
            if (cached != null) {
                return cached
            }
            
            // 从 SharedPreferences 获取
            val isFirstTime = !SharedPreferencesUtil.getBoolean(FIRST_TIME_GUIDE_KEY, false)
            
            // 缓存为已显示
            firstTimeGuideCache = false
            
            // 标记为已使用
            SharedPreferencesUtil.putBoolean(FIRST_TIME_GUIDE_KEY, true)
            
            return isFirstTime
        }
    }

    private var skipButton: TextView? = null
    private var handler: Handler? = null
    private var countdownTask: Runnable? = null
    private var secondsLeft = 5

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window?.setBackgroundDrawableResource(android.R.color.transparent)
        window?.attributes?.windowAnimations = 0

        val rootView = LayoutInflater.from(context)
            .inflate(R.layout.live_chat_view_countdown_overlay, null)

        setContentView(rootView)

        skipButton = rootView.findViewById(R.id.skip_button)
        skipButton?.text = "我知道了 ${secondsLeft}s"
        skipButton?.setOnClickListener { 
            dismiss()
        }

        // 拦截遮罩区域的点击
        rootView.setOnClickListener {
        }

        // With cancel and outside-touch both turned off, the back key and taps outside do nothing,
        // and only the button or the countdown closes the dialog.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        startCountdown()
    }

    private fun startCountdown() {
        handler = Handler(Looper.getMainLooper())
        countdownTask = object : Runnable {
            override fun run() {
                updateSkipButtonText()
                // Starting from 5, ticks at 0 to 5 seconds show 5, 4, 3, 2, 1 and 0. The tick that
                // shows 0 dismisses, about 5 seconds after onCreate.
                if (secondsLeft > 0) {
                    secondsLeft--
                    handler?.postDelayed(this, 1000)
                } else {
                    dismiss()
                }
            }
        }
        handler?.post(countdownTask!!)
    }

    private fun updateSkipButtonText() {
        val button = skipButton ?: return
        button.text = "我知道了 ${secondsLeft}s"
    }

    override fun dismiss() {
        // Removing every pending message on this dialog's own Handler stops the rescheduled tick.
        // The Handler is still null if dismiss runs before onCreate.
        handler?.removeCallbacksAndMessages(null)
        super.dismiss()
    }
}
