/*
 * Declares the calls a canvas engine exposes: setup from a handle or a Surface, drawing and
 * sizing, image and brush layers, masks, clipping, gesture input, one-shot editing events, undo
 * and redo, and effect nodes with filters and stickers. Layers are addressed by the String ids
 * that the add and clone calls return. Both setup calls return a Long, and the effect calls report
 * their outcome as a Boolean.
 */
package com.brarelor.canvas

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.RectF
import android.util.Size
import android.view.Surface
import java.util.HashMap

interface LNCanvasNativeInterface {
    /**
     * Receives an implementation of this same interface as its handle and returns a Long.
     */
    fun nativeSetup(handle: LNCanvasNativeInterface): Long
    fun setupFromSurface(handle: LNCanvasNativeInterface, surface: Surface): Long
    fun nativeInit()
    fun nativeRelease()
    fun nativeMakeCanvas(width: Int, height: Int, density: Float)
    fun nativeDraw(density: Float)
    fun nativeCanvasSize(): Size
    fun nativeUpdateCanvasSize(width: Int, height: Int)
    fun nativeEnableDrawGrid(enbale: Boolean)
    fun nativeSetPreviewBrush(isShow: Boolean)
    fun nativeEnableSelectBorder(enbale: Boolean)
    /**
     * Returns a layer id String, which the select, mask, frame and remove calls later take as
     * layerId.
     */
    fun nativeAddBitmapLayer(bitmap: Bitmap?, frame: Rect): String
    /**
     * Takes a nullable previous layer id alongside the bitmap and its frame.
     */
    fun nativeAddBitmapLayerAsync(bitmap: Bitmap?,frame: Rect,oldLayerId:String?):String
    fun nativeCloneImageLayer(layerId: String, bitmap: Bitmap?): String
    fun nativeSendBrushEvent()
    fun nativeSetBrushStyle(color:String, width:Float)
    fun nativeClearAllMasks()
    fun nativeClearAllBrushLayers()
    /**
     * Mask data comes back as raw bytes for the given image size. The per-layer form takes width
     * and height as separate Ints.
     */
    fun nativeGenerateMaskData(image_size: Size): ByteArray
    fun nativeGenerateImageMaskData(layerId:String, width:Int, height:Int): ByteArray
    fun nativeGenerateClipImage(layerId: String): HashMap<String, Any>
    fun nativeSelectLayer(layerId: String)
    fun nativeSelectedMask(): MutableList<MutableList<Float>>
    fun nativeShowMask(layerId: String, type: Int)
    fun nativeHideMask(layerId: String, type: Int)
    /**
     * Takes the mask bytes, the target layer and its type, plus an Int-to-Int map.
     */
    fun nativeUpdateMask(mask: ByteArray, layerId: String, type: Int, map: HashMap<Int, Int>)
    fun nativeUpdateEdgeMask(layerId: String, edge:ByteArray)
    fun nativeUndoUserAction(json:String)
    fun nativeRedoUserAction(json:String)
    fun nativeUpdateImageFilter(map: HashMap<String, String>)
    fun nativeSetBackgroundColor(color: String)
    fun nativeRemoveImageLayer(layerId: String)
    fun nativeReleaseImage()
    fun nativeResetImageLayer()
    fun nativeUpdateClipRatio(ratio: Float)
    fun nativeUpdateClipWindowAspectRatio(ratio: Float)
    fun nativeUpdateClipFrame(layer_id: String, rc_clip: RectF, rc_transform: RectF)
    fun nativeImageLayerFrame(layerId: String): RectF
    fun nativeSetImageLayerFrame(layerId: String, frame: RectF)
    fun nativeTestAnimatedLayer(layerId: String)
    fun nativeSetCanvasScale(enable: Boolean)
    /**
     * Gesture calls take view coordinates together with the display density, and pan also takes an
     * Int state.
     */
    fun nativeOnPan(distanceX:Float, distanceY:Float, x:Float, y:Float, density: Float, state:Int)
    fun nativeOnPinch(
        scaleFactor: Float,
        x: Float,
        y:Float,
        density: Float
    )
    fun nativeOnRotate(rotationDegrees: Float)
    fun nativeOnTap(x: Float, y: Float, density: Float)
    fun nativeSetLayerVisable(layerId: String, isVisable: Boolean)
    fun nativeSetCornerDistance(distance: Float)
    fun nativeOnOrient(type:Int)
    fun nativeSendClipEvent()
    fun nativeSendConfirmClipEvent()
    fun nativeSendHorizontalMirrorEvent()
    fun nativeSendVerticalMirrorEvent()
    fun nativeSendDeleteEvent()
    fun nativeSendMoveEvent()
    fun nativeSendEraseEvent()
    fun nativeSendExpandEvent()
    fun nativeSendMaskEvent()
    fun nativeSendMaskSelectEvent()

    /**
     * These setup calls sit outside the native-prefixed set: canvas creation with a callback,
     * queueing a Runnable, and loadLibrary, which returns a Boolean.
     */
    fun initializeCanvas(context: Context,callback: LNCanvasNativeCallback)
    fun queueEvent(runnable: Runnable)
    fun loadLibrary():Boolean

    /**
     * Effect node calls work on arrays of node names or on file paths, and each returns a Boolean.
     * Intensities are Floats, set either per node and key or for the filter.
     */
    fun setComposeNodes(nodes: Array<String>):Boolean
    fun appendComposeNodes(nodes: Array<String>):Boolean
    fun setFilter(path: String):Boolean
    fun setSticker(path: String):Boolean
    fun removeComposeNodes(nodes: Array<String>):Boolean
    fun updateComposerNodeIntensity(node:String, key:String, intensity: Float):Boolean
    fun updateFilterIntensity(intensity: Float):Boolean

}
