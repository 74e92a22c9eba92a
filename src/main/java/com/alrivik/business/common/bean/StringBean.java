/*
 * Wraps one optional string as a bean that is written to and read from field 1 of a Struct tagged
 * with this instance's messageType. The setter stores the text as a UTF-8 ByteString and the
 * getter turns it back into a String, with null meaning unset. createStruct builds the tagged
 * Struct, serializeTo fills field 1, and parseFrom finds the matching Struct and reads field 1
 * back. Each method first asks InstrumentAPI whether the static $surgeonFlag handler supports its
 * key and, if it does, returns the handler's dispatch result instead of running its own body.
 */
package com.alrivik.business.common.bean;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.base.data.core.Bean;
import com.uc.base.data.core.ByteString;
import com.uc.base.data.core.Quake;
import com.uc.base.data.core.Struct;

public class StringBean extends Bean {
    /**
     * Static, so one handler serves every instance and every method consults it before doing its
     * own work.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Computed per instance from generateType and then used for three things: tagging the Struct,
     * matching in createQuake, and finding the right Struct in parseFrom.
     */
    protected final int messageType = generateType(1, 419844993);
    /**
     * Null means unset, and serializeTo skips field 1 in that case.
     */
    private ByteString value;

    static {
        ReportUtil.addClassCallTime(1093548860);
    }

    public String getValue() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return (String) iSurgeon.surgeon$dispatch("2", new Object[]{this});
        }
        ByteString byteString = this.value;
        // An unset value comes back as null rather than an empty string, so callers must handle
        // null.
        return byteString == null ? null : byteString.toString();
    }

    public void setValue(String value) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, value});
            return;
        }
        ByteString byteString;
        // Passing null clears the field so that nothing is serialized; any other string, including
        // an empty one, is copied in as UTF-8 and is then written out.
        if (value == null) {
            byteString = null;
        } else {
            byteString = ByteString.copyFromUtf8(value);
        }
        this.value = byteString;
    }

    @Override
    protected Quake createQuake(int eleType) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            return (Quake) iSurgeon.surgeon$dispatch("6", new Object[]{this, eleType});
        }
        // A new StringBean is created only when getId of eleType is 1 and eleType also equals this
        // instance's messageType; any other element type yields null.
        if (getId(eleType) == 1 && eleType == this.messageType) {
            return new StringBean();
        }
        return null;
    }

    @Override
    protected Struct createStruct() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            return (Struct) iSurgeon.surgeon$dispatch("3", new Object[]{this});
        }
        String str;
        // The descriptor flag only decides whether the Struct carries the readable name or an
        // empty one; the type tag is the same either way.
        if (Quake.USE_DESCRIPTOR) {
            str = "StringBean";
        } else {
            str = "";
        }
        return new Struct(str, this.messageType);
    }

    @Override
    protected boolean parseFrom(Struct struct) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            return (Boolean) iSurgeon.surgeon$dispatch("5", new Object[]{this, struct});
        }
        // A null struct counts as success and leaves the current value untouched.
        if (struct == null) {
            return true;
        }
        // Walk up to the enclosing struct of this bean's type
        if (struct.getType() > this.messageType) {
            // Climbs only when the given type is above messageType. For example, with messageType
            // 5 and a struct of type 7 whose parents have types 6 and then 5, it stops at the
            // type-5 parent. Running out of parents returns false and leaves value unchanged, and
            // a type at or below messageType is read as it is.
            do {
                struct = struct.getParent();
                if (struct == null) {
                    return false;
                }
            } while (struct.getType() != this.messageType);
        }
        // Field 1 replaces whatever value was held before.
        this.value = struct.getByteString(1);
        return true;
    }

    @Override
    protected boolean serializeTo(Struct struct) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            return (Boolean) iSurgeon.surgeon$dispatch("4", new Object[]{this, struct});
        }
        String str;
        ByteString byteString = this.value;
        // An unset value writes nothing at all; when descriptors are on, field 1 is labelled
        // "string".
        if (byteString != null) {
            if (Quake.USE_DESCRIPTOR) {
                str = "string";
            } else {
                str = "";
            }
            struct.setByteString(1, str, byteString);
        }
        // The result is true whether or not anything was written.
        return true;
    }
}
