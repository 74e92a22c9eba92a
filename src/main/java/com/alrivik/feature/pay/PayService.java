package com.alrivik.feature.pay;

import android.util.Log;

import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * The browser's payment service: the WeChat API that a payment in progress was sent through, and
 * WeChat's answer to it. No payment is started in this build, so there is no API to hand the
 * answer page, and an answer that comes anyway is only logged.
 */
public final class PayService {
    private static final String TAG = "PayService";

    private static final PayService INSTANCE = new PayService();

    private PayService() {
    }

    public static PayService getInstance() {
        return INSTANCE;
    }

    /** The WeChat API of the payment in progress: none is ever started here. */
    public IWXAPI getWXApi() {
        return null;
    }

    public void onPayResp(PayResp resp) {
        Log.i(TAG, "pay answer: code " + resp.errCode + (resp.errStr == null ? "" : " " + resp.errStr));
    }
}
