/*
 * Holds an ordered list of StringBean items that travel as the repeated field 1 of a Struct tagged
 * with this instance's messageType. parseFrom locates the matching Struct, clears the list and
 * rebuilds it, while serializeTo appends every item in list order. getItems hands out the list
 * object itself, so callers fill the bean by adding to it. Like StringBean, each method first
 * defers to the static $surgeonFlag handler when InstrumentAPI reports that its key is supported.
 */
package com.alrivik.business.common.bean;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.base.data.core.Bean;
import com.uc.base.data.core.Quake;
import com.uc.base.data.core.Struct;

import java.util.ArrayList;
import java.util.Iterator;

public class StringListBean extends Bean {
    private static transient ISurgeon $surgeonFlag;
    /**
     * This tag is used by createStruct, createQuake and the parent walk in parseFrom.
     */
    protected final int messageType = generateType(1, -1068586817);
    /**
     * The list is created once per instance and then cleared and refilled; it is never replaced.
     */
    private ArrayList<StringBean> items = new ArrayList<>();

    static {
        ReportUtil.addClassCallTime(796197812);
    }

    public ArrayList<StringBean> getItems() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (ArrayList) iSurgeon.surgeon$dispatch("1", new Object[]{this});
        }
        // The live list is returned rather than a copy, so anything a caller adds or removes is
        // what serializeTo writes.
        return this.items;
    }

    @Override
    protected Quake createQuake(int eleType) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            return (Quake) iSurgeon.surgeon$dispatch("5", new Object[]{this, eleType});
        }
        // Same rule as StringBean: the id must be 1 and eleType must equal this instance's
        // messageType, otherwise null.
        if (getId(eleType) == 1 && eleType == this.messageType) {
            return new StringListBean();
        }
        return null;
    }

    @Override
    protected Struct createStruct() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return (Struct) iSurgeon.surgeon$dispatch("2", new Object[]{this});
        }
        String str;
        // The flag only controls whether the Struct gets the readable name.
        if (Quake.USE_DESCRIPTOR) {
            str = "StringListBean";
        } else {
            str = "";
        }
        return new Struct(str, this.messageType);
    }

    @Override
    protected boolean parseFrom(Struct struct) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            return (Boolean) iSurgeon.surgeon$dispatch("4", new Object[]{this, struct});
        }
        // A null struct is success, and the existing items are kept.
        if (struct == null) {
            return true;
        }
        int currentType = struct.getType();
        int i = this.messageType;
        // Walk up to the enclosing struct of this bean's type
        if (currentType > i) {
            // Walks up parents until a Struct of this type is found; returns false, with the items
            // untouched, if the chain ends first.
            do {
                struct = struct.getParent();
                if (struct == null) {
                    return false;
                }
            } while (struct.getType() != i);
        }
        // Clearing first makes a parse replace the contents instead of adding to them. For
        // example, a list of 2 items parsed from a Struct whose field 1 has size 3 ends up with 3
        // items.
        this.items.clear();
        int itemCount = struct.size(1);
        for (int index = 0; index < itemCount; index++) {
            // Each element is read into a fresh StringBean, and the cast relies on getQuake
            // returning that same kind of object.
            this.items.add((StringBean) struct.getQuake(1, index, new StringBean()));
        }
        return true;
    }

    @Override
    protected boolean serializeTo(Struct struct) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            return (Boolean) iSurgeon.surgeon$dispatch("3", new Object[]{this, struct});
        }
        String str;
        ArrayList<StringBean> arrayList = this.items;
        if (arrayList != null) {
            // Items are appended one by one in list order, so an empty list writes nothing; with
            // descriptors on, each entry is labelled "strings".
            Iterator<StringBean> it = arrayList.iterator();
            while (it.hasNext()) {
                StringBean stringBean = it.next();
                if (Quake.USE_DESCRIPTOR) {
                    str = "strings";
                } else {
                    str = "";
                }
                struct.setRepeatedValue(1, str, stringBean);
            }
        }
        return true;
    }
}
