package com.talvovex.audio

import android.graphics.Bitmap
import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaMetadataRetriever
import android.media.MediaMuxer
import java.io.File
import java.nio.ByteBuffer

/**
 * Takes a video's sound track out into an .m4a file of its own (no re-encoding: the platform's
 * extractor and muxer copy the track) and a frame of it as the cover.
 */
object ZaoDianVideoToAudioConverter {
    /** The extracted track and cover; a path is null when that part could not be made. */
    data class ConvertResult(val audioPath: String?, val coverPath: String?)

    /** Blocking; null when the video has no sound track the platform can read. */
    @JvmStatic
    fun convert(videoPath: String, outputFolder: File): ConvertResult? {
        outputFolder.mkdirs()
        val name = File(videoPath).nameWithoutExtension + "_" + System.currentTimeMillis()
        val audio = File(outputFolder, "$name.m4a")
        val extractor = MediaExtractor()
        try {
            extractor.setDataSource(videoPath)
            val track = (0 until extractor.trackCount).firstOrNull {
                extractor.getTrackFormat(it).getString(MediaFormat.KEY_MIME)?.startsWith("audio/") == true
            } ?: return null
            extractor.selectTrack(track)
            val muxer = MediaMuxer(audio.absolutePath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
            try {
                val out = muxer.addTrack(extractor.getTrackFormat(track))
                muxer.start()
                val buffer = ByteBuffer.allocate(1 shl 20)
                val info = MediaCodec.BufferInfo()
                while (true) {
                    val size = extractor.readSampleData(buffer, 0)
                    if (size < 0) break
                    info.set(0, size, extractor.sampleTime, extractor.sampleFlags)
                    muxer.writeSampleData(out, buffer, info)
                    extractor.advance()
                }
                muxer.stop()
            } finally {
                muxer.release()
            }
        } catch (e: Exception) {
            audio.delete()
            return null
        } finally {
            extractor.release()
        }
        return ConvertResult(audio.absolutePath, saveCover(videoPath, File(outputFolder, "$name.jpg")))
    }

    private fun saveCover(videoPath: String, cover: File): String? {
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(videoPath)
            val frame = retriever.getFrameAtTime(0) ?: return null
            cover.outputStream().use { frame.compress(Bitmap.CompressFormat.JPEG, 85, it) }
            cover.absolutePath
        } catch (e: Exception) {
            null
        } finally {
            try {
                retriever.release()
            } catch (e: Exception) {
            }
        }
    }
}
