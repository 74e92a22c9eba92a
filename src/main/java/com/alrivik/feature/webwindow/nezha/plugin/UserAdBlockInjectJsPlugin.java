/*
 * Supplies a page's T0 inject script by asking the EvtaZoManager singleton twice: first whether
 * the url qualifies, then for the script text. The load, unload and setting callbacks contain only
 * the $surgeonFlag dispatch check, and getObserveKeys returns no keys.
 */
package com.alrivik.feature.webwindow.nezha.plugin;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.nezha.plugin.AbstractWebPlugin;
import com.alrivik.feature.adblock.EvtaZoManager;

/**
 * Injects the mark-ad script at T0, but only for urls EvtaZoManager accepts.
 */
public class UserAdBlockInjectJsPlugin extends AbstractWebPlugin {
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(1132452350);
    }

    @Override
    protected String[] getObserveKeys() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String[]) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return new String[0];
    }

    @Override
    public String getT0InjectJs(String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[]{this, url});
        }
        // shouldInject is asked again on every call and its answer is not cached here. An empty
        // return means nothing is injected for this url.
        if (!EvtaZoManager.getInstance().shouldInject(url)) {
            return "";
        }
        // getInjectJs is called without the url, so this method does not pass any per-url detail
        // into the script.
        return EvtaZoManager.getInstance().getInjectJs();
    }

    @Override
    protected void onLoad() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
        }
    }

    @Override
    protected void onUnload() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
        }
    }

    @Override
    public void onSettingChanged(String key) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, key});
        }
    }
}
