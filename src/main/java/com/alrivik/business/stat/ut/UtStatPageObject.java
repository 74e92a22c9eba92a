/*
 * Holds the spm and page name that callers read through IUtStatPage. The two setters fill the
 * fields and the two getters return them unchanged, so a getter called before its setter returns
 * null. Every method first asks InstrumentAPI whether the static surgeon handles its id; if it
 * does, the call is handed over and the method's own body is skipped.
 */
package com.alrivik.business.stat.ut;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class UtStatPageObject implements IUtStatPage {
    private static transient ISurgeon $surgeonFlag;
    private String spm;
    private String pageName;

    static {
        // Loading the class reports to ReportUtil twice, once for each id.
        ReportUtil.addClassCallTime(1113086052);
        ReportUtil.addClassCallTime(970478255);
    }

    public void setPageName(String pageName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, pageName});
            return;
        }
        this.pageName = pageName;
    }

    public void setSpm(String spm) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, spm});
            return;
        }
        this.spm = spm;
    }

    @Override
    public String getPageName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (String) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        return this.pageName;
    }

    @Override
    public String getSpm() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return this.spm;
    }
}
