/*
 * Shows a bottom sheet dialog that fills the screen and hands its container to a subclass to fill.
 * onCreate applies the full-sheet theme, and onCreateDialog builds the dialog from that theme. It
 * then inflates the shared layout, stores it in binding, calls initContainer, and pins the sheet
 * open at screen height without dragging.
 */
package com.aliyun.tongyi.uikit.widget.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.aliyun.tongyi.kit.utils.ScreenUtils
import com.aliyun.tongyi.uikit.R
import com.aliyun.tongyi.uikit.dark.DarkThemeManager
import com.aliyun.tongyi.uikit.databinding.FragmentEmbeddedFullViewBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior

abstract class EmbeddedContainerDialogFragment : TyBottomSheetDialogFragment() {

    protected var binding: FragmentEmbeddedFullViewBinding? = null
        set(value) {
            field = value
        }
        get() {
            return field
        }

    /**
     * Computed once, on first read of viewHeight; that first read happens inside onCreateDialog,
     * when context is already attached.
     */
    private val viewHeightLazy = lazy {
        //返回屏幕的实际物理高度
        ScreenUtils.getScreenRealHeight(context)
    }

    protected val viewHeight: Int by viewHeightLazy

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.FullBottomSheetDialogTheme)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // theme returns the style set in onCreate, so setStyle must run before this point.
        val dialog = BaseBottomSheetDialog(requireContext(), theme, DarkThemeManager.isDarkMode())
        val inflated = FragmentEmbeddedFullViewBinding.inflate(layoutInflater)
        inflated.contentView.clipToOutline = true
        binding = inflated
        dialog.setContentView(inflated.root, ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        ))
        // Subclasses get the binding after the content view is attached, so they can look up views
        // in the dialog, but before the sheet behavior is configured.
        initContainer(inflated, dialog)

        // design_bottom_sheet only exists once setContentView has run; the cast throws if the
        // lookup returns null.
        val bottomSheet = dialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet) as View
        BottomSheetBehavior.from(bottomSheet).apply {
            // A peek height equal to the full physical screen height makes even the collapsed
            // state show the whole sheet.
            peekHeight = viewHeight
            isDraggable = false
        }

        return dialog
    }

    abstract fun initContainer(binding: FragmentEmbeddedFullViewBinding, dialog: BaseBottomSheetDialog)
}
