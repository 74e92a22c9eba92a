/*
 * Toolbar row for the editor, built in its own ConstraintLayout: a 1dp divider along the top, an
 * exit label at the start and a confirm icon at the end. Construction builds the views, registers
 * listeners, then applies theme colors. apply() adds the row to a ComposeEditor parent's
 * container, below the input bar sibling. Each text change re-enables the confirm icon only for
 * non-empty text; a confirm click sends that text to the context's confirm dispatch, and the exit
 * label dispatches a close. Methods defer to the surgeon when InstrumentAPI reports it handles
 * their key.
 */
package com.alrivik.brarelor.biz.drs

import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.taobao.codetrack.sdk.util.ReportUtil
import com.alrivik.brarelor.BrareLorContentListener
import com.alrivik.brarelor.base.component.BaseComponent
import com.alrivik.brarelor.base.editor.ComposeEditor
import com.alrivik.brarelor.base.editor.ComposeEditorContext
import com.alrivik.ui.resource.ResHelper

class DrsToolbarComponent(
    private val editorContext: ComposeEditorContext
) : BaseComponent(), BrareLorContentListener {

    /**
     * Each view gets a generated id so constraints can refer to it.
     */
    private val rootLayout = ConstraintLayout(editorContext.context).apply {
        id = View.generateViewId()
    }

    private val confirmIcon = ImageView(editorContext.context).apply {
        id = View.generateViewId()
    }

    private val exitText = TextView(editorContext.context).apply {
        id = View.generateViewId()
    }

    private val dividerView = View(editorContext.context).apply {
        id = View.generateViewId()
    }

    /**
     * Fixed 44dp height, used for the layout params when attaching and as the value
     * getToolbarHeight() reports.
     */
    private val toolbarHeight = ResHelper.dpToPx(44f)

    /**
     * The property initializers above run first, so the views and editorContext exist here;
     * onThemeChanged() runs last to color the freshly built views.
     */
    init {
        setupViews()
        bindClickListeners()
        onThemeChanged()
    }

    override fun getView(): View {
        return if (InstrumentAPI.support(surgeon, "1")) {
            surgeon!!.`surgeon$dispatch`("1", arrayOf<Any?>(this)) as View
        } else {
            rootLayout
        }
    }

    fun getToolbarHeight(): Int {
        return if (InstrumentAPI.support(surgeon, "2")) {
            surgeon!!.`surgeon$dispatch`("2", arrayOf<Any?>(this)) as Int
        } else {
            toolbarHeight
        }
    }

    override fun apply() {
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon!!.`surgeon$dispatch`("11", arrayOf<Any?>(this))
            return
        }

        // Nothing is attached when the parent is not a ComposeEditor.
        if (parent is ComposeEditor) {
            attachToEditor(parent as ComposeEditor)
        }
    }

    private fun attachToEditor(editor: ComposeEditor) {
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon!!.`surgeon$dispatch`("12", arrayOf<Any?>(this, editor))
            return
        }

        // The input bar's view id anchors the toolbar's top; 0 is used when no
        // DrsInputBarComponent sibling or view is found.
        val inputId = findSibling(DrsInputBarComponent::class.java)?.view?.id ?: 0

        val params = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            toolbarHeight
        ).apply {
            topToBottom = inputId
        }

        editor.container.addView(rootLayout, params)
    }

    private fun setupViews() {
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon!!.`surgeon$dispatch`("3", arrayOf<Any?>(this))
            return
        }

        setupDivider()
        setupConfirmButton()
        setupExitButton()
    }

    private fun setupDivider() {
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon!!.`surgeon$dispatch`("4", arrayOf<Any?>(this))
            return
        }

        val params = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ResHelper.dpToPx(1f)
        ).apply {
            // Only the top is constrained, so the divider is a 1dp line along the toolbar's top
            // edge.
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        }
        rootLayout.addView(dividerView, params)
    }

    private fun setupConfirmButton() {
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon!!.`surgeon$dispatch`("5", arrayOf<Any?>(this))
            return
        }

        confirmIcon.apply {
            setImageDrawable(ResHelper.getDrawable("compose_editor_ic_confirm.png"))
            // Sets the initial enabled state and alpha from the current input text before any text
            // change arrives.
            updateConfirmState()
        }

        val params = ConstraintLayout.LayoutParams(
            ResHelper.dpToPx(20f), // Width
            ResHelper.dpToPx(20f)  // Height
        ).apply {
            // Top and bottom constraints center the 20dp icon in the 44dp row; the end constraint
            // plus a 14dp margin keeps it off the end edge.
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            marginEnd = ResHelper.dpToPx(14f)
        }
        rootLayout.addView(confirmIcon, params)
    }

    private fun setupExitButton() {
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon!!.`surgeon$dispatch`("6", arrayOf<Any?>(this))
            return
        }

        exitText.apply {
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            text = "退出"
        }

        val params = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.WRAP_CONTENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            // Centered vertically and pinned to the start with a 14dp margin, mirroring the
            // confirm icon on the other side.
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            marginStart = ResHelper.dpToPx(14f)
        }

        rootLayout.addView(exitText, params)
    }

    private fun bindClickListeners() {
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon!!.`surgeon$dispatch`("8", arrayOf<Any?>(this))
            return
        }

        // This registration drives onEditorTextChanged(), which keeps the confirm icon in step
        // with the text.
        editorContext.addTextChangedListener(this)

        confirmIcon.setOnClickListener { view ->
            if (InstrumentAPI.support(surgeon, "14")) {
                surgeon!!.`surgeon$dispatch`("14", arrayOf<Any?>(this, view))
                return@setOnClickListener
            }
            // Reads inputText at click time; a disabled view does not perform clicks, so with
            // empty text this normally does not run.
            editorContext.dispatchOnConfirm(editorContext.inputText)
        }

        exitText.setOnClickListener { view ->
            if (InstrumentAPI.support(surgeon, "15")) {
                surgeon!!.`surgeon$dispatch`("15", arrayOf<Any?>(this, view))
                return@setOnClickListener
            }
            editorContext.dispatchOnClose()
        }
    }

    override fun onEditorTextChanged(text: String) {
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon!!.`surgeon$dispatch`("9", arrayOf<Any?>(this, text))
            return
        }
        // The text argument is ignored; updateConfirmState() rereads inputText from the editor
        // context.
        updateConfirmState()
    }

    private fun updateConfirmState() {
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon!!.`surgeon$dispatch`("7", arrayOf<Any?>(this))
            return
        }

        // Example: inputText "" disables the icon and dims it to alpha 0.2; "a" enables it at
        // alpha 1.
        val hasText = editorContext.inputText.isNotEmpty()
        confirmIcon.isEnabled = hasText
        confirmIcon.alpha = if (confirmIcon.isEnabled) 1f else 0.2f
    }

    override fun onThemeChanged() {
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon!!.`surgeon$dispatch`("10", arrayOf<Any?>(this))
            return
        }

        super.onThemeChanged()
        // Only the divider and exit label are recolored here; the confirm icon keeps the drawable
        // set in setupConfirmButton().
        dividerView.setBackgroundColor(ResHelper.getColor("drs_toolbar_split"))
        exitText.setTextColor(ResHelper.getColor("drs_close_text"))
    }

    companion object {
        @Transient
        private var surgeon: ISurgeon? = null

        init {
            ReportUtil.addClassCallTime(210500990)
            ReportUtil.addClassCallTime(1186835073)
        }
    }
}
