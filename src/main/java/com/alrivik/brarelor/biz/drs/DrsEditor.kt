/*
 * Editor for this screen built on ComposeEditor. Its view is the inherited container, and its
 * input bar ability comes from the editor context. Each accessor first asks InstrumentAPI whether
 * the class's surgeon handles that accessor's key. If it does, the accessor returns the surgeon's
 * result cast to the expected type instead.
 */
package com.alrivik.brarelor.biz.drs

import android.view.View
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.taobao.codetrack.sdk.util.ReportUtil
import com.alrivik.brarelor.base.editor.ComposeEditor
import com.alrivik.brarelor.base.editor.ComposeEditorContext
import com.alrivik.brarelor.component.input.IInputBarAbility

open class DrsEditor(context: ComposeEditorContext) : ComposeEditor(context) {

    override fun getView(): View {
            val instrumentation = surgeon
            return if (InstrumentAPI.support(instrumentation, "1")) {
                instrumentation!!.`surgeon$dispatch`("1", arrayOf<Any?>(this)) as View
            } else {
                container
            }
        }

    /**
     * Read on every access rather than stored, so it reflects whatever the editor context returns
     * at that moment.
     */
    val inputBarAbility: IInputBarAbility
        get() {
            val instrumentation = surgeon
            return if (InstrumentAPI.support(instrumentation, "2")) {
                instrumentation!!.`surgeon$dispatch`("2", arrayOf<Any?>(this)) as IInputBarAbility
            } else {
                editorContext.getInputBarAbility()
            }
        }

    companion object {
        @Transient
        private var surgeon: ISurgeon? = null

        init {
            ReportUtil.addClassCallTime(500540701)
        }
    }
}
