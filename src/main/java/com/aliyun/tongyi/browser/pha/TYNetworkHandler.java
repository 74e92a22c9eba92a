/*
 * Implements the PHA container's network interface on top of the anetwork DegradableNetwork and
 * adapts each response to INetworkResponse through the nested TBNetworkResponse wrapper.
 * getStringSync is a GET shortcut built on requestSync. Both return null when the PHA SDK context
 * is not set.
 */
package com.aliyun.tongyi.browser.pha;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import anetwork.channel.Header;
import anetwork.channel.Network;
import anetwork.channel.degrade.DegradableNetwork;
import anetwork.channel.entity.RequestImpl;

import com.taobao.pha.core.PHASDK;
import com.taobao.pha.core.network.INetworkHandler;
import com.taobao.pha.core.network.INetworkResponse;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 自定义网络请求类，用于PHA容器内发起网络请求。
 */
public class TYNetworkHandler implements INetworkHandler {
    @Override
    public String getStringSync(@NonNull String url, Map<String, String> headers) {
        INetworkResponse res = requestSync(url, "GET", headers);
        // A missing response and any status other than 200, including other 2xx codes, both map to
        // null.
        if (res == null || res.getStatusCode() != HttpURLConnection.HTTP_OK) {
            return null;
        }

        // No charset is passed, so the bytes are decoded with the platform default charset.
        return new String(res.getByteData());
    }

    @Override
    public INetworkResponse requestSync(@NonNull String url, String method, Map<String, String> headers) {
        Context ctx = PHASDK.context();
        if (ctx == null) {
            return null;
        }

        Network networkImpl = new DegradableNetwork(ctx);
        anetwork.channel.Request request = new RequestImpl(url);
        // A method is set explicitly only when it is non-empty and not GET. GET, null and empty
        // leave the method that RequestImpl starts with.
        if (!"GET".equals(method) && !TextUtils.isEmpty(method)) {
            request.setMethod(method);
        }

        List<Header> headerList = new ArrayList<>();
        if (headers != null) {
            // Each Header captures its key and reads the value from the map on every call, so the
            // value reflects the map at the time the header is read.
            for (final String key : headers.keySet()) {
                headerList.add(new Header() {
                    @Override
                    public String getName() {
                        return key;
                    }

                    @Override
                    public String getValue() {
                        return headers.get(key);
                    }
                });
            }
            // A header list is attached only when a map is given.
            request.setHeaders(headerList);
        }
        anetwork.channel.Response response = networkImpl.syncSend(request, null);
        if (response != null) {
            INetworkResponse result = new TBNetworkResponse(response);
            return result;
        }
        return null;
    }

    public static class TBNetworkResponse implements INetworkResponse {
        final anetwork.channel.Response mResponse;

        TBNetworkResponse(@NonNull anetwork.channel.Response response) {
            this.mResponse = response;
        }

        @Override
        public int getStatusCode() {
            return mResponse.getStatusCode();
        }

        @Override
        public String getReasonPhrase() {
            // The reason phrase is the error object's string form, or empty when there is no
            // error, rather than the HTTP status text.
            return mResponse.getError() != null ? mResponse.getError().toString() : "";
        }

        @Override
        public byte[] getByteData() {
            return mResponse.getBytedata();
        }

        @Override
        public Map<String, List<String>> getHeaders() {
            return mResponse.getConnHeadFields();
        }
    }
}
