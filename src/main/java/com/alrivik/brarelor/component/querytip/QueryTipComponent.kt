/*
 * Shows a 34dp tip strip inside the editor container, above the file bar or, if there is none,
 * above the input bar. The component registers for status and voice-mode changes when it is built
 * and starts hidden. apply() adds the view only when the parent is a BrareLor. showTip sets the
 * text and switches between the URL and query looks. Each status or voice-mode change recomputes
 * visibility from the shared editor context and the stored tipText.
 */
package com.alrivik.brarelor.component.querytip

import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible

import com.alrivik.brarelor.BrareLor
import com.alrivik.brarelor.BrareLorContext
import com.alrivik.brarelor.BrareLorStatus
import com.alrivik.brarelor.BrareLorStatusListener
import com.alrivik.brarelor.BrareLorVoiceModeListener
import com.alrivik.brarelor.base.component.BaseComponent
import com.alrivik.brarelor.component.file.AiFileBarComponent
import com.alrivik.brarelor.component.input.AiInputBarComponent
import com.alrivik.ui.resource.ResHelper
import com.ucweb.common.util.string.StringUtils

class QueryTipComponent(private val editorContext: BrareLorContext) : BaseComponent(),
    BrareLorStatusListener, BrareLorVoiceModeListener {
    val tipView = QueryTipView(editorContext.context).apply {
        id = View.generateViewId()
    }
    private val rootView: View = tipView

    var tipText: String = ""

    init {
        editorContext.addStatusListener(this)
        editorContext.addVoiceModeListener(this)
        rootView.isVisible = false
    }

    private fun attachToEditor(editor: BrareLor) {
        // The file bar is preferred as the anchor. If neither sibling is found, the tip view is
        // never added to the container.
        val anchor = findSibling(AiFileBarComponent::class.java)
            ?: findSibling(AiInputBarComponent::class.java)
            ?: return
        val params = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ResHelper.dpToPx(34.0f)
        ).apply {
            // The view is constrained from the container top to the anchor's top edge, with a
            // fixed 34dp height and a 16dp top margin.
            topToTop = editor.container.id
            bottomToTop = anchor.view.id
            setMargins(0, ResHelper.dpToPx(16.0f), 0, 0)
        }
        editor.container.addView(tipView, params)
    }

    private fun updateVisibility() {
        // The tip is hidden while the file bar is shown, while the editor is single-line, or when
        // there is no tip text. An empty tipText therefore keeps it hidden across later state
        // changes.
        if (editorContext.fileBarShown || editorContext.isSingleLine || tipText.isEmpty()) {
            tipView.isVisible = false
        } else {
            tipView.isVisible = true
        }
    }

    override fun apply() {
        super.apply()
        val parent = parent
        if (parent is BrareLor) {
            attachToEditor(parent)
        }
    }

    override fun getView(): View {
        return rootView
    }

    /**
     * Visibility in this method goes through the view's own showSelf and hideSelf rather than
     * updateVisibility. The tipText stored here is what later status and voice-mode changes check.
     */
    fun showTip(tip: String?, isUrl: Boolean) {
        // A null or empty tip hides the view and clears tipText.
        if (StringUtils.isEmpty(tip)) {
            tipText = ""
            tipView.hideSelf()
            return
        }
        tipView.setTipText(tip)
        if (isUrl) {
            tipView.switchUrlStatus()
        } else {
            tipView.switchQueryStatus()
        }
        // tip is non-empty at this point, so the fallback only satisfies the nullable type.
        tipText = tip ?: ""
        tipView.showSelf()
    }

    /**
     * The status value is ignored, and visibility is re-derived from the context.
     */
    override fun onBrareLorStatusChange(status: BrareLorStatus) {
        updateVisibility()
    }

    override fun onAiVoiceModeChange(voiceType: Boolean) {
        updateVisibility()
    }

    override fun onThemeChanged() {
        super.onThemeChanged()
        tipView.onThemeChanged()
    }
}
