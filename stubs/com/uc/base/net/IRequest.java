// Stand-in for the UC network SDK's asynchronous HTTP client (com.uc.base.net), which no registry
// serves: requests go out through OkHttp and its events reach the listener on the client's looper.
package com.uc.base.net;

public interface IRequest {
    String getUrl();

    void setMethod(String method);

    void setContentType(String contentType);

    void setAcceptEncoding(String acceptEncoding);

    void addHeader(String name, String value);

    void setBodyProvider(byte[] body);
}
