/*
 * Configures a BrareLor editor through chained calls, each of which returns the builder. Component
 * calls append to the editor's component tree. The listener, modality model and provider setters
 * write to the BrareLorContext that the editor was created with, so the editor and the builder
 * share the same settings.
 */
package com.alrivik.brarelor

import android.content.Context
import com.bririlin.kmp.kmp_clouddrive.upload.aichatupload.entity.KmpAiSearchFileItem
import com.bririlin.kmp.kmp_clouddrive.upload.aichatupload.upload.IUploader
import com.alrivik.brarelor.base.component.BaseComponent
import com.alrivik.brarelor.base.component.IComponent
import com.alrivik.brarelor.base.editor.ComposeEditorBuilder
import com.alrivik.brarelor.component.aimode.IAiModalityModel
import com.alrivik.brarelor.component.file.IAiFileSugModel
import com.alrivik.brarelor.component.singleline.SingleLineComponent

/**
 * Each builder owns exactly one BrareLor, created in the constructor; every append call mutates
 * that same instance.
 */
open class BrareLorBuilder : ComposeEditorBuilder<BrareLor> {

    final override val editorContext: BrareLorContext
    private val editor: BrareLor

    constructor(context: Context) : this(BrareLorContext(context))

    /**
     * The same context object goes to the superclass, to this builder and to the new BrareLor.
     */
    constructor(editorContext: BrareLorContext) : super(editorContext) {
        this.editorContext = editorContext
        editor = BrareLor(editorContext)
    }

    fun addListener(listener: BrareLorListener): BrareLorBuilder {
        editorContext.addBrareLorListener(listener)
        return this
    }

    fun appendComponent(component: IComponent): BrareLorBuilder {
        createEditor().append(component)
        return this
    }

    fun <T : BaseComponent> appendComponentTo(
        component: IComponent,
        clz: Class<T>
    ): BrareLorBuilder {
        // When no child of class clz exists, target is null and the component is dropped without
        // error; the builder is still returned.
        val target = createEditor().findChild(clz)
        target?.append(component)
        return this
    }

    fun appendSingleLineComponent(): BrareLorBuilder {
        // The component is appended at the editor's top level and built with this builder's
        // context.
        createEditor().append(SingleLineComponent(editorContext))
        return this
    }

    override fun createEditor(): BrareLor {
        return editor
    }

    fun setAiModalityModel(model: IAiModalityModel): BrareLorBuilder {
        editorContext.modalityModel = model
        return this
    }

    fun setFileSugModelProvider(provider: () -> IAiFileSugModel): BrareLorBuilder {
        // Stores the factory function itself; this call does not create a model.
        editorContext.fileSugModelProvider = provider
        return this
    }

    fun setUploaderProvider(uploader: () -> IUploader<KmpAiSearchFileItem, *>): BrareLorBuilder {
        editorContext.uploaderProvider = uploader
        return this
    }
}
