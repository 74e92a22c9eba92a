// Stand-in for the UC network SDK's callback (com.uc.base.net.unet): hears a request's response
// or its failure.
package com.uc.base.net.unet;

public abstract class HttpSimpleCallback {
    public abstract void onResponse(HttpRequest request, HttpResponse response);

    public abstract void onFailure(HttpRequest request, HttpException e);
}
