// Stand-in for the network SDK's body stream of a request sent at once (com.uc.base.net.unet.impl):
// each read asks the native request for the next part of the body and waits for the callback
// handler to report it read (its byte count, -1 at the end) or failed.
package com.uc.base.net.unet.impl;

import com.uc.base.net.unet.HttpException;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.concurrent.Semaphore;

public class UnetSyncBodyStream extends InputStream {
    private final UnetHttpRequest mRequest;
    private final ByteBuffer mBuffer = ByteBuffer.allocateDirect(32 * 1024);
    private final Semaphore mReadDone = new Semaphore(0);
    private volatile int mLastRead;
    private volatile HttpException mError;
    private volatile boolean mReadCalled;
    private boolean mEnded;

    public UnetSyncBodyStream(UnetHttpRequest request) {
        mRequest = request;
        mBuffer.limit(0);
    }

    public boolean isReadCalled() {
        return mReadCalled;
    }

    public void onReadFinished(int bytes) {
        mLastRead = bytes;
        mReadDone.release();
    }

    public void onReadException(HttpException e) {
        mError = e;
        mReadDone.release();
    }

    @Override
    public int read() throws IOException {
        byte[] one = new byte[1];
        return read(one, 0, 1) < 0 ? -1 : one[0] & 0xff;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        mReadCalled = true;
        if (!mBuffer.hasRemaining() && !mEnded && mError == null) {
            mBuffer.clear();
            mRequest.read(mBuffer);
            mReadDone.acquireUninterruptibly();
            mEnded = mLastRead < 0;
        }
        if (mError != null) {
            throw new IOException(mError.getMessage(), mError);
        }
        if (mEnded) {
            return -1;
        }
        int n = Math.min(len, mBuffer.remaining());
        mBuffer.get(b, off, n);
        return n;
    }

    @Override
    public void close() {
        mRequest.releaseNativeRequest(false);
    }
}
