package com.brarelor.canvas

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.SurfaceTexture
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Base64
import android.util.Log
import android.util.Size
import android.view.MotionEvent
import android.view.Surface
import android.view.TextureView
import android.view.ViewGroup
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alrivik.services.cms.CMSServiceUtil
import com.brarelor.canvas.gesture.ReboundAnimator
import com.brarelor.canvas.image.EditorImageManager
import com.brarelor.canvas.memory.EditorMemoryLogger
import com.brarelor.canvas.sticker.LNStickerManager
import com.brarelor.canvas.thread.EditorScope
import com.brarelor.initializer.BrareLorInitializer
import com.brarelor.panel.entry.EntryPanel
import com.brarelor.trace.EditorTracer
import com.brarelor.trace.ImageImportTrace
import com.brarelor.utils.completeContinuation
import com.bririlin.kmp_ai_studio.image_editor.context.EditEventKeys
import com.bririlin.kmp_ai_studio.image_editor.context.EditEventValue
import com.bririlin.kmp_ai_studio.image_editor.context.EditorContext
import com.bririlin.kmp_ai_studio.image_editor_v2.draft.handle.Draft
import com.seltarel.utils.kotlinext.dpToPx as a
import com.uc.util.base.thread.ThreadManager
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import kotlin.math.min
import kotlin.math.roundToInt
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.TimeoutCancellationException

/**
 * Besides being a TextureView, the class is its own SurfaceTextureListener and receives native
 * callbacks through the LNCanvasNativeCallback overrides; subclasses can replace nativeDraw and
 * the onView* gesture hooks, each of which otherwise forwards straight to the native helper.
 */
open class LNCanvasView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TextureView(context, attrs, defStyleAttr), TextureView.SurfaceTextureListener,
    LNCanvasNativeCallback {
    /**
     * Log tag used by the detach and image-update error logs; it is a protected var so a subclass
     * can change it, while most other logs here use the literal "LNCanvasView".
     */
    protected var TAG: String = "LNCanvasView"

    /**
     * Display density captured once in init; setContainerSize multiplies by it to get pixel sizes
     * and updateCanvasSize passes it to smartRender, whereas most other render calls read
     * getDensity() afresh.
     */
    private var density = 1f;
    /**
     * Canvas size in pixels as (width, height), set by updateCanvasSize,
     * updateCanvasSizeWithoutRender or, for an expand, from the container's pixel size. Until one
     * of them runs it is (0, 0), and calcCenterImageLayerFrame then computes a scale of 0 and an
     * empty frame.
     */
    private var canvasSize = Pair(0, 0)
    /**
     * Container size as passed to setContainerSize, or the view's own width and height when
     * setupCanvas runs; the rebound animator, the resize aspect ratio and the expand fit ratio all
     * read these.
     */
    private var containerWidth = 0
    private var containerHeight = 0
    /**
     * Container size times density, truncated: 360 x 640 at density 3 gives 1080 x 1920. Both stay
     * 0 until setContainerSize runs, and updateCanvasSizeAndCenterFrame does nothing while either
     * is 0.
     */
    private var containerPixelWidth = 0
    private var containerPixelHeight = 0
    /**
     * Bitmap the main layer was last built from. Null means no image: frame calculations then
     * return an empty Rect, request builders use size 0, and the re-renders in onAttachedToWindow
     * and onWindowVisibilityChanged are skipped.
     */
    private var currentImage: Bitmap? = null

    /**
     * Whether the brush has left strokes on the canvas, as last reported by the native
     * kotlinOnMaskBrushUpdated callback; toolModeChange and setImage reset it. commitEnable
     * returns it for most edit types, and generatePartRedrawRequest sends an empty mask while it
     * is false.
     */
    private var isDirtyCanvas = false

    /**
     * Gate for the view's lifetime: true from init, set false by release and onDetachedFromWindow
     * and never set true again, so a released or detached instance ignores nearly every public
     * call.
     */
    private var enableCall = false

    /**
     * Main-thread handler that native callbacks, draws and listener results are posted to; release
     * and onDetachedFromWindow remove every pending message, so posted work that has not yet run
     * is dropped.
     */
    internal val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Surface wrapping the SurfaceTexture from onSurfaceTextureAvailable; release() releases it
     * and clears the field.
     */
    private var surface: Surface? = null
    /**
     * Current edit type; it selects the frame calculation, the branch in updateWithConfig, the
     * request builder in generateCanvasRequestItem and the clip setting in setEditType.
     */
    private var edit_type: AIStudioEditType = AIStudioEditType.AIStudioTypePartRedraw
    /**
     * Id the native side returned for the main image layer; empty means none has been added yet.
     * Every layer-specific native call targets it, and setImage refuses a new bitmap while it is
     * non-empty.
     */
    private var layer_id: String = ""
    private var initializer: BrareLorInitializer? = null
    /**
     * Callback for surface availability and canvas touch events. onSurfaceTextureAvailable hands
     * it the surface and then sets it to null, so the long-press, click, touch-begin and
     * human-mask notifications reach a callback only if one is set again after that.
     */
    private var surfaceTextureCallback: SurfaceTextureCallback? = null
    /**
     * When true, a two-finger pinch scales this view's own transform through the three-argument
     * handleScale, separately from any native zoom.
     */
    private var enableViewScale = false
    /**
     * When true, a single-finger drag translates this view's own transform; when false it is sent
     * to the native pan handler, which in turn acts only if enablePanningCanvas is set.
     */
    private var enablePanningOneFinger = false
    /**
     * When true, a two-finger drag translates this view's own transform; when false, two-finger
     * drags are ignored.
     */
    private var enablePanningTwoFinger = false
    /**
     * Gate for onViewPanned: native pan calls are made only while it is true.
     */
    private var enablePanningCanvas = false
    /**
     * When true, a two-finger pinch is sent to the native canvas through onViewPinch,
     * independently of enableViewScale, so both can apply to the same gesture.
     */
    private var enableCanvasScale = false
    private var enableRotate = false
    /**
     * In mosaic mode single-finger drags are neither panned natively nor moved in the view;
     * initWithMode sets it for the MOSAIC type and setToolConfig from supportMosaic.
     */
    private var enableMosaicCanvas = false
    /**
     * 0 while the main layer is shown; otherwise the type (1 or 2) passed to showLastImage while a
     * comparison layer is shown. showLastImage acts only at 0, and revertImage only when the value
     * is not 0.
     */
    private var mCompareType = 0// 上一张类型 0，下一张类型 1
    /**
     * Single native helper for this view; every native call goes through it, and getNativeApi,
     * getNativeWrapper and sharedCanvasNativeHelper all return this same instance.
     */
    @JvmField
    protected val nativeWrapper = LNCanvasNativeHelper()

    /**
     * Mask kinds reported as visible by kotlinOnHumanMaskState; it is a set, so repeated "shown"
     * reports add "human" only once.
     */
    private var previousMaskTypes: MutableSet<String> = mutableSetOf()
    /**
     * Masks cached by bitmap content hash; resetMaskHash, release and onDetachedFromWindow empty
     * it.
     */
    private val mMaskCache = LNCanvasCache();//触摸mask的缓存

    /**
     * These preview flags record which masks are meant to be visible, so that when new data of
     * that kind arrives (segment, watermark, hand-writing, dotted line) the mask is shown again
     * without an extra draw.
     */
    protected var isShowHumanMask = false //是否高亮mask，一开始是false

    /**
     * Set in updateEditImage and updateEditImageWithoutDraw for Expand when the new bitmap differs
     * from mOriginImage by isBitmapsEqual. While true, setImage ignores new bitmaps and
     * scaleImageFrameForExpand skips its shrink unless forced; initWithMode clears it when the
     * mode changes.
     */
    var mIsImageExpanded = false
    protected var isShowHandWriteMask = false //是否展示手绘涂抹mask
    protected var isShowWaterMask = false //是否展示去水印mask
    protected var isShowSegmentDotLine = false //是否展示主体分割的虚线框
    /**
     * Target aspect ratio (width / height). In Expand it is the chosen ratio and is compared with
     * the image's own ratio to decide on the 0.75 shrink; resize and rotate set it to the
     * container ratio, and the other modes set it to the image ratio.
     */
    private var aspectRatio = 1f
    private var tool_config = AICanvasToolConfig()
    /**
     * Bitmap given to setupImageLayer, kept as the reference that expand results are compared
     * against in isBitmapsEqual.
     */
    private var mOriginImage: Bitmap? = null
    /**
     * Id of the comparison layer, hidden or shown; addLastImageLayer deletes the previous one
     * before creating another.
     */
    private var mLastLayerId: String = ""
    /**
     * Last frame computed for the main layer, in canvas pixels; calcImageLayerFrame overwrites it
     * as a side effect.
     */
    protected var image_frame = Rect()
    /**
     * Monitor for mask updates that can arrive from different threads (segment, dotted line,
     * clear-all and detach); synchronized blocks on it are reentrant, so clearAllMask can run
     * while detach already holds it.
     */
    private val maskLock = Any()
    /**
     * Read once at construction. When the setting is 1 (also the default), nativeShowMask,
     * nativeHideMask and nativeUpdateMask launch their native call in EditorScope.scope instead of
     * making it inline.
     */
    private val enableUpdateMaskAsync: Boolean =
        CMSServiceUtil.getInt("cms_brarelor_mask_async", 1) == 1
    /**
     * Most recent source image from setImage, setupCanvas or updateEditImage; getSetupImage
     * exposes it.
     */
    private var setupImage: Bitmap? = null
    /**
     * Target size of an expand. calcExpandSize sets both values to the image size times its fit
     * ratio in the container, and updateExpandConfig overwrites them from toolExtra in the form "W
     * × H".
     */
    private var expandSizeWidth = 0f
    private var expandSizeHeight = 0f

    /** 反弹动画，统一由反弹动画器管理 */
    private val reboundAnimator = ReboundAnimator(
        containerWidth = { reboundAnimatorWidth() },
        containerHeight = { reboundAnimatorHeight() },
        onReboundStart = { nativeInteract(1) },
        onReboundEnd = {
            clearRenderMatrix()
            nativeInteract(0)
            nativeUpdateMatrix()
        },
    )

    /** 图像处理线程池，图像处理异步返回结果，防止阻塞主线程 */
    private val imageProcessExecutor = Executors.newSingleThreadExecutor { r ->
        Thread(r, "AIEdit_ImageProcess").also { t ->
            t.priority = Thread.NORM_PRIORITY - 1
        }
    }

    /**
     * Observers told onSetupFinish at the end of setupCanvas; duplicates are kept, and release
     * empties the list.
     */
    private val canvasLifecycleListeners = mutableListOf<LNCanvasViewLifecycleObVersive>()

    /**
     * Times of the last light and heavy cleanups in smartMemoryCleanup; a heavy cleanup updates
     * both.
     */
    private var lastLightCleanupTime = 0L

    private var lastHeavyCleanupTime = 0L

    /**
     * Minimum gaps, in milliseconds, between non-forced light and heavy cleanups. Example: after a
     * light cleanup at t = 1000, a non-forced call at 1400 returns (400 <= 500) and one at 1501
     * runs.
     */
    private val LIGHT_CLEANUP_INTERVAL = 500L

    private val HEAVY_CLEANUP_INTERVAL = 3000L

    /**
     * Companion state is shared by every instance of the view: the library flag, the usage lists
     * and the throttle stamp.
     */
    companion object {
        /**
         * Result of loadLibrary, shared by all views; densityToInt does nothing until it is true.
         */
        private var isLibraryLoaded = false

        /**
         * Tool ids ("wand", "eraser", "pen") recorded on the main thread each time
         * updatePartRedraw selects that tool; initWithMode clears the list through a posted task,
         * and addStat and removeStat edit it directly.
         */
        private var statList = ArrayList<String>()
        /**
         * After updateExpandConfig's posted task runs, it holds exactly one entry: "w:h" for a
         * "w_h" config, otherwise the raw toolConfig string.
         */
        private var expandStatList = ArrayList<String>()

        private const val EXPAND_RESIZE_TAG = "ExpandResize"

        // 限流：最小调用间隔（毫秒）
        private const val ASYNC_THROTTLE_MS = 100L

        // 限流：上次调用时间
        @Volatile
        var lastAsyncBitmapTime = 0L

        /**
         * Hook checked before many methods: when InstrumentAPI.support reports the given key for
         * it, the arguments are passed to its dispatch and the method's own body is skipped.
         */
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null


        /**
         * Sends the confirm-clip event, then reads the clipped image through handleClipV2.
         * handleClipV2 catches its own exceptions, so this catch mostly sees a failing confirm
         * event; the listener is then told null with an empty map, on the main thread.
         */
        private fun runGenerateResize(view: LNCanvasView, listener: GenerateResizeListener?) {
            if (InstrumentAPI.support(`$surgeonFlag`, "236")) {
                `$surgeonFlag`!!.`surgeon$dispatch`("236", view, listener)
            } else {
                try {
                    // 发送确认裁剪事件
                    view.nativeSendConfirmClipEvent()
                    view.handleClipV2(listener)
                } catch (e: Exception) {
                    android.util.Log.e("LNCanvasView", "generateResizeRequest 执行失败: ${e.message}")
                    // Posted so the failure callback runs on the main thread, like the failure
                    // paths inside handleClipV2.
                    view.mainHandler.post(Runnable {
                        if (InstrumentAPI.support(`$surgeonFlag`, "235")) {
                            `$surgeonFlag`!!.`surgeon$dispatch`("235", listener)
                        } else {
                            // 即使出错也要通知监听器
                            listener?.onUpdateBitmap(null, HashMap())
                        }
                    })
                }
            }
        }


        private fun imageProcessThread(runnable: Runnable): Thread {
            if (InstrumentAPI.support(`$surgeonFlag`, "216")) {
                return `$surgeonFlag`!!.`surgeon$dispatch`("216", runnable) as Thread
            } else {
                return Thread(runnable).apply {
                    name = "LNImgProThr"
                    priority = Thread.NORM_PRIORITY
                }
            }
        }



        /**
         * Runs on the main thread through initWithMode's posted task, the same thread
         * updatePartRedraw adds entries from.
         */
        private fun clearStatList() {
            if (InstrumentAPI.support(`$surgeonFlag`, "219")) {
                `$surgeonFlag`!!.`surgeon$dispatch`("219")
            } else {
                statList.clear()
            }
        }


        /**
         * Called on the main thread from kotlinOnHumanMaskState; nothing happens when no callback
         * is set.
         */
        private fun notifyHumanMaskState(
            view: LNCanvasView,
            state: Int
        ) {
            if (InstrumentAPI.support(`$surgeonFlag`, "243")) {
                `$surgeonFlag`!!.`surgeon$dispatch`("243", view, state)
                return
            }
            view.surfaceTextureCallback?.onHumanMaskState(state)
        }


        /**
         * Any exception from the list is swallowed, so recording a stat never fails the caller.
         */
        fun addStat(toolId: String) {
            try {
                statList.add(toolId)
            } catch (exception: Exception) {
            }
        }


        /**
         * ArrayList.remove(Object) drops only the first matching entry, so an id added twice needs
         * two removals.
         */
        fun removeStat(toolId: String) {
            try {
                statList.remove(toolId)
            } catch (exception: Exception) {
            }
        }

    }

    /**
     * The density is read here, before anything converts sizes with it, and registering the
     * listener here means the surface callbacks reach this view from the start.
     */
    init {
        enableCall = true
        density = getDensity()
        setupSurfaceTexture()
    }

    /**
     * Synchronous add: returns the new layer id, and callers delete any old layer themselves
     * beforehand.
     */
    fun nativeAddBitmapLayer(bitmap: Bitmap?, frame: Rect): String {
        return nativeWrapper.addBitmapLayer(bitmap, frame)
    }

    /**
     * Unlike the synchronous path, the caller does not delete the old layer first; its id (or null
     * when there is none) is passed along, and the id of the new layer is returned.
     */
    fun nativeAddBitmapLayerAsync(bitmap: Bitmap?, frame: Rect, oldLayerId: String?): String {
        return nativeWrapper.addBitmapLayerAsync(bitmap, frame, oldLayerId)
    }

    fun nativeSetLayerVisable(layerId: String, isVisable: Boolean) {
        nativeWrapper.setLayerVisable(layerId, isVisable)
    }

    /**
     * Creates a layer from an existing one and the given bitmap and returns the new id;
     * addLastImageLayer uses it for the comparison layer.
     */
    fun nativeCloneImageLayer(layerId: String, bitmap: Bitmap?): String {
        return nativeWrapper.cloneImageLayer(layerId, bitmap)
    }

    fun nativeDraw(density: Float) {
        nativeWrapper.draw(density)
    }

    /**
     * Mask bytes for a layer at the given pixel size; callers pass the current image size and feed
     * the result to handleMaskBytes, which reads the buffer as ARGB_8888 pixels of that size.
     */
    fun nativeGenerateImageMaskData(layerId: String, width: Int, height: Int): ByteArray? {
        return nativeWrapper.generateImageMaskData(layerId, width, height)
    }

    fun nativeForceUploadTexture() {
        nativeWrapper.forceUploadTexture()
    }

    fun nativeGenerateImageTypeMaskData(layerId: String, width: Int, height: Int, maskType: Int): ByteArray? {
        return nativeWrapper.generateImageTypeMaskData(layerId, width, height, maskType)
    }

    fun nativeCanvasSize(): Size {
        return nativeWrapper.canvasSize()
    }

    fun nativeSendDeleteEvent() {
        nativeWrapper.sendDeleteEvent()
    }

    fun nativeSelectLayer(layerId: String) {
        nativeWrapper.selectLayer(layerId)
    }

    /**
     * Sets the render info (only once the library is loaded), initializes the native side with the
     * density and wraps the texture in a Surface. Either the pending surfaceTextureCallback or,
     * when none is set, the native helper receives that surface, never both.
     */
    @SuppressLint("Recycle")
    override fun onSurfaceTextureAvailable(surfaceTexture: SurfaceTexture, width: Int, height: Int) {
        densityToInt(density, isLibraryLoaded)
        val result = nativeWrapper.initialize(density)
        val lv = SystemClock.uptimeMillis()
        // A null result from initialize is recorded as the text "null" in the import trace.
        ImageImportTrace.start("native-init", result ?: "null", true) { i ->
            ImageImportTrace.recordSurface(surfaceTexture.hashCode(), i, lv, "", result ?: "null")
        }
        val surface = Surface(surfaceTexture)
        this.surface = surface
        val surfaceTextureCallback = this.surfaceTextureCallback
        // The callback is used once: after receiving the surface it is cleared, so a later surface
        // goes straight to nativeWrapper.setSurface.
        if (surfaceTextureCallback != null) {
            surfaceTextureCallback.onSurfaceTextureAvailable(surface)
            this.surfaceTextureCallback = null
        } else {
            nativeWrapper.setSurface(surface)
        }
        // recordStage runs as the takeIf predicate, with the time elapsed since lv; the value
        // takeIf returns is not used.
        lv.takeIf { ImageImportTrace.recordStage("ListCanvasLoadTime", lv, SystemClock.uptimeMillis() - it) }
    }

    /**
     * The native side gets the new surface size in pixels and is flagged to redraw.
     */
    override fun onSurfaceTextureSizeChanged(surfaceTexture: SurfaceTexture, width: Int, height: Int) {
        nativeWrapper.setSurfaceSize(width, height)
        nativeWrapper.setNeedRedraw(true)
    }

    /**
     * Returning false tells TextureView not to release the SurfaceTexture itself when it is
     * destroyed.
     */
    override fun onSurfaceTextureDestroyed(surfaceTexture: SurfaceTexture): Boolean {
        return false
    }

    override fun onSurfaceTextureUpdated(surfaceTexture: SurfaceTexture) {
    }

    /**
     * Resets the native amplitude to (0, 0); setEditType calls this on every switch.
     */
    fun resetAnimatorAmplitude() {
        nativeWrapper.setAmplitude(0f, 0f)
    }

    /**
     * A null config falls back to a default AICanvasToolConfig. Zoom, rotate and mosaic follow the
     * config, and canvas padding follows isExpand.
     */
    fun setToolConfig(config: AICanvasToolConfig?) {
        tool_config = config ?: AICanvasToolConfig()
        enableCanvasScale = tool_config.supportZooming
        //PartRedraw 的平移交给 enablePanningOneFinger/enablePanningTwoFinger 控制，不由 supportDragging 切换
        if (edit_type != AIStudioEditType.AIStudioTypePartRedraw) {
            enablePanningCanvas = tool_config.supportDragging
        }
        enableRotate = tool_config.supportRotating
        enableMosaicCanvas = tool_config.supportMosaic
        // Padding follows isExpand here, and setEditType switches it off again when leaving
        // Expand.
        nativeWrapper.setEnableCanvasPadding(tool_config.isExpand)
    }

    /**
     * Unlike setSurfaceTextureCallback, this stores the callback even after release or detach.
     */
    fun setCallback(callback: SurfaceTextureCallback) {
        surfaceTextureCallback = callback
    }

    private fun setupSurfaceTexture() {
        // Non-opaque, so transparent parts of the rendered canvas show whatever lies under the
        // view.
        setOpaque(false)
        surfaceTextureListener = this
    }

    /**
     * densityToInt skips the render info until this has set the flag, so when it runs after the
     * surface is available, onSurfaceTextureAvailable has already passed that step by.
     */
    fun loadLibrary() {
        isLibraryLoaded = BrareLorInitializer.loadEditorLibrary(context)
    }

    /**
     * Pushes a render scale to native only when the library is loaded. Density 3.0 (> 1.2) gives 1
     * / 3 ≈ 0.333, and density 1.0 gives the fixed 0.015. The value comes from getDensity(); the
     * density argument only selects the branch.
     */
    @SuppressLint("WrongConstant")
    private fun densityToInt(density: Float, success: Boolean) {
        if (!success) return
        if (density > 1.2) {
            nativeWrapper.setRenderInfo(1f / getDensity())
        } else {
            nativeWrapper.setRenderInfo(0.015f)
        }
    }

    /**
     * Two paths. A new type stops the rebound, undoes the Expand-only native settings when leaving
     * Expand, clears brushes and the dirty flag, resets the amplitude, sends a delete event and
     * returns. The same type again re-applies its settings: canvas size and centre for Expand,
     * debouncing, clipping and, for non-Expand types, the image frame.
     */
    fun setEditType(editType: AIStudioEditType) {
        if (edit_type != editType) {

            //这个编辑类型不变，但是在修改属性~就不发送 deleteEvent
            if (edit_type == AIStudioEditType.AIStudioTypeExpand && editType == AIStudioEditType.AIStudioTypeExpand) {
                return
            }

            // 更新编辑类型前，停止反弹动画
            reboundAnimator.stopImmediate()

            // Both flags are taken before edit_type is overwritten, because the comparison needs
            // the old type.
            val wasExpand = edit_type == AIStudioEditType.AIStudioTypeExpand
            val isNewTypeExpand = editType == AIStudioEditType.AIStudioTypeExpand

            edit_type = editType

            if (wasExpand && !isNewTypeExpand) {
                // 离开 Expand 类型：取消 padding 扩展和手势状态，防止残留影响
                nativeWrapper.setEnableCanvasPadding(false)
                nativeWrapper.setSupportDebouncing(false)
                // These rects are in canvas fractions (updateCanvasSizeAndCenterFrame divides by
                // the pixel size), so (0, 0, 1, 1) covers the whole canvas.
                nativeWrapper.setExpendSize(RectF(0f, 0f, 1f, 1f))
                nativeWrapper.setCenterFrame(RectF(0f, 0f, 1f, 1f))
            }

            // Debouncing is switched off for any non-Expand type; entering Expand leaves it as it
            // was until a later same-type call switches it on.
            if (!isNewTypeExpand) {
                nativeWrapper.setSupportDebouncing(false)
            }

            toolModeChange()
            resetAnimatorAmplitude()
            nativeSendDeleteEvent() // 移除画布中的所有图层

            return
        }

        // 更新编辑类型前，停止反弹动画
        reboundAnimator.stopImmediate()

        // A repeated call with the same type reaches this path after the rebound has been stopped.
        edit_type = editType

        // 对于扩展编辑，立即更新画布尺寸和居中矩形
        if (editType == AIStudioEditType.AIStudioTypeExpand) {
            // Expand sizes the canvas to the container and centres the picture before debouncing
            // and clipping are applied.
            updateCanvasSizeAndCenterFrame()
        }

        // 设置 Debouncing 功能：只有扩图编辑才支持 Debouncing
        val supportDebouncing = editType == AIStudioEditType.AIStudioTypeExpand
        nativeWrapper.setSupportDebouncing(supportDebouncing)

        toolModeChange()

        // Clip table: PartRedraw, Expand, VideoRepair, Restore and EnlargeSingle enable clipping;
        // EraseWatermark, ReplaceBackground and every other type disable it; EraseSingle leaves
        // the native setting as it was.
        if (editType == AIStudioEditType.AIStudioTypePartRedraw) {
            //涂抹，恢复默认状态，有mask，清理全部
            nativeSetEnableClip(true)
        } else if (editType == AIStudioEditType.AIStudioTypeEraseSingle) {
            //消除
        } else if (editType == AIStudioEditType.AIStudioTypeEraseWatermark) {
            nativeSetEnableClip(false)
        } else if (editType == AIStudioEditType.AIStudioTypeExpand) {
            //扩图
            nativeSetEnableClip(true)
        } else if (editType == AIStudioEditType.AIStudioTypeVideoRepair) {
            nativeSetEnableClip(true)
        } else if (editType == AIStudioEditType.AIStudioTypeRestore) {
            nativeSetEnableClip(true)
        } else if (editType == AIStudioEditType.AIStudioTypeEnlargeSingle) {
            nativeSetEnableClip(true)
        } else if (editType == AIStudioEditType.AIStudioTypeReplaceBackground) {
            nativeSetEnableClip(false)
        } else {
            nativeSetEnableClip(false)
        }

        resetAnimatorAmplitude()

        val canvasSize = nativeCanvasSize()

        // For any type except Expand, the main layer is re-placed at a freshly computed frame and
        // its texture is uploaded again; Expand's frame comes from updateCanvasSizeAndCenterFrame
        // instead.
        if (currentImage != null && edit_type != AIStudioEditType.AIStudioTypeExpand) {
            val image_frame = calcImageLayerFrame()
            nativeSetImageFrame(layer_id, image_frame)
            nativeForceUploadTexture()
        }


        StringBuilder().append("setEditType: ").append(edit_type)
        StringBuilder().append("   canvas: ").append(canvasSize.width).append("x")
            .append(canvasSize.height)
        StringBuilder().append("   image: ").append(currentImage?.width).append("x")
            .append(currentImage?.height)
    }

    fun setLayerId(layerId: String) {
        layer_id = layerId
    }

    /**
     * Scales the bubble by how much the expand size must shrink to fit the container. Container
     * 400 x 800 and expand size 2000 x 1000 give min(0.2, 0.8) = 0.2, so a scale of 1.5 reaches
     * native as 0.3; a zero expand size gives a factor of 1.
     */
    fun updateBubbleAndControlPoint(showViewBox: Boolean, scale: Float, drawControlPoint: Boolean) {
        val viewScale = calculateExpandRatio(
            containerWidth = containerWidth.toFloat(),
            containerHeight = containerHeight.toFloat(),
            resetWidth = expandSizeWidth,
            resetHeight = expandSizeHeight
        )
        nativeWrapper.showViewBox(showViewBox, scale * viewScale, drawControlPoint)
        nativeWrapper.forceUpdateUniform()
    }

    /**
     * 手动刷新反弹后的 uniform
     */
    fun refreshReboundUniform(containerWidth: Float, containerHeight: Float) {
        // 调用 Native 方法强制更新 uniform
        nativeWrapper.forceUpdateUniform()
    }

    /** 图片进入expand模式的时候，避免设置图片canvas，后续操作会沿用这个设置的图层id */
    fun setImageLayerIdForExpand(imageLayerId: String?) {
        // A null id returns early and keeps the current layer_id.
        this.layer_id = imageLayerId ?: return
    }

    /**
     * The ratio is kept for scaleImageFrameForExpand and sent to native.
     */
    fun setImageRatio(ratio: Float) {
        aspectRatio = ratio
        nativeSetAspectRatio(aspectRatio)
    }

    /**
     * Stores the container size and its pixel size; only when libLoaded is true are the render
     * info, container size and surface size pushed to native.
     */
    fun setContainerSize(containerWidth: Int, containerHeight: Int, libLoaded: Boolean) {
        this.containerWidth = containerWidth
        this.containerHeight = containerHeight

        containerPixelWidth = (containerWidth * density).toInt()
        containerPixelHeight = (containerHeight * density).toInt()

        if (libLoaded) {
            densityToInt(this.density, true)
            nativeWrapper.setContainerSize(containerPixelWidth, containerPixelHeight)
            nativeWrapper.setSurfaceSize(containerPixelWidth, containerPixelHeight)
        }
    }

    /**
     * Places a first image on the canvas. The call is ignored after an expand result was applied
     * and while a main layer already exists; a null source changes nothing. Otherwise the layer is
     * added, a pending dirty state is reported to native before the texture is uploaded, and a
     * draw is posted.
     */
    fun setImage(source: Bitmap?) {
        StringBuilder().append("setImage").append(source).append(" width:").append(source?.width)
            .append(" height:").append(source?.height)

        if (mIsImageExpanded) {
            return
        }

        // Once layer_id is set, the image is replaced through updateEditImage or
        // updateEditImageWithoutDraw, not through this method.
        if (layer_id.isNotEmpty() && source != null) {
            return
        }

        if (source != null) {
            setupImage = source
        }

        if (source == null) {
            return
        }

        currentImage = source

        if (currentImage != null) {
            addImageLayer(currentImage!!)

            // Native learns of the dirty canvas before the forced texture upload, and the flag is
            // cleared so the next setImage does not report it again.
            if (isDirtyCanvas) {
                nativeOnDirtyCanvas()
                isDirtyCanvas = false
            }
            nativeForceUploadTexture()
            draw()
            isDirtyCanvas = false
        }
    }

    /**
     * 预改变图片的宽高（仅在 container 尺寸变化时重新计算）
     */
    private fun preChangeImageFrame() {
        // Only Expand recomputes the expand size; without an image nothing changes.
        if (edit_type == AIStudioEditType.AIStudioTypeExpand) {
            currentImage?.let {
                calcExpandSize(it.width, it.height)
            }
        }
    }

    /**
     * 计算画布大小（只在 container 尺寸变化或图片变化时调用）
     */
    private fun calcExpandSize(imageWidth: Int, imageHeight: Int) {
        // A zero or negative image side keeps the previous expand size. Container 400 x 600 and
        // image 1000 x 2000 give min(0.4, 0.3) = 0.3, so the expand size becomes 300 x 600.
        if (imageWidth <= 0 || imageHeight <= 0) return
        val expandSize =
            calculateExpandRatio(
                containerWidth = containerWidth.toFloat(),
                containerHeight = containerHeight.toFloat(),
                resetWidth = imageWidth.toFloat(),
                resetHeight = imageHeight.toFloat(),
                dragX = 0f,
                dragY = 0f,
            )

        expandSizeWidth = imageWidth.toFloat() * expandSize
        expandSizeHeight = imageHeight.toFloat() * expandSize
    }

    private fun compareImage(image: Bitmap) {
        mCompareType = if (mCompareType == 0) 1 else 0
        compareImageInExpand(mCompareType, image)
    }

    /**
     * Open so subclasses can change how a draw is issued; the default reads the current density
     * each time.
     */
    protected open fun nativeDraw() {
        nativeDraw(getDensity())
    }

    private fun SelectedMask(): List<List<Float>> {
        return nativeSelectedMask()
    }

    /**
     * Adds the main layer for a bitmap and puts it on screen: compute the frame, run a forced
     * light cleanup, add the layer (async or sync), render, upload the texture and record timings.
     * The forced cleanup clears every brush layer and mask, so masks must be pushed again after
     * each new image.
     */
    private fun addImageLayer(originImage: Bitmap) {
        currentImage = originImage
        image_frame = calcImageLayerFrame()
        smartMemoryCleanup(true, false)
        StringBuilder().append("🖼️ [ADD_IMAGE_LAYER] 开始添加图层 (")
            .append(originImage.width).append("x").append(originImage.height).append(")")
        val oldLayerId = layer_id
        val addLayerStart = SystemClock.uptimeMillis()
        // The async add receives the old id and returns the new one; the sync path selects and
        // deletes the old layer itself before adding.
        if (LNCanvasNativeHelper.isAsyncRenderConfigEnabled()) {
            layer_id = nativeAddBitmapLayerAsync(
                originImage, image_frame,
                if (oldLayerId.isNotEmpty()) oldLayerId else null
            )
        } else {
            if (oldLayerId.isNotEmpty()) {
                StringBuilder().append("   🧹 同步删除旧图层: ").append(oldLayerId)
                nativeSelectLayer(oldLayerId)
                nativeSendDeleteEvent()
            }
            layer_id = nativeAddBitmapLayer(originImage, image_frame)
        }
        val addLayerCost = SystemClock.uptimeMillis() - addLayerStart
        StringBuilder().append("   ✅ 图层已添加，layer_id=").append(layer_id)
            .append(", oldLayerId=").append(oldLayerId).append(", 耗时=").append(addLayerCost).append("ms")
        // Trace records are written only while an import trace is running, and the trace is closed
        // after the upload.
        if (ImageImportTrace.isTracing()) {
            ImageImportTrace.recordLayer(layer_id, image_frame, addLayerCost)
        }
        val renderMode = if (LNCanvasNativeHelper.isAsyncRenderConfigEnabled()) {
            "async"
        } else {
            "sync"
        }
        val renderStart = SystemClock.uptimeMillis()
        smartRender(getDensity())
        val renderCost = SystemClock.uptimeMillis() - renderStart
        StringBuilder().append("   ✅ 绘制完成，图片已上屏, 模式=")
            .append(renderMode).append(", 耗时=").append(renderCost).append("ms")
        if (ImageImportTrace.isTracing()) {
            ImageImportTrace.recordRender(containerWidth, containerHeight, renderMode, renderCost)
        }
        val uploadStart = SystemClock.uptimeMillis()
        nativeForceUploadTexture()
        val uploadCost = SystemClock.uptimeMillis() - uploadStart
        StringBuilder().append("   ✅ 纹理已上传到 GPU, 耗时=").append(uploadCost).append("ms")
        if (ImageImportTrace.isTracing()) {
            ImageImportTrace.recordUpload(uploadCost)
            ImageImportTrace.end(true)
        }
        StringBuilder().append("   ├── Native图层创建: ").append(addLayerCost).append("ms")
        StringBuilder().append("   ├── 首次渲染(").append(renderMode).append("): ").append(renderCost)
            .append("ms")
        StringBuilder().append("   └── 纹理上传: ").append(uploadCost).append("ms")
        StringBuilder().append("   画布尺寸: ").append(containerWidth).append("x").append(containerHeight)
        StringBuilder().append("   图层位置: (").append(image_frame.left).append(", ").append(image_frame.top)
            .append(") ").append(image_frame.width()).append("x").append(image_frame.height())
    }

    /**
     * Replaces the comparison layer: the previous one is deleted, and a new one is cloned from the
     * current main layer with lastImage and starts hidden. Callers run this before the main layer
     * is swapped.
     */
    private fun addLastImageLayer(lastImage: Bitmap?) {
        if (mLastLayerId.isNotEmpty()) {
            nativeSelectLayer(mLastLayerId)
            nativeSendDeleteEvent()
        }
        // 由当前图层克隆出上一张图片的图层，默认隐藏
        mLastLayerId = nativeCloneImageLayer(layer_id, lastImage)
        nativeSetLayerVisable(mLastLayerId, false)
    }

    /**
     * Largest rect of the given ratio inside rWidth x rHeight, centred. For 1000 x 800 with ratio
     * 1.0, 1000 / 1 > 800, so the width becomes 800, left becomes 100 and the rect is (100, 0,
     * 900, 800); with ratio 2.0 the height becomes 500 and the rect is (0, 150, 1000, 650).
     */
    private fun aspectFitRectForSize(rWidth: Int, rHeight: Int, aspectRatio: Float): Rect {
        var width = rWidth.toFloat()
        var height = rHeight.toFloat()
        if (width / aspectRatio > height) {
            width = height * aspectRatio
        } else {
            height = width / aspectRatio
        }
        val top = (rHeight - height) / 2
        val left = (rWidth - width) / 2
        // 创建并返回最终的矩形对象
        return Rect(left.toInt(), top.toInt(), (left + width).toInt(), (top + height).toInt())
    }

    /**
     * Fits an image into rc and centres it. rc = (0, 0, 1080, 1920) and a 1000 x 500 image give
     * scale min(1.08, 3.84) = 1.08, a 1080 x 540 frame and top (1920 - 540) / 2 = 690.
     */
    private fun calcCenterFrame(rc: RectF, imageW: Int, imageH: Int): RectF {
        val scale = min(rc.width() / imageW, rc.height() / imageH)
        val width = imageW * scale
        val height = imageH * scale
        val left = rc.left + (rc.width() - width) / 2
        val top = rc.top + (rc.height() - height) / 2
        return RectF(left, top, width + left, height + top)
    }

    /**
     * Fits the image into canvasSize and centres it. Canvas 1080 x 1920 and image 2000 x 1000 give
     * scale min(0.54, 1.92) = 0.54, size 1080 x 540, left 540 - 540 = 0 and top 960 - 270 = 690,
     * so the result is (0, 690, 1080, 1230). canvasSize.first / 2 is integer division, so an odd
     * width loses half a pixel before rounding.
     */
    private fun calcCenterImageLayerFrame(imageWidth: Int, imageHeight: Int): Rect {
        var scale = canvasSize.first.toFloat() / imageWidth
        val scaleY = canvasSize.second.toFloat() / imageHeight
        if (scale > scaleY) {
            scale = scaleY
        }
        val height = imageHeight * scale
        val width = imageWidth * scale
        val left = canvasSize.first / 2 - width / 2
        val top = canvasSize.second / 2 - height / 2
        StringBuilder().append("calcImageLayerFrame image:").append(imageWidth).append("x").append(imageHeight)
            .append(" canvas:").append(canvasSize.first).append("x").append(canvasSize.second)
        return Rect(left.roundToInt(), top.roundToInt(), (left + width).roundToInt(), (top + height).roundToInt())
    }

    /**
     * Frame of the main layer in canvas pixels, built in stages: fit and centre, then the expand
     * shrink, then, for resize and rotate, an inset ratio-fit frame that replaces both. The result
     * is also stored in image_frame.
     */
    private fun calcImageLayerFrame(): Rect {
        if (!enableCall) {
            return Rect(0, 0, 0, 0)
        }
        // No image (or a released view) gives an empty Rect, which callers still pass on to
        // native.
        if (currentImage == null) {
            return Rect(0, 0, 0, 0)
        }
        val width = currentImage?.width ?: 0
        val height = currentImage?.height ?: 0
        StringBuilder().append("   editType: ").append(edit_type)
        StringBuilder().append("   image: ").append(width).append("x").append(height)
        StringBuilder().append("   canvas: ").append(canvasSize.first).append("x").append(canvasSize.second)
        image_frame = calcCenterImageLayerFrame(width, height)
        StringBuilder().append("   居中后: ").append(image_frame.left).append(",").append(image_frame.top)
            .append(" -> ").append(image_frame.width()).append("x").append(image_frame.height())
        image_frame = scaleImageFrameForExpand(image_frame)
        StringBuilder().append("   扩图缩放后: ").append(image_frame.left).append(",").append(image_frame.top)
            .append(" -> ").append(image_frame.width()).append("x").append(image_frame.height())
        // Resize and rotate ignore the centred frame and use the image's ratio fitted into the
        // canvas, less 100 pixels of width.
        if (edit_type == AIStudioEditType.AIStudioTypeResize || edit_type == AIStudioEditType.AIStudioTypeRotate) {
            image_frame = calcResizeImageLayerFrame()
            StringBuilder().append("   Resize 模式后: ").append(image_frame.left).append(",").append(image_frame.top)
                .append(" -> ").append(image_frame.width()).append("x").append(image_frame.height())
        }
        StringBuilder().append("   ✅ 最终 ImageLayer: (").append(image_frame.left).append(", ")
            .append(image_frame.top).append(") ").append(image_frame.width()).append("x")
            .append(image_frame.height())
        return image_frame
    }

    /**
     * Fits the image's ratio into the canvas, then shrinks the width by 100 pixels and the height
     * by the same factor, keeping the centre. A 1000 x 800 fit gives width 900, factor 0.9, height
     * 720 and insets of 50 and 40; a fit exactly 100 pixels wide collapses to an empty rect.
     */
    private fun calcResizeImageLayerFrame(): Rect {
        val rect = aspectFitRectForSize(canvasSize.first, canvasSize.second, getImageAspectRatio())
        // 宽度缩小 100 像素，高度按同一比例缩小，保持居中
        val targetWidth = rect.width() - 100
        val scale = targetWidth.toFloat() / rect.width()
        val targetHeight = (rect.height() * scale).toInt()
        val insetX = (rect.width() - targetWidth) / 2
        val insetY = (rect.height() - targetHeight) / 2
        return Rect(rect.left + insetX, rect.top + insetY, rect.right - insetX, rect.bottom - insetY)
    }

    private fun calcTopAlignedImageLayerFrame(imageWidth: Int, imageHeight: Int): Rect {
        val canvasWidth = canvasSize.first
        // 可用高度需扣除底部面板的高度
        val availableHeight = canvasSize.second - EntryPanel.getHeightPx()
        val scale = min(canvasWidth / imageWidth.toFloat(), availableHeight / imageHeight.toFloat())
        val width = (imageWidth * scale).toInt()
        val height = (imageHeight * scale).toInt()
        val left = (canvasWidth - width) / 2
        val top = (availableHeight - height) / 2
        StringBuilder().append("   📐 calcTopAlignedImageLayerFrame: availableHeight=").append(availableHeight)
            .append(", top=").append(top)
        return Rect(left, top, width + left, height + top)
    }

    private fun canvasSize(): Size {
        return nativeCanvasSize()
    }

    private fun compareImageInExpand(type: Int, image: Bitmap) {
        if (type == 0) {
            revertImage(type)
            draw()
        } else if (type == 1) {
            showLastImage(image, type)
            draw()
        }
    }

    /**
     * Posted, so it can be called from any thread and renders after the current main-thread
     * message; it is dropped if release or detach clears the handler first. The async renderer
     * gets one smartRender, the synchronous one two native draws in a row.
     */
    private fun draw() {
        mainHandler.post {
            if (nativeWrapper.isAsyncRenderEnabled()) {
                smartRender(getDensity())
            } else {
                nativeDraw(getDensity())
                nativeDraw(getDensity())
            }
        }
    }

    /**
     * Both masks are read at the current image size. With no general mask the item carries only
     * the edit type, even if a watermark mask exists; without a watermark mask, the waterMask
     * field is an empty string.
     */
    private fun generateEliminateRequest(): AIStudioRequestItem {
        val maskBytes = nativeGenerateImageMaskData(
            layer_id, currentImage?.width ?: 0, currentImage?.height ?: 0
        )
        val watermarkBytes = nativeGenerateImageTypeMaskData(
            layer_id, currentImage?.width ?: 0, currentImage?.height ?: 0, MaskType.Watermark.value
        )
        if (maskBytes != null) {
            val mask = handleMaskBytes(maskBytes)
            val watermarkMask = if (watermarkBytes != null) handleMaskBytes(watermarkBytes) else ""
            return AIStudioRequestItem(edit_type, waterMask = watermarkMask, mask = mask)
        }
        return AIStudioRequestItem(edit_type)
    }


    // 构建图片扩图, 附带裁剪的位置，裁剪的大小，裁剪的中心点，裁剪的旋转角度
    private fun generateExpandRequest(): AIStudioRequestItem {
        // Without a native frame for the main layer, the item carries only the edit type.
        val sticker = imageLayerFrame(layer_id)
        if ( sticker == null)
            return AIStudioRequestItem(edit_type)
        // Everything below is in canvas fractions. Canvas 1000 x 1000 and a layer at (250, 250,
        // 750, 750) give position (0.25, 0.25), size (0.5, 0.5) and centre (0.5, 0.5); with an
        // expand size of 2000 x 2000, the item's imageShape becomes (1000, 1000).
        val stickerShape = PointF(sticker.left / canvasSize.first, sticker.top / canvasSize.second)
        val imageShape = PointF(sticker.width() / canvasSize.first, sticker.height() / canvasSize.second)
        val canvasShape = PointF(imageShape.x * expandSizeWidth, imageShape.y * expandSizeHeight);
        val stickerCenter = PointF(stickerShape.x + imageShape.x / 2.0f, stickerShape.y + imageShape.y / 2.0f)
        val item = AIStudioRequestItem(edit_type,
            shape=PointF(expandSizeWidth, expandSizeHeight),
            imageShape=canvasShape,
            center = stickerCenter,
            angle = 0.0f)
        return item
    }


    // 根据画布生成图片
    private fun generateImageRequestBody(clearText: Boolean, editorContext: EditorContext?, canvas: LNCanvasView, listener: GenerateImageListener) {
        // With clearText, every sticker whose node text is null or empty is pushed back to native
        // with its text set to an empty string, and the editor is told the selection was cleared;
        // stickers that have text are left alone.
        if (clearText) {
            val stickers = LNStickerManager.getInstance().getStickerList()
            for (sticker in stickers){
                if(TextUtils.isEmpty(sticker.getNode()?.text)){
                    val textNode = sticker.getNode()?.copy(text = "") ?: continue
                    textNode.id?.let {
                        canvas.nativeWrapper.updateDirctTextChange(it, textNode)
                    }
                }
            }
            editorContext?.getEventCenter()?.let { target ->
                target.post(EditEventKeys.selectionCleared())
            }
        }
        // The native read happens on the calling thread; only decoding the returned pixels moves
        // to the single-thread executor.
        val data = canvas.nativeGenerateImage(canvas.layer_id)
        // 在后台线程创建 Bitmap 并写入像素
        canvas?.imageProcessExecutor?.execute {
            // Each failure (a missing key, no pixels, a non-positive size or any exception, a
            // failed cast included) reports an empty path on the main thread through
            // generateImageRequestError.
            try {
                if (!data.containsKey("data") ||
                    !data.containsKey("width") ||
                    !data.containsKey("height")) {
                    canvas?.generateImageRequestError(listener)
                    return@execute
                }

                val imageData = data["data"] as IntArray
                val width = data["width"] as Int
                val height = data["height"] as Int

                if (imageData.isEmpty()) {
                    canvas?.generateImageRequestError(listener)

                    return@execute
                }

                // 检查图片尺寸是否合理
                if (width <= 0 || height <= 0) {
                    canvas?.generateImageRequestError(listener)
                    return@execute
                }

                // The IntArray holds one colour int per pixel, in rows of width, which is the
                // stride passed to setPixels.
                val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)

                bitmap.setPixels(imageData, 0, width, 0, 0, width, height)

                // 回到主线程后再异步通知
                canvas?.mainHandler?.post {
                    // The bitmap reaches the listener from a coroutine on Dispatchers.IO started
                    // from the main thread, so the listener runs off the main thread.
                    CoroutineScope(Dispatchers.IO).launch {

                        listener.onUpdateBitmap(bitmap)
                    }
                }
            } catch (e: Exception) {
                Log.e("LNCanvasView", "generateImageRequest 发生异常: ${e.message}")
                canvas?.generateImageRequestError(listener)
            }
        }


    }


    // 生成错误的处理
    private fun generateImageRequestError(listener: GenerateImageListener) {
        // Failures are signalled as an empty path, always on the main thread.
        mainHandler.post { listener.onUpdatePath("") }
    }


    /**
     * Used when the view is released: the listener gets an empty path.
     */
    private fun generateImageRequestInDraftEmpty(function: (String) -> Unit) {
        function("")
    }


    /**
     * Same export as generateImageRequestBody, except that the bitmap is saved into the draft
     * under draftKey and the listener receives the saved path. Every failure posts an empty path
     * on the main thread; position carries the caller's start time on to saveDraftImage.
     */
    private fun generateImageRequestInDraftStep1(
        startTime: Long,
        clearText: Boolean,
        editorContext: EditorContext?,
        canvas: LNCanvasView,
        drafts: Draft,
        draftKey: String,
        function: (String) -> Unit,
        position: Long
    ) {
        // Unlike the text-to-image path, this one only clears the selection and does not touch
        // sticker texts.
        if (clearText && editorContext != null) {
            editorContext.getEventCenter()?.let { target ->
                target.post(EditEventKeys.selectionCleared())
            }
        }

        val data = canvas.nativeGenerateImage(canvas.layer_id)

        // 在后台线程执行耗时操作（包括 setPixels）
        canvas.imageProcessExecutor?.execute {
            try {
                if (!data.containsKey("data") ||
                    !data.containsKey("width") ||
                    !data.containsKey("height")
                ) {
                    canvas.mainHandler.post { function("") }

                    return@execute
                }

                val imageData = data["data"] as IntArray
                val width = data["width"] as Int
                val height = data["height"] as Int

                if (imageData.isEmpty()) {
                    Log.e("LNCanvasView", "❌ imageData 为空")
                    canvas.mainHandler.post { function("") }
                    return@execute
                }

                if (width <= 0 || height <= 0) {
                    canvas.mainHandler.post { function("") }
                    return@execute
                }

                val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)

                bitmap.setPixels(imageData, 0, width, 0, 0, width, height)

                // 异步保存 Bitmap 到 Draft
                val actualPath = drafts.imagePath(draftKey)
                // Bitmap size in MB for the logs, with two decimals: 1000 x 1000 x 4 bytes gives
                // 3.81.
                val bitmapMemorySize = String.format(Locale.US, "%.2f", width * height * 4 / 1024.0f / 1024.0f)

                // The save runs in a coroutine on Dispatchers.IO started from the main thread;
                // saveDraftImage reports the result back on Dispatchers.Main.
                canvas.mainHandler.post {
                    CoroutineScope(Dispatchers.IO).launch {
                        saveDraftImage(
                            actualPath, width, height, canvas, bitmap,
                            function, bitmapMemorySize, position
                        )
                    }
                }
            } catch (e: Exception) {
                Log.e("LNCanvasView", "generateImageRequest 发生异常: ${e.message}")
                canvas.mainHandler?.post { function("") }
            }
        }
    }


    /**
     * Matting sends the general mask as imageMask, or only the edit type when native returns no
     * mask.
     */
    private fun generateMattingRequest(): AIStudioRequestItem {
        val maskData = nativeGenerateImageMaskData(layer_id, currentImage?.width ?: 0, currentImage?.height ?: 0)
        if ( maskData != null){
            val imageMask = handleMaskBytes(maskData)
            return AIStudioRequestItem(edit_type, imageMask = imageMask)
        }
        return AIStudioRequestItem(edit_type)
    }


    // 构建局部重绘的遮罩画笔
    private fun generatePartRedrawRequest(): AIStudioRequestItem {
        // An untouched canvas sends an explicit empty mask string, unlike the null-mask case
        // below, which leaves imageMask at its default.
        if (!isDirtyCanvas) {
            return AIStudioRequestItem(edit_type, imageMask = "")
        }
        val maskData = nativeGenerateImageMaskData(layer_id, currentImage?.width ?: 0, currentImage?.height ?: 0)
        if (maskData != null){
            val imageMask = handleMaskBytes(maskData)
            return AIStudioRequestItem(edit_type, imageMask = imageMask)
        }
        return AIStudioRequestItem(edit_type)
    }



    /**
     * Reads the display density on each call, so later renders pick up a configuration change.
     */
    private fun getDensity(): Float {
        if (InstrumentAPI.support(`$surgeonFlag`, "104")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`("104", this) as Float
        } else {
            return resources.displayMetrics.density
        }
    }


    /**
     * Width / height of the current image: 1920 x 1080 gives about 1.78. No image or a zero height
     * gives 1.0.
     */
    private fun getImageAspectRatio(): Float {
        if (InstrumentAPI.support(`$surgeonFlag`, "8")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`("8", this) as Float
        } else {
            currentImage?.let { bitmap ->
                if (bitmap.height != 0) {
                    return bitmap.width.toFloat() / bitmap.height
                }
            }
            // 如果无法获取图片的宽高比，返回1.0作为默认值
            return 1.0f
        }
    }


    private fun handleClip(listener: GenerateResizeListener?) {
        if (InstrumentAPI.support(`$surgeonFlag`, "50")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("50", this, listener)
        } else {
            try {
                val map = nativeGenerateClipImage(layer_id)
                // 检查必要的键是否存在
                if (map.containsKey("data") and map.containsKey("width") and map.containsKey("height")) {
                    // 获取bytearray
                    val byteArray = map["data"] as ByteArray
                    val bufferSize = byteArray.size
                    // 获取浮点值
                    val imageWidth = map["width"] as Float
                    val imageHeight = map["height"] as Float


                    val image_width = setupImage?.width ?: 0
                    val image_height = setupImage?.height ?: 0
                    val width = (image_width * imageWidth).toInt()
                    val height = (image_height * imageHeight).toInt()
                    val expectedBufferSize = width * height * 4 //ARGB_8888 每个像素4字节

                    // 验证尺寸是否有效
                    if (width <= 0 || height <= 0) {
                        android.util.Log.e("LNCanvasView", "无效的尺寸: width=$width, height=$height")
                        mainHandler.post(Runnable {
                            if (InstrumentAPI.support(`$surgeonFlag`, "224")) {
                                `$surgeonFlag`!!.`surgeon$dispatch`("224", listener)
                            } else {
                                listener?.onUpdateBitmap(null, HashMap())
                            }
                        })
                        return
                    }

                    // 验证数据是否有效
                    if (byteArray.isEmpty()) {
                        android.util.Log.e("LNCanvasView", "图像数据为空")
                        mainHandler.post(Runnable {
                            if (InstrumentAPI.support(`$surgeonFlag`, "225")) {
                                `$surgeonFlag`!!.`surgeon$dispatch`("225", listener)
                            } else {
                                listener?.onUpdateBitmap(null, HashMap())
                            }
                        })
                        return
                    }


                    if (bufferSize >= expectedBufferSize) {
                        val resultMap = HashMap<String, Float>()
                        resultMap["clip_x"] = map["clip_x"] as Float
                        resultMap["clip_y"] = map["clip_y"] as Float
                        resultMap["clip_w"] = map["clip_w"] as Float
                        resultMap["clip_h"] = map["clip_h"] as Float
                        resultMap["transform_x"] = map["transform_x"] as Float
                        resultMap["transform_y"] = map["transform_y"] as Float
                        resultMap["transform_w"] = map["transform_w"] as Float
                        resultMap["transform_h"] = map["transform_h"] as Float
                        // bytearray转bitmap
                        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                        val byteBuffer = ByteBuffer.wrap(byteArray)
                        byteBuffer.rewind()
                        bitmap.copyPixelsFromBuffer(byteBuffer)

                        listener?.onUpdateBitmap(bitmap, resultMap)
                        mainHandler.post(Runnable {
                            if (InstrumentAPI.support(`$surgeonFlag`, "226")) {
                                `$surgeonFlag`!!.`surgeon$dispatch`("226", this, bitmap, resultMap)
                            } else {
                                updateEditImage(
                                    bitmap,resultMap
                                )
                            }
                        })

                    } else {
                        android.util.Log.e(
                            "LNCanvasView",
                            "generateResizeRequest 失败: 缓冲区大小不足\n" +
                                    "  - 图像尺寸: ${width}x${height}\n" +
                                    "  - 数据大小: ${bufferSize}\n" +
                                    "  - 所需缓冲区: $expectedBufferSize"
                        )
                        mainHandler.post(Runnable {
                            if (InstrumentAPI.support(`$surgeonFlag`, "227")) {
                                `$surgeonFlag`!!.`surgeon$dispatch`("227", listener)
                            } else {
                                listener?.onUpdateBitmap(null, HashMap())
                            }
                        })
                    }
                } else {
                    android.util.Log.e("LNCanvasView", "generateResizeRequest 失败: 缺少必要的数据字段")
                    mainHandler.post(Runnable {
                        if (InstrumentAPI.support(`$surgeonFlag`, "228")) {
                            `$surgeonFlag`!!.`surgeon$dispatch`("228", listener)
                        } else {
                            listener?.onUpdateBitmap(null, HashMap())
                        }
                    })
                }
            } catch (e: Exception) {
                android.util.Log.e("LNCanvasView", "handleClip 发生异常: ${e.message}")
                mainHandler.post(Runnable {
                    if (InstrumentAPI.support(`$surgeonFlag`, "229")) {
                        `$surgeonFlag`!!.`surgeon$dispatch`("229", listener)
                    } else {
                        listener?.onUpdateBitmap(null, HashMap())
                    }
                })
            }
        }
    }


    /**
     * Reads the clipped image from native and hands it to the listener as an ARGB_8888 bitmap with
     * an empty map. The keys checked are data, width and height, while the size is read from
     * image_width and image_height as Floats; a missing or differently typed value throws and ends
     * in the catch.
     */
    private fun handleClipV2(listener: GenerateResizeListener?) {
        if (InstrumentAPI.support(`$surgeonFlag`, "51")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("51", this, listener)
        } else {
            try {
                val map = nativeGenerateClipImage(layer_id)
                // 检查必要的键是否存在
                if (map.containsKey("data") and map.containsKey("width") and map.containsKey("height")) {
                    // 获取bytearray
                    val byteArray = map["data"] as ByteArray
                    val bufferSize = byteArray.size
                    // 获取浮点值
                    val width = map["image_width"] as Float
                    val height = map["image_height"] as Float
                    // Expected byte count for ARGB_8888: a 100 x 50 image needs 100 x 50 x 4 =
                    // 20000 bytes. A larger buffer is accepted and a smaller one fails.
                    val expectedBufferSize = width * height * 4 //ARGB_8888 每个像素4字节

                    // 验证尺寸是否有效
                    if (width <= 0 || height <= 0) {
                        // Failures are posted to the main thread, whereas the success path below
                        // calls the listener directly on the current thread.
                        android.util.Log.e("LNCanvasView", "无效的尺寸: width=$width, height=$height")
                        mainHandler.post(Runnable {
                            if (InstrumentAPI.support(`$surgeonFlag`, "230")) {
                                `$surgeonFlag`!!.`surgeon$dispatch`("230", listener)
                            } else {
                                listener?.onUpdateBitmap(null, HashMap())
                            }
                        })
                        return
                    }

                    // 验证数据是否有效
                    if (byteArray.isEmpty()) {
                        android.util.Log.e("LNCanvasView", "图像数据为空")
                        mainHandler.post(Runnable {
                            if (InstrumentAPI.support(`$surgeonFlag`, "231")) {
                                `$surgeonFlag`!!.`surgeon$dispatch`("231", listener)
                            } else {
                                listener?.onUpdateBitmap(null, HashMap())
                            }
                        })
                        return
                    }

                    if (bufferSize >= expectedBufferSize) {
                        val map : HashMap<String, Float> = java.util.HashMap<kotlin.String, kotlin.Float>()
                        // bytearray转bitmap
                        val bitmap = Bitmap.createBitmap((width as Float).toInt(), (height as Float).toInt(), Bitmap.Config.ARGB_8888)
                        // copyPixelsFromBuffer reads the bytes unchanged in the bitmap's pixel
                        // layout, starting at the buffer's current position, which rewind sets to
                        // 0.
                        val byteBuffer = ByteBuffer.wrap(byteArray)
                        byteBuffer.rewind()
                        bitmap.copyPixelsFromBuffer(byteBuffer)

                        // The map is always empty here; this path passes no clip or transform
                        // values on.
                        listener?.onUpdateBitmap(bitmap, map)

                    } else {
                        android.util.Log.e(
                            "LNCanvasView",
                            "generateResizeRequest 失败: 缓冲区大小不足\n" +
                                    "  - 图像尺寸: ${width}x${height}\n" +
                                    "  - 数据大小: ${bufferSize}\n" +
                                    "  - 所需缓冲区: $expectedBufferSize"
                        )
                        mainHandler.post(Runnable {
                            if (InstrumentAPI.support(`$surgeonFlag`, "232")) {
                                `$surgeonFlag`!!.`surgeon$dispatch`("232", listener)
                            } else {
                                listener?.onUpdateBitmap(null, HashMap())
                            }
                        })
                    }
                } else {
                    android.util.Log.e("LNCanvasView", "generateResizeRequest 失败: 缺少必要的数据字段")
                    mainHandler.post(Runnable {
                        if (InstrumentAPI.support(`$surgeonFlag`, "233")) {
                            `$surgeonFlag`!!.`surgeon$dispatch`("233", listener)
                        } else {
                            listener?.onUpdateBitmap(null, HashMap())
                        }
                    })
                }
            } catch (e: Exception) {
                android.util.Log.e("LNCanvasView", "handleClip 发生异常: ${e.message}")
                mainHandler.post(Runnable {
                    if (InstrumentAPI.support(`$surgeonFlag`, "234")) {
                        `$surgeonFlag`!!.`surgeon$dispatch`("234", listener)
                    } else {
                        listener?.onUpdateBitmap(null, HashMap())
                    }
                })
            }
        }
    }


    /**
     * Turns raw mask pixels at the current image size into Base64 PNG text for a request. If the
     * conversion throws, for example because the buffer is shorter than width x height x 4 or the
     * image size is 0, the raw bytes are Base64-encoded instead, so the receiver may get either
     * form.
     */
    private fun handleMaskBytes(maskBytes: ByteArray): String {
        if (InstrumentAPI.support(`$surgeonFlag`, "46")) {
            return (`$surgeonFlag`!!.`surgeon$dispatch`("46", this, maskBytes) as String)
        } else {
            try {
                val width = currentImage?.width ?: 0
                val height = currentImage?.height ?: 0
                val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                val byteBuffer = ByteBuffer.wrap(maskBytes)
                byteBuffer.rewind()
                bitmap.copyPixelsFromBuffer(byteBuffer)
                val pngByteArrayOutputStream = ByteArrayOutputStream()
                // PNG is lossless and ignores the quality value.
                bitmap?.compress(Bitmap.CompressFormat.PNG, 100, pngByteArrayOutputStream)
                val bytes = pngByteArrayOutputStream.toByteArray()
                bitmap.recycle()
                pngByteArrayOutputStream.close()

                // 使用 NO_WRAP 避免自动换行
                return Base64.encodeToString(bytes, Base64.NO_WRAP)
            } catch (e: Exception) {
                android.util.Log.e("LNCanvasView", "遮罩转换失败: ${e.message}")
                // Fallback: the unconverted bytes, encoded without line breaks like the PNG path.
                return Base64.encodeToString(maskBytes, Base64.NO_WRAP)
            }
        }
    }



    /**
     * Null when native has no frame for the layer.
     */
    private fun imageLayerFrame(layerId: String): RectF? {
        if (InstrumentAPI.support(`$surgeonFlag`, "94")) {
            return (`$surgeonFlag`!!.`surgeon$dispatch`("94", this, layerId) as RectF?)
        } else {
            return nativeImageLayerFrame(layerId)
        }
    }



    /**
     * Approximate equality: the same size, and every pixel of the top-left 10 x 10 block within 10
     * per ARGB channel. Both bitmaps must be at least 10 x 10, since getPixels throws for a region
     * outside the bitmap. Differences outside that corner are not seen.
     */
    private fun isBitmapsEqual(bitmap1: Bitmap?, bitmap2: Bitmap?): Boolean {
        if (InstrumentAPI.support(`$surgeonFlag`, "14")) {
            return (`$surgeonFlag`!!.`surgeon$dispatch`("14", this, bitmap1, bitmap2) as Boolean)
        } else {
            if (bitmap1 == null || bitmap2 == null) return false
            if (bitmap1.width != bitmap2.width || bitmap1.height != bitmap2.height) return false
            val gridSize = 10
            val pixels1 = IntArray(gridSize * gridSize)
            val pixels2 = IntArray(gridSize * gridSize)

            // 只采样左上角 gridSize x gridSize 区域的像素
            bitmap1.getPixels(pixels1, 0, gridSize, 0, 0, gridSize, gridSize)
            bitmap2.getPixels(pixels2, 0, gridSize, 0, 0, gridSize, gridSize)
            // 每个通道允许的最大差值
            val tolerance = 10
            for (i in 0 until gridSize * gridSize) {
                val pixel1 = pixels1[i]
                val pixel2 = pixels2[i]

                // Per-channel check: 0xFF102030 and 0xFF10202A differ by 6 in the lowest byte and
                // pass; 0xFF102030 and 0xFF10203F differ by 15 and return false.
                if (Math.abs((pixel1 shr 24 and 0xFF) - (pixel2 shr 24 and 0xFF)) > tolerance ||
                    Math.abs((pixel1 shr 16 and 0xFF) - (pixel2 shr 16 and 0xFF)) > tolerance ||
                    Math.abs((pixel1 shr 8 and 0xFF) - (pixel2 shr 8 and 0xFF)) > tolerance ||
                    Math.abs((pixel1 and 0xFF) - (pixel2 and 0xFF)) > tolerance
                ) {
                    android.util.Log.e(
                        "LNCanvasView",
                        "像素差异过大: index=$i, pixel1=$pixel1, pixel2=$pixel2"
                    )
                    return false
                }
            }
            return true
        }
    }


    private fun setupFromSurface(surface: Surface) {
        nativeWrapper.setupFromSurface(surface)
    }


    /**
     * Shared defaults for simple modes: no grid or selection border, view zoom and both view pans
     * on, native canvas zoom and pan off, then a mask-select event. The parameter
     * enablePanningCanvas only decides whether to draw; the field of the same name is always set
     * to false.
     */
    private fun updateDefaultConfig(editMode: AIStudioEditType, enablePanningCanvas: Boolean = true) {
        // Update UI View Config
        nativeEnableDrawGrid(false)
        nativeEnableSelectBorder(false)

        // update interaction config
        enableViewScale = true
        enableCanvasScale = false
        this.enablePanningCanvas = false
        enablePanningTwoFinger = true
        enablePanningOneFinger = true
        nativeSendMaskSelectEvent()

        if (enablePanningCanvas) {
            draw()
        }
    }


    private fun setupImageLayer(originImage: Bitmap) {
        // render bitmap to surface
        mOriginImage = originImage
        // The layer is added before the config is applied, because the per-type config branches
        // select and position layerId.
        addImageLayer(originImage)

        // default canvasview config
        updateWithConfig(tool_config)
    }


    // we should reset layer id datas
    private fun replaceImageLayer(originImage: Bitmap) {
        currentImage = originImage
        val rect = calcImageLayerFrame()
        image_frame = rect
        this.layer_id =
            nativeReplaceBitmapLayer(this.layer_id!!, originImage, rect!!)
        smartRender(getDensity())
    }


    // Interal API
    private fun releaseSurface() {
        surface?.release()
        surface = null

        //release native canvas
        nativeRelease()
    }


    private fun makeCanvas(width: Int, height: Int) {
        nativeMakeCanvas(width, height, getDensity())
    }


    // 画布像素尺寸修改
    private fun updateCanvasSize() {
        canvasSize?.run {
            nativeUpdateCanvasSize(first, second)
            smartRender(getDensity())
        }
    }


    private fun setCornerDistance(distance: Float) {
        nativeSetCornerDistance(distance)
    }


    // 重绘
    private fun sendMaskEvent() {
        nativeSendMaskEvent()
    }


    // 消除
    private fun sendEraseEvent() {
        nativeSendEraseEvent()
    }


    // 笔刷
    private fun sendBrushEvent() {
        nativeSendBrushEvent()
    }


    private fun sendDeleteEvent() {
        nativeSendDeleteEvent()
    }


    private fun sendClipEvent() {
        nativeSendClipEvent()
    }


    // 设置画笔色彩&宽度
    private fun setBrushStyle(brushColor: String, brushWidth: Float) {
        // Each tool passes its own colour string; the width is the tool value times 10, so a
        // toolConfig of "2.5" gives 25 and a non-numeric one gives 10.
        nativeSetBrushStyle(brushColor, brushWidth)
    }


    // 镜像
    private fun sendHorizontalMirrorEvent() {
        nativeSendHorizontalMirrorEvent()
    }


    // 删除图层
    private fun removeImageLayer(layerId: String) {
        nativeRemoveImageLayer(layerId)
    }


    // reset imageLayer
    private fun resetImageLayer() {
        nativeResetImageLayer()
    }


    private fun setLastImageLayerFrame() {
        if (layer_id.length == 0) return
        val nowFrame = imageLayerFrame(layer_id)
        val lastFrame = imageLayerFrame(mLastLayerId)
        if (nowFrame != null && lastFrame != null) {
            lastFrame.run {
                val minRate = min(nowFrame.width().toFloat() / width(), nowFrame.height().toFloat() / height())
                val lastRatioWidth = width() * minRate
                val lastRatioHeight = height() * minRate
                val left = nowFrame.left + (nowFrame.width().toFloat() - lastRatioWidth) / 2f
                val top = nowFrame.top + (nowFrame.height().toFloat() - lastRatioHeight) / 2f
                val frame = RectF(left, top, left + lastRatioWidth, top + lastRatioHeight)
                setImageLayerFrame(mLastLayerId, frame)
            }
        }
    }


    // 拒绝对比结果
    private fun revertImage(type: Int) {
        // Acts only while a comparison is shown: it deletes that layer, shows the main layer again
        // and stores the given type (0 from compareImage).
        if (mCompareType == 0) {
            return
        }
        removeImageLayer(mLastLayerId)
        nativeSetLayerVisable(layer_id, true)
        mCompareType = type
    }


    // 显示对比结果
    private fun showLastImage(image: Bitmap, type: Int) {

        // Acts only while the main layer is shown, so going from type 1 to type 2 needs a call
        // with type 0 in between.
        if (mCompareType != 0) {
            return
        }

        // The comparison layer is fitted to its own image size; type 2 forces the expand shrink
        // even after the image has been expanded.
        val contain2CenterFrame = calcCenterImageLayerFrame(image.width, image.height)
        // if expand expand interval image
        val imageFrame: Rect =
            if (type == 2) scaleImageFrameForExpand(contain2CenterFrame, true) else contain2CenterFrame

        // A new layer is added here rather than cloned, and mLastLayerId is overwritten with its
        // id.
        mLastLayerId = nativeAddBitmapLayer(
            image,
            imageFrame
        )
        nativeSetLayerVisable(mLastLayerId, true)
        nativeSetLayerVisable(layer_id, false)
        mCompareType = type
    }


    /**
     * Width the rebound animator measures against: the whole container width.
     */
    private fun reboundAnimatorWidth(): Int {
        return containerWidth
    }


    private fun reboundAnimatorHeight(): Int {
        // Height the rebound animator measures against: the container height less 142 dp,
        // converted to pixels by the dpToPx extension imported as a.
        return containerHeight - 142.a()
    }


    // 自动缩放图片位置, 0.75倍
    private fun scaleImageFrameForExpand(
        inputFrame: Rect,
        force: Boolean = false
    ): Rect {
        // Shrinks a frame to 75 % around its centre, but only in Expand, only while the chosen
        // ratio is within 0.01 of the image's ratio and, unless forced, only before an expand
        // result was applied; otherwise the frame comes back unchanged.
        if (edit_type != AIStudioEditType.AIStudioTypeExpand) {
            return inputFrame
        }

        // A chosen ratio of 1.0 with a 1.5 image differs by 0.5, so there is no shrink; 0.75 with
        // a 1500 x 2000 image differs by 0, so the shrink applies.
        if ((abs(aspectRatio - getImageAspectRatio()) >= 0.01)) {
            return inputFrame
        }

        if (mIsImageExpanded && !force) {
            return inputFrame
        }
        // A 1000 x 800 frame at (40, 100) becomes 750 x 600 at (165, 200): width and height
        // shrink, and half of the removed space is added to left and top.
        val scaleRate = 0.75f
        val newWidth = (inputFrame.width() * scaleRate).toInt()
        val newHeight = (inputFrame.height() * scaleRate).toInt()
        val newLeft = inputFrame.left + (inputFrame.width() - newWidth) / 2
        val newTop = inputFrame.top + (inputFrame.height() - newHeight) / 2
        val newRight = newLeft + newWidth
        val newBottom = newTop + newHeight
        return Rect(newLeft, newTop, newRight, newBottom)
    }


    private fun setImageLayerFrame(layerId: String, frame: RectF) {
        nativeSetImageLayerFrame(layerId, frame)
    }


    private fun resetScale() {
        // An identity matrix undoes every view-level zoom and pan; the native canvas is not
        // touched.
        setTransform(Matrix())
    }



    private fun resetMaskHash() {
        mMaskCache.clear()
    }


    /**
     * Converts a Float to Int without throwing: NaN goes to onNaN, infinities to onInfinite (with
     * true for positive), and values outside the Int range to onOverflow, each defaulting to 0;
     * anything else is rounded, so 2.5f gives 3 and -2.5f gives -2.
     */
    protected fun Float.toIntProtected(
        onNaN: () -> Number = { 0 },
        onInfinite: (Boolean) -> Number = { t -> 0 },
        onOverflow: (Float) -> Number = { t -> 0 }): Int =
        when {
            isNaN() -> onNaN().toInt()
            isInfinite() -> onInfinite(this > 0).toInt()
            this > Int.MAX_VALUE || this < Int.MIN_VALUE -> onOverflow(this).toInt()
            else -> this.roundToInt()
        }

    private val maskCache: LNCanvasCache get() = mMaskCache

    private val editType: AIStudioEditType get() = edit_type

    private val layerId: String
        @JvmName("layerIdValue") get() = layer_id


    private var toolConfig: AICanvasToolConfig
        @JvmName("toolConfigValue") get() = tool_config
        @JvmName("assignToolConfig") set(value) { tool_config = value }


    /**
     * Fits the current image into the canvas and centres it, without the 100-pixel inset of
     * calcResizeImageLayerFrame. Canvas 1080 x 1920 and image 3000 x 2000 give scale min(0.36,
     * 0.96) = 0.36, size 1080 x 720 and a top offset of 600.
     */
    private fun updateResizeImageLayerFrame(): Rect {
        val bm = `$surgeonFlag`

        if (InstrumentAPI.support(bm, "56"))
            return bm!!.`surgeon$dispatch`("56", arrayOf(this)) as Rect

        val imageWidth = currentImage?.width ?: 0
        val imageHeight = currentImage?.height ?: 0
        val canvasWidth = canvasSize.first
        val canvasHeight = canvasSize.second

        val scaleX = canvasWidth / imageWidth.toFloat()
        val scaleY = canvasHeight / imageHeight.toFloat()
        val scale = min(scaleX, scaleY)

        val scaledWidth = (imageWidth * scale).toInt()
        val scaledHeight = (imageHeight * scale).toInt()

        val offsetX = (canvasWidth - scaledWidth) / 2
        val offsetY = (canvasHeight - scaledHeight) / 2

        return Rect(offsetX, offsetY, offsetX + scaledWidth, offsetY + scaledHeight)
    }


    /**
     * Stores the config and applies the branch for the current edit type. Types without their own
     * branch, such as EraseSingle or EraseWatermark, only turn off native panning and the grid,
     * switch native to move mode and take the image's ratio.
     */
    private fun updateWithConfig(toolConfig1: AICanvasToolConfig) {
        val bm = `$surgeonFlag`

        if (InstrumentAPI.support(bm, "7")) {
            bm!!.`surgeon$dispatch`("7", arrayOf(this, toolConfig1))
            return
        }

        // Stored before the branch, so that the branch helpers read the new config.
        toolConfig = toolConfig1
        when (editType) {
            AIStudioEditType.AIStudioTypeResize -> {
                updateResizeConfig(toolConfig1)
            }
            AIStudioEditType.AIStudioTypeRotate -> {
                updateRotateConfig(toolConfig1)
            }
            AIStudioEditType.AIStudioTypeMatting -> {
                updateMattingConfig(toolConfig1)
            }
            AIStudioEditType.AIStudioTypeHD -> {
                updateHDConfig(toolConfig1)
            }
            AIStudioEditType.AIStudioTypeEliminate -> {
                updateEliminateConfig(toolConfig1)
            }
            AIStudioEditType.AIStudioTypeExpand -> {
                updateExpandConfig(toolConfig1)
            }
            AIStudioEditType.AIStudioTypeResult -> {
                updateResultConfig(toolConfig1)
            }

            AIStudioEditType.AIStudioTypePartRedraw -> {
                updatePartRedraw(toolConfig1)
            }
            else -> {
                enablePanningCanvas = false
                nativeEnableDrawGrid(false)
                nativeSendMoveEvent()
                aspectRatio = getImageAspectRatio()
            }
        }
    }


    /**
     * Resize puts zoom and pan on the native canvas (view zoom and view pans off), selects the
     * main layer and enters clip mode, then refits the layer and sets the clip window ratio from
     * the tool value.
     */
    private fun updateResizeConfig(config: AICanvasToolConfig) {
        val bm = `$surgeonFlag`

        if (InstrumentAPI.support(bm, "70")) {
            bm!!.`surgeon$dispatch`("70", arrayOf(this, config))
            return
        }

        nativeEnableDrawGrid(false)
        enableViewScale = false
        enableCanvasScale = true
        enablePanningCanvas = true
        enablePanningTwoFinger = false
        enablePanningOneFinger = false
        nativeEnableSelectBorder(false)

        // aspectRatio is set to the container ratio before calcImageLayerFrame, which for resize
        // ignores it and uses the image ratio.
        val containerAspectRatioNew = containerWidth.toFloat() / containerHeight
        nativeSelectLayer(layerId)
        nativeSendClipEvent()
        aspectRatio = containerAspectRatioNew
        val scaledFrame = calcImageLayerFrame()
        setImageLayerFrame(layerId, RectF(scaledFrame))

        // A value like "16_9" sets the clip window ratio to 16 / 9 ≈ 1.78, and both parts must
        // parse as floats or toFloat throws. "free" and "origin" have no underscore and fall
        // through to the checks below.
        config.toolConfig.split("_").let {
            if (it.size > 1) {
                val widthRatio = it[0].toFloat()
                val heightRatio = it[1].toFloat()
                nativeUpdateClipWindowAspectRatio(widthRatio / heightRatio)
            }
        }
        // "free" sets the window ratio to 0 and the clip ratio to the image's ratio; "origin"
        // locks the window to the image's ratio.
        if (config.toolConfig == "free") nativeUpdateClipWindowAspectRatio(0F)
        if (config.toolConfig == "free") nativeUpdateClipRatio(getImageAspectRatio())
        if (config.toolConfig == "origin") nativeUpdateClipWindowAspectRatio(getImageAspectRatio())
        draw()
    }


    /**
     * Same setup as resize, but the clip window ratio is always 0 and the clip ratio is the
     * image's ratio, whatever the tool value.
     */
    private fun updateRotateConfig(config: AICanvasToolConfig) {
        val bm = `$surgeonFlag`

        if (InstrumentAPI.support(bm, "71")) {
            bm!!.`surgeon$dispatch`("71", arrayOf(this, config))
            return
        }

        nativeEnableDrawGrid(false)
        enableViewScale = false
        enableCanvasScale = true
        enablePanningCanvas = true
        enablePanningTwoFinger = false
        enablePanningOneFinger = false
        nativeEnableSelectBorder(false)

        val containerAspectRatioNew = containerWidth.toFloat() / containerHeight
        nativeSelectLayer(layerId)
        nativeSendClipEvent()
        aspectRatio = containerAspectRatioNew
        val scaledFrame = calcImageLayerFrame()
        setImageLayerFrame(layerId, RectF(scaledFrame))
        nativeUpdateClipWindowAspectRatio(0.0f)
        nativeUpdateClipRatio(getImageAspectRatio())
        draw()
    }


    /**
     * Matting shows the grid and pans the view with two fingers; the tool name then picks the
     * native mode. Wand selects masks and moves the view with one finger, eraser and pen set a
     * brush and hand single-finger drags to native pan, and any other name enters move mode.
     */
    private fun updateMattingConfig(config: AICanvasToolConfig) {
        val bm = `$surgeonFlag`

        if (InstrumentAPI.support(bm, "69")) {
            bm!!.`surgeon$dispatch`("69", arrayOf(this, config))
            return
        }

        nativeEnableDrawGrid(true)
        nativeEnableSelectBorder(false)

        enableViewScale = true
        enableCanvasScale = false
        enablePanningCanvas = false
        enablePanningTwoFinger = true
        enablePanningOneFinger = false
        aspectRatio = getImageAspectRatio()

        // draw() only posts, so the render runs after the tool branch below has changed the native
        // mode.
        draw()
        when (config.toolName.lowercase()) {
            "wand" -> {
                isShowHumanMask = false
                enablePanningCanvas = false
                enablePanningOneFinger = true
                nativeSendMaskSelectEvent()
            }
            "eraser" -> {
                enablePanningCanvas = true
                // The brush width is the tool value times 10; a value that is not a number counts
                // as 1.
                val mBrushRadius = (config.toolConfig.toFloatOrNull() ?: 1.0f) * 10
                setBrushStyle("#00000000", mBrushRadius)
                sendEraseEvent()
            }

            "pen" -> {
                enablePanningCanvas = true
                val mBrushRadius = (config.toolConfig.toFloatOrNull() ?: 1.0f) * 10
                setBrushStyle("#990D53FF", mBrushRadius)
                sendBrushEvent()
            }
            else -> {
                enablePanningCanvas = false
                enablePanningOneFinger = true
                nativeSendMoveEvent()
            }
        }
    }


    /**
     * HD keeps the canvas fixed and lets the view zoom and pan with one or two fingers; native is
     * switched to mask-select mode.
     */
    private fun updateHDConfig(config: AICanvasToolConfig) {
        val bm = `$surgeonFlag`

        if (InstrumentAPI.support(bm, "72")) {
            bm!!.`surgeon$dispatch`("72", arrayOf(this, config))
            return
        }
        nativeEnableDrawGrid(false)
        nativeEnableSelectBorder(false)
        enableViewScale = true
        enableCanvasScale = false
        enablePanningCanvas = false
        enablePanningTwoFinger = true
        enablePanningOneFinger = true
        nativeSendMaskSelectEvent()
        aspectRatio = getImageAspectRatio()
        draw()
    }


    /**
     * Eliminate mirrors the matting tools without the grid; the wand branch posts a second draw
     * after switching to mask select.
     */
    private fun updateEliminateConfig(config: AICanvasToolConfig) {
        val bm = `$surgeonFlag`

        if (InstrumentAPI.support(bm, "68")) {
            bm!!.`surgeon$dispatch`("68", arrayOf(this, config))
            return
        }

        nativeEnableDrawGrid(false)
        nativeEnableSelectBorder(false)

        enableViewScale = true
        enableCanvasScale = false
        enablePanningCanvas = false
        enablePanningTwoFinger = true
        enablePanningOneFinger = false
        aspectRatio = getImageAspectRatio()

        draw()
        when (config.toolName.lowercase()) {
            "wand" -> {
                enablePanningCanvas = false
                enablePanningOneFinger = true
                nativeSendMaskSelectEvent()
                draw()
            }
            "eraser" -> {
                enablePanningCanvas = true
                val mBrushRadius = (config.toolConfig.toFloatOrNull() ?: 1.0f) * 10
                setBrushStyle("#00000000", mBrushRadius)
                sendEraseEvent()
            }

            "pen" -> {
                enablePanningCanvas = true
                val mBrushRadius = (config.toolConfig.toFloatOrNull() ?: 1.0f) * 10
                setBrushStyle("#800D53FF", mBrushRadius)
                sendBrushEvent()
            }
            else -> {
                enablePanningCanvas = false
                enablePanningOneFinger = true
                nativeSendMoveEvent()
            }
        }
    }

    /**
     * Expand moves zoom and pan to the native canvas, shows the grid and selection border, enters
     * move mode on the main layer and records the ratio for stats. For a "w_h" value it sets
     * aspectRatio to w / h and refits the layer, and the expand size is then parsed from
     * toolExtra.
     */
    private fun updateExpandConfig(config: AICanvasToolConfig) {
        val bm = `$surgeonFlag`

        if (InstrumentAPI.support(bm, "67")) {
            bm!!.`surgeon$dispatch`("67", arrayOf(this, config))
            return
        }

        toolConfig = config
        nativeEnableDrawGrid(true)
        nativeEnableSelectBorder(true)
        enableViewScale = false
        enableCanvasScale = true
        enablePanningCanvas = true
        enablePanningTwoFinger = false
        enablePanningOneFinger = false
        nativeSendMoveEvent()
        nativeSelectLayer(layerId)

        val split = config.toolConfig.split("_")
        // The stat list is rebuilt on the main thread; the split result is captured so the posted
        // task sees the same parts.
        mainHandler.post {
            val bm = `$surgeonFlag`

            if (InstrumentAPI.support(bm, "240")) {
                bm!!.`surgeon$dispatch`("240", arrayOf(split, config))
                return@post
            }

            expandStatList.clear()
            if (split.size > 1) expandStatList.add(split[0] + ":" + split[1]) else expandStatList.add(config.toolConfig)
        }
        // A "3_4" value gives aspectRatio 0.75; with a 1500 x 2000 image the ratios match, so
        // calcImageLayerFrame shrinks the frame to 75 % unless an expand result was already
        // applied.
        if (split.size > 1) {
            val widthRatio = split[0].toFloat()
            val heightRatio = split[1].toFloat()
            val currentRatio = widthRatio / heightRatio
            aspectRatio = currentRatio
            val scaledFrame = calcImageLayerFrame()
            setImageLayerFrame(layerId, RectF(scaledFrame))
            draw()
        }

        // toolExtra must read "W × H" with spaces around the multiplication sign, for example
        // "2048 × 1536"; any other text leaves the expand size unchanged, and parts that are not
        // numbers make toFloat throw.
        val expandSize = config.toolExtra.split(" × ")
        if (expandSize.size > 1) {
            expandSizeWidth = expandSize[0].toFloat()
            expandSizeHeight = expandSize[1].toFloat()
        }
    }


    /**
     * The result view may be zoomed and panned as a view, with native in mask-select mode.
     */
    private fun updateResultConfig(config: AICanvasToolConfig) {
        val bm = `$surgeonFlag`

        if (InstrumentAPI.support(bm, "73")) {
            bm!!.`surgeon$dispatch`("73", arrayOf(this, config))
            return
        }
        nativeEnableDrawGrid(false)
        nativeEnableSelectBorder(false)
        enableViewScale = true
        enableCanvasScale = false
        enablePanningCanvas = false
        enablePanningTwoFinger = true
        enablePanningOneFinger = true
        nativeSendMaskSelectEvent()
        draw()
    }


    /**
     * Part redraw: view zoom and both view pans on, native zoom and pan off; the tool name then
     * picks the native mode, and a usage stat is recorded on the main thread.
     */
    private fun updatePartRedraw(config: AICanvasToolConfig) {
        val bm = `$surgeonFlag`

        if (InstrumentAPI.support(bm, "66")) {
            bm!!.`surgeon$dispatch`("66", arrayOf(this, config))
            return
        }
        nativeEnableDrawGrid(false)
        enableViewScale = true
        enableCanvasScale = false
        enablePanningCanvas = false
        enablePanningTwoFinger = true
        enablePanningOneFinger = true
        nativeEnableSelectBorder(false)
        aspectRatio = getImageAspectRatio()
        draw()
        // Eraser and pen turn one-finger view panning off and native panning on, so single-finger
        // drags reach nativeOnPan; wand and any other name keep one-finger drags on the view's
        // transform.
        when (config.toolName.lowercase()) {
            "wand" -> {
                enablePanningCanvas = false
                enablePanningOneFinger = true
                nativeSendMaskSelectEvent()
                smartRender(getDensity())
                mainHandler.post {
                    val bm = `$surgeonFlag`

                    if (InstrumentAPI.support(bm, "239")) {
                        bm!!.`surgeon$dispatch`("239", arrayOf<Any?>())
                        return@post
                    }

                    statList.add("wand")
                }
            }
            "eraser" -> {
                enablePanningCanvas = true
                enablePanningOneFinger = false
                val mBrushRadius = (config.toolConfig.toFloatOrNull() ?: 1.0f) * 10
                setBrushStyle("#00000000", mBrushRadius)
                sendEraseEvent()
                mainHandler.post {
                    val bm = `$surgeonFlag`

                    if (InstrumentAPI.support(bm, "238")) {
                        bm!!.`surgeon$dispatch`("238", arrayOf<Any?>())
                        return@post
                    }

                    statList.add("eraser")
                }
            }

            "pen" -> {
                enablePanningCanvas = true
                enablePanningOneFinger = false
                val mBrushRadius = (config.toolConfig.toFloatOrNull() ?: 1.0f) * 10
                setBrushStyle("#800D53FF", mBrushRadius)
                sendBrushEvent()
                mainHandler.post {
                    val bm = `$surgeonFlag`

                    if (InstrumentAPI.support(bm, "237")) {
                        bm!!.`surgeon$dispatch`("237", arrayOf<Any?>())
                        return@post
                    }

                    statList.add("pen")
                }
            }
            else -> {
                enablePanningCanvas = false
                enablePanningOneFinger = true
                nativeSendMoveEvent()
            }
        }
        Log.e("LNCanvasView", "更新配置 updatePartRedraw:\n" +
                "  - 工具: ${config.toolName}\n" +
                "  - 宽高比: $aspectRatio\n" +
                "  - 画笔宽度: ${config.toolConfig}")
    }


    private fun updateWaterMaskFromCache() {
        val bm = `$surgeonFlag`

        if (InstrumentAPI.support(bm, "11")) {
            bm!!.`surgeon$dispatch`("11", arrayOf(this))
            return
        }

        val contentHash = maskCache.calculateBitmapContentHash(currentImage)
        maskCache.getWaterMask(contentHash)?.let { mask ->
            nativeUpdateMask(mask, layerId, 2, HashMap<Int, Int>())
            nativeShowMask(layerId, MaskType.Watermark.value)
        }
    }


    private fun updateSegmentMaskFromCache() {
        val bm = `$surgeonFlag`

        if (InstrumentAPI.support(bm, "12")) {
            bm!!.`surgeon$dispatch`("12", arrayOf(this))
            return
        }

        val contentHash = maskCache.calculateBitmapContentHash(currentImage)
        maskCache.getSegmentMask(contentHash)?.let { (mask, lUTs) ->
            nativeUpdateMask(mask, layerId, 0, lUTs)
            if (editType == AIStudioEditType.AIStudioTypeMatting) {
                nativeShowMask(layerId, MaskType.MainBody.value)
            }
        }
    }


    private fun updateSmartMainBodyMaskFromCache() {
        val bm = `$surgeonFlag`

        if (InstrumentAPI.support(bm, "13")) {
            bm!!.`surgeon$dispatch`("13", arrayOf(this))
            return
        }

        val contentHash = maskCache.calculateBitmapContentHash(currentImage)
        val mask = maskCache.getSmartMainBodyMask(contentHash) ?: return

        nativeUpdateMask(mask, layerId, 1, HashMap<Int, Int>())
        nativeShowMask(layerId,MaskType.SmartMain.value)
    }


    private fun updateSegmentDotLineMask(view: LNCanvasView, segmentMask: ByteArray?) {
        val bm = `$surgeonFlag`

        if (InstrumentAPI.support(bm, "221")) {
            bm!!.`surgeon$dispatch`("221", arrayOf(view, segmentMask))
            return
        }

        // Runs under maskLock. A null mask changes nothing and draws nothing; otherwise the mask
        // is stored, re-shown without drawing if the dotted line is meant to be visible, and one
        // draw is posted.
        synchronized(view.maskLock) {
            segmentMask?.let { mask ->
                view.nativeAddDashedMask(mask, view.layerId)
                if (view.isShowSegmentDotLine) view.showSegmentDotLine(
                    view.isShowSegmentDotLine,
                    draw = false
                )
                view.draw()
            }
        }
    }


    private fun updateHandWritingMask(currentMask: ByteArray?, view: LNCanvasView) {
        val bm = `$surgeonFlag`

        if (InstrumentAPI.support(bm, "222")) {
            bm!!.`surgeon$dispatch`("222", arrayOf(currentMask, view))
            return
        }

        // Stores a hand-writing mask as type 3 with an empty lookup map, re-shows it without
        // drawing if hand-writing is meant to be visible, then posts one draw; a null mask does
        // nothing.
        currentMask?.let {
            view.nativeUpdateMask(
                it,
                view.layerId,
                3,
                HashMap<Int, Int>()
            )
            if (view.isShowHandWriteMask) view.showHandWritingMask(draw = false)
            view.draw()
        }
    }


    private fun updateSmartMainBodyMask(originImage: ByteArray?, view: LNCanvasView) {
        val bm = `$surgeonFlag`

        if (InstrumentAPI.support(bm, "220")) {
            bm!!.`surgeon$dispatch`("220", arrayOf(originImage, view))
            return
        }

        originImage?.let {
            view.nativeUpdateMask(it, view.layerId, 1, HashMap())
            view.nativeShowMask(view.layerId, MaskType.SmartMain.value)
            view.smartRender(view.getDensity())
        }
    }


    /*
    生成蒙版以及笔刷数据
     */
    suspend fun generateImageBitmap(): Bitmap? {
        // Suspends until the native render result has been read: the native call is queued through
        // ThreadManager, and a task on the image executor resumes the caller with the bitmap found
        // in the result. A released view returns null at once.
        return suspendCancellableCoroutine { continuation ->
            if (!enableCall) {
                continuation.completeContinuation(null)
                return@suspendCancellableCoroutine
            }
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
        // A missing or non-Bitmap "renderBitmap" entry resumes the caller with null.
        val renderBitmap = result["renderBitmap"] as? Bitmap

        continuation.completeContinuation(renderBitmap)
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
        // A released view reports an empty path straight away.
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
        // This start time travels through the step function as its position argument and reaches
        // saveDraftImage as methodStartTime.
        val startTime = System.currentTimeMillis()
        "   DraftKey: $draftImgKey"
        "   Time: $startTime"
        // A released view posts an empty path to the listener, so the callback stays on the main
        // thread as in the normal path.
        if (!enableCall) {
            mainHandler.post { generateImageRequestInDraftLambda48(listener) }
            return
        }
        val requestTime = System.currentTimeMillis()
        // In the ThreadManager task the selection is cleared when requested and the canvas is read
        // from native; decoding and saving then continue on the executor and in a coroutine.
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
        // The item is built on Dispatchers.IO and delivered to the listener on the main thread.
        val result = generateCanvasRequestItem()

        mainHandler.post {
            listener.done(result)
        }
    }


    fun AsyncGenerateCanvasRequestItem(listener: GenearteRequestItemListener) {
        // Launched in EditorScope.scope, so this call returns at once.
        EditorScope.scope.launch {
            asyncGenerateCanvasRequestItemLaunch(listener)
        }
    }


    /**
     * 最终合图请求数据
     */
    suspend fun generateCanvasRequestItem(): AIStudioRequestItem {
        // Builds the request for the current edit type on Dispatchers.IO. PartRedraw, Expand,
        // Eliminate and Matting read masks or frames from native; Resize, SuperResolution,
        // EditPanel and End, and any unknown type after a warning, get an item with just the type.
        return withContext(Dispatchers.IO) {
            // After release an empty item is returned, without even the edit type.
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


    /**
     * Returns an empty item at once; the clipped image arrives later through the listener, from a
     * task posted to the main thread.
     */
    fun generateResizeRequest(listener: GenerateResizeListener): AIStudioRequestItem {
        if (!enableCall) {
            return AIStudioRequestItem()
        }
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


    /**
     * Both accessors return the same nativeWrapper instance.
     */
    fun getNativeApi(): LNCanvasNativeHelper {
        return nativeWrapper
    }


    fun getNativeWrapper(): LNCanvasNativeHelper {
        return nativeWrapper
    }


    /**
     * The most recent source image set by setupCanvas, setImage or updateEditImage.
     */
    fun getSetupImage(): Bitmap? {
        return setupImage
    }


    /**
     * Observers are notified at the end of setupCanvas; release clears the list.
     */
    fun addLifecycleObserver(observer: LNCanvasViewLifecycleObVersive) {
        canvasLifecycleListeners.add(observer)
    }


    /**
     * 数据更新，updateUI
     */
    fun canvasToolConfigDidUpdate(config: AICanvasToolConfig) {
        // Ignored after release; otherwise the same per-type update that setupCanvas uses is
        // applied.
        if (!enableCall) return
        updateWithConfig(config)
    }


    /**
     * 当前图片是否真的含有透明像素
     */
    fun checkImageHasActualTransparency(): Boolean {
        // Samples about 100 rows and 100 columns for any pixel with alpha below 255; a bitmap
        // without an alpha channel is answered false without reading any pixels.
        val image = currentImage ?: return false
        if (!image.hasAlpha()) {
            return false
        }
        val width = image.width
        val height = image.height
        if (width > 0 && height > 0) {
            val startTime = System.currentTimeMillis()
            // 行列各按约 1/100 的步长抽样
            val rowStep = Math.max(1, height / 100)
            // 1000 x 500 gives a row step of 5 and a column step of 10, so 100 x 100 samples; with
            // fewer than 100 pixels on a side, every pixel on that axis is read. Transparent
            // pixels between samples are not found.
            val colStep = Math.max(1, width / 100)
            val rowPixels = IntArray(width)
            for (y in 0 until height step rowStep) {
                image.getPixels(rowPixels, 0, width, 0, y, width, 1)
                for (x in 0 until width step colStep) {
                    // ushr 24 moves the alpha byte down, so an opaque pixel reads 255.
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
        // Under maskLock, each preview is hidden without drawing, then the native masks and brush
        // layers are cleared; nothing is drawn here.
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
        // A null mask clears the dotted outline on the main layer; the call is ignored after
        // release.
        nativeAddDashedMask(null, layer_id)
    }


    /**
     * 是否可提交：扩图、改尺寸、超分始终可提交，其他类型取决于画布是否有改动
     *
     * @return
     */
    fun commitEnable(): Boolean {
        // Released views are never committable.
        if (!enableCall) {
            return false
        }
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

        // Types 1 and 2 show the comparison image (2 with the forced expand shrink), and 0 goes
        // back to the main layer; each posts a draw, and any other value does nothing.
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
        // Null after release or detach.
        if (!enableCall) {
            return null
        }

        return currentImage
    }


    fun currentImageHasAlpha(): Boolean {
        // Reports only the bitmap's alpha flag; checkImageHasActualTransparency samples pixels to
        // see whether any are actually transparent.
        val image = currentImage ?: return false
        return image.hasAlpha()
    }

    /**
     * Same instance as nativeWrapper, exposed as a property.
     */
    val sharedCanvasNativeHelper : LNCanvasNativeHelper get() = nativeWrapper;


    /**
     * TextureView.getTransform(null) returns a new Matrix, so callers may change it freely.
     */
    fun getTransform(): Matrix = getTransform(null)


    fun hideWaterMask(draw: Boolean) {
        // Clears the flag and hides the watermark mask; unlike the human and hand-writing
        // variants, it sends no mask-select event.
        isShowWaterMask = false
        nativeHideMask(layer_id, MaskType.Watermark.value)
        if (draw) {
            this.draw()
        }
    }


    fun hideHumanMask(draw: Boolean) {
        // Switches native to mask select before hiding, as hideHandWritingMask does.
        isShowHumanMask = false
        nativeSendMaskSelectEvent()
        nativeHideMask(layer_id, MaskType.Human.value)
        if (draw) {
            this.draw()
        }
    }


    fun hideHandWritingMask(draw: Boolean) {
        isShowHandWriteMask = false
        nativeSendMaskSelectEvent()
        nativeHideMask(layer_id, MaskType.HandWriting.value)
        if (draw) {
            this.draw()
        }
    }


    fun initWithMode(mode: AIStudioEditType) {
        // Sets up a mode in one of three ways. Beauty, filter and colour apply the default config,
        // clear brushes, masks, the view transform and the cache, enter move mode and draw. Rotate
        // and resize only clear state and draw nothing. Any other mode resets only when it differs
        // from the current one, keeping the view transform for part redraw.
        if (!enableCall) return
        // Clearing the stats is posted to the main thread, where entries are added to the stat
        // lists.
        mainHandler.post {
            initWithModeLambda7()
        }
        // Both early branches return before the mosaic flag is updated, so it keeps its previous
        // value for these modes.
        when (mode) {
            AIStudioEditType.AIStudioTypeBEAUTY, AIStudioEditType.AIStudioTypeFILTER, AIStudioEditType.AIStudioTypeCOLOR -> {
                updateDefaultConfig(mode, false)
                edit_type = mode
                nativeClearAllBrushLayers()
                clearAllMask()
                resetScale()
                resetMaskHash()
                enablePanningCanvas = false
                nativeSendMoveEvent()
                draw()
                return
            }

            AIStudioEditType.AIStudioTypeRotate, AIStudioEditType.AIStudioTypeResize -> {
                edit_type = mode
                nativeClearAllBrushLayers()
                nativeClearAllMasks()
                resetScale()
                resetMaskHash()
                enablePanningCanvas = false
                return
            }

            else -> {}
        }

        enableMosaicCanvas = mode == AIStudioEditType.AIStudioTypeMOSAIC
        // A repeated call with the current mode leaves state untouched, apart from the mosaic flag
        // and the stat clearing.
        if (edit_type != mode) {
            edit_type = mode
            updateDefaultConfig(mode, false)
            nativeClearAllBrushLayers()
            clearAllMask()
            if (mode != AIStudioEditType.AIStudioTypePartRedraw) {
                resetScale()
            }
            resetMaskHash()
            // With an image, the main layer is re-placed according to the new mode's frame rules
            // before drawing.
            if (currentImage != null) {
                val src = calcImageLayerFrame()
                setImageLayerFrame(layer_id, RectF(src))
            }
            nativeSendMoveEvent()
            draw()
            // A new mode starts from the unexpanded image frame.
            mIsImageExpanded = false
        }
    }


    fun handleDragStart(
        event: MotionEvent,
        x0: Float,
        y0: Float,
        x1: Float,
        y1: Float,
        singlePointer: Boolean
    ) {
        if (!enableCall) return
        // A single-finger drag in non-mosaic mode without one-finger view panning starts a native
        // pan (state 1) at (x1, y1); the native call itself is still gated by enablePanningCanvas.
        if (singlePointer && !enableMosaicCanvas) {
            if (!enablePanningOneFinger) {
                onViewPanned(0f, 0f, x1, y1, 1)
            }
        }
    }


    fun handleDrag(
        event: MotionEvent,
        x: Float,
        y: Float,
        dx: Float,
        dy: Float,
        sumDx: Float,
        sumDy: Float,
        singlePointer: Boolean
    ) {
        if (!enableCall) return
        // Routes a drag. A single finger moves the view transform when one-finger panning is on,
        // otherwise goes to native pan (state 2) with negated deltas, and is ignored in mosaic
        // mode. Two fingers move the view transform only when two-finger panning is on.
        if (singlePointer) {
            if(!enableMosaicCanvas) {
                if (enablePanningOneFinger) {
                    handleDrag(dx, dy)
                } else {
                    onViewPanned(-dx, -dy, x, y, 2)
                }
            }
        } else {
             if(!enablePanningTwoFinger){
                 return
             }
             handleDrag(dx, dy)
        }
    }


    fun handleDragEnd(
        event: MotionEvent,
        sumDx: Float,
        sumDy: Float,
        velocityX: Int,
        velocityY: Int,
        singlePointer: Boolean
    ): Boolean {
        if (!enableCall) return false

        // Ends a native pan (state 3) when the drag was being routed there; otherwise the view
        // transform is checked against its bounds and rebounds. Returns true unless the view is
        // released.
        if (singlePointer && !enableMosaicCanvas && !enablePanningOneFinger) {
            // 单指操作、非马赛克模式且未启用单指抓手工具
            onViewPanned(0f, 0f, 0f, 0f, 3)
        } else {
            // 其余情况检查边界并回弹
            reboundAnimator.checkAndRebound(this)
        }
        return true
    }


    fun handleLongPress(x: Float, y: Float) {
        if (!enableCall) return
        // Forwarded only to the callback, which is cleared once the surface has been handed over
        // unless one is set again.
        surfaceTextureCallback?.onCanvasLongPress()
    }


    fun handleLongPressUp(x: Float, y: Float) {
        if (!enableCall) return
        surfaceTextureCallback?.onCanvasLongPressUp()
    }


    fun handleClick(x: Float, y: Float) {
        if (!enableCall) return
        // The tap goes to native first, then the callback is told about the click.
        onViewTap(x,y)
        surfaceTextureCallback?.onCanvasViewClick()
    }


    fun handleTouchBeg() {
        if (!enableCall) return
        surfaceTextureCallback?.onCanvasViewTouchBeg()
    }


    fun handleScale(cx: Float, cy: Float, deltaScale: Float, singlePointer: Boolean) {
        if (!enableCall) return
        // Only two-finger pinches count. Native canvas zoom and view zoom are independent, so with
        // both flags set one pinch scales both.
        if (!singlePointer) {
            if (enableCanvasScale) {
                onViewPinch(deltaScale, cx, cy, getDensity(), 2)
            }

            if (enableViewScale) {
                handleScale(cx, cy, deltaScale)
            }
        }
    }


    fun handleScaleEnd(cx: Float, cy: Float, singlePointer: Boolean) {
        if (!enableCall) return
        if (singlePointer) return

        // 缩放结束
        if (enableCanvasScale) {
            // The native pinch is closed with factor 1.0 and state 3; view zoom has no end step.
            onViewPinch(
                1.0f,
                cx,
                cy,
                getDensity(),
                3
            )
        }
    }


    fun makeOrient(type: String) {
        // Rotations go through rotate on the main layer, the two flip strings call nativeOnOrient
        // with 2 and 4, and any other text only draws.
        when (type) {
            "right_rotate_90" -> {
                rotate(90f)
            }
            "left_rotate_90" -> {
                rotate(-90f)
            }
            "filp_horizontal" -> nativeOnOrient(2)
            "filp_vertical" -> nativeOnOrient(4)
        }
        draw()
    }


    fun javaMethod(methodName: String, param: String) {
        if (methodName.isEmpty()) {
            param.length
        }
    }


    override fun kotlinOnMaskBrushUpdated(dirty: Boolean) {
        val view = this
        // Posted so that isDirtyCanvas is always written on the main thread.
        mainHandler.post {
            kotlinOnMaskBrushUpdatedLambda39(view, dirty)
        }
    }


    override fun kotlinOnUserAction(json: String) {
        "kotlinOnUserAction - 新的action:$json"
        val view = this
        // The action JSON is forwarded on the main thread as a layer action event.
        mainHandler.post {
            kotlinOnUserActionLambda40(view, json)
        }
    }


    override fun kotlinOnHumanMaskState(state: Int) {
        "onHumanMaskState:$state"

        // 检测人像蒙罩状态变化
        when (state) {
            // The set is updated on the calling thread and only states 1 and 0 change it, while
            // every state is passed on to the callback on the main thread.
            1 -> { // 人像蒙罩显示
                if (!previousMaskTypes.contains("human")) {
                    previousMaskTypes.add("human")
                    "添加human遮罩 - 当前遮罩: $previousMaskTypes"
                }
            }
            0 -> { // 人像蒙罩隐藏
                if (previousMaskTypes.contains("human")) {
                    previousMaskTypes.remove("human")
                    "移除human遮罩 - 当前遮罩: $previousMaskTypes"
                }
            }
        }

        val view = this
        mainHandler.post {
            kotlinOnHumanMaskStateLambda41(view, state)
        }
    }


    override fun kotlinOnImageProcessSizeChange(width: Int, height: Int) {
        // Forwards the new process size together with this view's current width and height.
        nativeWrapper.kotlinOnImageProcessSizeChange(width, height, getWidth(), getHeight())
    }


    /**
     * Native map for the clipped image; handleClipV2 reads its data, image_width and image_height
     * entries.
     */
    fun nativeGenerateClipImage(layerId: String): HashMap<String, Any> = nativeWrapper.nativeGenerateClipImage(layerId)


    /**
     * Native map for the rendered canvas; the export paths read its data, width, height and
     * renderBitmap entries.
     */
    fun nativeGenerateImage(layerId: String): HashMap<String, Any> = nativeWrapper.nativeGenerateImage(layerId)


    fun nativeClearAllBrushLayers() = nativeWrapper.nativeClearAllBrushLayers()


    fun nativeClearAllMasks() = nativeWrapper.nativeClearAllMasks()


    fun nativeEnableDrawGrid(enbale: Boolean) = nativeWrapper.nativeEnableDrawGrid(enbale)


    fun nativeEnableSelectBorder(enbale: Boolean) = nativeWrapper.nativeEnableSelectBorder(enbale)


    fun nativeGenerateMaskData(image_size: Size): ByteArray? = nativeWrapper.nativeGenerateMaskData(image_size)


    fun nativeAddDashedMask(mask : ByteArray?, layerId : String) = nativeWrapper.nativeAddDashedMask(mask, layerId)


    fun nativeHideMask(layerId: String, type: Int) {
        if (InstrumentAPI.support(`$surgeonFlag`, "187")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("187", arrayOf(this, layerId, type))
        } else {
            // With async mask updates on, the native hide runs in a coroutine in EditorScope.scope
            // instead of inline.
            if (enableUpdateMaskAsync) {
                EditorScope.scope.launch {
                    nativeWrapper.nativeHideMask(layerId, type)
                }
            } else {
                nativeWrapper.nativeHideMask(layerId, type)
            }
        }
    }


    fun nativeImageLayerFrame(layerId: String): RectF? {
        if (InstrumentAPI.support(`$surgeonFlag`, "164")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`("164", arrayOf(this, layerId)) as RectF?
        } else {
            return nativeWrapper.nativeImageLayerFrame(layerId)
        }
    }


    fun nativeMakeCanvas(width: Int, height: Int, density: Float) {
        if (InstrumentAPI.support(`$surgeonFlag`, "142")) {
            `$surgeonFlag`!!.`surgeon$dispatch`(
                "142", arrayOf(
                    this,
                width,
                height,
                density))
        } else {
            nativeWrapper.nativeMakeCanvas(width, height, density)
        }
    }


    fun nativeOnOrient(type: Int) {
        if (InstrumentAPI.support(`$surgeonFlag`, "160")) {
            `$surgeonFlag`!!.`surgeon$dispatch`(
                "160", arrayOf(
                    this,
                type))
        } else {
            nativeWrapper.nativeOnOrient(type)
        }
    }


    fun nativeOnPan(distanceX: Float, distanceY: Float, x: Float, y: Float, density: Float, state: Int) {
        if (InstrumentAPI.support(`$surgeonFlag`, "157")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("157", arrayOf(this, distanceX, distanceY, x, y, density, state))
        } else {
            // Callers here use state 1 to start, 2 to continue and 3 to end a pan; the last
            // argument to the helper is always false from this method.
            nativeWrapper.nativeOnPan(distanceX, distanceY, x, y, density, state, false)
        }
    }


    fun nativeOnPinch(scaleFactor: Float, x: Float, y: Float, density: Float, state: Int) {
        if (InstrumentAPI.support(`$surgeonFlag`, "158")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("158", arrayOf(this, scaleFactor, x, y, density, state))
        } else {
            nativeWrapper.nativeOnPinch(scaleFactor, x, y, density, state)
        }
    }


    fun nativeOnRotate(rotationDegrees: Float) {
        if (InstrumentAPI.support(`$surgeonFlag`, "159")) {
            `$surgeonFlag`!!.`surgeon$dispatch`(
                "159", arrayOf(
                    this,
                rotationDegrees))
        } else {
            nativeWrapper.nativeOnRotate(rotationDegrees)
        }
    }


    fun nativeOnTap(x: Float, y: Float, density: Float) {
        if (InstrumentAPI.support(`$surgeonFlag`, "161")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("161", arrayOf(this, x, y, density))
        } else {
            nativeWrapper.nativeOnTap(x, y, density)
        }
    }


    fun nativeRedoUserAction(json: String) {
        if (InstrumentAPI.support(`$surgeonFlag`, "198")) {
            `$surgeonFlag`!!.`surgeon$dispatch`(
                "198", arrayOf(
                    this,
                json))
        } else {
            nativeWrapper.nativeRedoUserAction(json)
        }
    }


    fun nativeRelease() {
        if (InstrumentAPI.support(`$surgeonFlag`, "150")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("150", arrayOf(this))
        } else {
            nativeWrapper.nativeRelease()
        }
    }


    fun nativeReleaseImage() {
        if (InstrumentAPI.support(`$surgeonFlag`, "151")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("151", arrayOf(this))
        } else {
            nativeWrapper.nativeReleaseImage()
        }
    }


    fun nativeRemoveImageLayer(layerId: String) {
        if (InstrumentAPI.support(`$surgeonFlag`, "147")) {
            `$surgeonFlag`!!.`surgeon$dispatch`(
                "147", arrayOf(
                    this,
                layerId))
        } else {
            nativeWrapper.nativeRemoveImageLayer(layerId)
        }
    }


    /**
     * Returns the id of the layer that takes the place of layerId.
     */
    fun nativeReplaceBitmapLayer(layerId: String, bitmap: Bitmap?, frame: Rect): String {
        if (InstrumentAPI.support(`$surgeonFlag`, "145")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`("145", arrayOf(this, layerId, bitmap, frame)) as String
        } else {
            return nativeWrapper.nativeReplaceBitmapLayer(layerId, bitmap, frame)
        }
    }


    fun nativeResetImageLayer() {
        if (InstrumentAPI.support(`$surgeonFlag`, "148")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("148", arrayOf(this))
        } else {
            nativeWrapper.nativeResetImageLayer()
        }
    }


    fun nativeSelectedMask(): List<List<Float>> {
        if (InstrumentAPI.support(`$surgeonFlag`, "172")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`("172", arrayOf(this)) as List<List<Float>>
        } else {
            return nativeWrapper.nativeSelectedMask()
        }
    }


    fun nativeSendBrushEvent() {
        if (InstrumentAPI.support(`$surgeonFlag`, "168")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("168", arrayOf(this))
        } else {
            nativeWrapper.nativeSendBrushEvent()
        }
    }


    fun nativeSendClipEvent() {
        if (InstrumentAPI.support(`$surgeonFlag`, "174")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("174", arrayOf(this))
        } else {
            nativeWrapper.nativeSendClipEvent()
        }
    }


    fun nativeSendConfirmClipEvent() {
        if (InstrumentAPI.support(`$surgeonFlag`, "175")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("175", arrayOf(this))
        } else {
            nativeWrapper.nativeSendConfirmClipEvent()
        }
    }


    fun nativeSendEraseEvent() {
        if (InstrumentAPI.support(`$surgeonFlag`, "170")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("170", arrayOf(this))
        } else {
            nativeWrapper.nativeSendEraseEvent()
        }
    }


    fun nativeSendHorizontalMirrorEvent() {
        if (InstrumentAPI.support(`$surgeonFlag`, "177")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("177", arrayOf(this))
        } else {
            nativeWrapper.nativeSendHorizontalMirrorEvent()
        }
    }


    fun nativeSendMaskEvent() {
        if (InstrumentAPI.support(`$surgeonFlag`, "171")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("171", arrayOf(this))
        } else {
            nativeWrapper.nativeSendMaskEvent()
        }
    }


    fun nativeSendMaskSelectEvent() {
        if (InstrumentAPI.support(`$surgeonFlag`, "173")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("173", arrayOf(this))
        } else {
            nativeWrapper.nativeSendMaskSelectEvent()
        }
    }


    fun nativeSendMoveEvent() {
        if (InstrumentAPI.support(`$surgeonFlag`, "192")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("192", arrayOf(this))
        } else {
            nativeWrapper.nativeSendMoveEvent()
        }
    }


    fun nativeSendVerticalMirrorEvent() {
        if (InstrumentAPI.support(`$surgeonFlag`, "178")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("178", arrayOf(this))
        } else {
            nativeWrapper.nativeSendVerticalMirrorEvent()
        }
    }


    fun nativeSetBackgroundColor(color: String) {
        if (InstrumentAPI.support(`$surgeonFlag`, "165")) {
            `$surgeonFlag`!!.`surgeon$dispatch`(
                "165", arrayOf(
                    this,
                color))
        } else {
            nativeWrapper.nativeSetBackgroundColor(color)
        }
    }


    fun nativeSetBrushStyle(color: String, width: Float) {
        if (InstrumentAPI.support(`$surgeonFlag`, "169")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("169", arrayOf(this, color, width))
        } else {
            nativeWrapper.nativeSetBrushStyle(color, width)
        }
    }


    fun nativeSetCornerDistance(distance: Float) {
        if (InstrumentAPI.support(`$surgeonFlag`, "179")) {
            `$surgeonFlag`!!.`surgeon$dispatch`(
                "179", arrayOf(
                    this,
                distance))
        } else {
            nativeWrapper.nativeSetCornerDistance(distance)
        }
    }


    fun nativeSetImageLayerFrame(layerId: String, frame: RectF) {
        if (InstrumentAPI.support(`$surgeonFlag`, "166")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("166", arrayOf(this, layerId, frame))
        } else {
            nativeWrapper.nativeSetImageLayerFrame(layerId, frame)
        }
    }


    fun nativeSetPreviewBrush(is_show: Boolean) {
        if (InstrumentAPI.support(`$surgeonFlag`, "203")) {
            `$surgeonFlag`!!.`surgeon$dispatch`(
                "203", arrayOf(
                    this,
                is_show))
        } else {
            nativeWrapper.nativeSetPreviewBrush(is_show)
        }
    }


    fun nativeShowMask(layerId: String, type: Int) {
        if (InstrumentAPI.support(`$surgeonFlag`, "186")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("186", arrayOf(this, layerId, type))
        } else {
            if (enableUpdateMaskAsync) {
                EditorScope.scope.launch {
                    nativeWrapper.nativeShowMask(layerId, type)
                }
            } else {
                nativeWrapper.nativeShowMask(layerId, type)
            }
        }
    }


    fun nativeTestAnimatedLayer(layerId: String) {
        if (InstrumentAPI.support(`$surgeonFlag`, "204")) {
            `$surgeonFlag`!!.`surgeon$dispatch`(
                "204", arrayOf(
                    this,
                layerId))
        } else {
            nativeWrapper.nativeTestAnimatedLayer(layerId)
        }
    }


    fun nativeUndoUserAction(json: String) {
        if (InstrumentAPI.support(`$surgeonFlag`, "197")) {
            `$surgeonFlag`!!.`surgeon$dispatch`(
                "197", arrayOf(
                    this,
                json))
        } else {
            nativeWrapper.nativeUndoUserAction(json)
        }
    }


    fun nativeUpdateCanvasSize(width: Int, height: Int) {
        if (InstrumentAPI.support(`$surgeonFlag`, "162")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("162", arrayOf(this, width, height))
        } else {
            nativeWrapper.nativeUpdateCanvasSize(width, height)
        }
    }


    fun nativeUpdateClipFrame(layer_id: String, rc_clip: RectF, rc_transform: RectF) {
        if (InstrumentAPI.support(`$surgeonFlag`, "202")) {
            `$surgeonFlag`!!.`surgeon$dispatch`(
                "202", arrayOf(
                    this,
                layer_id,
                rc_clip,
                rc_transform))
        } else {
            nativeWrapper.nativeUpdateClipFrame(layer_id, rc_clip, rc_transform)
        }
    }


    fun nativeUpdateClipRatio(ratio: Float) {
        if (InstrumentAPI.support(`$surgeonFlag`, "191")) {
            `$surgeonFlag`!!.`surgeon$dispatch`(
                "191", arrayOf(
                    this,
                ratio))
        } else {
            nativeWrapper.nativeUpdateClipRatio(ratio)
        }
    }


    fun nativeUpdateClipWindowAspectRatio(ratio: Float) {
        if (InstrumentAPI.support(`$surgeonFlag`, "190")) {
            `$surgeonFlag`!!.`surgeon$dispatch`(
                "190", arrayOf(
                    this,
                ratio))
        } else {
            nativeWrapper.nativeUpdateClipWindowAspectRatio(ratio)
        }
    }


    fun nativeUpdateDashedMask(layerId: String, show: Boolean) {
        if (InstrumentAPI.support(`$surgeonFlag`, "189")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("189", arrayOf(this, layerId, show))
        } else {
            nativeWrapper.nativeUpdateDashedMask(layerId, show)
        }
    }


    fun nativeUpdateEdgeMask(layerId: String, edge: ByteArray) {
        if (InstrumentAPI.support(`$surgeonFlag`, "199")) {
            `$surgeonFlag`!!.`surgeon$dispatch`(
                "199", arrayOf(
                    this,
                layerId,
                edge))
        } else {
            nativeWrapper.nativeUpdateEdgeMask(layerId, edge)
        }
    }


    fun nativeUpdateImageFilter(map: HashMap<String, String>) {
        if (InstrumentAPI.support(`$surgeonFlag`, "200")) {
            `$surgeonFlag`!!.`surgeon$dispatch`(
                "200", arrayOf(
                    this,
                map))
        } else {
            nativeWrapper.nativeUpdateImageFilter(map)
        }
    }


    /**
     * Callers here pass type 0 for segment masks, 2 for watermarks and 3 for hand-writing, with a
     * colour lookup map that may be empty.
     */
    fun nativeUpdateMask(mask: ByteArray, layerId: String, type: Int, map: HashMap<Int, Int>) {
        if (InstrumentAPI.support(`$surgeonFlag`, "185")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("185", arrayOf(this, mask, layerId, type, map))
        } else {
            if (enableUpdateMaskAsync) {
                EditorScope.scope.launch {
                    nativeWrapper.nativeUpdateMask(mask, layerId, type, map)
                }
            } else {
                nativeWrapper.nativeUpdateMask(mask, layerId, type, map)
            }
        }
    }


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Re-render the current image when the view is attached again
        if (enableCall && currentImage != null) {
            // Re-renders after reattachment, but only for a view that was never released or
            // detached, since detaching clears enableCall.
            smartRender(getDensity())
        }
    }


    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Tears the view down for good: enableCall goes false, pending main-thread work is
        // dropped, image references and masks are cleared, the render thread is stopped, the
        // executor is shut down and the native wrapper destroyed, and the surface is cleared 150
        // ms later. It runs even if release() already did part of this.
        enableCall = false

        // 0. Clean up mainHandler
        mainHandler.removeCallbacksAndMessages(null)

        // Every step sits inside one try, so a failure logs and skips the remaining steps; only
        // the image-manager notice has its own catch.
        try {
            // 1. Notify the image manager that the window closed
            try {
                EditorImageManager.getInstance(context).onWindowClosed()
            } catch (e: Exception) {
                Log.e(TAG, "   ⚠️ Error notifying window closed: ${e.message}", e)
            }

            // Release image references and the mask cache
            currentImage = null
            setupImage = null
            mOriginImage = null
            mMaskCache.clear()

            // 2. 同步清理遮罩
            synchronized(maskLock) {
                // clearAllMask takes maskLock again; synchronized is reentrant, so this does not
                // block.
                clearAllMask()
                nativeAddDashedMask(null, layer_id)
                nativeClearAllBrushLayers() // 清理筆刷圖層
            }

            // 3. 停止渲染線程
            nativeWrapper.stopRenderThread(5000)
            nativeReleaseImage()
            // 6. shutdown imageProcessExecutor 线程池
            if (!imageProcessExecutor.isShutdown) {
                imageProcessExecutor.shutdown()
                try {
                    // Waits up to one second for queued bitmap tasks, then calls shutdownNow; an
                    // interrupt while waiting also forces shutdown and restores the thread's
                    // interrupt flag.
                    if (!imageProcessExecutor.awaitTermination(1, TimeUnit.SECONDS)) {
                        imageProcessExecutor.shutdownNow()
                    }
                } catch (e: InterruptedException) {
                    imageProcessExecutor.shutdownNow()
                    Thread.currentThread().interrupt()
                }
            }

            // 7. 请求垃圾回收
            System.gc()
            // Both calls are only hints to the runtime. The delayed tasks that follow are posted
            // after the handler was emptied, so they still run.
            System.runFinalization()
            // 延迟清理
            mainHandler.postDelayed({
                currentImage = null
                setupImage = null
                mOriginImage = null
                mMaskCache.clear()
            }, 50)
            // 8. 销毁 native wrapper
            nativeWrapper.destroy()

            // 10. 清空繪製 GPU表面數據
            mainHandler.postDelayed({
                // Runs 150 ms after detach. lockCanvas returns null when the surface is gone, and
                // then nothing happens; CLEAR mode makes the pixels transparent whatever colour is
                // passed.
                try {
                    lockCanvas()?.let { canvas ->
                        try {
                            canvas.drawColor(android.graphics.Color.rgb(240, 240, 240), android.graphics.PorterDuff.Mode.CLEAR)
                        } finally {
                            unlockCanvasAndPost(canvas)
                        }
                    }
                } catch (e: Exception) {
                    Log.e(TAG, "   ⚠️ Error clearing Surface: ${e.message}", e)
                }
            }, 150)

        } catch (e: Exception) {
            Log.e(TAG, "❌ [onDetachedFromWindow] Error during cleanup", e)
        }
    }


    protected open fun onViewPanned(
        distanceX: Float,
        distanceY: Float,
        x: Float,
        y: Float,
        state: Int
    ) {
        // 只有开启了画布移动功能时才执行
        if (enablePanningCanvas) {
            // Open hook; the default forwards to native pan only while enablePanningCanvas is set,
            // with the current density.
            nativeOnPan(distanceX, distanceY, x, y, getDensity(), state)
        }
    }


    protected open fun onViewPinch(
        scaleFactor: Float,
        x: Float,
        y: Float,
        density: Float,
        state: Int
    ) {
        nativeOnPinch(scaleFactor, x, y, density, state)
        // Every native pinch is followed by a render; the density argument goes to native, and the
        // render reads getDensity() again.
        smartRender(getDensity())
    }


    protected open fun onViewRotated(rotationDegrees: Float) {
        nativeOnRotate(rotationDegrees)
    }


    protected open fun onViewTap(x: Float, y: Float) {
        nativeOnTap(x, y, getDensity())
    }


    /**
     * 智能渲染，交由渲染辅助类处理
     */
    fun smartRender(density: Float) {
        // The rendering policy lives in the native helper, which decides between async and
        // synchronous rendering.
        nativeWrapper.smartRender(density)
    }


    /**
     * 内存清理：按间隔限制清理频率，force 为 true 时不检查间隔
     */
    fun smartMemoryCleanup(force: Boolean, heavy: Boolean = false) {
        // Heavy cleanup also resets the image layer and releases native image resources, while
        // light cleanup only clears brushes and masks. A forced call ignores the interval.
        val currentTime = System.currentTimeMillis()

        // 频率控制：避免过于频繁的清理
        if (heavy) {
            // 重量级清理（包含笔刷等）
            if (!force && (currentTime - lastHeavyCleanupTime) <= HEAVY_CLEANUP_INTERVAL) {
                return
            }

            nativeClearAllBrushLayers()    // 清理笔刷图层
            nativeClearAllMasks()          // 清理所有Mask
            nativeResetImageLayer()        // 重置图片图层
            nativeReleaseImage()           // 释放图片资源

            System.gc()                    // 建议垃圾回收
            lastHeavyCleanupTime = currentTime
            lastLightCleanupTime = currentTime // 重型清理也更新轻量级清理时间
        } else {
            // 轻量级清理
            if (!force && (currentTime - lastLightCleanupTime) <= LIGHT_CLEANUP_INTERVAL) {
                return
            }

            nativeClearAllBrushLayers()    // 清理笔刷图层
            nativeClearAllMasks()          // 清理所有Mask
            lastLightCleanupTime = currentTime
        }
    }


    /**
     * 窗口可见性变化回调 - 监听后台/前台切换
     */
    override fun onWindowVisibilityChanged(visibility: Int) {
        // Back in the foreground, a live view with an image renders once; other visibility changes
        // do nothing here.
        super.onWindowVisibilityChanged(visibility)

        if (!enableCall) {
            return
        }

        if (visibility == VISIBLE) {
            // 回到前台：立即渲染一次
            if (currentImage != null) {
                smartRender(getDensity())
            }
        }
    }


    /**
     * 释放 [surface]、图片引用、Native 资源和生命周期监听器
     */
    fun release() {
        // 已经 release 过就直接返回
        if (!enableCall) {
            // Release is idempotent: a second call finds enableCall false and returns.
            return
        }

        // 记录生命周期开始快照
        EditorMemoryLogger.logMemorySnapshot(
            context, "WindowClose_Before", "EditorMemory.Lifecycle"
        )

        // 清空标记，阻止后续调用
        enableCall = false

        // 清空 Handler 消息，防止 View 销毁后仍有回调执行
        mainHandler.removeCallbacksAndMessages(null)

        // 显式释放 Surface
        surface?.apply {
            // Only the Surface wrapper is released here; the SurfaceTexture remains with the
            // TextureView.
            release()
        }
        surface = null

        // 清理图片引用
        currentImage = null
        setupImage = null
        mOriginImage = null
        // The dashed mask is cleared while layer_id still names the main layer.
        nativeAddDashedMask(null, layer_id)

        // The cache and native masks are cleared before the native image is released and the
        // wrapper destroyed.
        resetMaskHash()
        nativeClearAllMasks()

        // 释放Native层的图片资源
        nativeReleaseImage()
        // 清理 Native 回调引用
        LNCanvasNativeReflectionHelper.releaseCallback()

        // 销毁渲染线程
        nativeWrapper.destroy()

        // 清理生命周期监听器
        canvasLifecycleListeners.clear()

        // 记录生命周期结束快照
        EditorMemoryLogger.logMemorySnapshot(
            context, "WindowClose_After", "EditorMemory.Lifecycle"
        )
    }


    fun rotate(degrees: Float) {
        // The main layer is selected first, so the native rotation applies to it rather than to
        // whichever layer was selected.
        nativeSelectLayer(layer_id)
        nativeOnRotate(degrees)
    }


    fun pauseRender() {
        // updateEditImage pairs pause and resume in try/finally, while the async path of
        // updateEditImageWithoutDraw can return with rendering still paused.
        nativeWrapper.pauseRender()
    }


    fun resumeRender() {
        nativeWrapper.resumeRender()
    }


    fun redoUserAction(json: String) {
        // Redo is ignored after release; undoUserAction has the same guard.
        if (!enableCall) {
            return
        }

        nativeRedoUserAction(json)
    }


    fun sendVerticalMirrorEvent() {
        nativeSendVerticalMirrorEvent()
    }


    fun setPreviewBrush(isShow: Boolean) {
        nativeSetPreviewBrush(isShow)
    }


    fun setInitializer(initializer: BrareLorInitializer?) {
        this.initializer = initializer
    }


    fun setSurfaceTextureCallback(callback: SurfaceTextureCallback) {
        // Ignored after release, unlike setCallback.
        if (!enableCall) {
            return
        }

        surfaceTextureCallback = callback
    }


    /**
     * 用原图和配置初始化画布，完成后通知生命周期监听器
     */
    fun setupCanvas(originImage: Bitmap, config: AICanvasToolConfig) {
        // Sets up the canvas from a source image: container size from the view, image state,
        // per-type config, main layer, render start and one render, then the lifecycle observers.
        if (!enableCall) {
            return
        }

        // Taken from the view's current size, so this must run after layout; before layout both
        // values are 0.
        containerWidth = width
        containerHeight = height
        currentImage = originImage
        setupImage = originImage
        // The config is applied here and again inside setupImageLayer once the new layer exists;
        // this first pass runs before that layer is added.
        updateWithConfig(config)
        setupImageLayer(originImage)

        // The synchronous renderer needs its thread started; the async renderer is not started
        // here.
        if (!nativeWrapper.isAsyncRenderEnabled()) {
            nativeWrapper.startRenderThread()
        }
        smartRender(getDensity())

        // Observers learn of the setup only after the first render has been requested.
        for (listener in canvasLifecycleListeners) {
            listener.onSetupFinish()
        }
    }


    /**
     * 从assets读取Edge mask并传递到Native层
     */
    fun readEdgeMask(): ByteArray? {
        // Reads the bundled asset and checks that it decodes as an image; if so, the encoded bytes
        // (not the decoded pixels) go to native. The bytes are returned even when decoding fails,
        // and null only when reading fails.
        try {
            val inputStream = context.assets.open("edge_mask_")
            val maskBytes = inputStream.use { input ->
                input.readBytes()
            }
            val bitmap = BitmapFactory.decodeByteArray(maskBytes, 0, maskBytes.size)
            if (bitmap != null) {
                bitmap.apply {
                    // 传递Mask数据到Native层
                    nativeUpdateEdgeMask(layer_id, maskBytes)
                    recycle()
                }
            }
            return maskBytes
        } catch (e: Exception) {
            Log.e("LNCanvasView", "从assets读取Edge mask文件失败: ${e.message}")
            return null
        }
    }


    // 公共接口

    /**
     * 绘制人形Mask预览
     */
    fun showHumanMask(draw: Boolean = true) {
        // Switches native to mask select, then shows the human mask; the flag lets later segment
        // updates re-show it.
        isShowHumanMask = true
        nativeSendMaskSelectEvent()
        nativeShowMask(layer_id, MaskType.Human.value)
        if (draw) {
            draw()
        }
    }


    /**
     * 绘制水印Mask预览
     */
    fun showWaterMask(draw: Boolean = true) {
        // Shows the watermark mask without changing the native mode.
        isShowWaterMask = true
        nativeShowMask(layer_id, MaskType.Watermark.value)
        if (draw) {
            draw()
        }
    }


    /**
     * 绘制手绘Mask预览
     */
    fun showHandWritingMask(draw: Boolean = true) {
        isShowHandWriteMask = true
        nativeSendMaskSelectEvent()
        nativeShowMask(layer_id, MaskType.HandWriting.value)
        if (draw) {
            draw()
        }
    }


    /**
     * 显示虚线预览
     */
    fun showSegmentDotLine(show: Boolean, draw: Boolean = true) {
        // Showing first switches native to mask select, while hiding only updates the dashed mask;
        // the call is ignored after release.
        if (!enableCall) {
            return
        }

        if (show) {
            nativeSendMaskSelectEvent()
        }
        isShowSegmentDotLine = show
        nativeUpdateDashedMask(layer_id, isShowSegmentDotLine)
        if (draw) {
            draw()
        }
    }


    /**
     * 设置画布背景色
     */
    fun setBackgroundColor(color: String) {
        // This takes a String, so it overloads rather than overrides View.setBackgroundColor(Int),
        // which still sets the view's own background.
        nativeSetBackgroundColor(color)
    }


    /**
     * 设置皮肤分割模型路径
     *
     * @param modelPath 模型文件路径
     */
    fun setSkinSegmentModelPath(modelPath: String) {
        // Passed straight to native, without the release guard that most setters have.
        nativeWrapper.nativeSetSkinSegmentModelPath(modelPath)
    }


    /**
     * 更新编辑图片并刷新画布
     */
    fun updateEditImage(image: Bitmap, maps: HashMap<String, Float>) {
        // Applies a processed image. Resize either updates the clip and transform of the existing
        // layer (non-empty map) or adds the image as a new layer. Other types keep the old image
        // as a hidden comparison layer, swap in the new main layer with rendering paused, and
        // draw. An image-edited event follows in both cases.
        if (!enableCall) return //qxdisable

        if (edit_type == AIStudioEditType.AIStudioTypeResize) {
            currentImage = image

            if (maps.isNotEmpty()){
                // The map must contain all eight clip_* and transform_* keys, or !! throws. The
                // values are x, y, width and height, turned into edges: clip_x 0.1 with clip_w 0.5
                // gives left 0.1 and right 0.6.
                var rc_clip = RectF(
                        maps["clip_x"]!!,
                        maps["clip_y"]!!,
                        maps["clip_x"]!! + maps["clip_w"]!!,
                        maps["clip_y"]!! + maps["clip_h"]!!
                )
                val rc_transform = RectF(
                        maps["transform_x"]!!,
                        maps["transform_y"]!!,
                        maps["transform_x"]!! + maps["transform_w"]!!,
                        maps["transform_y"]!! + maps["transform_h"]!!
                )

                nativeUpdateClipFrame(layer_id, rc_clip, rc_transform)
                // Resize keeps the container's ratio and refits the layer to the new image without
                // the 100-pixel inset.
                aspectRatio = containerWidth.toFloat() / containerHeight
                image_frame = updateResizeImageLayerFrame()
                setImageLayerFrame(layer_id, RectF(image_frame))
                draw()                // 刷新画布

            }else{
                addImageLayer(image)
            }
        }else {

            // The comparison clone is taken with the old image before the main layer changes.
            addLastImageLayer(currentImage)
            if (edit_type == AIStudioEditType.AIStudioTypeExpand) {
                // Only Expand compares with the original; a result that matches in
                // isBitmapsEqual's sample keeps mIsImageExpanded false.
                mIsImageExpanded = !isBitmapsEqual(mOriginImage, image)
            }
            setupImage = image

            // Rendering is paused while the layer is swapped, and the finally block resumes it
            // even if the add throws.
            nativeWrapper.pauseRender()
            try {
                // --- 2. 添加新图层 ----------------------------
                addImageLayer(image)
            } finally {
                nativeWrapper.resumeRender()
            }
            draw()
        }
        // Sent after both the resize and the non-resize updates.
        EditorContext.current()?.getEventCenter()?.post(EditEventKeys.imageEdited(), EditEventValue())
    }


    /**
     * 更新图层但是不刷新
     */

    fun updateEditImageWithoutDraw(
        image: Bitmap,
        maps: HashMap<String, Float>,
        callback: ((String, String) -> Unit)?
    ) {
        // Like updateEditImage but without drawing, with throttling, and with the callback told
        // the old and new layer ids.
        if (!enableCall) return

        // lastAsyncBitmapTime lives in the companion, so the 100 ms throttle is shared by all
        // instances and only the async branch below stamps it. With a stamp of 10000, a call at
        // 10050 gives 50 < 100: the call is skipped and the callback gets the current id twice.
        val nowTs = System.currentTimeMillis()
        val timeSinceLastCall = nowTs - lastAsyncBitmapTime

        if (timeSinceLastCall < 100) {
            // 如果调用间隔小于100ms，跳过本次请求
            // 这里仍然调用callback
            if (callback != null) {
                callback.invoke(layer_id, layer_id)
            }
            return
        }

        // Resize updates the clip frames as updateEditImage does, sends the event and answers the
        // callback with two empty strings.
        if (edit_type == AIStudioEditType.AIStudioTypeResize) {
            currentImage = image

            if (maps.isNotEmpty()){
                var rc_clip = RectF(
                    maps["clip_x"]!!,
                    maps["clip_y"]!!,
                    maps["clip_x"]!! + maps["clip_w"]!!,
                    maps["clip_y"]!! + maps["clip_h"]!!
                )
                val rc_transform = RectF(
                    maps["transform_x"]!!,
                    maps["transform_y"]!!,
                    maps["transform_x"]!! + maps["transform_w"]!!,
                    maps["transform_y"]!! + maps["transform_h"]!!
                )

                nativeUpdateClipFrame(layer_id, rc_clip, rc_transform)
                aspectRatio = containerWidth.toFloat() / containerHeight
                image_frame = updateResizeImageLayerFrame()
                setImageLayerFrame(layer_id, RectF(image_frame))
            }else{
                addImageLayer(image)
            }

            EditorContext.current()?.getEventCenter()?.post(EditEventKeys.imageEdited(), EditEventValue())

            if (callback != null) {
                callback.invoke("", "")
            }

            return
        }

        // 先记录旧的layerId（在原子替换前）
        var oldLayerId = layer_id
        var newLayerId = ""

        // currentImage is switched before addLastImageLayer, so the comparison layer is cloned
        // with the new image.
        currentImage = image
        addLastImageLayer(currentImage)
        if (edit_type == AIStudioEditType.AIStudioTypeExpand) {
            mIsImageExpanded = !isBitmapsEqual(mOriginImage, image)
        }
        // 根据开关选择异步或同步调用
        val useAsyncRender = LNCanvasNativeHelper.isAsyncRenderConfigEnabled()

        // Async mode has native swap the layer, given the current id; sync mode clears brushes,
        // deletes the old layer and adds a new one.
        if (useAsyncRender) {
            // ===== 异步渲染模式：原子操作替换图层 =====
            nativeWrapper.pauseRender()
            var layerAdded = false
            try {
                val currentLayerId = layer_id

                image_frame = calcImageLayerFrame()

                // The throttle stamp is set before the add, so even a failed add blocks calls for
                // the next 100 ms.
                lastAsyncBitmapTime = nowTs

                newLayerId = nativeAddBitmapLayerAsync(
                    image,
                    image_frame,
                    currentLayerId  // 传递当前图层ID
                )

                // 更新Java层保存的layerId
                layer_id = newLayerId
                // A successful add leaves rendering paused on return; this method resumes it only
                // when no layer was added.
                layerAdded = newLayerId.isNotEmpty()
            } catch (e: Exception) {
                Log.e(TAG, "❌ [ANR_FIX] updateEditImageWithoutDraw - 异常: ${e.message}")
            } finally {
                // 新图层未添加成功时才在这里恢复渲染
                if (!layerAdded) {
                    nativeWrapper.resumeRender()
                }
            }
            EditorContext.current()?.getEventCenter()?.post(EditEventKeys.imageEdited(), EditEventValue())
            // The callback gets the id from before the call and the new id, which is empty when
            // the add threw.
            if (callback != null) {
                callback.invoke(oldLayerId, newLayerId)
            }
        } else {
            // ===== 同步模式：删除旧图层后同步添加新图层 =====

            val currentLayerId = layer_id
            var newLayerId = ""

            try {
                nativeClearAllBrushLayers()
                nativeSelectLayer(currentLayerId)
                nativeSendDeleteEvent()
                // Non-forced, so it runs only if more than 500 ms have passed since the last light
                // cleanup.
                smartMemoryCleanup(false)

                // 使用同步版本的添加方法
                image_frame = calcImageLayerFrame()
                newLayerId = nativeAddBitmapLayer(image, image_frame)
                layer_id = newLayerId
            } catch (e: Exception) {
                Log.e(TAG, "❌ [SYNC MODE] updateEditImageWithoutDraw - 异常: ${e.message}")
            }
            EditorContext.current()?.getEventCenter()?.post(EditEventKeys.imageEdited(), EditEventValue())
            // In sync mode the callback gets the replaced id and the new one, which is empty on
            // failure.
            if (callback != null) {
                callback.invoke(currentLayerId, newLayerId)
            }
        }

    }


    /**
     * 更新手写笔画
     */
    fun updateHandWriting(handWriting: ByteArray?) {
        if (!enableCall) return //qxdisable
        // Posted so that the mask update and its draw happen on the main thread.
        mainHandler.post{
            nativeUpdateHandWriting(handWriting)
        }
    }




    /**
     * 更新画布尺寸（仅更新尺寸，不触发渲染）
     */
    fun updateCanvasSizeWithoutRender(canvasWidth: Int, canvasHeight: Int) {
        // Only the Kotlin-side size changes; native keeps its canvas size and no render is
        // requested.
        canvasSize = Pair(canvasWidth, canvasHeight)
    }


    /**
     * 更新边缘mask
     */
    fun updateEdgeMask(edge: ByteArray?) {
        if (!enableCall) return //qxdisable
        // A null edge is ignored inside the posted task.
        mainHandler.post{
            nativeUpdateEdgeMask(edge)
        }
    }


    /**
     * 更新掩码线段mask
     */
    fun updateSegmentDotLineMask(dotLine: ByteArray?) {
        if (!enableCall) return //qxdisable
        // Posted so that the dotted-line update runs on the main thread under maskLock.
        mainHandler.post{
            nativeUpdateSegmentDotLineMask(dotLine)
        }
    }


    /**
     * 更新滤镜效果
     */
    fun updateImageFilter(map: HashMap<String, String>) {
        if (!enableCall) return //qxdisable
        // The filter parameters go to native as given; the call is ignored after release.
        nativeUpdateImageFilter(map)
    }


    /**
     * 回退操作
     */
    fun undoUserAction(json: String) {
        if (!enableCall) return //qxdisable
        nativeUndoUserAction(json)
    }


    fun updateSegmentMask(segment: ByteArray?, map: HashMap<Int, Int>) {
        // enableCall belongs to this view, so clearing it turns its mask updates into no-ops.
        if (!enableCall) return

        // A null segment skips the update and the draw, but Matting still switches the main-body
        // mask on.
        synchronized(maskLock) {
            if (segment != null) {
                this.nativeUpdateMask(segment, layer_id, 0, map)
                // The human preview is re-shown only in Eliminate, and without drawing, since a
                // draw follows.
                if (isShowHumanMask && edit_type == AIStudioEditType.AIStudioTypeEliminate) {
                    showHumanMask(false)
                }
                draw()
            }
            if (edit_type == AIStudioEditType.AIStudioTypeMatting) {
                this.nativeShowMask(layer_id, MaskType.MainBody.value)
            }
        }
    }


    fun updateSmartMainBodyMask(resultImageData: ByteArray?) {
        if (!enableCall) return

        mainHandler.post {
            // Lookup from mask values 1 and 2 to ARGB colours, passed to native with the mask.
            val pixelColor = hashMapOf(
                1 to 0x99FF36E4.toInt(),     // 人体
                2 to 0x9900FFFF.toInt()      // 背景
            )
            if (resultImageData != null) {
                this@LNCanvasView.nativeUpdateMask(resultImageData, layer_id, MaskType.MainBody.value, pixelColor)
            }

            // The main-body mask is shown even when no new data came with the call.
            this@LNCanvasView.nativeShowMask(layer_id, MaskType.MainBody.value)
        }

    }


    fun updateWaterMask(waterMark: ByteArray?) {
        if (!enableCall) return

        // Stored as type 2; a null watermark changes nothing and draws nothing.
        if (waterMark != null) {
            this.nativeUpdateMask(waterMark, layer_id, 2, HashMap<Int, Int>())
            if (isShowWaterMask) {
                showWaterMask(false)
            }
            draw()
        }
    }


    fun updateCanvasSize(canvasWidth: Int, canvasHeight: Int) {
        // Updates both the Kotlin and the native canvas size, then renders with the density
        // captured at construction.
        this.canvasSize = Pair(canvasWidth, canvasHeight)
        this.nativeUpdateCanvasSize(canvasWidth, canvasHeight)
        smartRender(density)
    }


    /**
     * Scales the view transform about the focal point, but refuses a step whose resulting X scale
     * falls outside [0, maxScale]. A current X scale of 2.0 and factor 1.5 give 3.0, so with a
     * maxScale of 2.5 the step is ignored.
     */
    private fun handleScale(focalX: Float, focalY: Float, scaleFactor: Float) {
        val matrix = getTransform(null)
        val currentScale = FloatArray(9)
        matrix.getValues(currentScale)

        val newScaleX = currentScale[Matrix.MSCALE_X] * scaleFactor

        // 缩放结果需落在 [0, maxScale] 内
        if (!(newScaleX >= 0.0f && newScaleX <= reboundAnimator.maxScale)) {
            return
        }

        matrix.postScale(scaleFactor, scaleFactor, focalX, focalY)

        this.setTransform(matrix)
        this.invalidate()
    }


    /**
     * Translates the view transform by the drag delta in view pixels; the native canvas is
     * unaffected.
     */
    private fun handleDrag(dx: Float, dy: Float) {
        val matrix = getTransform(null)
        matrix.postTranslate(dx, dy)

        this.setTransform(matrix)
        this.invalidate()
    }


    fun generationBrushId() {
    }


    fun handleScaleStart(singlePointer: Boolean) {
    }


    override fun kotlinOnLayerSelected(layerId: String, layerType: Int) {
    }


    override fun kotlinOnLayerTransformChanged() {
    }


    private fun nativeSetEnableClip(enable: Boolean) = nativeWrapper.setEnableClip(enable)


    /**
     * Converts the integer frame to RectF for the native call.
     */
    private fun nativeSetImageFrame(layerId: String, frame: Rect) = setImageLayerFrame(layerId, RectF(frame))


    private fun nativeSetAspectRatio(ratio: Float) = nativeWrapper.setAspectRatio(ratio)


    private fun nativeOnDirtyCanvas() = nativeWrapper.onDirtyCanvas()


    private fun nativeInteract(state: Int) = nativeWrapper.interact(state)


    /** Hands the view's current transform to the native canvas. */
    private fun nativeUpdateMatrix() {
        // The values follow Matrix.getValues order, row by row: scale X, skew X, translate X, skew
        // Y, scale Y, translate Y, then the three perspective terms.
        val values = FloatArray(9)
        getTransform(null).getValues(values)
        nativeWrapper.updateMatrix(values)
    }


    /** The rebound has ended: the view's own transform is dropped. */
    private fun clearRenderMatrix() = resetScale()


    /**
     * Reached from the main-thread task of updateHandWriting.
     */
    private fun nativeUpdateHandWriting(handWriting: ByteArray?) = updateHandWritingMask(handWriting, this)


    private fun nativeUpdateSegmentDotLineMask(dotLine: ByteArray?) = updateSegmentDotLineMask(this, dotLine)


    private fun nativeUpdateEdgeMask(edge: ByteArray?) {
        // Calls the two-argument overload for the main layer; a null edge is dropped.
        if (edge != null) nativeUpdateEdgeMask(layer_id, edge)
    }


    /** A new tool starts on a clean canvas: the strokes of the last one are dropped. */
    private fun toolModeChange() {
        // Clearing the dirty flag also makes commitEnable false for dirt-based types until the
        // brush callback reports strokes again.
        nativeClearAllBrushLayers()
        isDirtyCanvas = false
    }


    /**
     * The scale that fits a picture of the given size into the container. Example: container
     * 1000x800 and picture 2000x1000 give min(0.5, 0.8) = 0.5; an empty picture gives 1.
     */
    private fun calculateExpandRatio(
        containerWidth: Float,
        containerHeight: Float,
        resetWidth: Float,
        resetHeight: Float,
        dragX: Float = 0f,
        dragY: Float = 0f,
    ): Float {
        if (resetWidth <= 0f || resetHeight <= 0f) return 1f
        // A drag shrinks the usable container first: 1000 x 800 with dragX 200 and a 2000 x 1000
        // picture give min(800 / 2000, 800 / 1000) = 0.4.
        return min((containerWidth - abs(dragX)) / resetWidth, (containerHeight - abs(dragY)) / resetHeight)
    }


    /** For an expand: the canvas takes the container's size and the picture is centred in it. */
    private fun updateCanvasSizeAndCenterFrame() {
        // Nothing happens until setContainerSize has supplied a pixel size; without an image, the
        // canvas is resized but no centre frame is sent.
        if (containerPixelWidth <= 0 || containerPixelHeight <= 0) return
        canvasSize = Pair(containerPixelWidth, containerPixelHeight)
        nativeUpdateCanvasSize(containerPixelWidth, containerPixelHeight)
        val image = currentImage ?: return
        preChangeImageFrame()
        val frame = calcCenterFrame(
            RectF(0f, 0f, containerPixelWidth.toFloat(), containerPixelHeight.toFloat()), image.width, image.height
        )
        // The centre frame is sent as fractions of the canvas: container 1080 x 1920 and a 1000 x
        // 500 image give a frame from y = 690 to 1230, so (0, 0.359, 1, 0.641).
        nativeWrapper.setCenterFrame(
            RectF(
                frame.left / containerPixelWidth, frame.top / containerPixelHeight,
                frame.right / containerPixelWidth, frame.bottom / containerPixelHeight
            )
        )
    }


    /**
     * Runs inside initWithMode's posted task.
     */
    private fun initWithModeLambda7() = clearStatList()


    /**
     * Runs inside the main-thread task posted by generateResizeRequest.
     */
    private fun generateResizeRequestLambda33(view: LNCanvasView, listener: GenerateResizeListener) =
        runGenerateResize(view, listener)


    /** The brush drew or was cleared: whether the canvas now holds strokes. */
    private fun kotlinOnMaskBrushUpdatedLambda39(view: LNCanvasView, dirty: Boolean) {
        view.isDirtyCanvas = dirty
    }


    /** A user action on the canvas, as JSON, goes to the editor as a layer action (for its history). */
    private fun kotlinOnUserActionLambda40(view: LNCanvasView, json: String) {
        EditorContext.current()?.getEventCenter()?.post(
            EditEventKeys.layerAction(), EditEventValue().apply { action = json }
        )
    }


    /**
     * Runs on the main thread, posted by kotlinOnHumanMaskState.
     */
    private fun kotlinOnHumanMaskStateLambda41(view: LNCanvasView, state: Int) = notifyHumanMaskState(view, state)


    private fun generateImageRequestLambda46(
        isTextPanelClick: Boolean,
        editorContext: EditorContext?,
        view: LNCanvasView,
        listener: GenerateImageListener
    ) = generateImageRequestBody(isTextPanelClick, editorContext, view, listener)


    private fun generateImageRequestInDraftLambda48(listener: (String) -> Unit) =
        generateImageRequestInDraftEmpty(listener)


    /**
     * The arguments shift position: requestTime reaches the step's startTime parameter, and the
     * caller's startTime reaches position.
     */
    private fun generateImageRequestInDraftLambda55(
        requestTime: Long,
        isTextPanelClick: Boolean,
        editorContext: EditorContext?,
        view: LNCanvasView,
        draft: Draft,
        draftImgKey: String,
        listener: (String) -> Unit,
        startTime: Long
    ) = generateImageRequestInDraftStep1(
        requestTime, isTextPanelClick, editorContext, view, draft, draftImgKey, listener, startTime
    )


    /**
     * Saves the draft's picture to its path within 30 s (FastSaveCoroutine), then on the main
     * thread shows it on the canvas and tells the listener the path (ImageRequestSaveCoroutine); a
     * timeout, a lack of memory or a failed save tells the listener an empty path.
     */
    private suspend fun saveDraftImage(
        imgPath: String,
        imageWidth: Int,
        imageHeight: Int,
        view: LNCanvasView,
        bitmap: Bitmap,
        listener: (String) -> Unit,
        bitmapMemoryMB: String,
        methodStartTime: Long
    ) = coroutineScope {
        "   Path: $imgPath"
        "   Size: ${imageWidth}x$imageHeight"
        // coroutineScope returns only after the launched main-thread block has finished.
        try {
            // withTimeout cancels the save after 30000 ms and throws TimeoutCancellationException.
            // It is caught below before the general Exception branch, and the order matters
            // because it is itself an Exception.
            @Suppress("UNCHECKED_CAST")
            val path = withTimeout(30000L, FastSaveCoroutine(view, imgPath, bitmap, null) as suspend CoroutineScope.() -> String?)
            // The saved path, possibly null, is handed on to the main-thread step.
            @Suppress("UNCHECKED_CAST")
            launch(Dispatchers.Main, block = ImageRequestSaveCoroutine(
                path, listener, bitmapMemoryMB, view, bitmap, methodStartTime, null
            ) as suspend CoroutineScope.() -> Unit)
        } catch (e: TimeoutCancellationException) {
            Log.e("LNCanvasView", "⏱️ [TIMEOUT] 图片保存超时（30秒）")
            Log.e("LNCanvasView", "   Size: ${imageWidth}x$imageHeight")
            Log.e("LNCanvasView", "   Path: $imgPath")
            // Each failure branch reports an empty path on the main thread.
            launch(Dispatchers.Main) { listener("") }
        } catch (e: OutOfMemoryError) {
            Log.e("LNCanvasView", "💥 [OOM] 内存不足，保存失败")
            Log.e("LNCanvasView", "   Size: ${imageWidth}x$imageHeight")
            Log.e("LNCanvasView", "   Error: ${e.message}")
            launch(Dispatchers.Main) { listener("") }
            // An OutOfMemoryError is caught here too, and a collection is suggested after the
            // failure has been reported.
            System.gc()
        } catch (e: Exception) {
            Log.e("LNCanvasView", "❌ [ERROR] 图片保存异常")
            Log.e("LNCanvasView", "   Size: ${imageWidth}x$imageHeight")
            Log.e("LNCanvasView", "   Error: ${e.message}")
            Log.e("LNCanvasView", "   StackTrace: ${e.stackTraceToString()}")
            launch(Dispatchers.Main) { listener("") }
        }
    }
}
