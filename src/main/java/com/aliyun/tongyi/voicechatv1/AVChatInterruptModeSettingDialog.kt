/*
 * A bottom-sheet dialog fragment with a switch that turns voice-chat auto-interrupt on or off. On
 * each toggle, the new value goes at once to this object's field, the caller's callback and the
 * shared voice chat config. It is then sent to the server in a lifecycle-scoped coroutine. If the
 * server call fails, all three are set back and the switch is flipped back without firing its
 * listener again; if it succeeds, a snackbar confirms the new state. The companion show sets the
 * initial value and callback before showing, because initView reads isAudioInterrupt only once,
 * when the view is created.
 */
package com.aliyun.tongyi.voicechatv1

import android.annotation.SuppressLint
import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.Switch
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.aliyun.tongyi.R
import com.aliyun.tongyi.databinding.LayoutAvChatInterruptModeSettingDialogBinding
import com.aliyun.tongyi.kit.extension.onDebounceClick
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.kit.binding.inflateViewBinding
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.aliyun.tongyi.uikit.widget.dialog.TyBottomSheetDialogFragment
import com.aliyun.tongyi.voicechat.utils.VoiceChatConfigManager
import com.aliyun.tongyi.voicechat.utils.getMainVoiceChatFetchConfigParam
import com.aliyun.tongyi.voicechatv1.api.UpdateVoiceInterruptRequest
import com.aliyun.tongyi.voicechatv1.api.VoiceChatAPI
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class AVChatInterruptModeSettingDialog : TyBottomSheetDialogFragment() {
    private val binding by inflateViewBinding(LayoutAvChatInterruptModeSettingDialogBinding::inflate)
    /**
     * Read once by initView to set the switch; after that it changes only through
     * onSetAudioInterrupt or setInitAudioInterrupt.
     */
    private var isAudioInterrupt = false
    private var callback: ((Boolean) -> Unit)? = null
    /**
     * Holds the latest server update; each new toggle cancels the previous one, so only the newest
     * request can confirm or revert.
     */
    private var updateRequestJob: Job? = null
    /**
     * Set only around the programmatic revert so the listener ignores that change and sends no
     * second request.
     */
    private var isRevertingSwitch = false
    /**
     * Logs exceptions thrown in the update coroutine instead of letting them propagate; in that
     * case the optimistic value stays in place.
     */
    private val coroutineExceptionHandler by lazy {
        CoroutineExceptionHandler { _, throwable ->
            logE("捕获到了异常：" + throwable.localizedMessage)
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initDialog()
        initView()
    }

    private fun initDialog() {
        // Skips the setup when the fragment has no context.
        val context = context ?: return
        val parent = (binding.root.parent as? View)
        parent?.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent))
        (this.dialog as? BottomSheetDialog)?.let { bottomSheetDialog ->
            val bottomSheet =
                bottomSheetDialog.delegate.findViewById<FrameLayout>(R.id.design_bottom_sheet)
            bottomSheet?.let { layout ->
                val behavior = BottomSheetBehavior.from(layout)

                // 设置对话框的状态为展开，拖动固定
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
                // Expanded and fitted to content, with dragging off, so the sheet cannot be swiped
                // down.
                behavior.isFitToContents = true
                behavior.isDraggable = false // 禁用拖动功能
                layout.requestLayout()
            }
        }
    }


    @SuppressLint("UseSwitchCompatOrMaterialCode")
    private fun initView() {
        val switch: Switch = binding.switchIcon
        switch.isChecked = isAudioInterrupt
        switch.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isRevertingSwitch) return@setOnCheckedChangeListener
            // Applied before the request, so the UI and config change at once and the request only
            // confirms or reverts.
            onSetAudioInterrupt(isOn = isChecked)
            updateRequestJob?.cancel()
            updateRequestJob = lifecycleScope.launch(coroutineExceptionHandler) {
                val result = VoiceChatAPI.updateVoiceInterrupt(
                    UpdateVoiceInterruptRequest(autoInterrupted = isChecked)
                )
                // Example: the user turns the switch on and the request fails.
                // onSetAudioInterrupt(false) runs, then the switch is set back to off, and the
                // listener returns early because isRevertingSwitch is true.
                if (!result.isSuccess) {
                    // Restore the previous state so the switch and local config match the server.
                    onSetAudioInterrupt(isOn = !isChecked)
                    // Setting isChecked calls the listener synchronously, so the flag must be set
                    // before it and cleared after it.
                    isRevertingSwitch = true
                    switch.isChecked = !isChecked
                    isRevertingSwitch = false
                } else {
                    // The activity is null once the fragment is detached, and then no snackbar is
                    // shown.
                    activity?.let {
                        KAliyunUI.showSnackBar(
                            it,
                            if (isChecked) getString(R.string.voice_duplex_opened_tips) else getString(
                                R.string.voice_duplex_closed_tips
                            ),
                            KAliyunUI.ToastType.SUCCESS
                        )
                    }

                }
            }
        }

        binding.closeIcon.onDebounceClick {
            dismissInner()
        }


    }

    /**
     * Keeps the field, the caller's callback and the global user config in step; the config lambda
     * returns this, the changed config.
     */
    private fun onSetAudioInterrupt(isOn: Boolean) {
        isAudioInterrupt = isOn
        callback?.invoke(isOn)
        VoiceChatConfigManager.updateConfig(getMainVoiceChatFetchConfigParam()) {
            global?.userConfig?.autoInterrupted = isOn
            this
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The transparent window matches the transparent parent set in initDialog.
        dialog.window?.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);// 不带title

        //点击区域不可取消
        dialog.setCanceledOnTouchOutside(false);
        return dialog
    }

    /**
     * Takes effect only if called before the view is created, because initView reads the field
     * once.
     */
    fun setInitAudioInterrupt(isAudioInterrupt: Boolean) {
        this.isAudioInterrupt = isAudioInterrupt
    }

    private fun dismissInner() {
        // Allowing state loss keeps the close click from throwing after the activity has saved its
        // state.
        dismissAllowingStateLoss()
    }

    fun setCallback(callback: (Boolean) -> Unit) {
        this.callback = callback
    }

    private fun logE(message: String) {
        TLogger.error(TAG, "🔴 ${Thread.currentThread()}  $message")
    }


    companion object {
        private const val TAG = "AVChatInterruptModeSettingDialog"

        /**
         * runCatching wraps creation and show, so a failure, such as the fragment manager throwing
         * after state was saved, comes back as Result.failure.
         */
        fun show(
            param: AVChatInterruptModeSettingDialogParam
        ): Result<AVChatInterruptModeSettingDialog> = runCatching {
            AVChatInterruptModeSettingDialog().also {
                it.setInitAudioInterrupt(param.isInitAudioInterrupt)
                it.setCallback(param.callback)
                it.show(
                    param.activity.supportFragmentManager,
                    "AVChatInterruptModeSettingDialog"
                )
            }
        }
    }

}
