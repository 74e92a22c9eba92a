/*
 * Runs the decode on a new thread and posts the result back through ThreadManager.runOnUiThread,
 * using null for any exception. decodePeaks feeds the first audio track through a decoder until
 * end of stream and reads all output as 16-bit little-endian samples. It then splits the samples
 * into sampleCount buckets and keeps each bucket's largest absolute value.
 */
package com.talvovex.home.detail.preview.bgm.player

import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import com.ucweb.common.util.thread.ThreadManager
import java.nio.ByteOrder
import kotlin.concurrent.thread
import kotlin.math.abs

/**
 * The waveform of a track: decodes it with the platform's decoder (MediaExtractor, MediaCodec) off
 * the main thread and gives the peak of each of sampleCount equal parts (0-1) on the main thread;
 * null when the file can't be decoded here.
 */
object ASWaveformHelper {
    @JvmStatic
    fun generateWaveform(audioFilePath: String, sampleCount: Int, callback: (FloatArray?) -> Unit) {
        thread(name = "as_bgm_waveform") {
            val result = try {
                decodePeaks(audioFilePath, sampleCount)
            } catch (e: Exception) {
                null
            }
            ThreadManager.runOnUiThread { callback(result) }
        }
    }

    private fun decodePeaks(path: String, sampleCount: Int): FloatArray? {
        // An empty path or a non-positive count gives null before any decoder is made.
        if (path.isEmpty() || sampleCount <= 0) return null
        val extractor = MediaExtractor()
        var codec: MediaCodec? = null
        try {
            extractor.setDataSource(path)
            // The first track whose MIME type starts with audio/ is used, so the sound of a video
            // file also works; with no audio track the result is null.
            val track = (0 until extractor.trackCount).firstOrNull {
                extractor.getTrackFormat(it).getString(MediaFormat.KEY_MIME)?.startsWith("audio/") == true
            } ?: return null
            val format = extractor.getTrackFormat(track)
            extractor.selectTrack(track)
            val decoder = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME)!!)
            codec = decoder
            decoder.configure(format, null, null, 0)
            decoder.start()
            val samples = ArrayList<Short>()
            val info = MediaCodec.BufferInfo()
            var inputDone = false
            while (true) {
                if (!inputDone) {
                    // Input and output are pumped in one loop with 10 ms waits, so output is
                    // drained while input is still being fed.
                    val inIndex = decoder.dequeueInputBuffer(10_000)
                    if (inIndex >= 0) {
                        val buffer = decoder.getInputBuffer(inIndex)!!
                        val size = extractor.readSampleData(buffer, 0)
                        if (size < 0) {
                            // An empty read queues end of stream; the decoder then flags its last
                            // output buffer, and that flag ends the loop.
                            decoder.queueInputBuffer(inIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM)
                            inputDone = true
                        } else {
                            decoder.queueInputBuffer(inIndex, 0, size, extractor.sampleTime, 0)
                            extractor.advance()
                        }
                    }
                }
                val outIndex = decoder.dequeueOutputBuffer(info, 10_000)
                if (outIndex >= 0) {
                    val out = decoder.getOutputBuffer(outIndex)!!.order(ByteOrder.LITTLE_ENDIAN).asShortBuffer()
                    while (out.hasRemaining()) samples.add(out.get())
                    decoder.releaseOutputBuffer(outIndex, false)
                    if (info.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0) break
                } else if (outIndex == MediaCodec.INFO_TRY_AGAIN_LATER && inputDone && samples.isEmpty()) {
                    return null
                }
            }
            if (samples.isEmpty()) return null
            val peaks = FloatArray(sampleCount)
            val per = samples.size.toDouble() / sampleCount
            for (i in 0 until sampleCount) {
                val from = (i * per).toInt()
                // With 1000 samples and 100 buckets, per is 10, so bucket 3 covers indices 30 to
                // 39. With fewer samples than buckets, each bucket still reads at least one
                // sample, and the end index is capped at the sample count.
                val to = maxOf(from + 1, ((i + 1) * per).toInt()).coerceAtMost(samples.size)
                var peak = 0
                for (j in from until to) peak = maxOf(peak, abs(samples[j].toInt()))
                // Dividing by 32768 maps the peak into 0-1, where -32768 gives exactly 1.
                peaks[i] = peak / 32768f
            }
            return peaks
        } finally {
            // Stop or release errors are swallowed, so the extractor is still released on every
            // exit, early returns included.
            try {
                codec?.stop()
                codec?.release()
            } catch (e: Exception) {
            }
            extractor.release()
        }
    }
}
