/*
 * Shows a bottom sheet with two buttons, where each button closes the sheet and then runs its
 * callback. The callbacks are registered through chainable setters. The layout is built in
 * setupDialog, and the callbacks are read only at tap time, so they can be set any time before a
 * tap.
 */
package com.aliyun.tongyi.podcast.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import com.aliyun.tongyi.R
import com.aliyun.tongyi.databinding.DialogSettingPushBinding
import com.aliyun.tongyi.uikit.base.BaseBottomSheetDialogFragment

class SettingPushDialog : BaseBottomSheetDialogFragment() {

    /**
     * Runs after the right button closes the sheet. If it is still null, the tap only dismisses.
     */
    private var commentSuccessCallback: (() -> Unit)? = null
    private var commentCancelCallback: (() -> Unit)? = null

    private lateinit var binding: DialogSettingPushBinding

    @SuppressLint("RestrictedApi", "NewApi")
    override fun setupDialog(dialog: Dialog, style: Int) {
        super.setupDialog(dialog, style)

        // binding is assigned only here, so reading it before setupDialog runs throws.
        binding = DialogSettingPushBinding.inflate(layoutInflater)

        // 设置对话框的内容视图
        dialog.setContentView(binding.root)
        // Outside taps no longer close the sheet.
        dialog.setCanceledOnTouchOutside(false)

        (binding.root.parent as? ViewGroup)?.run {
            (this.findViewById(R.id.design_bottom_sheet) as? View)?.apply {
                // Clears the container background so the layout's own background shows. This is
                // skipped if the parent or container is missing.
                setBackgroundResource(android.R.color.transparent)
            }
        }

        //禁用
        binding.btnLeft.setOnClickListener {
            // The dismiss comes before the callback, so the callback runs with the sheet already
            // closing.
            this.dismiss()
            commentCancelCallback?.invoke()
        }

        binding.btnRight.setOnClickListener {
            this.dismiss()
            commentSuccessCallback?.invoke()
        }
    }

    /**
     * Returns this so both setters can chain.
     */
    fun setCommentSuccessCallback(callback: () -> Unit): SettingPushDialog {
        commentSuccessCallback = callback
        return this
    }

    fun setCommentCancelCallback(callback: () -> Unit): SettingPushDialog {
        commentCancelCallback = callback
        return this
    }

    companion object {
        private const val TAG = "SettingPushDialog"
    }
}
