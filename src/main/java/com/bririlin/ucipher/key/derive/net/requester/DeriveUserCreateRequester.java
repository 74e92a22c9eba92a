/*
 * Creates a user on the server by posting the request parameters as JSON to a signed URL. When the
 * SDK config holds a cipher, the JSON bytes are encrypted, Base64-encoded and flagged with "ec=1"
 * both in the signing call and in the x-uc-sync header. Otherwise the plain JSON bytes are posted
 * with no flag. In both cases the digest is computed over the exact bytes that are posted. A
 * non-empty successful body is parsed into a response object. Every other outcome returns null,
 * and only exceptions are logged.
 */
package com.bririlin.ucipher.key.derive.net.requester;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import androidx.annotation.NonNull;

import com.bririlin.ucipher.UCipherSDK;
import com.bririlin.ucipher.key.derive.net.NetConfigUtil;
import com.bririlin.ucipher.key.derive.net.params.DeriveUserCreateRequestParams;
import com.bririlin.ucipher.key.derive.net.params.DeriveUserCreateResponseParams;
import com.uc.base.net.unet.HttpRequest;
import com.uc.base.net.unet.HttpResponse;
import com.uc.base.net.unet.quick.Http;

import org.json.JSONObject;

public class DeriveUserCreateRequester extends AbsRequester {

    private static final String LOG_TAG = "DeriveInfoGetRequester";

    @Override
    protected String getRequestUrl(@NonNull String bizName) {
        return NetConfigUtil.createUserUrl(bizName);
    }

    @Override
    protected String getSignHost(@NonNull String bizName) {
        return NetConfigUtil.createUserPath(bizName);
    }

    public DeriveUserCreateResponseParams requestCreateUser(@NonNull String bizName, @NonNull DeriveUserCreateRequestParams params) {
        String msg = "createUser businessId=" + bizName;
        try {
            // The JSON text is produced once and used by both the plain and the encrypted branch.
            String requestBody = params.toJson();
            String timestampStr = String.valueOf(System.currentTimeMillis());
            // 发包内容md5
            byte[] b;
            String url;
            // No config, or a config without a cipher, selects the plain branch, which passes an
            // empty flag to the signer.
            if (UCipherSDK.getInstance().getConfig() == null ||
                    UCipherSDK.getInstance().getConfig().getCipher() == null) {
                b = requestBody.getBytes();
                // The digest covers exactly the bytes handed to Http.post below.
                String contentMd5 = md5Hex(b);
                // 签名业务
                String signByz = "";
                url = buildSignedUrl(bizName, timestampStr, signByz, contentMd5, "");
            } else {
                // NO_WRAP keeps the Base64 output on a single line with no trailing newline, so
                // neither the posted body nor its digest contains line breaks.
                b = Base64.encode(UCipherSDK.getInstance().getConfig().getCipher()
                        .encrypt(requestBody.getBytes()), Base64.NO_WRAP);
                String contentMd5 = md5Hex(b);
                // 签名业务
                String signByz = "";
                // The encrypted branch signs with "ec=1"; the matching header is added below under
                // the same condition.
                url = buildSignedUrl(bizName, timestampStr, signByz, contentMd5, "ec=1");
            }
            msg = "createUser url:" + url;
            HttpRequest.Builder httpRequestBuilder = Http.post(url, b);
            // This repeats the branch test above, so the x-uc-sync header is added only alongside
            // the encrypted, "ec=1"-signed body.
            if (UCipherSDK.getInstance().getConfig() != null &&
                    UCipherSDK.getInstance().getConfig().getCipher() != null) {
                httpRequestBuilder.addHeader("x-uc-sync", "ec=1");
            }
            httpRequestBuilder.contentType("application/json");

            HttpResponse response = httpRequestBuilder.execute();
            String content = readResponseBody(response);
            if (response.isSuccessful()) {
                // A successful response with an empty body skips parsing and reaches the null
                // return.
                if (!TextUtils.isEmpty(content)) {
                    JSONObject jsonObject = new JSONObject(content);
                    DeriveUserCreateResponseParams response1 = new DeriveUserCreateResponseParams(jsonObject);
                    msg = "createUser, code=" + response1.getCode() + ", message=" + response1.getMessage();
                    return response1;
                }
            } else {
                msg = "createUser fail, statusCode=" + response.statusCode() + ", statusLine=" + response.statusLine();
            }
        } catch (Exception e) {
            // Only the exception path writes to the log, and it includes the full stack trace.
            msg = "getDeriveInfo error=" + Log.getStackTraceString(e);
            Log.e(LOG_TAG, msg);
        }

        // Null stands for a non-success status, an empty successful body, or an exception.
        return null;
    }
}
