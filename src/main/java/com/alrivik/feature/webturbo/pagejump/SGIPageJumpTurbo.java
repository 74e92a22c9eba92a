/*
 * An inactive page-jump turbo. onSearch and onReceiveT2 do work only when the instrumentation hook
 * supports them. shouldInterceptUrl returns false unless the hook gives an answer. setCallback
 * just stores the callback, and nothing in the class reads it.
 */
package com.alrivik.feature.webturbo.pagejump;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SGIPageJumpTurbo implements IPageJumpTurbo {
    private static transient ISurgeon $surgeonFlag;

    private IPageJumpTurbo.Callback callback;

    static {
        ReportUtil.addClassCallTime(1594565515);
        ReportUtil.addClassCallTime(788511978);
    }

    @Override
    public void onSearch(String query, boolean input) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, query, input});
        }
    }

    @Override
    public void onReceiveT2(String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, url});
        }
    }

    @Override
    public boolean shouldInterceptUrl(String pageUrl, String jumpUrl) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (Boolean) surgeon.surgeon$dispatch("4", new Object[]{this, pageUrl, jumpUrl});
        }
        // Without the hook, every click goes through without interception.
        return false;
    }

    @Override
    public void setCallback(Callback callback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, callback});
            return;
        }
        this.callback = callback;
    }
}
