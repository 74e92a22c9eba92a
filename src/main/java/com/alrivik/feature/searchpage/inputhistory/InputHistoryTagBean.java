/*
 * Holds the display state of one search-history tag: the history item it shows, a count, pinned
 * and checked flags, and a word type. Most getters and setters first ask InstrumentAPI whether the
 * $surgeonFlag hook supports their string id. If it does, they return or forward through
 * surgeon$dispatch, passing the receiver and any argument, and skip the field access. hasUpdate
 * reads the item's novel info and visit time without that check. Fields start as a null item,
 * count 0, false flags and a null type until their setters run.
 */
package com.alrivik.feature.searchpage.inputhistory;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.feature.searchpage.model.inputhistory.InputHistoryItem;

public class InputHistoryTagBean {
    // Hot-patch hook; when set, each method call is dispatched to it instead.
    private static transient ISurgeon $surgeonFlag;
    private InputHistoryItem item = null;
    private int count = 0;
    private boolean pinned = false;
    private boolean checked = false;
    private WordType type;

    static {
        // Registers the class with ReportUtil once, when the class is initialised.
        ReportUtil.addClassCallTime(1041053717);
    }

    public int getCount() {
        ISurgeon surgeon = $surgeonFlag;
        // The hook's result is cast to Integer and unboxed to int, so a null result would throw
        // NullPointerException here.
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Integer) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return count;
    }

    public InputHistoryItem getItem() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (InputHistoryItem) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return item;
    }

    public WordType getType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (WordType) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return type;
    }

    public boolean isHotOrNovel(){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Boolean) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        // A fresh bean has a null type and reports false, as NORMAL does; only HOT or NOVEL give
        // true.
        return type == WordType.NOVEL || type == WordType.HOT;
    }

    public boolean isChecked() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return (Boolean) surgeon.surgeon$dispatch("10", new Object[]{this});
        }
        return checked;
    }

    public boolean isPinned() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (Boolean) surgeon.surgeon$dispatch("8", new Object[]{this});
        }
        return pinned;
    }

    public void setCount(int count) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            // The hook receives the bean and the boxed count; when it takes the call, the field is
            // left unchanged.
            surgeon.surgeon$dispatch("4", new Object[]{this, count});
            return;
        }
        this.count = count;
    }

    public void setChecked(boolean checked) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this, checked});
            return;
        }
        this.checked = checked;
    }

    public void setPinned(boolean pinned) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, pinned});
            return;
        }
        this.pinned = pinned;
    }

    public void setItem(InputHistoryItem item) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, item});
            return;
        }
        this.item = item;
    }

    public void setType(WordType type) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, type});
            return;
        }
        this.type = type;
    }

    enum WordType{
        NORMAL,
        HOT,
        NOVEL
    }

    @Override
    public String toString() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            return (String) surgeon.surgeon$dispatch("12", new Object[]{this});
        }
        // Only the item appears, under the label mItem; count, flags and type are left out, and a
        // null item prints as null.
        return "InputHistoryTagBean{" +
                "mItem=" + item +
                '}';
    }

    /** A novel's tag: the novel was updated after the word's last visit. */
    public boolean hasUpdate() {
        // A null item or null novel info short-circuits to false before either is dereferenced.
        // With update time 200 and visit time 150 it returns true, and equal times give false.
        // There is no hook check, so a hook cannot replace this method.
        return item != null && item.getNovelInfo() != null
                && item.getNovelInfo().getUpdateTime() > item.getVisitTime();
    }
}
