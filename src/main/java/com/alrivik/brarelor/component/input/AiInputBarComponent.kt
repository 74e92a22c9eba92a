/*
 * Input bar for the BrareLor editor, placed directly above the toolbar. It registers for status
 * and voice-mode changes, and on every callback it recomputes whether the bar is shown from the
 * context's file-bar and single-line flags. Theme changes repaint the cursor, text, hint and clear
 * icon. barHeight gives a usable height even while the bar is hidden, by measuring it off-layout.
 */
package com.alrivik.brarelor.component.input

import android.graphics.Color
import android.view.MotionEvent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams
import com.alrivik.brarelor.BrareLorContext
import com.alrivik.brarelor.BrareLorStatus
import com.alrivik.brarelor.BrareLorStatusListener
import com.alrivik.brarelor.BrareLorVoiceModeListener
import com.alrivik.brarelor.base.editor.ComposeEditor
import com.alrivik.brarelor.base.editor.EditorConfirmListener
import com.alrivik.brarelor.component.toolbar.BrareLorToolbarComponent
import com.alrivik.ui.resource.ResHelper

/**
 * @Description: 对话输入框
 */
open class AiInputBarComponent(context: BrareLorContext) :
    BaseInputBarComponent(context), EditorConfirmListener,
    BrareLorStatusListener, BrareLorVoiceModeListener {

    val editText2: AiEditText = editText

    init {
        context.addStatusListener(this)
        context.addVoiceModeListener(this)

        // Copies the configured IME action onto the editor once, at construction.
        editText.fixImeOptions = config.imeAction
    }

    private fun updateInputBarVisibility() {
        // The cast holds because the constructor only accepts a BrareLorContext, and that same
        // object becomes composeContext in the base class.
        val aiContext = composeContext as BrareLorContext
        // The bar is visible only when both flags are false. For example, a single-line context
        // hides it even when no file bar is shown.
        if (!aiContext.fileBarShown && !aiContext.isSingleLine) {
            inputBarLayout.visibility = View.VISIBLE
        } else {
            inputBarLayout.visibility = View.GONE
        }
    }

    /**
     * 在编辑器中展示的方式：
     * 位于工具栏上方
     */
    override fun addToEditor(editor: ComposeEditor) {
        // Without a toolbar sibling this returns early, so the bar is never added to the editor
        // container.
        val toolbar = findSibling(BrareLorToolbarComponent::class.java) ?: return
        val layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
            // Anchoring the bar's bottom to the toolbar's top requires the toolbar view to have an
            // id.
            bottomToTop = toolbar.view.id
        }

        editor.container.addView(inputBarLayout, layoutParams)
    }

    override fun notifyAiVoiceTouchEvent(event: MotionEvent) {
        super.notifyAiVoiceTouchEvent(event)
    }

    /**
     * Both listener callbacks ignore their argument and re-read the flags from the context.
     */
    override fun onBrareLorStatusChange(status: BrareLorStatus) {
        updateInputBarVisibility()
    }

    override fun onAiVoiceModeChange(voiceMode: Boolean) {
        updateInputBarVisibility()
    }

    override fun onEditorConfirmClick(type: String, context: Any?) {
        super.onEditorConfirmClick(type, context)
    }

    /**
     * The base init calls this before this subclass's own fields are set, so it must only touch
     * base-class members.
     */
    override fun onThemeChanged() {
        super.onThemeChanged()

        editText.globalChangeCursorColor(ResHelper.getColor("Quark_Blue"))
        editText.setHighlightColor(Color.parseColor("#1A0D53FF"))
        editText.setTextColor(ResHelper.getColor("Text_Black"))
        editText.setHintTextColor(ResHelper.getColor("Text_Grey3"))
        clearIcon.setImageDrawable(ResHelper.getDrawable("search_page_ic_clear.png"))
        clearIcon.setColorFilter(ResHelper.getColor("Icon_Black"))
    }

    fun getEditTextMinHeight(): Int = editText.minHeight

    /**
     * The bar's height in the multi-line editor; while it is hidden (single line, voice) it has
     * none laid out, so it is measured at the editor's width.
     */
    val barHeight: Int
        get() {
            // A laid-out bar reports its real height. A hidden (GONE) bar reports 0, so it falls
            // through to measuring.
            if (inputBarLayout.height > 0) return inputBarLayout.height
            // This is 0 when the bar has no View parent or the parent has not been laid out yet.
            val width = (inputBarLayout.parent as? View)?.width ?: 0
            // An exact width makes the text wrap as it would in the editor. With no width known,
            // the bar is measured at its natural width.
            val widthSpec = if (width > 0) View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
            else View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            // An unspecified height yields the bar's content height. This only updates
            // measuredHeight and leaves the current layout alone.
            inputBarLayout.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            return inputBarLayout.measuredHeight
        }
}
