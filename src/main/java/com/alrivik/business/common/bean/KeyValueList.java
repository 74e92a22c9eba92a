/*
 * Carries a list of KeyValueItem beans through the Bean serialization framework: parseFrom
 * rebuilds the list from the struct's repeated field 1, and serializeTo writes every item into it
 * in list order.
 */
package com.alrivik.business.common.bean;

import com.uc.base.data.core.Bean;
import com.uc.base.data.core.Quake;
import com.uc.base.data.core.Struct;

import java.util.ArrayList;

/**
 * A list of KeyValueItem entries kept in repeated field 1.
 */
public class KeyValueList extends Bean {
    /**
     * This bean's generated type id, checked in createQuake and parseFrom.
     */
    protected final int messageType = generateType(1, -1201754431);
    private final ArrayList<KeyValueItem> items = new ArrayList<>();

    /** The live list: callers' changes show in the next serializeTo. */
    public ArrayList<KeyValueItem> getItems() {
        return items;
    }

    @Override
    protected Quake createQuake(int eleType) {
        if (getId(eleType) == 1 && eleType == this.messageType) {
            return new KeyValueList();
        }
        return null;
    }

    @Override
    protected Struct createStruct() {
        return new Struct(Quake.USE_DESCRIPTOR ? "KeyValueList" : "", this.messageType);
    }

    @Override
    protected boolean parseFrom(Struct struct) {
        if (struct == null) {
            return true;
        }
        // As in KeyValueItem, parents are climbed to the struct of this type; none found fails the
        // parse.
        if (struct.getType() > this.messageType) {
            do {
                struct = struct.getParent();
                if (struct == null) {
                    return false;
                }
            } while (struct.getType() != this.messageType);
        }
        // Clearing first makes a parse replace the list; parsing twice would otherwise duplicate
        // every entry.
        items.clear();
        int count = struct.size(1);
        for (int i = 0; i < count; i++) {
            // Each element is read into a fresh KeyValueItem, so items never share state.
            items.add((KeyValueItem) struct.getQuake(1, i, new KeyValueItem()));
        }
        return true;
    }

    @Override
    protected boolean serializeTo(Struct struct) {
        // An empty list writes nothing to field 1.
        for (KeyValueItem item : items) {
            struct.setRepeatedValue(1, Quake.USE_DESCRIPTOR ? "items" : "", item);
        }
        return true;
    }
}
