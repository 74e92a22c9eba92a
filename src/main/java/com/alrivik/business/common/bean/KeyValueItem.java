/*
 * Carries one key and value through the Bean serialization framework: the setters store strings as
 * UTF-8 byte strings, serializeTo writes the set fields into the Struct that createStruct makes,
 * and parseFrom reads both fields back from the Struct of this bean's type.
 */
package com.alrivik.business.common.bean;

import com.uc.base.data.core.Bean;
import com.uc.base.data.core.ByteString;
import com.uc.base.data.core.Quake;
import com.uc.base.data.core.Struct;

/**
 * A key and its value, as UTF-8 bytes in fields 1 and 2. A null key or value leaves its field out.
 */
public class KeyValueItem extends Bean {
    /**
     * This bean's generated type id; createQuake, createStruct and parseFrom all compare struct
     * types against it.
     */
    protected final int messageType = generateType(1, 1324031957);
    private ByteString key;
    private ByteString value;

    public String getKey() {
        return key == null ? null : key.toString();
    }

    public void setKey(String key) {
        this.key = key == null ? null : ByteString.copyFromUtf8(key);
    }

    public String getValue() {
        return value == null ? null : value.toString();
    }

    public void setValue(String value) {
        this.value = value == null ? null : ByteString.copyFromUtf8(value);
    }

    @Override
    protected Quake createQuake(int eleType) {
        // Only an element of this exact type with id 1 gets a new item; every other type yields
        // null.
        if (getId(eleType) == 1 && eleType == this.messageType) {
            return new KeyValueItem();
        }
        return null;
    }

    @Override
    protected Struct createStruct() {
        return new Struct(Quake.USE_DESCRIPTOR ? "KeyValueItem" : "", this.messageType);
    }

    @Override
    protected boolean parseFrom(Struct struct) {
        // A null struct counts as a successful parse and leaves key and value unchanged.
        if (struct == null) {
            return true;
        }
        // A struct of a higher type is not this bean's own: the loop climbs parents until one has
        // this type, and fails if none does.
        if (struct.getType() > this.messageType) {
            do {
                struct = struct.getParent();
                if (struct == null) {
                    return false;
                }
            } while (struct.getType() != this.messageType);
        }
        // Both fields are overwritten with what the struct holds, so earlier values are not kept.
        this.key = struct.getByteString(1);
        this.value = struct.getByteString(2);
        return true;
    }

    @Override
    protected boolean serializeTo(Struct struct) {
        if (key != null) {
            struct.setByteString(1, Quake.USE_DESCRIPTOR ? "key" : "", key);
        }
        if (value != null) {
            struct.setByteString(2, Quake.USE_DESCRIPTOR ? "value" : "", value);
        }
        return true;
    }
}
