/*
 * Shows a non-draggable, fully expanded bottom-sheet dialog for editing a name, built from an
 * edit-text module and a button module. show() stores the param in the arguments. The dialog
 * window is set up so the keyboard does not resize it, and the module views are added to their
 * containers. The confirm button is enabled from the edit module's state, and a mask view is sized
 * to the keyboard's height, first from a cached value and then from window insets. Confirm and
 * cancel both forward to the edit module and then dismiss, and the keyboard closing after it was
 * open counts as cancel.
 */
package com.aliyun.tongyi.efficiency.activity

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.aliyun.tongyi.databinding.LayoutRecentEditNameDialogBinding
import com.aliyun.tongyi.efficiency.module.RecordActionBtnModule
import com.aliyun.tongyi.efficiency.module.RecordActionBtnModuleParam
import com.aliyun.tongyi.efficiency.module.RecordEditTextModule
import com.aliyun.tongyi.efficiency.module.RecordEditTextModuleParam
import com.aliyun.tongyi.kit.utils.SharedPreferencesUtils
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.kit.utils.tryAsFragmentActivity
import com.aliyun.tongyi.utils.ScreenUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlin.LazyThreadSafetyMode
import kotlin.lazy

class RecordEditNameDialog : BottomSheetDialogFragment() {

    /**
     * Adds an exception handler to the fragment's lifecycleScope, so uncaught throwables from
     * coroutines launched here are logged rather than rethrown. The lazy is unsynchronized and is
     * only first read from initView.
     */
    private val scope: CoroutineScope by lazy(LazyThreadSafetyMode.NONE) {
        lifecycleScope + CoroutineExceptionHandler { _, t ->
            log("CoroutineExceptionHandler: catch throwable, t=${t.message}")
        }
    }

    private lateinit var binding: LayoutRecentEditNameDialogBinding
    /**
     * Falls back to a default param when the arguments are missing or hold another type.
     */
    private val param: RecentEditNameDialogParam by lazy(LazyThreadSafetyMode.NONE) {
        arguments?.getSerializable(KEY_PARAM) as? RecentEditNameDialogParam ?: RecentEditNameDialogParam()
    }

    /**
     * Null when the fragment has no context or the context is not a FragmentActivity. The module's
     * confirm action routes back to confirm(), so it dismisses too.
     */
    private val editTextModule: RecordEditTextModule? by lazy(LazyThreadSafetyMode.NONE) {
        val context = context ?: return@lazy null
        val activity = context.tryAsFragmentActivity() ?: return@lazy null
        RecordEditTextModule(
            RecordEditTextModuleParam(context, this, activity, confirmAction = this::confirm)
        )
    }

    /**
     * The negative button maps to cancelEdit and the positive one to confirm, so both dismiss the
     * dialog.
     */
    private val btnModule: RecordActionBtnModule? by lazy(LazyThreadSafetyMode.NONE) {
        val context = context ?: return@lazy null
        RecordActionBtnModule(
            RecordActionBtnModuleParam(context = context, onClickNegative = this::cancelEdit, onClickPositive = this::confirm)
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = LayoutRecentEditNameDialogBinding.inflate(inflater)
        // If either module could not be built, no content view is returned and the sheet stays
        // empty.
        val editModule = editTextModule ?: return null
        val btnModule = this.btnModule ?: return null
        binding.editTextContainer.addView(editModule.onCreateView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        binding.btnContainer.addView(btnModule.onCreateView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        editTextModule?.onViewCreated()
        btnModule?.onViewCreated()
        // Applies the last measured keyboard height before any insets arrive, so space is reserved
        // at once. The -1 default means nothing is stored, and the > 0 check skips it.
        val savedKeyboardHeight = SharedPreferencesUtils.getInt2("key_record_edit_keyboard_height", -1)
        if (savedKeyboardHeight>0) {
            updateMaskHeight(savedKeyboardHeight)
        }
        handleSoftInput()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // With ADJUST_NOTHING the keyboard neither resizes nor pans the window; the keyboard mask
        // reserves that space instead.
        dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    private fun initView() {
        (binding.root.parent as? View)?.apply {
            setBackgroundColor(ContextCompat.getColor(requireContext(),
                android.R.color.transparent))
        }
        val editModule = editTextModule ?: return
        val btnModule = this.btnModule ?: return
        // Collection runs until lifecycleScope is cancelled, and only a change in state toggles
        // the confirm button's enabled state.
        scope.launch {
            editModule.stateFlow
                .distinctUntilChanged { old, new ->
                    old == new
                }
                .collect {
                    btnModule.setConfirmBtnEnable(it.isInputtingNameValid())
                }
        }

        // 将 dialog 平铺开，不能拖动
        (dialog as? BottomSheetDialog)?.delegate?.findViewById<FrameLayout>(com.aliyun.tongyi.R.id.design_bottom_sheet)?.let {
            BottomSheetBehavior.from(it).apply {
                state = BottomSheetBehavior.STATE_EXPANDED // 展开
                isFitToContents = true // 根据内容的高度填充
                isDraggable = false // 禁止拖动
                it.requestLayout() // 手动刷新布局以使设置生效
            }
        }
    }

    private fun log(text: String) {
        TLogger.debug(TAG, text)
    }

    /**
     * Remembers whether the last insets pass saw the keyboard as open, so only an open-to-closed
     * change triggers cancel.
     */
    private var isKeyboardShowing = false

    /**
     * 监听键盘高度
     */
    private fun handleSoftInput() {
        val activity = activity ?: return
        val rootView = activity.window.decorView
        // The listener is set on the activity's decor view, not the dialog's window, and replaces
        // any listener already there. onDestroyView clears it.
        ViewCompat.setOnApplyWindowInsetsListener(rootView) { v, insets ->
            val imeH = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
            val navBarH = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            // Subtracts the navigation bar from the IME inset. For example, with imeH=900 and
            // navBarH=120 the height is 780, and on a 2400px screen the threshold is 360, so the
            // keyboard counts as open. With the keyboard closed, imeH=0 gives -120, which is below
            // the threshold.
            val keyboardHeight = imeH - navBarH
            log("setOnApplyWindowInsetsListener: imeH=$imeH, navBarH=$navBarH, keyboardHeight=$keyboardHeight")
            if (keyboardHeight > ScreenUtils.getScreenRealHeight(context) * 0.15) { // 键盘高度超过屏幕高度百分之十五时认为键盘弹出了
                isKeyboardShowing = true
                // Writes to preferences only when the height differs from the stored one.
                if (SharedPreferencesUtils.getInt2("key_record_edit_keyboard_height", -1) != keyboardHeight) {
                    SharedPreferencesUtils.putIntSetting("key_record_edit_keyboard_height", keyboardHeight)
                }
                updateMaskHeight(keyboardHeight)
            } else if (isKeyboardShowing) {
                // 键盘由显示变为隐藏时，才调用cancelEdit
                isKeyboardShowing = false
                // Runs only after an open state was seen, so an initial pass without the keyboard
                // does not dismiss the dialog.
                cancelEdit()
            }
            // The decor view's default handling still runs, so the insets reach the activity's
            // views as before.
            ViewCompat.onApplyWindowInsets(v, insets)
        }
    }

    /**
     * 动态调整键盘区域中mask的高度
     */
    private fun updateMaskHeight(keyboardHeight: Int) {
        val keyboardMask = binding.keyboardMask
        // Reuses the existing layout params and reassigns them, which triggers a relayout with the
        // new height.
        val lp = keyboardMask.layoutParams as ViewGroup.LayoutParams
        lp.height = keyboardHeight
        keyboardMask.layoutParams = lp
    }

    override fun onDestroyView() {
        super.onDestroyView()
        activity?.window?.decorView?.let {
            // Removes the decor-view listener so it stops calling into this fragment's binding
            // after the view is gone.
            ViewCompat.setOnApplyWindowInsetsListener(it, null)
        }
    }

    private fun confirm() {
        editTextModule?.confirm()
        // Allowing state loss lets the dialog dismiss even after the host's state has been saved.
        dismissAllowingStateLoss()
    }

    private fun cancelEdit() {
        editTextModule?.cancel()
        dismissAllowingStateLoss()
    }

    companion object {
        private const val KEY_PARAM = "key_param"
        private const val TAG = "RecentEditNameDialog"

        /**
         * Passes the param through a Bundle, so it is restored with the arguments when the
         * fragment is recreated. TAG serves as the fragment tag.
         */
        fun show(activity: FragmentActivity, param: RecentEditNameDialogParam) {
            val f = RecordEditNameDialog().apply {
                arguments = Bundle().apply {
                    putSerializable(KEY_PARAM, param)
                }
            }
            f.show(activity.supportFragmentManager, TAG)
        }
    }
}
