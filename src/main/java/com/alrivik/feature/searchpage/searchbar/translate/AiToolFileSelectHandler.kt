/*
 * Reacts to business-mode changes on the editor. Entering "ai_translate" makes sure a file-select
 * component sits in the toolbar, shows it, and wires its photo and document taps to the callbacks
 * stored here; restore hides it again. The view's listeners read onPhotoClick and onDocClick only
 * when tapped, so callbacks may be set before or after the mode change. Each method can instead be
 * routed to surgeonFlag's dispatcher when InstrumentAPI reports its index as supported.
 */
package com.alrivik.feature.searchpage.searchbar.translate

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.taobao.codetrack.sdk.util.ReportUtil
import com.alrivik.brarelor.BrareLor
import com.alrivik.brarelor.base.component.IComponent
import com.alrivik.brarelor.base.component.IComponentBizHandler

class AiToolFileSelectHandler : IComponentBizHandler {

    /**
     * Null means a tap on that half does nothing; set through setOnPhotoClick and setOnDocClick.
     */
    private var onPhotoClick: (() -> Unit)? = null
    private var onDocClick: (() -> Unit)? = null

    fun setOnPhotoClick(listener: (() -> Unit)?) {
        if (InstrumentAPI.support(surgeonFlag, "2")) {
            surgeonFlag!!.`surgeon$dispatch`("2", *arrayOf(this, listener))
        } else {
            onPhotoClick = listener
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun getOnPhotoClick(): (() -> Unit)? {
        return if (InstrumentAPI.support(surgeonFlag, "1")) surgeonFlag!!.`surgeon$dispatch`("1", *arrayOf(this)) as (() -> Unit)? else onPhotoClick
    }

    fun setOnDocClick(listener: (() -> Unit)?) {
        if (InstrumentAPI.support(surgeonFlag, "4")) {
            surgeonFlag!!.`surgeon$dispatch`("4", *arrayOf(this, listener))
        } else {
            onDocClick = listener
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun getOnDocClick(): (() -> Unit)? {
        return if (InstrumentAPI.support(surgeonFlag, "3")) surgeonFlag!!.`surgeon$dispatch`("3", *arrayOf(this)) as (() -> Unit)? else onDocClick
    }

    override fun onBizModeChanged(root: IComponent, bizId: String, bizData: Any?) {
        if (InstrumentAPI.support(surgeonFlag, "5")) {
            surgeonFlag!!.`surgeon$dispatch`("5", *arrayOf(this, root, bizId, bizData))
            return
        }
        // Any other bizId is ignored: the component is neither created nor shown.
        if (bizId != "ai_translate") return
        // Roots that are not a BrareLor are ignored, since the toolbar is reached through
        // BrareLor.
        val editor = root as? BrareLor ?: return
        ensureComponent(editor)
        // The lookup runs again after ensureComponent, so a component that findChild still cannot
        // find ends the call here.
        val fileSelectComponent = findComponent(editor) ?: return
        // show() may leave the view hidden if file selection is disabled, but the listeners below
        // are wired either way.
        fileSelectComponent.show()
        // Assigning the listener replaces the earlier one, so repeated mode changes do not stack
        // handlers. The lambda reads onPhotoClick at tap time, so a later setOnPhotoClick takes
        // effect without re-entering the mode.
        fileSelectComponent.getFileSelectView().onPhotoClickListener = {
            if (InstrumentAPI.support(surgeonFlag, "9")) {
                surgeonFlag!!.`surgeon$dispatch`("9", *arrayOf(this))
            } else {
                onPhotoClick?.invoke()
            }
        }
        fileSelectComponent.getFileSelectView().onDocClickListener = {
            if (InstrumentAPI.support(surgeonFlag, "10")) {
                surgeonFlag!!.`surgeon$dispatch`("10", *arrayOf(this))
            } else {
                onDocClick?.invoke()
            }
        }
    }

    /**
     * Does not check which mode is being left, so any restore hides the component; it does nothing
     * if none was ever added.
     */
    override fun restore(root: IComponent) {
        if (InstrumentAPI.support(surgeonFlag, "8")) {
            surgeonFlag!!.`surgeon$dispatch`("8", *arrayOf(this, root))
            return
        }
        val editor = root as? BrareLor ?: return
        val fileSelectComponent = findComponent(editor) ?: return
        fileSelectComponent.hide()
    }

    private fun ensureComponent(editor: BrareLor) {
        if (InstrumentAPI.support(surgeonFlag, "6")) {
            surgeonFlag!!.`surgeon$dispatch`("6", *arrayOf(this, editor))
            return
        }
        // Returning early here keeps a second "ai_translate" change from appending another
        // component.
        if (findComponent(editor) != null) return
        val fileSelectComponent = AiToolFileSelectComponent(editor.editorContext)
        // Appended before apply() so that apply() sees the toolbar as its parent and attaches the
        // view to the toolbar layout.
        editor.toolbarComponent.append(fileSelectComponent)
        fileSelectComponent.apply()
        // Applies the theme colors once on creation; later theme changes reach the component
        // through its own onThemeChanged.
        fileSelectComponent.onThemeChanged()
    }

    private fun findComponent(editor: BrareLor): AiToolFileSelectComponent? {
        return if (InstrumentAPI.support(surgeonFlag, "7")) {
            surgeonFlag!!.`surgeon$dispatch`("7", *arrayOf(this, editor)) as AiToolFileSelectComponent?
        } else editor.toolbarComponent.findChild(AiToolFileSelectComponent::class.java)
    }

    companion object {
        @Transient
        private var surgeonFlag: ISurgeon? = null

        init {
            // Both calls run once, when the class is first initialized.
            ReportUtil.addClassCallTime(786291406)
            ReportUtil.addClassCallTime(1578886082)
        }
    }
}
