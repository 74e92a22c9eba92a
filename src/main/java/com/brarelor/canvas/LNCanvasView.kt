package com.brarelor.canvas

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.SurfaceTexture
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Size
import android.view.Surface
import android.view.TextureView
import com.brarelor.canvas.gesture.ReboundAnimator
import com.brarelor.initializer.BrareLorInitializer
import com.brarelor.panel.entry.EntryPanel
import com.brarelor.trace.ImageImportTrace
import com.alrivik.services.cms.CMSServiceUtil
import java.util.ArrayList
import java.util.concurrent.Executors
import kotlin.math.min
import kotlin.math.roundToInt

open class LNCanvasView(context: Context) : TextureView(context), TextureView.SurfaceTextureListener,
    LNCanvasNativeCallback {
    protected var TAG: String = "LNCanvasView"

    private var density = 1f;
    private var canvasSize = Pair(0, 0)
    private var containerWidth = 0
    private var containerHeight = 0
    private var containerPixelWidth = 0
    private var containerPixelHeight = 0
    private var currentImage: Bitmap? = null

    private var isDirtyCanvas = false

    private val mainHandler = Handler(Looper.getMainLooper())
    private var surface: Surface? = null
    private var edit_type: AIStudioEditType = AIStudioEditType.AIStudioTypePartRedraw
    private var layer_id: String = ""
    private var initializer: BrareLorInitializer? = null
    private var surfaceTextureCallback: SurfaceTextureCallback? = null
    private var enableViewScale = false
    private var enablePanningOneFinger = false
    private var enablePanningTwoFinger = false
    private var enablePanningCanvas = false
    private var enableCanvasScale = false
    private var enableRotate = false
    private var enableMosaicCanvas = false
    private var mCompareType = 0// 上一张类型 0，下一张类型 1
    protected val nativeWrapper = LNCanvasNativeHelper()

    private var previousMaskTypes: Set<String> = mutableSetOf()
    private val mMaskCache = LNCanvasCache();//触摸mask的缓存

    protected var isShowHumanMask = false //是否高亮mask，一开始是false

    var mIsImageExpanded = false
    protected var isShowHandWriteMask = false //是否展示手绘涂抹mask
    protected var isShowWaterMask = false //是否展示去水印mask
    protected var isShowSegmentDotLine = false //是否展示主体分割的虚线框
    private var aspectRatio = 1f
    private var tool_config = AICanvasToolConfig()
    private var mOriginImage: Bitmap? = null
    private var mLastLayerId: String = ""
    protected var image_frame = Rect()
    private val maskLock = Any()
    /**
     * Read once when the view is created; the setting defaults to 1, which enables async updates.
     */
    private val enableUpdateMaskAsync: Boolean =
        CMSServiceUtil.f("cms_brarelor_mask_async", 1) == 1
    private var setupImage: Bitmap? = null
    private var expandSizeWidth = 0f
    private var expandSizeHeight = 0f

    /** 反弹动画，统一由反弹动画器管理 */
    private val reboundAnimator = ReboundAnimator(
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

    private val canvasLifecycleListeners = mutableListOf<LNCanvasViewLifecycleObVersive>()

    private var lastLightCleanupTime = 0L

    private var lastHeavyCleanupTime = 0L

    private val LIGHT_CLEANUP_INTERVAL = 500L

    private val HEAVY_CLEANUP_INTERVAL = 3000L

    companion object {
        /**
         * Shared by every instance; set by loadLibrary and checked before render info is sent.
         */
        private var isLibraryLoaded = false

        private var statList = ArrayList<String>()
        private var expandStatList = ArrayList<String>()

        private var enableCall = false
        private const val EXPAND_RESIZE_TAG = "ExpandResize"

        // 限流：最小调用间隔（毫秒）
        private const val ASYNC_THROTTLE_MS = 100L

        // 限流：上次调用时间
        @Volatile
        var lastAsyncBitmapTime = 0L
    }

    init {
        setupSurfaceTexture()
    }

    fun nativeAddBitmapLayer(bitmap: Bitmap?, frame: Rect): String {
        return nativeWrapper.addBitmapLayer(bitmap, frame)
    }

    fun nativeAddBitmapLayerAsync(bitmap: Bitmap?, frame: Rect, oldLayerId: String?): String {
        return nativeWrapper.addBitmapLayerAsync(bitmap, frame, oldLayerId)
    }

    fun nativeSetLayerVisable(layerId: String, isVisable: Boolean) {
        nativeWrapper.setLayerVisable(layerId, isVisable)
    }

    fun nativeCloneImageLayer(layerId: String, bitmap: Bitmap?): String {
        return nativeWrapper.cloneImageLayer(layerId, bitmap)
    }

    fun nativeDraw(density: Float) {
        nativeWrapper.draw(density)
    }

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

    @SuppressLint("Recycle")
    override fun onSurfaceTextureAvailable(surfaceTexture: SurfaceTexture, width: Int, height: Int) {
        densityToInt(density, isLibraryLoaded)
        val result = nativeWrapper.initialize(density)
        val lv = SystemClock.uptimeMillis()
        ImageImportTrace.l("native-init", result ?: "null", true) { i ->
            ImageImportTrace.r(surfaceTexture.hashCode(), i, lv, "", result ?: "null")
        }
        val surface = Surface(surfaceTexture)
        this.surface = surface
        val surfaceTextureCallback = this.surfaceTextureCallback
        if (surfaceTextureCallback != null) {
            surfaceTextureCallback.onSurfaceTextureAvailable(surface)
            this.surfaceTextureCallback = null
        } else {
            nativeWrapper.setSurface(surface)
        }
        // The takeIf result is discarded; the predicate only records the time elapsed since lv.
        lv.takeIf { ImageImportTrace.l("ListCanvasLoadTime", lv, SystemClock.uptimeMillis() - it) }
    }

    override fun onSurfaceTextureSizeChanged(surfaceTexture: SurfaceTexture, width: Int, height: Int) {
        nativeWrapper.setSurfaceSize(width, height)
        nativeWrapper.setNeedRedraw(true)
    }

    override fun onSurfaceTextureDestroyed(surfaceTexture: SurfaceTexture): Boolean {
        // Returning false tells TextureView not to release the SurfaceTexture when it is
        // destroyed, so releasing it is left to whoever holds it.
        return false
    }

    override fun onSurfaceTextureUpdated(surfaceTexture: SurfaceTexture) {
    }

    fun resetAnimatorAmplitude() {
        nativeWrapper.setAmplitude(0f, 0f)
    }

    /**
     * A null config falls back to defaults.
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
        nativeWrapper.setEnableCanvasPadding(tool_config.isExpand)
    }

    fun setCallback(callback: SurfaceTextureCallback) {
        surfaceTextureCallback = callback
    }

    private fun setupSurfaceTexture() {
        // Non-opaque so transparent canvas pixels show what lies behind the view.
        setOpaque(false)
        surfaceTextureListener = this
    }

    fun loadLibrary() {
        isLibraryLoaded = BrareLorInitializer.loadEditorLibrary(context)
    }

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
     * A type change only stops the rebound, resets expand state, switches tool mode and deletes
     * all layers, then returns. Clip mode, debouncing for Expand and the image frame are applied
     * only when this is called with the type already current.
     */
    fun setEditType(editType: AIStudioEditType) {
        if (edit_type != editType) {

            //这个编辑类型不变，但是在修改属性~就不发送 deleteEvent
            if (edit_type == AIStudioEditType.AIStudioTypeExpand && editType == AIStudioEditType.AIStudioTypeExpand) {
                return
            }

            // 更新编辑类型前，停止反弹动画
            reboundAnimator.stopImmediate()

            val wasExpand = edit_type == AIStudioEditType.AIStudioTypeExpand
            val isNewTypeExpand = editType == AIStudioEditType.AIStudioTypeExpand

            // Assigned before toolModeChange so that call sees the new type.
            edit_type = editType

            // Leaving Expand resets padding, debouncing, expand size and centre frame to the unit
            // rect, so expand gestures do not carry into the new mode.
            if (wasExpand && !isNewTypeExpand) {
                // 离开 Expand 类型：取消 padding 扩展和手势状态，防止残留影响
                nativeWrapper.setEnableCanvasPadding(false)
                nativeWrapper.setSupportDebouncing(false)
                nativeWrapper.setExpendSize(RectF(0f, 0f, 1f, 1f))
                nativeWrapper.setCenterFrame(RectF(0f, 0f, 1f, 1f))
            }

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

        edit_type = editType

        // 对于扩展编辑，立即更新画布尺寸和居中矩形
        if (editType == AIStudioEditType.AIStudioTypeExpand) {
            updateCanvasSizeAndCenterFrame()
        }

        // 设置 Debouncing 功能：只有扩图编辑才支持 Debouncing
        val supportDebouncing = editType == AIStudioEditType.AIStudioTypeExpand
        nativeWrapper.setSupportDebouncing(supportDebouncing)

        toolModeChange()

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

    fun updateBubbleAndControlPoint(showViewBox: Boolean, scale: Float, drawControlPoint: Boolean) {
        // expandSizeWidth and expandSizeHeight stay 0 until calcExpandSize has run for an Expand
        // image.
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
        // A null id leaves the current layer id unchanged.
        this.layer_id = imageLayerId ?: return
    }

    fun setImageRatio(ratio: Float) {
        aspectRatio = ratio
        nativeSetAspectRatio(aspectRatio)
    }

    /**
     * The dp sizes are always stored, but native only hears of them once the library is loaded.
     * Pixel size is dp times density, truncated; for example 360 at density 3 gives 1080.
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
     * Guards run in this order: an expanded image ignores new images, and once a layer id exists a
     * non-null image is also ignored. A null source leaves setupImage and currentImage unchanged.
     */
    fun setImage(source: Bitmap?) {
        StringBuilder().append("setImage").append(source).append(" width:").append(source?.width)
            .append(" height:").append(source?.height)

        if (mIsImageExpanded) {
            return
        }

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

            // Pending dirty state is flushed to native before the texture upload and draw, so the
            // new layer is not drawn over stale canvas content.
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
        // Zero or negative sizes return early, which avoids dividing by zero and keeps the
        // previous expand size.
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

        // Example: a ratio of 0.5 on a 1000x800 image gives an expand size of 500x400.
        expandSizeWidth = imageWidth.toFloat() * expandSize
        expandSizeHeight = imageHeight.toFloat() * expandSize
    }

    private fun compareImage(image: Bitmap) {
        // Toggles on every call, so the first call shows the last image (1) and the next reverts
        // (0).
        mCompareType = if (mCompareType == 0) 1 else 0
        compareImageInExpand(mCompareType, image)
    }

    protected open fun nativeDraw() {
        nativeDraw(getDensity())
    }

    private fun SelectedMask(): List<List<Float>> {
        return nativeSelectedMask()
    }

    /**
     * The frame is computed before the layer is added, so the native layer is created at the
     * centred or expanded position. On the async path the old id goes to native for replacement.
     * On the sync path the old layer is removed first, so only one image layer stays tracked in
     * layer_id.
     */
    private fun addImageLayer(originImage: Bitmap) {
        currentImage = originImage
        image_frame = calcImageLayerFrame()
        smartMemoryCleanup(true, false)
        StringBuilder().append("🖼️ [ADD_IMAGE_LAYER] 开始添加图层 (")
            .append(originImage.width).append("x").append(originImage.height).append(")")
        val oldLayerId = layer_id
        val addLayerStart = SystemClock.uptimeMillis()
        if (LNCanvasNativeHelper.isAsyncRenderConfigEnabled()) {
            layer_id = nativeAddBitmapLayerAsync(
                originImage, image_frame,
                if (oldLayerId.isNotEmpty()) oldLayerId else null
            )
        } else {
            if (oldLayerId.isNotEmpty()) {
                StringBuilder().append("   🧹 同步删除旧图层: ").append(oldLayerId)
                // The old layer is selected first, so the delete event that follows acts on it.
                nativeSelectLayer(oldLayerId)
                nativeSendDeleteEvent()
            }
            layer_id = nativeAddBitmapLayer(originImage, image_frame)
        }
        val addLayerCost = SystemClock.uptimeMillis() - addLayerStart
        StringBuilder().append("   ✅ 图层已添加，layer_id=").append(layer_id)
            .append(", oldLayerId=").append(oldLayerId).append(", 耗时=").append(addLayerCost).append("ms")
        if (ImageImportTrace.d()) {
            ImageImportTrace.s(layer_id, image_frame, addLayerCost)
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
        if (ImageImportTrace.d()) {
            ImageImportTrace.o(containerWidth, containerHeight, renderMode, renderCost)
        }
        val uploadStart = SystemClock.uptimeMillis()
        nativeForceUploadTexture()
        val uploadCost = SystemClock.uptimeMillis() - uploadStart
        StringBuilder().append("   ✅ 纹理已上传到 GPU, 耗时=").append(uploadCost).append("ms")
        if (ImageImportTrace.d()) {
            ImageImportTrace.y(uploadCost)
            ImageImportTrace.b(true)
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
     * The previous clone is deleted before cloning again, so only the latest last-image layer is
     * kept in mLastLayerId.
     */
    private fun addLastImageLayer(lastImage: Bitmap) {
        if (mLastLayerId.isNotEmpty()) {
            nativeSelectLayer(mLastLayerId)
            nativeSendDeleteEvent()
        }
        // 由当前图层克隆出上一张图片的图层，默认隐藏
        mLastLayerId = nativeCloneImageLayer(layer_id, lastImage)
        nativeSetLayerVisable(mLastLayerId, false)
    }

    /**
     * aspectRatio is width over height. Example: 1000x800 with ratio 2.0 gives 1000 / 2 = 500,
     * which is not above 800, so height becomes 500, top 150 and the rect is (0, 150, 1000, 650).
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
     * Fits the image inside rc and centres it. Example: rc (0, 0, 200, 100) and image 400x400 give
     * scale 0.25, a 100x100 frame and RectF(50, 0, 150, 100).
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
     * Uses the cached canvasSize pair, not nativeCanvasSize(). Example: canvas 1080x1920 and image
     * 2000x1000 give scale min(0.54, 1.92) = 0.54, a 1080x540 frame, left 0 and top 960 - 270 =
     * 690.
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
     * Returns an empty rect while enableCall is false or no image is set. The expand scaling is
     * applied in every mode, and Resize or Rotate then replace the whole result.
     */
    private fun calcImageLayerFrame(): Rect {
        if (!enableCall) {
            return Rect(0, 0, 0, 0)
        }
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
     * Example: a fitted rect of 1000x500 gives target width 900, scale 0.9, height 450, and insets
     * of 50 and 25 that keep it centred.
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

    /**
     * The image is centred inside the area above the bottom panel. Example: canvas 1080x2000 and
     * panel 400 leave 1600; a 1000x1000 image scales by min(1.08, 1.6) = 1.08 to 1080x1080, with
     * top 260.
     */
    private fun calcTopAlignedImageLayerFrame(imageWidth: Int, imageHeight: Int): Rect {
        val canvasWidth = canvasSize.first
        // 可用高度需扣除底部面板的高度
        val availableHeight = canvasSize.second - EntryPanel.d()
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

    /**
     * Only 0 and 1 are handled; any other type does nothing.
     */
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
     * Posted to the main looper, so this may be called from any thread; the draw itself always
     * runs on the main thread.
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
     * Masks are requested at the image size, or 0x0 when there is no image. The watermark mask is
     * only used when the main mask exists and becomes an empty string when absent. Without a main
     * mask the request carries only the edit type.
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
}
