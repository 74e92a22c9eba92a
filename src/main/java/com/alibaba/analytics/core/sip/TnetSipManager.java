/*
 * Picks which host-port strategy is used for tnet connections and routes response feedback to it.
 * getTnetHostPortStrategy consults SampleSipListener on every call, creates each strategy lazily
 * and then reuses it. It also remembers the strategy it returned, so response can feed results
 * back to it. Feedback that arrives before any strategy has been chosen is dropped.
 */
package com.alibaba.analytics.core.sip;

import com.alibaba.analytics.core.sync.BizResponse;
import com.alibaba.analytics.core.sync.ITnetHostPortStrategy;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class TnetSipManager {
    public static final String TAG_STATIC_TNET_HOST_PORT = "utanalytics_static_tnet_host_port";

    /**
     * 0 means none, 1 the default strategy and 2 the amdc strategy; each getTnetHostPortStrategy
     * call sets it.
     */
    private int sipSampleType = 0;
    private static TnetSipManager instance = null;
    private TnetAmdcSipHostPortStrategy amdcSipStrategy = null;
    private TnetDefaultSipHostPortStrategy sipStrategy = null;
    /**
     * Stays -1 until package code sets it through setSipCount.
     */
    private int sipCount = -1;
    private ITnetHostPortStrategy tnetHostPortStrategy = null;

    static {
        ReportUtil.addClassCallTime(1131069028);
    }

    /**
     * Synchronized on the class, so concurrent first calls create a single instance.
     */
    public synchronized static TnetSipManager getInstance() {
        if(instance == null) {
            instance = new TnetSipManager();
        }
        return instance;
    }

    public int getAmdcSipNumber(){
        if(amdcSipStrategy != null){
            return amdcSipStrategy.getAmdcSipNumber();
        }else{
            return 0;
        }
    }

    public int getSipCount() {
        return sipCount;
    }

    void setSipCount(int sipCount) {
        this.sipCount = sipCount;
    }

    public int getSipSampleType() {
        return sipSampleType;
    }

    public ITnetHostPortStrategy getTnetHostPortStrategy() {
        ITnetHostPortStrategy strategy = null;
        // The amdc strategy wins when both switches are on. With neither on, the result is null
        // and the strategy that received feedback is cleared.
        if(SampleSipListener.getInstance().isAmdcSipEnable()) {
            if(amdcSipStrategy == null){
                amdcSipStrategy = new TnetAmdcSipHostPortStrategy();
            }
            strategy = amdcSipStrategy;
            sipSampleType = 2;
        } else if(SampleSipListener.getInstance().isSipEnable()) {
                    if(sipStrategy == null){
                        sipStrategy = new TnetDefaultSipHostPortStrategy();
                    }
                    strategy = sipStrategy;
                    sipSampleType = 1;
        } else {
            sipSampleType = 0;
            strategy = null;
        }
        tnetHostPortStrategy = strategy;
        return strategy;
    }

    public void init() {
        SampleSipListener.getInstance().init();
    }

    public void response(BizResponse bizResponse){
        if(bizResponse == null){
            return;
        }
        if(tnetHostPortStrategy != null){
            tnetHostPortStrategy.response(bizResponse);
        }
    }
}
