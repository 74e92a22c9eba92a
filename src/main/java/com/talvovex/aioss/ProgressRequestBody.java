/*
 * Streams an InputStream as an OkHttp request body and calls an optional listener after each chunk
 * with the bytes written so far and the fixed total. Content type and length are set at
 * construction and returned unchanged. writeTo pulls chunks through an Okio source into a scratch
 * buffer and moves each one into the sink. When it finishes it closes the source, and with it the
 * stream, so the first write consumes the stream. Each method first consults the static ISurgeon
 * hook and defers to it when it is supported.
 */
package com.talvovex.aioss;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.internal.Util;

import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public class ProgressRequestBody extends RequestBody {
    private static transient ISurgeon $surgeonFlag;
    private final MediaType contentType;
    private final InputStream inputStream;
    private final ProgressListener listener;
    private final long contentLength;

    static {
        ReportUtil.addClassCallTime(623153978);
    }

    public ProgressRequestBody(MediaType contentType, InputStream inputStream, long contentLength, ProgressListener listener) {
        this.contentType = contentType;
        this.inputStream = inputStream;
        this.listener = listener;
        this.contentLength = contentLength;
    }

    @Override
    public long contentLength() throws IOException {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Long) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return contentLength;
    }

    @Override
    public MediaType contentType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (MediaType) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return contentType;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, sink});
            return;
        }
        Source source = null;
        try {
            source = Okio.source(inputStream);
            // The total is read through contentLength(), so a length supplied by the hook is also
            // the total the listener sees.
            long total = contentLength();
            Buffer buf = new Buffer();
            long written = 0L;
            // Each read asks for up to 32 KiB and may return fewer; reads of 8192, 8192 and 3616
            // bytes report 8192, 16384 and 20000 against the same total.
            for (long readCount; (readCount = source.read(buf, 32 * 1024)) != -1; ) {
                written += readCount;
                // Moves exactly the bytes just read, which leaves buf empty for the next read.
                sink.write(buf, readCount);
                if (listener != null) {
                    listener.onProgress(written, total);
                }
            }
        } finally {
            Util.closeQuietly(source);
        }

    }

    public interface ProgressListener {
        void onProgress(long progress, long total);
    }

}
