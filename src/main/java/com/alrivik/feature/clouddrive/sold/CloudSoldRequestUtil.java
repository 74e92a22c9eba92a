/*
 * Sends signed JSON POST requests for product sold info and reports each outcome to an
 * ISoldResponse as one of the RET_* codes. queryCouponInfo is the public entry. It checks the
 * callback and the login state, then doRequestCouponInfo posts a coupon request. Only when that
 * reply has code 0 does it go on to requestSoldInfo, whose reply data reaches the callback. Both
 * requests build the same three account headers, with a millisecond timestamp as vcode that is
 * also fed into the sign header.
 */
package com.alrivik.feature.clouddrive.sold;

import androidx.annotation.NonNull;

import com.uc.base.net.unet.quick.Http;
import com.uc.util.base.string.StringUtils;
import com.alrivik.feature.account.AccountManager;
import com.alrivik.feature.clouddrive.CloudDriveEntranceConfig;
import com.alrivik.feature.clouddrive.CloudDriveHelper;
import com.alrivik.feature.clouddrive.CloudDriveHttpEventListener;
import com.alrivik.feature.clouddrive.saveto.smart.price.CloudPriceRefineManager;
import com.alrivik.feature.video.util.VideoPlayerStateManager;

import org.json.JSONException;
import org.json.JSONObject;

public class CloudSoldRequestUtil {

    private static final String TAG = "CloudSoldRequestUtil";

    public static final int RET_OK = 0;
    /**
     * 用户未登录
     */
    public static final int RET_USER_NOT_LOGIN = 1;
    /**
     * Used both for transport errors reported through onError and for exceptions thrown while
     * building or sending the sold request.
     */
    public static final int RET_REQUEST_HTTP_ERROR = 2;
    /**
     * 响应报文中的code不等于0
     */
    public static final int RET_RESPONSE_STATUS_ERROR = 3;
    /**
     * 解析响应报文错误，json格式错误
     */
    public static final int RET_RESPONSE_PARSE_ERROR = 4;

    public interface ISoldResponse {
        /**
         * 请求结果回调
         * @param scene 请求场景
         * @param code 见本类中RET_*
         * @param data 请求成功后返回，其它情况为空
         */
        void onResult(String scene, int code, String data);
    }

    /**
     * Unlike queryCouponInfo, this does no null or login check, so callers must pass a non-null
     * callback.
     */
    static void requestSoldInfo(String scene, String productId, String videoContentType, ISoldResponse callback) {
        doRequestSoldInfo(scene, productId, videoContentType, callback);
    }

    private static void doRequestSoldInfo(String scene, String productId, String videoContentType, @NonNull ISoldResponse callback) {
        String requestUrl = CloudDriveHelper.o(
                CloudDriveEntranceConfig.J(scene, productId)
        );
        new StringBuilder("doRequestSoldInfo: requestUrl is ").append(requestUrl);
        // vcode is the current time in milliseconds as a decimal string. The same value is passed
        // to createSignWg and sent as X-U-VCODE.
        String vcode = String.valueOf(System.currentTimeMillis());
        long currentTimeMillis = System.currentTimeMillis();
        String kpsHeaderVal = AccountManager.q().createKpsWg();
        String signHeaderVal = AccountManager.q().createSignWg(vcode);
        JSONObject param = new JSONObject();
        CloudPriceRefineManager.j().g(kpsHeaderVal, currentTimeMillis, param);
        // The key is added only when the type is non-empty; a JSONException from put is ignored
        // and the request goes out without it.
        if (StringUtils.isNotEmpty(videoContentType)) {
            try {
                param.put("video_content_type", videoContentType);
            } catch (JSONException ignored) {

            }
        }
        try {
            Http.post(requestUrl, CloudDriveHelper.m(param.toString().getBytes()))
                    .contentType("application/json")
                    .addHeader("X-U-KPS-WG", kpsHeaderVal)
                    .addHeader("X-U-VCODE", vcode)
                    .addHeader("X-U-SIGN-WG", signHeaderVal)
                    .addHeader("X-U-Content-Encoding", "wg")
                    .enqueue(new CloudDriveHttpEventListener() {
                        @Override
                        protected void onResponse(String resp) {
                            new StringBuilder("requestSoldInfo onResponse resp : ").append(resp);
                            // An empty body is reported as a parse error.
                            if (StringUtils.isEmpty(resp)) {
                                callback.onResult(scene, RET_RESPONSE_PARSE_ERROR, null);
                                return;
                            }
                            try {
                                JSONObject respObj = new JSONObject(resp);
                                // optInt gives 0 when code is absent, so a reply with no code
                                // counts as success; optString gives an empty string when data is
                                // absent.
                                int ret = respObj.optInt("code");
                                if (ret == 0) {
                                    callback.onResult(scene, RET_OK, respObj.optString("data"));
                                } else {
                                    callback.onResult(scene, RET_RESPONSE_STATUS_ERROR, null);
                                }
                            } catch (Throwable e) {
                                new StringBuilder("onResponse exception: ").append(e.getMessage());
                                callback.onResult(scene, RET_RESPONSE_PARSE_ERROR, null);
                            }
                        }

                        @Override
                        protected void onError(int errCode, String msg) {
                            new StringBuilder("onError, request scene = [").append(scene).append("], errCode = [").append(errCode).append("]");
                            callback.onResult(scene, RET_REQUEST_HTTP_ERROR, null);
                        }
                    });
        } catch (Throwable e) {
            // Exceptions thrown synchronously while building or enqueueing the request become
            // RET_REQUEST_HTTP_ERROR instead of reaching the caller.
            callback.onResult(scene, RET_REQUEST_HTTP_ERROR, null);
            new StringBuilder("requestProductSoldInfo exception: ").append(e.getMessage());
            return;
        }
    }

    private static void doRequestCouponInfo(String scene, String productId, String videoContentType, ISoldResponse callback) {
        long currentTimeMillis = System.currentTimeMillis();
        // One timestamp serves as vcode and as the time passed to CloudPriceRefineManager, so the
        // two stay equal here.
        String vcode = String.valueOf(currentTimeMillis);
        String kpsHeaderVal = AccountManager.q().createKpsWg();
        String signHeaderVal = AccountManager.q().createSignWg(vcode);

        JSONObject param = new JSONObject();
        // This derived value, not the caller's videoContentType, is what the chained sold request
        // receives.
        String memberContentType = VideoPlayerStateManager.INSTANCE.p(videoContentType);
        try {
            // A JSONException in any put skips the rest of this block, so later keys may be
            // missing, but the request is still sent.
            param.put("enable_ios_offer", 0);
            if (StringUtils.isNotEmpty(memberContentType)) {
                param.put("video_content_type", memberContentType);
            }
            CloudPriceRefineManager.j().g(kpsHeaderVal, currentTimeMillis, param);
        } catch (JSONException ignored) {
        }
        // The coupon URL uses the fixed coupon_page_memberhalf key; the scene argument only labels
        // the callback results.
        String requestUrl = CloudDriveHelper.o(
                CloudDriveEntranceConfig.u("coupon_page_memberhalf")
        );
        new StringBuilder("requestCouponInfo: requestUrl is ").append(requestUrl);
        Http.post(requestUrl, CloudDriveHelper.m(param.toString().getBytes()))
                .contentType("application/json")
                .addHeader("X-U-KPS-WG", kpsHeaderVal)
                .addHeader("X-U-VCODE", vcode)
                .addHeader("X-U-SIGN-WG", signHeaderVal)
                .addHeader("X-U-Content-Encoding", "wg")
                .contentType("application/json")
                .enqueue(new CloudDriveHttpEventListener() {
                    @Override
                    protected void onResponse(String resp) {
                        try {
                            // A null or empty body throws here and is caught below as
                            // RET_RESPONSE_PARSE_ERROR.
                            final JSONObject response = new JSONObject(resp);
                            int ret = response.optInt("code");
                            // The coupon reply's contents are discarded apart from code, and the
                            // callback hears only the sold request's result.
                            if (ret == 0) {
                                requestSoldInfo(scene, productId, memberContentType, callback);
                            } else {
                                callback.onResult(scene, RET_RESPONSE_STATUS_ERROR, null);
                            }
                        } catch (Exception e) {
                            callback.onResult(scene, RET_RESPONSE_PARSE_ERROR, null);
                        }
                    }

                    @Override
                    protected void onError(int errCode, String msg) {
                        // Transport errors at this step are reported as RET_REQUEST_HTTP_ERROR.
                        callback.onResult(scene, RET_REQUEST_HTTP_ERROR, null);
                    }
                });

    }

    /**
     * A null callback returns without any request. A logged-out user gets RET_USER_NOT_LOGIN at
     * once, with no network call.
     */
    public static void queryCouponInfo(String scene, String productId, String videoContentType, ISoldResponse callback) {
        if (callback == null) {
            return;
        }
        if (!AccountManager.q().isLogin()) {
            callback.onResult(scene, RET_USER_NOT_LOGIN, null);
            return;
        }
        doRequestCouponInfo(scene, productId, videoContentType, callback);
    }
}
