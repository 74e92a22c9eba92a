/*
 * Fetches derive info for a business id through one signed POST with an empty body. It uses
 * AbsRequester to build the URL from NetConfigUtil's user URL and to sign against the user path.
 * It then reads and decodes the reply, and wraps the JSON in DeriveInfoGetResponseParams. It
 * returns null whenever no JSON object could be produced, and otherwise returns the params
 * whatever their code is.
 */
package com.bririlin.ucipher.key.derive.net.requester;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.ucipher.key.derive.net.NetConfigUtil;
import com.bririlin.ucipher.key.derive.net.params.DeriveInfoGetResponseParams;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.base.net.unet.HttpRequest;
import com.uc.base.net.unet.HttpResponse;
import com.uc.base.net.unet.quick.Http;

import org.json.JSONObject;

/**
 * 派生信息获取请求
 */
public class DeriveInfoGetRequester extends AbsRequester {
    private static transient ISurgeon $surgeonFlag;
    private static final String logTag = "DeriveInfoGetRequester";

    static {
        ReportUtil.addClassCallTime(1964768361);
    }

    @Nullable
    public DeriveInfoGetResponseParams fetchDeriveInfo(@NonNull String businessId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (DeriveInfoGetResponseParams) surgeon.surgeon$dispatch("1", new Object[]{this, businessId});
        }

        new StringBuilder().append("getDeriveInfo businessId=").append(businessId);
        try {
            // The current time in milliseconds serves as the nonce, so two calls in the same
            // millisecond share one.
            long nonce = System.currentTimeMillis();
            String _nonce = String.valueOf(nonce);
            String vcode = "";
            String sign = "";
            // The same ec=1 value is both signed and sent as the x-uc-sync request header, so the
            // two stay consistent.
            String ucSyncVal = "ec=1";

            String uploadUrl = buildSignedUrl(businessId, _nonce, vcode, sign, ucSyncVal);
            new StringBuilder().append("getDeriveInfo url:").append(uploadUrl);

            byte[] bytes = new byte[0];
            HttpRequest.Builder builder = Http.post(uploadUrl, bytes);
            builder.addHeader("x-uc-sync", ucSyncVal);
            builder.contentType("application/json");

            HttpResponse httpResp = builder.execute();

            // The body is read and decoded before the HTTP status is checked, so a body is
            // consumed even when the status is a failure.
            String result = readResponseBody(httpResp);
            if (httpResp.isSuccessful()) {
                if (!TextUtils.isEmpty(result)) {
                    // A body that is not valid JSON throws here; the catch below logs it and the
                    // method returns null.
                    JSONObject object = new JSONObject(result);

                    DeriveInfoGetResponseParams params = new DeriveInfoGetResponseParams(object);
                    new StringBuilder().append("getDeriveInfo, code=").append(params.getCode())
                            .append(", message=").append(params.getMessage());
                    // Returned without checking getCode(), so the caller must check for 2000000
                    // before using the data fields.
                    return params;
                }
            } else {
                new StringBuilder().append("getDeriveInfo fail, statusCode=").append(httpResp.statusCode())
                        .append(", statusLine=").append(httpResp.statusLine());
            }
        } catch (Exception e) {
            // Any exception from building the URL, executing the request or parsing is logged with
            // its stack trace and leads to the null return below.
            Log.e("DeriveInfoGetRequester", "getDeriveInfo error=" + Log.getStackTraceString(e));
        }

        return null;
    }

    @Override
    protected String getSignHost(@NonNull String businessId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this, businessId});
        }
        // The sign host is the user path, while getRequestUrl supplies the full user URL. The two
        // come from separate NetConfigUtil calls for the same business id.
        return NetConfigUtil.getUserPath(businessId);
    }

    @Override
    protected String getRequestUrl(@NonNull String businessId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[]{this, businessId});
        }
        return NetConfigUtil.getUserUrl(businessId);
    }

}
