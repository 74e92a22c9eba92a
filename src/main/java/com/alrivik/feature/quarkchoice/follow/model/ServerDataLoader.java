/*
 * Performs one asynchronous HTTP request per load() call and hands the parsed result to a
 * Listener. load() builds the URL from Util.buildAccountUrl plus any query string, switches to a
 * form-encoded POST when post data is set, records a start time and a start stat, then enqueues. A
 * response goes through the IResponseParser; a failure delivers null and reports the error with
 * the elapsed time. setQueryParams and setPostData must be called before load() to take effect.
 */
package com.alrivik.feature.quarkchoice.follow.model;

import com.uc.base.net.unet.HttpException;
import com.uc.base.net.unet.HttpRequest;
import com.uc.base.net.unet.HttpResponse;
import com.uc.base.net.unet.HttpSimpleCallback;
import com.alrivik.feature.quarkchoice.stat.FollowPageStatHelper;
import com.alrivik.feature.quarkchoice.util.Util;

public class ServerDataLoader<T> {
    private final String url;
    private final String statName;
    private String queryParams;
    private String postData;

    private final Listener listener;
    private final IResponseParser<T> parser;

    private long requestStartTime;

    public ServerDataLoader(String url, Listener listener, IResponseParser<T> parser) {
        this.url = url;
        // For url "/user/follow" this yields "4_user_follow".
        this.statName = "4" + url.replace("/", "_");
        this.listener = listener;
        this.parser = parser;
    }

    private T parseResponse(HttpResponse response) {
        if (parser != null) {
            return parser.handleResponse(response, requestStartTime, statName);
        }
        return null;
    }

    public void load() {
        try {
            String finalUrl = Util.buildAccountUrl(url);
            if (queryParams != null) {
                // Appended as is, so any "?" or "&" must already be part of queryParams.
                finalUrl += queryParams;
            }
            HttpRequest.Builder builder = new HttpRequest.Builder();
            builder.url(finalUrl);
            // Without post data no method is set here, so the builder's own default applies.
            if (postData != null) {
                builder.contentType("application/x-www-form-urlencoded");
                builder.upload(postData.getBytes());
                builder.method("POST");
            }
            builder.callback(new HttpSimpleCallback() {
                @Override
                public void onResponse(HttpRequest request, final HttpResponse response) {
                    final T result = parseResponse(response);
                    if (listener != null) {
                        listener.onLoaded(result);
                    }
                }

                @Override
                public void onFailure(HttpRequest request, HttpException exception) {
                    if (listener != null) {
                        listener.onLoaded(null);
                    }
                    FollowPageStatHelper.reportResponseReceived(
                            statName,
                            System.currentTimeMillis() - requestStartTime,
                            0,
                            exception.toString());
                }
            });
            // Taken just before enqueue; both callbacks read this field, so calling load() again
            // before a reply overwrites the start time the earlier request measures from.
            requestStartTime = System.currentTimeMillis();
            FollowPageStatHelper.reportRequestStart(statName);
            builder.enqueue();
        } catch (Throwable e) {
            // 请求异常直接忽略
        }
    }

    public void setQueryParams(String queryParams) {
        this.queryParams = queryParams;
    }

    public void setPostData(String postData) {
        this.postData = postData;
    }

    public interface Listener<T> {
        void onLoaded(T result);
    }
}
