/*
 * Collects one comment for a podcast episode in a bottom sheet and posts it. The factory stores
 * the episode uuid in the fragment arguments, and setupDialog reads it back while wiring the
 * input, send button and keyboard handling. A keyboard listener is registered in setupDialog and
 * unregistered in onDismiss; it reports the keyboard height to the root view. Sending trims the
 * text, shows a loading dialog, and calls PodcastRepo.postComment from lifecycleScope. On success
 * it runs the optional submit callback and closes the sheet; on failure it shows a toast.
 */
package com.aliyun.tongyi.podcast.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.aliyun.tongyi.databinding.DialogPodcastReviewInputBinding
import com.aliyun.tongyi.kit.extension.applyKeyboardHeight
import com.aliyun.tongyi.kit.keyboard.IKeyboardVisibilityListener
import com.aliyun.tongyi.kit.keyboard.KeyboardVisibilityHelper
import com.aliyun.tongyi.podcast.repo.PodcastRepo
import com.aliyun.tongyi.uikit.base.BaseBottomSheetDialogFragment
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.aliyun.tongyi.widget.kpswitch.util.KeyboardUtil
import com.luck.picture.lib.dialog.PictureLoadingDialog
import com.bririlin.browser.R
import kotlinx.coroutines.launch

/**
 * 播客评论输入对话框
 */
class PodcastCommentInputDialog : BaseBottomSheetDialogFragment() {

    /**
     * Assigned in setupDialog; the listeners and helpers below all read it, so none of them may
     * run before setupDialog.
     */
    private lateinit var binding: DialogPodcastReviewInputBinding
    /**
     * Optional; invoked only after a successful post, before the sheet is dismissed.
     */
    private var submitCallback: (() -> Unit)? = null

    companion object {
        private const val TAG = "PodcastCommentInputDial"
        private const val EXTRA_EPISODE_UUID = "extra_episode_uuid"

        /**
         * Keeping the uuid in the arguments bundle lets it survive fragment recreation, unlike a
         * constructor field.
         */
        fun newInstance(episodeUuid: String): PodcastCommentInputDialog {
            val dialog = PodcastCommentInputDialog()
            val bundle = Bundle().apply {
                putString(EXTRA_EPISODE_UUID, episodeUuid)
            }
            dialog.arguments = bundle
            return dialog
        }
    }

    /**
     * Passes the keyboard height to the root on show and 0 on hide, so the input area follows the
     * keyboard.
     */
    private val keyboardListener = object : IKeyboardVisibilityListener {
        override fun onKeyboardShow(keyboardHeight: Int) {
            binding!!.root.applyKeyboardHeight(keyboardHeight)
        }

        override fun onKeyboardDismiss() {
            binding!!.root.applyKeyboardHeight(0)
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Pairs with the registration at the end of setupDialog.
        KeyboardVisibilityHelper.unregisterListener(activity, keyboardListener)
    }

    /**
     * Returns this so the call can be chained onto newInstance.
     */
    fun setSubmitCallback(callback: () -> Unit): PodcastCommentInputDialog {
        this.submitCallback = callback
        return this
    }

    @SuppressLint("RestrictedApi", "NewApi")
    override fun setupDialog(dialog: Dialog, style: Int) {
        super.setupDialog(dialog, style)
        // 设置布局
        binding = DialogPodcastReviewInputBinding.inflate(layoutInflater)
        dialog.setContentView(binding!!.root)
        // A missing argument becomes an empty uuid; it is still passed to postComment.
        val episodeUuid = arguments?.getString(EXTRA_EPISODE_UUID) ?: ""
        (binding!!.root.parent as? ViewGroup)?.apply {
            // Clears the container's background so only the inflated layout's background is drawn.
            findViewById<View>(R.id.design_bottom_sheet)?.setBackgroundResource(android.R.color.transparent)
        }
        // Starts disabled. The watcher below enables it for any non-empty text, including
        // whitespace only, which sendComment then rejects after trimming.
        binding!!.ivSend.isEnabled = false
        binding!!.ivSend.setOnClickListener {
            sendComment(episodeUuid, dialog)
        }
        binding!!.etComment.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
                binding!!.ivSend.isEnabled = editable.isNotEmpty()
            }
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {}
        })
        binding!!.llComment.setOnClickListener {
            focusCommentInput()
        }
        // The keyboard request runs 200 ms after setup rather than immediately.
        binding!!.root.postDelayed({
            showKeyboardDelayed()
        }, 200)
        KeyboardVisibilityHelper.registerListener(activity, keyboardListener)
    }

    private fun focusCommentInput() {
        KeyboardUtil.showKeyboard(binding!!.etComment)
    }

    private fun showKeyboardDelayed() {
        KeyboardUtil.showKeyboard(binding!!.etComment)
    }

    private fun sendComment(episodeUuid: String, dialog: Dialog) {
        // For example, "  hi " is sent as "hi", and "   " becomes empty and triggers the toast.
        val content = binding!!.etComment.text.toString().trim()
        if (content.isEmpty()) {
            dialog.window?.let {
                KAliyunUI.showWindowToast(dialog.context, it, dialog.context.getString(R.string.podcast_comment_send_not_empty))
            }
            return
        }

        // The loader is closed in both the success branch and the failure branch below.
        val loadingDialog = PictureLoadingDialog(context)
        loadingDialog.show()
        // The coroutine is tied to the fragment's lifecycle scope.
        lifecycleScope.launch {
            val commentResult = PodcastRepo.postComment(
                episodeUuid,
                content,
            )

            if (commentResult.isSuccess) {
                // The callback runs before dismiss, while the fragment is still attached.
                submitCallback?.invoke()
                loadingDialog.dismiss()
                dismiss()
            }

            // On failure the sheet stays open with the text intact, so the user can tap send
            // again.
            if (commentResult.isFailure) {
                loadingDialog.dismiss()
                KAliyunUI.showToast(dialog.context, dialog.context.getString(R.string.operation_failed))
            }
        }
    }

    override fun show(manager: FragmentManager, tag: String?) {
        super.show(manager, tag)
    }
}
