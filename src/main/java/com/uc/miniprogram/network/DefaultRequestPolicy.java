/*
 * Request policy that keeps the requests in flight in a list guarded by its own lock. A request is
 * sent only if it is not already listed, it is removed on success or error, and no retry is ever
 * requested.
 */
package com.uc.miniprogram.network;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class DefaultRequestPolicy implements IRequestPolicy {

    private List<Request> mRequestList = new ArrayList<>();

    static {
        ReportUtil.addClassCallTime(890544959);
        ReportUtil.addClassCallTime(2101162280);
    }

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

    /**
     * Null is rejected. A request already in the list, as judged by equals, returns without
     * sending again. send runs outside the lock, so a slow send does not block other threads that
     * submit or remove.
     */
    @Override
    public void submit(Request request) {
        if (request == null) {
            throw new RuntimeException("Request is null!");
        }
        synchronized (mRequestList) {
            if (mRequestList.contains(request)) {
                return;
            }
            mRequestList.add(request);
        }
        request.send();
    }

    @Override
    public boolean shouldRetry(ErrorResponse errorResponse, int retriedCount) {
        return false;
    }
}
