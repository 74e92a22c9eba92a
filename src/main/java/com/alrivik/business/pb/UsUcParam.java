/*
 * Carries a repeated field 1 of UsUcParamItem entries as a protobuf-style Message. createStruct
 * declares the layout once, naming the field and passing an item instance, so serializeTo can
 * append entries without giving names. parseFrom clears the list and refills it from field 1, and
 * getItems exposes the same live list. Each method defers to the static $surgeonFlag handler when
 * InstrumentAPI reports that its key is supported.
 */
package com.alrivik.business.pb;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.base.data.core.Quake;
import com.uc.base.data.core.Struct;
import com.uc.base.data.core.protobuf.Message;

import java.util.ArrayList;
import java.util.Iterator;

public class UsUcParam extends Message {
    private static transient ISurgeon $surgeonFlag;
    /**
     * This one list object is reused across parses and is what serializeTo iterates.
     */
    private ArrayList<UsUcParamItem> items = new ArrayList<>();

    static {
        ReportUtil.addClassCallTime(1477378568);
    }

    @Override
    protected Quake createQuake(int eleType) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            return (Quake) iSurgeon.surgeon$dispatch("5", new Object[]{this, eleType});
        }
        // Whenever the handler does not take over, a new UsUcParam is returned regardless of
        // eleType.
        return new UsUcParam();
    }

    @Override
    protected Struct createStruct() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return (Struct) iSurgeon.surgeon$dispatch("2", new Object[]{this});
        }
        boolean useDescriptor = Quake.USE_DESCRIPTOR;
        // The type passed here is the fixed constant 50, the same one UsUcParamItem uses, rather
        // than a generated messageType.
        Struct struct = new Struct(useDescriptor ? "UsUcParam" : "", 50);
        // Field 1 is declared with kind code 3 and a fresh UsUcParamItem instance.
        struct.addField(1, useDescriptor ? "items" : "", 3, new UsUcParamItem());
        return struct;
    }

    public ArrayList<UsUcParamItem> getItems() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (ArrayList) iSurgeon.surgeon$dispatch("1", new Object[]{this});
        }
        // Returns the live list, so callers' changes are what gets serialized.
        return this.items;
    }

    @Override
    protected boolean parseFrom(Struct struct) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            return (Boolean) iSurgeon.surgeon$dispatch("4", new Object[]{this, struct});
        }
        // There is no null check, so struct must be non-null; a null struct makes struct.size
        // throw a NullPointerException.
        this.items.clear();
        int itemCount = struct.size(1);
        for (int i = 0; i < itemCount; i++) {
            // Each entry is parsed into a fresh UsUcParamItem.
            this.items.add((UsUcParamItem) struct.getQuake(1, i, new UsUcParamItem()));
        }
        return true;
    }

    @Override
    protected boolean serializeTo(Struct struct) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            return (Boolean) iSurgeon.surgeon$dispatch("3", new Object[]{this, struct});
        }
        ArrayList<UsUcParamItem> arrayList = this.items;
        if (arrayList != null) {
            Iterator<UsUcParamItem> it = arrayList.iterator();
            while (it.hasNext()) {
                // Unlike StringListBean, no field name is passed here; the name is declared once
                // in createStruct.
                struct.setRepeatedValue(1, it.next());
            }
        }
        return true;
    }
}
