/*
 * Assembles the search page's editor. A companion factory creates a BrareLorContext, tags it with
 * the "search" business id and appends the search components to one editor in a fixed order: input
 * bar, toolbar, file bar, query tip. Every component receives the same context instance.
 */
package com.alrivik.feature.searchpage.searchbar.component

import android.content.Context
import com.alrivik.brarelor.BrareLorBuilder
import com.alrivik.brarelor.BrareLorContext
import com.alrivik.brarelor.component.aimode.AiModalityComponent
import com.alrivik.brarelor.component.querytip.QueryTipComponent

class SearchEditorBuilder(editorContext: BrareLorContext) : BrareLorBuilder(editorContext) {
    companion object {
        fun createBuilder(context: Context): BrareLorBuilder {
            val editorContext = BrareLorContext(context)
            return assembleBuilder(editorContext)
        }

        fun assembleBuilder(editorContext: BrareLorContext): BrareLorBuilder {
            // Set before any component is constructed from this context.
            editorContext.config.bizId = "search"
            // The return type is a plain BrareLorBuilder; the SearchEditorBuilder constructor is
            // not used.
            val builder = BrareLorBuilder(editorContext)
            val editor = builder.createEditor()
            val inputBar = SearchInputBarComponent(editorContext)
            editor.append(inputBar)
            val toolbarBar = SearchEditorToolbarComponent(editorContext)
            // modality component
            val modalityComponent = AiModalityComponent(editorContext)
            // The modality selector lives inside the toolbar, not directly in the editor, and is
            // added before the toolbar is appended.
            toolbarBar.append(modalityComponent)
            editor.append(toolbarBar)
            // file bar component.
            val fileBarComponent = SearchFileBarComponent(editorContext)
            editor.append(fileBarComponent)
            // query tip component.
            val queryTipComponent = QueryTipComponent(editorContext)
            editor.append(queryTipComponent)

            return builder
        }
    }
}
