/*
 * Supplies the mini program runtime with facts about the host app: a fixed package name, a fixed
 * main activity class name, and the device id and version name read from the shared SystemInfo
 * instance. Every getter first checks the static surgeon field, and when that field supports the
 * getter's key, the getter returns the dispatched result instead of its own value.
 */
package com.alrivik.feature.miniprogram.impl;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.miniprogram.export.data.IAppData;
import com.alrivik.base.system.SystemInfo;

public class AppDataImpl implements IAppData {
    /**
     * Each method reads this field into a local once per call, so the support check and the
     * dispatch use the same reference.
     */
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(1742529024);
        ReportUtil.addClassCallTime(1032811304);
    }

    @Override
    public String getPackageName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return "com.alrivik";
    }

    @Override
    public String getMainActivityClassName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (String) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        return "com.alrivik.BrowserActivity";
    }

    @Override
    public String getUtdid() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return SystemInfo.INSTANCE.getUtdid();
    }

    @Override
    public String getAppVersion() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return SystemInfo.INSTANCE.getVersionName();
    }
}
