package com.brarelor.canvas

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.RectF
import android.os.Handler
import android.util.AttributeSet
import android.util.Log
import android.view.TextureView
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import kotlin.math.min

/**
 * TextureView that acts as its own SurfaceTextureListener and native callback target. Each edit
 * type switches the gesture flags and the native drawing options through the update*Config methods
 * below.
 */
open class LNCanvasView @JvmOverloads internal constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    TextureView(context, attrs, defStyleAttr), TextureView.SurfaceTextureListener, LNCanvasNativeCallback {

    companion object {
        // Set by the surgeon runtime, which looks this field up by name.
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null

        /**
         * Lives in the companion, so every instance of the view shares it. Entries are only added
         * from runnables posted to mainHandler.
         */
        private var statList: ArrayList<String> = ArrayList()
        /**
         * Cleared and refilled on mainHandler each time the expand config changes, so it holds at
         * most one entry.
         */
        private var expandStatList: ArrayList<String> = ArrayList()
    }

    private var enableViewScale: Boolean = true
    private var enableCanvasScale: Boolean = false
    private var enablePanningTwoFinger: Boolean = true
    private var enablePanningOneFinger: Boolean = true
    private var enablePanningCanvas: Boolean = false
    private lateinit var maskCache: LNCanvasCache
    private var currentImage: Bitmap? = null

    private var containerWidth: Int = 0
    private var containerHeight: Int = 0

    private var aspectRatio: Float = 0f

    private var expandSizeWidth: Float = 0f
    private var expandSizeHeight: Float = 0f
    private lateinit var editType: AIStudioEditType

    private lateinit var canvasSize: Pair<Int, Int>
    private var layerId = ""

    private var isShowSegmentDotLine: Boolean = false
    private var isShowHandWriteMask: Boolean = false
    private var isShowHumanMask: Boolean = false


    private lateinit var maskLock: Any
    internal lateinit var mainHandler: Handler

    private lateinit var toolConfig: AICanvasToolConfig

    /**
     * Fits the current image inside canvasSize while keeping its aspect ratio, then centres it.
     * Example: canvas 1000x800 and image 2000x1000 give scaleX 0.5, scaleY 0.8 and scale 0.5. That
     * makes the image 1000x500 at offset (0,150), so the result is Rect(0,150,1000,650).
     */
    private fun updateResizeImageLayerFrame(): Rect {
        val bm = `$surgeonFlag`

        // When the surgeon runtime reports support for this method id, the whole body is handed to
        // it and skipped. The same guard opens every method below, each with its own id.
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

        // Integer division, so an odd leftover pixel goes to the right or bottom edge.
        val offsetX = (canvasWidth - scaledWidth) / 2
        val offsetY = (canvasHeight - scaledHeight) / 2

        return Rect(offsetX, offsetY, offsetX + scaledWidth, offsetY + scaledHeight)
    }

    private fun updateWithConfig(toolConfig1: AICanvasToolConfig) {
        val bm = `$surgeonFlag`

        if (InstrumentAPI.support(bm, "7")) {
            bm!!.`surgeon$dispatch`("7", arrayOf(this, toolConfig1))
            return
        }

        // Stored before the per-type branch, so every edit type, including the fallback, keeps the
        // latest config.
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

        // Container ratio, for example 1080/1920 = 0.5625. It is assigned to aspectRatio before
        // calcImageLayerFrame runs.
        val containerAspectRatioNew = containerWidth.toFloat() / containerHeight
        nativeSelectLayer(layerId)
        nativeSendClipEvent()
        aspectRatio = containerAspectRatioNew
        val scaledFrame = calcImageLayerFrame()
        setImageLayerFrame(layerId, RectF(scaledFrame))

        // A config such as "16_9" locks the clip window to 16/9 ≈ 1.78. Values without "_", such
        // as "free" or "origin", skip this block and are handled by the lines below.
        config.toolConfig.split("_").let {
            if (it.size > 1) {
                val widthRatio = it[0].toFloat()
                val heightRatio = it[1].toFloat()
                nativeUpdateClipWindowAspectRatio(widthRatio / heightRatio)
            }
        }
        // A clip window ratio of 0 is what "free" and rotate send, together with the image's own
        // ratio as the clip ratio.
        if (config.toolConfig == "free") nativeUpdateClipWindowAspectRatio(0F)
        if (config.toolConfig == "free") nativeUpdateClipRatio(getImageAspectRatio())
        if (config.toolConfig == "origin") nativeUpdateClipWindowAspectRatio(getImageAspectRatio())
        draw()
    }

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
        // Same clip setup as the "free" resize option.
        nativeUpdateClipWindowAspectRatio(0.0f)
        nativeUpdateClipRatio(getImageAspectRatio())
        draw()
    }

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

        // Draws once with the base settings before the tool-specific branch changes the input
        // mode.
        draw()
        when (config.toolName.lowercase()) {
            "wand" -> {
                // Selecting the wand hides the human mask flag.
                isShowHumanMask = false
                enablePanningCanvas = false
                enablePanningOneFinger = true
                nativeSendMaskSelectEvent()
            }
            "eraser" -> {
                enablePanningCanvas = true
                // toolConfig holds the brush size as text. A non-numeric value falls back to 1.0,
                // so "2.5" gives radius 25 and "abc" gives 10.
                val mBrushRadius = (config.toolConfig.toFloatOrNull() ?: 1.0f) * 10
                // A fully transparent colour, used for erasing.
                setBrushStyle("#00000000", mBrushRadius)
                sendEraseEvent()
            }

            "pen" -> {
                enablePanningCanvas = true
                val mBrushRadius = (config.toolConfig.toFloatOrNull() ?: 1.0f) * 10
                // ARGB colour. The alpha 0x99 (about 60%) is more opaque than the 0x80 used by the
                // eliminate and part-redraw pens.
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
                // The wand is the only eliminate tool that draws a second time after switching
                // mode.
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
    private fun updateExpandConfig(config: AICanvasToolConfig) {
        val bm = `$surgeonFlag`

        if (InstrumentAPI.support(bm, "67")) {
            bm!!.`surgeon$dispatch`("67", arrayOf(this, config))
            return
        }

        // Also stored here, so the expand settings apply even when this is called without
        // updateWithConfig.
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
        // The stat list is updated later on the handler's thread. split and config are captured
        // for it, and the surgeon dispatch for it receives them instead of this.
        mainHandler.post {
            val bm = `$surgeonFlag`

            if (InstrumentAPI.support(bm, "240")) {
                bm!!.`surgeon$dispatch`("240", arrayOf(split, config))
                return@post
            }

            expandStatList.clear()
            if (split.size > 1) expandStatList.add(split[0] + ":" + split[1]) else expandStatList.add(config.toolConfig)
        }
        // A ratio such as "4_3" sets aspectRatio to 1.333 before the layer frame is recalculated
        // and redrawn. Without "_" the frame and aspectRatio are left as they were.
        if (split.size > 1) {
            val widthRatio = split[0].toFloat()
            val heightRatio = split[1].toFloat()
            val currentRatio = widthRatio / heightRatio
            aspectRatio = currentRatio
            val scaledFrame = calcImageLayerFrame()
            setImageLayerFrame(layerId, RectF(scaledFrame))
            draw()
        }

        // toolExtra such as "1024 × 768" gives width 1024 and height 768. The separator is the
        // multiplication sign with spaces around it. Without it, the previous expand size is kept.
        val expandSize = config.toolExtra.split(" × ")
        if (expandSize.size > 1) {
            expandSizeWidth = expandSize[0].toFloat()
            expandSizeHeight = expandSize[1].toFloat()
        }
    }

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
        when (config.toolName.lowercase()) {
            "wand" -> {
                enablePanningCanvas = false
                enablePanningOneFinger = true
                nativeSendMaskSelectEvent()
                // The wand also runs smartRender at the current density, unlike the wand in other
                // edit types.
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
                // Pen and eraser turn off one-finger panning here, so one-finger strokes are left
                // to the brush.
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

        // Masks are cached by bitmap content. When nothing is cached for the current image, the
        // native layer is left unchanged.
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

        // Uses slot 1, the same slot updateSmartMainBodyMask writes when a mask arrives directly.
        nativeUpdateMask(mask, layerId, 1, HashMap<Int, Int>())
        nativeShowMask(layerId,MaskType.SmartMain.value)
    }

    /**
     * Acts on the view passed in rather than on this. The lock is taken from that view.
     */
    private fun updateSegmentDotLineMask(view: LNCanvasView, segmentMask: ByteArray?) {
        val bm = `$surgeonFlag`

        if (InstrumentAPI.support(bm, "221")) {
            bm!!.`surgeon$dispatch`("221", arrayOf(view, segmentMask))
            return
        }

        // Holding maskLock keeps adding the dashed mask, toggling the dot line and drawing in one
        // step. A null mask skips all of them, including the draw.
        synchronized(view.maskLock) {
            segmentMask?.let { mask ->
                view.nativeAddDashedMask(mask, view.layerId)
                // Passes draw = false so this block ends with a single draw call.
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

        currentMask?.let {
            view.nativeUpdateMask(
                it,
                view.layerId,
                3,
                HashMap<Int, Int>()
            )
            // The mask is updated even when it is hidden. Only the show step depends on
            // isShowHandWriteMask, and the draw happens once either way.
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

        // A null image leaves the mask, its visibility and the render unchanged.
        originImage?.let {
            view.nativeUpdateMask(it, view.layerId, 1, HashMap())
            view.nativeShowMask(view.layerId, MaskType.SmartMain.value)
            view.smartRender(view.getDensity())
        }
    }
}
