/*
 * Feeds audio that arrives in pieces to Android's MediaDataSource reader. Producers call addData
 * to queue byte chunks and markEndOfStream once no more will come, and the media player pulls
 * bytes through readAt. readAt drains the current chunk through a ByteBuffer and takes the next
 * queued chunk when it runs dry. Reads are strictly sequential and ignore the requested position.
 * getSize reports an unknown length.
 */
package com.alrivik.feature.livechat.audioplayer;

import android.media.MediaDataSource;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.nio.ByteBuffer;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

@RequiresApi(api = Build.VERSION_CODES.M)
public class StreamMediaDataSource extends MediaDataSource {
    private static transient ISurgeon $surgeonFlag;
    private static final String TAG = "StreamMediaDataSource";
    /**
     * A concurrent queue lets a producer thread offer chunks while the player's thread polls them,
     * without locking.
     */
    private final Queue<byte[]> pendingChunks = new ConcurrentLinkedQueue<>();
    /**
     * Starts empty, so the first readAt at once takes the first queued chunk.
     */
    private ByteBuffer currentBuffer = ByteBuffer.allocate(0);
    /**
     * Volatile, so the reading thread sees a flag that another thread wrote.
     */
    private volatile boolean endOfStream = false;

    static {
        ReportUtil.addClassCallTime(494912121);
    }

    // 添加一段数据
    public void addData(byte[] data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, data});
            return;
        }
        // Null or empty chunks are dropped, so the queue only ever holds data that can be read.
        if (data == null || data.length == 0) return;
        // New data clears the end flag, so a stream already marked ended starts again when more
        // bytes arrive.
        endOfStream = false;
        pendingChunks.offer(data); // 存入队列
    }

    /**
     * Clears only the queued chunks; currentBuffer and endOfStream keep their values.
     */
    @Override
    public void close() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        // 清理资源
        pendingChunks.clear();
    }

    public void markEndOfStream() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        endOfStream = true;
    }

    // 重写 readAt 实现流式读取
    @Override
    public int readAt(long position, byte[] buffer, int offset, int size) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Integer) surgeon.surgeon$dispatch("1", new Object[]{this, position, buffer, offset, size});
        }
        try {
            // The result is the count of bytes copied. It is 0 when nothing is queued yet and the
            // stream is still open, and -1 only once the stream is marked ended and fully drained.
            int bytesRead = 0;

            while (bytesRead < size) {
                // ByteBuffer.wrap shares the chunk array rather than copying it, so a chunk must
                // not change after it is added.
                if (!currentBuffer.hasRemaining()) {
                    byte[] chunk = pendingChunks.poll();
                    if (chunk == null) {
                        // 队列为空，提前返回已读字节
                        break;
                    } else {
                        currentBuffer = ByteBuffer.wrap(chunk);
                    }
                }
                int remaining = currentBuffer.remaining();
                // For example, with size 4096 and 1000 bytes left in the current chunk, this
                // copies 1000 bytes. The loop then takes the next chunk for the other 3096.
                int readSize = Math.min(remaining, size - bytesRead);
                if (readSize > 0) {
                    currentBuffer.get(buffer, offset + bytesRead, readSize);
                    bytesRead += readSize;
                }

            }
            // 返回实际读取字节数或 EOF 标志
            return bytesRead > 0 ? bytesRead : (endOfStream ? -1 : 0);
        } catch (Exception e) {
            // Any exception, such as a bad offset into buffer, is reported as end of stream.
            return -1; // 发生异常
        }
    }

    @Override
    public long getSize() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Long) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        // -1 tells MediaDataSource that the total length is unknown.
        return -1; // 流长度未知
    }
}
