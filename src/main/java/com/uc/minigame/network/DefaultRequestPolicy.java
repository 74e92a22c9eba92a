/*
 * Admits each request at most once while it is in flight and never retries. submit() records the
 * request under a lock and sends it outside the lock, and success or error removes it again.
 */
package com.uc.minigame.network;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class DefaultRequestPolicy implements IRequestPolicy{

    static {
        ReportUtil.addClassCallTime(2014389758);
        ReportUtil.addClassCallTime(8564522);
    }

    /**
     * 正在执行的Request
     */
    private List<Request> mRequestList = new ArrayList<>();

    private void removeRequest(Request request) {
        if (request == null) {
            return;
        }
        synchronized (mRequestList) {
            mRequestList.remove(request);
        }
    }

    @Override
    public void notifyError(ErrorResponse errorResponse, Request request) {
        removeRequest(request);
    }

    @Override
    public void notifySuccess(Request request) {
        removeRequest(request);
    }

    @Override
    public void submit(Request request) {
        if (request == null) {
            throw new RuntimeException("Request is null!");
        }
        synchronized (mRequestList) {
            // contains uses Request.equals, so a second request with an equal non-null tag is
            // dropped unsent until the first one finishes.
            if (mRequestList.contains(request)) {
                return;
            }
            mRequestList.add(request);
        }
        request.send();
    }

    @Override
    public boolean shouldRetry(ErrorResponse errorResponse, int retryCount) {
        return false;
    }
}
