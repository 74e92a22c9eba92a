/*
 * RPC response for the open-biometric call whose result payload is an OpenBiometricData object.
 */
package com.ali.user.mobile.verify.model;

import com.ali.user.mobile.rpc.RpcResponse;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class OpenBiometricApiResponse extends RpcResponse<OpenBiometricData> {
    static {
        ReportUtil.addClassCallTime(911007207);
    }
}
