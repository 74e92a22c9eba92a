/*
 * Mutable holder for one section of recent items: a display title, a RecentType, a section key and
 * the list of wrapped items. Nothing here checks that the items' own types match the section type.
 * The getters and setters only read and write the fields, after the usual ISurgeon check on each
 * method's id.
 */
package com.alrivik.feature.recent.model;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.feature.recent.RecentType;

import java.util.List;

public class RecentSectionItem {

    private static transient ISurgeon $surgeonFlag;

    private String title;

    private RecentType type;

    private String sectionKey;

    private List<RecentDataItemWrapper> items;

    static {
        ReportUtil.addClassCallTime(1755887084);
    }

    /**
     * Leaves every field null; callers fill them through the setters.
     */
    public RecentSectionItem() {
        // empty
    }

    /**
     * Sets only the key and the list; title and type stay null until setTitle and setType are
     * called.
     */
    public RecentSectionItem(String sectionKey, List<RecentDataItemWrapper> list) {
        this.sectionKey = sectionKey;
        // The list is kept by reference, so later changes by the caller show through getItems.
        this.items = list;
    }

    public String getTitle() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return title;
    }

    public RecentType getType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (RecentType) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        // Null unless setType has been called, since neither constructor sets it.
        return type;
    }

    public String getSectionKey() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return sectionKey;
    }

    @SuppressWarnings("unchecked")
    public List<RecentDataItemWrapper> getItems() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (List<RecentDataItemWrapper>) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        // May be null when the object was built with the empty constructor and setItems was never
        // called.
        return items;
    }

    public void setType(RecentType type) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, type});
            return;
        }
        this.type = type;
    }

    public void setTitle(String title) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, title});
            return;
        }
        this.title = title;
    }

    public void setSectionKey(String sectionKey) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, sectionKey});
            return;
        }
        this.sectionKey = sectionKey;
    }

    public void setItems(List<RecentDataItemWrapper> items) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, items});
            return;
        }
        // Replaces the reference; the old list is not touched.
        this.items = items;
    }

}
