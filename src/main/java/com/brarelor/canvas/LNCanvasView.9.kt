package com.brarelor.canvas

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.SurfaceTexture
import android.os.Handler
import android.os.SystemClock
import android.util.AttributeSet
import android.util.Log
import android.view.Surface
import android.view.TextureView
import android.view.ViewGroup
import com.brarelor.canvas.memory.EditorMemoryLogger
import com.brarelor.initializer.BrareLorInitializer
import com.brarelor.trace.EditorTracer
import com.brarelor.trace.ImageImportTrace

// This file shows part 9 of 11 of LNCanvasView. It holds the texture-view callbacks,
// the gesture and mask forwarding, edge-mask loading, lifecycle release and the
// memory cleanup and render entry points. Members of the other parts used here:
//   private fun draw()
//   private fun getDensity(): Float
//   private fun makeCanvas(width: Int, height: Int)
//   private fun releaseSurface()
//   private fun resetMaskHash()
//   private fun setupFromSurface(surface: Surface)
//   private fun setupImageLayer(originImage: Bitmap)
//   private fun updateWithConfig(config: AICanvasToolConfig)
//   fun nativeAddDashedMask(mask: ByteArray?, layerId: String)
//   fun nativeClearAllBrushLayers()
//   fun nativeClearAllMasks()
//   fun nativeDraw(density: Float)
//   fun nativeOnPan(distanceX: Float, distanceY: Float, x: Float, y: Float, density: Float, state: Int)
//   fun nativeOnPinch(scaleFactor: Float, x: Float, y: Float, density: Float, state: Int)
//   fun nativeOnRotate(rotationDegrees: Float)
//   fun nativeOnTap(x: Float, y: Float, density: Float)
//   fun nativeRedoUserAction(json: String)
//   fun nativeReleaseImage()
//   fun nativeResetImageLayer()
//   fun nativeSelectLayer(layerId: String)
//   fun nativeSendMaskSelectEvent()
//   fun nativeSendVerticalMirrorEvent()
//   fun nativeSetBackgroundColor(color: String)
//   fun nativeSetPreviewBrush(isShow: Boolean)
//   fun nativeShowMask(layerId: String, type: Int)
//   fun nativeUpdateCanvasSize(width: Int, height: Int)
//   fun nativeUpdateDashedMask(layerId: String, show: Boolean)
//   fun nativeUpdateEdgeMask(layerId: String, edge: ByteArray)
//   companion object (holds enableCall)
open class LNCanvasView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TextureView(context, attrs, defStyleAttr),
    TextureView.SurfaceTextureListener, LNCanvasNativeCallback {
    private var mOriginImage: Bitmap? = null

    private var isShowWaterMask = false
    private var isShowHumanMask = false
    private var isShowHandWriteMask = false
    private var isShowSegmentDotLine = false

    private var density = 1f

    private var surfaceTextureCallback: SurfaceTextureCallback? = null
    private var containerWidth = 0
    private var containerHeight = 0
    private var containerPixelWidth = 0
    private var containerPixelHeight = 0
    private var currentImage: Bitmap? = null
    private var setupImage: Bitmap? = null
    private var enablePanningCanvas = false

    private var lastHeavyCleanupTime = 0L
    private var lastLightCleanupTime = 0L
    private val HEAVY_CLEANUP_INTERVAL: Long
    private val LIGHT_CLEANUP_INTERVAL: Long

    private var canvasSize: Pair<Int, Int>
    internal val mainHandler: Handler
    private var layer_id: String
    internal val nativeWrapper: LNCanvasNativeHelper
    private val canvasLifecycleListeners: MutableList<LNCanvasViewLifecycleObVersive>

    private var initializer: BrareLorInitializer? = null
    // 保存 Surface 引用，窗口关闭时显式释放
    private var surface: Surface? = null

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        if (!enableCall) {
            return
        }

        try {
            PreviewSizeManager.getInstance().setViewSize(width, height)

            // 先释放旧 Surface，再保存新 Surface，release() 时会显式释放
            releaseSurface()
            this.surface = Surface(surface)
            // Cannot be null because it was assigned on the line above.
            val originSurface = this.surface!!

            setupFromSurface(originSurface)

            // 保存容器尺寸
            val displayMetrics = resources.displayMetrics
            val density = displayMetrics.density
            this.density = density
            // Only set when no size was stored yet. A size stored earlier by setupCanvas wins over
            // the surface size.
            if (this.containerWidth <= 0) {
                this.containerWidth = width
                this.containerHeight = height
            }
            // Stored size times screen density, truncated. For example, 360 × 2.75 = 990.
            this.containerPixelWidth = (this.containerWidth * density).toInt()
            this.containerPixelHeight = (this.containerHeight * density).toInt()

            // 设置容器尺寸
            val makeCanvasStart = SystemClock.uptimeMillis()
            // Uses the stored container size, not necessarily the width and height passed to this
            // callback.
            makeCanvas(this.containerWidth, this.containerHeight)
            val makeCanvasCost = SystemClock.uptimeMillis() - makeCanvasStart

            // 记录建画布耗时
            if (ImageImportTrace.isTracing()) {
                ImageImportTrace.onSurfaceAvailable()
                ImageImportTrace.onMakeCanvas(this.containerWidth, this.containerHeight, makeCanvasCost)
            }

            // 异步渲染未启用时，启动渲染线程
            if (!nativeWrapper.isAsyncRenderEnabled()) {
                nativeWrapper.startRenderThread()
            }

            surfaceTextureCallback?.onSurfaceTextureReady()

            // 禁用父容器裁剪
            (parent as? ViewGroup)?.apply {
                clipChildren = false
                clipToPadding = false
            }

            // The first frame is drawn synchronously only when async rendering is off by config.
            // Otherwise the render helper schedules it.
            if (!LNCanvasNativeHelper.isAsyncRenderConfigEnabled()) {
                nativeDraw(getDensity())
            }

        } catch (e: OutOfMemoryError) {
            Log.e("LNCanvasView", "❌ [CANVAS_INIT] OOM during canvas initialization", e)
            // 上报OOM事件
            EditorTracer.reportError("oom", "canvas_init")
        } catch (e: Exception) {
            Log.e("LNCanvasView", "❌ [CANVAS_INIT] Exception during canvas initialization", e)
            // 上报异常事件
            EditorTracer.reportError("unknown", "canvas_init")
        }
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
        if (!enableCall) {
            return
        }

        // 如果尺寸没有变化，不需要重新初始化
        if (canvasSize.first == width && canvasSize.second == height) {

            return
        }

        // 暂停渲染，避免在更新时渲染
        nativeWrapper.pauseRender()

        // The finally block resumes rendering even if the native resize throws, so rendering is
        // never left paused.
        try {
            canvasSize = Pair(width, height)
            nativeUpdateCanvasSize(width, height)
        } finally {
            // 恢复渲染
            nativeWrapper.resumeRender()
        }


        // 重新渲染以适应新的尺寸
        smartRender(getDensity())
    }

    /**
     * Returning true tells TextureView the SurfaceTexture is finished with and may be released.
     * This runs even after release() has cleared enableCall.
     */
    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        nativeWrapper.destroy()
        return true
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
        // 每帧更新回调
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
            // Pan gestures are dropped entirely while canvas panning is disabled.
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
        // Re-renders after every pinch step so the zoom is visible while the gesture is still
        // running.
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
        nativeWrapper.smartRender(density)
    }

    /**
     * 内存清理：按间隔限制清理频率，force 为 true 时不检查间隔
     */
    fun smartMemoryCleanup(force: Boolean, heavy: Boolean) {
        val currentTime = System.currentTimeMillis()

        // 频率控制：避免过于频繁的清理
        if (heavy) {
            // 重量级清理（包含笔刷等）
            if (!force && (currentTime - lastHeavyCleanupTime) <= HEAVY_CLEANUP_INTERVAL) {
                return
            }

            // Heavy cleanup does everything light cleanup does, then resets and frees the image
            // layer.
            nativeClearAllBrushLayers()    // 清理笔刷图层
            nativeClearAllMasks()          // 清理所有Mask
            nativeResetImageLayer()        // 重置图片图层
            nativeReleaseImage()           // 释放图片资源

            // Only a hint. The runtime may ignore it.
            System.gc()                    // 建议垃圾回收
            lastHeavyCleanupTime = currentTime
            // A light cleanup requested right after a heavy one is throttled too.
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
        // The super call always runs, even after release().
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
            release()
        }
        surface = null

        // 清理图片引用
        currentImage = null
        setupImage = null
        mOriginImage = null
        // Passing null for the dashed mask of layer_id drops the dashed-line data held for that
        // layer before the masks are cleared.
        nativeAddDashedMask(null, layer_id)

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
        // Selects layer_id first so the rotation applies to that layer.
        nativeSelectLayer(layer_id)
        nativeOnRotate(degrees)
    }

    fun pauseRender() {
        nativeWrapper.pauseRender()
    }

    fun resumeRender() {
        nativeWrapper.resumeRender()
    }

    fun redoUserAction(json: String) {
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
        if (!enableCall) {
            return
        }

        surfaceTextureCallback = callback
    }

    /**
     * 用原图和配置初始化画布，完成后通知生命周期监听器
     */
    fun setupCanvas(originImage: Bitmap, config: AICanvasToolConfig) {
        if (!enableCall) {
            return
        }

        // Takes the view's current size. If the view has not been laid out yet this is 0, and
        // onSurfaceTextureAvailable fills it in instead.
        containerWidth = width
        containerHeight = height
        currentImage = originImage
        setupImage = originImage
        updateWithConfig(config)
        setupImageLayer(originImage)

        // The render thread must be running before smartRender, unless async rendering drives
        // frames itself.
        if (!nativeWrapper.isAsyncRenderEnabled()) {
            nativeWrapper.startRenderThread()
        }
        smartRender(getDensity())

        // Listeners are told only after the image layer is set and a render is requested.
        for (listener in canvasLifecycleListeners) {
            listener.onSetupFinish()
        }
    }

    /**
     * 从assets读取Edge mask并传递到Native层
     */
    fun readEdgeMask(): ByteArray? {
        try {
            val inputStream = context.assets.open("edge_mask_")
            val maskBytes = inputStream.use { input ->
                input.readBytes()
            }
            // Decoding only checks that the bytes form an image. Native code receives the raw
            // encoded bytes, not decoded pixels.
            val bitmap = BitmapFactory.decodeByteArray(maskBytes, 0, maskBytes.size)
            if (bitmap != null) {
                bitmap.apply {
                    // 传递Mask数据到Native层
                    nativeUpdateEdgeMask(layer_id, maskBytes)
                    recycle()
                }
            }
            // The bytes are returned even when decoding failed and native code was never updated.
            // Null means only that reading the asset threw.
            return maskBytes
        } catch (e: Exception) {
            Log.e("LNCanvasView", "从assets读取Edge mask文件失败: ${e.message}")
            // A missing asset or a read error ends up here.
            return null
        }
    }

    // 公共接口

    /**
     * 绘制人形Mask预览
     */
    fun showHumanMask(draw: Boolean = true) {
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
        isShowWaterMask = true
        // Unlike the human and handwriting masks, no mask-select event is sent before showing.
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
        if (!enableCall) {
            return
        }

        // The select event is sent only when turning the dashed line on, not when hiding it.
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
        nativeSetBackgroundColor(color)
    }

    /**
     * 设置皮肤分割模型路径
     *
     * @param modelPath 模型文件路径
     */
    fun setSkinSegmentModelPath(modelPath: String) {
        nativeWrapper.nativeSetSkinSegmentModelPath(modelPath)
    }
}
