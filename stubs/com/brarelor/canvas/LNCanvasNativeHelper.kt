// Stand-in for the AI editor canvas's native GPU library: it keeps the layers, pictures and frames that
// LNCanvasView hands it; masks and brush strokes come back empty (see README).
package com.brarelor.canvas

import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.RectF
import android.util.Size
import android.view.Surface
import com.brarelor.canvas.sticker.LNTextNode
import java.util.HashMap
import java.util.concurrent.atomic.AtomicInteger

/**
 * Stand-in for the canvas's native library (its GPU renderer, layers, brushes and masks drawn in
 * native code). Nothing is rendered here: it keeps the layers the view adds (their pictures,
 * frames and visibility) and the canvas size, so that the view's own logic runs and a picture put
 * on the canvas can be read back; masks and brush strokes, which only the native canvas draws,
 * come back empty.
 */
class LNCanvasNativeHelper {
    private class Layer(var bitmap: Bitmap?, var frame: RectF, var visible: Boolean = true)

    private val layers = LinkedHashMap<String, Layer>()
    private var selected: String? = null
    private var canvasWidth = 0
    private var canvasHeight = 0
    private val nextId = AtomicInteger(1)

    fun loadLibrary(): Boolean = true

    fun initialize(density: Float): String? = "ok"

    fun setRenderInfo(scale: Float) {}
    fun setSurface(surface: Surface) {}
    fun setupFromSurface(surface: Surface) {}
    fun setSurfaceSize(width: Int, height: Int) {}
    fun setNeedRedraw(redraw: Boolean) {}
    fun setAmplitude(x: Float, y: Float) {}
    fun setEnableCanvasPadding(enable: Boolean) {}
    fun setSupportDebouncing(enable: Boolean) {}
    fun setExpendSize(size: RectF) {}
    fun setCenterFrame(frame: RectF) {}
    fun showViewBox(show: Boolean, scale: Float, drawControlPoint: Boolean) {}
    fun forceUpdateUniform() {}
    fun forceUploadTexture() {}
    fun isAsyncRenderEnabled(): Boolean = false
    fun startRenderThread() {}
    fun stopRenderThread(timeoutMs: Long) {}
    fun pauseRender() {}
    fun resumeRender() {}
    fun draw(density: Float) {}
    fun smartRender(density: Float) {}
    fun kotlinOnImageProcessSizeChange(width: Int, height: Int, viewWidth: Int, viewHeight: Int) {}
    fun updateDirctTextChange(id: String, node: LNTextNode) {}
    fun nativeSetSkinSegmentModelPath(modelPath: String) {}

    fun setContainerSize(width: Int, height: Int) {
        canvasWidth = width
        canvasHeight = height
    }

    fun canvasSize(): Size = Size(canvasWidth, canvasHeight)

    @Synchronized
    fun addBitmapLayer(bitmap: Bitmap?, frame: Rect): String {
        val id = "layer_${nextId.getAndIncrement()}"
        layers[id] = Layer(bitmap, RectF(frame))
        selected = id
        return id
    }

    @Synchronized
    fun addBitmapLayerAsync(bitmap: Bitmap?, frame: Rect, oldLayerId: String?): String {
        if (oldLayerId != null) layers.remove(oldLayerId)
        return addBitmapLayer(bitmap, frame)
    }

    @Synchronized
    fun cloneImageLayer(layerId: String, bitmap: Bitmap?): String {
        val frame = layers[layerId]?.frame ?: RectF()
        val id = "layer_${nextId.getAndIncrement()}"
        layers[id] = Layer(bitmap, RectF(frame))
        return id
    }

    @Synchronized
    fun setLayerVisable(layerId: String, visible: Boolean) {
        layers[layerId]?.visible = visible
    }

    @Synchronized
    fun selectLayer(layerId: String) {
        selected = layerId
    }

    @Synchronized
    fun sendDeleteEvent() {
        selected?.let { layers.remove(it) }
        selected = null
    }

    @Synchronized
    fun nativeRemoveImageLayer(layerId: String) {
        layers.remove(layerId)
    }

    @Synchronized
    fun nativeReplaceBitmapLayer(layerId: String, bitmap: Bitmap?, frame: Rect): String {
        layers.remove(layerId)
        return addBitmapLayer(bitmap, frame)
    }

    @Synchronized
    fun nativeImageLayerFrame(layerId: String): RectF? = layers[layerId]?.frame?.let { RectF(it) }

    @Synchronized
    fun nativeSetImageLayerFrame(layerId: String, frame: RectF) {
        layers[layerId]?.frame = RectF(frame)
    }

    fun nativeMakeCanvas(width: Int, height: Int, density: Float) = setContainerSize(width, height)

    fun nativeUpdateCanvasSize(width: Int, height: Int) = setContainerSize(width, height)

    /** The layer's picture: its pixels, size and the bitmap itself; empty when the layer has none. */
    @Synchronized
    fun nativeGenerateImage(layerId: String): HashMap<String, Any> {
        val result = HashMap<String, Any>()
        val bitmap = layers[layerId]?.bitmap ?: return result
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        result["data"] = pixels
        result["width"] = bitmap.width
        result["height"] = bitmap.height
        result["renderBitmap"] = bitmap
        return result
    }

    fun nativeGenerateClipImage(layerId: String): HashMap<String, Any> = nativeGenerateImage(layerId)

    /** No strokes are drawn here, so a mask is all clear (RGBA, the size asked). */
    fun generateImageMaskData(layerId: String, width: Int, height: Int): ByteArray? =
        if (width > 0 && height > 0) ByteArray(width * height * 4) else null

    fun generateImageTypeMaskData(layerId: String, width: Int, height: Int, maskType: Int): ByteArray? =
        generateImageMaskData(layerId, width, height)

    fun nativeGenerateMaskData(size: Size): ByteArray? = generateImageMaskData("", size.width, size.height)

    fun nativeSelectedMask(): List<List<Float>> = emptyList()

    @Synchronized
    fun nativeReleaseImage() {
        layers.values.forEach { it.bitmap = null }
    }

    @Synchronized
    fun nativeResetImageLayer() {
        layers.clear()
        selected = null
    }

    @Synchronized
    fun destroy() {
        layers.clear()
        selected = null
    }

    fun nativeRelease() = destroy()

    fun nativeAddDashedMask(mask: ByteArray?, layerId: String) {}
    fun nativeUpdateDashedMask(layerId: String, show: Boolean) {}
    fun nativeUpdateEdgeMask(layerId: String, edge: ByteArray) {}
    fun nativeUpdateMask(mask: ByteArray, layerId: String, type: Int, map: HashMap<Int, Int>) {}
    fun nativeShowMask(layerId: String, type: Int) {}
    fun nativeHideMask(layerId: String, type: Int) {}
    fun nativeClearAllMasks() {}
    fun nativeClearAllBrushLayers() {}
    fun nativeEnableDrawGrid(enable: Boolean) {}
    fun nativeEnableSelectBorder(enable: Boolean) {}
    fun nativeSetPreviewBrush(show: Boolean) {}
    fun nativeSetBrushStyle(color: String, width: Float) {}
    fun nativeSetBackgroundColor(color: String) {}
    fun nativeSetCornerDistance(distance: Float) {}
    fun nativeUpdateImageFilter(map: HashMap<String, String>) {}
    fun nativeUpdateClipFrame(layerId: String, clip: RectF, transform: RectF) {}
    fun nativeUpdateClipRatio(ratio: Float) {}
    fun nativeUpdateClipWindowAspectRatio(ratio: Float) {}
    fun nativeTestAnimatedLayer(layerId: String) {}
    fun nativeOnOrient(type: Int) {}
    fun nativeOnPan(dx: Float, dy: Float, x: Float, y: Float, density: Float, state: Int, inertia: Boolean) {}
    fun nativeOnPinch(scale: Float, x: Float, y: Float, density: Float, state: Int) {}
    fun nativeOnRotate(degrees: Float) {}
    fun nativeOnTap(x: Float, y: Float, density: Float) {}
    fun nativeUndoUserAction(json: String) {}
    fun nativeRedoUserAction(json: String) {}
    fun nativeSendBrushEvent() {}
    fun nativeSendClipEvent() {}
    fun nativeSendConfirmClipEvent() {}
    fun nativeSendEraseEvent() {}
    fun nativeSendHorizontalMirrorEvent() {}
    fun nativeSendVerticalMirrorEvent() {}
    fun nativeSendMaskEvent() {}
    fun nativeSendMaskSelectEvent() {}
    fun nativeSendMoveEvent() {}
    fun setEnableClip(enable: Boolean) {}
    fun setAspectRatio(ratio: Float) {}
    fun onDirtyCanvas() {}
    fun interact(state: Int) {}
    fun updateMatrix(values: FloatArray) {}

    companion object {
        @JvmStatic
        fun isAsyncRenderConfigEnabled(): Boolean = false
    }
}

/** Stand-in for the native library's callback registry: nothing native holds the view here. */
object LNCanvasNativeReflectionHelper {
    @JvmStatic
    fun releaseCallback() {}
}
