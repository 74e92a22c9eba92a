// Stand-in for the WeChat open SDK's response base type (com.tencent.mm.opensdk.modelbase): the
// answer WeChat hands back, with its error code (0 ok, -2 cancelled by the user, -4 denied) and
// its command type.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {
    public int errCode;
    public String errStr;
    public String transaction;

    public abstract int getType();
}
