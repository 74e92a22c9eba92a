/*
 * Builds the editor for this screen and fills it with an input bar followed by a toolbar. When
 * applied, the toolbar places itself below its input bar sibling, so the append order matters.
 */
package com.alrivik.brarelor.biz.drs

import android.content.Context
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.taobao.codetrack.sdk.util.ReportUtil
import com.alrivik.brarelor.base.editor.ComposeEditorBuilder

class DrsEditorBuilder(context: Context) : ComposeEditorBuilder<DrsEditor>(context) {
    /**
     * Must stay declared above the init block: property initializers run in order, and
     * createEditor() returns this field during init.
     */
    private val editor: DrsEditor = DrsEditor(editorContext)

    init {
        createEditor().append(DrsInputBarComponent(editorContext))
        createEditor().append(DrsToolbarComponent(editorContext))
    }

    override fun createEditor(): DrsEditor {
        val instrumentation = surgeon
        return if (InstrumentAPI.support(instrumentation, "1")) {
            instrumentation!!.`surgeon$dispatch`("1", arrayOf<Any?>(this)) as DrsEditor
        } else {
            editor
        }
    }

    companion object {
        @Transient
        private var surgeon: ISurgeon? = null

        init {
            ReportUtil.addClassCallTime(197602228)
        }
    }
}
