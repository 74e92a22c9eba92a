// Stand-in for the OSS SDK's OSSProgressCallback (com.alibaba.sdk.android.oss.callback): bytes sent
// so far and in all.
package com.alibaba.sdk.android.oss.callback;

public interface OSSProgressCallback<T> {
    void onProgress(T request, long currentSize, long totalSize);
}
