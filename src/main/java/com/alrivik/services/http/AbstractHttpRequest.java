/*
 * HTTP task base that is its own listener: each instance owns one UNetHttpRequest that reports
 * back to it, and submit sends the task through it.
 */
package com.alrivik.services.http;

public abstract class AbstractHttpRequest implements IHttpTask, HttpRequestListener {

    public static final String GET = "GET";
    public static final String POST = "POST";

    private final UNetHttpRequest request;

    public AbstractHttpRequest() {
        request = new UNetHttpRequest();
        request.setListener(this);
    }

    @Override
    public void submit() {
        request.sendRequest(this);
    }
}
