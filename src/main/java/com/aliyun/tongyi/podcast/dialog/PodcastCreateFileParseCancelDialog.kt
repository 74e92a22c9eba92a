/*
 * A bottom-sheet prompt that shows a title with cancel and confirm buttons, each running an
 * optional callback. newInstance sets the title, and the chained setters store the callbacks
 * before the dialog is shown. setupDialog inflates the layout, makes the design_bottom_sheet
 * container transparent, and copies the title into the view. Each button calls its callback, if
 * one is set, and then dismisses the dialog while allowing state loss.
 */
package com.aliyun.tongyi.podcast.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import com.aliyun.tongyi.R
import com.aliyun.tongyi.databinding.DialogPodcastCreateFileParseCancelBinding
import com.aliyun.tongyi.uikit.base.BaseBottomSheetDialogFragment

/**
 * 播客创作页面文件解析取消弹窗
 */
class PodcastCreateFileParseCancelDialog  : BaseBottomSheetDialogFragment() {

    companion object {
        private const val TAG: String = "PodcastCreateFileParseCancelDialog"

        /**
         * Stores the title in a field, not in fragment arguments; setupDialog reads it when it
         * binds the view.
         */
        fun newInstance(title: String): PodcastCreateFileParseCancelDialog {
            val dialog =  PodcastCreateFileParseCancelDialog()
            dialog.title = title
            return dialog
        }
    }

    private var cancelListener: (() -> Unit)? = null
    private var confirmListener: (() -> Unit)? = null

    private lateinit var binding: DialogPodcastCreateFileParseCancelBinding
    /**
     * Stays empty if no title is set before setupDialog runs, so the title view shows no text.
     */
    var title: String = ""

    @SuppressLint("RestrictedApi", "NewApi")
    override fun setupDialog(dialog: Dialog, style: Int) {
        super.setupDialog(dialog, style)
        binding = DialogPodcastCreateFileParseCancelBinding.inflate(layoutInflater)
        dialog.setContentView(binding.root)
        // After setContentView, the root's parent is the bottom sheet's container, which is
        // searched for design_bottom_sheet so its background can be made transparent.
        val parent = binding.root.parent
        if (parent is ViewGroup) {
            val bottomSheet = parent as ViewGroup?
            if (bottomSheet != null) {
                val ivNestedScrollingChild = bottomSheet.findViewById<View>(R.id.design_bottom_sheet)
                ivNestedScrollingChild?.setBackgroundResource(android.R.color.transparent)
            }
        }

        binding.tvTitle.text = title

        // The callback runs before the dismiss call; with no callback set, the button only
        // dismisses.
        binding.tvBtnCancel.setOnClickListener {
            this.cancelListener?.invoke()
            // Unlike dismiss, this does not throw if the host state has already been saved.
            dismissAllowingStateLoss()
        }

        binding.tvBtnConfirm.setOnClickListener {
            this.confirmListener?.invoke()
            dismissAllowingStateLoss()
        }
    }

    /**
     * Returns this so calls can chain, e.g. newInstance(t).setOnCancelListener {
     * }.setOnConfirmListener { }.
     */
    fun setOnCancelListener(callback: () -> Unit): PodcastCreateFileParseCancelDialog {
        this.cancelListener = callback
        return this
    }

    fun setOnConfirmListener(callback: () -> Unit): PodcastCreateFileParseCancelDialog {
        this.confirmListener = callback
        return this
    }
}
