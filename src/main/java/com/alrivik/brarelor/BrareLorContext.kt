package com.alrivik.brarelor

import android.content.Context
import com.bririlin.kmp.kmp_clouddrive.upload.aichatupload.entity.KmpAiSearchFileItem
import com.bririlin.kmp.kmp_clouddrive.upload.aichatupload.upload.IUploader
import com.alrivik.brarelor.base.editor.ComposeEditorConfig
import com.alrivik.brarelor.base.editor.ComposeEditorContext
import com.alrivik.brarelor.component.aimode.IAiModalityModel
import com.alrivik.brarelor.component.file.IAiFileBarAbility
import com.alrivik.brarelor.component.file.IAiFileSugModel

/**
 * The AI editor's shared state, read and set by BrareLor and its components: the line status,
 * whether the file bar, voice mode and keyboard are up, the attached files, the models and
 * providers the builder hands in, and the registered abilities. Its events go to eventDispatcher.
 */
open class BrareLorContext(
    context: Context,
    private val eventDispatcher: IBrareLorEventDispatcher = BrareLorEventDispatcherImpl()
) : ComposeEditorContext(context, eventDispatcher), IBrareLorEventDispatcher by eventDispatcher {

    override var config: ComposeEditorConfig = BrareLorConfig()

    /** MULTI_LINE until the editor changes it; BrareLor goes to SINGLE_LINE when it has a single-line component. */
    var status: BrareLorStatus = BrareLorStatus.MULTI_LINE

    val isSingleLine: Boolean
        get() = status == BrareLorStatus.SINGLE_LINE

    var fileBarShown: Boolean = false

    var voiceModeOn: Boolean = false

    var keyboardShown: Boolean = false

    /** The file bar's own list, handed in by it, so it stays current as files come and go. */
    var fileItems: List<KmpAiSearchFileItem> = emptyList()

    var modalityModel: IAiModalityModel? = null

    var fileSugModelProvider: (() -> IAiFileSugModel)? = null

    var uploaderProvider: (() -> IUploader<KmpAiSearchFileItem, *>)? = null

    /** Registered by BrareLor.apply; the !! throws before that. */
    val editorAbility: IBrareLorAbility
        get() = findAbility(IBrareLorAbility::class.java)!!

    val fileBarAbility: IAiFileBarAbility
        get() = findAbility(IAiFileBarAbility::class.java)!!

    fun clearFileItems() {
        fileItems = emptyList()
    }

    /** Drops what the editor registered here; called when the editor is destroyed. */
    open fun release() {
        delegates.clear()
        abilities.clear()
        bizHandlers.clear()
        clearFileItems()
    }

    /** Whether the business takes attached files now (the toolbar's ability sets it); off, no file counts. */
    var bizContentEnable: Boolean = true

    /** Some file is uploaded (upload state 8). */
    val hasReadyFiles: Boolean
        get() = bizContentEnable && fileItems.any { it.uploadState == 8 }

    /** Some file failed to upload (state 3 or -2) or was refused (an error code). */
    val hasFailedFiles: Boolean
        get() = bizContentEnable && fileItems.any { it.errorCode != 0 || it.uploadState == 3 || it.uploadState == -2 }

    /** Some file can go with the query: no error, not failed and not being deleted (-1). */
    val hasValidFiles: Boolean
        get() = bizContentEnable &&
            fileItems.any { it.errorCode == 0 && it.uploadState != -1 && it.uploadState != 3 && it.uploadState != -2 }
}
