/*
 * Relays performance reports for a document and API call to the stats delegate, looked up on every
 * call; reports are dropped when none is registered.
 */
package com.uc.ubox.delegate;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.ubox.UBoxEnv;
import com.uc.ubox.samurai.SADocument;

public class StatsFacade implements IStatsDelegate{

    static {
        ReportUtil.addClassCallTime(968864734);
        ReportUtil.addClassCallTime(1886271248);
    }

    /**
     * Lazily created on first call.
     */
    public static StatsFacade getInstance() {
        if (mStatsFacade == null)
            mStatsFacade = new StatsFacade();
        return mStatsFacade;
    }

    private static StatsFacade mStatsFacade;

    @Override
    public void onPerformance(SADocument doc, String api, String args) {
        IStatsDelegate statsDelegate = UBoxEnv.getUBoxDelegate().getStatsDelegate();
        if (statsDelegate != null)
            statsDelegate.onPerformance(doc, api, args);
    }
}
