/*
 * Fetches a cloud-drive share page's details in two asynchronous steps: a signed POST exchanges
 * the share id and an optional passcode for a token, then a signed GET that carries the token in
 * its URL returns the share details. Both requests are routed through CloudDriveHelper.getProxyUrl
 * and carry account headers signed with a millisecond timestamp. Each response is reduced to a
 * RET_* code plus the reply's "data" object and handed to IResultCallback. Small helpers take the
 * share id from a share URL and read the title and token from the returned data.
 */
package com.alrivik.feature.clouddrive.sniffer;

import androidx.annotation.NonNull;

import com.uc.base.net.unet.quick.Http;
import com.uc.util.base.string.StringUtils;
import com.alrivik.feature.account.AccountManager;
import com.alrivik.feature.clouddrive.CloudDriveEntranceConfig;
import com.alrivik.feature.clouddrive.CloudDriveHelper;
import com.alrivik.feature.clouddrive.CloudDriveHttpEventListener;
import com.ucweb.common.util.network.URLUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class SniffCloudShareHelper {
    private static final String TAG = "SniffCloudShareHelper";

    /**
     * Only RET_OK comes with data; every other code is delivered with null. RET_ERROR_HTTP covers
     * transport errors and exceptions thrown while building or enqueuing a request, RET_ERROR
     * covers an empty body, a non-zero "code" or unparsable JSON, and RET_ERROR_TOKEN comes only
     * from the token-then-detail chain.
     */
    public static final int RET_OK = 0;
    public static final int RET_ERROR = 1;
    public static final int RET_ERROR_TOKEN = 2;
    public static final int RET_ERROR_HTTP = 3;

    /**
     * Sends a null passcode, which requestSharePageToken passes through ensureStringtNotNull
     * before putting it into the request body.
     */
    public static void requestSharePageDetailWithoutPasscode(String shareId, @NonNull IResultCallback callback) {
        requestSharePageDetailWithToken(shareId, null, callback);
    }

    /**
     * Any failure in the token step (HTTP error, non-zero code, or a missing or empty stoken) is
     * reported as RET_ERROR_TOKEN, so the caller cannot tell at this stage whether it was a
     * network failure.
     */
    public static void requestSharePageDetailWithToken(String shareId, String passcode, @NonNull IResultCallback callback) {
        requestSharePageToken(shareId, passcode, new IResultCallback() {
            @Override
            public void onResult(int ret, JSONObject json) {
                // Stays null unless the token call succeeded, and getShareStoken also returns null
                // for null data.
                String stoken = null;
                if (ret == RET_OK) {
                    stoken = getShareStoken(json);
                }
                if (StringUtils.isNotEmpty(stoken)) {
                    requestSharePageDetail(shareId, stoken, callback);
                } else {
                    callback.onResult(RET_ERROR_TOKEN, null);
                }
            }
        });
    }

    public static void requestSharePageToken(String pwdId, String passcode, IResultCallback callback) {
        String url = CloudDriveEntranceConfig.getShareTokenUrl();
        String proxyUrl = CloudDriveHelper.getProxyUrl(url);
        // The timestamp is computed once so that X-U-VCODE and the signature made from it by
        // createSignWg use the same value.
        String vcode = String.valueOf(System.currentTimeMillis());
        JSONObject jsonBody = new JSONObject();
        // A failed put is ignored, so the body would be sent without that field.
        try {
            jsonBody.put("pwd_id", pwdId);
            jsonBody.put("passcode", StringUtils.ensureStringtNotNull(passcode));
        } catch (JSONException ignore) {

        }
        // This catch only covers exceptions thrown synchronously while building or enqueuing the
        // request. Asynchronous failures arrive through onError.
        try {
            Http.post(proxyUrl, jsonBody.toString().getBytes())
                    .contentType("application/json")
                    .addHeader("X-U-KPS-WG", AccountManager.getInstance().createKpsWg())
                    .addHeader("X-U-VCODE", vcode)
                    .addHeader("X-U-SIGN-WG", AccountManager.getInstance().createSignWg(vcode))
                    .enqueue(new CloudDriveHttpEventListener() {
                        @Override
                        protected void onError(int errCode, String errMsg) {
                            callback.onResult(RET_ERROR_HTTP, null);
                        }

                        @Override
                        protected void onResponse(String resp) {
                            if (StringUtils.isEmpty(resp)) {
                                callback.onResult(RET_ERROR, null);
                                return;
                            }
                            // 解析json
                            try {
                                JSONObject json = new JSONObject(resp);
                                // optInt returns 0 when "code" is absent, so a reply with no code
                                // is treated as success. optJSONObject may then deliver null data
                                // together with RET_OK.
                                int code = json.optInt("code");
                                if (code == 0) {
                                    callback.onResult(RET_OK, json.optJSONObject("data"));
                                } else {
                                    callback.onResult(RET_ERROR, null);
                                }
                            } catch (Throwable e) {
                                callback.onResult(RET_ERROR, null);
                            }
                        }
                    });
        } catch (Throwable e) {
            callback.onResult(RET_ERROR_HTTP, null);
        }
    }

    /**
     * Uses the same headers and response handling as requestSharePageToken, but as a GET whose URL
     * is built by getShareDetailUrl from the share id and token.
     */
    public static void requestSharePageDetail(String shareId, String xPassToken, @NonNull IResultCallback callback) {
        String url = CloudDriveEntranceConfig.getShareDetailUrl(shareId, xPassToken, 0);
        String proxyUrl = CloudDriveHelper.getProxyUrl(url);
        String vcode = String.valueOf(System.currentTimeMillis());
        try {
            Http.get(proxyUrl)
                    .contentType("application/json")
                    .addHeader("X-U-KPS-WG", AccountManager.getInstance().createKpsWg())
                    .addHeader("X-U-VCODE", vcode)
                    .addHeader("X-U-SIGN-WG", AccountManager.getInstance().createSignWg(vcode))
                    .enqueue(new CloudDriveHttpEventListener() {
                        @Override
                        protected void onError(int errCode, String errMsg) {
                            callback.onResult(RET_ERROR_HTTP, null);
                        }

                        @Override
                        protected void onResponse(String resp) {
                            if (StringUtils.isEmpty(resp)) {
                                callback.onResult(RET_ERROR, null);
                                return;
                            }
                            // 解析json
                            try {
                                JSONObject json = new JSONObject(resp);
                                int code = json.optInt("code");
                                if (code == 0) {
                                    callback.onResult(RET_OK, json.optJSONObject("data"));
                                } else {
                                    callback.onResult(RET_ERROR, null);
                                }
                            } catch (Throwable e) {
                                callback.onResult(RET_ERROR, null);
                            }
                        }
                    });
        } catch (Throwable e) {
            callback.onResult(RET_ERROR_HTTP, null);
        }
    }

    public static String extractShareId(String url) {
        return URLUtil.getPath(url).replace("/s/", "");
    }

    public static String getShareTitle(JSONObject data) {
        if (data == null) {
            return null;
        }
        JSONObject shareObj = data.optJSONObject("share");
        // Null when data or its "share" object is missing. optString gives an empty string when
        // "title" is absent.
        return shareObj != null ? shareObj.optString("title") : null;
    }

    public static String getShareStoken(JSONObject data) {
        if (data == null) {
            return null;
        }
        // optString returns an empty string, not null, when "stoken" is absent, which is why the
        // caller checks isNotEmpty.
        return data.optString("stoken");
    }


    /**
     * Receives one of the RET_* codes, with data non-null only alongside RET_OK.
     */
    public interface IResultCallback {

        void onResult(int ret, JSONObject data);
    }

}
