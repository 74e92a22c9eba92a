/*
 * Bottom sheet for typing a short feedback text. show() creates the dialog and sets the submit and
 * keyboard callbacks, which are its only inputs. When the view is created, a keyboard-height mask
 * is sized from the persisted height and a keyboard listener is registered. That listener resizes
 * the mask when the keyboard appears and closes the dialog when it hides. Confirm delivers
 * trimmed, length-capped text and dismisses. Cancel only dismisses. onDestroyView unregisters the
 * listener.
 */
package com.aliyun.tongyi.uikit.widget.dialog

import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.FragmentActivity
import com.aliyun.tongyi.kit.extension.onDebounceClick
import com.aliyun.tongyi.kit.keyboard.IKeyboardVisibilityListener
import com.aliyun.tongyi.kit.keyboard.KeyboardVisibilityHelper
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.uikit.R
import com.aliyun.tongyi.uikit.base.BaseBottomSheetDialogFragment
import com.aliyun.tongyi.uikit.databinding.LayoutFeedbackDialogBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * 反馈输入弹窗
 */
class FeedbackDialog : BaseBottomSheetDialogFragment() {
    companion object {
        /**
         * Used both as the fragment manager tag and as the log tag.
         */
        private const val TAG = "EditNameDialog"

        /**
         * Maximum number of characters passed to onFeedBack, counted after trimming.
         */
        private const val MAX_LENGTH = 100

        fun show(
            activity: FragmentActivity,
            onFeedBack: (String) -> Unit,
            showKeyBoard: (View) -> Unit
        ) {
            val dialog = FeedbackDialog()
            // The callbacks are plain fields set before show, so they are in place before
            // onViewCreated or any click runs.
            dialog.onFeedBack = onFeedBack
            dialog.showKeyBoard = showKeyBoard
            dialog.show(activity.supportFragmentManager, TAG)
        }
    }

    private lateinit var binding: LayoutFeedbackDialogBinding
    private var onFeedBack: ((name: String) -> Unit)? = null
    private var showKeyBoard: ((View) -> Unit)? = null
    /**
     * No synchronization is needed because the handler is only read from initView on the main
     * thread.
     */
    private val mainHandlerLazy =
        lazy(LazyThreadSafetyMode.NONE) { Handler(Looper.getMainLooper()) }
    private val mainHandler by mainHandlerLazy

    // 键盘可见性监听
    private val keyboardVisibilityListenerLazy = lazy {
        // One listener instance per fragment, so register and unregister receive the same object.
        object : IKeyboardVisibilityListener {
            override fun onKeyboardShow(keyboardHeight: Int) {
                // 更新遮罩层高度
                updateMaskHeight(keyboardHeight)
            }

            /**
             * Hiding the keyboard closes the dialog without delivering any text.
             */
            override fun onKeyboardDismiss() {
                // 键盘收起时取消编辑
                cancelEdit()
            }
        }
    }

    private val keyboardVisibilityListener by keyboardVisibilityListenerLazy

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // binding must be assigned here because the lateinit is read in onViewCreated and in every
        // later handler.
        return with(LayoutFeedbackDialogBinding.inflate(inflater)) {
            binding = this
            root
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()

        // 恢复之前保存的键盘高度
        val savedHeight = KeyboardVisibilityHelper.getPersistentKeyboardHeight()
        // A persisted height of zero or less is ignored, and the mask keeps its layout height
        // until the keyboard first shows.
        if (savedHeight > 0) {
            updateMaskHeight(savedHeight)
        }
        // 注册键盘监听
        KeyboardVisibilityHelper.register(activity, keyboardVisibilityListener)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // ADJUST_NOTHING keeps the window from resizing for the keyboard; the keyboard mask
        // reserves that space instead.
        dialog.window?.setBackgroundDrawable(android.graphics.drawable.ColorDrawable(android.graphics.Color.TRANSPARENT))
        dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Touches outside the sheet do not close it; only the buttons, Enter or a keyboard
        // dismissal do.
        dialog.setCanceledOnTouchOutside(false)

        return dialog
    }

    private fun initView() {
        // 在进入该页面的时候设置一下自身的背景颜色
        (binding.root.parent as? View)?.setBackgroundColor(
            ContextCompat.getColor(
                requireContext(),
                android.R.color.transparent
            )
        )

        val editText = binding.editText

        // 添加回车键监听
        editText.setOnEditorActionListener { _, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE || (event?.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN)) {
                confirm()
                true
            } else {
                false
            }
        }

        // Places the cursor after any text already in the field.
        editText.setSelection(editText.length())
        // The edit text is passed to showKeyBoard after a 200 ms delay rather than immediately.
        mainHandler.postDelayed({
            showKeyBoard?.invoke(editText)
        }, 200)
        binding.btnConfirm.onDebounceClick { confirm() }
        binding.btnCancel.onDebounceClick { cancelEdit() }

        // 展开底部弹窗并禁止拖动
        (dialog as? BottomSheetDialog)?.apply {
            // Stays null unless the dialog is a BottomSheetDialog, in which case the sheet setup
            // is skipped.
            val bottomSheet: FrameLayout? = delegate.findViewById(R.id.design_bottom_sheet)
            bottomSheet?.let {
                val behavior = BottomSheetBehavior.from(it)
                // The sheet opens fully expanded, sized to its content and locked against
                // dragging; requestLayout applies these changes.
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
                behavior.isFitToContents = true
                behavior.isDraggable = false

                it.requestLayout()
            }
        }
    }

    private fun log(msg: String) {
        TLogger.debug(TAG, msg)
    }

    /**
     * 更新遮罩层高度
     * @param keyboardHeight 键盘高度
     */
    private fun updateMaskHeight(keyboardHeight: Int) {
        binding.keyboardMask.apply {
            // 更新遮罩层高度以覆盖键盘区域
            layoutParams.height = keyboardHeight
            // Assigning layoutParams back to itself requests a relayout, which changing height
            // alone does not do.
            layoutParams = layoutParams
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // 取消注册键盘监听
        KeyboardVisibilityHelper.unregister(requireActivity(), keyboardVisibilityListener)

        // 清除WindowInsets监听
        activity?.window?.decorView?.let { view ->
            ViewCompat.setOnApplyWindowInsetsListener(view, null)
        }
    }


    private fun confirm() {
        // For example, "  good  " becomes "good", and a 150-character entry is cut to its first
        // 100 characters. The callback runs before the dismiss.
        onFeedBack?.invoke(binding.editText.text.toString().trim().take(MAX_LENGTH))
        // Allowing state loss lets the dismiss go through even after the host's state has been
        // saved.
        dismissAllowingStateLoss()
    }


    private fun cancelEdit() {
        dismissAllowingStateLoss()
    }


}
