// Stand-in for the WeChat open SDK's sign-in request (com.tencent.mm.opensdk.modelmsg): its answer
// carries the authorisation code.
package com.tencent.mm.opensdk.modelmsg;

import com.tencent.mm.opensdk.modelbase.BaseResp;

public class SendAuth {
    public static class Resp extends BaseResp {
        public String code;
        public String state;

        @Override
        public int getType() {
            return 1;
        }
    }
}
