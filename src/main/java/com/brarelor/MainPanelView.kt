/*
 * Hosts the image-editing canvas as an Android view and forwards nearly every call to a
 * CanvasController it creates. initView must run first: it stores the config, builds the
 * controller from that config and an edit history, and attaches this view as the controller's
 * container. Before that, any method that touches the controller or config throws
 * UninitializedPropertyAccessException. Result getters, history callbacks, listener setters and
 * mode switching all pass straight through. The controller owns the canvas state and results, so
 * this class keeps almost none of its own.
 */
package com.brarelor

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.widget.FrameLayout

import com.brarelor.BrareLorMainViewController.OnButtonStateActionListener
import com.brarelor.BrareLorMainViewController.OnCanvasReadyActionListener
import com.brarelor.BrareLorMainViewController.OnSaveActionListener
import com.brarelor.canvas.AIStudioEditType
import com.brarelor.canvas.CanvasController
import com.brarelor.canvas.OnHistoryCommitActionListener
import com.brarelor.canvas.request.CanvasRequestType
import com.brarelor.canvas.view.draw.state.AICanvasState
import com.brarelor.cms.AEBottomItemData
import com.brarelor.history.CanvasState
import com.brarelor.listener.OnSecurityExitActionListener
import com.brarelor.listener.SecurityRequestResultListener
import com.bririlin.kmp.base.crash.Should
import com.bririlin.kmp.base.crash.WpkCrash
import com.bririlin.kmp_ai_studio.image_editor.history.v2.EditCommit
import com.bririlin.kmp_ai_studio.image_editor.history.v2.EditHistory
import com.bririlin.kmp_ai_studio.image_editor.net.algorithm.Algorithm
import com.bririlin.kmp_ai_studio.image_editor.net.algorithm.AlgorithmEditResult

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.plus

/**
 * JvmOverloads generates the one-, two- and three-argument constructors, so the view can be built
 * in code or inflated from XML with default style zero.
 */
class MainPanelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr) {
    // Main scope whose uncaught exceptions are reported as crashes

    val scope: CoroutineScope by lazy {
        // MainScope supplies a SupervisorJob on Dispatchers.Main, so one failed child does not
        // cancel its siblings; plus merges the handler into that context, and lazy builds the
        // scope on first access.
        MainScope() + CoroutineExceptionHandler { _, t ->
            WpkCrash.uploadCrashStack(t)
            // Runs after the stack is uploaded, receiving both the message and the throwable.
            Should.fail(t.message, t)
        }
    }
    /**
     * Assigned only in initView, which also sets config.
     */
    private lateinit var canvasController: CanvasController

    private lateinit var config: AIStudioMainConfig
    private var currentHistory: EditHistory? = null

    fun currentState(): CanvasState {
        // Reads config, so it also needs initView first. Both a null and an empty url map to
        // Empty; a url such as "a.png" yields Content("a.png", "").
        return if (config.routeData.url.isNullOrEmpty()) CanvasState.Empty else CanvasState.Content(
            config.routeData.url, ""
        )
    }

    // 获取结果
    fun generateResult(): AlgorithmEditResult? {
        return canvasController.algorithmEditResult
    }

    fun getEditType(): AIStudioEditType? {
        return canvasController.currentType
    }

    fun getFailReason(): String? {
        return canvasController.failReason
    }

    fun getFinalUrl(): String? {
        return canvasController.finalUrl
    }

    fun getGenList(): HashSet<AIStudioEditType> {
        return canvasController.saveGenList
    }

    fun getOriginUrl(): String? {
        return canvasController.originUrl
    }

    fun getPrompt(): String? {
        return canvasController.prompt
    }

    fun getRequestDurationTime(): Long? {
        return canvasController.requestDurationTime
    }

    fun getResultBitmap(): Bitmap {
        return canvasController.resultBitmap
    }

    fun getSuccess(): Boolean? {
        return canvasController.success
    }

    /**
     * The input text and listener go to the controller unchanged; the save outcome reaches the
     * caller only through the listener.
     */
    fun handleSaveAction(
        inputText: String, onSaveActionListener: OnSaveActionListener,
    ) {
        canvasController.handleSaveAction(inputText, onSaveActionListener)
    }

    /**
     * The four history callbacks pass the history and any commit through as given; undo and redo
     * accept a null commit.
     */
    fun historyDidAddCommit(history: EditHistory) {
        canvasController.historyDidAddCommit(history)
    }

    fun historyDidRedo(history: EditHistory, commit: EditCommit?) {
        canvasController.historyDidRedo(history, commit)
    }

    fun historyDidRemoveCommit(history: EditHistory, removedCommit: EditCommit) {
        canvasController.historyDidRemoveCommit(history, removedCommit)
    }

    fun historyDidUndo(history: EditHistory, commit: EditCommit?) {
        canvasController.historyDidUndo(history, commit)
    }

    fun initHistory(editHistory: EditHistory) {
        this.currentHistory = editHistory
    }

    /**
     * Order matters: the controller is built from the config just stored and the given history,
     * and only then does it receive this view as its container.
     */
    fun initView(config: AIStudioMainConfig, history: EditHistory) {
        this.config = config
        this.canvasController = CanvasController(config, history)
        this.canvasController.attachContainer(this)
    }

    // 判断是否启用了Mask操作
    fun isMaskEnable(): Boolean {
        return canvasController.isMaskEnable()
    }

    fun onDestroy() {
        canvasController.onDestroy()
    }

    fun pullCanvasState(): AICanvasState {
        // Returns the controller's current canvas state object rather than building a new one.
        return canvasController.aICanvasState
    }

    fun requestSecurityCheck(requestCode: Int, listener: SecurityRequestResultListener) {
        canvasController.requestSecurityCheck(requestCode, listener)
    }

    fun setCanvasReadyActionListener(onCanvasReadyActionListener: OnCanvasReadyActionListener) {
        canvasController.setCanvasReadyActionListener(onCanvasReadyActionListener)
    }

    /**
     * 设置后默认选中该Item
     */
    fun setDefaultSelectBottomItem(data: AEBottomItemData?) {
        canvasController.setDefaultSelectBottomItem(data)
    }

    fun setHistoryCommitActionListener(listener: OnHistoryCommitActionListener) {
        canvasController.setHistoryCommitActionListener(listener)
    }

    fun setOnButtonStateListener(listener: OnButtonStateActionListener) {
        canvasController.setOnButtonStateListener(listener)
    }

    fun setOnSecurityExitActionListener(listener: OnSecurityExitActionListener) {
        canvasController.setOnSecurityExitActionListener(listener)
    }

    fun showLoadingToast(text: String) {
        // Passes CanvasRequestType.Null as the request type, so the toast is not linked to any
        // specific canvas request.
        canvasController.handleShowToast(CanvasRequestType.Null, text)
    }

    fun switchMode(item: AEBottomItemData) {
        // The second argument is always true here, so callers cannot choose the other value of
        // that flag.
        canvasController.switchMode(item, true)
    }

    fun updateEditHistory(editHistory: EditHistory) {
        canvasController.updateEditHistory(editHistory)
    }

    fun generateCommit(): Algorithm<*>? {
        return null
    }
}
