package com.brarelor.canvas

import android.content.Context
import android.graphics.Bitmap
import android.graphics.RectF
import android.os.Handler
import android.util.Base64
import android.view.TextureView
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

/**
 * Every non-trivial method and posted lambda first asks InstrumentAPI whether its own string id is
 * supported; if so, the dispatched call replaces the local body entirely. Each id is used at
 * exactly one site, so a new branch needs an unused id.
 */
public open class LNCanvasView(context: Context) : TextureView(context), TextureView.SurfaceTextureListener, LNCanvasNativeCallback {
    private var currentImage: Bitmap? = null
    private var setupImage: Bitmap? = null
    private var surfaceTextureCallback: SurfaceTextureCallback? = null
    internal lateinit var mainHandler: Handler

    private lateinit var layer_id: String


    private fun getDensity(): Float {
        // Returned as-is from the dispatch, so the hook must yield a Float or the cast throws.
        if (InstrumentAPI.support(`$surgeonFlag`, "104")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`("104", this) as Float
        } else {
            return resources.displayMetrics.density
        }
    }

    private fun getImageAspectRatio(): Float {
        if (InstrumentAPI.support(`$surgeonFlag`, "8")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`("8", this) as Float
        } else {
            // For a 1920x1080 image this gives 1.777…; a null image or zero height falls through
            // to 1.0.
            currentImage?.let { bitmap ->
                if (bitmap.height != 0) {
                    return bitmap.width.toFloat() / bitmap.height
                }
            }
            // 如果无法获取图片的宽高比，返回1.0作为默认值
            return 1.0f
        }
    }

    /**
     * Every failure path, including exceptions, posts onUpdateBitmap(null, empty map) to
     * mainHandler. On success the listener is called on the current thread, and only the
     * edit-image update is posted.
     */
    private fun handleClip(listener: GenerateResizeListener?) {
        if (InstrumentAPI.support(`$surgeonFlag`, "50")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("50", this, listener)
        } else {
            try {
                // layer_id is lateinit, so this throws if it was never assigned; the catch below
                // turns that into the null callback.
                val map = nativeGenerateClipImage(layer_id)
                // 检查必要的键是否存在
                if (map.containsKey("data") and map.containsKey("width") and map.containsKey("height")) {
                    // 获取bytearray
                    val byteArray = map["data"] as ByteArray
                    val bufferSize = byteArray.size
                    // 获取浮点值
                    val imageWidth = map["width"] as Float
                    val imageHeight = map["height"] as Float


                    // "width"/"height" are fractions of setupImage. With setupImage 1000x800 and
                    // fractions 0.5 and 0.25, the clip is 500x200 and needs 500*200*4 = 400000
                    // bytes. A null setupImage gives 0x0 and takes the invalid-size path.
                    val image_width = setupImage?.width ?: 0
                    val image_height = setupImage?.height ?: 0
                    val width = (image_width * imageWidth).toInt()
                    val height = (image_height * imageHeight).toInt()
                    val expectedBufferSize = width * height * 4 //ARGB_8888 每个像素4字节

                    // 验证尺寸是否有效
                    if (width <= 0 || height <= 0) {
                        android.util.Log.e("LNCanvasView", "无效的尺寸: width=$width, height=$height")
                        mainHandler.post(Runnable {
                            if (InstrumentAPI.support(`$surgeonFlag`, "224")) {
                                `$surgeonFlag`!!.`surgeon$dispatch`("224", listener)
                            } else {
                                listener?.onUpdateBitmap(null, HashMap())
                            }
                        })
                        return
                    }

                    // 验证数据是否有效
                    if (byteArray.isEmpty()) {
                        android.util.Log.e("LNCanvasView", "图像数据为空")
                        mainHandler.post(Runnable {
                            if (InstrumentAPI.support(`$surgeonFlag`, "225")) {
                                `$surgeonFlag`!!.`surgeon$dispatch`("225", listener)
                            } else {
                                listener?.onUpdateBitmap(null, HashMap())
                            }
                        })
                        return
                    }


                    // copyPixelsFromBuffer throws when the buffer holds fewer bytes than the
                    // bitmap needs. Extra trailing bytes are left unread.
                    if (bufferSize >= expectedBufferSize) {
                        val resultMap = HashMap<String, Float>()
                        // A missing clip_* or transform_* key makes the cast fail. That exception
                        // reaches the outer catch, so the listener still gets exactly one null
                        // callback.
                        resultMap["clip_x"] = map["clip_x"] as Float
                        resultMap["clip_y"] = map["clip_y"] as Float
                        resultMap["clip_w"] = map["clip_w"] as Float
                        resultMap["clip_h"] = map["clip_h"] as Float
                        resultMap["transform_x"] = map["transform_x"] as Float
                        resultMap["transform_y"] = map["transform_y"] as Float
                        resultMap["transform_w"] = map["transform_w"] as Float
                        resultMap["transform_h"] = map["transform_h"] as Float
                        // bytearray转bitmap
                        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                        val byteBuffer = ByteBuffer.wrap(byteArray)
                        // copyPixelsFromBuffer reads from the buffer's current position, so it
                        // must be 0 here.
                        byteBuffer.rewind()
                        bitmap.copyPixelsFromBuffer(byteBuffer)

                        listener?.onUpdateBitmap(bitmap, resultMap)
                        mainHandler.post(Runnable {
                            if (InstrumentAPI.support(`$surgeonFlag`, "226")) {
                                `$surgeonFlag`!!.`surgeon$dispatch`("226", this, bitmap, resultMap)
                            } else {
                                updateEditImage(
                                    bitmap,resultMap
                                )
                            }
                        })

                    } else {
                        android.util.Log.e(
                            "LNCanvasView",
                            "generateResizeRequest 失败: 缓冲区大小不足\n" +
                                    "  - 图像尺寸: ${width}x${height}\n" +
                                    "  - 数据大小: ${bufferSize}\n" +
                                    "  - 所需缓冲区: $expectedBufferSize"
                        )
                        mainHandler.post(Runnable {
                            if (InstrumentAPI.support(`$surgeonFlag`, "227")) {
                                `$surgeonFlag`!!.`surgeon$dispatch`("227", listener)
                            } else {
                                listener?.onUpdateBitmap(null, HashMap())
                            }
                        })
                    }
                } else {
                    android.util.Log.e("LNCanvasView", "generateResizeRequest 失败: 缺少必要的数据字段")
                    mainHandler.post(Runnable {
                        if (InstrumentAPI.support(`$surgeonFlag`, "228")) {
                            `$surgeonFlag`!!.`surgeon$dispatch`("228", listener)
                        } else {
                            listener?.onUpdateBitmap(null, HashMap())
                        }
                    })
                }
            } catch (e: Exception) {
                android.util.Log.e("LNCanvasView", "handleClip 发生异常: ${e.message}")
                mainHandler.post(Runnable {
                    if (InstrumentAPI.support(`$surgeonFlag`, "229")) {
                        `$surgeonFlag`!!.`surgeon$dispatch`("229", listener)
                    } else {
                        listener?.onUpdateBitmap(null, HashMap())
                    }
                })
            }
        }
    }

    /**
     * Unlike handleClip, the pixel size comes straight from the map rather than from setupImage.
     * The success callback carries an empty map, and no edit-image update is posted.
     */
    private fun handleClipV2(listener: GenerateResizeListener?) {
        if (InstrumentAPI.support(`$surgeonFlag`, "51")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("51", this, listener)
        } else {
            try {
                val map = nativeGenerateClipImage(layer_id)
                // 检查必要的键是否存在
                if (map.containsKey("data") and map.containsKey("width") and map.containsKey("height")) {
                    // 获取bytearray
                    val byteArray = map["data"] as ByteArray
                    val bufferSize = byteArray.size
                    // 获取浮点值
                    val width = map["image_width"] as Float
                    val height = map["image_height"] as Float
                    // Kept as Float. For 300.0 x 200.0 this is 240000.0, compared against the Int
                    // byte count.
                    val expectedBufferSize = width * height * 4 //ARGB_8888 每个像素4字节

                    // 验证尺寸是否有效
                    if (width <= 0 || height <= 0) {
                        android.util.Log.e("LNCanvasView", "无效的尺寸: width=$width, height=$height")
                        mainHandler.post(Runnable {
                            if (InstrumentAPI.support(`$surgeonFlag`, "230")) {
                                `$surgeonFlag`!!.`surgeon$dispatch`("230", listener)
                            } else {
                                listener?.onUpdateBitmap(null, HashMap())
                            }
                        })
                        return
                    }

                    // 验证数据是否有效
                    if (byteArray.isEmpty()) {
                        android.util.Log.e("LNCanvasView", "图像数据为空")
                        mainHandler.post(Runnable {
                            if (InstrumentAPI.support(`$surgeonFlag`, "231")) {
                                `$surgeonFlag`!!.`surgeon$dispatch`("231", listener)
                            } else {
                                listener?.onUpdateBitmap(null, HashMap())
                            }
                        })
                        return
                    }

                    if (bufferSize >= expectedBufferSize) {
                        val map : HashMap<String, Float> = java.util.HashMap<kotlin.String, kotlin.Float>()
                        // bytearray转bitmap
                        val bitmap = Bitmap.createBitmap((width as Float).toInt(), (height as Float).toInt(), Bitmap.Config.ARGB_8888)
                        val byteBuffer = ByteBuffer.wrap(byteArray)
                        byteBuffer.rewind()
                        bitmap.copyPixelsFromBuffer(byteBuffer)

                        listener?.onUpdateBitmap(bitmap, map)

                    } else {
                        android.util.Log.e(
                            "LNCanvasView",
                            "generateResizeRequest 失败: 缓冲区大小不足\n" +
                                    "  - 图像尺寸: ${width}x${height}\n" +
                                    "  - 数据大小: ${bufferSize}\n" +
                                    "  - 所需缓冲区: $expectedBufferSize"
                        )
                        mainHandler.post(Runnable {
                            if (InstrumentAPI.support(`$surgeonFlag`, "232")) {
                                `$surgeonFlag`!!.`surgeon$dispatch`("232", listener)
                            } else {
                                listener?.onUpdateBitmap(null, HashMap())
                            }
                        })
                    }
                } else {
                    android.util.Log.e("LNCanvasView", "generateResizeRequest 失败: 缺少必要的数据字段")
                    mainHandler.post(Runnable {
                        if (InstrumentAPI.support(`$surgeonFlag`, "233")) {
                            `$surgeonFlag`!!.`surgeon$dispatch`("233", listener)
                        } else {
                            listener?.onUpdateBitmap(null, HashMap())
                        }
                    })
                }
            } catch (e: Exception) {
                android.util.Log.e("LNCanvasView", "handleClip 发生异常: ${e.message}")
                mainHandler.post(Runnable {
                    if (InstrumentAPI.support(`$surgeonFlag`, "234")) {
                        `$surgeonFlag`!!.`surgeon$dispatch`("234", listener)
                    } else {
                        listener?.onUpdateBitmap(null, HashMap())
                    }
                })
            }
        }
    }

    /**
     * Expects maskBytes to hold width*height*4 ARGB_8888 bytes for currentImage. With a null
     * currentImage, createBitmap(0, 0) throws; a short buffer makes the copy throw. In both cases
     * the catch returns the raw mask bytes Base64-encoded instead of a PNG, so the result is one
     * of two formats.
     */
    private fun handleMaskBytes(maskBytes: ByteArray): String {
        if (InstrumentAPI.support(`$surgeonFlag`, "46")) {
            return (`$surgeonFlag`!!.`surgeon$dispatch`("46", this, maskBytes) as String)
        } else {
            try {
                val width = currentImage?.width ?: 0
                val height = currentImage?.height ?: 0
                val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                val byteBuffer = ByteBuffer.wrap(maskBytes)
                byteBuffer.rewind()
                bitmap.copyPixelsFromBuffer(byteBuffer)
                val pngByteArrayOutputStream = ByteArrayOutputStream()
                // PNG is lossless, so the quality argument has no effect.
                bitmap?.compress(Bitmap.CompressFormat.PNG, 100, pngByteArrayOutputStream)
                val bytes = pngByteArrayOutputStream.toByteArray()
                // Recycled only after compress has written everything to the stream.
                bitmap.recycle()
                pngByteArrayOutputStream.close()

                // 使用 NO_WRAP 避免自动换行
                return Base64.encodeToString(bytes, Base64.NO_WRAP)
            } catch (e: Exception) {
                android.util.Log.e("LNCanvasView", "遮罩转换失败: ${e.message}")
                return Base64.encodeToString(maskBytes, Base64.NO_WRAP)
            }
        }
    }


    private fun imageLayerFrame(layerId: String): RectF? {
        if (InstrumentAPI.support(`$surgeonFlag`, "94")) {
            return (`$surgeonFlag`!!.`surgeon$dispatch`("94", this, layerId) as RectF?)
        } else {
            return nativeImageLayerFrame(layerId)
        }
    }


    /**
     * Two nulls compare as unequal. Both bitmaps must be at least 10x10, or getPixels throws
     * IllegalArgumentException.
     */
    private fun isBitmapsEqual(bitmap1: Bitmap?, bitmap2: Bitmap?): Boolean {
        if (InstrumentAPI.support(`$surgeonFlag`, "14")) {
            return (`$surgeonFlag`!!.`surgeon$dispatch`("14", this, bitmap1, bitmap2) as Boolean)
        } else {
            if (bitmap1 == null || bitmap2 == null) return false
            if (bitmap1.width != bitmap2.width || bitmap1.height != bitmap2.height) return false
            // Only the top-left 10x10 block is sampled. Bitmaps of equal size that differ
            // elsewhere still compare equal.
            val gridSize = 10
            val pixels1 = IntArray(gridSize * gridSize)
            val pixels2 = IntArray(gridSize * gridSize)

            // 只采样左上角 gridSize x gridSize 区域的像素
            bitmap1.getPixels(pixels1, 0, gridSize, 0, 0, gridSize, gridSize)
            bitmap2.getPixels(pixels2, 0, gridSize, 0, 0, gridSize, gridSize)
            // 每个通道允许的最大差值
            val tolerance = 10
            for (i in 0 until gridSize * gridSize) {
                val pixel1 = pixels1[i]
                val pixel2 = pixels2[i]

                // Channels are alpha (bits 24-31), red, green and blue. 0xFF102030 vs 0xFF1A2030
                // differ by 10 in red and still match; a difference of 11 fails.
                if (Math.abs((pixel1 shr 24 and 0xFF) - (pixel2 shr 24 and 0xFF)) > tolerance ||
                    Math.abs((pixel1 shr 16 and 0xFF) - (pixel2 shr 16 and 0xFF)) > tolerance ||
                    Math.abs((pixel1 shr 8 and 0xFF) - (pixel2 shr 8 and 0xFF)) > tolerance ||
                    Math.abs((pixel1 and 0xFF) - (pixel2 and 0xFF)) > tolerance
                ) {
                    android.util.Log.e(
                        "LNCanvasView",
                        "像素差异过大: index=$i, pixel1=$pixel1, pixel2=$pixel2"
                    )
                    return false
                }
            }
            return true
        }
    }

    companion object {
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
        /**
         * lateinit: clearStatList throws if this was never assigned.
         */
        private lateinit var statList: ArrayList<String>

        private fun runGenerateResize(view: LNCanvasView, listener: GenerateResizeListener?) {
            if (InstrumentAPI.support(`$surgeonFlag`, "236")) {
                `$surgeonFlag`!!.`surgeon$dispatch`("236", view, listener)
            } else {
                try {
                    // 发送确认裁剪事件
                    view.nativeSendConfirmClipEvent()
                    view.handleClipV2(listener)
                } catch (e: Exception) {
                    android.util.Log.e("LNCanvasView", "generateResizeRequest 执行失败: ${e.message}")
                    view.mainHandler.post(Runnable {
                        if (InstrumentAPI.support(`$surgeonFlag`, "235")) {
                            `$surgeonFlag`!!.`surgeon$dispatch`("235", listener)
                        } else {
                            // 即使出错也要通知监听器
                            listener?.onUpdateBitmap(null, HashMap())
                        }
                    })
                }
            }
        }

        /**
         * Returns an unstarted thread; the caller must call start().
         */
        private fun imageProcessThread(runnable: Runnable): Thread {
            if (InstrumentAPI.support(`$surgeonFlag`, "216")) {
                return `$surgeonFlag`!!.`surgeon$dispatch`("216", runnable) as Thread
            } else {
                return Thread(runnable).apply {
                    name = "LNImgProThr"
                    priority = Thread.NORM_PRIORITY
                }
            }
        }


        private fun clearStatList() {
            if (InstrumentAPI.support(`$surgeonFlag`, "219")) {
                `$surgeonFlag`!!.`surgeon$dispatch`("219")
            } else {
                statList.clear()
            }
        }

        private fun notifyHumanMaskState(
            view: LNCanvasView,
            state: Int
        ) {
            if (InstrumentAPI.support(`$surgeonFlag`, "243")) {
                `$surgeonFlag`!!.`surgeon$dispatch`("243", view, state)
                return
            }
            // No-op when no surface callback has been set.
            view.surfaceTextureCallback?.onHumanMaskState(state)
        }
    }


}
