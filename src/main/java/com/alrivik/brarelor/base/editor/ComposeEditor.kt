/*
 * Abstract editor component whose view is a ConstraintLayout container: it reports the container's
 * height to the editor context whenever the vertical bounds change, and takes its background from
 * the context on each theme change. Listeners are bound in init, right after the container gets a
 * generated id, so an override of bindListeners runs before the subclass's own properties are
 * initialized.
 */
package com.alrivik.brarelor.base.editor

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.alrivik.brarelor.base.component.BaseComponent

abstract class ComposeEditor(
    context: ComposeEditorContext,
    val container: ConstraintLayout = ConstraintLayout(context.context)
) : BaseComponent() {
    open val editorContext: ComposeEditorContext = context

    /**
     * When false, the layout listener returns at once and no height is dispatched.
     */
    var heightDispatchEnabled: Boolean = true

    init {
        container.id = View.generateViewId()
        bindListeners()
    }

    override fun getView(): View {
        return container
    }

    override fun onThemeChanged() {
        super.onThemeChanged()
        container.background = editorContext.getBackgroundDrawable()
    }

    protected open fun bindListeners() {
        container.addOnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            if (!heightDispatchEnabled) {
                return@addOnLayoutChangeListener
            }
            // Only vertical bound changes dispatch; for example, top 0 and bottom 480 sends a
            // height of 480, while a pure horizontal resize sends nothing.
            if (top != oldTop || bottom != oldBottom) {
                val inputEditHeight = bottom - top
                editorContext.dispatchHeightChange(inputEditHeight)
            }
        }
        container.setOnClickListener { onContainerClicked(it) }
    }

    // Intentionally empty; registering the listener makes the container consume clicks.
    private fun onContainerClicked(view: View) {

    }

}
