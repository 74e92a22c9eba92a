/*
 * Mutable holder for one host's visit totals: how many days it was visited on and how many visits
 * it had in all. Each getter, setter and toString first checks the $surgeonFlag hook with its own
 * key (getters use odd keys, setters even ones, toString "7") and, if supported, returns the
 * dispatch result instead of touching the fields.
 */
package com.alrivik.feature.recent.website.db;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class WebsiteVisitSummary {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Stays null until setHost is called; the two counts start at 0.
     */
    private String host;
    private int totalVisitDays;
    /**
     * Nothing here checks that this is at least totalVisitDays or that either value is
     * non-negative.
     */
    private int totalVisitCount;

    static {
        ReportUtil.addClassCallTime(795693113);
    }

    public String getHost() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return host;
    }

    public int getTotalVisitCount() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            // The dispatch result is cast to Integer and unboxed, so a null result would throw
            // NullPointerException.
            return (Integer) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return totalVisitCount;
    }

    public int getTotalVisitDays() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Integer) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return totalVisitDays;
    }

    public void setHost(String host) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, host});
            return;
        }
        this.host = host;
    }

    public void setTotalVisitCount(int totalVisitCount) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, totalVisitCount});
            return;
        }
        // Plain assignment with no validation.
        this.totalVisitCount = totalVisitCount;
    }

    public void setTotalVisitDays(int totalVisitDays) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, totalVisitDays});
            return;
        }
        this.totalVisitDays = totalVisitDays;
    }

    @Override
    public String toString() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (String) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        // With host "a.com", 2 days and 5 visits this gives WebsiteVisitSummary{host='a.com',
        // totalVisitDays=2, totalVisitCount=5}; a null host prints as host='null'.
        return "WebsiteVisitSummary{" +
                "host='" + host + '\'' +
                ", totalVisitDays=" + totalVisitDays +
                ", totalVisitCount=" + totalVisitCount +
                '}';
    }
}
