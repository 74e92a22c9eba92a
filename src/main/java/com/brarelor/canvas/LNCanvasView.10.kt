package com.brarelor.canvas

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.RectF
import android.os.Handler
import android.util.Log
import android.view.TextureView
import com.bririlin.kmp_ai_studio.image_editor.context.EditEventKeys
import com.bririlin.kmp_ai_studio.image_editor.context.EditEventValue
import com.bririlin.kmp_ai_studio.image_editor.context.EditorContext
import java.util.HashMap
import kotlin.math.roundToInt

class LNCanvasView @JvmOverloads constructor(
        context: Context
) : TextureView(context), TextureView.SurfaceTextureListener, LNCanvasNativeCallback {

    companion object {
        /**
         * While this is false, every update method here except updateCanvasSizeWithoutRender
         * returns at once and does nothing.
         */
        private var enableCall = false //qxdisable
        /**
         * Kept in the companion, so the 100 ms throttle is shared by every instance of this view.
         * Only the async path sets it.
         */
        @Volatile
        private var lastAsyncBitmapTime: Long = 0
    }

    private var TAG = "LNCanvasView"
    internal val nativeWrapper = LNCanvasNativeHelper()
    internal val mainHandler = Handler(android.os.Looper.getMainLooper())

    // 记录用户编辑数据
    private var layer_id = ""
    private var canvasSize = Pair(0, 0)

    private var aspectRatio: Float = 0.0f;
    private var edit_type: AIStudioEditType = AIStudioEditType.AIStudioTypeResize
    private lateinit var image_frame: Rect
    private var containerWidth: Int = 0  // 容器宽度
    private var containerHeight: Int = 0  // 容器高度
    var currentImage: Bitmap? = null //保存当前的图片用于展开
    private var mOriginImage: Bitmap? = null
    private var setupImage: Bitmap? = null


    // 是否进行了展开的操作
    private var mIsImageExpanded = false


    /**
     * NaN must be tested first because every comparison with NaN is false. Infinity is tested
     * before the range check so onInfinite gets its sign. For example, 2.5f gives 3, 3e9f goes to
     * onOverflow, and NaN goes to onNaN instead of making roundToInt throw.
     */
    fun Float.toIntProtected(
            onNaN: () -> Int,
            onInfinite: (Boolean) -> Int,
            onOverflow: (Float) -> Int
    ): Int = when {
        this.isNaN() -> onNaN()
        this.isInfinite() -> onInfinite(this > 0)
        this > Int.MAX_VALUE || this < Int.MIN_VALUE -> onOverflow(this)
        else -> this.roundToInt()
    }

    /**
     * 更新编辑图片并刷新画布
     */
    fun updateEditImage(image: Bitmap, maps: HashMap<String, Float>) {
        if (!enableCall) return //qxdisable

        if (edit_type == AIStudioEditType.AIStudioTypeResize) {
            currentImage = image

            if (maps.isNotEmpty()){
                // A non-empty map must hold all eight clip and transform keys, or the !! throws.
                // Right is x + w and bottom is y + h, so x = 10 and w = 90 give 100.
                var rc_clip = RectF(
                        maps["clip_x"]!!,
                        maps["clip_y"]!!,
                        maps["clip_x"]!! + maps["clip_w"]!!,
                        maps["clip_y"]!! + maps["clip_h"]!!
                )
                val rc_transform = RectF(
                        maps["transform_x"]!!,
                        maps["transform_y"]!!,
                        maps["transform_x"]!! + maps["transform_w"]!!,
                        maps["transform_y"]!! + maps["transform_h"]!!
                )

                nativeUpdateClipFrame(layer_id, rc_clip, rc_transform)
                // Float division, so a containerHeight of 0 gives Infinity or NaN rather than
                // throwing.
                aspectRatio = containerWidth.toFloat() / containerHeight
                image_frame = updateResizeImageLayerFrame()
                setImageLayerFrame(layer_id, RectF(image_frame))
                draw()                // 刷新画布

            }else{
                addImageLayer(image)
            }
        }else {

            // On this path currentImage is not reassigned, so this passes the image kept from an
            // earlier resize call.
            addLastImageLayer(currentImage)
            if (edit_type == AIStudioEditType.AIStudioTypeExpand) {
                mIsImageExpanded = !isBitmapsEqual(mOriginImage, image)
            }
            setupImage = image

            // The finally block resumes rendering even if addImageLayer throws.
            nativeWrapper.pauseRender()
            try {
                // --- 2. 添加新图层 ----------------------------
                addImageLayer(image)
            } finally {
                nativeWrapper.resumeRender()
            }
            draw()
        }
        EditorContext.b()?.g()?.h(EditEventKeys.E0(), EditEventValue())
    }

    /**
     * 更新图层但是不刷新
     */

    fun updateEditImageWithoutDraw(
        image: Bitmap,
        maps: HashMap<String, Float>,
        callback: ((String, String) -> Unit)?
    ) {
        if (!enableCall) return

        val nowTs = System.currentTimeMillis()
        val timeSinceLastCall = nowTs - lastAsyncBitmapTime

        // A throttled call reports the same id as both old and new, signalling that no layer was
        // replaced.
        if (timeSinceLastCall < 100) {
            // 如果调用间隔小于100ms，跳过本次请求
            // 这里仍然调用callback
            if (callback != null) {
                callback.invoke(layer_id, layer_id)
            }
            return
        }

        if (edit_type == AIStudioEditType.AIStudioTypeResize) {
            currentImage = image

            if (maps.isNotEmpty()){
                var rc_clip = RectF(
                    maps["clip_x"]!!,
                    maps["clip_y"]!!,
                    maps["clip_x"]!! + maps["clip_w"]!!,
                    maps["clip_y"]!! + maps["clip_h"]!!
                )
                val rc_transform = RectF(
                    maps["transform_x"]!!,
                    maps["transform_y"]!!,
                    maps["transform_x"]!! + maps["transform_w"]!!,
                    maps["transform_y"]!! + maps["transform_h"]!!
                )

                nativeUpdateClipFrame(layer_id, rc_clip, rc_transform)
                aspectRatio = containerWidth.toFloat() / containerHeight
                image_frame = updateResizeImageLayerFrame()
                setImageLayerFrame(layer_id, RectF(image_frame))
            }else{
                addImageLayer(image)
            }

            EditorContext.b()?.g()?.h(EditEventKeys.E0(), EditEventValue())

            if (callback != null) {
                // The resize path reports empty ids because no layer is swapped here.
                callback.invoke("", "")
            }

            return
        }

        // 先记录旧的layerId（在原子替换前）
        var oldLayerId = layer_id
        var newLayerId = ""

        currentImage = image
        // Unlike updateEditImage, currentImage already holds the new image at this point.
        addLastImageLayer(currentImage)
        if (edit_type == AIStudioEditType.AIStudioTypeExpand) {
            mIsImageExpanded = !isBitmapsEqual(mOriginImage, image)
        }
        // 根据开关选择异步或同步调用
        val useAsyncRender = LNCanvasNativeHelper.isAsyncRenderConfigEnabled()

        if (useAsyncRender) {
            // ===== 异步渲染模式：原子操作替换图层 =====
            nativeWrapper.pauseRender()
            var layerAdded = false
            try {
                val currentLayerId = layer_id

                image_frame = calcImageLayerFrame()

                // Set before the native call, so a failed add still starts a new 100 ms window.
                lastAsyncBitmapTime = nowTs

                newLayerId = nativeAddBitmapLayerAsync(
                    image,
                    image_frame,
                    currentLayerId  // 传递当前图层ID
                )

                // 更新Java层保存的layerId
                layer_id = newLayerId
                // An empty id counts as a failed add.
                layerAdded = newLayerId.isNotEmpty()
            } catch (e: Exception) {
                Log.e(TAG, "❌ [ANR_FIX] updateEditImageWithoutDraw - 异常: ${e.message}")
            } finally {
                // 新图层未添加成功时才在这里恢复渲染
                if (!layerAdded) {
                    nativeWrapper.resumeRender()
                }
            }
            EditorContext.b()?.g()?.h(EditEventKeys.E0(), EditEventValue())
            if (callback != null) {
                callback.invoke(oldLayerId, newLayerId)
            }
        } else {
            // ===== 同步模式：删除旧图层后同步添加新图层 =====

            val currentLayerId = layer_id
            // This shadows the outer newLayerId, and only this one reaches the callback.
            var newLayerId = ""

            // If any step throws, the callback still runs, with an empty new id when the add did
            // not complete.
            try {
                nativeClearAllBrushLayers()
                nativeSelectLayer(currentLayerId)
                nativeSendDeleteEvent()
                smartMemoryCleanup(false)

                // 使用同步版本的添加方法
                image_frame = calcImageLayerFrame()
                newLayerId = nativeAddBitmapLayer(image, image_frame)
                layer_id = newLayerId
            } catch (e: Exception) {
                Log.e(TAG, "❌ [SYNC MODE] updateEditImageWithoutDraw - 异常: ${e.message}")
            }
            EditorContext.b()?.g()?.h(EditEventKeys.E0(), EditEventValue())
            if (callback != null) {
                callback.invoke(currentLayerId, newLayerId)
            }
        }

    }

    /**
     * 更新手写笔画
     */
    fun updateHandWriting(handWriting: ByteArray?) {
        if (!enableCall) return //qxdisable
        // Posted to the main looper, so the update runs later, in order with the other posted mask
        // updates.
        mainHandler.post{
            nativeUpdateHandWriting(handWriting)
        }
    }



    /**
     * 更新画布尺寸（仅更新尺寸，不触发渲染）
     */
    fun updateCanvasSizeWithoutRender(canvasWidth: Int, canvasHeight: Int) {
        // This does not check enableCall and triggers no draw.
        canvasSize = Pair(canvasWidth, canvasHeight)
    }

    /**
     * 更新边缘mask
     */
    fun updateEdgeMask(edge: ByteArray?) {
        if (!enableCall) return //qxdisable
        mainHandler.post{
            nativeUpdateEdgeMask(edge)
        }
    }

    /**
     * 更新掩码线段mask
     */
    fun updateSegmentDotLineMask(dotLine: ByteArray?) {
        if (!enableCall) return //qxdisable
        mainHandler.post{
            nativeUpdateSegmentDotLineMask(dotLine)
        }
    }

    /**
     * 更新滤镜效果
     */
    fun updateImageFilter(map: HashMap<String, String>) {
        if (!enableCall) return //qxdisable
        // Unlike the mask updates, this runs on the caller's thread.
        nativeUpdateImageFilter(map)
    }

    /**
     * 回退操作
     */
    fun undoUserAction(json: String) {
        if (!enableCall) return //qxdisable
        nativeUndoUserAction(json)
    }

}
