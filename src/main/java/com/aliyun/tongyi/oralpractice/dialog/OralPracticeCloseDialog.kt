/*
 * Shows a bottom-sheet confirmation prompt with a cancel button and a confirm button. The prompt
 * text goes into the fragment arguments at creation, and the callbacks are attached afterwards
 * through chained setters. When the dialog is built, setupDialog reads that text and wires both
 * buttons. Each button runs its callback, if one is set, and then dismisses the dialog.
 */
package com.aliyun.tongyi.oralpractice.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.aliyun.tongyi.R
import com.aliyun.tongyi.databinding.DialogOralPracticeCloseBinding
import com.aliyun.tongyi.uikit.base.BaseBottomSheetDialogFragment

class OralPracticeCloseDialog : BaseBottomSheetDialogFragment() {
    companion object {
        private const val EXTRA_TEXT = "extra_text"

        /**
         * The text goes into arguments rather than a field, so Android restores it when it
         * recreates the fragment. A null value is allowed.
         */
        fun create(content: String?): OralPracticeCloseDialog {
            val fragment = OralPracticeCloseDialog()
            val bundle = Bundle()
            bundle.putString(EXTRA_TEXT, content)
            fragment.arguments = bundle
            return fragment
        }
    }

    private lateinit var binding: DialogOralPracticeCloseBinding
    private var cancelListener: (() -> Unit)? = null
    private var confirmListener: (() -> Unit)? = null

    @SuppressLint("RestrictedApi", "NewApi")
    override fun setupDialog(dialog: Dialog, style: Int) {
        super.setupDialog(dialog, style)
        binding = DialogOralPracticeCloseBinding.inflate(layoutInflater)
        dialog.setContentView(binding.root)
        // Null, empty or whitespace-only text falls back to common_confirm_exit. For example, "  "
        // shows the default message, while "Leave?" shows as given.
        binding.tvContent.text = arguments?.getString(EXTRA_TEXT)?.takeIf { it.isNotBlank() } ?: getString(R.string.common_confirm_exit)
        (binding.root.parent as? ViewGroup)?.findViewById<View>(com.aliyun.tongyi.R.id.design_bottom_sheet)?.setBackgroundResource(android.R.color.transparent)

        // The callback runs before dismiss. With no listener set, a tap only closes the dialog.
        binding.tvBtnCancel.setOnClickListener {
            cancelListener?.invoke()
            dismiss()
        }
        binding.tvBtnConfirm.setOnClickListener {
            confirmListener?.invoke()
            dismiss()
        }
    }

    /**
     * Returns this so calls can chain, as in create(text).setOnCancelListener
     * {}.setOnConfirmListener {}. Calling it again replaces the earlier callback.
     */
    fun setOnCancelListener(callback: () -> Unit): OralPracticeCloseDialog {
        this.cancelListener = callback
        return this
    }

    fun setOnConfirmListener(callback: () -> Unit): OralPracticeCloseDialog {
        this.confirmListener = callback
        return this
    }
}
