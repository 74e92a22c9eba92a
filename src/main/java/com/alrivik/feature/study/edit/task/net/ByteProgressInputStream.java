/*
 * Wraps a byte array in a stream that reports read progress: each bulk read adds its byte count to
 * a running total and passes that total, with the array length, to an optional listener. Every
 * public method first checks the static surgeon flag, and when the flag supports that method's id,
 * it hands the call over and returns its result instead of running the body.
 */
package com.alrivik.feature.study.edit.task.net;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 读取byte数据，并监听传输进度
 */
public class ByteProgressInputStream extends InputStream {
    private static transient ISurgeon $surgeonFlag;
    private final InputStream source;
    private final ProgressListener listener;
    private final long totalSize;
    /**
     * Running count of bytes returned by the two bulk read methods; the single-byte read() leaves
     * it unchanged.
     */
    private int bytesRead;
    private long lastNotifyTime;
    private static final int UPDATE_INTERVAL = 10;

    static {
        ReportUtil.addClassCallTime(1508125093);
    }

    public ByteProgressInputStream(byte[] bytes, ProgressListener listener) throws IOException {
        this.source = new ByteArrayInputStream(bytes);
        this.totalSize = bytes.length;
        this.listener = listener;
        this.lastNotifyTime = System.currentTimeMillis();
    }

    @Override
    public int read() throws IOException {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Integer) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return source.read();
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Integer) surgeon.surgeon$dispatch("2", new Object[]{this, buffer});
        }
        int read = source.read(buffer);
        // End of stream (-1) neither changes the count nor notifies. For example, a 100-byte array
        // read with a 64-byte buffer makes the listener see (64, 100) and then (100, 100), and the
        // third call returns -1 silently.
        if (read != -1) {
            bytesRead += read;
            notifyProgress();
        }
        return read;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Integer) surgeon.surgeon$dispatch("3", new Object[]{this, buffer, offset, length});
        }
        int read = source.read(buffer, offset, length);
        if (read != -1) {
            bytesRead += read;
            notifyProgress();
        }
        return read;
    }

    /**
     * Passes the running total and array length to the listener on every bulk read that returns
     * data; with a null listener only lastNotifyTime changes.
     */
    private void notifyProgress() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        long currentTime = System.currentTimeMillis();
        if (listener != null) {
            listener.onProgressChanged(bytesRead, totalSize);
        }
        lastNotifyTime = currentTime;
    }

    @Override
    public void close() throws IOException {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        source.close();
    }

    public interface ProgressListener {
        void onProgressChanged(long bytesRead, long totalBytes);
    }
}
