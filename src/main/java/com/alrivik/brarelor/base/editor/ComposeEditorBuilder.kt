/*
 * Collects settings into a shared editor context through chained calls, then builds the editor.
 * The subclass hook creates the editor, which is applied and then themed.
 */
package com.alrivik.brarelor.base.editor

import android.content.Context
import com.alrivik.brarelor.base.component.IComponentBuilder

abstract class ComposeEditorBuilder<T : ComposeEditor>(
    open val editorContext: ComposeEditorContext
) : IComponentBuilder<T> {

    constructor(context: Context) : this(ComposeEditorContext(context))

    open fun withConfig(config: ComposeEditorConfig): ComposeEditorBuilder<T> {
        editorContext.config = config
        return this
    }

    fun addListener(listener: ComposeEditorListener): ComposeEditorBuilder<T> {
        editorContext.addEditorListener(listener)
        return this
    }

    /**
     * onThemeChanged runs after apply, so the background is read from the context once the
     * editor's setup is done.
     */
    override fun build(): T {
        val editor = createEditor()
        editor.apply()
        editor.onThemeChanged()
        return editor
    }

    abstract fun createEditor(): T

}
