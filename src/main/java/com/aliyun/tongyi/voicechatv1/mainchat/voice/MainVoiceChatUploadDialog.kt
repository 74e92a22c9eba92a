/*
 * Shows a bottom sheet with up to three upload options and a cancel button. Each option appears
 * only when its SelectItem is in the parameter's items list. show() creates the fragment, stores
 * the parameter through init and then shows it, returning any exception as a failed Result.
 * Tapping an option reports it through selectCallback and then dismisses. Every dismissal runs the
 * parameter's onDismiss.
 */
package com.aliyun.tongyi.voicechatv1.mainchat.voice

import android.app.Dialog
import android.content.DialogInterface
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
import com.aliyun.tongyi.databinding.LayoutMainChatUploadDialogBinding
import com.aliyun.tongyi.kit.extension.onDebounceClick
import com.aliyun.tongyi.kit.utils.atLeastFalse
import com.aliyun.tongyi.kit.utils.ifNullOrEmpty
import com.aliyun.tongyi.kit.binding.inflateViewBinding
import com.aliyun.tongyi.uikit.widget.dialog.TyBottomSheetDialogFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

class MainVoiceChatUploadDialog : TyBottomSheetDialogFragment() {
    private val binding by inflateViewBinding(LayoutMainChatUploadDialogBinding::inflate)
    /**
     * Set by init before show and read later by initView, onSelectItem and onDismiss; every
     * callback is called through ?., so a null param skips them.
     */
    private var param: MainVoiceChatUploadDialogParam? = null
    companion object {
        private const val TAG = "MainVoiceChatUploadDialog"
        /**
         * Any exception thrown while creating or showing the dialog is returned as a failed Result
         * instead of propagating to the caller.
         */
        fun show(activity: FragmentActivity, param: MainVoiceChatUploadDialogParam): Result<MainVoiceChatUploadDialog> {
            return kotlin.runCatching {
                val dialog = MainVoiceChatUploadDialog()
                // Must come before show so param is already set when onViewCreated builds the
                // buttons.
                dialog.init(param)
                dialog.show(activity.supportFragmentManager, TAG)
                dialog
            }
        }
    }

    fun init(param: MainVoiceChatUploadDialogParam) {
        this.param = param
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initDialog()
        initView()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // A fully transparent window background leaves only the layout's own drawing visible;
        // ADJUST_NOTHING stops the keyboard from resizing the window.
        dialog.window?.setBackgroundDrawable(ColorDrawable(0x00000000))
        dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Outside taps do not close the sheet; the buttons close it explicitly through
        // dismissInner.
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    private fun initView() {
        binding.title.text = param?.title.ifNullOrEmpty { "上传图片" }
        // A button whose item is not in param.items is set to GONE, so the caller decides which
        // options exist.
        binding.btnPhoneTutorDemo.visibility =
            if (param?.items?.contains(SelectItem.PHONE_TUTOR_DEMO).atLeastFalse()) View.VISIBLE else View.GONE
        binding.btnPhoneTutorDemo.onDebounceClick { 
            onSelectItem(SelectItem.PHONE_TUTOR_DEMO)
        }

        binding.btnCamera.visibility =
            if (param?.items?.contains(SelectItem.SHOT).atLeastFalse()) View.VISIBLE else View.GONE
        binding.btnCamera.onDebounceClick { 
            onSelectItem(SelectItem.SHOT)
        }

        binding.btnPhoto.visibility =
            if (param?.items?.contains(SelectItem.ALBUM).atLeastFalse()) View.VISIBLE else View.GONE
        binding.btnPhoto.onDebounceClick { 
            onSelectItem(SelectItem.ALBUM)
        }

        binding.btnCancel.onDebounceClick { 
            dismissInner()
        }
    }

    /**
     * The choice is delivered before dismissing, so selectCallback always runs before onDismiss.
     */
    private fun onSelectItem(item: SelectItem) {
        this@MainVoiceChatUploadDialog.param?.selectCallback?.invoke(item)
        dismissInner()
    }

    /**
     * Reached on every dismissal path, whether cancel or an option tap.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        param?.onDismiss?.invoke()
    }

    fun dismissInner() {
        // Allowing state loss means a click that arrives after state is saved dismisses the dialog
        // instead of throwing.
        dismissAllowingStateLoss()
    }

    /**
     * dialog style related
     */
    private fun initDialog() {
        val context = context ?: return
        // Clears the background of the container holding the root view so the transparent window
        // shows through.
        val parentView = binding.root.parent as? View
        parentView?.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent))
        val bottomDialog = dialog as? BottomSheetDialog
        bottomDialog?.let {
            val sheet: FrameLayout? = it.delegate.findViewById(R.id.design_bottom_sheet)
            if (sheet != null) {
                val behavior: BottomSheetBehavior<FrameLayout> = BottomSheetBehavior.from(sheet)
                // Expanded, fit to contents and not draggable: the sheet opens at full content
                // height and cannot be swiped down.
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
                behavior.isFitToContents = true
                behavior.isDraggable = false
                sheet.requestLayout()
            }
        }
    }
}
