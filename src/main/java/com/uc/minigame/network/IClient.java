/*
 * Abstracts one HTTP connection that a Request configures and then starts with send(). Results
 * come back through the INetListener given to IClientFactory; Request in this code calls only
 * setRequestUrl, setMethod, setMetricsTAG, setBodyProvider and send.
 */
package com.uc.minigame.network;

public interface IClient {

    /**
     * 执行网络请求
     */
    public void send();

    /**
     * 设置服务器接收编码格式
     */
    public void setAcceptEncoding(String encodeType);

    /**
     * 添加请求内容
     */
    public void setBodyProvider(byte[] body);
    /**
     * 设置连接超时时间
     */
    public void setConnectionTimeout(int connectionTimeout);
    /**
     * 设置客户端编码
     */
    public void setContentEncoding(String encoding);
    /**
     * 设置http请求格式
     */
    public void setContentType(String contentType);
    /**
     * 设置http请求方式
     */
    public void setMethod(String method);

    /**
     * 领域数据metrics
     */
    public void setMetricsTAG(String metricsTag);

    /**
     * 设置网络url.
     */
    public void setRequestUrl(String requestUrl);

    /**
     * 设置读取超时时间
     */
    public void setSocketTimeout(int socketTimeout);
}
