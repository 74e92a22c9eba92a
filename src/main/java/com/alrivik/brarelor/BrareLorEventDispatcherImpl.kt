/*
 * Keeps the AI editor's ten listener lists and sends each of its events to one of them, while
 * ComposeEditorEventDispatcherImpl keeps the compose editor's own events. Every dispatch loops
 * over a toList snapshot, so a listener may add or remove listeners inside its callback without
 * breaking the loop; such a change counts from the next dispatch on. Adds go through addOnce,
 * which tests membership with equals. Removes use MutableList.remove, which drops the first equal
 * entry and does nothing when the listener is absent. addBrareLorListener puts one object into
 * every list, and removeBrareLorListener takes it out of the same lists.
 */
package com.alrivik.brarelor

import android.view.MotionEvent
import com.bririlin.kmp.kmp_clouddrive.upload.aichatupload.entity.KmpAiSearchFileItem
import com.alrivik.brarelor.anim.SingleLineAnimListener
import com.alrivik.brarelor.base.editor.ComposeEditorEventDispatcherImpl

/**
 * The AI editor's events beside the compose editor's: one ordered list per listener type, each
 * listener at most once, every listener called on each dispatch in the order it was added.
 */
open class BrareLorEventDispatcherImpl : ComposeEditorEventDispatcherImpl(), IBrareLorEventDispatcher {

    /**
     * Each dispatch reads only its own list, so a listener added here to one list hears nothing
     * from the other event families.
     */
    private val voiceModeListeners = mutableListOf<BrareLorVoiceModeListener>()
    private val fileListeners = mutableListOf<BrareLorFileListener>()
    private val fileStatusChangedListeners = mutableListOf<AiFileStatusChangedListener>()
    private val fileSugClickListeners = mutableListOf<AiFileSugClickListener>()
    private val modalityListeners = mutableListOf<AiModalityListener>()
    private val statusListeners = mutableListOf<BrareLorStatusListener>()
    private val singleLineAnimListeners = mutableListOf<SingleLineAnimListener>()
    private val singleLineClickListeners = mutableListOf<SingleLineClickListener>()
    private val cameraClickListeners = mutableListOf<AiCameraClickListener>()
    private val voiceBarListeners = mutableListOf<AiVoiceBarListener>()

    /**
     * contains compares with equals, so two distinct listener objects that are equal count as one,
     * and the second add is skipped.
     */
    private fun <T> addOnce(list: MutableList<T>, listener: T) {
        if (!list.contains(listener)) list.add(listener)
    }

    /**
     * These return the backing lists themselves, not copies: anything added through them is seen
     * by the next dispatch and skips addOnce's duplicate check.
     */
    override fun getVoiceModeListeners(): MutableList<BrareLorVoiceModeListener> = voiceModeListeners
    override fun getOnFileListeners(): MutableList<BrareLorFileListener> = fileListeners
    override fun getOnFileStatusChangedListeners(): MutableList<AiFileStatusChangedListener> = fileStatusChangedListeners
    override fun getOnFileSugClickListeners(): MutableList<AiFileSugClickListener> = fileSugClickListeners
    override fun getAiModalityListeners(): MutableList<AiModalityListener> = modalityListeners
    override fun getStatusListeners(): MutableList<BrareLorStatusListener> = statusListeners
    override fun getSingleLineAnimListeners(): MutableList<SingleLineAnimListener> = singleLineAnimListeners
    override fun getOnSingleLineClickListeners(): MutableList<SingleLineClickListener> = singleLineClickListeners
    override fun getCameraClickListeners(): MutableList<AiCameraClickListener> = cameraClickListeners
    override fun getVoiceBarListeners(): MutableList<AiVoiceBarListener> = voiceBarListeners

    override fun dispatchAiVoiceModeChange(voiceMode: Boolean) {
        // Iterating a copy means a listener that removes itself here leaves the live list changed
        // for later dispatches without disturbing this loop.
        voiceModeListeners.toList().forEach { it.onAiVoiceModeChange(voiceMode) }
    }

    override fun dispatchVoiceTouchEvent(motionEvent: MotionEvent) {
        // Raw touch events share the voice-mode list, so every voice-mode listener gets both the
        // mode flag and each MotionEvent, the same event object passed to one listener after
        // another.
        voiceModeListeners.toList().forEach { it.notifyAiVoiceTouchEvent(motionEvent) }
    }

    override fun dispatchFilePick(fileList: List<KmpAiSearchFileItem>) {
        // One file-listener list serves six events (pick, delete click, deleted, retry, continue
        // icon, pick icon), so every BrareLorFileListener is told of all six.
        fileListeners.toList().forEach { it.onAiFilePick(fileList) }
    }

    override fun dispatchFileDeleteClick(kmpAiSearchFileItem: KmpAiSearchFileItem) {
        fileListeners.toList().forEach { it.onAiFileDeleteClick(kmpAiSearchFileItem) }
    }

    override fun dispatchFileItemDeleted(kmpAiSearchFileItem: KmpAiSearchFileItem, fileList: List<KmpAiSearchFileItem>) {
        // Passes the deleted item together with fileList exactly as the caller gave it; this
        // method neither removes the item nor builds the list.
        fileListeners.toList().forEach { it.onAiFileItemDeleted(kmpAiSearchFileItem, fileList) }
    }

    override fun dispatchFileItemRetryClick(kmpAiSearchFileItem: KmpAiSearchFileItem) {
        fileListeners.toList().forEach { it.onAiFileItemRetryClick(kmpAiSearchFileItem) }
    }

    override fun dispatchFileContinueIconClick() {
        fileListeners.toList().forEach { it.onAiFileContinueIconClick() }
    }

    override fun dispatchFilePickIconClick(clear: Boolean) {
        fileListeners.toList().forEach { it.onAiFilePickIconClick(clear) }
    }

    /** The listener takes the changed items first, then the whole list. */
    override fun dispatchFileStatusChanged(fileList: List<KmpAiSearchFileItem>, changedList: List<KmpAiSearchFileItem>) {
        // This method takes the full list first, but the listener takes the changed items first;
        // swapping the arguments here would give every listener the wrong list in each slot
        // without any compile error.
        fileStatusChangedListeners.toList().forEach { it.onAiFileStatusChanged(changedList, fileList) }
    }

    override fun dispatchFileSugClick(text: String, data: Any?) {
        fileSugClickListeners.toList().forEach { it.onAiFileSugClick(text, data) }
    }

    override fun dispatchAiModalityChanged(modelId: String, mode: String) {
        modalityListeners.toList().forEach { it.onAiModalityChange(modelId, mode) }
    }

    override fun dispatchStatusChange(brareLorStatus: BrareLorStatus) {
        // This only notifies the listeners. BrareLorContext.status is a separate field and is not
        // changed here.
        statusListeners.toList().forEach { it.onBrareLorStatusChange(brareLorStatus) }
    }

    override fun dispatchSingleLineAnimStart(brareLorStatus: BrareLorStatus) {
        singleLineAnimListeners.toList().forEach { it.onSingleLineAnimStart(brareLorStatus) }
    }

    override fun dispatchSingleLineAnimProgress(brareLorStatus: BrareLorStatus, progress: Float) {
        // The three animation phases share one list; progress is passed on as given, with no range
        // check or clamping here.
        singleLineAnimListeners.toList().forEach { it.onSingleLineAnimProgress(brareLorStatus, progress) }
    }

    override fun dispatchSingleLineAnimEnd(brareLorStatus: BrareLorStatus) {
        singleLineAnimListeners.toList().forEach { it.onSingleLineAnimEnd(brareLorStatus) }
    }

    override fun dispatchSingleLineClick() {
        // Click and long click share one list, so every SingleLineClickListener receives both.
        singleLineClickListeners.toList().forEach { it.onSingleLineClick() }
    }

    override fun dispatchSingleLineLongClick() {
        singleLineClickListeners.toList().forEach { it.onSingleLineLongClick() }
    }

    override fun dispatchCameraClick() {
        cameraClickListeners.toList().forEach { it.onAiCameraClick() }
    }

    override fun dispatchVoiceBarStateUpdate(start: Boolean) {
        // All five voice-bar events (state, click, too-short touch, end, cancel) share one list;
        // the Boolean flags are passed on unchanged.
        voiceBarListeners.toList().forEach { it.onVoiceBarStateUpdate(start) }
    }

    override fun dispatchVoiceBarClick() {
        voiceBarListeners.toList().forEach { it.onVoiceBarClick() }
    }

    override fun dispatchVoiceBarTouchTooShort() {
        voiceBarListeners.toList().forEach { it.onVoiceBarTouchTooShort() }
    }

    override fun dispatchVoiceBarEnd(send: Boolean) {
        voiceBarListeners.toList().forEach { it.onVoiceBarEnd(send) }
    }

    override fun dispatchVoiceBarCancel(cancel: Boolean) {
        voiceBarListeners.toList().forEach { it.onVoiceBarCancel(cancel) }
    }

    /** One listener object is registered for every event type it is a listener of. */
    override fun addBrareLorListener(brareLorListener: BrareLorListener) {
        // The editor listener is registered through the inherited addEditorListener, and the other
        // ten go through addOnce, so a second call adds nothing new to this class's lists.
        addEditorListener(brareLorListener)
        addVoiceModeListener(brareLorListener)
        addAiModelListener(brareLorListener)
        addStatusListener(brareLorListener)
        addFileSugClickListener(brareLorListener)
        addFileStatusChangedListener(brareLorListener)
        addFileListener(brareLorListener)
        addSingleLineAnimListener(brareLorListener)
        addSingleLineClickListener(brareLorListener)
        addCameraClickListener(brareLorListener)
        addVoiceBarListener(brareLorListener)
    }

    override fun removeBrareLorListener(brareLorListener: BrareLorListener) {
        // Removal follows the add list step by step. If a listener is missing from some list, that
        // remove does nothing, so removing twice or removing one that was never added is harmless
        // here.
        removeEditorListener(brareLorListener)
        removeVoiceModeListener(brareLorListener)
        removeAiModelListener(brareLorListener)
        removeStatusListener(brareLorListener)
        removeFileSugClickListener(brareLorListener)
        removeFileStatusChangedListener(brareLorListener)
        removeFileListener(brareLorListener)
        removeSingleLineAnimListener(brareLorListener)
        removeSingleLineClickListener(brareLorListener)
        removeCameraClickListener(brareLorListener)
        removeVoiceBarListener(brareLorListener)
    }

    /**
     * Each add returns addOnce's Unit. Each remove drops at most one equal entry, which is the
     * only entry when it was added through addOnce.
     */
    override fun addVoiceModeListener(brareLorVoiceModeListener: BrareLorVoiceModeListener) = addOnce(voiceModeListeners, brareLorVoiceModeListener)
    override fun removeVoiceModeListener(brareLorVoiceModeListener: BrareLorVoiceModeListener) { voiceModeListeners.remove(brareLorVoiceModeListener) }
    override fun addAiModelListener(aiModalityListener: AiModalityListener) = addOnce(modalityListeners, aiModalityListener)
    override fun removeAiModelListener(aiModalityListener: AiModalityListener) { modalityListeners.remove(aiModalityListener) }
    override fun addStatusListener(brareLorStatusListener: BrareLorStatusListener) = addOnce(statusListeners, brareLorStatusListener)
    override fun removeStatusListener(brareLorStatusListener: BrareLorStatusListener) { statusListeners.remove(brareLorStatusListener) }
    override fun addFileSugClickListener(aiFileSugClickListener: AiFileSugClickListener) = addOnce(fileSugClickListeners, aiFileSugClickListener)
    override fun removeFileSugClickListener(aiFileSugClickListener: AiFileSugClickListener) { fileSugClickListeners.remove(aiFileSugClickListener) }
    override fun addFileStatusChangedListener(aiFileStatusChangedListener: AiFileStatusChangedListener) = addOnce(fileStatusChangedListeners, aiFileStatusChangedListener)
    override fun removeFileStatusChangedListener(aiFileStatusChangedListener: AiFileStatusChangedListener) { fileStatusChangedListeners.remove(aiFileStatusChangedListener) }
    override fun addFileListener(brareLorFileListener: BrareLorFileListener) = addOnce(fileListeners, brareLorFileListener)
    override fun removeFileListener(brareLorFileListener: BrareLorFileListener) { fileListeners.remove(brareLorFileListener) }
    override fun addSingleLineAnimListener(singleLineAnimListener: SingleLineAnimListener) = addOnce(singleLineAnimListeners, singleLineAnimListener)
    override fun removeSingleLineAnimListener(singleLineAnimListener: SingleLineAnimListener) { singleLineAnimListeners.remove(singleLineAnimListener) }
    override fun addSingleLineClickListener(singleLineClickListener: SingleLineClickListener) = addOnce(singleLineClickListeners, singleLineClickListener)
    override fun removeSingleLineClickListener(singleLineClickListener: SingleLineClickListener) { singleLineClickListeners.remove(singleLineClickListener) }
    override fun addCameraClickListener(aiCameraClickListener: AiCameraClickListener) = addOnce(cameraClickListeners, aiCameraClickListener)
    override fun removeCameraClickListener(aiCameraClickListener: AiCameraClickListener) { cameraClickListeners.remove(aiCameraClickListener) }
    override fun addVoiceBarListener(aiVoiceBarListener: AiVoiceBarListener) = addOnce(voiceBarListeners, aiVoiceBarListener)
    override fun removeVoiceBarListener(aiVoiceBarListener: AiVoiceBarListener) { voiceBarListeners.remove(aiVoiceBarListener) }
}
