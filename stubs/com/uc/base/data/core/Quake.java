package com.uc.base.data.core;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Stand-in for the UC data SDK's serialisable object: a Quake writes its fields into a Struct
 * (serializeTo) and reads them back from one (parseFrom); toByteArray and parseFrom(byte[]) carry
 * the Struct as bytes (the version byte, then the Struct's fields).
 */
public abstract class Quake {
    /** Whether Structs carry the field names (descriptors); only ids are needed to read them back. */
    public static boolean USE_DESCRIPTOR = false;

    protected abstract Quake createQuake(int type);

    protected abstract Struct createStruct();

    protected abstract boolean parseFrom(Struct struct);

    protected abstract boolean serializeTo(Struct struct);

    public byte version() {
        return 1;
    }

    /** The object's Struct, filled by serializeTo. */
    Struct toStruct() {
        Struct struct = createStruct();
        serializeTo(struct);
        return struct;
    }

    public byte[] toByteArray() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (DataOutputStream out = new DataOutputStream(bytes)) {
            out.writeByte(version());
            toStruct().write(out);
        } catch (IOException e) {
            return null;
        }
        return bytes.toByteArray();
    }

    /** Reads what toByteArray wrote; false when the bytes are not such a record. */
    public boolean parseFrom(byte[] data) {
        if (data == null) {
            return false;
        }
        try (DataInputStream in = new DataInputStream(new ByteArrayInputStream(data))) {
            in.readByte();
            return parseFrom(Struct.read(in, null));
        } catch (IOException e) {
            return false;
        }
    }
}
