/*
 * A bottom-sheet dialog fragment that asks the user to allow a permission, showing a title, a
 * subtitle and two buttons whose texts and callbacks come from a RequestPermissionDialogParam.
 * Callers go through tryShow, which sets the param on a fresh instance before show, so
 * onViewCreated reads the caller's values instead of the empty default. onCreateDialog makes the
 * window transparent and untitled and ignores outside touches. initDialog then pins the sheet
 * fully expanded and non-draggable, which leaves the buttons as the way to close it. Either button
 * runs its callback and then dismisses the dialog.
 */
package com.aliyun.tongyi.permission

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
import com.aliyun.tongyi.databinding.LayoutRequestPermissionDialogBinding
import com.aliyun.tongyi.kit.extension.onDebounceClick
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.uikit.widget.dialog.TyBottomSheetDialogFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

class RequestPermissionDialog : TyBottomSheetDialogFragment() {

    private lateinit var binding: LayoutRequestPermissionDialogBinding

    /**
     * Default used until setParam runs: empty texts and no-op callbacks, so a dialog shown without
     * tryShow does nothing on click.
     */
    private var param = RequestPermissionDialogParam(
        title = "",
        subTitle = "", onClickPositive = {}, onClickNegative = {}
    )

    companion object {

        fun tryShow(activity: FragmentActivity, param: RequestPermissionDialogParam) {
            RequestPermissionDialog().apply {
                this.setParam(param)
            }.show(activity.supportFragmentManager, TAG)
        }

        // Tag passed to show for the fragment transaction; log writes debug messages under the
        // same tag.
        private const val TAG = "RequestFloatWindowPermissionDialog"
        private fun log(msg: String) {
            TLogger.debug(TAG, msg)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = LayoutRequestPermissionDialogBinding.inflate(inflater)
        return binding.root
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        return super.onCreateDialog(savedInstanceState).apply {
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setCanceledOnTouchOutside(false)
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initDialog()
        binding.title.text = param.title
        binding.subTitle.text = param.subTitle
        binding.reject.let {
            it.text = param.leftButtonText

            // Reject maps to the negative callback and allow maps to the positive one, both
            // through dismissWithCallback.
            it.onDebounceClick {
                dismissWithCallback(false)
            }
        }
        binding.allow.let {
            it.text = param.rightButtonText
            it.onDebounceClick {
                dismissWithCallback(true)
            }
        }
    }

    /**
     * The root's parent is made transparent as well, so only the layout's own background shows and
     * not the sheet container's fill.
     */
    private fun initDialog() {
        (binding.root.parent as? View)?.setBackgroundColor(
            ContextCompat.getColor(requireContext(), android.R.color.transparent)
        )

        (dialog as? BottomSheetDialog)?.let {
            // design_bottom_sheet is the Material container view that holds this fragment's
            // content, and BottomSheetBehavior is attached to it rather than to the fragment root.
            val bottomSheet: FrameLayout? = it.delegate.findViewById(R.id.design_bottom_sheet)

            bottomSheet?.let {
                val behavior = BottomSheetBehavior.from(it)
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
                behavior.isFitToContents = true
                behavior.isDraggable = false
                // Requests a new layout pass so the changed state and fit-to-contents settings
                // take effect.
                bottomSheet.requestLayout()
            }
        }
    }

    /**
     * The callback runs before dismissal, while the fragment is still attached.
     * dismissAllowingStateLoss avoids an exception if the host's state has already been saved.
     */
    private fun dismissWithCallback(okPressed: Boolean) {
        if (okPressed) {
            param.onClickPositive.invoke()
        } else {
            param.onClickNegative.invoke()
        }
        dismissAllowingStateLoss()

    }

    private fun setParam(param: RequestPermissionDialogParam) {
        this.param = param
    }
}
