/*
 * Fills the FrameLayout with a single AiEditText, its text starting at the top left, on the
 * theme's white page background, which is read once when the view is built.
 */
package com.alrivik.brarelor.component.input

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.widget.FrameLayout
import com.alrivik.ui.resource.ResHelper

/**
 * The full-screen input dialog's content: an edit box over the whole window, text from the top.
 */
class FullScreenInputBarLayout(context: Context) : FrameLayout(context) {

    val etEditor: AiEditText = AiEditText(context).apply {
        // A generated id lets the view system save and restore the edit box's text and state under
        // that id.
        id = generateViewId()
        gravity = Gravity.TOP or Gravity.START
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f)
        setPadding(ResHelper.dpToPx(16f), ResHelper.dpToPx(16f), ResHelper.dpToPx(16f), ResHelper.dpToPx(16f))
        contentDescription = "输入框"
    }

    init {
        setBackgroundColor(ResHelper.getColor("OnPage_Bg_White"))
        addView(etEditor, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }
}
