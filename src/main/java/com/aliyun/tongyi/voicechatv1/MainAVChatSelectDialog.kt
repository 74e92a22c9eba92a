/*
 * Bottom sheet that lets the user choose voice or video chat from the main conversation. The
 * companion show creates and shows it, then reports a show event, with runCatching catching any
 * exception. onCreateDialog sets up the window first; onViewCreated then pins the sheet open and
 * wires the three buttons. Each button dismisses with state loss allowed; voice and video first
 * launch their screen and report the choice.
 */
package com.aliyun.tongyi.voicechatv1

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

import com.aliyun.tongyi.R
import com.aliyun.tongyi.databinding.LayoutMainAvChatSelectDialogBinding
import com.aliyun.tongyi.kit.extension.onDebounceClick
import com.aliyun.tongyi.kit.binding.inflateViewBinding
import com.aliyun.tongyi.uikit.widget.dialog.TyBottomSheetDialogFragment
import com.aliyun.tongyi.voicechatv1.mainchat.MainVoiceChatLauncher
import com.aliyun.tongyi.voicechatv1.mainchat.video.MainVideoChatActivity
import com.aliyun.tongyi.voicechatv1.mainchat.video.VideoChatTracker
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

// 主会话的语音聊天/视频聊天二合一按钮底部的选择弹窗
class MainAVChatSelectDialog : TyBottomSheetDialogFragment() {

    companion object {
        private const val TAG = "MainAVChatSelectDialog"

        /**
         * Returns a Result, so a throwing show does not crash the caller; the tracker is reached
         * only if show returned normally.
         */
        fun show(activity: FragmentActivity) = kotlin.runCatching {
            MainAVChatSelectDialog().apply {
                show(activity.supportFragmentManager, TAG)
                // 埋点，主页AV选择弹窗展示
                VideoChatTracker.reportAVChatSelectDialogShow()
            }
        }
    }

    private val binding by inflateViewBinding(LayoutMainAvChatSelectDialogBinding::inflate)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initDialog()
        initView()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The transparent window lets only the inflated layout draw a background, and
        // ADJUST_NOTHING keeps the window from resizing when a keyboard opens.
        dialog.window?.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Outside taps do not dismiss; the cancel button does.
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    private fun initDialog() {
        val context = context ?: return
        (binding.root.parent as? View)?.setBackgroundColor(
            ContextCompat.getColor(
                context,
                android.R.color.transparent
            )
        )
        (dialog as? BottomSheetDialog)?.run {
            findViewById<FrameLayout>(R.id.design_bottom_sheet)?.let {
                val behavior = BottomSheetBehavior.from(it)
                // Expanded, sized to content and not draggable, so a swipe cannot collapse or hide
                // the sheet; requestLayout applies the change.
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
                behavior.isFitToContents = true
                behavior.isDraggable = false
                it.requestLayout()
            }
        }
    }

    private fun initView() {
        // Without an attached activity no listener is set, so the buttons do nothing.
        val activity = activity ?: return
        binding.btnCancel.onDebounceClick {
            dismissInner()
        }
        binding.btnVoice.onDebounceClick {
            MainVoiceChatLauncher.launchVoiceActivity(TAG, activity)
            dismissInner()
            // 埋点，主页AV选择弹窗语音按钮点击
            VideoChatTracker.reportAVChatSelectDialogClick(true)
        }
        binding.btnVideo.onDebounceClick {
            MainVideoChatActivity.launchVoiceChat(activity)
            dismissInner()
            // 埋点，主页AV选择弹窗视频按钮点击
            VideoChatTracker.reportAVChatSelectDialogClick(false)
        }
    }

    private fun dismissInner() {
        // Allowing state loss avoids an exception if a click lands after the host saved its state.
        dismissAllowingStateLoss()
    }
}
