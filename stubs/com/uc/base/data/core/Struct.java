package com.uc.base.data.core;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the UC data SDK's record: numbered fields, each holding one value or a repeated
 * list of strings and nested records, written to a stream field by field (type, field count, then
 * each field's id, count and tagged values).
 */
public class Struct {
    private static final byte TAG_STRING = 0;
    private static final byte TAG_STRUCT = 1;

    private final String mDescriptor;
    private final int mType;
    private Struct mParent;
    private final Map<Integer, List<Object>> mFields = new TreeMap<>();

    public Struct(String descriptor, int type) {
        mDescriptor = descriptor;
        mType = type;
    }

    public int getType() {
        return mType;
    }

    /** The record this one is nested in, or null at the top. */
    public Struct getParent() {
        return mParent;
    }

    public int size(int id) {
        List<Object> values = mFields.get(id);
        return values == null ? 0 : values.size();
    }

    public String getString(int id) {
        List<Object> values = mFields.get(id);
        return values == null || values.isEmpty() || !(values.get(0) instanceof String) ? null : (String) values.get(0);
    }

    public void setString(int id, String name, String value) {
        List<Object> values = new ArrayList<>();
        values.add(value);
        mFields.put(id, values);
    }

    /** The field's text, or the default when the field is missing. */
    public String getString(int id, String defaultValue) {
        String value = getString(id);
        return value == null ? defaultValue : value;
    }

    /** Numbers are kept as their decimal text. */
    public void setInt(int id, String name, int value) {
        setString(id, name, String.valueOf(value));
    }

    public int getInt(int id, int defaultValue) {
        return (int) getLong(id, defaultValue);
    }

    public void setLong(int id, String name, long value) {
        setString(id, name, String.valueOf(value));
    }

    public long getLong(int id, long defaultValue) {
        String value = getString(id);
        if (value == null) {
            return defaultValue;
        }
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** Declares a field (its name, its label: 1 optional, 2 required, 3 repeated, and its value type); the stand-in needs only the id. */
    public void addField(int id, String name, int label, int valueType) {
    }

    /** Declares a field of nested records like the prototype. */
    public void addField(int id, String name, int label, Quake prototype) {
    }

    /** Bytes are kept as their ISO-8859-1 text, one char a byte. */
    public void setBytes(int id, byte[] value) {
        if (value == null) {
            mFields.remove(id);
            return;
        }
        setString(id, null, new String(value, StandardCharsets.ISO_8859_1));
    }

    public byte[] getBytes(int id) {
        String text = getString(id);
        return text == null ? null : text.getBytes(StandardCharsets.ISO_8859_1);
    }

    public void setBoolean(int id, boolean value) {
        setString(id, null, String.valueOf(value));
    }

    public void setBoolean(int id, String name, boolean value) {
        setString(id, name, String.valueOf(value));
    }

    public boolean getBoolean(int id) {
        return Boolean.parseBoolean(getString(id));
    }

    public void setInt(int id, int value) {
        setInt(id, null, value);
    }

    public int getInt(int id) {
        return getInt(id, 0);
    }

    public long getLong(int id) {
        return getLong(id, 0L);
    }

    /** Bytes made from text are kept as that text. */
    public void setByteString(int id, ByteString value) {
        setString(id, null, value.toString());
    }

    public void setByteString(int id, String name, ByteString value) {
        setByteString(id, value);
    }

    public ByteString getByteString(int id) {
        String text = getString(id);
        return text == null ? null : ByteString.copyFromUtf8(text);
    }

    /** Appends the value's record to the repeated field. */
    public void setRepeatedValue(int id, String name, Quake value) {
        Struct child = value.toStruct();
        child.mParent = this;
        mFields.computeIfAbsent(id, k -> new ArrayList<>()).add(child);
    }

    public void setRepeatedValue(int id, Quake value) {
        setRepeatedValue(id, null, value);
    }

    /** The index-th record of the repeated field, made into an object by the prototype's createQuake. */
    public Quake getQuake(int id, int index, Quake prototype) {
        List<Object> values = mFields.get(id);
        if (values == null || index >= values.size() || !(values.get(index) instanceof Struct)) {
            return null;
        }
        Struct child = (Struct) values.get(index);
        Quake quake = prototype.createQuake(child.getType());
        if (quake == null || !quake.parseFrom(child)) {
            return null;
        }
        return quake;
    }

    void write(DataOutputStream out) throws IOException {
        out.writeInt(mType);
        out.writeInt(mFields.size());
        for (Map.Entry<Integer, List<Object>> field : mFields.entrySet()) {
            out.writeInt(field.getKey());
            out.writeInt(field.getValue().size());
            for (Object value : field.getValue()) {
                if (value instanceof Struct) {
                    out.writeByte(TAG_STRUCT);
                    ((Struct) value).write(out);
                } else {
                    byte[] text = ((String) value).getBytes(StandardCharsets.UTF_8);
                    out.writeByte(TAG_STRING);
                    out.writeInt(text.length);
                    out.write(text);
                }
            }
        }
    }

    static Struct read(DataInputStream in, Struct parent) throws IOException {
        Struct struct = new Struct("", in.readInt());
        struct.mParent = parent;
        int fields = in.readInt();
        for (int f = 0; f < fields; f++) {
            int id = in.readInt();
            int count = in.readInt();
            List<Object> values = new ArrayList<>(count);
            for (int i = 0; i < count; i++) {
                if (in.readByte() == TAG_STRUCT) {
                    values.add(read(in, struct));
                } else {
                    byte[] text = new byte[in.readInt()];
                    in.readFully(text);
                    values.add(new String(text, StandardCharsets.UTF_8));
                }
            }
            struct.mFields.put(id, values);
        }
        return struct;
    }

    // a repeated field of strings (the follow page's category names)
    /** Appends the string to the repeated field. */
    public void setRepeatedValue(int id, String name, String value) {
        mFields.computeIfAbsent(id, k -> new ArrayList<>()).add(value);
    }

    /** The index-th value of the repeated field: a string, or a nested record. */
    public Object getRepeatedBeanValue(int id, int index) {
        List<Object> values = mFields.get(id);
        return values == null || index >= values.size() ? null : values.get(index);
    }
}
