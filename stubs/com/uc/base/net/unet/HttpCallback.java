// Stand-in for the network SDK's full request callback (com.uc.base.net.unet): told a request's
// response start, its body received, a redirect, a failure or its cancelling.
package com.uc.base.net.unet;

public abstract class HttpCallback {
    public abstract void onResponseStart(HttpRequest request, HttpResponse response);

    public abstract void onBodyReceived(HttpRequest request, HttpResponse response);

    /** True follows the redirect to the address given. */
    public abstract boolean onRedirect(HttpRequest request, String url);

    public abstract void onFailure(HttpRequest request, HttpException exception);

    public abstract void onCancel(HttpRequest request);
}
