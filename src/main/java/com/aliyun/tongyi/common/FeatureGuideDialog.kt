/*
 * Shows a bottom sheet guide with an image, a title and two buttons, all filled from a
 * FeatureGuideDialogParam. The companion show builds the fragment, stores the param through
 * setParam and only then shows it, so onViewCreated finds the param in place. Both buttons only
 * dismiss the sheet, and onDismiss then runs the param's callback however the sheet was closed.
 */
package com.aliyun.tongyi.common

import android.app.Dialog
import android.content.DialogInterface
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
import com.aliyun.tongyi.databinding.LayoutFeatureGuideDialogBinding
import com.aliyun.tongyi.kit.extension.getDp
import com.aliyun.tongyi.kit.extension.onDebounceClick
import com.aliyun.tongyi.kit.utils.ScreenUtils
import com.aliyun.tongyi.uikit.widget.dialog.TyBottomSheetDialogFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * 这是一个用于展示新功能引导的 DialogFragment。
 */
class FeatureGuideDialog : TyBottomSheetDialogFragment() {

    /**
     * Replaced by setParam; until then this default with image resource 0 is what the view would
     * read.
     */
    private var param: FeatureGuideDialogParam =
        FeatureGuideDialogParam(imageRes = 0)
    private lateinit var binding: LayoutFeatureGuideDialogBinding

    /**
     * Read again from ScreenUtils on every access, not cached.
     */
    private val screenWidth: Int
        get() = ScreenUtils.getScreenWidth(context)


    /**
     * 创建并配置 Dialog 实例。
     *
     * @param savedInstanceState 之前保存的状态。
     * @return 配置好的 Dialog 实例。
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The transparent window background lets the layout's own background show through.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Taps outside the sheet do not close it, so it closes through a button or a back press.
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    /**
     * 创建 Fragment 的视图。
     *
     * @param inflater LayoutInflater 用于实例化视图。
     * @param container 父视图，如果适用。
     * @param savedInstanceState 之前保存的状态。
     * @return 创建的视图。
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding is lateinit, so every later use of it depends on this inflation having run
        // first.
        binding = LayoutFeatureGuideDialogBinding.inflate(inflater)
        return binding.root
    }

    /**
     * 在视图创建后进行视图的配置。
     *
     * @param view 视图对象。
     * @param savedInstanceState 之前保存的状态。
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Runs first because it reaches binding.root.parent, which exists only once the view is
        // attached to the sheet.
        initDialog()

        binding.title.text = param.title
        binding.image.setImageResource(param.imageRes)

        with(binding.leftBtn) {
            text = param.leftBtnText
            onDebounceClick {
                dismissAllowingStateLoss()
            }
        }

        with(binding.rightBtn) {
            text = param.rightBtnText
            onDebounceClick {
                dismissAllowingStateLoss()
            }
        }

        (binding.container.layoutParams as ViewGroup.LayoutParams).apply {
            // If getDp(500) is 1500 px, a 1080 px wide screen is not wider, so the container fills
            // the width; a screen wider than that gets a fixed 500 dp container.
            width = if (screenWidth > getDp(500)) getDp(500) else ViewGroup.LayoutParams.MATCH_PARENT
            // Assigning the params back makes the container lay out again with the new width.
            binding.container.layoutParams = this
        }
    }

    /**
     * 处理 Dialog 关闭的回调。
     *
     * @param dialog 被关闭的 Dialog。
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs after the superclass has handled the dismissal.
        param.onDismiss()
    }

    /**
     * 初始化并配置 BottomSheet Dialog。
     */
    private fun initDialog() {
        (binding.root.parent as? View)?.let {
            it.setBackgroundColor(
                ContextCompat.getColor(
                    requireContext(),
                    android.R.color.transparent
                )
            )
        }

        val dialog = dialog as? BottomSheetDialog
        // Finds the Material bottom sheet container by its library id through the dialog's
        // delegate.
        val bottomSheet = dialog?.delegate?.findViewById<FrameLayout>(R.id.design_bottom_sheet)
        bottomSheet?.let {
            val behavior = BottomSheetBehavior.from(bottomSheet)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            behavior.isFitToContents = true
            // Opens fully expanded and sized to its content; with dragging off, it cannot be
            // swiped down.
            behavior.isDraggable = false
            bottomSheet.requestLayout()
        }
    }

    /**
     * Call before the view is created, because onViewCreated reads the param only once.
     */
    fun setParam(param: FeatureGuideDialogParam) {
        this.param = param
    }

    companion object {
        /**
         * 显示 DialogFragment 的静态方法。
         *
         * @param activity 引用的 FragmentActivity。
         * @param param 传递给 Dialog 的参数。
         * @return 创建的 FeatureGuideDialog 实例。
         */
        fun show(activity: FragmentActivity, param: FeatureGuideDialogParam): FeatureGuideDialog {
            val dialog = FeatureGuideDialog()
            dialog.setParam(param)
            dialog.show(activity.supportFragmentManager, TAG)
            return dialog
        }

        /**
         * Tag under which the fragment is added to the activity's fragment manager.
         */
        private const val TAG = "FeatureGuideDialog"
    }
}
