/*
 * Base for bottom sheet fragments that fill the screen: onCreate sets the full-sheet style, then
 * onCreateDialog builds a BaseBottomSheetDialog whose status bar follows the current dark theme,
 * inflates the shared layout, passes it to the subclass's initContainer and then pins the sheet
 * open. The binding is only set inside onCreateDialog, so subclasses can rely on it from
 * initContainer onward.
 */
package com.aliyun.tongyi.uikit.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.aliyun.tongyi.kit.utils.ScreenUtils
import com.aliyun.tongyi.kit.utils.dark.DarkThemeManager
import com.aliyun.tongyi.uikit.base.BaseBottomSheetDialog
import com.aliyun.tongyi.uikit.databinding.FragmentEmbeddedFullViewBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

abstract class EmbeddedContainerDialogFragment : BottomSheetDialogFragment() {
    protected var binding: FragmentEmbeddedFullViewBinding? = null
    /**
     * Measured once, on first access, through ScreenUtils using the fragment's context at that
     * moment.
     */
    protected val viewHeight by lazy {
        ScreenUtils.getScreenRealHeight(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, com.aliyun.tongyi.uikit.R.style.FullBottomSheetDialogTheme)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog =
            BaseBottomSheetDialog(requireContext(), theme, DarkThemeManager.isDarkMode())
        binding = FragmentEmbeddedFullViewBinding.inflate(layoutInflater)
        binding?.contentView?.clipToOutline = true
        // The content fills the sheet both ways.
        dialog.setContentView(binding!!.root, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        initContainer(binding!!, dialog)
        val bottomSheetContainer =
            dialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
        // With the peek height equal to the full screen height and dragging turned off, the sheet
        // stays fully open and the user cannot drag it down.
        val bottomSheetParams = BottomSheetBehavior.from(bottomSheetContainer!!)
        bottomSheetParams.peekHeight = viewHeight
        bottomSheetParams.isDraggable = false
        return dialog
    }


    abstract fun initContainer(binding: FragmentEmbeddedFullViewBinding, dialog: BaseBottomSheetDialog)
}
