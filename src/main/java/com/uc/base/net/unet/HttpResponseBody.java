/*
 * Carries a response body in one of two forms, chosen by the constructor: a byte buffer with a
 * count of valid bytes, or an input stream read synchronously. The sync readers drain the stream
 * and always close it, whether the read succeeds or fails. They turn an IOException into an
 * HttpException.
 */
package com.uc.base.net.unet;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.base.net.unet.impl.UnetUtils;

import java.io.IOException;
import java.io.InputStream;

public class HttpResponseBody {
    private byte[] mData;
    private int mLength;
    private InputStream mSyncDataStream;

    static {
        ReportUtil.addClassCallTime(2010083099);
    }

    public HttpResponseBody(byte[] data, int length) {
        this.mData = data;
        this.mLength = length;
    }

    public HttpResponseBody(InputStream syncStream) {
        this.mSyncDataStream = syncStream;
    }

    public byte[] data() {
        return this.mData;
    }

    public String dataString() {
        // Decodes only the first mLength bytes, so a larger buffer is fine; null data or a zero
        // length gives an empty string.
        return this.mData != null && this.mLength != 0 ? new String(this.mData, 0, this.mLength) : "";
    }

    public int length() {
        return this.mLength;
    }

    public void setSyncBodyStream(InputStream stream) {
        this.mSyncDataStream = stream;
    }

    public InputStream syncBodyStream() {
        return this.mSyncDataStream;
    }

    public byte[] syncBodyStreamData() throws HttpException {
        try {
            // The finally block runs on success and failure alike, so the stream is used up after
            // one call.
            return UnetUtils.readAll(this.mSyncDataStream);
        } catch (IOException e) {
            throw HttpException.fromIOException(e);
        } finally {
            UnetUtils.safeClose(this.mSyncDataStream);
        }
    }

    public String syncBodyStreamString() throws HttpException {
        try {
            return UnetUtils.toString(this.mSyncDataStream, "UTF-8");
        } catch (IOException e) {
            throw HttpException.fromIOException(e);
        } finally {
            UnetUtils.safeClose(this.mSyncDataStream);
        }
    }
}
