/*
 * Sends follow and unfollow requests for an account: each builds its URL with Util.buildAccountUrl
 * and posts a form carrying the account_id field. The request is enqueued asynchronously, and
 * neither method reports success or failure back to its caller.
 */
package com.alrivik.feature.quarkchoice.follow.model;

import android.text.TextUtils;

import com.uc.base.net.unet.HttpException;
import com.uc.base.net.unet.HttpRequest;
import com.uc.base.net.unet.HttpResponse;
import com.uc.base.net.unet.HttpSimpleCallback;
import com.uc.base.net.unet.quick.Http;
import com.uc.base.net.unet.upload.FormBody;
import com.alrivik.feature.quarkchoice.util.Util;

public class ServerUtil {
    private static final String TAG = "ServerUtil";

    public static final String GET_RECOMMEND_DATA_API_VERSION = "2";

    public static final String FOLLOW_API = "/user/follow";
    public static final String UNFOLLOW_API = "/user/unfollow";

    public static void follow(String accountId) {
        postAccountAction(accountId, Util.buildAccountUrl(FOLLOW_API), "follow");
    }

    public static void unfollow(String accountId) {
        postAccountAction(accountId, Util.buildAccountUrl(UNFOLLOW_API), "unfollow");
    }

    /**
     * A null or empty accountId returns at once without sending any request.
     */
    private static void postAccountAction(String accountId, String url, final String action) {
        if (TextUtils.isEmpty(accountId)) {
            return;
        }
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("account_id", accountId);
        // Returns right after enqueue; the callbacks below build a message from the status code or
        // the failure but pass nothing on to the caller.
        Http.post(url, builder.build())
                .callback(new HttpSimpleCallback() {
                    @Override
                    public void onResponse(HttpRequest request, HttpResponse response) {
                        new StringBuilder().append(action).append(" response code:").append(response.statusCode());
                    }

                    @Override
                    public void onFailure(HttpRequest request, HttpException e) {
                        new StringBuilder().append(action).append(" failed");
                    }
                })
                .enqueue();
    }
}
