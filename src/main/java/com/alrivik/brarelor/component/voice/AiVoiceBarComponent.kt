/*
 * Wraps an AiVoiceLayout as an editor component that shows the voice input bar at the bottom of a
 * BrareLor's container. It listens to the shared BrareLorContext for voice-mode and status changes
 * and recomputes the bar's visibility on each one. Every voice bar gesture reported by the layout
 * is relayed back through the matching context dispatch method and then logged. The keyboard
 * button leaves voice mode through the parent editor.
 */
package com.alrivik.brarelor.component.voice

import android.view.MotionEvent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.alrivik.brarelor.BrareLor
import com.alrivik.brarelor.BrareLorContext
import com.alrivik.brarelor.BrareLorStatus
import com.alrivik.brarelor.BrareLorStatusListener
import com.alrivik.brarelor.BrareLorVoiceModeListener
import com.alrivik.brarelor.AiVoiceBarListener
import com.alrivik.brarelor.base.component.BaseComponent
import com.alrivik.brarelor.util.BrareLorULog

open class AiVoiceBarComponent(
    private val context: BrareLorContext, view: View? = null
) : BaseComponent(), AiVoiceBarListener, BrareLorVoiceModeListener, BrareLorStatusListener {

    /**
     * The optional view goes into the AiVoiceLayout constructor. The component's own view is
     * always that AiVoiceLayout, so the cast in voiceLayout cannot fail.
     */
    private val view: View = AiVoiceLayout(context, view)

    val voiceLayout: AiVoiceLayout get() = view as AiVoiceLayout

    init {
        // Registering at construction lets visibility follow mode and status changes from the
        // start.
        context.addVoiceModeListener(this)
        context.addStatusListener(this)
        voiceLayout.voiceBarListener = this
        // The parent is read when the click happens. If the component is not under an BrareLor at
        // that point, the click does nothing.
        voiceLayout.onKeyboardClickListener = {
            (parent as? BrareLor)?.switchVoiceMode(false)
        }
    }

    private fun addToEditor(editor: BrareLor) {
        // The bar takes full width, gets its height from the layout itself, and is pinned to the
        // container's bottom.
        val params = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, voiceLayout.layoutHeight).apply {
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        }
        // A second call would add a view that already has a parent, which Android rejects with an
        // exception, so this should run once per component.
        editor.container.addView(voiceLayout, params)
    }

    private fun refreshVisibility() {
        // The bar shows only in voice mode on a multi-line editor. For example, with voice mode on
        // but a single-line editor, the bar is GONE. handleVisibility runs only on the visible
        // path.
        if (context.voiceModeOn && !context.isSingleLine) {
            voiceLayout.visibility = View.VISIBLE
            voiceLayout.handleVisibility(true)
        } else {
            voiceLayout.visibility = View.GONE
        }
    }

    /**
     * Does nothing when the parent is not a BrareLor, so the layout stays unattached.
     */
    override fun apply() {
        (parent as? BrareLor)?.also {
            addToEditor(it)
        }
    }

    override fun getView(): View {
        return view
    }

    override fun notifyAiVoiceTouchEvent(event: MotionEvent) {
        voiceLayout.notifyAiVoiceTouchEvent(event)
    }

    override fun onBrareLorStatusChange(status: BrareLorStatus) {
        refreshVisibility()
    }

    override fun onAiVoiceModeChange(isVoiceMode: Boolean) {
        refreshVisibility()
    }

    override fun onThemeChanged() {
        super.onThemeChanged()
        voiceLayout.onThemeChanged()
    }

    override fun onVoiceBarStateUpdate(state: Boolean) {
        // Each voice bar callback forwards its argument unchanged to the matching context dispatch
        // and then logs the call under TAG.
        context.dispatchVoiceBarStateUpdate(state)
        BrareLorULog.log(TAG, "onVoiceBarStateUpdate: $state")
    }

    override fun onVoiceBarTouchTooShort() {
        context.dispatchVoiceBarTouchTooShort()
        BrareLorULog.log(TAG, "dispatchVoiceBarTouchTooShort() called")
    }

    override fun onVoiceBarEnd(isEnd: Boolean) {
        context.dispatchVoiceBarEnd(isEnd)
        BrareLorULog.log(TAG, "onVoiceBarEnd() called")
    }

    override fun onVoiceBarCancel(isCancel: Boolean) {
        context.dispatchVoiceBarCancel(isCancel)
        BrareLorULog.log(TAG, "onVoiceBarCancel() called")
    }

    override fun onVoiceBarClick() {
        context.dispatchVoiceBarClick()
        BrareLorULog.log(TAG, "onVoiceBarClick() called")
    }

    companion object {

        private const val TAG = "AiVoiceBarComponent"

    }

}
