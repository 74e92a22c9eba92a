/*
 * Holds timing and page details for one web window: seven boxed fields for begin, end, cost,
 * render and load times, page URL and title, plus five plain fields for window opening and web
 * view setup. Each accessor of the boxed fields first asks InstrumentAPI whether the shared static
 * ISurgeon supports its string key. If it does, the call goes to surgeon$dispatch with this object
 * and any argument, and the field is not touched. The later accessors only read or write their
 * field, and nothing derives one value from another.
 */
package com.alrivik.feature.searchweb.window.sgi.stat;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class MonitorExt {
    /**
     * Static and shared by every instance; each accessor reads it once into a local, so the
     * support check and the dispatch use the same reference.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Boxed, so each of these stays null until its setter runs; a caller that unboxes a getter
     * result before then gets a NullPointerException.
     */
    private Long beginTime;
    private Long endTime;
    private Long costTime;
    private String pageUrl;
    private Long renderTime;
    private Long loadTime;
    private String pageTitle;

    static {
        // Runs once when the class initializes, passing a fixed integer to
        // ReportUtil.addClassCallTime.
        ReportUtil.addClassCallTime(1921267571);
    }

    public Long getEndTime() {
        ISurgeon surgeon = $surgeonFlag;
        // Keys pair up by field: an odd string for the getter and the next even string for the
        // matching setter, e.g. "3" here and "4" in setEndTime.
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Long) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return this.endTime;
    }

    public Long getBeginTime() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Long) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.beginTime;
    }

    /**
     * Returns only what setCostTime stored; it is not computed from getEndTime minus getBeginTime.
     */
    public Long getCostTime() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Long) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return this.costTime;
    }

    public String getPageTitle() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            return (String) surgeon.surgeon$dispatch("13", new Object[]{this});
        }
        return this.pageTitle;
    }

    public String getPageUrl() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (String) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return this.pageUrl;
    }

    public Long getLoadTime() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (Long) surgeon.surgeon$dispatch("11", new Object[]{this});
        }
        return this.loadTime;
    }

    public Long getRenderTime() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (Long) surgeon.surgeon$dispatch("9", new Object[]{this});
        }
        return this.renderTime;
    }

    /**
     * Takes a primitive long and autoboxes it, so endTime cannot be set back to null through here;
     * the same holds for setBeginTime and setCostTime.
     */
    public void setEndTime(long endTime) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, endTime});
            // Returning here means this method does not assign the field when the key is
            // supported.
            return;
        }
        this.endTime = endTime;
    }

    public void setBeginTime(long beginTime) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, beginTime});
            return;
        }
        this.beginTime = beginTime;
    }

    public void setCostTime(long costTime) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, costTime});
            return;
        }
        this.costTime = costTime;
    }

    public void setPageTitle(String pageTitle) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this, pageTitle});
            return;
        }
        this.pageTitle = pageTitle;
    }

    public void setPageUrl(String pageUrl) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, pageUrl});
            return;
        }
        this.pageUrl = pageUrl;
    }

    /**
     * Unlike the time setters above, this takes a Long, so passing null clears the stored value.
     */
    public void setLoadTime(Long loadTime) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, loadTime});
            return;
        }
        this.loadTime = loadTime;
    }

    public void setRenderTime(Long renderTime) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, renderTime});
            return;
        }
        this.renderTime = renderTime;
    }

    /**
     * Primitive and string fields with no dispatch check: the times start at 0 and the strings at
     * null.
     */
    private long openWindowTime;
    private String openState;
    private String webViewInitExtra;
    private long webViewInitStartTime;
    private long webViewInitFinishTime;

    /** When the window opened (0 until set). */
    public long getOpenWindowTime() {
        return this.openWindowTime;
    }

    public void setOpenWindowTime(long openWindowTime) {
        this.openWindowTime = openWindowTime;
    }

    /** How the window opened: "pre_render" or "online" (null until set). */
    public String getOpenState() {
        return this.openState;
    }

    public void setOpenState(String openState) {
        this.openState = openState;
    }

    /** The entry its web view was set up from. */
    public String getWebViewInitExtra() {
        return this.webViewInitExtra;
    }

    public void setWebViewInitExtra(String webViewInitExtra) {
        this.webViewInitExtra = webViewInitExtra;
    }

    /**
     * Paired with getWebViewInitFinishTime; e.g. a start of 1500 and a finish of 1620 give 120,
     * but while either is still 0 the difference is not a duration.
     */
    public long getWebViewInitStartTime() {
        return this.webViewInitStartTime;
    }

    public void setWebViewInitStartTime(long time) {
        this.webViewInitStartTime = time;
    }

    public long getWebViewInitFinishTime() {
        return this.webViewInitFinishTime;
    }

    public void setWebViewInitFinishTime(long time) {
        this.webViewInitFinishTime = time;
    }
}
