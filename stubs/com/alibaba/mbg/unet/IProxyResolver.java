// Stand-in for the network SDK's proxy resolver as its native engine calls it
// (com.alibaba.mbg.unet): resolveProxy answers 0 when resolved at once, -1 when the answer comes
// later; a proxy asking for credentials is told with the request and the headers as arrays.
package com.alibaba.mbg.unet;

import com.alibaba.mbg.unet.internal.ResolveProxyRequestJni;

public interface IProxyResolver {
    int resolveProxy(ResolveProxyRequestJni request);

    void onProxyAuthenticationRequired(String requestUrl, String requestMethod, String proxySchemeHostPort,
                                       String[] proxyAuthorizationHeaders, String[] httpResponseHeaders);
}
