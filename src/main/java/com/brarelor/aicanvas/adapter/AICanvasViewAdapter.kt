/*
 * Adapts an AICanvasView to the ICanvasView interface. Rendering calls go to the view itself,
 * layer calls go to its layerController, and logical-area and background calls go to its
 * canvasController. Rect and RectF values are converted to and from LayerFrame at this boundary.
 * initWithMode stores the chosen edit type and reads the logical area and image size. When the
 * image has a positive size, it repositions the main layer inside withPausedRender and then
 * renders once.
 */
package com.brarelor.aicanvas.adapter

import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.RectF
import android.util.Size
import android.view.MotionEvent
import android.view.View
import com.brarelor.aicanvas.model.LayerFrame
import com.brarelor.aicanvas.model.LogicalArea
import com.brarelor.aicanvas.view.AICanvasView
import com.brarelor.canvas.AIStudioEditType

/**
 * AICanvasView 的适配层，实现 ICanvasView 接口
 * 
 * 负责：
 * 1. 将 ICanvasView 的各种方法映射到 AICanvasView
 * 2. 在 initWithMode 中根据编辑类型布局主图层
 */
class AICanvasViewAdapter(
    private val canvasView: AICanvasView
) : ICanvasView {
    
    /**
     * 编辑类型
     */
    private var editType: AIStudioEditType = AIStudioEditType.AIStudioTypeNull
    
    /**
     * Returns the wrapped canvas view itself, so callers place that same instance in their
     * hierarchy.
     */
    override fun getView(): View = canvasView
    
    override fun render() {
        canvasView.render()
    }
    
    override fun pauseRender() {
        canvasView.pauseRender()
    }
    
    override fun resumeRender() {
        canvasView.resumeRender()
    }
    
    /**
     * The integer Rect becomes a LayerFrame, and the result is whatever layer id the controller
     * assigns, or null.
     */
    override fun addImageLayer(bitmap: Bitmap, rect: Rect): String? {
        val frame = LayerFrame.fromRect(rect)
        return canvasView.layerController.addImageLayer(bitmap, frame)
    }
    
    override fun updateImageLayerFrame(layerId: String, frame: RectF) {
        val layerFrame = LayerFrame.fromRectF(frame)
        canvasView.layerController.updateLayerFrame(layerId, layerFrame)
    }
    
    override fun removeImageLayer(layerId: String) {
        canvasView.layerController.removeImageLayer(layerId)
    }
    
    override fun getMainLayerId(): String? {
        return canvasView.layerController.getMainLayerId()
    }
    
    /**
     * Null when the controller has no frame for this id, otherwise the LayerFrame converted back
     * to a RectF.
     */
    override fun getImageLayerFrame(layerId: String): RectF? {
        val frame = canvasView.layerController.getLayerFrame(layerId)
        return frame?.toRectF()
    }
    
    override fun setLayerVisible(layerId: String, visible: Boolean) {
        canvasView.layerController.setLayerVisible(layerId, visible)
    }
    
    /**
     * This value is held only by the adapter and changes only through initWithMode.
     */
    override fun getCurrentEditType(): AIStudioEditType = editType
    
    /**
     * 初始化编辑模式，根据不同的编辑类型调用对应的布局方法
     */
    override fun initWithMode(mode: AIStudioEditType) {
        // Stored before the size check, so getCurrentEditType reports the new mode even when
        // layout is skipped.
        editType = mode
        
        val logicalArea = canvasView.canvasController.getLogicalArea()
        val imageSize = canvasView.layerController.getImageSize()
        
        // A non-positive dimension skips both the layout and the render; for example, an image
        // size of 0×600 returns here with the main layer unchanged.
        if (imageSize.width <= 0 || imageSize.height <= 0) {
            return
        }
        
        // 在暂停渲染的情况下处理主图层布局
        canvasView.withPausedRender {
            // Layout runs while rendering is paused, so the frame change is drawn only by the
            // render that follows. The adapter is passed in because the companion function reaches
            // the canvas through it.
            layoutMainLayer(mode, this, logicalArea, imageSize)
        }
        
        // 重绘
        canvasView.render()
    }
    
    override fun setBackgroundColor(color: String) {
        canvasView.canvasController.setBackgroundColor(color)
    }
    
    override fun isInitialized(): Boolean {
        return canvasView.isInitialized
    }
    
    companion object {
        /**
         * 根据编辑类型布局主图层
         */
        private fun layoutMainLayer(
            type: AIStudioEditType,
            adapter: AICanvasViewAdapter,
            logicalArea: LogicalArea,
            imageSize: Size
        ) {
            // AIStudioTypeExpand positions the image with calcFrame, while every other type,
            // including AIStudioTypeNull, centres it with calcCenteredFrame. Both receive the
            // logical area and the image's width and height.
            when (type) {
                AIStudioEditType.AIStudioTypeExpand -> {
                    // 扩图：计算图片位置
                    val imagePosition = adapter.canvasView.layerController.calcFrame(
                        logicalArea,
                        imageSize.width,
                        imageSize.height
                    )
                    // When there is no main layer id, the computed frame is dropped and nothing is
                    // updated.
                    adapter.canvasView.layerController.getMainLayerId()?.let {
                        adapter.canvasView.layerController.updateLayerFrame(it, imagePosition)
                    }
                }
                
                else -> {
                    // 默认：主图层居中
                    val layerFrame = adapter.canvasView.layerController.calcCenteredFrame(
                        logicalArea,
                        imageSize.width,
                        imageSize.height
                    )
                    adapter.canvasView.layerController.getMainLayerId()?.let { layerId ->
                        adapter.canvasView.layerController.updateLayerFrame(layerId, layerFrame)
                    }
                }
            }
        }
    }

    override fun handleClick(x: Float, y: Float) {
    }

    override fun handleDragStart(
        event: MotionEvent,
        startX: Float,
        startY: Float,
        deltaX: Float,
        deltaY: Float,
        state2: Boolean
    ) {
    }

    override fun handleDrag(
        event: MotionEvent,
        x: Float,
        y: Float,
        deltaX: Float,
        deltaY: Float,
        velocityX: Float,
        velocityY: Float,
        state: Boolean

    ) {
    }

    override fun handleDragEnd(
        event: MotionEvent,
        x: Float,
        y: Float,
        deltaX: Float,
        deltaY: Float,
        state: Boolean

    ) {
    }


}
