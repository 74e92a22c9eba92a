package com.brarelor.canvas

import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import android.util.Log
import android.view.TextureView
import com.brarelor.canvas.thread.EditorScope
import com.brarelor.initializer.BrareLorInitializer
import com.brarelor.utils.b
import com.bririlin.kmp_ai_studio.image_editor.context.EditorContext
import com.bririlin.kmp_ai_studio.image_editor_v2.draft.handle.Draft
import com.uc.util.base.thread.ThreadManager
import java.util.HashMap
import java.util.concurrent.ExecutorService
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

open class LNCanvasView(context: Context) : TextureView(context), TextureView.SurfaceTextureListener,
    LNCanvasNativeCallback {

    companion object {
        /**
         * Kept in the companion, so one flag gates every LNCanvasView instance at once; when
         * false, most entry points return an empty or null result without calling native code.
         */
        private var enableCall: Boolean = true
    }
    private var currentImage: Bitmap? = null
    private var setupImage: Bitmap? = null
    private var canvasSize: Pair<Int, Int> = Pair(0, 0)

    /**
     * Reading edit_type or layer_id before they are assigned throws
     * UninitializedPropertyAccessException, even on paths guarded by enableCall.
     */
    private lateinit var edit_type: AIStudioEditType
    private lateinit var layer_id: String
    private var enablePanningOneFinger = false
    private var enablePanningTwoFinger = false
    private var enableViewScale = true
    private var enableMosaicCanvas = false
    private var isDirtyCanvas = false

    private var initializer: BrareLorInitializer? = null
    internal lateinit var mainHandler: Handler
    internal lateinit var nativeWrapper: LNCanvasNativeHelper

    private lateinit var maskLock: Any
    private lateinit var canvasLifecycleListeners: MutableList<LNCanvasViewLifecycleObVersive>
    private lateinit var imageProcessExecutor: ExecutorService

    /*
    生成蒙版以及笔刷数据
     */
    suspend fun generateImageBitmap(): Bitmap? {
        // When enableCall is false, the continuation gets null at once and no thread hop happens.
        return suspendCancellableCoroutine { continuation ->
            if (!enableCall) {
                b(continuation, null)
                return@suspendCancellableCoroutine
            }
            // Native generation runs on ThreadManager pool 2, then reading the bitmap out of the
            // result is handed to imageProcessExecutor.
            ThreadManager.post(2) {
                val result = nativeGenerateImage(layer_id)
                imageProcessExecutor.execute(generateImageBitmapTask(result, continuation))
            }
        }
    }

    private fun generateImageBitmapTask(
        result: HashMap<String, Any>,
        continuation: CancellableContinuation<Bitmap?>
    ) = Runnable {
        // A missing "renderBitmap" key or a value of another type yields null.
        val renderBitmap = result["renderBitmap"] as? Bitmap

        b(continuation, renderBitmap)
    }

    /**
     * 文生图请求
     */
    @Deprecated("没人用")
    fun generateImageRequest(
        listener: GenerateImageListener,
        isTextPanelClick: Boolean,
        editorContext: EditorContext?
    ) {
        if (!enableCall) {
            generateImageRequestError(listener)
            return
        }
        ThreadManager.post(2) {
            generateImageRequestLambda46(
                isTextPanelClick,
                editorContext,
                this,
                listener
            )
        }
    }

    /**
     * 文生图请求草稿回调生图
     */
    fun generateImageRequestInDraft(
        isTextPanelClick: Boolean,
        editorContext: EditorContext?,
        draftImgKey: String,
        draft: Draft,
        listener: (imagePath: String) -> Unit
    ) {
        val startTime = System.currentTimeMillis()
        "   DraftKey: $draftImgKey"
        "   Time: $startTime"
        if (!enableCall) {
            // Even the disabled path calls the listener asynchronously on the main thread, never
            // inline.
            mainHandler.post { generateImageRequestInDraftLambda48(listener) }
            return
        }
        val requestTime = System.currentTimeMillis()
        ThreadManager.post(2) {
            generateImageRequestInDraftLambda55(
                requestTime,
                isTextPanelClick,
                editorContext,
                this,
                draft,
                draftImgKey,
                listener,
                startTime
            )
        }
    }

    private suspend fun asyncGenerateCanvasRequestItemLaunch(
        listener: GenearteRequestItemListener
    ) {
        val result = generateCanvasRequestItem()

        // Built on Dispatchers.IO, but the listener is called on the main thread.
        mainHandler.post {
            listener.done(result)
        }
    }

    fun AsyncGenerateCanvasRequestItem(listener: GenearteRequestItemListener) {
        EditorScope.scope.launch {
            asyncGenerateCanvasRequestItemLaunch(listener)
        }
    }

    /**
     * 最终合图请求数据
     */
    suspend fun generateCanvasRequestItem(): AIStudioRequestItem {
        // Each known edit type returns here. Resize, SuperResolution, EditPanel and End carry only
        // the type. An unknown type is logged and still returns an item with its type.
        return withContext(Dispatchers.IO) {
            if (!enableCall) {
                return@withContext AIStudioRequestItem()
            }
            if (this@LNCanvasView.edit_type == AIStudioEditType.AIStudioTypePartRedraw) {
                return@withContext generatePartRedrawRequest()
            }

            if (this@LNCanvasView.edit_type == AIStudioEditType.AIStudioTypeExpand) {
                return@withContext generateExpandRequest()
            }

            if (this@LNCanvasView.edit_type == AIStudioEditType.AIStudioTypeEliminate) {
                return@withContext generateEliminateRequest()
            }
            if (this@LNCanvasView.edit_type == AIStudioEditType.AIStudioTypeMatting) {
                return@withContext generateMattingRequest()
            }

            if (this@LNCanvasView.edit_type === AIStudioEditType.AIStudioTypeResize ||
                this@LNCanvasView.edit_type === AIStudioEditType.AIStudioTypeSuperResolution
            ) {
                return@withContext AIStudioRequestItem(edit_type)
            }

            if (this@LNCanvasView.edit_type === AIStudioEditType.AIStudioTypeEditPanel ||
                this@LNCanvasView.edit_type === AIStudioEditType.AIStudioTypeEnd
            ) {
                return@withContext AIStudioRequestItem(edit_type)
            }

            Log.w("LNCanvasView", "未知的generateCanvasRequestItem: $edit_type")
            return@withContext AIStudioRequestItem(edit_type)
        }
    }

    fun generateResizeRequest(listener: GenerateResizeListener): AIStudioRequestItem {
        if (!enableCall) {
            return AIStudioRequestItem()
        }
        // The returned item is always empty; the real resize data reaches the listener later from
        // the main handler.
        mainHandler.post { generateResizeRequestLambda33(this, listener) }
        return AIStudioRequestItem()
    }

    fun TestAnimatedLayer() {
        nativeTestAnimatedLayer(layer_id)
    }

    fun getLayerId(): String {
        return layer_id
    }

    fun getCanvasSize(): Pair<Int, Int> {
        return canvasSize
    }

    fun getEnableMosaicCanvas(): Boolean {
        return enableMosaicCanvas
    }

    fun getEnableOneFingerPanning(): Boolean {
        return enablePanningOneFinger
    }

    fun getEnableTwoFingerPanning(): Boolean {
        return enablePanningTwoFinger
    }

    fun getEnableViewScale(): Boolean {
        return enableViewScale
    }

    fun getInitializer(): BrareLorInitializer? {
        return initializer
    }

    fun getNativeApi(): LNCanvasNativeHelper {
        return nativeWrapper
    }

    /**
     * Returns the same object as getNativeApi.
     */
    fun getNativeWrapper(): LNCanvasNativeHelper {
        return nativeWrapper
    }

    fun getSetupImage(): Bitmap? {
        return setupImage
    }

    fun addLifecycleObserver(observer: LNCanvasViewLifecycleObVersive) {
        canvasLifecycleListeners.add(observer)
    }

    /**
     * 数据更新，updateUI
     */
    fun canvasToolConfigDidUpdate(config: AICanvasToolConfig) {
        if (!enableCall) return
        updateWithConfig(config)
    }

    /**
     * 当前图片是否真的含有透明像素
     */
    fun checkImageHasActualTransparency(): Boolean {
        val image = currentImage ?: return false
        // A bitmap without an alpha channel cannot hold translucent pixels, so the scan is
        // skipped.
        if (!image.hasAlpha()) {
            return false
        }
        val width = image.width
        val height = image.height
        if (width > 0 && height > 0) {
            val startTime = System.currentTimeMillis()
            // 行列各按约 1/100 的步长抽样
            val rowStep = Math.max(1, height / 100)
            val colStep = Math.max(1, width / 100)
            // One row buffer is reused for every sampled row.
            val rowPixels = IntArray(width)
            for (y in 0 until height step rowStep) {
                image.getPixels(rowPixels, 0, width, 0, y, width, 1)
                for (x in 0 until width step colStep) {
                    // Alpha sits in the top byte of the ARGB int; ushr keeps the sign bit from
                    // spreading.
                    val alpha = rowPixels[x] ushr 24 and 0xff
                    if (alpha < 255) {
                        val elapsed = System.currentTimeMillis() - startTime
                        "🔍 [ALPHA CHECK] 发现透明像素 at ($x, $y), alpha=$alpha, 检测耗时: ${elapsed}ms"
                        return true
                    }
                }
            }
            val elapsed = System.currentTimeMillis() - startTime
            "🔍 [ALPHA CHECK] 未发现透明像素，大小: ${width}x$height, 步长: row=$rowStep col=$colStep, 检测耗时: ${elapsed}ms"
        }
        return false
    }

    /**
     * 清除所有图层
     */
    fun clearAllMask() {
        // Holding maskLock makes the hides and both native clears one unit against other holders
        // of the lock. This does not check enableCall.
        synchronized(maskLock) {
            showSegmentDotLine(false, false)
            hideHumanMask(false)
            hideWaterMask(false)
            hideHandWritingMask(false)
            nativeClearAllMasks()
            nativeClearAllBrushLayers()
        }
    }

    fun clearSegmentDotLineMask() {
        if (!enableCall) return
        nativeAddDashedMask(null, layer_id)
    }

    /**
     * 是否可提交：扩图、改尺寸、超分始终可提交，其他类型取决于画布是否有改动
     *
     * @return
     */
    fun commitEnable(): Boolean {
        if (!enableCall) {
            return false
        }
        // Expand, Resize and SuperResolution can always be committed; other types depend on
        // isDirtyCanvas.
        if (edit_type == AIStudioEditType.AIStudioTypeExpand ||
            edit_type == AIStudioEditType.AIStudioTypeResize ||
            edit_type == AIStudioEditType.AIStudioTypeSuperResolution) {
            return true
        }
        return isDirtyCanvas
    }

    /**
     * 比对
     *
     * @param type
     * @param image
     */
    fun compareImage(type: Int, image: Bitmap) {

        // Types 1 and 2 show the given image, 0 reverts. Any other value does nothing and does not
        // redraw.
        if (type == 2) {
            showLastImage(image, type)

            draw()
            return
        }

        if (type == 1) {
            showLastImage(image, type)

            draw()
            return
        }

        if (type == 0) {
            revertImage(type)

            draw()
            return
        }
    }

    /**
     * 当前图片
     *
     * @return
     */
    fun currentEditImage(): Bitmap? {
        if (!enableCall) {
            return null
        }

        return currentImage
    }

    fun currentImageHasAlpha(): Boolean {
        val image = currentImage ?: return false
        return image.hasAlpha()
    }
}
