/*
 * Coordinates the entry panel's AI redraw flow, doodle tool selection, undo/redo button state and
 * original-image comparison by listening to and posting events on the editor context's event
 * center. Listeners registered at construction route redraw start, result and stop, segmentation
 * success and failure, layer actions, compare touches and image refresh requests into private
 * handlers that update the panel, the bound views and a few flags. Two histories are combined: an
 * optional committed history passed in, and a staged history for layer actions that is created on
 * demand and reports back through the observer callbacks. Undo and redo try the staged history
 * first. The doodle, undo/redo and compare views are bound after construction and are used only
 * through safe calls, so they may still be unbound when events arrive.
 */
package com.brarelor.panel.entry

import android.os.Handler
import android.os.Looper
import com.brarelor.AIBottomContainer
import com.brarelor.CompareView
import com.brarelor.UndoRedoView
import com.brarelor.canvas.image.EditorImageManager
import com.brarelor.cms.AERedrawItemData
import com.brarelor.panel.buildCommitRecord
import com.brarelor.panel.view.doodledraw.DoodleDrawItemView
import com.brarelor.panel.view.doodledraw.DoodleDrawView
import com.bririlin.kmp_ai_studio.image_editor.config.EditorPanelConfig
import com.bririlin.kmp_ai_studio.image_editor.context.EditEventActionValue
import com.bririlin.kmp_ai_studio.image_editor.context.EditEventCompareValue
import com.bririlin.kmp_ai_studio.image_editor.context.EditEventKeys
import com.bririlin.kmp_ai_studio.image_editor.context.EditEventListener
import com.bririlin.kmp_ai_studio.image_editor.context.EditEventRedrawValue
import com.bririlin.kmp_ai_studio.image_editor.context.EditEventResultValue
import com.bririlin.kmp_ai_studio.image_editor.context.EditEventToastValue
import com.bririlin.kmp_ai_studio.image_editor.context.EditEventToolValue
import com.bririlin.kmp_ai_studio.image_editor.context.EditEventUpdateValue
import com.bririlin.kmp_ai_studio.image_editor.context.EditEventValue
import com.bririlin.kmp_ai_studio.image_editor.context.EditorContext
import com.bririlin.kmp_ai_studio.image_editor_v2.draft.protocol.GenerationLayer
import com.bririlin.kmp_ai_studio.image_editor_v2.draft.util.draftLayerWith
import com.bririlin.kmp_ai_studio.image_editor_v2.history.CommittedHistory
import com.bririlin.kmp_ai_studio.image_editor_v2.history.EditorHistory
import com.bririlin.kmp_ai_studio.image_editor_v2.history.EditorHistoryCommitRecord
import com.bririlin.kmp_ai_studio.image_editor_v2.history.applyCommitRecord
import com.bririlin.kmp_ai_studio.image_editor_v2.history.createRootRecord
import com.bririlin.kmp_ai_studio.image_editor_v2.history.EditorHistoryLayerRecord
import com.bririlin.kmp_ai_studio.image_editor_v2.history.EditorHistoryObserver
import com.bririlin.kmp_ai_studio.image_editor_v2.history.StagedHistory
import java.util.UUID

/**
 * Acts as the doodle view's callback for tool selection and strength changes, and as the observer
 * of the staged history only, since its type parameter matches staged layer records rather than
 * committed ones.
 */
class EntryPanelViewModel(
    private val entryPanel: EntryPanel,
    val editorContext: EditorContext,
    val committedHistory: CommittedHistory?,
) : DoodleDrawView.Callback, EditorHistoryObserver<EditorHistoryLayerRecord<GenerationLayer, String>> {

    /**
     * Main-looper handler used for the 100 ms delayed segmenting toast and for deferring wand
     * reselection and current-image pushes until the event being handled has returned.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Set when a redraw starts and read when its result arrives. An empty value makes the commit
     * use applyRendered false. It is not cleared after the result.
     */
    private var redrawPrompt: String = ""
    /**
     * Stays null until the stagedHistory getter is first read. The can-undo and can-redo checks
     * read this field directly, so checking button state never creates a staged history. It is
     * dropped on a redraw result, on a cleared tool selection, on clearStagedHistory, and when
     * undo falls through to the committed history.
     */
    private var stagedHistoryCache: StagedHistory<EditorHistoryLayerRecord<GenerationLayer, String>>? = null
    private var firstLoad = true
    /**
     * Gates refreshPendingImage. It starts true so the first image request pushes the current
     * image. A redraw result, a segmentation failure, an image edit, or refreshCanvasState sets it
     * true. Selecting the wand, a segmentation success, or a completed push clears it.
     */
    private var pendingImageRefresh = true
    /**
     * Set when the wand is selected, so that exactly one later segmentation success or failure
     * posts its toast and cancels the delayed segmenting toast.
     */
    private var pendingWandToast = false
    var doodleView: DoodleDrawView? = null
    var undoRedoView: UndoRedoView? = null
    var compareView: CompareView? = null
    /**
     * Each listener is kept as a field so the same instance is registered. Each ignores the event
     * key and forwards only the value, or nothing, to its handler.
     */
    private val redrawListener = EditEventListener { _, value ->
        handleRedrawEvent(value)
    }
    private val resultListener = EditEventListener { _, value ->
        handleResultEvent(value)
    }
    private val inputListener = EditEventListener { _, value ->
        handleInputEvent(value)
    }
    private val actionListener = EditEventListener { _, value ->
        applyActionRecord(value)
    }
    private val panelShownListener = EditEventListener { _, _ ->
        checkPanelShown()
    }
    private val canvasTouchBeginListener = EditEventListener { _, _ ->
        handleCanvasTouchBegin()
    }
    private val showEraseListener = EditEventListener { _, _ ->
        showEraseTool()
    }
    private val segmentationDoneListener = EditEventListener { _, _ ->
        onSegmentationDone()
    }
    private val segmentationFailedListener = EditEventListener { _, _ ->
        onSegmentationFailed()
    }
    private val touchCompareListener = EditEventListener { _, _ ->
        onTouchCompare()
    }
    private val touchReleaseListener = EditEventListener { _, _ ->
        onTouchRelease()
    }
    /**
     * An image-edited event only marks a refresh as pending. The matching image-request event,
     * handled by refreshListener below, performs the push.
     */
    private val markPendingListener = EditEventListener { _, _ ->
        markImageRefreshPending()
    }
    private val refreshListener = EditEventListener { _, _ ->
        refreshPendingImage()
    }

    /**
     * 面板配置，未下发配置时使用默认配置。
     */
    val panelConfigs: List<EditorPanelConfig>
        get() = editorContext.getEditorConfig().panelConfigs.ifEmpty { buildDefaultPanelConfigs() }

    /**
     * Splits the configured prompt string on "&" and turns each piece into one item. For example,
     * "a&b" gives two items and "a&&b" gives three, with an empty middle item. A null or blank
     * config falls back to the defaults.
     */
    val redrawItems: List<AERedrawItemData>
        get() {
            val raw = editorContext.getEditorConfig().redrawPrompts
            if (raw.isNullOrBlank()) {
                return buildDefaultRedrawItems()
            }
            return raw.split("&").map { itemRaw -> AERedrawItemData(itemRaw) }.ifEmpty {
                buildDefaultRedrawItems()
            }
        }

    /**
     * 获取默认重绘Items
     */
    private fun buildDefaultRedrawItems(): List<AERedrawItemData> {
        // Three built-in prompt items, used when no usable prompts are configured.
        return listOf(
            AERedrawItemData("浅蓝色短发造型"),
            AERedrawItemData("正面直立姿势"),
            AERedrawItemData("双手叉腰动作")
        )
    }

    /**
     * 构建默认PanelConfigs
     */
    private fun buildDefaultPanelConfigs(): List<EditorPanelConfig> {
        // Seven built-in panel configs, in display order. panelConfigs and findPanelConfig use
        // them whenever the editor config's list is empty.
        return listOf(
            EditorPanelConfig("quick_export", "一键出片", "http://files.example/file/1754305567660_520150919_4776_aiedit_unselect%402x.png", false, "", emptyList(), null),
            EditorPanelConfig("edit", "编辑", "brarelor_tool_panel_edit_icon.png", false, "", emptyList(), null),
            EditorPanelConfig("beauty", "美颜", "brarelor_tool_panel_beauty_icon.png", false, "", emptyList(), null),
            EditorPanelConfig("filter", "滤镜", "brarelor_tool_panel_filter_icon.png", false, "", emptyList(), null),
            EditorPanelConfig("color", "调色", "brarelor_tool_panel_color_icon.png", false, "", emptyList(), null),
            EditorPanelConfig("text", "文字", "brarelor_tool_panel_text_icon.png", false, "", emptyList(), null),
            EditorPanelConfig("mosaic", "马赛克", "brarelor_tool_panel_mosaic_icon.png", false, "", emptyList(), null),
        )
    }

    /**
     * Kept as a single Runnable instance so that cancelSegmentingToast can remove exactly this
     * pending post from the handler.
     */
    private val segmentingToastTask = Runnable {
        editorContext.getEventCenter().post(
            EditEventKeys.toast(),
            EditEventToastValue("智能分割中")
        )
    }

    /**
     * Listeners are registered during construction, so the editor context's event center must
     * already be usable when the view model is created.
     */
    init {
        registerEventListeners()
    }

    /**
     * 绑定涂鸦绘制View
     */
    fun bindDoodleDrawView(doodle: DoodleDrawView) {
        doodleView = doodle
    }

    /**
     * 绑定CompareView
     */
    fun bindCompareView(compare: CompareView) {
        compareView = compare
    }

    /**
     * 绑定UndoRedoView
     */
    fun bindUndoRedoView(undoRedoView: UndoRedoView) {
        this.undoRedoView = undoRedoView
    }

    /**
     * 获取StagedHistory，不存在时基于当前草稿创建
     */
    val stagedHistory: StagedHistory<EditorHistoryLayerRecord<GenerationLayer, String>>
        get() {
            // Returns the cached staged history when one exists. Otherwise it builds a root record
            // from the draft's current data, with no committed history, and caches the new staged
            // history with this object as its observer. Reading this property therefore creates a
            // staged history as a side effect, as applyActionRecord does.
            stagedHistoryCache?.let { return it }
            val baseRecord = createRootRecord(
                editorContext.getDraft().getData(),
                committedHistory = null,
            )
            return StagedHistory(
                baseRecord = baseRecord,
                observer = this,
            ).also {
                stagedHistoryCache = it
            }
        }

    /**
     * 取消选中全部Items
     */
    fun unSelectAllItems() {
        doodleView?.unSelectAll()
    }

    /**
     * 调度SegmentingToast
     */
    private fun scheduleSegmentingToast() {
        // Because of the 100 ms delay, a segmentation result that arrives sooner cancels the task
        // before it runs, and the in-progress toast is never shown.
        mainHandler.postDelayed(segmentingToastTask, 100)
    }

    /**
     * 取消SegmentingToast
     */
    private fun cancelSegmentingToast() {
        mainHandler.removeCallbacks(segmentingToastTask)
    }

    /**
     * 处理重绘开始事件
     */
    private fun handleRedrawEvent(value: Any?) {
        // Stores the prompt for the later result, switches the input to loading, and disables the
        // compare, undo and redo buttons until a stop or result event recomputes them.
        if (value is EditEventRedrawValue) {
            redrawPrompt = value.prompt
            entryPanel.updateInputMode(AIBottomContainer.InputMode.LOADING)
            compareView?.applyState(false)
            undoRedoView?.applyState(false, false)
        }
    }

    /**
     * 处理重绘结果事件
     */
    private fun handleResultEvent(value: Any?) {
        if (value is EditEventResultValue) {
            entryPanel.clearInputText()
            entryPanel.updateInputMode(AIBottomContainer.InputMode.INPUT)
            // The result is committed to the committed history below, so the staged history is
            // dropped. The next staged action then starts from a new root built from the draft as
            // it is at that time.
            stagedHistoryCache = null

            // 为生成的图片生成唯一的 imageId 并存入草稿
            val imageId = UUID.randomUUID().toString()
            // Each result is stored under a fresh random id, so repeated redraws never overwrite
            // an earlier image in the draft.
            editorContext.getDraft().putImage(imageId, value.imagePath!!)

            val history = committedHistory
            if (history != null) {
                val applyRendered = redrawPrompt.isNotEmpty()
                // 基于当前最新的草稿数据生成历史记录
                val updatedDraft = history.getCurrentDraftData()?.draftLayerWith(imageId)
                updatedDraft?.buildCommitRecord(
                    redrawPrompt = redrawPrompt,
                    applyRendered = applyRendered,
                )?.applyCommitRecord(history)
            }
            // Marks the image for the next refresh request and defers wand reselection until this
            // event has finished.
            pendingImageRefresh = true
            reselectWandItemLater()
        }
    }

    /**
     * 处理InputEvent
     */
    private fun handleInputEvent(value: Any?) {
        // A redraw stop returns the input to normal mode and recomputes the three button states
        // from both histories.
        if (value is EditEventValue) {
            entryPanel.updateInputMode(AIBottomContainer.InputMode.INPUT)
            undoRedoView?.applyState(canUndoAny(), canRedoAny())
            compareView?.applyState(canUndoCommittedOnly())
        }
    }

    /**
     * 应用Action记录
     */
    private fun applyActionRecord(value: Any?) {
        // Layer actions are ignored while the panel is hidden, so they never create or change the
        // staged history.
        if (!entryPanel.isShown()) return
        if (value is EditEventActionValue) {
            // Copies the current staged record with only the action type replaced, then commits
            // the copy to the staged history as a new record.
            val updated = stagedHistory.getCurrentRecord().copy(
                actionType = value.action,
            )
            updated.applyCommitRecord(stagedHistory)
        }
    }

    /**
     * 刷新待处理Image
     */
    private fun refreshPendingImage() {
        if (!entryPanel.isShown()) return
        // Pushes at most once per pending mark. Repeated requests without a new mark do nothing.
        if (pendingImageRefresh) {
            pendingImageRefresh = false
            pushCurrentImageToCenter()
        }
    }

    /**
     * 标记ImageRefresh待处理
     */
    private fun markImageRefreshPending() {
        if (!entryPanel.isShown()) return
        pendingImageRefresh = true
    }

    /**
     * 检查PanelShown
     */
    private fun checkPanelShown() {
        entryPanel.isShown()
    }

    /**
     * 显示Erase工具
     */
    private fun showEraseTool() {
        doodleView?.showErase()
    }

    /**
     * 处理CanvasTouchBegin
     */
    private fun handleCanvasTouchBegin() {
        doodleView?.handleCanvasTouchBeg()
    }

    /**
     * 未选中涂鸦工具时按下显示原图对比
     */
    private fun onTouchCompare() {
        // Shows the original only when no doodle item is selected, so pressing the canvas while a
        // tool is active does not trigger compare. An unbound doodle view counts as no selection.
        if (!entryPanel.isShown()) return
        val selected = doodleView?.getSelectedDoodleDrawItemView()
        if (selected != null) return
        showCompareImage()
    }

    /**
     * 未选中涂鸦工具时抬起隐藏原图对比
     */
    private fun onTouchRelease() {
        if (!entryPanel.isShown()) return
        val selected = doodleView?.getSelectedDoodleDrawItemView()
        if (selected != null) return
        hideCompare()
    }

    /**
     * 智能分割完成
     */
    private fun onSegmentationDone() {
        if (!entryPanel.isShown()) return
        // Runs only when a wand selection is waiting for a result. It cancels the delayed toast if
        // it has not fired, announces completion, shows the wand tip, and clears the pending
        // refresh.
        if (pendingWandToast) {
            pendingWandToast = false
            cancelSegmentingToast()
            editorContext.getEventCenter().post(
                EditEventKeys.toast(),
                EditEventToastValue("智能分割完成")
            )
            entryPanel.showWandTip()
            pendingImageRefresh = false
        }
    }

    /**
     * 智能分割失败
     */
    private fun onSegmentationFailed() {
        if (!entryPanel.isShown()) return
        if (pendingWandToast) {
            pendingWandToast = false
            cancelSegmentingToast()
            editorContext.getEventCenter().post(
                EditEventKeys.toast(),
                EditEventToastValue("当前图片无法分割")
            )
        }
        // Unlike success, failure marks the image refresh as pending whether or not a wand toast
        // was waiting.
        pendingImageRefresh = true
    }

    /**
     * 在主线程延后重新选中魔棒
     */
    private fun reselectWandItemLater() {
        // Posting rather than calling directly runs the reselection on a later pass of the main
        // loop, after the current event has been handled.
        mainHandler.post {
            reselectWandItem()
        }
    }

    /**
     * 若当前选中的是魔棒则重新选中
     */
    private fun reselectWandItem() {
        val selected = doodleView?.getSelectedDoodleDrawItemView() ?: return
        // Only a selected wand is reselected. Any other selected tool, or no selection, is left as
        // it is.
        if (selected.getItemType() == DoodleDrawView.ItemType.WAND) {
            doodleView?.select(selected)
        }
    }

    /**
     * 在后台线程预加载相邻历史图片
     */
    private fun preloadNeighborImages(history: EditorHistory<EditorHistoryCommitRecord>) {
        // Each call starts a new plain thread, so the preloading below runs off the main thread.
        Thread {
            preloadNeighbors(history)
        }.start()
    }

    /**
     * 预加载上一步与下一步的历史图片
     */
    private fun preloadNeighbors(history: EditorHistory<EditorHistoryCommitRecord>) {
        // The previous image is the last record in the undo buffer, and the next image is the
        // first record in the redo buffer. A path is queued only when its reference lookup
        // succeeded and it needs no render. Exceptions are caught per path and around the whole
        // body, so one failure stops neither the other preload nor the thread quietly.
        try {
            val draft = editorContext.getDraft()
            val preloadPaths = mutableListOf<String>()

            if (history.canUndo()) {
                val undoBuffer = history.getUndoBuffer()
                if (undoBuffer.isNotEmpty()) {
                    val prevRecord = undoBuffer.last()
                    val prevRef = prevRecord.getImageRef(draft).getOrNull()
                    if (prevRef != null && !prevRef.needsRender()) {
                        preloadPaths.add(prevRef.getPath())
                    }
                }
            }

            if (history.canRedo()) {
                val redoBuffer = history.getRedoBuffer()
                if (redoBuffer.isNotEmpty()) {
                    val nextRecord = redoBuffer.first()
                    val nextRef = nextRecord.getImageRef(draft).getOrNull()
                    if (nextRef != null && !nextRef.needsRender()) {
                        preloadPaths.add(nextRef.getPath())
                    }
                }
            }

            if (preloadPaths.isNotEmpty()) {
                preloadPaths.forEach { path ->
                    try {
                        EditorImageManager.getInstance().preloadImage(path, 5000)
                    } catch (e: Exception) {
                    }
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * 按当前选中的涂鸦工具同步工具状态
     */
    private fun updateEventToolState() {
        // Re-posts the tool state for the current selection. The wand always sends the fixed
        // strength "water", while the pen and eraser convert the doodle view's progress. Any other
        // item, or no selection, posts nothing.
        val selected = doodleView?.getSelectedDoodleDrawItemView()
        when (selected?.getItemType()) {
            DoodleDrawView.ItemType.WAND -> editorContext.getEventCenter().post(
                EditEventKeys.toolChange(),
                EditEventToolValue(tool = "wand", strength = "water")
            )
            DoodleDrawView.ItemType.PAINT -> editorContext.getEventCenter().post(
                EditEventKeys.toolChange(),
                EditEventToolValue(tool = "pen", strength = toStrengthText(doodleView?.getProgress()!!))
            )
            DoodleDrawView.ItemType.ERASE -> editorContext.getEventCenter().post(
                EditEventKeys.toolChange(),
                EditEventToolValue(tool = "eraser", strength = toStrengthText(doodleView?.getProgress()!!))
            )
            else -> Unit
        }
    }

    /**
     * 刷新撤销/重做与对比按钮状态
     */
    private fun refreshUndoRedoState() {
        undoRedoView?.applyState(canUndoAny(), canRedoAny())
        compareView?.applyState(canUndoCommittedOnly())
    }

    /**
     * 仅已提交历史可撤销
     */
    fun canUndoCommittedOnly(): Boolean =
        committedHistory?.canUndo() == true && stagedHistoryCache?.canUndo() != true

    /**
     * 任一历史可撤销
     */
    fun canUndoAny(): Boolean =
        committedHistory?.canUndo() == true || stagedHistoryCache?.canUndo() == true

    /**
     * 任一历史可重做
     */
    fun canRedoAny(): Boolean =
        committedHistory?.canRedo() == true || stagedHistoryCache?.canRedo() == true

    /**
     * 撤销；重绘中则取消重绘
     */
    fun undoAction() {
        // While a redraw is loading, the undo button acts as a cancel. It posts a redraw cancel,
        // returns to input mode, and leaves both histories untouched.
        if (entryPanel.getCurrentInputMode() == AIBottomContainer.InputMode.LOADING) {
            editorContext.getEventCenter().post(EditEventKeys.redrawCancel(), EditEventValue())
            entryPanel.updateInputMode(AIBottomContainer.InputMode.INPUT)
            return
        }
        // The staged history takes priority. The current record's action type is posted before
        // undoing, so listeners receive the action being reverted.
        if (stagedHistoryCache?.canUndo() == true) {
            stagedHistoryCache?.getCurrentRecord()?.actionType?.let {
                editorContext.getEventCenter().post(EditEventKeys.undoLayerAction(), EditEventActionValue(it))
            }
            stagedHistoryCache?.undo()
            return
        }
        // Once the staged history has nothing left to undo, it is discarded before the committed
        // history is undone, so later staged actions start from a fresh root.
        stagedHistoryCache = null
        if (committedHistory?.canUndo() == true) {
            committedHistory?.undo()
        }
    }

    /**
     * 重做；重绘中则取消重绘
     */
    fun redoAction() {
        if (entryPanel.getCurrentInputMode() == AIBottomContainer.InputMode.LOADING) {
            editorContext.getEventCenter().post(EditEventKeys.redrawCancel(), EditEventValue())
            entryPanel.updateInputMode(AIBottomContainer.InputMode.INPUT)
            return
        }
        // Redo posts the action type of the record that is current after redoing, which is the
        // action just restored. Unlike undo, falling through to the committed history keeps the
        // staged history.
        if (stagedHistoryCache?.canRedo() == true) {
            stagedHistoryCache?.redo()
            stagedHistoryCache?.getCurrentRecord()?.actionType?.let {
                editorContext.getEventCenter().post(EditEventKeys.redoLayerAction(), EditEventActionValue(it))
            }
            return
        }
        if (committedHistory?.canRedo() == true) {
            committedHistory?.redo()
        }
    }

    /**
     * 发送 redraw 事件
     */
    fun sendRedrawEvent() {
        // The same value object, with action "redraw", is posted to the redraw-mode,
        // redraw-refresh and tool-change keys in that order.
        val value = EditEventValue()
        value.action = "redraw"
        editorContext.getEventCenter().post(EditEventKeys.redrawMode(), value)
        editorContext.getEventCenter().post(EditEventKeys.redrawRefresh(), value)
        editorContext.getEventCenter().post(EditEventKeys.toolChange(), value)
    }

    /**
     * 显示原图对比
     */
    fun showCompareImage() {
        // 获取原图路径
        val ctx = EditorContext.getCurrent()
        // The origin path is read from the draft of EditorContext.getCurrent(), while the event is
        // posted through the injected context. When there is no current context or no origin path,
        // nothing is posted.
        val draft = ctx?.getDraft()
        val originImageRef = draft?.getOriginImageRef()?.getOrNull()
        val originPath = originImageRef?.getPath()

        if (originPath.isNullOrBlank()) {
            return
        }

        editorContext.getEventCenter().post(
            EditEventKeys.compare(),
            EditEventCompareValue(
                imagePath = originPath,
                showCompare = "1"
            )
        )
    }

    /**
     * 隐藏原图对比
     */
    fun hideCompare() {
        // No image path is sent when hiding. The string "0" or "1" carries the show flag.
        editorContext.getEventCenter().post(
            EditEventKeys.compare(),
            EditEventCompareValue(
                showCompare = "0"
            )
        )
    }

    /**
     * 发送当前最新提交状态的图片路径
     */
    private fun pushCurrentImageToCenter() {
        // Posts an empty path when there is no committed history or the current reference lookup
        // fails, so the current-image event is always posted.
        val currentRef = committedHistory?.getCurrentImageRef(editorContext.getDraft())?.getOrNull()
        val imagePath = currentRef?.getPath().orEmpty()
        editorContext.getEventCenter().post(
            EditEventKeys.currentImage(),
            EditEventValue(imagePath = imagePath)
        )
    }

    /**
     * 注册EventListeners
     */
    private fun registerEventListeners() {
        // redrawStop is routed to the input handler, and both the image-edited and image-request
        // keys drive the pending-refresh pair.
        editorContext.getEventCenter().register(EditEventKeys.redrawStart(), redrawListener)
        editorContext.getEventCenter().register(EditEventKeys.redrawResult(), resultListener)
        editorContext.getEventCenter().register(EditEventKeys.redrawStop(), inputListener)
        editorContext.getEventCenter().register(EditEventKeys.segmentSuccess(), segmentationDoneListener)
        editorContext.getEventCenter().register(EditEventKeys.segmentFail(), segmentationFailedListener)
        editorContext.getEventCenter().register(EditEventKeys.layerAction(), actionListener)
        editorContext.getEventCenter().register(EditEventKeys.panelState(), panelShownListener)
        editorContext.getEventCenter().register(EditEventKeys.compareTouchDown(), touchCompareListener)
        editorContext.getEventCenter().register(EditEventKeys.compareTouchUp(), touchReleaseListener)
        editorContext.getEventCenter().register(EditEventKeys.imageEdited(), markPendingListener)
        editorContext.getEventCenter().register(EditEventKeys.imageRequest(), refreshListener)
    }

    /**
     * 取消重绘
     */
    fun resetInputState() {
        editorContext.getEventCenter().post(EditEventKeys.redrawCancel(), EditEventValue())
    }

    /**
     * 关闭首次加载标记并取消重绘
     */
    fun disableFirstLoad() {
        firstLoad = false
        editorContext.getEventCenter().post(EditEventKeys.redrawCancel(), EditEventValue())
    }

    /**
     * 清空StagedHistory
     */
    fun clearStagedHistory() {
        stagedHistoryCache = null
    }

    /**
     * 用历史中的当前图片更新画布
     */
    fun updateCanvasImage(history: EditorHistory<EditorHistoryCommitRecord>) {
        // Does nothing without a current editor context. The update is posted only when the
        // reference has a path and needs no render, and only then does it reselect the wand and
        // start preloading neighbours.
        val draft = EditorContext.getCurrent()?.getDraft() ?: return
        val imageRef = history.getCurrentImageRef(draft).getOrNull()
        val newImagePath = imageRef?.getPath()

        // 仅当 imagePath 存在且不需要渲染时才更新
        if (newImagePath != null && imageRef?.needsRender() != true) {
            editorContext.getEventCenter().post(
                EditEventKeys.updateImage(),
                EditEventUpdateValue(
                    imagePath = newImagePath,
                ),
            )

            // 延后重新选中魔棒
            reselectWandItemLater()

            // 预加载相邻的历史图片
            preloadNeighborImages(history)
        }
    }

    /**
     * 查找PanelConfig
     */
    fun findPanelConfig(id: String?): EditorPanelConfig? {
        // Returns null for a null or blank id. With duplicate ids, the first match in panelConfigs
        // wins.
        if (id.isNullOrBlank()) return null
        return panelConfigs.firstOrNull { item -> item.id == id }
    }

    /**
     * 刷新画布状态
     */
    fun refreshCanvasState(history: EditorHistory<EditorHistoryCommitRecord>?, excludeAdjuster: Boolean) {
        // Steps run in this order: set the first-load flag, post a redraw refresh, defer wand
        // reselection, re-sync the tool state, conditionally update the canvas image, recompute
        // the buttons, then mark an image refresh as pending.
        firstLoad = true

        // 发送 redraw 事件
        val value = EditEventValue()
        value.action = "redraw"
        editorContext.getEventCenter().post(
            EditEventKeys.redrawRefresh(),
            value,
        )

        reselectWandItemLater()
        updateEventToolState()
        val imageRef = EditorContext.getCurrent()?.getDraft()?.let { history?.getCurrentImageRef(it)?.getOrNull() }
        val originImageRef = EditorContext.getCurrent()?.getDraft()?.let { history?.getOriginImageRef(it)?.getOrNull() }
        // The canvas is updated only when adjusters are not excluded, a current reference exists,
        // it is not equal to the origin reference, its path is not already loading, and a history
        // was given.
        if (!excludeAdjuster
            && imageRef != null
            && originImageRef != imageRef
            && !EditorImageManager.isLoading(imageRef.getPath())
            && history != null
        ) {
            updateCanvasImage(history)
        }
        undoRedoView?.applyState(canUndoAny(), canRedoAny())
        compareView?.applyState(canUndoCommittedOnly())
        pendingImageRefresh = true
    }

    /**
     * 选中涂鸦工具时同步工具状态
     */
    override fun onItemSelected(itemView: DoodleDrawItemView, position: Int) {
        // The item's list position, not its progress, is passed as strength, through the same
        // 0–100 to 1–10 conversion.
        editorContext.getEventCenter().post(
            EditEventKeys.toolChange(),
            EditEventToolValue(tool = toolNameFor(itemView.getItemType()), strength = toStrengthText(position))
        )
        // Selecting the wand starts the delayed segmenting toast and pushes the current image on
        // the next main-loop pass. It also sets pendingWandToast so the segmentation result is
        // announced once, and clears the pending refresh so that push is not repeated by a refresh
        // request.
        if (itemView.getItemType() == DoodleDrawView.ItemType.WAND) {
            scheduleSegmentingToast()
            mainHandler.post {
                pushCurrentImageToCenter()
            }
            pendingWandToast = true
            pendingImageRefresh = false
            editorContext.getEventCenter().post(EditEventKeys.wandActive())
        } else {
            editorContext.getEventCenter().post(EditEventKeys.wandInactive())
        }
        if (itemView.getItemType() == DoodleDrawView.ItemType.WAND ||
            itemView.getItemType() == DoodleDrawView.ItemType.PAINT
        ) {
            // This registration runs on every wand or paint selection, not once at construction.
            editorContext.getEventCenter().register(EditEventKeys.canvasTouchBegin(), canvasTouchBeginListener)
        }
        if (itemView.getItemType() == DoodleDrawView.ItemType.PAINT) {
            doodleView?.showErase()
        }
        // When the newly selected item is none of wand, paint or erase, the view model treats this
        // as having no drawing tool. It clears the selection, drops the staged history, refreshes
        // the buttons and switches to the "move" tool action.
        if (doodleView?.isWandItemSelected() == false &&
            doodleView?.isPaintItemSelected() == false &&
            doodleView?.isEraseItemSelected() == false
        ) {
            editorContext.getEventCenter().post(EditEventKeys.selectionCleared(), EditEventUpdateValue())
            clearStagedHistory()
            refreshUndoRedoState()
            editorContext.getEventCenter().post(EditEventKeys.toolAction(), EditEventActionValue("move"))
        }
    }

    /**
     * Deselection posts a tool change with default values and always deactivates the wand. The
     * eraser stays visible only while paint is still selected. The same no-drawing-tool reset as
     * in onItemSelected follows.
     */
    override fun onItemUnSelected(itemView: DoodleDrawItemView, position: Int) {
        editorContext.getEventCenter().post(
            EditEventKeys.toolChange(),
            EditEventToolValue()
        )
        editorContext.getEventCenter().post(EditEventKeys.wandInactive())
        if (doodleView?.isPaintItemSelected() != true) {
            doodleView?.hideErase()
        }
        if (doodleView?.isWandItemSelected() == false &&
            doodleView?.isPaintItemSelected() == false &&
            doodleView?.isEraseItemSelected() == false
        ) {
            editorContext.getEventCenter().post(EditEventKeys.selectionCleared(), EditEventUpdateValue())
            clearStagedHistory()
            refreshUndoRedoState()
            editorContext.getEventCenter().post(EditEventKeys.toolAction(), EditEventActionValue("move"))
        }
    }

    /**
     * A null item view is reported as the wand.
     */
    override fun onProgressChanged(view: DoodleDrawItemView?, progress: Int, fromUser: Boolean) {
        editorContext.getEventCenter().post(
            EditEventKeys.toolChange(),
            EditEventToolValue(tool = if (view != null) toolNameFor(view.getItemType()) else "wand", strength = toStrengthText(progress))
        )
    }

    /**
     * 调用接口默认实现。
     */
    override fun onStartTrackingTouch() {
        super.onStartTrackingTouch()
    }

    /**
     * 调用接口默认实现。
     */
    override fun onStopTrackingTouch() {
        super.onStopTrackingTouch()
    }

    // 历史记录变更时更新按钮状态
    override fun onHistoryAddRecord(history: EditorHistory<EditorHistoryLayerRecord<GenerationLayer, String>>) {
        // A new staged record clears the committed history's redo steps, so a committed redo
        // cannot be replayed on top of newer staged edits.
        committedHistory?.clearRedo()
        refreshUndoRedoState()
    }

    override fun onHistoryUndo(
        history: EditorHistory<EditorHistoryLayerRecord<GenerationLayer, String>>,
        undoRecord: EditorHistoryLayerRecord<GenerationLayer, String>,
    ) {
        refreshUndoRedoState()
    }

    override fun onHistoryRedo(history: EditorHistory<EditorHistoryLayerRecord<GenerationLayer, String>>) {
        refreshUndoRedoState()
    }

    /**
     * 涂鸦工具类型对应的工具名
     */
    private fun toolNameFor(type: DoodleDrawView.ItemType): String {
        // Any type other than paint or erase, including the wand, maps to "wand".
        return when (type) {
            DoodleDrawView.ItemType.PAINT -> "pen"
            DoodleDrawView.ItemType.ERASE -> "eraser"
            else -> "wand"
        }
    }

    /**
     * 将 0~100 的进度映射为 1~10 的强度文本
     */
    private fun toStrengthText(progress: Int): String {
        // Out-of-range input is clamped first, then mapped linearly. For example, 0 gives "1.0",
        // 50 gives 1 + 0.5 × 9 = "5.5", and both 100 and 150 give "10.0". The text comes from the
        // float's string form.
        val clamped = progress.coerceIn(0, 100)
        val value = 1f + (clamped / 100f) * 9f
        return "$value"
    }
}
