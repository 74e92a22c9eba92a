/*
 * Asks a remote anti-fraud service for a verdict on a URL and passes a numeric block level back
 * through ResultCallback. checkUrl hands the work to a background thread. That thread builds a
 * JSON body from the URL, its host and either a stored setting or the user's province and city,
 * encrypts and base64-encodes it, and posts it asynchronously. The callback fires only when the
 * HTTP status, the response code and the block value all pass their checks. Every other outcome,
 * including network failure, ends with no call at all.
 */
package com.alrivik.feature.webwindow.antifraud.net;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.uc.base.net.unet.HttpException;
import com.uc.base.net.unet.HttpRequest;
import com.uc.base.net.unet.HttpResponse;
import com.uc.base.net.unet.HttpSimpleCallback;
import com.uc.base.net.unet.quick.Http;
import com.uc.business.us.ILocationProvider;
import com.uc.encrypt.EncryptHelper;
import com.uc.encrypt.EncryptMethod;
import com.alrivik.cms.param.CmsParamHelper;
import com.alrivik.model.XSignService;
import com.alrivik.model.setting.SettingModel;
import com.ucweb.common.util.endecode.EndecodeUtil;
import com.ucweb.common.util.network.URLUtil;
import com.ucweb.common.util.thread.ThreadManager;

public class AntiFraudService {

    public interface ResultCallback {
        void onSuccess(int result);
    }

    public void checkUrl(String url, ResultCallback callback) {
        ThreadManager.execute(() -> queryUrl(url, callback));
    }

    private void queryUrl(String url, ResultCallback callback) {
        requestAntiFraud(url,callback);
    }

    private static final int SUCCESS_CODE = 11000000;
    private static final int HTTP_OK = 200;
    private void requestAntiFraud(String url, ResultCallback callback) {
        // An empty URL or a null callback returns at once, so the caller gets no callback.
        if (TextUtils.isEmpty(url) || callback == null) {
            return;
        }
        String host = URLUtil.getHost(url);
        if (TextUtils.isEmpty(host)) {
            return;
        }
        ILocationProvider provider = new CmsParamHelper().getLocationProvider();
        JSONObject para = new JSONObject();
        para.put("url", url);
        para.put("host", host);
        // Province and city are sent only when XSignService is disabled; otherwise the stored
        // UBIXsParam value, or an empty string when none is stored, is sent in their place.
        if(XSignService.isEnabled()){
            para.put("xs", SettingModel.getInstance().getString("UBIXsParam", ""));
        }else {
            para.put("pro", provider.getProvince());
            para.put("city", provider.getCity());
        }

        byte[] encryptBytes = EncryptHelper.encryptByExternalKey(para.toJSONString().getBytes(), EncryptMethod.SECURE_AES128);
        String base64EncodeString = EndecodeUtil.base64Encode(encryptBytes, 2);

        Http.post(API_URL, base64EncodeString.getBytes())
                .contentType("application/json")
                .enqueue(new HttpSimpleCallback() {
                    @Override
                    public void onResponse(HttpRequest request, HttpResponse response) {
                        if (response.statusCode() == HTTP_OK && response.responseBody() != null) {
                            String result = response.responseBody().dataString();
                            if (!TextUtils.isEmpty(result)) {
                                try {
                                    // Parsing is guarded, so a malformed body lands in the catch
                                    // below and, like any other failure, produces no callback.
                                    AntiFraudResponse antiFraudResponse = JSON.parseObject(result, AntiFraudResponse.class);
                                    if (antiFraudResponse.code == SUCCESS_CODE && antiFraudResponse.data != null) {
                                        int block = antiFraudResponse.data.block;
                                        // Only block values 0 through 4 reach the callback; a
                                        // block of 5 or -1, for example, is dropped silently.
                                        if (block >= 0 && block <= 4) {
                                            callback.onSuccess(block);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.getMessage();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpRequest request, HttpException e) {

                    }
                });
    }

    private static final String API_URL = "https://api.example/api/AntiFraud/url";
}
