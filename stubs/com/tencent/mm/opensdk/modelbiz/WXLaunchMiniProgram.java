// Stand-in for the WeChat open SDK's mini program launch (com.tencent.mm.opensdk.modelbiz): the
// request and the answer that the mini program hands back (its extMsg).
package com.tencent.mm.opensdk.modelbiz;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public class WXLaunchMiniProgram {
    public static final int TYPE = 19;

    public static class Req extends BaseReq {
        public String userName;
        public String path;
        public int miniprogramType;

        @Override
        public int getType() {
            return TYPE;
        }
    }

    public static class Resp extends BaseResp {
        public String extMsg;

        @Override
        public int getType() {
            return TYPE;
        }
    }
}
