/*
 * Plays an animated PNG from assets in an ImageView by reading and splitting the file on a
 * background thread, then handing the frames to an AnimationDrawable on the main thread.
 * parseFrames walks the chunk stream and groups each fcTL with the image data that follows it. For
 * each group, createFrame has buildApngFrameData assemble a standalone PNG (signature, IHDR
 * resized to the frame, one merged IDAT, IEND), which BitmapFactory decodes. Frame offsets,
 * dispose and blend values are parsed but never applied. The animationDrawable and isPlaying
 * fields are written by the block posted to the ImageView and by stop.
 */
package com.alrivik.chat_native.input.brarelor.aitool.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import com.bririlin.kmp.base.log.ULog
import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.zip.CRC32

/**
 * APNG动画播放器
 *
 * 使用 BitmapFactory 解码 APNG 首帧，手动解析 APNG 帧数据进行动画播放
 */
class ApngAnimationPlayer(private val context: Context) {

    companion object {
        private const val TAG = "ApngAnimationPlayer"

        // APNG 首帧类型
        private const val CHUNK_IHDR = "IHDR"

        // APNG 动画相关chunk类型
        private const val CHUNK_ACTL = "acTL" // Animation Control Chunk
        private const val CHUNK_FCTL = "fcTL" // Frame Control Chunk
        private const val CHUNK_IDAT = "IDAT" // Image Data Chunk
        private const val CHUNK_FDAT = "fdAT" // Frame Data Chunk
        private const val CHUNK_IEND = "IEND" // Image End Chunk

        // 默认帧延迟（毫秒）
        private const val DEFAULT_DELAY_MS = 100

        // PNG文件签名
        private val PNG_SIGNATURE = byteArrayOf(
            0x89.toByte(), 0x50.toByte(), 0x4E.toByte(), 0x47.toByte(),
            0x0D.toByte(), 0x0A.toByte(), 0x1A.toByte(), 0x0A.toByte()
        )
    }

    /**
     * Holds the drawable of the most recently started playback so stop can halt it; it stays null
     * until the first posted block runs.
     */
    private var animationDrawable: AnimationDrawable? = null
    /**
     * Cleared by stop, or by the delayed completion callback in one-shot mode; a looping run, or a
     * one-shot run with no onComplete, leaves it true until stop.
     */
    private var isPlaying = false

    /**
     * APNG帧数据
     */
    data class ApngFrame(
        val bitmap: Bitmap,
        val delayMs: Int
    )

    /**
     * 帧控制块数据
     */
    data class FrameControlChunk(
        val sequenceNumber: Int,
        val width: Int,
        val height: Int,
        val xOffset: Int,
        val yOffset: Int,
        val delayMs: Int,
        val disposeOp: Int,
        val blendOp: Int
    )

    /**
     * 从 assets 播放 APNG 动画
     *
     * @param assetPath assets 路径
     * @param imageView ImageView 控件
     * @param loop 是否循环播放
     * @param onStart 开始回调
     * @param onComplete 完成回调
     * @param onError 错误回调
     */
    fun playFromAssets(
        assetPath: String,
        imageView: ImageView,
        loop: Boolean = false,
        onStart: (() -> Unit)? = null,
        onComplete: (() -> Unit)? = null,
        onError: ((Exception) -> Unit)? = null
    ) {

        // 在后台线程解析APNG
        Thread {
            // Any failure lands in the catch and is reported to onError on the main thread: a
            // missing asset, a bad signature, no frames, a short fcTL or an fcTL that arrives
            // before IHDR.
            try {
                // 解析APNG帧
                val inputStream = context.assets.open(assetPath)
                val frames = parseFrames(inputStream)
                inputStream.close()

                // An APNG whose every frame fails to decode yields an empty list and ends up here.
                if (frames.isEmpty()) {
                    throw Exception("No frames found in APNG: $assetPath")
                }

                // 计算总时长
                val totalDurationMs = frames.sumOf { it.delayMs.toLong() }

                // AnimationDrawable 的 setOneShot(true) 表示只播放一次，(false) 表示循环
                val animationDrawable = AnimationDrawable().apply {
                    isOneShot = !loop
                    frames.forEach { frame ->
                        addFrame(BitmapDrawable(context.resources, frame.bitmap), frame.delayMs)
                    }
                }

                // 回到主线程设置并启动动画
                imageView.post {
                    this.animationDrawable = animationDrawable
                    imageView.setImageDrawable(animationDrawable)
                    animationDrawable.start()
                    isPlaying = true
                    onStart?.invoke()
                    ULog.c(TAG, "APNG animation started with ${frames.size} frames, duration: ${totalDurationMs}ms, loop: ${loop}")

                    // 不循环播放时，按总时长延迟回调完成
                    if (!loop) {
                        onComplete?.let { callback ->
                            imageView.postDelayed({
                                isPlaying = false
                                callback.invoke()
                                ULog.c(TAG, "APNG animation playback completed")
                            }, totalDurationMs)
                        }
                    }
                }

            } catch (e: Exception) {
                ULog.e(TAG, "Failed to load APNG: $assetPath", e)
                imageView.post {
                    onError?.invoke(e)
                }
            }
        }.start()
    }

    /**
     * 停止播放
     */
    fun stop() {
        // The drawable stays set on the ImageView, so it keeps showing the frame it was on.
        animationDrawable?.stop()
        isPlaying = false
    }

    /**
     * 是否正在播放
     */
    fun isPlaying(): Boolean = isPlaying

    /**
     * 解析APNG帧
     */
    private fun parseFrames(inputStream: InputStream): List<ApngFrame> {
        // The whole asset is held in memory; PNG integers are big-endian, hence the byte order.
        val bytes = inputStream.readBytes()
        val buffer = ByteBuffer.wrap(bytes).order(ByteOrder.BIG_ENDIAN)

        // 验证PNG签名
        val signature = ByteArray(8)
        // A stream shorter than 8 bytes throws BufferUnderflowException, which the caller's catch
        // handles.
        buffer.get(signature)
        if (!signature.contentEquals(PNG_SIGNATURE)) {
            throw Exception("Invalid PNG signature")
        }

        val frames = mutableListOf<ApngFrame>()
        // The fcTL whose data is being gathered; the next fcTL or IEND turns it into a frame.
        var currentFrameControl: FrameControlChunk? = null
        val currentFrameData = mutableListOf<ByteArray>()
        var firstIhdrData: ByteArray? = null
        // Gathers every IDAT and is never cleared; it is the fallback data when an fcTL group
        // collected nothing, and it gates the static-image path.
        val firstFrameData = mutableListOf<ByteArray>()
        // Only when no acTL was seen does the whole file get decoded as one static frame.
        var hasActl = false

        // Each chunk needs at least 8 bytes for its length and type fields.
        while (buffer.hasRemaining() && buffer.remaining() >= 8) {
            // 读取chunk长度和类型
            val chunkLength = buffer.getInt()
            val chunkTypeBytes = ByteArray(4)
            buffer.get(chunkTypeBytes)
            val chunkType = String(chunkTypeBytes, Charsets.UTF_8)

            // 确保有足够的数据
            if (buffer.remaining() < chunkLength + 4) {
                break
            }

            val chunkData = ByteArray(chunkLength)
            buffer.get(chunkData)

            // 跳过CRC
            buffer.getInt()

            // Other chunk types, such as PLTE, are read and dropped, so they do not appear in the
            // rebuilt frames.
            when (chunkType) {
                CHUNK_IHDR -> {
                    firstIhdrData = chunkData
                }
                CHUNK_ACTL -> {
                    hasActl = true
                }
                CHUNK_FCTL -> {
                    // 如果之前有帧数据，保存之前的帧
                    if (currentFrameControl != null && (currentFrameData.isNotEmpty() || firstFrameData.isNotEmpty())) {
                        // If no IHDR has appeared yet, the !! throws, and the whole parse fails
                        // through the caller's catch.
                        val frame = createFrame(
                            firstIhdrData!!,
                            currentFrameControl,
                            if (currentFrameData.isNotEmpty()) currentFrameData else firstFrameData
                        )
                        if (frame != null) {
                            frames.add(frame)
                        }
                        // Only the per-frame list is reset, so the next fcTL starts with empty
                        // data.
                        currentFrameData.clear()
                    }

                    // 解析新的帧控制块
                    currentFrameControl = parseFrameControlChunk(chunkData)
                }
                CHUNK_IDAT -> {
                    // IDAT用于首帧（非动画APNG或动画APNG的默认图像）
                    firstFrameData.add(chunkData)

                    // 如果是第一帧且有FCTL，收集IDAT数据
                    if (currentFrameControl != null) {
                        // An IDAT that follows an fcTL is the first animation frame, so it is
                        // added to both lists.
                        currentFrameData.add(chunkData)
                    }
                }
                CHUNK_FDAT -> {
                    // FDAT是动画帧数据（前4字节是sequence_number）
                    if (chunkLength > 4) {
                        // The first 4 bytes are dropped so the rest matches an IDAT payload; an
                        // fdAT of 4 bytes or fewer adds nothing.
                        currentFrameData.add(chunkData.copyOfRange(4, chunkLength))
                    }
                }
                CHUNK_IEND -> {
                    // 保存最后一帧
                    if (currentFrameControl != null && currentFrameData.isNotEmpty()) {
                        val frame = createFrame(
                            firstIhdrData!!,
                            currentFrameControl,
                            currentFrameData
                        )
                        if (frame != null) {
                            frames.add(frame)
                        }
                    }
                    // Bytes after IEND are ignored; a file with no IEND never flushes its last
                    // group.
                    break
                }
            }
        }

        // 如果没有动画帧，使用首帧（firstFrameData）创建一个静态Bitmap
        if (!hasActl && firstIhdrData != null && firstFrameData.isNotEmpty()) {
            // 尝试使用BitmapFactory解码整个文件
            val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
            if (bitmap != null) {
                frames.add(ApngFrame(bitmap, DEFAULT_DELAY_MS))
            }
        }

        return frames
    }

    /**
     * 解析帧控制块
     */
    private fun parseFrameControlChunk(data: ByteArray): FrameControlChunk {
        val buffer = ByteBuffer.wrap(data).order(ByteOrder.BIG_ENDIAN)

        // The reads expect 26 bytes; shorter data throws BufferUnderflowException.
        val sequenceNumber = buffer.getInt()
        val width = buffer.getInt()
        val height = buffer.getInt()
        val xOffset = buffer.getInt()
        val yOffset = buffer.getInt()
        // Masking reads the 16-bit fields as unsigned, so 0xFFFF becomes 65535 rather than -1.
        val delayNum = buffer.getShort().toInt() and 0xFFFF
        val delayDen = buffer.getShort().toInt() and 0xFFFF
        val disposeOp = buffer.get().toInt() and 0xFF
        val blendOp = buffer.get().toInt() and 0xFF

        // 计算延迟（毫秒）
        val delayMs = if (delayDen == 0) {
            delayNum * 10
        } else {
            (delayNum * 1000) / delayDen
        }

        return FrameControlChunk(
            sequenceNumber, width, height, xOffset, yOffset,
            delayMs.coerceAtLeast(16), // 最小16ms（约60fps）
            disposeOp, blendOp
        )
    }

    /**
     * 创建APNG帧
     */
    private fun createFrame(
        ihdrData: ByteArray,
        frameControl: FrameControlChunk,
        frameData: List<ByteArray>
    ): ApngFrame? {
        // A frame that fails is logged and returned as null, so it is skipped instead of aborting
        // the parse.
        try {
            // 手动构建APNG的单帧数据
            val frameBytes = buildApngFrameData(ihdrData, frameControl, frameData)

            // 简化处理：直接解码整帧，不处理offset
            val bitmap = BitmapFactory.decodeByteArray(frameBytes, 0, frameBytes.size)
            if (bitmap == null) {
                return null
            }

            return ApngFrame(bitmap, frameControl.delayMs)
        } catch (e: Exception) {
            ULog.e(TAG, "Failed to create frame", e)
            return null
        }
    }

    /**
     * 构建APNG帧的完整数据
     */
    private fun buildApngFrameData(
        ihdrData: ByteArray,
        frameControl: FrameControlChunk,
        frameData: List<ByteArray>
    ): ByteArray {
        val output = ByteArrayOutputStream()

        // 写入PNG签名
        output.write(PNG_SIGNATURE)

        // 写入IHDR（注意：width和height需要从frameControl中获取，而不是从IHDR）
        // APNG规范：每个帧的width和height在fcTL中指定，可能与IHDR中的不同
        val ihdrDataModified = ihdrData.copyOf()
        // 修改IHDR中的width和height为当前帧的width和height
        val ihdrBuffer = ByteBuffer.wrap(ihdrDataModified).order(ByteOrder.BIG_ENDIAN)
        // Both putInt calls are relative, so they fill bytes 0–3 and 4–7, which hold IHDR's width
        // and height.
        ihdrBuffer.putInt(frameControl.width)  // width在IHDR的offset 0
        ihdrBuffer.putInt(frameControl.height) // height在IHDR的offset 4
        writeChunk(output, CHUNK_IHDR, ihdrDataModified)

        // 写入IDAT（所有frameData的数据合并）
        val allFrameData = ByteArrayOutputStream()
        // PNG image data is one compressed stream split across chunks, so concatenating the
        // payloads into one IDAT keeps it intact.
        frameData.forEach { allFrameData.write(it) }
        val combinedFrameData = allFrameData.toByteArray()

        writeChunk(output, CHUNK_IDAT, combinedFrameData)

        // 写入IEND
        writeChunk(output, CHUNK_IEND, byteArrayOf())

        return output.toByteArray()
    }

    /**
     * 写入chunk
     */
    private fun writeChunk(output: ByteArrayOutputStream, type: String, data: ByteArray) {
        // 写入长度
        val lengthBytes = ByteBuffer.allocate(4).order(ByteOrder.BIG_ENDIAN)
        // The length counts only the data, not the type or CRC.
        lengthBytes.putInt(data.size)
        output.write(lengthBytes.array())

        // 写入类型
        val typeBytes = type.toByteArray(Charsets.UTF_8)
        output.write(typeBytes)

        // 写入数据
        output.write(data)

        // 计算并写入CRC（包含type和data）
        val crc = CRC32()
        // The CRC covers the type and data but not the length.
        crc.update(typeBytes)
        crc.update(data)
        val crcBytes = ByteBuffer.allocate(4).order(ByteOrder.BIG_ENDIAN)
        // CRC32 returns a Long; toInt keeps the low 32 bits, so a value above 0x7FFFFFFF becomes
        // negative, but putInt writes the same four bytes.
        crcBytes.putInt(crc.value.toInt())
        output.write(crcBytes.array())
    }
}
