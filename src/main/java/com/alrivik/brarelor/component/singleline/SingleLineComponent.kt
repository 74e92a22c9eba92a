/*
 * A 56dp single-line bar pinned to the bottom of the editor container, with a hint and camera,
 * pick and voice icons. It is visible only while the editor is single-line and the file bar is
 * hidden, and it re-checks this on every status or voice-mode change. Tapping the bar switches the
 * editor to MULTI_LINE and dispatches a single-line click. The pick icon reports the requested
 * state, and setExpanded later applies it by rotating the icon and mirroring the state into
 * keyboardShown.
 */
package com.alrivik.brarelor.component.singleline

import android.animation.ObjectAnimator
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible

import com.alrivik.brarelor.BrareLor
import com.alrivik.brarelor.BrareLorConfig
import com.alrivik.brarelor.BrareLorContext
import com.alrivik.brarelor.BrareLorStatus
import com.alrivik.brarelor.BrareLorStatusListener
import com.alrivik.brarelor.BrareLorVoiceModeListener
import com.alrivik.brarelor.base.component.BaseComponent
import com.alrivik.brarelor.component.toolbar.BrareLorToolbarDelegate
import com.alrivik.brarelor.util.NoDoubleClickListener
import com.alrivik.ui.resource.ResHelper

internal open class SingleLineComponent(val editorContext: BrareLorContext) : BaseComponent(),
    BrareLorStatusListener, BrareLorVoiceModeListener {
    val layout = SingleLineLayout(editorContext.context)
    /**
     * Tracks the pick icon's state: false matches a rotation of 0°, and true matches 135°.
     */
    private var expanded = false

    val barHeight = ResHelper.dpToPx(56.0f)

    init {
        layout.isVisible = false
        // initListeners is open and is called from init, so an override runs before the subclass's
        // own properties are initialized.
        initListeners()
    }

    /**
     * Throws ClassCastException if the context's config is not an BrareLorConfig.
     */
    val editorConfig: BrareLorConfig
        get() = editorContext.config as BrareLorConfig

    private fun attachToEditor(editor: BrareLor) {
        val params = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            barHeight
        ).apply {
            // Only the bottom is constrained; the bar spans the full width and sits on the
            // container's bottom edge.
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        }
        editor.container.addView(layout, params)
    }

    private fun updateVisibility() {
        // This is the opposite single-line condition to the one the query tip uses, so the bar and
        // the tip are never both shown because of it.
        if (editorContext.fileBarShown || !editorContext.isSingleLine) {
            layout.isVisible = false
        } else {
            layout.isVisible = true
        }
    }

    private fun handleVoiceClick() {
        // 检查是否拦截点击默认事件，如果是则不走默认的
        val toolbarDelegate =
            editorContext.findDelegate(BrareLorToolbarDelegate::class.java)
        // A toolbar delegate that returns true takes over the click completely, and the keyboard
        // stays as it is.
        if (toolbarDelegate != null && toolbarDelegate.interceptVoiceIconClick()) {
            return
        }
        // 走默认事件
        editorContext.editorAbility.hideKeyboard()
        val parent = parent
        if (parent is BrareLor) {
            // If the parent is not a BrareLor, the keyboard is still hidden but voice mode is not
            // switched.
            parent.switchVoiceMode(true)
        }
    }

    private fun animatePick(toExpand: Boolean) {
        // 135° marks expanded and 0° collapsed; each animation runs from one fixed angle to the
        // other over 250ms.
        val start = if (toExpand) 0f else 135f
        val end = if (toExpand) 135f else 0f
        ObjectAnimator.ofFloat(layout.ivPick, "rotation", start, end).apply {
            duration = 250L
            start()
        }
    }

    override fun apply() {
        super.apply()
        val parent = parent
        if (parent is BrareLor) {
            attachToEditor(parent)
        }
        // The hint is read from the config on each apply; the getter throws if the config is not a
        // BrareLorConfig.
        layout.tvHint.text = editorConfig.hintText
    }

    override fun getView(): View {
        return layout
    }

    fun setExpanded(expanded: Boolean, animate: Boolean) {
        // A repeated call with the same state returns early, so it neither animates nor rewrites
        // keyboardShown.
        if (this.expanded == expanded) {
            return
        }
        this.expanded = expanded
        if (animate) {
            animatePick(expanded)
        } else {
            layout.ivPick.rotation = if (expanded) 135f else 0f
        }
        // The expanded state is mirrored into the shared context, so expanded means the keyboard
        // flag is true.
        editorContext.keyboardShown = expanded
    }

    override fun onBrareLorStatusChange(status: BrareLorStatus) {
        updateVisibility()
    }

    override fun onAiVoiceModeChange(voiceType: Boolean) {
        updateVisibility()
    }

    override fun onThemeChanged() {
        super.onThemeChanged()
        layout.background = editorContext.getBackgroundDrawable()
        layout.onThemeChanged()
    }

    open fun initListeners() {
        editorContext.addVoiceModeListener(this)
        editorContext.addStatusListener(this)
        layout.setOnClickListener {
            val editor = parent as? BrareLor
            editor?.changeStatus(BrareLorStatus.MULTI_LINE, true)
            editorContext.dispatchSingleLineClick()
        }

        layout.ivCamera.setOnClickListener(object : NoDoubleClickListener() {
            override fun onSingleClick(v: View?) {
                editorContext.dispatchCameraClick()
            }
        })

        layout.ivPick.setOnClickListener(object : NoDoubleClickListener() {
            override fun onSingleClick(v: View?) {
                // The click sends the opposite of the current state as a request but does not
                // change expanded itself. The state only moves when setExpanded is called.
                editorContext.dispatchFilePickIconClick(!expanded)
            }
        })

        layout.ivVoice.setOnClickListener(object : NoDoubleClickListener() {
            override fun onSingleClick(v: View?) {
                handleVoiceClick()
            }
        })
    }

    /**
     * Reset makes the pick icon visible again and collapses it without animation, so the rotation
     * snaps straight to 0°.
     */
    override fun reset() {
        super.reset()
        layout.ivPick.visibility = View.VISIBLE
        setExpanded(false, false)
    }

    /**
     * The value is a View visibility constant. Any value set here lasts until the next reset,
     * which restores VISIBLE.
     */
    fun setPickVisibility(visibility: Int) {
        layout.ivPick.visibility = visibility
    }
}
