/*
 * Bottom-sheet dialog that shows a parsing layout with an icon loaded through Glide. Callers open
 * it through the companion show. onCreateDialog prepares the window before any view exists. Once
 * onCreateView returns the bound root, onViewCreated styles the sheet container and then loads the
 * icon. The sheet opens expanded, cannot be dragged or closed by a tap outside, and is closed from
 * outside through dismissOuter.
 */
package com.aliyun.tongyi.voicechatv1.mainchat.voice.subscene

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
import androidx.fragment.app.FragmentActivity
import com.aliyun.tongyi.R
import com.aliyun.tongyi.databinding.LayoutPhoneTutorParsingDialogBinding
import com.aliyun.tongyi.kit.binding.inflateViewBinding
import com.aliyun.tongyi.uikit.widget.dialog.TyBottomSheetDialogFragment
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

class PhoneTutorImageParsingDialog : TyBottomSheetDialogFragment() {
    companion object {
        private const val TAG = "PhoneTutorImageParsingDialog"
        /**
         * Exceptions from creating or showing are caught and returned as a failed Result; on
         * success the Result holds the dialog.
         */
        fun show(activity: FragmentActivity) = runCatching {
            PhoneTutorImageParsingDialog().apply {
                show(activity.supportFragmentManager, TAG)
            }
        }
    }

    private val binding by inflateViewBinding(LayoutPhoneTutorParsingDialogBinding::inflate)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initDialog()
        initView()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // The transparent background and ADJUST_NOTHING stop the window from drawing its own
            // backdrop or resizing when a keyboard appears.
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setCanceledOnTouchOutside(false)
        }
    }

    fun dismissOuter() {
        // Dismissing with state loss allowed lets this run even after the host has saved its
        // instance state.
        dismissAllowingStateLoss()
    }

    private fun initDialog() {
        val context = context ?: return
        (binding.root.parent as? View)?.let {
            it.setBackgroundColor(
                ContextCompat.getColor(
                    context,
                    android.R.color.transparent
                )
            )
        }
        (dialog as? BottomSheetDialog)
            ?.delegate
            ?.findViewById<FrameLayout>(R.id.design_bottom_sheet)
            ?.let { bottomSheet ->
                BottomSheetBehavior.from(bottomSheet).apply {
                    // Expanded, fit-to-contents and non-draggable together hold the sheet at its
                    // content height; requestLayout then applies the new state.
                    state = BottomSheetBehavior.STATE_EXPANDED
                    isFitToContents = true
                    isDraggable = false
                }
                bottomSheet.requestLayout()
            }
    }

    private fun initView() {
        val context = context ?: return
        Glide.with(context).load(R.drawable.ic_phone_tutor_parsing_star).into(binding.icon)
    }
}
