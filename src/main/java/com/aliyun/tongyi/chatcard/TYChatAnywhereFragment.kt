/*
 * Hosts a hybrid chat page whose URL and theme come from fragment arguments, and sets up its input
 * bar for text-only entry. During initInputView it configures the input view, adds a touch hook
 * that warns when input is blocked, may schedule the keyboard to open, and starts watching layout
 * changes so the input view learns when the keyboard shows or hides. setActiveKeyboard must be
 * called before initInputView runs for the automatic keyboard to take effect, because the flag is
 * read there.
 */
package com.aliyun.tongyi.chatcard

import android.view.MotionEvent
import android.view.View
import com.aliyun.tongyi.R
import com.aliyun.tongyi.chatcard.viewmodel.TYChatAnywhereViewModel
import com.aliyun.tongyi.databinding.FragmentTyChatAnywhereBinding
import com.aliyun.tongyi.kit.utils.MainLooper
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.uikit.widget.dialog.AliyunSnackbar
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.aliyun.tongyi.widget.inputview.TYEditText
import com.aliyun.tongyi.widget.inputview.TYInputConfig

class TYChatAnywhereFragment : TYHybridChatBaseFragment<TYChatAnywhereViewModel, FragmentTyChatAnywhereBinding>() {
    override fun getPhaUrl(): String {
        // A missing argument bundle or missing key yields an empty string.
        val url = arguments?.getString("manifestUrl","") ?: ""
        TLogger.debug(TAG,"url : $url")
        return url
    }
    private var isActiveKeyboard: Boolean = false

    private fun getTheme(): String{
        return arguments?.getString("theme","") ?: ""
    }
    override fun initInputView() {
        super.initInputView()
        // Only the exact theme "dark" turns on immersive mode, and text is the sole input mode
        // allowed.
        val config = TYInputConfig.Builder().setImmersive(getTheme() == "dark").setAgentId(agentId).setMode(listOf("text")).build()
        tyInputView.setConfig(config)
        (tyInputView.getEditView() as TYEditText).touchListener = (object : TYEditText.TouchListener {
            override fun onTouch(event: MotionEvent?) {
                // Acting only on ACTION_UP shows one snackbar per tap rather than one per move
                // event.
                if (event != null && event.action == MotionEvent.ACTION_UP) {
                    if (tyInputView.isBlock()) {
                        KAliyunUI.showSnackBar(requireContext(), getString(R.string.chat_another_point), AliyunSnackbar.Mode.SHOW, R.drawable.ic_toast_warning,48,0)
                    }
                }
            }
        })
        autoShowKeyboard()
        handleKeyboardEvent()
    }

    override fun observeData() {
    }

    fun setActiveKeyboard(isActiveKeyboard: Boolean) {
        this.isActiveKeyboard = isActiveKeyboard
    }

    fun autoShowKeyboard() {
        // Skipped when input is blocked, so the keyboard never opens over a view that cannot take
        // text; the delay is KEYBOARD_DELAY_SHOW, 500 ms.
        if (isActiveKeyboard && !tyInputView.isBlock()) {
            MainLooper.getInstance().postDelayed({
                tyInputView.triggerKeyboardShow()
            }, KEYBOARD_DELAY_SHOW)
        }
    }

    private fun handleKeyboardEvent() {
        // The check is posted to the main looper so the input view is notified after the current
        // layout pass finishes rather than inside it.
        binding.inputView.addOnLayoutChangeListener{ v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int ->
            // A bottom shift of more than 600px is treated as the soft keyboard opening or closing
            MainLooper.getInstance().post {
                // Example: bottom moving from 2000 to 1200 gives 800, so onKeyboardShow runs; a
                // shift of 600 or less in either direction changes nothing.
                if (oldBottom - bottom > 600) {
                    binding.inputView.onKeyboardShow()
                } else if (bottom - oldBottom > 600) {
                    binding.inputView.onKeyboardHide()
                }
            }
        }
    }

    companion object {
        const val TAG = "ChatAnywhere"
        const val KEYBOARD_DELAY_SHOW: Long = 500L
    }

}
