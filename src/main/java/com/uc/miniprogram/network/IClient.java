package com.uc.miniprogram.network;

/**
 * 客户端实现接口，由底层实现
 */

public interface IClient {
    /**
     * set http method
     *
     * @param method
     */
    void setMethod(String method);

    /**
     * set url
     *
     * @param url
     */

    void setRequestUrl(String url);

    /**
     * set connection time out
     *
     * @param timeout
     */
    void setConnectionTimeout(int timeout);

    /**
     * set socket time out
     *
     * @param timeout
     */
    void setSocketTimeout(int timeout);

    /**
     * set http body
     *
     * @param bytes
     */
    void setBodyProvider(byte[] bytes);

    /**
     * set http header : content-type
     *
     * @param contentType
     */
    void setContentType(String contentType);
    
    /**
     * set http header : ACCEPT-ENCODING ,value should be:"version,algorithm".
     * 
     * @param acceptEncoding 
     */
    void setAcceptEncoding(String acceptEncoding);
    
    /**
     * set http header : CONTENT-ENCODING ,value should be:"version,algorithm".
     * 
     * @param dataType 
     */
    void setContentEncoding(String dataType);

    /**
     * send a http request
     */
    void send();
    
    /**
     * set metrics tag
     */
    void setMetricsTAG(String metricsTAG);

}
