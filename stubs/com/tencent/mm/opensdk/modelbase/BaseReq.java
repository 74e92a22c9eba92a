// Stand-in for the WeChat open SDK's request base type (com.tencent.mm.opensdk.modelbase): each
// request names its command type (ConstantsAPI's numbers: 1 auth, 4 message from WeChat, 19 mini
// program launch).
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    public String transaction;

    public abstract int getType();
}
