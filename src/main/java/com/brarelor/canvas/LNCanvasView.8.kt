package com.brarelor.canvas

import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.RectF
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.TextureView
import com.brarelor.canvas.image.EditorImageManager
import com.brarelor.canvas.thread.EditorScope
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import java.util.HashMap
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch

/**
 * TextureView that forwards canvas operations to native code through nativeWrapper. Each native*
 * method first asks InstrumentAPI whether its dispatch id is supported. If it is, the call goes to
 * `$surgeonFlag` with this as the first array element, and the native call is skipped.
 */
open class LNCanvasView : TextureView, TextureView.SurfaceTextureListener, LNCanvasNativeCallback {

    private val nativeWrapper = LNCanvasNativeHelper(this)

    private var TAG: String = "LNCanvasView"

    companion object {
        /**
         * Held in the companion, so one value covers every instance. The ids passed with it
         * ("142", "187", ...) are distinct per method, so reusing an id would route two methods to
         * the same dispatch.
         */
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null

        /**
         * Shared by all instances. Detaching any one view sets it to false for all, and nothing
         * here sets it back to true.
         */
        var enableCall: Boolean = false
    }

    // Multi-threading components
    private val enableUpdateMaskAsync: Boolean = false

    // Main handler for lifecycle operations
    private val mainHandler = Handler(Looper.getMainLooper())

    // Canvas image bitmaps
    private var setupImage: Bitmap? = null
    private var currentImage: Bitmap? = null
    private var mOriginImage: Bitmap? = null

    private var layer_id: String = "img"

    // Synchronize mask data for native thread access
    private val maskLock = Any()

    // Mask cache
    private val mMaskCache = LNCanvasCache()

    /**
     * Shut down in onDetachedFromWindow and never recreated. After that it rejects new tasks for
     * the rest of this view's life.
     */
    private val imageProcessExecutor = Executors.newSingleThreadExecutor()

    fun nativeHideMask(layerId: String, type: Int) {
        if (InstrumentAPI.support(`$surgeonFlag`, "187")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("187", arrayOf(this, layerId, type))
        } else {
            // enableUpdateMaskAsync is a private constant false, so the synchronous branch always
            // runs. The launched branch would give no ordering relative to later native calls.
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
            // The dispatch result must be a RectF or null. Any other type throws
            // ClassCastException.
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
            // The native call takes an extra trailing false that callers cannot set. The dispatch
            // path receives only the six parameters.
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

    fun nativeReplaceBitmapLayer(layerId: String, bitmap: Bitmap?, frame: Rect): String {
        if (InstrumentAPI.support(`$surgeonFlag`, "145")) {
            // A null dispatch result fails this non-null cast and throws.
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

    fun nativeSelectLayer(layerId: String) {
        if (InstrumentAPI.support(`$surgeonFlag`, "195")) {
            `$surgeonFlag`!!.`surgeon$dispatch`(
                "195", arrayOf(
                    this,
                layerId))
        } else {
            nativeWrapper.nativeSelectLayer(layerId)
        }
    }

    fun nativeSelectedMask(): List<List<Float>> {
        if (InstrumentAPI.support(`$surgeonFlag`, "172")) {
            // The cast is unchecked. Element types are only checked when the lists are read.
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

    fun nativeSendDeleteEvent() {
        if (InstrumentAPI.support(`$surgeonFlag`, "176")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("176", arrayOf(this))
        } else {
            nativeWrapper.nativeSendDeleteEvent()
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

    fun nativeSetLayerVisable(layerId: String, isVisable: Boolean) {
        if (InstrumentAPI.support(`$surgeonFlag`, "149")) {
            `$surgeonFlag`!!.`surgeon$dispatch`(
                "149", arrayOf(
                    this,
                layerId,
                isVisable))
        } else {
            // Dispatch receives the isVisable value as given. The native side uses the "Visible"
            // spelling.
            nativeWrapper.nativeSetLayerVisible(layerId, isVisable)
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
            smartRender(getDensity())
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        enableCall = false

        // 0. Clean up mainHandler
        mainHandler.removeCallbacksAndMessages(null)

        try {
            // 1. Notify the image manager that the window closed
            try {
                // Wrapped separately so a failure here is logged and the remaining cleanup still
                // runs.
                EditorImageManager.getInstance(context).onWindowClosed()
            } catch (e: Exception) {
                Log.e(TAG, "   ⚠️ Error notifying window closed: ${e.message}", e)
            }

            // Release image references and the mask cache
            currentImage = null
            setupImage = null
            mOriginImage = null
            // Cleared here and again 50 ms later on the main looper.
            mMaskCache.clear()

            // 2. 同步清理遮罩
            synchronized(maskLock) {
                // Held under maskLock so this clearing does not interleave with other code holding
                // the same lock.
                clearAllMask()
                nativeAddDashedMask(null, layer_id)
                nativeClearAllBrushLayers() // 清理筆刷圖層
            }

            // 3. 停止渲染線程
            nativeWrapper.stopRenderThread(5000)
            nativeReleaseImage()
            // 6. shutdown imageProcessExecutor 线程池
            if (!imageProcessExecutor.isShutdown) {
                // Stops new tasks first, then waits up to 1 second for queued ones before forcing
                // shutdown with shutdownNow.
                imageProcessExecutor.shutdown()
                try {
                    if (!imageProcessExecutor.awaitTermination(1, TimeUnit.SECONDS)) {
                        imageProcessExecutor.shutdownNow()
                    }
                } catch (e: InterruptedException) {
                    imageProcessExecutor.shutdownNow()
                    // Restores the interrupt flag that InterruptedException cleared, so code
                    // further up can still see it.
                    Thread.currentThread().interrupt()
                }
            }

            // 7. 请求垃圾回收
            System.gc()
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
                try {
                    // lockCanvas returns null when the surface is not available, and then nothing
                    // is drawn.
                    lockCanvas()?.let { canvas ->
                        try {
                            // PorterDuff.Mode.CLEAR sets the pixels to transparent, so the
                            // rgb(240, 240, 240) color does not appear.
                            canvas.drawColor(android.graphics.Color.rgb(240, 240, 240), android.graphics.PorterDuff.Mode.CLEAR)
                        } finally {
                            // In finally so the canvas is always unlocked and posted, even if
                            // drawing throws.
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

}
