/*
 * Mutable bean for one recently visited website, exposed through AbsRecentItem as a WEBSITE entry
 * whose title and URL are the plain title and url fields. Callers set the fields one by one
 * through setters. The class computes nothing itself, so weight and visitTime hold whatever
 * callers store, and 0 by default. Each method first checks the ISurgeon in $surgeonFlag for its
 * own id string, and every method uses a different id.
 */
package com.alrivik.feature.recent.model;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.feature.recent.RecentType;

public class RecentWebsiteItem implements AbsRecentItem {

    private static transient ISurgeon $surgeonFlag;
    /**
     * Kept separate from url; nothing here derives one from the other.
     */
    private String domain;
    private String title;
    private long visitTime;
    private String url;
    /**
     * A score stored by callers; this class neither computes nor compares it, and it starts at
     * 0.0.
     */
    private double weight;

    static {
        ReportUtil.addClassCallTime(315480257);
        ReportUtil.addClassCallTime(1769624293);
    }

    public String getDomain() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return domain;
    }

    public long getVisitTime() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            // The dispatched result is cast to Long and unboxed to the primitive return type.
            return (Long) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return visitTime;
    }

    public String getUrl() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return url;
    }

    public String getTitle() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return title;
    }

    public double getWeight() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            // Cast to Double and unboxed, as in getVisitTime.
            return (Double) surgeon.surgeon$dispatch("9", new Object[]{this});
        }
        return weight;
    }

    public void setDomain(String domain) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, domain});
            return;
        }
        this.domain = domain;
    }

    public void setVisitTime(long visitTime) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            // The long argument is boxed into the Object array passed to dispatch.
            surgeon.surgeon$dispatch("8", new Object[]{this, visitTime});
            return;
        }
        this.visitTime = visitTime;
    }

    public void setUrl(String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, url});
            return;
        }
        this.url = url;
    }

    public void setTitle(String title) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, title});
            return;
        }
        this.title = title;
    }

    /**
     * Accepts any double, including negative values or NaN, without a check.
     */
    public void setWeight(double weight) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, weight});
            // The double is boxed the same way before dispatch.
            return;
        }
        this.weight = weight;
    }

    @Override
    public String getItemTitle() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (String) surgeon.surgeon$dispatch("11", new Object[]{this});
        }
        // Same value as getTitle, so changes made through setTitle show up here too.
        return title;
    }

    @Override
    public String getItemUrl() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            return (String) surgeon.surgeon$dispatch("12", new Object[]{this});
        }
        // Same value as getUrl.
        return url;
    }

    @Override
    public RecentType getRecentType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            return (RecentType) surgeon.surgeon$dispatch("13", new Object[]{this});
        }
        // Fixed for every instance, whatever the URL or domain.
        return RecentType.WEBSITE;
    }
}
