/*
 * A bottom-anchored dialog fragment that collects a web link from the user and passes it to a
 * caller-supplied listener. getInstance stores the listener, onCreateView inflates the binding,
 * and onViewCreated wires the close and commit buttons. Commit stays open with a toast unless the
 * text is non-empty and passes RegexUtils.isUrl; otherwise it calls onCommit with the text and
 * dismisses. onStart lays the window full-width at the bottom and registers a keyboard listener,
 * which onDismiss unregisters, while onResume focuses the field and opens the keyboard after a
 * short delay.
 */
package com.aliyun.tongyi.podcast.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import com.aliyun.tongyi.R
import com.aliyun.tongyi.databinding.DialogPodcastAddWeblinkLayoutBinding
import com.aliyun.tongyi.kit.extension.onDebounceClick
import com.aliyun.tongyi.kit.keyboard.IKeyboardVisibilityListener
import com.aliyun.tongyi.kit.keyboard.KeyboardVisibilityHelper
import com.aliyun.tongyi.kit.utils.MainLooper
import com.aliyun.tongyi.utils.RegexUtils
import com.aliyun.tongyi.kit.utils.SystemUtils
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.aliyun.tongyi.widget.kpswitch.util.KeyboardUtil
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

class PodcastAddWebLinkDialog : DialogFragment() {
    companion object {
        val TAG: String = "PodcastAddWebLinkDialog";
        /**
         * Sets the listener as a plain property, not through fragment arguments, so it exists only
         * on the instance built here.
         */
        fun getInstance(callback: ICommitListener): PodcastAddWebLinkDialog {
            return PodcastAddWebLinkDialog().apply {
                this.commitListener = callback;
            }
        }
    }

    /**
     * Assigned in onCreateView; initView and the delayed task posted in onResume read it, so they
     * must run after inflation or the lateinit access throws.
     */
    lateinit var binding: DialogPodcastAddWeblinkLayoutBinding

    /**
     * Nullable, so a commit with no listener still validates the text and dismisses, but delivers
     * the text nowhere.
     */
    var commitListener: ICommitListener? = null;


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val style = R.style.BottomDialogStyle
        // Applies the bottom dialog theme; it has to happen in onCreate, before the dialog is
        // created, to take effect.
        setStyle(STYLE_NORMAL, style)

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = DialogPodcastAddWeblinkLayoutBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {

        binding.closeBtn.onDebounceClick {
            dismiss()
        }
        binding.commitBut.onDebounceClick {
            // Only null or zero-length text is caught here; text made only of spaces passes on to
            // the URL check below.
            if(binding.editText.text.isNullOrEmpty()) {
                KAliyunUI.showNewToast("请先输入链接地址", 3)
                return@onDebounceClick
            }
            if(!RegexUtils.isUrl(binding.editText.text.toString())) {
                KAliyunUI.showNewToast(SystemUtils.sApplication.getText(R.string.no_web_url).toString(),
                    3)
                return@onDebounceClick;
            }
            // The raw field text is passed as entered, with no trimming, and only after both
            // checks have passed.
            commitListener?.onCommit(binding.editText.text.toString())
            dismiss()
        }

    }

    override fun onStart() {
        super.onStart()
        KeyboardVisibilityHelper.register(activity, keyboardListener);

        // Skipped entirely when the dialog has no window; otherwise it pins the window to the
        // bottom, as wide as the screen and as tall as its content.
        requireDialog().window?.let { window ->
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = requireContext().getColor(R.color.transparent)
            val params = window.attributes
            params.gravity = Gravity.BOTTOM
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            window.attributes = params
        }
    }

    private fun resetDialogHeight() {
        val dialog = dialog
        if (dialog is BottomSheetDialog) {
            val sheet = dialog.delegate.findViewById<FrameLayout>(R.id.design_bottom_sheet)
            if (sheet != null) {
                val behavior: BottomSheetBehavior<*> = BottomSheetBehavior.from(sheet)
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
                behavior.isFitToContents = true
                behavior.isDraggable = false
                sheet.requestLayout()
            }
        }
    }

    private val keyboardListener =
        object : IKeyboardVisibilityListener {
            override fun onKeyboardShow(keyboardHeight: Int) {
            }

            override fun onKeyboardDismiss() {
            }
        }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Undoes the registration made in onStart, using the same activity and listener instance.
        KeyboardVisibilityHelper.unregister(activity, keyboardListener);
    }

    override fun onResume() {
        super.onResume()
        // Waits 300 ms on the main looper before focusing the field and opening the soft keyboard,
        // rather than doing so inside onResume itself.
        MainLooper.getInstance().postDelayed({
            binding.editText.requestFocus()
            KeyboardUtil.showKeyboard(binding.editText);
        }, 300)
    }

    /**
     * Gets the link text once it has passed both the empty check and the URL check.
     */
    interface ICommitListener {
        fun onCommit(url: String)
    }
}
