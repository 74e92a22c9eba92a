// Stand-in for the WeChat open SDK's payment answer (com.tencent.mm.opensdk.modelpay): the answer
// of command type 5 that WeChat hands back after a payment, with the prepay id it was for.
package com.tencent.mm.opensdk.modelpay;

import com.tencent.mm.opensdk.modelbase.BaseResp;

public class PayResp extends BaseResp {
    public String prepayId;
    public String returnKey;
    public String extData;

    @Override
    public int getType() {
        return 5;
    }
}
