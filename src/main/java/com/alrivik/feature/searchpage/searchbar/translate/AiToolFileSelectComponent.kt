/*
 * Builds a file-select view, starts it hidden, and places it inside the toolbar layout once
 * apply() finds a toolbar parent. show() reveals the view only when SearchPageUtil enables file
 * selection, and then loads fresh data into it; hide() collapses it again, and onThemeChanged
 * passes the theme refresh down to the view. Each method first asks InstrumentAPI whether
 * surgeonFlag supports its index; if so, it hands the call and its arguments to that dispatcher
 * instead of running its own body.
 */
package com.alrivik.feature.searchpage.searchbar.translate

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.taobao.codetrack.sdk.util.ReportUtil
import com.alrivik.brarelor.BrareLorContext
import com.alrivik.brarelor.base.component.BaseComponent
import com.alrivik.brarelor.component.toolbar.BrareLorToolbarComponent
import com.alrivik.feature.searchpage.util.SearchPageUtil
import com.alrivik.ui.resource.ResHelper

class AiToolFileSelectComponent(context: BrareLorContext) : BaseComponent() {

    private val editorContext: BrareLorContext
    private val fileSelectView: QkAiToolViewFileSelectView
    /**
     * Same object as fileSelectView, kept as a plain View so getView() can return it without a
     * cast.
     */
    private val containerView: View

    init {
        this.editorContext = context
        this.fileSelectView = QkAiToolViewFileSelectView(context.context)
        this.containerView = fileSelectView
        // Hidden until show() is called
        containerView.visibility = View.GONE
    }

    private fun attachToToolbar(toolbarComponent: BrareLorToolbarComponent) {
        if (InstrumentAPI.support(surgeonFlag, "4")) {
            surgeonFlag!!.`surgeon$dispatch`("4", *arrayOf(this, toolbarComponent))
        } else {
            // Wrap-content size, pinned to the bottom of the toolbar layout, so the view sits
            // above the toolbar's bottom edge.
            val layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            )
            layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            // The 14dp bottom gap is converted to pixels so that it scales with screen density.
            layoutParams.setMargins(0, 0, 0, ResHelper.convertDpToPixel(14f))
            toolbarComponent.toolbarLayout.addView(fileSelectView, layoutParams)
        }
    }

    override fun apply() {
        if (InstrumentAPI.support(surgeonFlag, "3")) {
            surgeonFlag!!.`surgeon$dispatch`("3", *arrayOf(this))
        } else {
            super.apply()
            // It is attached only when the parent is an BrareLorToolbarComponent. Any other
            // parent, or none, leaves the view out of any layout.
            val p = parent
            if (p is BrareLorToolbarComponent) {
                attachToToolbar(p)
            }
        }
    }

    fun getFileSelectView(): QkAiToolViewFileSelectView {
        return if (InstrumentAPI.support(surgeonFlag, "1")) {
            surgeonFlag!!.`surgeon$dispatch`("1", *arrayOf(this)) as QkAiToolViewFileSelectView
        } else {
            // Exposed so the handler can set the photo and document tap listeners directly on the
            // view.
            fileSelectView
        }
    }

    override fun getView(): View {
        return if (InstrumentAPI.support(surgeonFlag, "2")) {
            surgeonFlag!!.`surgeon$dispatch`("2", *arrayOf(this)) as View
        } else {
            containerView
        }
    }

    fun hide() {
        if (InstrumentAPI.support(surgeonFlag, "7")) {
            surgeonFlag!!.`surgeon$dispatch`("7", *arrayOf(this))
        } else {
            // Unlike show(), hiding does not check SearchPageUtil, so it always collapses the
            // view.
            fileSelectView.visibility = View.GONE
        }
    }

    fun show() {
        if (InstrumentAPI.support(surgeonFlag, "6")) {
            surgeonFlag!!.`surgeon$dispatch`("6", *arrayOf(this))
        } else if (SearchPageUtil.isFileSelectEnabled()) {
            fileSelectView.visibility = View.VISIBLE
            // The data is fetched again on every show. Setting it also re-runs the view's theme
            // styling for the halves that are visible.
            fileSelectView.setAiToolViewFileSelectData(SearchPageUtil.getAiToolViewFileSelectData())
        }
    }

    override fun onThemeChanged() {
        if (InstrumentAPI.support(surgeonFlag, "5")) {
            surgeonFlag!!.`surgeon$dispatch`("5", *arrayOf(this))
        } else {
            super.onThemeChanged()
            // The view restyles only the halves that are currently visible.
            fileSelectView.onThemeChanged()
        }
    }

    companion object {
        @Transient
        private var surgeonFlag: ISurgeon? = null

        init {
            // Runs once, when the class is first initialized.
            ReportUtil.addClassCallTime(1578669390)
        }
    }
}
