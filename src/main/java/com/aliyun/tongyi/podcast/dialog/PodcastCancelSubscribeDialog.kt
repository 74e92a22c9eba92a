/*
 * A bottom sheet that asks the user to confirm unsubscribing. create chooses the title (the series
 * title when ugc is true), the two chained setters store callbacks, and setupDialog builds the
 * view. Each button runs its callback, if one is set, and then dismisses the sheet. ugc is set
 * only through create, so a dialog built otherwise always shows the channel title.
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
 * Asks whether to unsubscribe from a channel (ugc true: the user's own series), in the podcast
 * sheets' confirm/cancel layout.
 */
class PodcastCancelSubscribeDialog : BaseBottomSheetDialogFragment() {

    companion object {
        fun create(ugc: Boolean?): PodcastCancelSubscribeDialog {
            val dialog = PodcastCancelSubscribeDialog()
            // A null ugc counts as false.
            dialog.ugc = ugc == true
            return dialog
        }
    }

    /**
     * Both callbacks stay null until set. A button without one only dismisses.
     */
    private var cancelListener: (() -> Unit)? = null
    private var confirmListener: (() -> Unit)? = null
    private var ugc = false

    @SuppressLint("RestrictedApi")
    override fun setupDialog(dialog: Dialog, style: Int) {
        super.setupDialog(dialog, style)
        val binding = DialogPodcastCreateFileParseCancelBinding.inflate(layoutInflater)
        dialog.setContentView(binding.root)
        (binding.root.parent as? ViewGroup)?.findViewById<View>(R.id.design_bottom_sheet)
            ?.setBackgroundResource(android.R.color.transparent)
        binding.tvTitle.text = getString(
            if (ugc) R.string.podcast_cancel_subscribe_series_title else R.string.podcast_cancel_subscribe_title
        )
        binding.tvBtnCancel.setOnClickListener {
            cancelListener?.invoke()
            // dismissAllowingStateLoss still dismisses after the host's state has been saved.
            dismissAllowingStateLoss()
        }
        binding.tvBtnConfirm.setOnClickListener {
            confirmListener?.invoke()
            dismissAllowingStateLoss()
        }
    }

    fun setOnCancelListener(callback: () -> Unit): PodcastCancelSubscribeDialog {
        cancelListener = callback
        return this
    }

    fun setOnConfirmListener(callback: () -> Unit): PodcastCancelSubscribeDialog {
        confirmListener = callback
        return this
    }
}
