// Stand-in for the network SDK's request on its native engine (com.uc.base.net.unet.impl): a native
// request (UNetRequestJni) whose reports the callback handler turns into the response. Sent at once
// (execute), the caller waits for the response start and reads the body as a stream; queued
// (enqueue), it is sent on the SDK's network thread and its callback hears the result. A native
// request that the engine cannot create fails the request.
package com.uc.base.net.unet.impl;

import com.alibaba.mbg.unet.internal.UNetRequestJni;
import com.uc.base.net.unet.HttpRequest;
import com.uc.base.net.unet.HttpRequestInfo;
import com.uc.base.net.unet.HttpRequestMode;
import com.uc.base.net.unet.HttpResponse;

import java.nio.ByteBuffer;

public class UnetHttpRequest extends HttpRequest {
    private final UnetEngine mEngine;
    private volatile long mNativeRequest;

    public UnetHttpRequest(HttpRequestInfo info, UnetEngine engine) {
        super(info, new UnetHttpResponse());
        mEngine = engine;
    }

    @Override
    public HttpResponse execute() {
        response().setRequestMode(HttpRequestMode.SYNC);
        UnetCallbackSyncHandler handler = new UnetCallbackSyncHandler(mEngine.getThreadManager(), this);
        handler.lockRequest();
        mNativeRequest = mEngine.createNativeRequest(new UNetRequestJni(handler), null);
        if (mNativeRequest == 0) {
            handler.handleError(-1, 0, "native request not created", 0);
        }
        handler.waitResponse();
        return response();
    }

    @Override
    public void enqueue() {
        mEngine.getThreadManager().post(() -> {
            execute();
            if (response().error() != null) {
                deliverFailure(response().error());
            } else {
                deliverResponse();
            }
        });
    }

    void followRedirect() {
        if (mNativeRequest != 0) {
            UNetRequestJni.nativeFollowRedirect(mNativeRequest);
        }
    }

    /** Asks the native request for the next part of the body, read into the buffer between its position and limit. */
    void read(ByteBuffer buffer) {
        if (mNativeRequest != 0) {
            UNetRequestJni.nativeRead(mNativeRequest, buffer, buffer.position(), buffer.limit());
        }
    }

    synchronized void releaseNativeRequest(boolean sendOnCanceled) {
        if (mNativeRequest != 0) {
            UNetRequestJni.nativeDestroy(mNativeRequest, sendOnCanceled);
            mNativeRequest = 0;
        }
    }

    /** Runs before the waiting caller has the response: no interceptor is set on this program's requests. */
    void interceptorBeforeResponse() {
    }

    /** The native request's figures; the response keeps none. */
    void fillMetricInfosFromUnet() {
    }
}
