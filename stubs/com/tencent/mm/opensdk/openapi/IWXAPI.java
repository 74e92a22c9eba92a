// Stand-in for the WeChat open SDK's API handle (com.tencent.mm.opensdk.openapi).
package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean sendReq(BaseReq req);

    /** Hands what WeChat sent in the intent to the handler; false when the intent holds nothing of WeChat's. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
