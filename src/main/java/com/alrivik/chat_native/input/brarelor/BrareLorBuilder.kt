/*
 * Builds a BrareLor editor with chained calls, each returning the builder itself. One editor is
 * made when the builder is constructed, and createEditor hands back that same instance every time,
 * so every component call adds to one shared editor. Listeners, the file suggestion factory and
 * the uploader factory go to the editor context instead of the editor. A caller adds components
 * and settings, then takes the finished editor from createEditor.
 */
package com.alrivik.chat_native.input.brarelor

import com.bririlin.kmp.kmp_clouddrive.upload.aichatupload.entity.KmpAiSearchFileItem
import com.bririlin.kmp.kmp_clouddrive.upload.aichatupload.upload.IUploader
import com.taobao.codetrack.sdk.util.ReportUtil
import com.alrivik.chat_native.input.brarelor.base.component.BaseComponent
import com.alrivik.chat_native.input.brarelor.base.component.IComponent
import com.alrivik.chat_native.input.brarelor.base.editor.ComposeEditorBuilder
import com.alrivik.chat_native.input.brarelor.component.file.IAiFileSugModel
import com.alrivik.chat_native.input.brarelor.component.singleline.SingleLineComponent

open class BrareLorBuilder(editorContext: BrareLorContext) :
    ComposeEditorBuilder<BrareLor>(editorContext) {
    private val editorContext: BrareLorContext = editorContext
    /**
     * Must stay after editorContext, since getEditorContext reads that field and it would not yet
     * be set if the order were swapped.
     */
    private val editor = BrareLor(getEditorContext())

    companion object {
        init {
            ReportUtil.addClassCallTime(2139135954)
        }
    }

    fun addListener(listener: BrareLorListener): BrareLorBuilder {
        getEditorContext().addBrareLorListener(listener)
        return this
    }

    fun addComponent(component: IComponent): BrareLorBuilder {
        createEditor().append(component)
        return this
    }

    /**
     * Nests the component inside the first component of type clz; if none is found the component
     * is quietly dropped.
     */
    fun <T : BaseComponent> addComponentTo(component: IComponent, clz: Class<T>): BrareLorBuilder {
        createEditor().findComponent(clz)?.append(component)
        return this
    }

    /**
     * The single-line component is built with the same context the editor holds.
     */
    fun addSingleLineComponent(): BrareLorBuilder {
        createEditor().append(SingleLineComponent(getEditorContext()))
        return this
    }

    override fun createEditor(): BrareLor {
        return editor
    }

    override fun getEditorContext(): BrareLorContext {
        return editorContext
    }

    /**
     * Stores the factory function itself in the context; this call does not invoke it.
     */
    fun setFileSugProvider(provider: () -> IAiFileSugModel): BrareLorBuilder {
        getEditorContext().setFileSugModelProvider(provider)
        return this
    }

    fun setUploadProvider(provider: () -> IUploader<KmpAiSearchFileItem, *>): BrareLorBuilder {
        getEditorContext().setUploaderProvider(provider)
        return this
    }
}
