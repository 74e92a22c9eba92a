/*
 * Turns HttpCallback events into one string result. On success onResponseString gets the buffered
 * body text with HttpException.OK; on failure it gets an empty string with the error. A subclass
 * should therefore tell the two cases apart by the error, not by the text.
 */
package com.uc.base.net.unet;

import com.taobao.codetrack.sdk.util.ReportUtil;

public abstract class HttpStringCallback implements HttpCallback {
    static {
        ReportUtil.addClassCallTime(1032665470);
        ReportUtil.addClassCallTime(370123676);
    }

    @Override
    public void onResponseStart(HttpRequest request, HttpResponse response) {
    }

    @Override
    public void onBodyReceived(HttpRequest request, HttpResponse response) {
        onResponseString(response.responseBody() == null ? "" : response.responseBody().dataString(), HttpException.OK);
    }

    @Override
    public void onFailure(HttpRequest request, HttpException error) {
        onResponseString("", error);
    }

    @Override
    public boolean onRedirect(HttpRequest request, String to) {
        return false;
    }

    @Override
    public void onCancel(HttpRequest request) {
    }

    public abstract void onResponseString(String resp, HttpException error);
}
