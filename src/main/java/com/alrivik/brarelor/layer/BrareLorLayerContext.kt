/*
 * Serves as the editor context for the AI layer, holding a replaceable toolbar configuration and
 * an optional tool model, while everything about listeners and events goes to one
 * IAiLayerEventDispatcher. At construction it registers itself with AiStateManager, so tool
 * selection and status callbacks enter through the AiStateListener methods and leave through the
 * matching dispatch methods to that dispatcher's listeners. Its add, remove, get and dispatch
 * methods keep no state of their own. Each one forwards to eventDispatcher, which the base class
 * also receives, so listener lists and events are shared with BrareLorContext and with any other
 * context built on the same dispatcher.
 */
package com.alrivik.brarelor.layer

import android.content.Context
import android.view.MotionEvent

import com.bririlin.kmp.kmp_clouddrive.upload.aichatupload.entity.KmpAiSearchFileItem
import com.alrivik.brarelor.AiCameraClickListener
import com.alrivik.brarelor.BrareLorContext
import com.alrivik.brarelor.BrareLorFileListener
import com.alrivik.brarelor.BrareLorListener
import com.alrivik.brarelor.BrareLorStatus
import com.alrivik.brarelor.BrareLorStatusListener
import com.alrivik.brarelor.BrareLorVoiceModeListener
import com.alrivik.brarelor.AiFileStatusChangedListener
import com.alrivik.brarelor.AiFileSugClickListener
import com.alrivik.brarelor.AiModalityListener
import com.alrivik.brarelor.AiStateManager
import com.alrivik.brarelor.AiVoiceBarListener
import com.alrivik.brarelor.SingleLineClickListener
import com.alrivik.brarelor.aitool.AiToolBarConfig
import com.alrivik.brarelor.aitool.AiToolItemConfig
import com.alrivik.brarelor.aitool.model.AiToolItem
import com.alrivik.brarelor.aitool.model.IAiToolModel
import com.alrivik.brarelor.anim.SingleLineAnimListener
import com.alrivik.brarelor.base.editor.ComposeEditorListener
import com.alrivik.brarelor.base.editor.EditorClearListener
import com.alrivik.brarelor.base.editor.EditorCloseListener
import com.alrivik.brarelor.base.editor.EditorConfirmListener
import com.alrivik.brarelor.base.editor.EditorHeightChangeListener
import com.alrivik.brarelor.base.editor.EditorTextChangedListener

/**
 * Editor context for the AI layer. Every listener and dispatch call of IAiLayerEventDispatcher is
 * handed to eventDispatcher, and that same instance is also passed to BrareLorContext, so the base
 * class and this layer share one set of listeners. The default builds a new
 * AiLayerEventDispatcherImpl per context. Passing one dispatcher to several contexts makes them
 * share listeners and events.
 */
class BrareLorLayerContext( context: Context, private val eventDispatcher: IAiLayerEventDispatcher = AiLayerEventDispatcherImpl(),
) : BrareLorContext(context, eventDispatcher), IAiLayerEventDispatcher,
    AiStateListener {
    /**
     * A var, so it can be mutated in place or swapped out. putToolItemConfig writes into whichever
     * object is current, and setToolBarConfig replaces that object. For example, put "a" and then
     * call setToolBarConfig(AiToolBarConfig()): getToolItemConfig("a") now reads the new object,
     * not the one that held "a".
     */
    private var toolBarConfig = AiToolBarConfig()
    /**
     * Keeps the constructor's Context so the getContext override can return exactly that object.
     */
    private val layerContext: Context = context
    /**
     * Null until setAiToolModel is called. This class only stores and returns it and reads nothing
     * from it.
     */
    private var aiToolModel: IAiToolModel? = null

    /**
     * The primary-constructor property eventDispatcher is assigned before this block runs. If
     * AiStateManager calls back as soon as this is registered, the forwarding methods already have
     * a dispatcher to use.
     */
    init {
        // Receive AI tool state callbacks and forward them to the event dispatcher
        AiStateManager.addListener(this)
    }

    /**
     * Writes into the config object current at call time, keyed by toolId. A later
     * setToolBarConfig drops this entry from what getToolBarConfig and getToolItemConfig see.
     */
    fun putToolItemConfig(toolId: String, config: AiToolItemConfig) {
        toolBarConfig.putItemConfig(toolId, config)
    }

    /**
     * The !! throws NullPointerException when no IBrareLorLayerAbility can be found. Call this
     * only once that ability is in place.
     */
    fun getLayerAbility(): IBrareLorLayerAbility {
        return findAbility(IBrareLorLayerAbility::class.java)!!
    }

    /**
     * Returns the same instance this context holds, not a copy. Changes a caller makes to it,
     * including putItemConfig, are seen by this context.
     */
    fun getToolBarConfig(): AiToolBarConfig {
        return toolBarConfig
    }

    /**
     * Reads from the current config object. The nullable result is passed straight through when
     * that object has no entry for toolId.
     */
    fun getToolItemConfig(toolId: String): AiToolItemConfig? {
        return toolBarConfig.getItemConfig(toolId)
    }

    /**
     * Replaces the whole config. Entries added to the old object with putToolItemConfig are not
     * carried over.
     */
    fun setToolBarConfig(config: AiToolBarConfig) {
        toolBarConfig = config
    }

    /**
     * Accepts null, which clears the stored model. getAiToolModel then returns null again.
     */
    fun setAiToolModel(model: IAiToolModel?) {
        aiToolModel = model
    }

    fun getAiToolModel(): IAiToolModel? {
        return aiToolModel
    }

    /**
     * Returns the Context passed to this class's constructor.
     */
    override fun getContext(): Context {
        return layerContext
    }

    /**
     * Entry point from AiStateManager. The call runs through this class's own
     * dispatchAiToolSelectStateChange and then into eventDispatcher, so bizId, toolId and selected
     * reach the shared listeners unchanged.
     */
    override fun onAiToolSelectStateChange(bizId: String, toolId: String, selected: Boolean) {
        dispatchAiToolSelectStateChange(bizId, toolId, selected)
    }

    /**
     * Same route as the select-state callback: AiStateManager, then this method, then
     * dispatchAiToolStatusChange, then eventDispatcher. Only the bizId and toolId pair is passed
     * on.
     */
    override fun onAiToolStatusChange(bizId: String, toolId: String) {
        dispatchAiToolStatusChange(bizId, toolId)
    }

    /**
     * None of the add methods keep a local list. Each registration lands in eventDispatcher, so
     * contexts that share that dispatcher see the listener too.
     */
    override fun addBrareLorLayerListener(listener: BrareLorLayerListener) {
        eventDispatcher.addBrareLorLayerListener(listener)
    }

    /**
     * addBrareLorListener, addBrareLorLayerListener and addEditorListener are the three add
     * methods with no matching getter in this class. Their listeners can be added and removed here
     * but not listed.
     */
    override fun addBrareLorListener(listener: BrareLorListener) {
        eventDispatcher.addBrareLorListener(listener)
    }

    /**
     * The add and remove methods are named AiModel, but the getter is getAiModalityListeners. All
     * three handle the same AiModalityListener type.
     */
    override fun addAiModelListener(listener: AiModalityListener) {
        eventDispatcher.addAiModelListener(listener)
    }

    override fun addAiToolChangeListener(listener: AiToolChangeListener) {
        eventDispatcher.addAiToolChangeListener(listener)
    }

    override fun addAiToolItemClickListener(listener: AiToolItemClickListener) {
        eventDispatcher.addAiToolItemClickListener(listener)
    }

    override fun addCameraClickListener(listener: AiCameraClickListener) {
        eventDispatcher.addCameraClickListener(listener)
    }

    override fun addClearListener(listener: EditorClearListener) {
        eventDispatcher.addClearListener(listener)
    }

    override fun addCloseListener(listener: EditorCloseListener) {
        eventDispatcher.addCloseListener(listener)
    }

    override fun addConfirmListener(listener: EditorConfirmListener) {
        eventDispatcher.addConfirmListener(listener)
    }

    override fun addEditorListener(listener: ComposeEditorListener) {
        eventDispatcher.addEditorListener(listener)
    }

    override fun addFileListener(listener: BrareLorFileListener) {
        eventDispatcher.addFileListener(listener)
    }

    override fun addFileStatusChangedListener(listener: AiFileStatusChangedListener) {
        eventDispatcher.addFileStatusChangedListener(listener)
    }

    override fun addFileSugClickListener(listener: AiFileSugClickListener) {
        eventDispatcher.addFileSugClickListener(listener)
    }

    override fun addHeightChangeListener(listener: EditorHeightChangeListener) {
        eventDispatcher.addHeightChangeListener(listener)
    }

    override fun addPosChangeListener(listener: AiLayerPosChangeListener) {
        eventDispatcher.addPosChangeListener(listener)
    }

    override fun addSingleLineAnimListener(listener: SingleLineAnimListener) {
        eventDispatcher.addSingleLineAnimListener(listener)
    }

    override fun addSingleLineClickListener(listener: SingleLineClickListener) {
        eventDispatcher.addSingleLineClickListener(listener)
    }

    override fun addStatusListener(listener: BrareLorStatusListener) {
        eventDispatcher.addStatusListener(listener)
    }

    override fun addTextChangedListener(listener: EditorTextChangedListener) {
        eventDispatcher.addTextChangedListener(listener)
    }

    override fun addVoiceBarListener(listener: AiVoiceBarListener) {
        eventDispatcher.addVoiceBarListener(listener)
    }

    override fun addVoiceModeListener(listener: BrareLorVoiceModeListener) {
        eventDispatcher.addVoiceModeListener(listener)
    }

    /**
     * Each dispatch method passes its arguments to eventDispatcher unchanged. The listeners
     * reached include any added through the base class or through other contexts that share the
     * dispatcher. ratio is not checked or clamped here.
     */
    override fun dispatchAiLayerPosChanged(ratio: Float) {
        eventDispatcher.dispatchAiLayerPosChanged(ratio)
    }

    override fun dispatchAiModalityChanged(bizId: String, modelId: String) {
        eventDispatcher.dispatchAiModalityChanged(bizId, modelId)
    }

    override fun dispatchAiToolItemClick(item: AiToolItem) {
        eventDispatcher.dispatchAiToolItemClick(item)
    }

    /**
     * Reached both from outside callers and from onAiToolSelectStateChange. Code added here would
     * also run for every AiStateManager selection callback.
     */
    override fun dispatchAiToolSelectStateChange(
        bizId: String,
        toolId: String,
        selected: Boolean,
    ) {
        eventDispatcher.dispatchAiToolSelectStateChange(bizId, toolId, selected)
    }

    /**
     * Also the target of onAiToolStatusChange, so AiStateManager status updates pass through this
     * method.
     */
    override fun dispatchAiToolStatusChange(bizId: String, toolId: String) {
        eventDispatcher.dispatchAiToolStatusChange(bizId, toolId)
    }

    override fun dispatchAiVoiceModeChange(enable: Boolean) {
        eventDispatcher.dispatchAiVoiceModeChange(enable)
    }

    override fun dispatchCameraClick() {
        eventDispatcher.dispatchCameraClick()
    }

    override fun dispatchFileContinueIconClick() {
        eventDispatcher.dispatchFileContinueIconClick()
    }

    /**
     * Forwards only the clicked item. Compare dispatchFileItemDeleted below, which also carries a
     * list of current items.
     */
    override fun dispatchFileDeleteClick(item: KmpAiSearchFileItem) {
        eventDispatcher.dispatchFileDeleteClick(item)
    }

    /**
     * Both the item and the curItems list are passed on as the same references. Nothing is copied
     * or filtered here.
     */
    override fun dispatchFileItemDeleted(
        item: KmpAiSearchFileItem,
        curItems: List<KmpAiSearchFileItem>,
    ) {
        eventDispatcher.dispatchFileItemDeleted(item, curItems)
    }

    override fun dispatchFileItemRetryClick(item: KmpAiSearchFileItem) {
        eventDispatcher.dispatchFileItemRetryClick(item)
    }

    /**
     * The picked list is forwarded as received. An empty list is passed through as well.
     */
    override fun dispatchFilePick(list: List<KmpAiSearchFileItem>) {
        eventDispatcher.dispatchFilePick(list)
    }

    override fun dispatchFilePickIconClick(isMax: Boolean) {
        eventDispatcher.dispatchFilePickIconClick(isMax)
    }

    /**
     * Both parameters have the same type, so swapping changeItems and curItems here or at a call
     * site would still compile. Listeners depend on this argument order.
     */
    override fun dispatchFileStatusChanged(
        changeItems: List<KmpAiSearchFileItem>,
        curItems: List<KmpAiSearchFileItem>,
    ) {
        eventDispatcher.dispatchFileStatusChanged(changeItems, curItems)
    }

    /**
     * data is nullable and is forwarded as is, null included, together with the text.
     */
    override fun dispatchFileSugClick(text: String, data: Any?) {
        eventDispatcher.dispatchFileSugClick(text, data)
    }

    override fun dispatchHeightChange(height: Int) {
        eventDispatcher.dispatchHeightChange(height)
    }

    override fun dispatchOnClear(text: String) {
        eventDispatcher.dispatchOnClear(text)
    }

    override fun dispatchOnClose() {
        eventDispatcher.dispatchOnClose()
    }

    /**
     * Like dispatchFileSugClick, this carries the text plus a nullable data value unchanged to the
     * confirm listeners.
     */
    override fun dispatchOnConfirm(text: String, data: Any?) {
        eventDispatcher.dispatchOnConfirm(text, data)
    }

    /**
     * The start, progress and end animation dispatches each carry the BrareLorStatus given by the
     * caller. No ordering between the three calls is enforced here.
     */
    override fun dispatchSingleLineAnimEnd(status: BrareLorStatus) {
        eventDispatcher.dispatchSingleLineAnimEnd(status)
    }

    /**
     * progress is passed through without range checks, so listeners receive whatever Float the
     * caller supplies.
     */
    override fun dispatchSingleLineAnimProgress(status: BrareLorStatus, progress: Float) {
        eventDispatcher.dispatchSingleLineAnimProgress(status, progress)
    }

    override fun dispatchSingleLineAnimStart(status: BrareLorStatus) {
        eventDispatcher.dispatchSingleLineAnimStart(status)
    }

    override fun dispatchSingleLineClick() {
        eventDispatcher.dispatchSingleLineClick()
    }

    override fun dispatchSingleLineLongClick() {
        eventDispatcher.dispatchSingleLineLongClick()
    }

    override fun dispatchStatusChange(status: BrareLorStatus) {
        eventDispatcher.dispatchStatusChange(status)
    }

    override fun dispatchTextChanged(text: String) {
        eventDispatcher.dispatchTextChanged(text)
    }

    /**
     * touch is forwarded unchanged. The cancel and end voice-bar events share that flag while
     * staying separate events.
     */
    override fun dispatchVoiceBarCancel(touch: Boolean) {
        eventDispatcher.dispatchVoiceBarCancel(touch)
    }

    override fun dispatchVoiceBarClick() {
        eventDispatcher.dispatchVoiceBarClick()
    }

    override fun dispatchVoiceBarEnd(touch: Boolean) {
        eventDispatcher.dispatchVoiceBarEnd(touch)
    }

    override fun dispatchVoiceBarStateUpdate(start: Boolean) {
        eventDispatcher.dispatchVoiceBarStateUpdate(start)
    }

    override fun dispatchVoiceBarTouchTooShort() {
        eventDispatcher.dispatchVoiceBarTouchTooShort()
    }

    /**
     * The MotionEvent is forwarded by reference, not copied. A listener that keeps it past this
     * call sees whatever later happens to that object.
     */
    override fun dispatchVoiceTouchEvent(event: MotionEvent) {
        eventDispatcher.dispatchVoiceTouchEvent(event)
    }

    /**
     * Each getter returns whatever MutableList eventDispatcher hands back and adds no copy of its
     * own. Whether changes to the list reach the dispatcher is decided by the dispatcher.
     */
    override fun getAiModalityListeners(): MutableList<AiModalityListener> {
        return eventDispatcher.getAiModalityListeners()
    }

    override fun getCameraClickListeners(): MutableList<AiCameraClickListener> {
        return eventDispatcher.getCameraClickListeners()
    }

    /**
     * Most getters here use an On-prefixed name, but getAiModalityListeners,
     * getCameraClickListeners, getSingleLineAnimListeners, getStatusListeners,
     * getTextChangeListeners, getVoiceBarListeners and getVoiceModeListeners do not.
     */
    override fun getOnAiToolChangeListeners(): MutableList<AiToolChangeListener> {
        return eventDispatcher.getOnAiToolChangeListeners()
    }

    override fun getOnAiToolItemClickListeners(): MutableList<AiToolItemClickListener> {
        return eventDispatcher.getOnAiToolItemClickListeners()
    }

    override fun getOnClearListeners(): MutableList<EditorClearListener> {
        return eventDispatcher.getOnClearListeners()
    }

    override fun getOnCloseListeners(): MutableList<EditorCloseListener> {
        return eventDispatcher.getOnCloseListeners()
    }

    override fun getOnConfirmListeners(): MutableList<EditorConfirmListener> {
        return eventDispatcher.getOnConfirmListeners()
    }

    override fun getOnFileListeners(): MutableList<BrareLorFileListener> {
        return eventDispatcher.getOnFileListeners()
    }

    override fun getOnFileStatusChangedListeners(): MutableList<AiFileStatusChangedListener> {
        return eventDispatcher.getOnFileStatusChangedListeners()
    }

    override fun getOnFileSugClickListeners(): MutableList<AiFileSugClickListener> {
        return eventDispatcher.getOnFileSugClickListeners()
    }

    override fun getOnHeightChangeListeners(): MutableList<EditorHeightChangeListener> {
        return eventDispatcher.getOnHeightChangeListeners()
    }

    override fun getOnPosChangeListeners(): MutableList<AiLayerPosChangeListener> {
        return eventDispatcher.getOnPosChangeListeners()
    }

    override fun getOnSingleLineClickListeners(): MutableList<SingleLineClickListener> {
        return eventDispatcher.getOnSingleLineClickListeners()
    }

    override fun getSingleLineAnimListeners(): MutableList<SingleLineAnimListener> {
        return eventDispatcher.getSingleLineAnimListeners()
    }

    override fun getStatusListeners(): MutableList<BrareLorStatusListener> {
        return eventDispatcher.getStatusListeners()
    }

    override fun getTextChangeListeners(): MutableList<EditorTextChangedListener> {
        return eventDispatcher.getTextChangeListeners()
    }

    override fun getVoiceBarListeners(): MutableList<AiVoiceBarListener> {
        return eventDispatcher.getVoiceBarListeners()
    }

    override fun getVoiceModeListeners(): MutableList<BrareLorVoiceModeListener> {
        return eventDispatcher.getVoiceModeListeners()
    }

    /**
     * Removal also goes to eventDispatcher. A listener added through one context can be removed
     * through another context that shares the same dispatcher.
     */
    override fun removeBrareLorLayerListener(listener: BrareLorLayerListener) {
        eventDispatcher.removeBrareLorLayerListener(listener)
    }

    override fun removeBrareLorListener(listener: BrareLorListener) {
        eventDispatcher.removeBrareLorListener(listener)
    }

    override fun removeAiModelListener(listener: AiModalityListener) {
        eventDispatcher.removeAiModelListener(listener)
    }

    override fun removeAiToolChangeListener(listener: AiToolChangeListener) {
        eventDispatcher.removeAiToolChangeListener(listener)
    }

    override fun removeAiToolItemClickListener(listener: AiToolItemClickListener) {
        eventDispatcher.removeAiToolItemClickListener(listener)
    }

    override fun removeCameraClickListener(listener: AiCameraClickListener) {
        eventDispatcher.removeCameraClickListener(listener)
    }

    override fun removeClearListener(listener: EditorClearListener) {
        eventDispatcher.removeClearListener(listener)
    }

    override fun removeCloseListener(listener: EditorCloseListener) {
        eventDispatcher.removeCloseListener(listener)
    }

    override fun removeConfirmListener(listener: EditorConfirmListener) {
        eventDispatcher.removeConfirmListener(listener)
    }

    /**
     * Counterpart of addEditorListener. With no getter, remove is the only other call for
     * ComposeEditorListener.
     */
    override fun removeEditorListener(listener: ComposeEditorListener) {
        eventDispatcher.removeEditorListener(listener)
    }

    override fun removeFileListener(listener: BrareLorFileListener) {
        eventDispatcher.removeFileListener(listener)
    }

    override fun removeFileStatusChangedListener(listener: AiFileStatusChangedListener) {
        eventDispatcher.removeFileStatusChangedListener(listener)
    }

    override fun removeFileSugClickListener(listener: AiFileSugClickListener) {
        eventDispatcher.removeFileSugClickListener(listener)
    }

    override fun removeHeightChangeListener(listener: EditorHeightChangeListener) {
        eventDispatcher.removeHeightChangeListener(listener)
    }

    override fun removePosChangeListener(listener: AiLayerPosChangeListener) {
        eventDispatcher.removePosChangeListener(listener)
    }

    override fun removeSingleLineAnimListener(listener: SingleLineAnimListener) {
        eventDispatcher.removeSingleLineAnimListener(listener)
    }

    override fun removeSingleLineClickListener(listener: SingleLineClickListener) {
        eventDispatcher.removeSingleLineClickListener(listener)
    }

    override fun removeStatusListener(listener: BrareLorStatusListener) {
        eventDispatcher.removeStatusListener(listener)
    }

    override fun removeTextChangedListener(listener: EditorTextChangedListener) {
        eventDispatcher.removeTextChangedListener(listener)
    }

    override fun removeVoiceBarListener(listener: AiVoiceBarListener) {
        eventDispatcher.removeVoiceBarListener(listener)
    }

    /**
     * Last of the remove methods. Like all the others it changes only the dispatcher's lists, and
     * the toolbar config and tool model held by this class stay as they are.
     */
    override fun removeVoiceModeListener(listener: BrareLorVoiceModeListener) {
        eventDispatcher.removeVoiceModeListener(listener)
    }
}
