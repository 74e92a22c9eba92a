// Stand-in for the network SDK's proxy resolver (com.uc.base.net.unet), as an app hands it to the
// engine: it picks a request's proxy at once (Sync) or later (Async, by setProxy), and hears when a
// proxy asks for credentials.
package com.uc.base.net.unet;

public interface ProxyResolver {
    enum Status {
        Sync,
        Async
    }

    interface ResolveProxyRequest {
        String getRequestUrl();

        String getRequestMethod();

        void setProxy(String uri, HttpHeaders headers);
    }

    Status resolveProxy(ResolveProxyRequest request);

    void onProxyAuthenticationRequired(String requestUrl, String requestMethod, String proxySchemeHostPort,
                                       HttpHeaders proxyAuthenticationHeaders, HttpHeaders responseHeaders);
}
