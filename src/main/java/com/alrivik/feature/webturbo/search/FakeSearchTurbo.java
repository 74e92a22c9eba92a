/*
 * Implements ISearchTurbo with bodies that do nothing. Callbacks and page hooks ignore their
 * arguments, boolean queries return false, getBucket, getSgsBucket and getPreRenderList return
 * null, getHid returns an empty string, and getRequestCount returns 0. The only behaviour is the
 * $surgeonFlag dispatch at the start of each method, which supplies the return value when that
 * holder supports the method's id.
 */
package com.alrivik.feature.webturbo.search;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class FakeSearchTurbo implements ISearchTurbo {
    /**
     * Unlike SearchPageJumpTurbo, the void methods here do not return after dispatching, but their
     * bodies are empty, so nothing further runs.
     */
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(1994192535);
        ReportUtil.addClassCallTime(2034126809);
    }

    @Override
    public void setCallback(Callback callback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            // The callback is never stored, so this instance never calls back into the search
            // page.
            surgeon.surgeon$dispatch("11", new Object[]{this, callback});
        }
    }

    @Override
    public void onEnterSearchPage(String query, boolean isFromHistory) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, query, isFromHistory});
        }
    }

    @Override
    public void onTextChanged(String text) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, text});
        }
    }

    @Override
    public boolean onStartSearch(String query, int source, boolean isFromHistory) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Boolean) surgeon.surgeon$dispatch("3", new Object[]{this, query, source, isFromHistory});
        }
        // Returning false means the search is never reported as handled here.
        return false;
    }

    @Override
    public String getBucket() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        // Callers get null here rather than an empty string, so they must check for null before
        // using the bucket.
        return null;
    }

    @Override
    public boolean onOpenUrl(String url, int bucket) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (Boolean) surgeon.surgeon$dispatch("4", new Object[]{this, url, bucket});
        }
        return false;
    }

    @Override
    public void onLeaveSearchPage() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this});
        }
    }

    @Override
    public String getSgsBucket() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (String) surgeon.surgeon$dispatch("6", new Object[]{this});
        }
        return null;
    }

    @Override
    public String getHid() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (String) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        // Returns an empty string, unlike the bucket getters, which return null.
        return "";
    }

    @Override
    public int getRequestCount() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (Integer) surgeon.surgeon$dispatch("9", new Object[]{this});
        }
        return 0;
    }

    @Override
    public boolean hasPreRender() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return (Boolean) surgeon.surgeon$dispatch("10", new Object[]{this});
        }
        // Reports no pre-render, which matches getPreRenderList returning null rather than an
        // empty list.
        return false;
    }

    @Override
    public List<String> getPreRenderList() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            return (List) surgeon.surgeon$dispatch("13", new Object[]{this});
        }
        return null;
    }

    @Override
    public void onPageFinish(String currentUrl) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, currentUrl});
        }
    }
}
