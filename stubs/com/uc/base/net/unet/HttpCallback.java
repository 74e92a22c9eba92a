// Stand-in for the network SDK's full request callback (com.uc.base.net.unet): told a request's
// response start, its body received, a redirect, a failure or its cancelling.
package com.uc.base.net.unet;

public interface HttpCallback {
    void onResponseStart(HttpRequest request, HttpResponse response);

    void onBodyReceived(HttpRequest request, HttpResponse response);

    /** True follows the redirect to the address given. */
    boolean onRedirect(HttpRequest request, String url);

    void onFailure(HttpRequest request, HttpException exception);

    void onCancel(HttpRequest request);
}
