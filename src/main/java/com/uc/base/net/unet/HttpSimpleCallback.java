/*
 * Adapts HttpCallback so that a subclass only has to implement onResponse, which runs once the
 * body has been received. The start and cancel events do nothing, and onRedirect returns false.
 */
package com.uc.base.net.unet;

import com.taobao.codetrack.sdk.util.ReportUtil;

public abstract class HttpSimpleCallback implements HttpCallback {
    static {
        ReportUtil.addClassCallTime(484646397);
        ReportUtil.addClassCallTime(370123676);
    }

    @Override
    public void onResponseStart(HttpRequest request, HttpResponse response) {
    }

    @Override
    public void onBodyReceived(HttpRequest request, HttpResponse response) {
        onResponse(request, response);
    }

    public abstract void onResponse(HttpRequest request, HttpResponse response);

    @Override
    public boolean onRedirect(HttpRequest request, String to) {
        return false;
    }

    @Override
    public void onCancel(HttpRequest request) {
    }
}
