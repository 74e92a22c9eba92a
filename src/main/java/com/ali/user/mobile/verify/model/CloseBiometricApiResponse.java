/*
 * RPC response for the close-biometric call whose result type is Void, so it carries no payload.
 */
package com.ali.user.mobile.verify.model;

import com.ali.user.mobile.rpc.RpcResponse;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class CloseBiometricApiResponse extends RpcResponse<Void> {
    static {
        ReportUtil.addClassCallTime(1282197403);
    }
}
