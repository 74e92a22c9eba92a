/*
 * One display cell that groups sniffed items of a single type under a title. A section's identity
 * is its title plus its type only, so its item list and expanded flag do not affect equality or
 * hashing. addItems merges items into the list without duplicates, and getItem reads by index with
 * a bounds check.
 */
package com.alrivik.feature.clouddrive.sniffer;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * section 指一组 item，同类型的一起展示在一个格子中
 */
public class SnifferSection {

    private static transient ISurgeon $surgeonFlag;

    public String title;
    public SnifferItem.Type type = SnifferItem.Type.UNKNOWN;
    public int order;
    /**
     * 当前格子的文件列表
     */
    public final List<SnifferItem> items = new CopyOnWriteArrayList<>();

    /**
     * 当前格子列表是否是展开状态
     */
    public boolean expanded = false;

    static {
        ReportUtil.addClassCallTime(576443004);
    }

    public void addItems(List<SnifferItem> list) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, list});
            return;
        }
        // 去重并保持原有顺序
        LinkedHashSet<SnifferItem> linkedHashSet = new LinkedHashSet<>(this.items);
        // Duplicates are judged by SnifferItem's equals and hashCode, and an item already present
        // keeps its first position: items [A, B] merged with [B, C] give [A, B, C]. A null list
        // throws here, before the clear, so items stays unchanged.
        linkedHashSet.addAll(list);
        this.items.clear();
        this.items.addAll(linkedHashSet);
    }

    public SnifferItem getItem(int itemIndex) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (SnifferItem) surgeon.surgeon$dispatch("2", new Object[]{this, Integer.valueOf(itemIndex)});
        }
        // Negative and too-large indexes give null instead of throwing.
        if (itemIndex < 0 || itemIndex >= items.size()) {
            return null;
        }
        return items.get(itemIndex);
    }

    @Override
    public boolean equals(Object o) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return ((Boolean) surgeon.surgeon$dispatch("3", new Object[]{this, o})).booleanValue();
        }
        if (this == o) return true;
        if (!(o instanceof SnifferSection)) return false;
        SnifferSection that = (SnifferSection) o;
        // TextUtils.equals counts two null titles as equal.
        return TextUtils.equals(title, that.title) && type == that.type;
    }

    @Override
    public int hashCode() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return ((Integer) surgeon.surgeon$dispatch("4", new Object[]{this})).intValue();
        }
        // Hashes the same title and type that equals compares, so equal sections hash alike. A
        // null title is hashed as the text "null".
        return (title + "_" + type).hashCode();
    }

    @Override
    public String toString() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return "SnifferSection{" +
                "title='" + title + '\'' +
                "type='" + type + '\'' +
                '}';
    }
}
