// Stand-in for the UC network SDK's request (com.uc.base.net): its address, method, headers and body.
package com.uc.base.net;

public interface IRequest {
    String getUrl();

    void setMethod(String method);

    void setContentType(String contentType);

    void setAcceptEncoding(String acceptEncoding);

    void addHeader(String name, String value);

    void setBodyProvider(byte[] body);
}
