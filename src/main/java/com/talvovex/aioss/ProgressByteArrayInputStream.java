/*
 * Serves a byte array as an input stream and reports how many bytes the bulk reads have handed out
 * to an optional listener, along with a total supplied by the caller. Both bulk read overloads add
 * their result to a running count and then call notifyProgress. The single-byte read leaves the
 * count alone. Each method except the constructor first checks the static ISurgeon hook; when
 * InstrumentAPI supports that method's key, the call goes to the hook and the body is skipped.
 */
package com.talvovex.aioss;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.alrivik.feature.aichat.ProgressInputStream;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class ProgressByteArrayInputStream extends ByteArrayInputStream {
    private static transient ISurgeon $surgeonFlag;
    private final ProgressInputStream.ProgressListener listener;
    /**
     * Reported as given; nothing ties it to the buffer length.
     */
    private final long totalLength;
    /**
     * Only bulk reads advance this count. reset() is not overridden, so bytes read again after a
     * reset are counted again.
     */
    private int bytesRead;

    static {
        ReportUtil.addClassCallTime(1369456447);
    }

    public ProgressByteArrayInputStream(byte[] buffer, long totalLength, ProgressInputStream.ProgressListener listener) {
        super(buffer);
        this.listener = listener;
        this.totalLength = totalLength;
    }

    private void notifyProgress() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        if (listener != null) {
            listener.onProgressChanged(bytesRead, totalLength);
        }
    }

    @Override
    public synchronized int read() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Integer) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return super.read();
    }

    @Override
    public synchronized int read(byte[] buffer, int offset, int length) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Integer) surgeon.surgeon$dispatch("2", new Object[]{this, buffer, offset, length});
        }
        int bytes = super.read(buffer, offset, length);
        // Only end of stream (-1) is skipped, so a zero-length request returns 0 and still
        // notifies. For example, a 10-byte buffer read with a 4-byte array reports 4, then 8, then
        // 10.
        if (bytes != -1) {
            bytesRead += bytes;
            notifyProgress();
        }
        return bytes;
    }

    @Override
    public synchronized int read(byte[] buffer) throws IOException {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Integer) surgeon.surgeon$dispatch("3", new Object[]{this, buffer});
        }
        // Calls the superclass's three-argument read directly; going through this class's override
        // would add the same bytes to the count twice.
        int bytes = super.read(buffer, 0, buffer.length);
        if (bytes != -1) {
            bytesRead += bytes;
            notifyProgress();
        }
        return bytes;
    }
}
