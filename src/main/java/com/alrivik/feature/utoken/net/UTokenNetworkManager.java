/*
 * Builds a GET request from the configured server address, with the token and its type as query
 * parameters, and sends it asynchronously with enqueue. Each path ends in one call to the
 * listener: no server configured, a network failure, or a parsed answer. The query text passed in
 * comes back to the failure callbacks as the extra info.
 */
package com.alrivik.feature.utoken.net;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.uc.base.net.unet.HttpException;
import com.uc.base.net.unet.HttpRequest;
import com.uc.base.net.unet.HttpResponse;
import com.uc.base.net.unet.HttpSimpleCallback;
import com.uc.base.net.unet.quick.Http;
import com.alrivik.feature.utoken.IGetRefluxUTokenListener;
import com.alrivik.feature.utoken.bean.UTokenRefluxResponse;
import com.alrivik.feature.utoken.reflux.UTokenRefluxHelper;
import com.alrivik.services.cms.CMSServiceUtil;

/**
 * Asks the share-token server (its address from "cms_utoken_reflux_url") what a token opens; the
 * listener hears the answer's item when its code is "OK", else the failure.
 */
public class UTokenNetworkManager {

    public static void requestReflux(UTokenRefluxHelper.ShareSecret secret, String query, IGetRefluxUTokenListener listener) {
        String server = CMSServiceUtil.getStringConfig("cms_utoken_reflux_url", "");
        // With no server configured, the listener hears "no_server" at once, on the caller's
        // thread, before any request is made.
        if (TextUtils.isEmpty(server)) {
            listener.onGetRefluxFail("no_server", "no share-token server is configured", query);
            return;
        }
        // appendQueryParameter encodes both values, so a token with spaces or symbols is sent
        // intact.
        String url = Uri.parse(server).buildUpon().appendQueryParameter("token", secret.token)
                .appendQueryParameter("token_type", secret.tokenType).build().toString();
        Http.get(url).callback(new HttpSimpleCallback() {
            @Override
            public void onFailure(HttpRequest request, HttpException e) {
                listener.onGetRefluxFail("network_error", String.valueOf(e), query);
            }

            @Override
            public void onResponse(HttpRequest request, HttpResponse response) {
                UTokenRefluxResponse answer = null;
                try {
                    // A body that fastjson cannot parse is swallowed and leaves answer null, which
                    // is then reported as "other_error" with "no answer".
                    answer = JSON.parseObject(response.string(), UTokenRefluxResponse.class);
                } catch (Exception ignored) {
                }
                // An "OK" code with no data also counts as a failure, and the listener gets the
                // server's own code and message.
                if (answer == null || !"OK".equals(answer.getCode()) || answer.data == null) {
                    listener.onGetRefluxFail(answer == null ? "other_error" : answer.getCode(),
                            answer == null ? "no answer" : answer.getMsg(), query);
                    return;
                }
                listener.onGetRefluxSuccess(answer.data, secret);
            }
        }).enqueue();
    }
}
