// Stand-in for the OSS SDK's OSSAsyncTask (com.alibaba.sdk.android.oss.internal): a running upload,
// which cancel() stops.
package com.alibaba.sdk.android.oss.internal;

import java.util.concurrent.Future;

import okhttp3.Call;

public class OSSAsyncTask<T> {
    private volatile boolean canceled;
    private volatile Call call;
    private Future<?> future;

    public void setFuture(Future<?> future) {
        this.future = future;
    }

    public void setCall(Call call) {
        this.call = call;
        if (canceled) {
            call.cancel();
        }
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void cancel() {
        canceled = true;
        Call c = call;
        if (c != null) {
            c.cancel();
        }
        if (future != null) {
            future.cancel(true);
        }
    }
}
