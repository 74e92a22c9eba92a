/*
 * Holds three optional strings, type, name and value, as fields 1, 2 and 3 of a protobuf-style
 * Message. Each setter stores a UTF-8 ByteString, or null to clear, and each getter converts it
 * back, returning null when unset. createStruct declares the three fields, parseFrom reads all
 * three, and serializeTo writes only those that are set. Each method defers to the static
 * $surgeonFlag handler when InstrumentAPI reports that its key is supported.
 */
package com.alrivik.business.pb;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.base.data.core.ByteString;
import com.uc.base.data.core.Quake;
import com.uc.base.data.core.Struct;
import com.uc.base.data.core.protobuf.Message;

public class UsUcParamItem extends Message {
    private static transient ISurgeon $surgeonFlag;
    /**
     * This is field 2 on the wire; type is field 1 and value is field 3, so the field order
     * differs from the order of declaration here.
     */
    private ByteString name;
    private ByteString type;
    private ByteString value;

    static {
        ReportUtil.addClassCallTime(1095180018);
    }

    public String getName() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            return (String) iSurgeon.surgeon$dispatch("4", new Object[]{this});
        }
        ByteString byteString = this.name;
        // An unset name returns null.
        return byteString == null ? null : byteString.toString();
    }

    public String getType() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return (String) iSurgeon.surgeon$dispatch("2", new Object[]{this});
        }
        ByteString byteString = this.type;
        // An unset type returns null.
        return byteString == null ? null : byteString.toString();
    }

    public void setName(String name2) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{this, name2});
            return;
        }
        ByteString byteString;
        // Null clears the name so that serializeTo skips field 2; any other string is copied in as
        // UTF-8.
        if (name2 == null) {
            byteString = null;
        } else {
            byteString = ByteString.copyFromUtf8(name2);
        }
        this.name = byteString;
    }

    @Override
    protected Quake createQuake(int eleType) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "10")) {
            return (Quake) iSurgeon.surgeon$dispatch("10", new Object[]{this, eleType});
        }
        // Whenever the handler does not take over, a fresh item is returned regardless of eleType.
        return new UsUcParamItem();
    }

    @Override
    protected Struct createStruct() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "7")) {
            return (Struct) iSurgeon.surgeon$dispatch("7", new Object[]{this});
        }
        boolean useDescriptor = Quake.USE_DESCRIPTOR;
        Struct struct = new Struct(useDescriptor ? "UsUcParamItem" : "", 50);
        // Field 1 (type) is declared with kind code 1, while fields 2 and 3 use 2; all three share
        // the code 12.
        struct.addField(1, useDescriptor ? "type" : "", 1, 12);
        struct.addField(2, useDescriptor ? "name" : "", 2, 12);
        struct.addField(3, useDescriptor ? "value" : "", 2, 12);
        return struct;
    }

    public void setType(String type2) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, type2});
            return;
        }
        ByteString byteString;
        // Null clears the type so that field 1 is omitted on write.
        if (type2 == null) {
            byteString = null;
        } else {
            byteString = ByteString.copyFromUtf8(type2);
        }
        this.type = byteString;
    }

    public String getValue() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            return (String) iSurgeon.surgeon$dispatch("6", new Object[]{this});
        }
        ByteString byteString = this.value;
        // An unset value returns null.
        return byteString == null ? null : byteString.toString();
    }

    @Override
    protected boolean parseFrom(Struct struct) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "9")) {
            return (Boolean) iSurgeon.surgeon$dispatch("9", new Object[]{this, struct});
        }
        // All three fields are overwritten in a single pass. There is no null check, so struct
        // must be non-null.
        this.type = struct.getByteString(1);
        this.name = struct.getByteString(2);
        this.value = struct.getByteString(3);
        return true;
    }

    @Override
    protected boolean serializeTo(Struct struct) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "8")) {
            return (Boolean) iSurgeon.surgeon$dispatch("8", new Object[]{this, struct});
        }
        // Each field is written only when it is set. For example, after setType("a") and
        // setValue("b") with no name, fields 1 and 3 are written and field 2 is absent.
        ByteString byteString = this.type;
        if (byteString != null) {
            struct.setByteString(1, byteString);
        }
        ByteString byteString2 = this.name;
        if (byteString2 != null) {
            struct.setByteString(2, byteString2);
        }
        ByteString byteString3 = this.value;
        if (byteString3 != null) {
            struct.setByteString(3, byteString3);
        }
        // The result is true whether or not any field was written.
        return true;
    }

    public void setValue(String value2) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            iSurgeon.surgeon$dispatch("5", new Object[]{this, value2});
            return;
        }
        ByteString byteString;
        // Null clears the value so that field 3 is not serialized; any other string is stored as
        // UTF-8.
        if (value2 == null) {
            byteString = null;
        } else {
            byteString = ByteString.copyFromUtf8(value2);
        }
        this.value = byteString;
    }
}
