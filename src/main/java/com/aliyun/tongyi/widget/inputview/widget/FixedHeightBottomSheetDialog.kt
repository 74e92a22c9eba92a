/*
 * Bottom sheet dialog that opens at a fixed pixel height. After the base onCreate, that height
 * becomes both the sheet behavior's peek height and the window's layout height, with the window
 * pinned to the bottom. A height of zero or less leaves the default sizing unchanged.
 */
package com.aliyun.tongyi.widget.inputview.widget

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.bririlin.browser.R

class FixedHeightBottomSheetDialog(
    context: Context,
    theme: Int,
    private val fixedHeight: Int
) : BottomSheetDialog(context, theme) {

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs first so these settings land after the base dialog's own window setup.
        super.onCreate(savedInstanceState)
        applyPeekHeight(fixedHeight)
        applyWindowHeight(fixedHeight)
    }

    private fun getBottomSheetBehavior(): BottomSheetBehavior<View>? {
        // Yields null when there is no window or sheet view, and applyPeekHeight then does
        // nothing.
        val sheet = window?.findViewById<View>(R.id.design_bottom_sheet)
        return sheet?.let { BottomSheetBehavior.from(it) }
    }

    private fun applyPeekHeight(height: Int) {
        if (height <= 0) {
            return
        }
        getBottomSheetBehavior()?.setPeekHeight(height)
    }

    private fun applyWindowHeight(height: Int) {
        if (height <= 0) {
            return
        }
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height)
        window?.setGravity(Gravity.BOTTOM)
    }
}
