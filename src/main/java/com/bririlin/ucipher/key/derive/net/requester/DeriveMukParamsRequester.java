/*
 * Fetches derive parameters from the server for one business name. It builds a signed URL through
 * the base class, posts an empty JSON request marked with the "ec=1" sync header, and parses a
 * non-empty successful body into a response object. Each failure is logged and yields null.
 */
package com.bririlin.ucipher.key.derive.net.requester;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bririlin.ucipher.UCipherSdkULog;
import com.bririlin.ucipher.key.derive.net.NetConfigUtil;
import com.bririlin.ucipher.key.derive.net.params.DeriveMukParamsResponseParams;
import com.uc.base.net.unet.HttpRequest;
import com.uc.base.net.unet.HttpResponse;
import com.uc.base.net.unet.quick.Http;

import org.json.JSONObject;

public class DeriveMukParamsRequester extends AbsRequester {

    private static final String LOG_TAG = "MukParamsRequester";

    /**
     * Supplies to the base class the endpoint for this business name, built by the network config
     * helper.
     */
    @Override
    protected String getRequestUrl(@NonNull String bizName) {
        return NetConfigUtil.createMukParamsUrl(bizName);
    }

    /**
     * Supplies the value used as the signing host; for this request it is the path form, not the
     * full URL.
     */
    @Override
    protected String getSignHost(@NonNull String bizName) {
        return NetConfigUtil.createMukParamsPath(bizName);
    }

    public DeriveMukParamsResponseParams requestDeriveMukParams(@NonNull String bizName) {
        String msg = "getDeriveMukParams businessId=" + bizName;
        UCipherSdkULog.log(LOG_TAG, msg);
        try {
            // md5为空字符串
            String contentMd5 = "";
            // 签名业务
            String signByz = "";
            // Wall-clock time in milliseconds, handed to the signer as a decimal string.
            String timestampStr = String.valueOf(System.currentTimeMillis());
            // The "ec=1" argument matches the x-uc-sync header added below.
            String url = buildSignedUrl(bizName, timestampStr, signByz, contentMd5, "ec=1");
            msg = "getDeriveMukParams url:" + url;
            UCipherSdkULog.log(LOG_TAG, msg);
            // The POST has a zero-length body, so the server receives only the signed URL and the
            // headers.
            HttpRequest.Builder httpRequestBuilder = Http.post(url, new byte[0]);
            httpRequestBuilder.addHeader("x-uc-sync", "ec=1");
            httpRequestBuilder.contentType("application/json");
            HttpResponse response = httpRequestBuilder.execute();
            // The body is read before the status check so that the success branch can parse it.
            String content = readResponseBody(response);
            if (response.isSuccessful()) {
                // A successful response with an empty body is logged and falls through to the null
                // return.
                if (!TextUtils.isEmpty(content)) {
                    JSONObject jsonObject = new JSONObject(content);
                    DeriveMukParamsResponseParams response1 = new DeriveMukParamsResponseParams(jsonObject);
                    msg = "getDeriveMukParams, code=" + response1.getCode() + ", message=" + response1.getMessage();
                    UCipherSdkULog.log(LOG_TAG, msg);
                    return response1;
                } else {
                    msg = "getDeriveMukParams fail, decrypt error";
                    UCipherSdkULog.log(LOG_TAG, msg);
                }
            } else {
                msg = "getDeriveMukParams fail, statusCode=" + response.statusCode() + ", statusLine=" + response.statusLine();
                UCipherSdkULog.log(LOG_TAG, msg);
            }
        } catch (Exception e) {
            msg = "getDeriveMukParams error=" + e;
            UCipherSdkULog.log(LOG_TAG, msg);
        }

        // Null covers a non-success status, an empty body, and any exception thrown while
        // building, sending or parsing.
        return null;
    }
}
