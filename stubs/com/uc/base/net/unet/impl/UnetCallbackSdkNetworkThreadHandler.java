// Stand-in for the network SDK's request callback handler (com.uc.base.net.unet.impl): what the
// native engine reports of one request (response start, redirect, body read, success, failure,
// cancel, upload failure, figures), handled on the SDK's network thread (its thread manager).
package com.uc.base.net.unet.impl;

import java.nio.ByteBuffer;

public abstract class UnetCallbackSdkNetworkThreadHandler {
    protected final UnetThreadManager mThreadManager;

    protected UnetCallbackSdkNetworkThreadHandler(UnetThreadManager threadManager) {
        mThreadManager = threadManager;
    }

    public abstract void handleResponseStarted(int statusCode, String statusText, String[] headerNames,
                                               String[] headerValues, byte[][] headerBytes, boolean wasCached,
                                               String negotiatedProtocol, String proxyServer, String connectionInfo);

    public abstract void handleRedirectReceived(String newLocationUrl, int statusCode, String[] headerNames,
                                                String[] headerValues, byte[][] headerBytes, boolean wasCached,
                                                String negotiatedProtocol, String proxyServer);

    public abstract void handleReadCompleted(ByteBuffer byteBuffer, int availableBytes, int start, int limit, long byteToSkip);

    public abstract void handleCanceled();

    public abstract void handleError(int errorCode, int nativeError, String errorString, long firstErrorReceivedBytes);

    public abstract void handleMetricOnNetworkThread();

    public abstract void handleSucceeded(long receivedBytes);

    public abstract void handleUploadException(Throwable e);
}
