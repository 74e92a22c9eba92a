package com.brarelor.canvas

import android.content.Context
import android.graphics.Bitmap
import android.graphics.PointF
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.TextureView
import com.brarelor.canvas.sticker.LNStickerManager
import com.bririlin.kmp_ai_studio.image_editor.context.EditEventKeys
import com.bririlin.kmp_ai_studio.image_editor.context.EditorContext
import com.bririlin.kmp_ai_studio.image_editor_v2.draft.handle.Draft
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

open class LNCanvasView(context: Context) : TextureView(context), TextureView.SurfaceTextureListener, LNCanvasNativeCallback {
    private var currentImage: Bitmap? = null
    private var expandSizeHeight: Float = 0.0f
    private var expandSizeWidth: Float = 0.0f
    private var isDirtyCanvas: Boolean = false
    private var canvasSize: Pair<Int, Int> = Pair(0, 0)
    internal val mainHandler: Handler = Handler(Looper.getMainLooper())
    private var layer_id: String = ""
    private var edit_type: AIStudioEditType = AIStudioEditType.entries.first()
    internal val nativeWrapper: LNCanvasNativeHelper = LNCanvasNativeHelper(this)
    /**
     * A single thread runs bitmap builds one at a time, in the order they were submitted.
     */
    private val imageProcessExecutor: ExecutorService = Executors.newSingleThreadExecutor()

    // 构建图片扩图, 附带裁剪的位置，裁剪的大小，裁剪的中心点，裁剪的旋转角度
    private fun generateExpandRequest(): AIStudioRequestItem {
        val sticker = imageLayerFrame(layer_id)
        // Without a frame for the layer, the request carries only the edit type.
        if ( sticker == null)
            return AIStudioRequestItem(edit_type)
        // Divides by the canvas size to turn pixel positions into fractions of it. A sticker at
        // left 100 on a 1000-wide canvas gives 0.1. A canvas size of (0, 0) yields Infinity or NaN
        // here.
        val stickerShape = PointF(sticker.left / canvasSize.first, sticker.top / canvasSize.second)
        val imageShape = PointF(sticker.width() / canvasSize.first, sticker.height() / canvasSize.second)
        // The image fraction is scaled by the expand factors. An image covering 0.5 of the width
        // with expandSizeWidth 2.0 gives 1.0.
        val canvasShape = PointF(imageShape.x * expandSizeWidth, imageShape.y * expandSizeHeight);
        // The center is in the same fractional units. Left 0.1 plus half of width 0.5 gives 0.35.
        val stickerCenter = PointF(stickerShape.x + imageShape.x / 2.0f, stickerShape.y + imageShape.y / 2.0f)
        val item = AIStudioRequestItem(edit_type,
            shape=PointF(expandSizeWidth, expandSizeHeight),
            imageShape=canvasShape,
            center = stickerCenter,
            angle = 0.0f)
        return item
    }

    // 根据画布生成图片
    private fun generateImageRequestBody(clearText: Boolean, editorContext: EditorContext?, canvas: LNCanvasView, listener: GenerateImageListener) {
        if (clearText) {
            val stickers = LNStickerManager.getInstance().getStickerList()
            for (sticker in stickers){
                // Only stickers whose text is null or empty are re-sent with text set to "".
                // Stickers without a node or id are skipped.
                if(TextUtils.isEmpty(sticker.getNode()?.text)){
                    val textNode = sticker.getNode()?.copy(text = "") ?: continue
                    textNode.id?.let {
                        canvas.nativeWrapper.updateDirctTextChange(it, textNode)
                    }
                }
            }
            editorContext?.g()?.let { target ->
                target.i(EditEventKeys.c())
            }
        }
        // The native snapshot is taken on the calling thread, before handing off. Only the Bitmap
        // work moves to the executor.
        val data = canvas.nativeGenerateImage(canvas.layer_id)
        // 在后台线程创建 Bitmap 并写入像素
        canvas?.imageProcessExecutor?.execute {
            try {
                if (!data.containsKey("data") ||
                    !data.containsKey("width") ||
                    !data.containsKey("height")) {
                    canvas?.generateImageRequestError(listener)
                    return@execute
                }

                // A wrong value type throws ClassCastException, which the catch below turns into
                // the error callback.
                val imageData = data["data"] as IntArray
                val width = data["width"] as Int
                val height = data["height"] as Int

                if (imageData.isEmpty()) {
                    canvas?.generateImageRequestError(listener)

                    return@execute
                }

                // 检查图片尺寸是否合理
                if (width <= 0 || height <= 0) {
                    canvas?.generateImageRequestError(listener)
                    return@execute
                }

                val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)

                // Stride equals width, so imageData must hold at least width * height ints.
                // Otherwise setPixels throws and the error path runs.
                bitmap.setPixels(imageData, 0, width, 0, 0, width, height)

                // 回到主线程后再异步通知
                canvas?.mainHandler?.post {
                    // The listener is invoked on an IO coroutine, not on the main thread.
                    CoroutineScope(Dispatchers.IO).launch {

                        listener.onUpdateBitmap(bitmap)
                    }
                }
            } catch (e: Exception) {
                Log.e("LNCanvasView", "generateImageRequest 发生异常: ${e.message}")
                canvas?.generateImageRequestError(listener)
            }
        }


    }

    // 生成错误的处理
    private fun generateImageRequestError(listener: GenerateImageListener) {
        // An empty path is the failure signal, delivered on the main thread.
        mainHandler.post { listener.onUpdatePath("") }
    }

    /**
     * Always reports an empty path.
     */
    private fun generateImageRequestInDraftEmpty(function: (String) -> Unit) {
        function("")
    }

    private fun generateImageRequestInDraftStep1(
        startTime: Long,
        clearText: Boolean,
        editorContext: EditorContext?,
        canvas: LNCanvasView,
        drafts: Draft,
        draftKey: String,
        function: (String) -> Unit,
        position: Long
    ) {
        if (clearText && editorContext != null) {
            editorContext.g()?.let { target ->
                target.i(EditEventKeys.c())
            }
        }

        val data = canvas.nativeGenerateImage(canvas.layer_id)

        // 在后台线程执行耗时操作（包括 setPixels）
        canvas.imageProcessExecutor?.execute {
            try {
                if (!data.containsKey("data") ||
                    !data.containsKey("width") ||
                    !data.containsKey("height")
                ) {
                    // Every early exit reports an empty path on the main thread.
                    canvas.mainHandler.post { function("") }

                    return@execute
                }

                val imageData = data["data"] as IntArray
                val width = data["width"] as Int
                val height = data["height"] as Int

                if (imageData.isEmpty()) {
                    Log.e("LNCanvasView", "❌ imageData 为空")
                    canvas.mainHandler.post { function("") }
                    return@execute
                }

                if (width <= 0 || height <= 0) {
                    canvas.mainHandler.post { function("") }
                    return@execute
                }

                val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)

                bitmap.setPixels(imageData, 0, width, 0, 0, width, height)

                // 异步保存 Bitmap 到 Draft
                val actualPath = drafts.M(draftKey)
                // Size in MB at 4 bytes per pixel. 1000 x 1000 gives "3.81". The product is Int,
                // so above about 536 million pixels it overflows before the float division.
                val bitmapMemorySize = String.format("%.2f", width * height * 4 / 1024.0f / 1024.0f)

                canvas.mainHandler.post {
                    CoroutineScope(Dispatchers.IO).launch {
                        saveDraftImage(
                            actualPath, width, height, canvas, bitmap,
                            function, bitmapMemorySize, position
                        )
                    }
                }
            } catch (e: Exception) {
                Log.e("LNCanvasView", "generateImageRequest 发生异常: ${e.message}")
                canvas.mainHandler?.post { function("") }
            }
        }
    }

    private fun generateMattingRequest(): AIStudioRequestItem {
        // With no current image, a 0 x 0 size is passed to the native mask call.
        val maskData = nativeGenerateImageMaskData(layer_id, currentImage?.width ?: 0, currentImage?.height ?: 0)
        if ( maskData != null){
            val imageMask = handleMaskBytes(maskData)
            return AIStudioRequestItem(edit_type, imageMask = imageMask)
        }
        return AIStudioRequestItem(edit_type)
    }

    // 构建局部重绘的遮罩画笔
    private fun generatePartRedrawRequest(): AIStudioRequestItem {
        // With no strokes on the canvas, an empty mask is returned without asking native code.
        if (!isDirtyCanvas) {
            return AIStudioRequestItem(edit_type, imageMask = "")
        }
        val maskData = nativeGenerateImageMaskData(layer_id, currentImage?.width ?: 0, currentImage?.height ?: 0)
        if (maskData != null){
            val imageMask = handleMaskBytes(maskData)
            return AIStudioRequestItem(edit_type, imageMask = imageMask)
        }
        return AIStudioRequestItem(edit_type)
    }

}
