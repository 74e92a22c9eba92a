/*
 * Holds one editing session's shared state across the canvas view, the request object and the
 * history. The current picture (the view's edit image or resultBitmap) is what every request
 * takes, and currentType decides which request runs. The loading flag and a one-shot save listener
 * mark the start and end of each save. A save starts in handleSaveAction, and its answer returns
 * through onRequestResult, which commits the generation and loads the new picture before
 * completeSave ends the save. Loading a picture needs the container's context, so nothing appears
 * before attachContainer.
 */
package com.brarelor.canvas

import android.content.Context
import android.graphics.Bitmap
import android.graphics.RectF
import android.os.Handler
import android.os.Looper
import android.util.Base64
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import com.brarelor.AIStudioMainConfig
import com.brarelor.BrareLorMainViewController.OnButtonStateActionListener
import com.brarelor.BrareLorMainViewController.OnCanvasReadyActionListener
import com.brarelor.BrareLorMainViewController.OnSaveActionListener
import com.brarelor.canvas.request.CanvasImageRequestListener
import com.brarelor.canvas.request.CanvasRequest
import com.brarelor.canvas.request.CanvasRequestListener
import com.brarelor.canvas.request.CanvasRequestType
import com.brarelor.canvas.utils.CanvasImageUtils
import com.brarelor.canvas.view.draw.state.AICanvasState
import com.brarelor.cms.AEBottomItemData
import com.brarelor.listener.OnSecurityExitActionListener
import com.brarelor.listener.SecurityRequestResultListener
import com.brarelor.stat.BrareLorStatHelper
import com.bririlin.kmp_ai_studio.image_editor.history.v2.EditCommit
import com.bririlin.kmp_ai_studio.image_editor.history.v2.EditHistory
import com.bririlin.kmp_ai_studio.image_editor.history.v2.net.ImageProcessTask
import com.bririlin.kmp_ai_studio.image_editor.net.algorithm.AlgorithmEditResult
import com.bririlin.kmp_ai_studio.image_editor.net.algorithm.Resize
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import org.json.JSONObject
import java.util.concurrent.Executors

/**
 * The image editor's canvas controller: it puts the editor's picture on the canvas view in the
 * panel, runs the selected tool's requests through the algorithm service (CanvasRequest over the
 * editor's history) and applies their results, records each new picture in the history and shows
 * the history's current picture after an undo or redo. A picture cut out with its clip frame (JSON
 * of "base64Img" and the clip and transform rectangles) is decoded off the main thread and put on
 * the canvas through the clip tasks.
 */
class CanvasController(private val config: AIStudioMainConfig, private var history: EditHistory) : CanvasRequestListener {
    /**
     * Main-thread handler. It posts security verdicts and toasts, and the companion's getHandler
     * exposes it to code outside the class; onDestroy drops whatever is still queued on it.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Built over the current history; updateEditHistory closes it and builds a new one, so
     * requests go to the history that is current.
     */
    private var canvasRequest = CanvasRequest(history)
    private var container: ViewGroup? = null
    private var canvasView: LNCanvasView? = null

    private var buttonStateListener: OnButtonStateActionListener? = null
    private var canvasReadyListener: OnCanvasReadyActionListener? = null
    private var historyCommitListener: OnHistoryCommitActionListener? = null
    private var securityExitListener: OnSecurityExitActionListener? = null
    private var saveActionListener: OnSaveActionListener? = null

    /** The clip tasks' picture: the decoded bytes of the last clip content. */
    private var decodedImage: ByteArray? = null
    /**
     * Read into aICanvasState and changed only through setLoading, which also tells the button
     * listener.
     */
    private var loading = false

    var currentType: AIStudioEditType? = AIStudioEditType.AIStudioTypeNull
        private set
    /**
     * The last non-null result from any request type. The erase tools take its maskBase64 as the
     * watermark mask, and the security check takes its taskId.
     */
    var algorithmEditResult: AlgorithmEditResult? = null
        private set
    var failReason: String? = null
        private set
    var finalUrl: String? = null
        private set
    /**
     * Fallback source whenever the history has no current image: at attach, on undo or redo, and
     * in aICanvasState.
     */
    val originUrl: String? = config.routeData.url
    var prompt: String? = null
        private set
    var requestDurationTime: Long? = null
        private set
    var success: Boolean? = null
        private set

    /** The tools whose pictures made the result. */
    val saveGenList = HashSet<AIStudioEditType>()

    /** The picture the canvas shows now (an empty one before the editor's picture is loaded). */
    var resultBitmap: Bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
        /**
         * Written only by showPicture. currentPicture counts a picture as loaded only if it is
         * wider than 1 pixel, so this 1x1 placeholder reads as no picture.
         */
        private set

    /**
     * Built anew on each read, so it reflects the type, loading flag and history image at that
     * moment.
     */
    val aICanvasState: AICanvasState
        get() = AICanvasState(currentType ?: AIStudioEditType.AIStudioTypeNull, loading, history.currentImage() ?: originUrl)

    /** Puts the canvas view in the panel and loads the editor's picture on it. */
    fun attachContainer(container: ViewGroup) {
        // Stored first because loadPicture returns without loading when there is no container
        // context.
        this.container = container
        val view = LNCanvasView(container.context)
        canvasView = view
        container.addView(view, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        // Once the picture arrives, it is shown, sent to the opening content check, and then the
        // ready listener hears the canvas is ready.
        loadPicture(history.currentImage() ?: originUrl) { bitmap ->
            showPicture(bitmap)
            checkOpenedPicture(bitmap)
            canvasReadyListener?.ready()
        }
    }

    /**
     * The view gets the new type even when there is no picture yet; in that case no request
     * starts.
     */
    fun switchMode(item: AEBottomItemData, fromUser: Boolean) {
        val type = editTypeOf(item.id)
        currentType = type
        canvasView?.setEditType(type)
        // A missing picture stops here, after the type is already set, so choosing the tool again
        // once a picture is loaded starts its request.
        val picture = currentPicture() ?: return
        // The tools that work on what the service finds in the picture ask for it as they are chosen.
        when (type) {
            AIStudioEditType.AIStudioTypeMatting -> canvasRequest.requestContourSegmentation(picture, type, this)
            AIStudioEditType.AIStudioTypeEraseWatermark ->
                canvasRequest.requestWaterMask(picture, type, null, this, originUrl ?: "")
            // Any other tool fetches tags only when the user picked it; setDefaultSelectBottomItem
            // passes false and so skips that request.
            AIStudioEditType.AIStudioTypeEliminate -> canvasRequest.requestMainDetect(picture, type, null, this)
            else -> if (fromUser) canvasRequest.requestFetchTag(picture, this, type, null, CanvasRequestType.FetchTagRequest)
        }
    }

    fun setDefaultSelectBottomItem(data: AEBottomItemData?) {
        // A null item changes nothing.
        data?.let { switchMode(it, false) }
    }

    /** Applies the selected tool to the picture ([inputText]: the prompt); the listener hears when its result is in. */
    fun handleSaveAction(inputText: String, listener: OnSaveActionListener) {
        // With no picture, the listener is completed at once and the loading state is never set.
        val picture = currentPicture()
        if (picture == null) {
            listener.onSaveActionCompleted()
            return
        }
        // Kept until completeSave, which calls it once and clears it.
        saveActionListener = listener
        prompt = inputText
        setLoading(true)
        when (currentType) {
            // Sends the brush mask, or null when nothing was drawn (see maskBase64).
            AIStudioEditType.AIStudioTypePartRedraw -> canvasRequest.requestRedraw(picture, maskBase64(picture), inputText, this)
            AIStudioEditType.AIStudioTypeExpand -> {
                // Integer math enlarges the canvas by half. For 1000x667: width 1500, height
                // 2001/2 = 1000, picture size stays 1000x667, centre (750.0, 500.0), angle 0.
                val width = picture.width * 3 / 2
                val height = picture.height * 3 / 2
                canvasRequest.requestExpand(
                    picture, Pair(width, height), Pair(picture.width, picture.height), Pair(width / 2f, height / 2f), 0, this
                )
            }
            // The watermark mask is decoded from the last stored result's maskBase64, and the
            // user's strokes go in as a separate Base64 mask; either one may be null.
            AIStudioEditType.AIStudioTypeEliminate, AIStudioEditType.AIStudioTypeEraseWatermark,
            AIStudioEditType.AIStudioTypeEraseSingle ->
                canvasRequest.requestErase(picture, maskBytes(algorithmEditResult?.maskBase64), maskBase64(picture), this)
            AIStudioEditType.AIStudioTypeSuperResolution, AIStudioEditType.AIStudioTypeHD ->
                canvasRequest.requestResolution(picture, Resize.Resolution.X2, this)
            // No service call here: the cut goes through the clip executor, and the save completes
            // right away, before that decode finishes.
            AIStudioEditType.AIStudioTypeResize, AIStudioEditType.AIStudioTypeRotate -> {
                cutOut(picture)
                completeSave()
            }
            else -> canvasRequest.requestResize(this, CanvasRequestType.ResizeRequest, currentType ?: AIStudioEditType.AIStudioTypeNull)
        }
    }

    override fun onRequestResult(
        requestId: String,
        costTime: Long,
        task: ImageProcessTask?,
        result: AlgorithmEditResult?,
        editType: AIStudioEditType,
        requestType: CanvasRequestType,
    ) {
        // A null result leaves the previous result in place, so a mask fetched earlier stays
        // available to the erase tools.
        if (result != null) {
            algorithmEditResult = result
        }
        when (requestType) {
            // For a null result, success is false and failReason is "no picture". For a successful
            // result with no image URLs, success is true, failReason is null, url is null, and the
            // generation is committed as having no picture.
            CanvasRequestType.ExpandRequest, CanvasRequestType.RedrawRequest, CanvasRequestType.EliminateRequest,
            CanvasRequestType.ResolutionRequest -> {
                requestDurationTime = costTime
                success = result?.isSuccess == true
                failReason = if (success == true) null else result?.msg ?: "no picture"
                val url = result?.imageUrls?.firstOrNull()?.takeIf { success == true }
                // The history is told whether this generation produced a usable picture.
                history.commitGeneration(requestId, url != null)
                if (url != null) {
                    finalUrl = url
                    // Erase requests report AIStudioTypeEliminate here, whichever erase tool
                    // started them.
                    saveGenList.add(editType)
                    loadPicture(url) { showPicture(it) }
                }
                // Runs before the asynchronous picture load finishes, so the save listener is told
                // before the new picture is shown.
                completeSave()
            }
            // Segmentation, detection, watermark and tag answers only store their result above and
            // do not end a save.
            CanvasRequestType.ResizeRequest, CanvasRequestType.Null -> completeSave()
            else -> {}
        }
    }

    /**
     * True for the tools whose request reads the user's brush mask.
     */
    fun isMaskEnable(): Boolean = when (currentType) {
        AIStudioEditType.AIStudioTypePartRedraw, AIStudioEditType.AIStudioTypeEliminate,
        AIStudioEditType.AIStudioTypeEraseSingle, AIStudioEditType.AIStudioTypeEraseWatermark -> true
        else -> false
    }

    /** The content check of the picture to save ([requestCode]: the check's kind); the answer comes on the main thread. */
    fun requestSecurityCheck(requestCode: Int, listener: SecurityRequestResultListener) {
        // May be null; it is passed on as it is.
        val picture = currentPicture()
        canvasRequest.requestSecurityCheck(
            BrareLorStatHelper.sessionId, "", algorithmEditResult?.taskId ?: "", requestCode, picture,
            object : CanvasImageRequestListener {
                override fun onResult(result: String, error: Throwable?) {
                    // The first value is true only when there was no error and the verdict is
                    // non-empty. The second is 0 only for "pass", so "reject" and a failed check's
                    // "" both give 1.
                    handler.post { listener.onResult(error == null && result.isNotEmpty(), if (result == PASS) 0 else 1) }
                }
            })
    }

    fun handleShowToast(type: CanvasRequestType, text: String) {
        // With no container there is no context, and no toast is shown.
        val context = container?.context ?: return
        handler.post { Toast.makeText(context, text, Toast.LENGTH_SHORT).show() }
    }

    fun historyDidAddCommit(history: EditHistory) {
        // Swaps only the history reference; the picture and canvasRequest are left as they are.
        this.history = history
    }

    /**
     * Each history change reloads the history's current picture, or the origin URL if there is
     * none.
     */
    fun historyDidUndo(history: EditHistory, commit: EditCommit?) = showHistoryPicture(history)

    fun historyDidRedo(history: EditHistory, commit: EditCommit?) = showHistoryPicture(history)

    fun historyDidRemoveCommit(history: EditHistory, removedCommit: EditCommit) = showHistoryPicture(history)

    fun updateEditHistory(editHistory: EditHistory) {
        // The old request object is closed before the history and request are replaced; then the
        // new history's picture is shown.
        canvasRequest.close()
        history = editHistory
        canvasRequest = CanvasRequest(editHistory)
        showHistoryPicture(editHistory)
    }

    fun setOnButtonStateListener(listener: OnButtonStateActionListener) {
        buttonStateListener = listener
    }

    fun setCanvasReadyActionListener(listener: OnCanvasReadyActionListener) {
        canvasReadyListener = listener
    }

    fun setHistoryCommitActionListener(listener: OnHistoryCommitActionListener) {
        historyCommitListener = listener
    }

    fun setOnSecurityExitActionListener(listener: OnSecurityExitActionListener) {
        securityExitListener = listener
    }

    fun onDestroy() {
        // Requests are closed and posts removed first, so no queued toast or verdict runs after
        // the view is released.
        canvasRequest.close()
        handler.removeCallbacksAndMessages(null)
        canvasView?.release()
        canvasView = null
    }

    /** Decodes a cut-out picture with its clip frame (JSON) off the main thread and puts it on the canvas. */
    fun loadClip(content: String) {
        // CLIP_EXECUTOR is a single thread shared by every controller, so clips decode one at a
        // time in the order they were submitted.
        CLIP_EXECUTOR.execute(CanvasControllerDecodeTask(this, content))
    }

    /** The cut-out picture becomes the canvas's picture; the history records the cut. */
    fun updateCutBitmap(base64: String, bitmap: Bitmap, extra: HashMap<String, Any>) {
        // The cut's size is added to the extra map before it is committed to the history.
        extra["width"] = bitmap.width
        extra["height"] = bitmap.height
        showPicture(bitmap)
        historyCommitListener?.addEditActionCommit(extra)
    }

    private fun cutOut(picture: Bitmap) {
        val view = canvasView
        // Without a view, the clip frame is the whole picture. For 800x600 that gives clip (0, 0,
        // 800, 600) and transform (0, 0, 800, 600).
        val frame = view?.nativeImageLayerFrame(view.getLayerId()) ?: RectF(0f, 0f, picture.width.toFloat(), picture.height.toFloat())
        val content = JSONObject()
            .put("base64Img", Base64.encodeToString(CanvasImageUtils.readBytes(picture), Base64.NO_WRAP))
            .put("clip_x", frame.left.toDouble()).put("clip_y", frame.top.toDouble())
            .put("clip_w", frame.width().toDouble()).put("clip_h", frame.height().toDouble())
            .put("transform_x", 0.0).put("transform_y", 0.0)
            .put("transform_w", picture.width.toDouble()).put("transform_h", picture.height.toDouble())
        loadClip(content.toString())
    }

    /**
     * The listener is cleared before it is called, so a later completeSave or a re-entrant call
     * cannot complete the same save twice.
     */
    private fun completeSave() {
        setLoading(false)
        saveActionListener?.let {
            saveActionListener = null
            it.onSaveActionCompleted()
        }
    }

    private fun setLoading(value: Boolean) {
        loading = value
        buttonStateListener?.onButtonLoadingState(value)
    }

    /**
     * The canvas view's edit image wins; resultBitmap is used only once a real picture has
     * replaced the 1x1 placeholder.
     */
    private fun currentPicture(): Bitmap? =
        canvasView?.currentEditImage() ?: resultBitmap.takeIf { it.width > 1 }

    /** The canvas's mask over the picture (the tool's brush strokes) as PNG in Base64; null when nothing is drawn. */
    private fun maskBase64(picture: Bitmap): String? {
        val view = canvasView ?: return null
        // Native RGBA data at the picture's size, 4 bytes per pixel; 100x50 gives 20000 bytes,
        // which copyPixelsFromBuffer needs in full.
        val rgba = view.nativeGenerateImageMaskData(view.getLayerId(), picture.width, picture.height) ?: return null
        // An all-zero buffer means nothing was drawn, and it is reported as null rather than as an
        // empty mask.
        if (rgba.none { it != 0.toByte() }) return null
        val mask = Bitmap.createBitmap(picture.width, picture.height, Bitmap.Config.ARGB_8888)
        mask.copyPixelsFromBuffer(java.nio.ByteBuffer.wrap(rgba))
        return Base64.encodeToString(CanvasImageUtils.readBytes(mask), Base64.NO_WRAP)
    }

    private fun maskBytes(base64: String?): ByteArray? = CanvasImageUtils.base64Decode(base64)

    private fun showPicture(bitmap: Bitmap) {
        resultBitmap = bitmap
        canvasView?.let {
            // An empty layer id means the canvas has no image yet, so the first picture is set and
            // later ones replace the edit image.
            if (it.getLayerId().isEmpty()) it.setImage(bitmap) else it.updateEditImage(bitmap, HashMap())
        }
    }

    private fun showHistoryPicture(history: EditHistory) {
        loadPicture(history.currentImage() ?: originUrl) { showPicture(it) }
    }

    /** The editor's picture opened only after it passes the content check; one that fails closes the editor. */
    private fun checkOpenedPicture(bitmap: Bitmap) {
        // Opening checks use audit type 0 and carry no task id.
        canvasRequest.requestSecurityCheck(BrareLorStatHelper.sessionId, "", "", AUDIT_OPEN, bitmap, object : CanvasImageRequestListener {
            override fun onResult(result: String, error: Throwable?) {
                // Only "reject" closes the editor; "pass", an empty verdict and errors all leave
                // it open.
                if (result == REJECT) handler.post { securityExitListener?.onSecurityExit() }
            }
        })
    }

    private fun loadPicture(source: String?, onLoaded: (Bitmap) -> Unit) {
        // With no context or no source, onLoaded never runs, so callers get no picture and no
        // error.
        val context = container?.context ?: return
        if (source.isNullOrEmpty()) return
        // Glide delivers onResourceReady on the main thread, so the callback can touch the view
        // directly.
        Glide.with(context).asBitmap().load(source).into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) = onLoaded(resource)
            override fun onLoadCleared(placeholder: android.graphics.drawable.Drawable?) {}
        })
    }

    companion object {
        private const val PASS = "pass"
        private const val REJECT = "reject"
        private const val AUDIT_OPEN = 0
        private val CLIP_EXECUTOR = Executors.newSingleThreadExecutor()

        /** The tool a bottom item's id selects. */
        @JvmStatic
        fun editTypeOf(id: String): AIStudioEditType = when (id) {
            "redraw" -> AIStudioEditType.AIStudioTypePartRedraw
            "expand" -> AIStudioEditType.AIStudioTypeExpand
            "eliminate" -> AIStudioEditType.AIStudioTypeEliminate
            "hd" -> AIStudioEditType.AIStudioTypeHD
            "matting" -> AIStudioEditType.AIStudioTypeMatting
            "watermark" -> AIStudioEditType.AIStudioTypeEraseWatermark
            "clip" -> AIStudioEditType.AIStudioTypeResize
            else -> AIStudioEditType.values().firstOrNull { it.name == id } ?: AIStudioEditType.AIStudioTypeNull
        }

        @JvmStatic
        fun getHandler(controller: CanvasController): Handler = controller.handler

        /**
         * Falls back to the application context while no container is attached.
         */
        @JvmStatic
        fun getContext(controller: CanvasController): Context =
            controller.container?.context ?: com.ucweb.common.util.ContextManager.getApplicationContext()

        @JvmStatic
        fun getDecodedImage(controller: CanvasController): ByteArray? = controller.decodedImage

        @JvmStatic
        fun setDecodedImage(controller: CanvasController, image: ByteArray?) {
            controller.decodedImage = image
        }

        /** Sets the canvas's clip frame from the clip content's rectangles (those that were read). */
        @JvmStatic
        fun applyClip(controller: CanvasController, bitmap: Bitmap, clipMap: HashMap<*, *>) {
            // Only Float entries are read; a missing entry or a value of another type gives the
            // default (0 for positions, the bitmap's size for width and height).
            fun value(key: String, default: Float) = (clipMap[key] as? Float) ?: default
            val view = controller.canvasView ?: return
            // The width and height become right and bottom edges: clip_x 10 with clip_w 200 gives
            // left 10 and right 210.
            val clip = RectF(value("clip_x", 0f), value("clip_y", 0f), 0f, 0f).apply {
                right = left + value("clip_w", bitmap.width.toFloat())
                bottom = top + value("clip_h", bitmap.height.toFloat())
            }
            val transform = RectF(value("transform_x", 0f), value("transform_y", 0f), 0f, 0f).apply {
                right = left + value("transform_w", bitmap.width.toFloat())
                bottom = top + value("transform_h", bitmap.height.toFloat())
            }
            // Without a layer on the canvas, the frame is not set.
            if (view.getLayerId().isNotEmpty()) view.nativeUpdateClipFrame(view.getLayerId(), clip, transform)
        }

        /** The cut is in: the tool's button stops loading and the panel hears the cut as a finished action. */
        @JvmStatic
        fun notifyCutBitmapUpdated(controller: CanvasController) {
            // Ends the loading state a second time, after the decode; the save itself already
            // completed in handleSaveAction.
            controller.setLoading(false)
            controller.canvasView?.invalidate()
        }
    }
}
