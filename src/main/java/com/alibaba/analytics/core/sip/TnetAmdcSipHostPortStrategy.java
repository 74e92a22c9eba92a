/*
 * Adapts SipStrategyList to the ITnetHostPortStrategy interface, passing host-port lookups and
 * success feedback through to it.
 */
package com.alibaba.analytics.core.sip;

import com.alibaba.analytics.core.sync.BizResponse;
import com.alibaba.analytics.core.sync.ITnetHostPortStrategy;
import com.alibaba.analytics.core.sync.TnetHostPort;
import com.alibaba.analytics.utils.Logger;
import com.taobao.codetrack.sdk.util.ReportUtil;

class TnetAmdcSipHostPortStrategy implements ITnetHostPortStrategy {

    private SipStrategyList sipStrategyList = null;

    static {
        ReportUtil.addClassCallTime(1471639852);
        ReportUtil.addClassCallTime(320788010);
    }

    /**
     * Any Throwable while building the list is logged and leaves the list null; the strategy then
     * reports zero addresses and no host port, and ignores responses instead of failing.
     */
    public TnetAmdcSipHostPortStrategy() {
            try {
                sipStrategyList = new SipStrategyList();
            } catch (Throwable t) {
                Logger.e();
                sipStrategyList = null;
            }

    }

    int getAmdcSipNumber(){
        if (sipStrategyList != null) {
            return sipStrategyList.getAmdcSipNumber();
        } else {
            return 0;
        }
    }

    @Override
    public TnetHostPort getTnetHostPort() {
        if (sipStrategyList != null) {
            return sipStrategyList.getTnetHostPort();
        } else {
            return null;
        }
    }

    @Override
    public void response(BizResponse bizResponse) {
        // Only the success flag is forwarded. bizResponse must not be null;
        // TnetSipManager.response checks this before calling.
        if (sipStrategyList != null) {
            sipStrategyList.response(bizResponse.isSuccess());
        }
    }

}
