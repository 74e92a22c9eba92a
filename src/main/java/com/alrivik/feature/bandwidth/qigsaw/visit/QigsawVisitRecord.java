/*
 * Plain value holder for one visit row: an id, the page URL, the bundle name and the visit time,
 * matching the four columns named in QigsawVisitRecordDef. QigsawVisitRecordDao fills instances
 * from query cursors and reads them back when writing rows. Each getter and setter first checks
 * InstrumentAPI with its own key and, if that key is supported, routes the call through
 * surgeon$dispatch instead of touching the field.
 */
package com.alrivik.feature.bandwidth.qigsaw.visit;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class QigsawVisitRecord {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Stays 0 until set from a query result; upsert never writes it and matches rows by bundle
     * name instead.
     */
    private int id;
    /**
     * The strings start empty and visitTime starts at 0, so an unset record reads as empty values;
     * the setters do not reject null, so these can still become null.
     */
    private String pageUrl = "";
    private String bundleName = "";
    private long visitTime = 0;

    static {
        ReportUtil.addClassCallTime(1384287544);
    }

    public int getId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Integer) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return id;
    }

    public void setId(int id) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, id});
            return;
        }
        this.id = id;
    }

    public String getPageUrl() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return pageUrl;
    }

    public void setPageUrl(String pageUrl) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, pageUrl});
            return;
        }
        this.pageUrl = pageUrl;
    }

    public String getBundleName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return bundleName;
    }

    public void setBundleName(String bundleName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, bundleName});
            return;
        }
        this.bundleName = bundleName;
    }

    public long getVisitTime() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (Long) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return visitTime;
    }

    /**
     * The DAO's expiry cleanup compares this against System.currentTimeMillis minus a span in
     * milliseconds, so it must be set in that unit for cleanup to work.
     */
    public void setVisitTime(long visitTime) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, visitTime});
            return;
        }
        this.visitTime = visitTime;
    }
}
