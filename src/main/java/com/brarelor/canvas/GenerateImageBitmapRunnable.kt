/*
 * Turns a map holding an ARGB pixel IntArray plus its width and height into a Bitmap and resumes a
 * waiting coroutine with it. A missing key, a wrong size or a thrown exception resumes with null
 * instead.
 */
package com.brarelor.canvas

import android.graphics.Bitmap
import androidx.core.graphics.createBitmap
import com.brarelor.utils.completeContinuation
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import kotlinx.coroutines.CancellableContinuation

/**
 * @Description: 生成图片 Bitmap runnable
 */
internal class GenerateImageBitmapRunnable(
    private val newImageMap: HashMap<String, Any>,
    private val continuation: CancellableContinuation<Bitmap?>
) : Runnable {
    override fun run() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon!!.`surgeon$dispatch`("1", arrayOf<Any?>(this))
            return
        }
        try {
            // All three keys must be present; any one missing falls through to a null result.
            if (newImageMap.containsKey("data") && newImageMap.containsKey("width") && newImageMap.containsKey("height")) {
                val imageDataArray = newImageMap["data"] as IntArray
                val width = newImageMap["width"] as Int
                val height = newImageMap["height"] as Int
                // An empty array or a zero or negative dimension cannot form an image, so null is
                // returned.
                if (imageDataArray.isEmpty() || width <= 0 || height <= 0) {
                    continuation.completeContinuation(null)
                } else if (imageDataArray.size == width * height) {
                    val bitmap = createBitmap(
                        width = width, height = height, config = Bitmap.Config.ARGB_8888
                    )
                    // Stride equals width, so each row is read as the next width ints starting at
                    // offset 0.
                    bitmap.setPixels(
                        imageDataArray, 0, width, 0, 0, width, height
                    )
                    continuation.completeContinuation(bitmap)
                } else {
                    continuation.completeContinuation(null)
                }
            } else {
                continuation.completeContinuation(null)
            }
        } catch (e: Exception) {
            continuation.completeContinuation(null)
        }
    }

    companion object {
        // 热修复插桩开关
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }
}
