package com.brarelor.canvas

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF
import android.view.Surface
import android.view.TextureView
import com.seltarel.utils.kotlinext.a
import kotlin.math.abs
import kotlin.math.min
import kotlin.math.roundToInt

open class LNCanvasView(context: Context) : TextureView(context), TextureView.SurfaceTextureListener, LNCanvasNativeCallback {

    companion object {
        private var enableCall = false
    }

    private var TAG: String = "LNCanvasView"

    // 功能配置
    private lateinit var tool_config: AICanvasToolConfig
    private lateinit var edit_type: AIStudioEditType

    // layer_id: 选定作为图片层的layer_id
    private lateinit var layer_id: String
    private lateinit var mLastLayerId: String

    // surface texture
    private var surface: Surface? = null
    private var isDirtyCanvas: Boolean = false

    // canvas width & height
    private var containerWidth: Int = 0
    private var containerHeight: Int = 0
    private lateinit var canvasSize: Pair<Int, Int>

    // callback
    private var surfaceTextureCallback: SurfaceTextureCallback? = null


    private var enableViewScale: Boolean = false

    private var enableCanvasScale = false
    private var enablePanningCanvas = false
    private var enablePanningOneFinger = false
    private var enablePanningTwoFinger = false

    lateinit var nativeWrapper: LNCanvasNativeHelper

    // 图片缓存和layer
    private lateinit var mMaskCache: LNCanvasCache
    private lateinit var image_frame: Rect
    private var mIsImageExpanded = false
    private var mOriginImage: Bitmap? = null
    private var aspectRatio: Float = 0f     // 画布编辑比例

    // 中间结果对比
    private var mCompareType: Int = 0 // 0: no comparison image shown
    private var currentImage: Bitmap? = null

    private fun setupFromSurface(surface: Surface) {
        nativeWrapper.setupFromSurface(surface)
    }

    private fun setupSurfaceTexture() {
        // This flag is shared by every instance. While it is false, no native callback or surface
        // listener is registered.
        if (!enableCall)
            return
        nativeWrapper.setAsyncRenderScene(AsyncRenderScene.MAIN_CANVAS)
        nativeWrapper.setCallback(this)
        LNCanvasNativeReflectionHelper.setCallback(this)
        surfaceTextureListener = this
    }

    private fun updateDefaultConfig(editMode: AIStudioEditType, enablePanningCanvas: Boolean = true) {
        // Update UI View Config
        nativeEnableDrawGrid(false)
        nativeEnableSelectBorder(false)

        // update interaction config
        enableViewScale = true
        enableCanvasScale = false
        // The parameter shadows this field. The field is always reset to false, and the parameter
        // only decides whether draw() runs.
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
        addImageLayer(originImage)

        // default canvasview config
        updateWithConfig(tool_config)
    }

    // we should reset layer id datas
    private fun replaceImageLayer(originImage: Bitmap) {
        currentImage = originImage
        val rect = calcImageLayerFrame()
        image_frame = rect
        // The native side returns a new layer id, and later calls must use it instead of the old
        // one.
        this.layer_id =
            nativeReplaceBitmapLayer(this.layer_id!!, originImage, rect!!)
        smartRender(getDensity())
    }

    // Interal API
    private fun releaseSurface() {
        // The Java surface is released before the native canvas.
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
        // An empty id means there is no image layer yet to align against.
        if (layer_id.length == 0) return
        val nowFrame = imageLayerFrame(layer_id)
        val lastFrame = imageLayerFrame(mLastLayerId)
        if (nowFrame != null && lastFrame != null) {
            lastFrame.run {
                // Fits the comparison layer's frame inside the current layer's frame, keeping its
                // aspect ratio and centring it. For example, a current frame of 400x300 and a last
                // frame of 200x200 give minRate = min(2.0, 1.5) = 1.5, so the result is 300x300,
                // offset 50 from the left and 0 from the top.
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
        // Does nothing when no comparison is shown. Otherwise it drops the comparison layer and
        // shows the working layer again. The stored type decides whether showLastImage can run
        // next, and only 0 allows it.
        if (mCompareType == 0) {
            return
        }
        removeImageLayer(mLastLayerId)
        nativeSetLayerVisable(layer_id, true)
        mCompareType = type
    }

    // 显示对比结果
    private fun showLastImage(image: Bitmap, type: Int) {

        // Only one comparison layer exists at a time. It is added and shown before the working
        // layer is hidden.
        if (mCompareType != 0) {
            return
        }

        val contain2CenterFrame = calcCenterImageLayerFrame(image.width, image.height)
        // if expand expand interval image
        val imageFrame: Rect =
            if (type == 2) scaleImageFrameForExpand(contain2CenterFrame, true) else contain2CenterFrame

        mLastLayerId = nativeAddBitmapLayer(
            image,
            imageFrame
        )
        nativeSetLayerVisable(mLastLayerId, true)
        nativeSetLayerVisable(layer_id, false)
        mCompareType = type
    }

    private fun reboundAnimatorWidth(): Int {
        return containerWidth
    }

    private fun reboundAnimatorHeight(): Int {
        // The height is reduced by 142 converted through a().
        return containerHeight - 142.a()
    }

    // 自动缩放图片位置, 0.75倍
    private fun scaleImageFrameForExpand(
        inputFrame: Rect,
        force: Boolean = false
    ): Rect {
        if (edit_type != AIStudioEditType.AIStudioTypeExpand) {
            return inputFrame
        }

        if ((abs(aspectRatio - getImageAspectRatio()) >= 0.01)) {
            return inputFrame
        }

        if (mIsImageExpanded && !force) {
            return inputFrame
        }
        // Only applies in expand mode, only when the canvas ratio is within 0.01 of the image
        // ratio, and only once unless forced. For example, 0,0-1000,800 becomes 125,100-875,700.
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
        setTransform(Matrix())
    }


    private fun resetMaskHash() {
        mMaskCache.clear()
    }

    /**
     * NaN, infinite and out-of-Int-range values go to the callbacks, which default to 0. Other
     * values round half toward positive infinity, so 2.5f gives 3 and -2.5f gives -2.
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

}
