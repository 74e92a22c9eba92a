/*
 * Performs one HTTP fetch of a URL through the environment's HTTP delegate. The task carries a
 * timestamp so its owner can tell which request a result belongs to. Callers set the URL,
 * timestamp and listener with the chained setters, then call start. The delegate reports back
 * through onHttpFinish, which stores the response and notifies the listener. Start, progress and
 * header callbacks do nothing.
 */
package com.uc.ubox.common;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.ubox.UBoxEnv;
import com.uc.ubox.delegate.IUBoxHttpRequestDelegate;

import java.util.List;
import java.util.Map;

public class NormalDownloadTask implements IUBoxHttpRequestDelegate.OnHttpRequestListener {
    interface IDownloadTaskListener {
        void onTaskFinish(NormalDownloadTask task);
    }

    private String mUrl;
    private UBoxResponse mResponse;
    private long mTimestamp;
    /**
     * Receives only the finish event. If it is null, the response is stored but no one is told.
     */
    private IDownloadTaskListener mDownloadTaskListener;

    static {
        ReportUtil.addClassCallTime(1979378990);
        ReportUtil.addClassCallTime(628989131);
    }

    public static NormalDownloadTask newTask() {
        return new NormalDownloadTask();
    }

    UBoxResponse getResponse() {
        return mResponse;
    }

    long getTimestamp() {
        return mTimestamp;
    }

    @Override
    public void onHttpStart() {

    }

    /**
     * Called by the HTTP delegate. onTaskFinish runs on whatever thread the delegate uses for this
     * call.
     */
    @Override
    public void onHttpFinish(UBoxResponse response) {
        mResponse = response;
        if (mDownloadTaskListener != null) {
            mDownloadTaskListener.onTaskFinish(this);
        }
    }

    @Override
    public void onHttpUploadProgress(int progress) {

    }

    @Override
    public void onHttpResponseProgress(int progress) {

    }

    @Override
    public void onHeadersReceived(int code, Map<String, List<String>> headers) {

    }

    public NormalDownloadTask setDownloadTaskListener(IDownloadTaskListener downloadTaskListener) {
        mDownloadTaskListener = downloadTaskListener;
        return this;
    }

    public NormalDownloadTask setTimestamp(long timestamp) {
        mTimestamp = timestamp;
        return this;
    }

    public NormalDownloadTask setUrl(String url) {
        mUrl = url;
        return this;
    }

    /**
     * Sends a request with only url set, so the timeout stays at DEFAULT_TIMEOUT_MS. UBoxEnv must
     * already supply a delegate with an HTTP delegate, since both are dereferenced.
     */
    void start() {
        UBoxRequest request = new UBoxRequest();
        request.url = mUrl;
        UBoxEnv.getUBoxDelegate().getHttpDelegate().sendRequest(request, this);
    }
}
