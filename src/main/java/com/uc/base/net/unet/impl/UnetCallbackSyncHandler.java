/*
 * Turns unet's network-thread callbacks into a blocking, synchronous HTTP exchange. A one-permit
 * semaphore gates the caller: lockRequest takes the permit before the request starts, and
 * waitResponse then blocks until notifyResponse releases it. That release happens on response
 * headers, on a redirect that is not followed, on an error before any body stream exists, or on an
 * upload failure. Once headers arrive, body bytes flow through a UnetSyncBodyStream fed by
 * handleReadCompleted and handleSucceeded, and later errors go to that stream. A delayed monitor
 * posted on the thread manager releases the native request if nobody reads the stream in time.
 */
package com.uc.base.net.unet.impl;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.base.net.unet.HttpException;
import com.uc.base.net.unet.HttpResponseBody;
import com.uc.base.net.unet.NetLog;

import java.lang.ref.WeakReference;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.Semaphore;

/**
 * 同步请求回调的handler
 */
public class UnetCallbackSyncHandler extends UnetCallbackSdkNetworkThreadHandler {
    /**
     * Delay in milliseconds (180 s) before the read monitor runs; if the stream was never read by
     * then, the request fails with -1005.
     */
    private static final int READ_NOT_CALLED_TIMEOUT = 180 * 1000;

    /**
     * A single permit means that after lockRequest the count is zero, so waitResponse blocks until
     * a notifyResponse call adds one back.
     */
    private final Semaphore mSyncWaitLocker = new Semaphore(1);
    /**
     * Every callback writes into this request's response, and error, cancel and timeout paths
     * release its native request.
     */
    private UnetHttpRequest mRequest;
    /**
     * Stays null until handleResponseStarted; handleError uses null versus non-null to choose
     * between waitResponse and the stream, and the read and success callbacks dereference it, so
     * they assume headers came first.
     */
    private UnetSyncBodyStream mBodyStream;
    /**
     * Becomes true only once waitResponse got the permit. waitResponse returns it.
     */
    private boolean mIsResponseNotified = false;
    /**
     * Set only by handleSucceeded and cleared on each response start; handleCanceled reports an
     * abort only while it is false.
     */
    private boolean mIsReadSucceed = false;

    StreamReadTimeoutMonitor mStreamReadTimeoutMonitor;

    static {
        ReportUtil.addClassCallTime(456128309);
    }

    public UnetCallbackSyncHandler(UnetThreadManager threadManager, UnetHttpRequest request) {
        super(threadManager);
        mRequest = request;
    }

    /** 收到了Response头，需要通知waitResponse不要继续等待 */
    @Override
    public void handleResponseStarted(int statusCode, String statusText, String[] unetHeaderNames,
                                      String[] unetHeaderValues, byte[][] unetHeaderBytes, boolean wasCached,
                                      String negotiatedProtocol, String proxyServer, String connectionInfo) {
        NetLog.d("new_unet", "Sync handleResponseStarted code: %d statusText: %s wasCached: %b " +
                "negotiatedProtocol: %s, proxy: %s tid: %s", statusCode, statusText, wasCached, negotiatedProtocol, proxyServer,
                Thread.currentThread().getName());

        // Cleared on each response start, so a cancel counts as unfinished until handleSucceeded
        // runs again.
        mIsReadSucceed = false;
        mRequest.response().setStatusCode(statusCode);
        mRequest.response().setStatusLine(statusText);
        // Passing isResponse true clears existing headers first, so headers kept from an earlier
        // redirect are replaced rather than merged.
        UnetHttpHelper.parseUnetHeaders(unetHeaderNames, unetHeaderValues, unetHeaderBytes, mRequest.response(), true, false);
        mRequest.response().setProtocol(negotiatedProtocol);
        mRequest.response().setProxyServer(proxyServer);
        mRequest.response().setWasCached(wasCached);

        NetLog.d("new_unet", "Sync Response Headers: %s", mRequest.response().headers().toString());

        // 创建InputStream
        mBodyStream = new UnetSyncBodyStream(mRequest);
        // The caller reads the body through this wrapper after waitResponse returns, which is why
        // it is attached before the caller is woken.
        mRequest.response().setResponseBody(new HttpResponseBody(mBodyStream));

        // Every response field is filled in before notifyResponse releases the waiting caller, so
        // that caller never sees a half-built response; the read monitor starts only after that.
        mRequest.response().setConnectionInfo(connectionInfo);
        // 通知可以开始读取流
        notifyResponse(null);
        // 启动超时监控
        startMonitorStreamRead();
    }

    /**
     * 有发生重定向，需要决定是否继续重定向，如果继续，需要在Unet线程调用FollowRedirect
     */
    @Override
    public void handleRedirectReceived(String newLocationUrl, int statusCode, String[] responseHeaderNames,
                                       String[] responseHeaderValues, byte[][] responseHeaderBytes, boolean wasCached,
                                       String negotiatedProtocol, String proxyServer) {
        // Recorded even when the redirect is followed, so a caller that does not follow still sees
        // the target URL and the 3xx status.
        mRequest.response().setRedirectUrl(newLocationUrl);
        mRequest.response().setStatusCode(statusCode);
        UnetHttpHelper.parseUnetHeaders(responseHeaderNames, responseHeaderValues, responseHeaderBytes, mRequest.response(),
                true, false);
        mRequest.response().setProtocol(negotiatedProtocol);
        mRequest.response().setProxyServer(proxyServer);
        mRequest.response().setWasCached(wasCached);

        // When following, waitResponse keeps blocking until the final response; otherwise the
        // native request is dropped and waitResponse returns with no error, leaving the redirect
        // status as the result.
        if (mRequest.requestInfo().followRedirect()) {
            // 自动继续重定向
            NetLog.d("new_unet",
                    "Sync handleRedirect auto follow, redirectTo: %s, code: %d, original: %s",
                    newLocationUrl,
                    statusCode,
                    mRequest.requestInfo().urlString());
            mRequest.followRedirect();
        } else {
            // 取消这个重定向
            NetLog.d("new_unet", "Sync handleRedirect abort, autoFollow disabled, redirectTo: %s," +
                            " code: %d, original: %s", newLocationUrl,
                    statusCode,
                    mRequest.requestInfo().urlString());
            mRequest.releaseNativeRequest(false);

            notifyResponse(null);
        }
    }

    /** 读取到了Response Body */
    @Override
    public void handleReadCompleted(ByteBuffer byteBuffer, int availableBytes, int start, int limit, long byteToSkip) {
        // Native code wrote into the region from start to limit, so a moved position or limit
        // means the bytes cannot be located; the stream gets -1001 and the native request is
        // released.
        if (byteBuffer.position() != start || byteBuffer.limit() != limit) {
            // Buffer被修改
            notifyStreamError(new HttpException(-1001, "sync read, buffer modified", new Throwable()));
            return;
        }

        ((Buffer) byteBuffer).position(start + availableBytes);
        ((Buffer) byteBuffer).flip();
        // The position and flip just above leave the buffer with position 0 and limit start +
        // availableBytes (for example start 0 with 512 bytes read gives the range 0..512), ready
        // for the stream to drain.
        mBodyStream.onReadFinished(availableBytes);
    }

    /**
     * 请求取消了
     */
    @Override
    public void handleCanceled() {
        NetLog.d("new_unet", "Sync handleCancel url: %s", mRequest.requestInfo().urlString() + " is read succeed:" + mIsReadSucceed);

        // A cancel after success is not an error; before that, the error is recorded, the body
        // stream (if any) gets an abort error, and the native request is released.
        if (!mIsReadSucceed) {
            // 如果读取没有成功的情况下，用户取消需要通知Stream出错
            notifyStreamError(HttpException.newAbortError("user canceled", new Throwable()));
        }
    }

    /**
     * 请求出错了
     */
    @Override
    public void handleError(int errorCode, int nativeError, String errorString, long firstErrorReceivedBytes) {
        NetLog.e("new_unet",
                "Sync handleError code: %d, message: %s, receivedBytes: %d url: %s",
                errorCode,
                errorString,
                firstErrorReceivedBytes,
                mRequest.requestInfo().urlString());

        // If no stream exists yet, the error goes to waitResponse and the native request is
        // released. Once the response started, it goes to the stream.
        synchronized (this) {
            // 已开始读取时通知Stream出错，否则通知waitResponse
            if (mBodyStream != null) {
                NetLog.e("new_unet", "sync handleError reading code:" + errorCode);
                notifyStreamError(new HttpException(
                        errorCode,
                        errorString,
                        new Throwable()));
            } else {
                notifyResponse(new HttpException(
                        errorCode,
                        errorString,
                        new Throwable()));
                mRequest.releaseNativeRequest(false);
            }
        }
    }

    @Override
    public void handleMetricOnNetworkThread() {
        mRequest.fillMetricInfosFromUnet();
    }

    /**
     * unet返回了，通知Stream不要阻塞了
     */
    @Override
    public void handleSucceeded(long receivedBytes) {
        NetLog.d("new_unet", "Sync handleSucceeded received: %d url: %s", receivedBytes, mRequest.requestInfo().urlString());

        // Set before the end is signalled, so a cancel arriving afterwards is not reported as an
        // abort.
        mIsReadSucceed = true;
        // -1 tells the stream that the body has ended.
        mBodyStream.onReadFinished(-1);
    }

    @Override
    public void handleUploadException(Throwable e) {
        NetLog.e("new_unet", "Sync upload failed: %s, detail: %s", mRequest.requestInfo().urlString(), e);
        // Upload failures reach the caller through waitResponse with code -1003; the native
        // request is not released on this path.
        notifyResponse(new HttpException(-1003, "upload error:" + e, e));
    }

    /**
     * waitResponse返回
     */
    private void notifyResponse(HttpException exception) {
        // A null exception means success, and any error already on the response is left unchanged.
        if (exception != null) {
            mRequest.response().setError(exception);
        }
        NetLog.d("new_unet", "SyncHandler notifyResponse");
        // The interceptor hook runs on the callback thread before the caller can wake, so it sees
        // the response first.
        mRequest.interceptorBeforeResponse();
        mSyncWaitLocker.release();
    }

    /**
     * Stream出错了
     */
    private void notifyStreamError(HttpException exception) {
        mRequest.response().setError(exception);
        if (mBodyStream != null) {
            mBodyStream.onReadException(exception);
        }
        mRequest.releaseNativeRequest(false);
    }

    /**
     * 获取响应
     * @return 是否已收到响应通知
     */
    public boolean waitResponse() {
        try {
            // Blocks until notifyResponse adds a permit. If interrupted, the response gets error
            // -1004 and the flag stays as it was, which is false on a first call.
            mSyncWaitLocker.acquire(); // 等待获取
            mIsResponseNotified = true;
        } catch (InterruptedException e) {
            NetLog.d("new_unet", "waitResponse thread interrupted");
            mRequest.response().setError(new HttpException(
                    -1004, "sync request thread abort", new Throwable()
            ));
        }
        return mIsResponseNotified;
    }

    /**
     * Must run before the request starts, or waitResponse would return at once on the initial
     * permit. If interrupted, the permit is still taken and the interrupt is kept, so
     * waitResponse reports the abort.
     */
    public void lockRequest () {
        try {
            mSyncWaitLocker.acquire(); // 等待获取
        } catch (InterruptedException e) {
            NetLog.d("new_unet", "lockRequest error:" + e);
            mSyncWaitLocker.acquireUninterruptibly();
            // Kept for waitResponse, which then reports the abort.
            Thread.currentThread().interrupt();
        }
        NetLog.d("new_unet", "lockRequest success");
    }


    /**
     * 为了防止InputStream关闭不及时导致死锁，开启定时器监控
     * 超时时间内没有执行一次read，则设置错误并释放native请求
     */
    private void startMonitorStreamRead() {
        // Held weakly so a pending timer does not keep this handler alive; run does nothing if it
        // has already been collected.
        mStreamReadTimeoutMonitor = new StreamReadTimeoutMonitor(new WeakReference<>(this));
        mThreadManager.postDelayed(mStreamReadTimeoutMonitor, READ_NOT_CALLED_TIMEOUT);
    }

    /**
     * Cancels the pending timer and clears the field, so calling this again, or before the monitor
     * was started, does nothing.
     */
    void stopMonitorStreamRead () {
        if (mStreamReadTimeoutMonitor != null) {
            mThreadManager.cancel(mStreamReadTimeoutMonitor);
            mStreamReadTimeoutMonitor = null;
        }
    }

    /**
     * Runs once after the delay and is never reposted, so a single read within the window is
     * enough to disarm it.
     */
    static class StreamReadTimeoutMonitor implements Runnable {
        WeakReference<UnetCallbackSyncHandler> wkHandler;

        static {
            ReportUtil.addClassCallTime(1414607007);
        }

        StreamReadTimeoutMonitor (WeakReference<UnetCallbackSyncHandler> wkHandler) {
            this.wkHandler = wkHandler;
        }

        @Override
        public void run() {
            UnetCallbackSyncHandler streamHandler = wkHandler.get();
            if (streamHandler == null) {
                return;
            }

            // A stream that has been read at least once is left alone; a missing stream counts as
            // unread.
            if (streamHandler.mBodyStream != null &&
                    streamHandler.mBodyStream.isReadCalled()) {
                // 说明这段时间内有读取过，不做处理
                return;
            }

            NetLog.e("new_unet", "stream is not read after timeout, close, " +
                    "url: %s", streamHandler.mRequest.requestInfo().urlString());

            // Only records -1005 and releases the native request; it does not call the stream's
            // exception callback.
            streamHandler.mRequest.response()
                    .setError(new HttpException(-1005, "sync stream not read, close", new Throwable()));
            streamHandler.mRequest.releaseNativeRequest(false);
        }
    }
}
