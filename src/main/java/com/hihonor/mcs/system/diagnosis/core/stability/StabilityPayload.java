/*
 * Carries stability results grouped by fault type, with one list per metric class, on top of what
 * BasePayload supplies. Each list starts empty, so a getter returns a non-null list unless a
 * setter was given null. Getters hand out the stored list itself, so callers adding to it change
 * the payload, and setters store the passed ArrayList without copying it.
 */
package com.hihonor.mcs.system.diagnosis.core.stability;

import com.hihonor.mcs.system.diagnosis.core.BasePayload;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class StabilityPayload extends BasePayload {
    private static final long serialVersionUID = -5268286100727532531L;

    private List<TombstoneMetric> tombstoneMetrics = new ArrayList<>();
    private List<CrashMetirc> crashMetircs = new ArrayList<>();
    private List<ANRMetric> anrMetrics = new ArrayList<>();
    private List<ThreadleakMetric> threadleakMetrics = new ArrayList<>();
    private List<MemoryleakMetric> memoryleakMetrics = new ArrayList<>();
    private List<FdleakMetric> fdleakMetrics = new ArrayList<>();
    private List<KilledMetric> killedMetrics = new ArrayList<>();

    static {
        ReportUtil.addClassCallTime(1150464049);
    }

    /**
     * Returns the live list; a caller holding an earlier result does not see a later
     * setANRMetrics, because the setter replaces the field instead of changing the old list.
     */
    public List<ANRMetric> getAnrMetrics() {
        return this.anrMetrics;
    }

    public List<CrashMetirc> getCrashMetircs() {
        return this.crashMetircs;
    }

    public List<FdleakMetric> getFdleakMetrics() {
        return this.fdleakMetrics;
    }

    public List<KilledMetric> getKilledMetrics() {
        return this.killedMetrics;
    }

    public List<MemoryleakMetric> getMemoryleakMetrics() {
        return this.memoryleakMetrics;
    }

    public List<ThreadleakMetric> getThreadleakMetrics() {
        return this.threadleakMetrics;
    }

    public List<TombstoneMetric> getTombstoneMetrics() {
        return this.tombstoneMetrics;
    }

    /**
     * Replaces the field outright; passing null makes getAnrMetrics return null afterwards, since
     * nothing checks the argument.
     */
    public void setANRMetrics(ArrayList<ANRMetric> anrMetrics) {
        this.anrMetrics = anrMetrics;
    }

    public void setCrashMetircs(ArrayList<CrashMetirc> crashMetircs) {
        this.crashMetircs = crashMetircs;
    }

    public void setFdleakMetrics(ArrayList<FdleakMetric> fdleakMetrics) {
        this.fdleakMetrics = fdleakMetrics;
    }

    public void setKilledMetrics(ArrayList<KilledMetric> killedMetrics) {
        this.killedMetrics = killedMetrics;
    }

    public void setMemoryleakMetrics(ArrayList<MemoryleakMetric> memoryleakMetrics) {
        this.memoryleakMetrics = memoryleakMetrics;
    }

    public void setThreadleakMetrics(ArrayList<ThreadleakMetric> threadleakMetrics) {
        this.threadleakMetrics = threadleakMetrics;
    }

    public void setTombstoneMetrics(ArrayList<TombstoneMetric> tombstoneMetrics) {
        this.tombstoneMetrics = tombstoneMetrics;
    }
}
