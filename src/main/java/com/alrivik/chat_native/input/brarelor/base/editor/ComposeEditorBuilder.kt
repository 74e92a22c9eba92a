/*
 * Collects listeners and config into a ComposeEditorContext; build then has the subclass create
 * the editor and calls its apply and onThemeChanged before returning it.
 */
package com.alrivik.chat_native.input.brarelor.base.editor

import android.content.Context
import com.alrivik.chat_native.input.brarelor.base.component.IComponentBuilder

abstract class ComposeEditorBuilder<T : ComposeEditor>(
    private val editorContext: ComposeEditorContext,
) : IComponentBuilder<T> {

    constructor(context: Context) : this(ComposeEditorContext(context))

    fun addListener(listener: ComposeEditorListener): ComposeEditorBuilder<T> =
        apply { getEditorContext().addEditorListener(listener) }

    /**
     * addListener and withConfig both go through this getter rather than the field, so an override
     * redirects both.
     */
    open fun getEditorContext(): ComposeEditorContext = editorContext

    open fun withConfig(config: ComposeEditorConfig): ComposeEditorBuilder<T> = apply {
        getEditorContext().updateConfig(config)
    }

    abstract fun createEditor(): T

    override fun build(): T {
        val editor = createEditor()
        editor.apply()
        editor.onThemeChanged()
        return editor
    }

}
