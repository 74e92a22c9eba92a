/*
 * Writes every chunk whose data type matches into a sink built from the first chunk's file type
 * and length. When a chunk reports zero remaining, the sink is flushed and dropped, so the next
 * matching chunk opens a new one. Chunks of other types are ignored.
 */
package com.bririlin.kmp_ai_studio.image_editor.util.bytes.v3

import kotlinx.io.Sink

internal class WriteToSink<S : Sink>(
    val dataType: Byte,
    val sinkBuilder: (fileType: Byte, dataLen: Int) -> S
) : ChunkCollector {
    private var sink: S? = null
    override suspend fun onChunk(chunk: BytesV3Response.Chunk) {
        if (chunk.dataType == dataType) {
            if (sink == null) {
                sink = sinkBuilder(chunk.fileType, chunk.len)
            }
            sink?.write(chunk.chunk)
            if (chunk.remaining == 0) {
                sink?.flush()
                sink = null
            }
        }
    }
}
