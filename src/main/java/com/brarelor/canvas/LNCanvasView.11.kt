package com.brarelor.canvas

import android.content.Context
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.SurfaceTexture
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.TextureView
import com.brarelor.canvas.gesture.ReboundAnimator
import com.alrivik.services.cms.CMSServiceUtil
import java.util.concurrent.Executors

open class LNCanvasView : TextureView, TextureView.SurfaceTextureListener, LNCanvasNativeCallback {
    //入参表信息
    private var tool_config: AICanvasToolConfig = AICanvasToolConfig()
    private var layer_id: String = "";
    private var mLastLayerId: String = "";
    private var image_frame: Rect = Rect()
    private var canvasSize = Pair<Int, Int>(0, 0)
    private var aspectRatio = 1.0F;
    private var edit_type: AIStudioEditType = AIStudioEditType.AIStudioTypePartRedraw
    private var isShowHumanMask: Boolean = false
    private var isShowWaterMask: Boolean = false

    private var previousMaskTypes: MutableSet<String> = mutableSetOf() // 用于跟踪之前的掩码类型

    // 使用Handler在主线程处理
    private val mainHandler = Handler(Looper.getMainLooper())
    internal val nativeWrapper = LNCanvasNativeHelper()
    private val mMaskCache = LNCanvasCache()

    // 掩码操作锁，防止并发竞态条件
    private val maskLock = Any()

    // 生产环境掩码处理保护
    // 使用CMS控制，默认启用
    private val enableUpdateMaskAsync: Boolean = CMSServiceUtil.f("cms_brarelor_mask_async", 1) == 1

    // 回弹动画依据视图宽高计算边界
    private val reboundAnimator = ReboundAnimator({ width }, { height })

    companion object {
        var enableCall: Boolean = false

        var statList: ArrayList<String> = ArrayList()

        var expandStatList: ArrayList<String> = ArrayList()

        fun addStat(toolId: String) {
            try {
                statList.add(toolId)
            } catch (exception: Exception) {
            }
        }

        fun removeStat(toolId: String) {
            try {
                statList.remove(toolId)
            } catch (exception: Exception) {
            }
        }

    }

    /**
     * A single thread keeps tasks in submission order. Being a daemon, it does not keep the
     * process alive.
     */
    private val imageProcessExecutor = Executors.newSingleThreadExecutor { r -> Thread(r, "LNCanvas-ImageProcess").apply { isDaemon = true } }

    private val canvasLifecycleListeners: MutableList<LNCanvasViewLifecycleObVersive> = ArrayList()

    private val LIGHT_CLEANUP_INTERVAL = 500L
    private val HEAVY_CLEANUP_INTERVAL = 3000L

    fun updateSegmentMask(segment: ByteArray?, map: HashMap<Int, Int>) {
        // enableCall is shared by every instance, so clearing it turns mask updates into no-ops
        // everywhere.
        if (!enableCall) return

        // The native update, the draw and the matting mask display run under one lock, so two
        // concurrent segment updates cannot interleave.
        synchronized(maskLock) {
            if (segment != null) {
                this.nativeUpdateMask(segment, layer_id, 0, map)
                if (isShowHumanMask && edit_type == AIStudioEditType.AIStudioTypeEliminate) {
                    showHumanMask(false)
                }
                draw()
            }
            // In matting mode the MainBody mask is shown even when segment is null, which
            // redisplays the current mask.
            if (edit_type == AIStudioEditType.AIStudioTypeMatting) {
                this.nativeShowMask(layer_id, MaskType.MainBody.value)
            }
        }
    }

    fun updateSmartMainBodyMask(resultImageData: ByteArray?) {
        if (!enableCall) return

        // The native calls run on the main thread. A null result skips the update but still shows
        // the existing MainBody mask.
        mainHandler.post {
            val pixelColor = hashMapOf(
                1 to 0x99FF36E4.toInt(),     // 人体
                2 to 0x9900FFFF.toInt()      // 背景
            )
            if (resultImageData != null) {
                this@LNCanvasView.nativeUpdateMask(resultImageData, layer_id, MaskType.MainBody.value, pixelColor)
            }

            this@LNCanvasView.nativeShowMask(layer_id, MaskType.MainBody.value)
        }

    }

    fun updateWaterMask(waterMark: ByteArray?) {
        if (!enableCall) return

        if (waterMark != null) {
            this.nativeUpdateMask(waterMark, layer_id, 2, HashMap<Int, Int>())
            if (isShowWaterMask) {
                showWaterMask(false)
            }
            draw()
        }
    }

    fun updateCanvasSize(canvasWidth: Int, canvasHeight: Int) {
        this.canvasSize = Pair(canvasWidth, canvasHeight)
        this.nativeUpdateCanvasSize(canvasWidth, canvasHeight)
        smartRender(density)
    }

    private fun handleScale(focalX: Float, focalY: Float, scaleFactor: Float) {
        // getTransform(null) returns a new Matrix, so the change only takes effect through
        // setTransform.
        val matrix = getTransform(null)
        val currentScale = FloatArray(9)
        matrix.getValues(currentScale)

        val newScaleX = currentScale[Matrix.MSCALE_X] * scaleFactor

        // 缩放结果需落在 [0, maxScale] 内
        if (!(newScaleX >= 0.0f && newScaleX <= reboundAnimator.maxScale)) {
            return
        }

        // Scaling about the focal point keeps the content under the fingers fixed on screen.
        matrix.postScale(scaleFactor, scaleFactor, focalX, focalY)

        this.setTransform(matrix)
        this.invalidate()
    }

    private fun handleDrag(dx: Float, dy: Float) {
        val matrix = getTransform(null)
        matrix.postTranslate(dx, dy)

        this.setTransform(matrix)
        this.invalidate()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setupSurfaceTexture()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        setupSurfaceTexture()
    }

    fun generationBrushId() {
    }

    fun handleScaleStart(singlePointer: Boolean) {
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
    }

    override fun kotlinOnLayerSelected(layerId: String, layerType: Int) {
    }

    override fun kotlinOnLayerTransformChanged() {
    }
}
