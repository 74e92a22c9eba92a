// Stand-in for the WeChat open SDK's "show this message" request (com.tencent.mm.opensdk.modelmsg),
// sent by WeChat when a user opens the app from a shared message.
package com.tencent.mm.opensdk.modelmsg;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class ShowMessageFromWX {
    public static class Req extends BaseReq {
        public WXMediaMessage message;

        @Override
        public int getType() {
            return 4;
        }
    }
}
