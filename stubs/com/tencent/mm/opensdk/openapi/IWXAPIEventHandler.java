// Stand-in for the WeChat open SDK's event handler (com.tencent.mm.opensdk.openapi): told of the
// requests and answers that WeChat sends the app.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
