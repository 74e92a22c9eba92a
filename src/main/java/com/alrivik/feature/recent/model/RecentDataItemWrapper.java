/*
 * Wraps one AbsRecentItem, giving RecentSectionItem lists a single element type for items of any
 * recent kind.
 */
package com.alrivik.feature.recent.model;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class RecentDataItemWrapper {

    private static transient ISurgeon $surgeonFlag;

    private AbsRecentItem item;

    static {
        ReportUtil.addClassCallTime(1534744084);
    }

    /**
     * Protected, so code outside this package that is not a subclass must go through wrap.
     */
    protected RecentDataItemWrapper(AbsRecentItem item) {
        this.item = item;
    }

    /**
     * Makes a new wrapper on each call, even for a null item, since no check is done.
     */
    public static RecentDataItemWrapper wrap(AbsRecentItem item) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (RecentDataItemWrapper) surgeon.surgeon$dispatch("1", new Object[]{item});
        }
        return new RecentDataItemWrapper(item);
    }

    public AbsRecentItem getItem() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (AbsRecentItem) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return item;
    }

}
