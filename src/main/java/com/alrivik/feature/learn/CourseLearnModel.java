/*
 * Requests the playable source of a course video and turns the response into one URL plus an
 * optional decryption key. requestCourseVideoInfo fills a request with the product, the action
 * type and fixed app names, and adds signed user info only when an account is logged in. It then
 * sends the request through VpsStandardProtocolRequest. The anonymous callback checks the status
 * code, then the FLV list, then the URL list, and reports the first failed check through onFail.
 * On success it uses only the first URL and first FLVInfo, and an encrypted entry's key passes
 * through decryptVideoKey, parseVideoKey and bytesToHex to become a hex string.
 */
package com.alrivik.feature.learn;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.MelvaLor.Apollo.util.Base64;
import com.uc.encrypt.EncryptHelper;
import com.uc.sdk.ulog.ULog;
import com.alrivik.feature.account.AccountManager;
import com.alrivik.feature.video.vps.error.VpsError;
import com.alrivik.feature.video.vps.model.VpsPbModelFactory;
import com.alrivik.feature.video.vps.model.common.AuthInfo;
import com.alrivik.feature.video.vps.model.common.EncryptInfo;
import com.alrivik.feature.video.vps.model.common.UserInfo;
import com.alrivik.feature.video.vps.model.request.FLVRequestPb;
import com.alrivik.feature.video.vps.model.response.FLVInfo;
import com.alrivik.feature.video.vps.model.response.FLVResponsePb;
import com.alrivik.feature.video.vps.protocol.IVpsDataRequestCallback;
import com.alrivik.feature.video.vps.protocol.VpsStandardProtocolRequest;
import com.alrivik.feature.video.vps.utils.VpsDataUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

public class CourseLearnModel {
    private static final String TAG = "CourseLearnModel";
    private static final String APP_NAME = "quark";
    private static final String COURSE_APP_NAME = "quark_course";
    private static final String PLATFORM_NAME = "quark";

    /**
     * Source-retention marker for the int actionType. NORMAL and TRIAL are the values it declares,
     * but nothing checks the value at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ActionType {
        int NORMAL = 0;
        int TRIAL = 1;
    }

    public interface ICourseVideoInfoCallback {
        /**
         * When encrypt is true, seed holds the hex key from decryptVideoKey, and it is null if
         * that decryption failed; when encrypt is false, seed is always null.
         */
        void onSuccess(boolean encrypt, @NonNull String url, @Nullable String seed);

        void onFail(String msg, String errorCode);
    }

    public static void requestCourseVideoInfo(String productId, String courseId, @ActionType int actionType, ICourseVideoInfoCallback callback) {
        // The request gets an empty first argument plus the courseId, and only a logged-in account
        // adds user info, so anonymous requests are sent without it.
        FLVRequestPb requestPb = VpsPbModelFactory.createFlvRequestPb("", courseId);
        if (AccountManager.getInstance().isLogin()) {
            requestPb.setUserInfo(buildUserInfo());
        }
        requestPb.setProductId(productId);
        requestPb.setActionType(actionType);
        AuthInfo authInfo = new AuthInfo();
        authInfo.setAppName(APP_NAME);
        authInfo.setSubAppName(COURSE_APP_NAME);
        requestPb.setAuthInfo(authInfo);
        // Every path through the two methods below ends in exactly one callback call, so each
        // request produces one result.
        VpsStandardProtocolRequest.sendRequest(requestPb, new IVpsDataRequestCallback() {
            @Override
            public void onVpsResponseSuccess(@NonNull FLVResponsePb responsePb) {
                // A non-zero status counts as a failure even though a response arrived, and the
                // error code passed on is the VpsError text.
                if (responsePb.getStatusCode() != 0) {
                    VpsError vpsError = VpsDataUtils.createVpsError(responsePb);
                    ULog.e(TAG, "requestCourseVideoInfo " + vpsError.toString());
                    callback.onFail("result fail", vpsError.toString());
                    return;
                }
                ArrayList<FLVInfo> flvInfoList = responsePb.getFlvInfoList();
                if (flvInfoList == null || flvInfoList.isEmpty()) {
                    ULog.e(TAG, "requestCourseVideoInfo flvInfoList is null");
                    callback.onFail("result fail", "flv result is null");
                } else {
                    // The URL list is taken from the whole response rather than from flvInfoList,
                    // and the code pairs index 0 of each list as the same video.
                    ArrayList<String> videoUrlList = VpsDataUtils.getVideoUrlList(responsePb);
                    if (videoUrlList == null || videoUrlList.isEmpty()) {
                        ULog.e(TAG, "requestCourseVideoInfo videoUrlList is null");
                        callback.onFail("result fail", "play url is null");
                        return;
                    }
                    boolean encrypt = false;
                    String videoUrl = videoUrlList.get(0);
                    FLVInfo flvInfo = flvInfoList.get(0);
                    String encryptKey = null;
                    EncryptInfo encryptInfo = flvInfo.getEncryptInfo();
                    // A missing EncryptInfo is treated the same as an unencrypted one.
                    if (encryptInfo != null && encryptInfo.isEncrypted()) {
                        encrypt = true;
                        encryptKey = decryptVideoKey(encryptInfo.getKey());
                    } else {
                        ULog.i(TAG, "requestCourseVideoInfo onVpsResponseSuccess not encrypt");
                    }
                    callback.onSuccess(encrypt, videoUrl, encryptKey);
                }
            }

            @Override
            public void onVpsResponseFail(@NonNull FLVRequestPb requestPb, String errorCode) {
                ULog.e(TAG, "requestCourseVideoInfo onVpsResponseFail errorCode=" + errorCode);
                callback.onFail("request fail", errorCode);
            }
        }, true);
    }

    private static UserInfo buildUserInfo() {
        UserInfo userInfo = new UserInfo();
        // The request id is the current time in milliseconds as a decimal string, for example
        // 12345 becomes "12345". The same string is signed and then stored, so the signature and
        // the id always match.
        String requestId = String.valueOf(System.currentTimeMillis());
        String wg = AccountManager.getInstance().createKpsWg();
        String ve = AccountManager.getInstance().createSignWg(requestId);
        userInfo.setPlatformName(PLATFORM_NAME);
        userInfo.setKpsWg(wg);
        userInfo.setSignWg(ve);
        userInfo.setRequestId(requestId);
        return userInfo;
    }

    /**
     * Package-private entry point that just delegates to parseVideoKey.
     */
    static String decryptVideoKey(String encryptKey) {
        return parseVideoKey(encryptKey);
    }

    // Decrypts the key, Base64-decodes it and returns the first 16 bytes as hex
    private static String parseVideoKey(String encryptKey) {
        String key = null;
        // A null result from decrypt is logged and leaves key null, so the caller receives a null
        // seed.
        String decrypt = EncryptHelper.decrypt(encryptKey);
        if (decrypt != null) {
            byte[] result = Base64.decode(decrypt, 2);
            // A decode of 16 bytes or more gives 32 hex characters. A shorter decode gives two
            // characters per byte, and an empty one gives null.
            key = bytesToHex(result, 16);
        } else {
            ULog.e(TAG, "parseVideoKey decrypt fail");
        }
        return key;
    }

    private static String bytesToHex(byte[] bytes, int len) {
        StringBuilder sb = new StringBuilder("");
        if (bytes != null && bytes.length > 0) {
            // Takes the smaller of len and the array length. For example, 20 bytes with len 16
            // yield 16 bytes and 32 characters, and 10 bytes yield 20 characters.
            int size = len <= bytes.length ? len : bytes.length;
            for (int i = 0; i < size; i++) {
                // The mask turns the signed byte into 0..255, so -1 becomes 255 and prints "ff"
                // rather than "ffffffff".
                int v = bytes[i] & 0xFF;
                String hv = Integer.toHexString(v);
                // Single hex digits are left-padded, so 10 gives "a" and is written as "0a", which
                // keeps two characters per byte.
                if (hv.length() < 2) {
                    sb.append(0);
                }
                sb.append(hv);
            }
            return sb.toString();
        }
        // Null or empty input returns null, not an empty string.
        return null;
    }
}
