package com.brarelor.canvas

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF
import android.os.Handler
import android.util.Size
import android.view.MotionEvent
import android.view.TextureView
import com.brarelor.canvas.gesture.ReboundAnimator
import java.util.HashMap

// This file holds one section of the LNCanvasView class: the gesture handlers, mask
// show/hide controls, mode setup, callbacks from the native side and the native
// pass-through calls. The members below belong to other sections and are used here.
//
//   private fun calcImageLayerFrame(): Rect
//   private fun draw()
//   private fun getDensity(): Float
//   private fun initWithModeLambda7()
//   private fun kotlinOnHumanMaskStateLambda41(view: LNCanvasView, state: Int)
//   private fun kotlinOnMaskBrushUpdatedLambda39(view: LNCanvasView, isDirtyCanvas: Boolean)
//   private fun kotlinOnUserActionLambda40(view: LNCanvasView, s: String)
//   private fun resetMaskHash()
//   private fun resetScale()
//   private fun setImageLayerFrame(layerId: String, frame: RectF)
//   private fun updateDefaultConfig(mode: AIStudioEditType, draw: Boolean)
//   fun clearAllMask()
//   fun nativeHideMask(layerId: String, type: Int)
//   fun nativeOnOrient(type: Int)
//   fun nativeSendMaskSelectEvent()
//   fun nativeSendMoveEvent()
//   protected open fun onViewPanned(distanceX: Float, distanceY: Float, x: Float, y: Float, state: Int)
//   protected open fun onViewPinch(scaleFactor: Float, x: Float, y: Float, density: Float, state: Int)
//   protected open fun onViewTap(x: Float, y: Float)
//   fun rotate(degrees: Float)
//   private fun handleScale(cx: Float, cy: Float, deltaScale: Float)
//   private fun handleDrag(dx: Float, dy: Float)
@Suppress("MemberVisibilityCanBePrivate", "unused")
open class LNCanvasView(context: Context) : TextureView(context),
    TextureView.SurfaceTextureListener, LNCanvasNativeCallback{

    private val nativeWrapper = LNCanvasNativeHelper()
    val sharedCanvasNativeHelper : LNCanvasNativeHelper get() = nativeWrapper;

    private var surfaceTextureCallback: SurfaceTextureCallback? = null

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the view.
     */
    private val mainHandler: Handler = Handler()
    private var mIsImageExpanded = false
    private var layer_id: String = ""
    private var currentImage: Bitmap? = null

    private var previousMaskTypes: MutableSet<String> = mutableSetOf()
    //缩放
    private var enableViewScale: Boolean = true
    //平移
    private var enablePanningCanvas: Boolean = true
    private var enablePanningOneFinger = true
    private var enablePanningTwoFinger = true

    private var enableCanvasScale = false
    private var enableMosaicCanvas = false
    private var edit_type: AIStudioEditType = AIStudioEditType.NONE
    private val reboundAnimator = ReboundAnimator()

    private var isShowWaterMask: Boolean = false

    private var isShowHumanMask: Boolean = false

    private var isShowHandWriteMask: Boolean = false

    /**
     * Passing null makes TextureView return a new Matrix, so changing the result does not affect
     * the view.
     */
    fun getTransform(): Matrix = getTransform(null)

    fun hideWaterMask(draw: Boolean) {
        isShowWaterMask = false
        nativeHideMask(layer_id, MaskType.Watermark.value)
        // Passing false lets a caller hide several masks and redraw once.
        if (draw) {
            this.draw()
        }
    }

    fun hideHumanMask(draw: Boolean) {
        isShowHumanMask = false
        // The select event is sent before hiding; the watermark path skips it.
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
        if (!enableCall) return
        // Queued on mainHandler, so it runs after the synchronous steps below (including draw())
        // have finished, not before them.
        mainHandler.post {
            initWithModeLambda7()
        }
        when (mode) {
            // These modes reset everything on every call, even when the mode is unchanged, and
            // return before enableMosaicCanvas is updated, so it keeps its previous value.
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

            // No updateDefaultConfig or draw here, and masks are cleared through
            // nativeClearAllMasks rather than clearAllMask; panning stays off until another mode
            // turns it back on.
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

        // Set on every call that reaches this point, even when the guard below finds the mode
        // unchanged.
        enableMosaicCanvas = mode == AIStudioEditType.AIStudioTypeMOSAIC
        // Calling again with the current mode is a no-op here, so the brush layers, masks and
        // scale are not wiped by a repeated call.
        if (edit_type != mode) {
            edit_type = mode
            updateDefaultConfig(mode, false)
            nativeClearAllBrushLayers()
            clearAllMask()
            // Part-redraw keeps the user's zoom and position across the mode switch.
            if (mode != AIStudioEditType.AIStudioTypePartRedraw) {
                resetScale()
            }
            resetMaskHash()
            if (currentImage != null) {
                val src = calcImageLayerFrame()
                setImageLayerFrame(layer_id, RectF(src))
            }
            nativeSendMoveEvent()
            draw()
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
        if (singlePointer && !enableMosaicCanvas) {
            if (!enablePanningOneFinger) {
                // State 1 begins a pan, 2 continues it and 3 ends it; the same codes go to
                // onViewPinch.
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
        if (singlePointer) {
            if(!enableMosaicCanvas) {
                if (enablePanningOneFinger) {
                    handleDrag(dx, dy)
                } else {
                    // Deltas are negated before they are passed on; the coordinates are the
                    // current touch point.
                    onViewPanned(-dx, -dy, x, y, 2)
                }
            }
        } else {
             // Two-finger drags ignore mosaic mode and depend only on this flag.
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

        // Ends the pan begun in handleDragStart with zero coordinates; in every other case the
        // canvas is checked against its bounds and rebounds.
        if (singlePointer && !enableMosaicCanvas && !enablePanningOneFinger) {
            // 单指操作、非马赛克模式且未启用单指抓手工具
            onViewPanned(0f, 0f, 0f, 0f, 3)
        } else {
            // 其余情况检查边界并回弹
            reboundAnimator.checkAndRebound(this)
        }
        // Returns true on every path once enableCall is set.
        return true
    }

    fun handleLongPress(x: Float, y: Float) {
        if (!enableCall) return
        surfaceTextureCallback?.onCanvasLongPress()
    }

    fun handleLongPressUp(x: Float, y: Float) {
        if (!enableCall) return
        surfaceTextureCallback?.onCanvasLongPressUp()
    }

    fun handleClick(x: Float, y: Float) {
        if (!enableCall) return
        onViewTap(x,y)
        surfaceTextureCallback?.onCanvasViewClick()
    }

    fun handleTouchBeg() {
        if (!enableCall) return
        surfaceTextureCallback?.onCanvasViewTouchBeg()
    }

    fun handleScale(cx: Float, cy: Float, deltaScale: Float, singlePointer: Boolean) {
        if (!enableCall) return
        if (!singlePointer) {
            // Both branches may run for the same pinch: the canvas gets the pinch event and the
            // view scales itself.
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
            // A factor of 1.0 with state 3 closes the pinch without scaling any further.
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
        // Keys must match the callers' strings exactly as written; an unknown key changes nothing
        // but still redraws.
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
        // The lambda runs later on the looper mainHandler was created on, not on the thread that
        // made this callback.
        mainHandler.post {
            kotlinOnMaskBrushUpdatedLambda39(view, dirty)
        }
    }

    override fun kotlinOnUserAction(json: String) {
        "kotlinOnUserAction - 新的action:$json"
        val view = this
        mainHandler.post {
            kotlinOnUserActionLambda40(view, json)
        }
    }

    override fun kotlinOnHumanMaskState(state: Int) {
        "onHumanMaskState:$state"

        // 检测人像蒙罩状态变化
        when (state) {
            1 -> { // 人像蒙罩显示
                // previousMaskTypes is updated at once on the calling thread, while the view
                // handling is posted; states other than 0 and 1 leave the set untouched.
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
        // The view's current width and height go along with the new process size.
        nativeWrapper.kotlinOnImageProcessSizeChange(width, height, getWidth(), getHeight())
    }

    fun nativeCanvasSize(): Size? = nativeWrapper.nativeCanvasSize();

    fun nativeGenerateClipImage(layerId: String): HashMap<String, Any> = nativeWrapper.nativeGenerateClipImage(layerId)

    fun nativeGenerateImage(layerId: String): HashMap<String, Any> = nativeWrapper.nativeGenerateImage(layerId)

    fun nativeClearAllBrushLayers() = nativeWrapper.nativeClearAllBrushLayers()

    fun nativeClearAllMasks() = nativeWrapper.nativeClearAllMasks()

    fun nativeCloneImageLayer(layerId: String, bitmap: Bitmap?): String = nativeWrapper.nativeCloneImageLayer(layerId, bitmap);

    fun nativeAddBitmapLayer(bitmap: Bitmap?, frame: Rect): String = nativeWrapper.nativeAddBitmapLayer(bitmap, frame)

    fun nativeAddBitmapLayerAsync(bitmap: Bitmap?, frame: Rect, oldLayerId: String? = null): String =  nativeWrapper.nativeAddBitmapLayerAsync(bitmap, frame, oldLayerId)

    fun nativeEnableDrawGrid(enbale: Boolean) = nativeWrapper.nativeEnableDrawGrid(enbale)

    fun nativeEnableSelectBorder(enbale: Boolean) = nativeWrapper.nativeEnableSelectBorder(enbale)

    fun nativeDraw(density: Float) = nativeWrapper.nativeDraw(density)

    fun nativeGenerateMaskData(image_size: Size): ByteArray? = nativeWrapper.nativeGenerateMaskData(image_size)

    fun nativeGenerateImageMaskData(layerId: String, width: Int, height: Int): ByteArray? = nativeWrapper.nativeGenerateImageMaskData(layerId, width, height)

    fun nativeGenerateImageTypeMaskData(layerId: String, width: Int, height: Int, maskType: Int): ByteArray? = nativeWrapper.nativeGenerateImageTypeMaskData(layerId, width, height, maskType)

    fun nativeForceUploadTexture() = nativeWrapper.nativeForceUploadTexture()

    fun nativeAddDashedMask(mask : ByteArray?, layerId : String) = nativeWrapper.nativeAddDashedMask(mask, layerId)

    /**
     * Held in the companion object, so one flag gates every LNCanvasView instance at once; when
     * false, every handler below returns before doing anything.
     */
    companion object {
        /**
         * 控制控制的开关
         */
        private var enableCall: Boolean = true

    }
}
