/*
 * Shows a bottom sheet that asks the user to turn on recording permission, with its title,
 * subtitle and button labels taken from a RecordRequestPermissionDialogParam. Callers use tryShow,
 * which stores the param before show so that onViewCreated can read it once the view exists.
 * Either button runs its matching callback and then closes the sheet. The sheet opens fully
 * expanded, cannot be dragged, and ignores taps outside it.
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
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.aliyun.tongyi.R
import com.aliyun.tongyi.databinding.LayoutRecordRequestPermissionDialogBinding
import com.aliyun.tongyi.extension.onDebounceClick
import com.aliyun.tongyi.kit.utils.TLogger
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Summary: 录音权限请求窗口
 */
class RecordRequestPermissionDialog : BottomSheetDialogFragment() {
    private lateinit var binding: LayoutRecordRequestPermissionDialogBinding
    /**
     * Changes only through setParam and is not written to the saved-state bundle, so a fragment
     * rebuilt by the framework gets these empty texts and no-op callbacks.
     */
    private var param: RecordRequestPermissionDialogParam = RecordRequestPermissionDialogParam("", "", {}, {})

    companion object {
        private const val TAG = "RecordRequestPermissionDialog"

        private fun log(msg: String) {
            TLogger.debug(TAG, msg)
        }

        // setParam must come before show, because onViewCreated reads param when the view is
        // built.
        fun tryShow(activity: FragmentActivity, param: RecordRequestPermissionDialogParam) {
            val dialog = RecordRequestPermissionDialog()
            dialog.setParam(param)
            dialog.show(activity.supportFragmentManager, TAG)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The transparent window lets the layout's own background show; initDialog also clears the
        // sheet container's color.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // With outside taps ignored, a tap on the page does not close the sheet, so the user picks
        // a button.
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = LayoutRecordRequestPermissionDialogBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initDialog()
        binding.title.text = param.title
        binding.subTitle.text = param.subTitle

        binding.reject.onDebounceClick {
            dismissWithCallback(false)
        }
        binding.reject.text = param.leftButtonText

        binding.allow.onDebounceClick {
            dismissWithCallback(true)
        }
        binding.allow.text = param.rightButtonText
    }

    private fun initDialog() {
        (binding.root.parent as? View)?.setBackgroundColor(
            ContextCompat.getColor(requireContext(), android.R.color.transparent)
        )
        (dialog as? BottomSheetDialog)?.let { bottomSheetDialog ->
            val bottomSheet = bottomSheetDialog.delegate.findViewById<FrameLayout>(R.id.design_bottom_sheet)
            // If the sheet container is not found, the default sheet behavior stays.
            bottomSheet?.let {
                val bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet)
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                bottomSheetBehavior.isFitToContents = true
                // With dragging off, the expanded state set above cannot be swiped down.
                bottomSheetBehavior.isDraggable = false
                bottomSheet.requestLayout()
            }
        }
    }

    /**
     * The callback runs before dismissal, while the fragment is still attached.
     */
    private fun dismissWithCallback(success: Boolean) {
        if (success) {
            param.onClickPositive()
        } else {
            param.onClickNegative()
        }
        // This variant of dismiss does not throw if the host's state was already saved.
        dismissAllowingStateLoss()
    }

    private fun setParam(param: RecordRequestPermissionDialogParam) {
        this.param = param
    }
}
