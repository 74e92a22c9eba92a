/*
 * Holds the state of one pre-rendered page: ready and cached flags, a url, an hid, committed and
 * pending-upload flags, and timestamps taken from System.currentTimeMillis(). The first group of
 * accessors, down to recordEnd, checks $surgeonFlag before touching a field and can forward the
 * whole call to surgeon$dispatch instead. The later fields and methods read and write their fields
 * directly. Nothing here enforces an order of calls, and each flag or timestamp changes only when
 * its own setter or mark method is called.
 */
package com.alrivik.feature.searchweb.window.sgi.monitor;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class PreRenderInfo {
    /**
     * Every method in the first group reads this first; if InstrumentAPI.support accepts it for
     * that method's numbered entry, the call and its arguments go to surgeon$dispatch, and the
     * field is neither read nor written.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Both values stay 0 until one of the record methods stores the current time in them.
     */
    long endTime = 0;
    long startTime = 0;
    private boolean ready = false;
    private boolean cached = false;
    /**
     * Starts as a non-null empty string, so getUrl returns non-null unless setUrl is passed null.
     */
    private String url = "";

    static {
        ReportUtil.addClassCallTime(1676643431);
    }

    public long getEndTime() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            return ((Long) iSurgeon.surgeon$dispatch("4", new Object[]{this})).longValue();
        }
        return this.startTime;
    }

    public String getUrl() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "9")) {
            return (String) iSurgeon.surgeon$dispatch("9", new Object[]{this});
        }
        return this.url;
    }

    public long getStartTime() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            return ((Long) iSurgeon.surgeon$dispatch("3", new Object[]{this})).longValue();
        }
        return this.endTime;
    }

    public boolean getCached() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "7")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("7", new Object[]{this})).booleanValue();
        }
        return this.cached;
    }

    public boolean getReady() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("5", new Object[]{this})).booleanValue();
        }
        return this.ready;
    }

    public void setCached(boolean cached) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "8")) {
            // The flag is boxed with Boolean.valueOf because the dispatch takes an Object array.
            iSurgeon.surgeon$dispatch("8", new Object[]{this, Boolean.valueOf(cached)});
            return;
        }
        this.cached = cached;
    }

    public void setReady(boolean ready) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            iSurgeon.surgeon$dispatch("6", new Object[]{this, Boolean.valueOf(ready)});
            return;
        }
        this.ready = ready;
    }

    public void setUrl(String url) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "10")) {
            iSurgeon.surgeon$dispatch("10", new Object[]{this, url});
            return;
        }
        this.url = url;
    }

    public void recordStart() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        this.endTime = System.currentTimeMillis();
    }

    public void recordEnd() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        this.startTime = System.currentTimeMillis();
    }

    /**
     * These fields skip the dispatch check, and both timestamps stay 0 until markStart or
     * markCommit is called.
     */
    private long startTs;
    private long commitTs;
    /**
     * Defaults to an empty string rather than null, as url does.
     */
    private String hid = "";
    /**
     * Both flags default to false and change only through their setters; markCommit does not set
     * committed.
     */
    private boolean committed;
    private boolean pendingUpload;

    /** The pre-render started now. */
    public void markStart() {
        this.startTs = System.currentTimeMillis();
    }

    /** The pre-rendered page was committed (shown) now. */
    public void markCommit() {
        this.commitTs = System.currentTimeMillis();
    }

    public long getStartTs() {
        return this.startTs;
    }

    public long getCommitTs() {
        return this.commitTs;
    }

    /** The search (its URL) the page was pre-rendered for. */
    public String getHid() {
        return this.hid;
    }

    public void setHid(String hid) {
        this.hid = hid;
    }

    public boolean isCommitted() {
        return this.committed;
    }

    public void setCommitted(boolean committed) {
        this.committed = committed;
    }

    /** A monitoring upload waits for the commit. */
    public boolean isPendingUpload() {
        return this.pendingUpload;
    }

    public void setPendingUpload(boolean pendingUpload) {
        this.pendingUpload = pendingUpload;
    }
}
