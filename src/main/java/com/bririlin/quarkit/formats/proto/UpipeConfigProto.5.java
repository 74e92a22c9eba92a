package com.bririlin.quarkit.formats.proto;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.IOException;

/**
 * Holds the generated message types; every public and private method first offers its call to the
 * hook before running its own body.
 */
public final class UpipeConfigProto {
    // Hotpatch hook: when a patch is installed, each method hands its call to it.
    private static transient ISurgeon $surgeonFlag;

    /**
     * Read access to an InputStream or its builder, including the nested frame config.
     */
    public interface InputStreamOrBuilder extends MessageLiteOrBuilder {
        FrameConfig getFrameConfig();

        String getName();

        ByteString getNameBytes();

        StreamType getType();

        boolean hasFrameConfig();

        boolean hasName();

        boolean hasType();
    }

    public static final class OutputStream extends
            com.google.protobuf.GeneratedMessageLite<
                    OutputStream, OutputStream.Builder> implements
            OutputStreamOrBuilder {
        /**
         * Each nested class has its own hook, so dispatch keys only need to be unique within one
         * class. That is why Builder reuses "1" to "10".
         */
        private static transient ISurgeon $surgeonFlag;
        public static final int NAME_FIELD_NUMBER = 1;
        private static volatile com.google.protobuf.Parser<OutputStream> PARSER;
        public static final int TYPE_FIELD_NUMBER = 2;
        private static final OutputStream DEFAULT_INSTANCE;
        /**
         * Bit 0x1 marks name as set and bit 0x2 marks type. hasName/hasType read these bits, never
         * the field values, so a name of "" can still count as set.
         */
        private int bitField0_;
        /**
         * Holds the raw enum number, not a StreamType, so writeTo and getSerializedSize can use it
         * directly.
         */
        private int type_;
        /**
         * -1 means not yet checked, 0 means a required field is missing, and 1 means both name and
         * type are set.
         */
        private byte memoizedIsInitialized = -1;
        private java.lang.String name_;

        static {
            ReportUtil.addClassCallTime(1450291975);
            ReportUtil.addClassCallTime(721712727);
            // DEFAULT_INSTANCE must exist before any parser or builder is made, because both copy
            // from it.
            DEFAULT_INSTANCE = new OutputStream();
            // Freezing the shared instance keeps builders and parsers from changing the object
            // every caller gets from getDefaultInstance().
            DEFAULT_INSTANCE.makeImmutable();
        }

        private OutputStream() {
            // Starting at "" means getName never returns null, even when hasName() is false.
            name_ = "";
        }

        /**
         * <code>optional string name = 1;</code>
         * @return Whether the name field is set.
         */
        @java.lang.Override
        public boolean hasName() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this});
            }
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }
        /**
         * <code>optional string name = 1;</code>
         * @return The name.
         */
        @java.lang.Override
        public java.lang.String getName() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                return (String) surgeon.surgeon$dispatch("2", new Object[]{this});
            }
            return name_;
        }
        /**
         * <code>optional string name = 1;</code>
         * @return The bytes for name.
         */
        @java.lang.Override
        public com.google.protobuf.ByteString
        getNameBytes() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "3")) {
                return (ByteString) surgeon.surgeon$dispatch("3", new Object[]{this});
            }
            // A new ByteString is encoded from name_ on every call, so cache it when it is used in
            // a loop.
            return com.google.protobuf.ByteString.copyFromUtf8(name_);
        }
        /**
         * <code>optional string name = 1;</code>
         * @param value The name to set.
         */
        private void setName(
                java.lang.String value) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "4")) {
                surgeon.surgeon$dispatch("4", new Object[]{this, value});
                return;
            }
            // The null check comes before the has-bit is set, so a rejected call leaves the
            // message unchanged.
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000001;
            name_ = value;
        }
        /**
         * <code>optional string name = 1;</code>
         */
        private void clearName() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "5")) {
                surgeon.surgeon$dispatch("5", new Object[]{this});
                return;
            }
            bitField0_ = (bitField0_ & ~0x00000001);
            // The name goes back to the default instance's name, which is "" as set in the
            // constructor.
            name_ = getDefaultInstance().getName();
        }
        /**
         * <code>optional string name = 1;</code>
         * @param value The bytes for name to set.
         */
        private void setNameBytes(
                com.google.protobuf.ByteString value) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "6")) {
                surgeon.surgeon$dispatch("6", new Object[]{this, value});
                return;
            }
            // A null ByteString is rejected before the has-bit changes, as in setName.
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000001;
            // The bytes are decoded as UTF-8 and stored as a String, so getNameBytes later
            // re-encodes them rather than returning this object.
            name_ = value.toStringUtf8();
        }

        /**
         * <code>optional .StreamType type = 2;</code>
         * @return Whether the type field is set.
         */
        @java.lang.Override
        public boolean hasType() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "7")) {
                return (Boolean) surgeon.surgeon$dispatch("7", new Object[]{this});
            }
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }
        /**
         * <code>optional .StreamType type = 2;</code>
         * @return The type, or IMAGE_FRAME for an unknown number.
         */
        @java.lang.Override
        public StreamType getType() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "8")) {
                return (StreamType) surgeon.surgeon$dispatch("8", new Object[]{this});
            }
            StreamType result = StreamType.forNumber(type_);
            // getType never returns null. An unset or unrecognised type_ falls back to
            // IMAGE_FRAME, so check hasType() to tell "unset" from a real IMAGE_FRAME.
            return result == null ? StreamType.IMAGE_FRAME : result;
        }
        /**
         * <code>optional .StreamType type = 2;</code>
         * @param value The type to set.
         */
        private void setType(StreamType value) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "9")) {
                surgeon.surgeon$dispatch("9", new Object[]{this, value});
                return;
            }
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000002;
            type_ = value.getNumber();
        }
        /**
         * <code>optional .StreamType type = 2;</code>
         */
        private void clearType() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "10")) {
                surgeon.surgeon$dispatch("10", new Object[]{this});
                return;
            }
            bitField0_ = (bitField0_ & ~0x00000002);
            // Zero is the raw value after clearing. getType maps it through forNumber, with
            // IMAGE_FRAME as the fallback.
            type_ = 0;
        }

        @java.lang.Override
        public void writeTo(CodedOutputStream output) throws IOException {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "11")) {
                surgeon.surgeon$dispatch("11", new Object[]{this, output});
                return;
            }
            // Only fields whose has-bit is set are written, in field-number order, with unknown
            // fields last. getSerializedSize must count exactly the same pieces.
            if ((bitField0_ & 0x00000001) == 0x00000001) {
                output.writeString(1, getName());
            }
            if ((bitField0_ & 0x00000002) == 0x00000002) {
                output.writeEnum(2, type_);
            }
            unknownFields.writeTo(output);
        }

        @java.lang.Override
        public int getSerializedSize() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "12")) {
                return (Integer) surgeon.surgeon$dispatch("12", new Object[]{this});
            }
            // A size of -1 means not yet computed. None of the setters here reset this cache, so
            // the size is only right for a message that is no longer changed.
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if ((bitField0_ & 0x00000001) == 0x00000001) {
                size += CodedOutputStream.computeStringSize(1, getName());
            }
            if ((bitField0_ & 0x00000002) == 0x00000002) {
                size += CodedOutputStream.computeEnumSize(2, type_);
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Every parseFrom overload uses DEFAULT_INSTANCE as the prototype. Malformed input ends in
         * InvalidProtocolBufferException, and so does a message lacking name or type.
         */
        public static OutputStream parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "13")) {
                return (OutputStream) surgeon.surgeon$dispatch("13", new Object[]{data});
            }
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static OutputStream parseFrom(
                com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "14")) {
                return (OutputStream) surgeon.surgeon$dispatch("14", new Object[]{data, extensionRegistry});
            }
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static OutputStream parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "15")) {
                return (OutputStream) surgeon.surgeon$dispatch("15", new Object[]{data});
            }
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static OutputStream parseFrom(
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "16")) {
                return (OutputStream) surgeon.surgeon$dispatch("16", new Object[]{data, extensionRegistry});
            }
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static OutputStream parseFrom(java.io.InputStream input)
                throws java.io.IOException {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "17")) {
                return (OutputStream) surgeon.surgeon$dispatch("17", new Object[]{input});
            }
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static OutputStream parseFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "18")) {
                return (OutputStream) surgeon.surgeon$dispatch("18", new Object[]{input, extensionRegistry});
            }
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        /**
         * The delimited form reads a varint length first and then exactly that many bytes, so
         * several messages can share one stream.
         */
        public static OutputStream parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "19")) {
                return (OutputStream) surgeon.surgeon$dispatch("19", new Object[]{input});
            }
            return com.google.protobuf.GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static OutputStream parseDelimitedFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "20")) {
                return (OutputStream) surgeon.surgeon$dispatch("20", new Object[]{input, extensionRegistry});
            }
            return com.google.protobuf.GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static OutputStream parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws java.io.IOException {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "21")) {
                return (OutputStream) surgeon.surgeon$dispatch("21", new Object[]{input});
            }
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static OutputStream parseFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "22")) {
                return (OutputStream) surgeon.surgeon$dispatch("22", new Object[]{input, extensionRegistry});
            }
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "23")) {
                return (Builder) surgeon.surgeon$dispatch("23", new Object[0]);
            }
            // A new builder starts from the immutable default, so every field begins unset.
            return DEFAULT_INSTANCE.toBuilder();
        }
        public static Builder newBuilder(OutputStream prototype) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "24")) {
                return (Builder) surgeon.surgeon$dispatch("24", new Object[]{prototype});
            }
            // Fields that are set in prototype are copied in. Unset ones stay at their defaults.
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        OutputStream, Builder> implements
                OutputStreamOrBuilder {
            private static transient ISurgeon $surgeonFlag;

            static {
                ReportUtil.addClassCallTime(602938282);
                ReportUtil.addClassCallTime(721712727);
            }

            private Builder() {
                // The builder starts on the shared default instance. Every mutating method calls
                // copyOnWrite first, so that immutable instance is never changed.
                super(OutputStream.DEFAULT_INSTANCE);
            }

            /**
             * <code>optional string name = 1;</code>
             * @return Whether the name field is set.
             */
            @java.lang.Override
            public boolean hasName() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this});
                }
                return instance.hasName();
            }
            /**
             * <code>optional string name = 1;</code>
             * @return The name.
             */
            @java.lang.Override
            public java.lang.String getName() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "2")) {
                    return (String) surgeon.surgeon$dispatch("2", new Object[]{this});
                }
                return instance.getName();
            }
            /**
             * <code>optional string name = 1;</code>
             * @return The bytes for name.
             */
            @java.lang.Override
            public com.google.protobuf.ByteString
            getNameBytes() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "3")) {
                    return (ByteString) surgeon.surgeon$dispatch("3", new Object[]{this});
                }
                return instance.getNameBytes();
            }
            /**
             * <code>optional string name = 1;</code>
             * @param value The name to set.
             * @return This builder for chaining.
             */
            public Builder setName(
                    java.lang.String value) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "4")) {
                    return (Builder) surgeon.surgeon$dispatch("4", new Object[]{this, value});
                }
                // copyOnWrite must come before instance.setName, or the write could land on a
                // message that is already shared.
                copyOnWrite();
                instance.setName(value);
                return this;
            }
            /**
             * <code>optional string name = 1;</code>
             * @return This builder for chaining.
             */
            public Builder clearName() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "5")) {
                    return (Builder) surgeon.surgeon$dispatch("5", new Object[]{this});
                }
                copyOnWrite();
                instance.clearName();
                return this;
            }
            /**
             * <code>optional string name = 1;</code>
             * @param value The bytes for name to set.
             * @return This builder for chaining.
             */
            public Builder setNameBytes(
                    com.google.protobuf.ByteString value) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "6")) {
                    return (Builder) surgeon.surgeon$dispatch("6", new Object[]{this, value});
                }
                copyOnWrite();
                instance.setNameBytes(value);
                return this;
            }

            /**
             * <code>optional .StreamType type = 2;</code>
             * @return Whether the type field is set.
             */
            @java.lang.Override
            public boolean hasType() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "7")) {
                    return (Boolean) surgeon.surgeon$dispatch("7", new Object[]{this});
                }
                return instance.hasType();
            }
            /**
             * <code>optional .StreamType type = 2;</code>
             * @return The type.
             */
            @java.lang.Override
            public StreamType getType() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "8")) {
                    return (StreamType) surgeon.surgeon$dispatch("8", new Object[]{this});
                }
                return instance.getType();
            }
            /**
             * <code>optional .StreamType type = 2;</code>
             * @param value The type to set.
             * @return This builder for chaining.
             */
            public Builder setType(StreamType value) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "9")) {
                    return (Builder) surgeon.surgeon$dispatch("9", new Object[]{this, value});
                }
                copyOnWrite();
                instance.setType(value);
                return this;
            }
            /**
             * <code>optional .StreamType type = 2;</code>
             * @return This builder for chaining.
             */
            public Builder clearType() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "10")) {
                    return (Builder) surgeon.surgeon$dispatch("10", new Object[]{this});
                }
                copyOnWrite();
                instance.clearType();
                return this;
            }
        }

        @java.lang.Override
        protected final java.lang.Object dynamicMethod(
                com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
                java.lang.Object arg0, java.lang.Object arg1) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "25")) {
                return surgeon.surgeon$dispatch("25", new Object[]{this, method, arg0, arg1});
            }
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new OutputStream();
                }
                case IS_INITIALIZED: {
                    // A non-null result means initialized; both name and type are required.
                    byte isInitialized = memoizedIsInitialized;
                    if (isInitialized == 1) {
                        return DEFAULT_INSTANCE;
                    }
                    if (isInitialized == 0) {
                        return null;
                    }
                    // arg0 says whether the answer may be cached. Without caching, every call
                    // re-checks both has-bits.
                    boolean shouldMemoize = (Boolean) arg0;
                    if (!hasName()) {
                        if (shouldMemoize) {
                            memoizedIsInitialized = 0;
                        }
                        return null;
                    }
                    if (!hasType()) {
                        if (shouldMemoize) {
                            memoizedIsInitialized = 0;
                        }
                        return null;
                    }
                    if (shouldMemoize) {
                        memoizedIsInitialized = 1;
                    }
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // All fields are a String and ints, so there is nothing to freeze.
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                    OutputStream other = (OutputStream) arg1;
                    name_ = visitor.visitString(hasName(), name_, other.hasName(), other.name_);
                    type_ = visitor.visitInt(hasType(), type_, other.hasType(), other.type_);
                    // Has-bits are copied only for a merge. Any other visitor just compares or
                    // reads fields and must not change which fields count as set. In a merge, a
                    // field set in other overwrites the value here.
                    if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                        bitField0_ |= other.bitField0_;
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            // A tag of 0 marks the end of input and ends the loop.
                            if (tag != 0) {
                                // Tag 10 is field 1 with wire type 2, since (1 << 3) | 2 = 10, so
                                // the name arrives as a length-prefixed UTF-8 string.
                                if (tag == 10) {
                                    String value = input.readString();
                                    bitField0_ |= 0x00000001;
                                    name_ = value;
                                    continue;
                                }
                                // Tag 16 is field 2 with wire type 0, since (2 << 3) | 0 = 16, so
                                // the type arrives as a varint.
                                if (tag == 16) {
                                    int rawValue = input.readEnum();
                                    if (StreamType.forNumber(rawValue) == null) {
                                        // Unknown enum numbers are kept as unknown fields.
                                        super.mergeVarintField(2, rawValue);
                                        continue;
                                    }
                                    // The has-bit is set only for a number StreamType knows, so
                                    // hasType() stays false when the number was unknown. That
                                    // number still goes out again through unknownFields in
                                    // writeTo.
                                    bitField0_ |= 0x00000002;
                                    type_ = rawValue;
                                    continue;
                                }
                                // parseUnknownField keeps unrecognised fields so they are written
                                // back later. A false result, such as on an end-group tag, stops
                                // the loop.
                                if (parseUnknownField(tag, input)) {
                                    continue;
                                }
                            }
                            done = true;
                        } catch (InvalidProtocolBufferException e) {
                            // The partly filled message travels with the exception, so a caller
                            // can see what was read before the failure.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            // Other I/O failures are rewrapped as InvalidProtocolBufferException,
                            // so callers see one failure type either way.
                            throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage())
                                    .setUnfinishedMessage(this));
                        }
                    }
                    // After the merge the switch falls through to the shared return of
                    // DEFAULT_INSTANCE, not this.
                    break;
                }
                case GET_DEFAULT_INSTANCE: {
                    // Breaks to the shared return at the end of the method, which yields
                    // DEFAULT_INSTANCE.
                    break;
                }
                case GET_PARSER: {
                    // This is double-checked locking. PARSER is volatile, so a thread that sees it
                    // non-null also sees a fully built parser.
                    if (PARSER == null) {
                        synchronized (OutputStream.class) {
                            if (PARSER == null) {
                                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
                default:
                    throw new UnsupportedOperationException();
            }
            return DEFAULT_INSTANCE;
        }

        public static OutputStream getDefaultInstance() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "26")) {
                return (OutputStream) surgeon.surgeon$dispatch("26", new Object[0]);
            }
            return DEFAULT_INSTANCE;
        }

        @SuppressWarnings("unchecked")
        public static com.google.protobuf.Parser<OutputStream> parser() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "27")) {
                return (Parser<OutputStream>) surgeon.surgeon$dispatch("27", new Object[0]);
            }
            // Goes through dynamicMethod's GET_PARSER case, which builds the parser once and then
            // reuses it.
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    /**
     * Read access shared by OutputStream and its Builder, so callers can read fields from either
     * without building.
     */
    public interface OutputStreamOrBuilder extends
            com.google.protobuf.MessageLiteOrBuilder {

        /**
         * <code>optional string name = 1;</code>
         * @return Whether the name field is set.
         */
        boolean hasName();
        /**
         * <code>optional string name = 1;</code>
         * @return The name.
         */
        java.lang.String getName();
        /**
         * <code>optional string name = 1;</code>
         * @return The bytes for name.
         */
        com.google.protobuf.ByteString
        getNameBytes();

        /**
         * <code>optional .StreamType type = 2;</code>
         * @return Whether the type field is set.
         */
        boolean hasType();
        /**
         * <code>optional .StreamType type = 2;</code>
         * @return The type.
         */
        StreamType getType();
    }

    public static final class InputStream extends
            com.google.protobuf.GeneratedMessageLite<
                    InputStream, InputStream.Builder> implements
            InputStreamOrBuilder {
        private static transient ISurgeon $surgeonFlag;
        /**
         * Field numbers follow the wire schema, not the order of declaration. Frame config is
         * field 3.
         */
        public static final int FRAME_CONFIG_FIELD_NUMBER = 3;
        public static final int NAME_FIELD_NUMBER = 1;
        private static volatile com.google.protobuf.Parser<InputStream> PARSER;
        public static final int TYPE_FIELD_NUMBER = 2;
        private static final InputStream DEFAULT_INSTANCE;
        /**
         * Bits 0x1, 0x2 and 0x4 mark name, type and frame config as set.
         */
        private int bitField0_;
        /**
         * Null while frame config is unset or after clearFrameConfig.
         */
        private FrameConfig frameConfig_;
        private int type_;
        private byte memoizedIsInitialized = -1;
        private java.lang.String name_;

        static {
            ReportUtil.addClassCallTime(2007615967);
            ReportUtil.addClassCallTime(835377542);
            // Same rule as OutputStream: the default exists and is frozen before any builder
            // copies from it.
            DEFAULT_INSTANCE = new InputStream();
            DEFAULT_INSTANCE.makeImmutable();
        }

        private InputStream() {
            // Starting at "" keeps the name non-null before it is set.
            name_ = "";
        }

        /**
         * <code>optional string name = 1;</code>
         */
        private void clearName() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "5")) {
                surgeon.surgeon$dispatch("5", new Object[]{this});
                return;
            }
            bitField0_ = (bitField0_ & ~0x00000001);
            // Resets to the default's name, "".
            name_ = getDefaultInstance().getName();
        }

        /**
         * <code>optional .StreamType type = 2;</code>
         */
        private void clearType() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "10")) {
                surgeon.surgeon$dispatch("10", new Object[]{this});
                return;
            }
            bitField0_ = (bitField0_ & ~0x00000002);
            // Zero after clearing, with the has-bit down so the field is not written.
            type_ = 0;
        }

        /**
         * <code>optional .FrameConfig frame_config = 3;</code>
         */
        @SuppressWarnings("ReferenceEquality")
        private void mergeFrameConfig(FrameConfig value) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "15")) {
                surgeon.surgeon$dispatch("15", new Object[]{this, value});
                return;
            }
            // An existing real value is merged field by field. A null or default value is replaced
            // outright by the argument. buildPartial does not enforce FrameConfig's required
            // fields.
            if (frameConfig_ != null &&
                    frameConfig_ != FrameConfig.getDefaultInstance()) {
                frameConfig_ =
                        FrameConfig.newBuilder(frameConfig_).mergeFrom(value).buildPartial();
            } else {
                frameConfig_ = value;
            }
            // The has-bit is set whether the value was merged or replaced.
            bitField0_ |= 0x00000004;
        }
        /**
         * <code>optional .FrameConfig frame_config = 3;</code>
         */
        private void clearFrameConfig() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "16")) {
                surgeon.surgeon$dispatch("16", new Object[]{this});
                return;
            }
            // Clearing stores null rather than FrameConfig's default instance, and the has-bit
            // goes down with it.
            frameConfig_ = null;
            bitField0_ = (bitField0_ & ~0x00000004);
        }

        public static Builder newBuilder() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "29")) {
                return (Builder) surgeon.surgeon$dispatch("29", new Object[0]);
            }
            // Starts from the frozen default, so no field is set in a fresh builder.
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static InputStream getDefaultInstance() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "32")) {
                return (InputStream) surgeon.surgeon$dispatch("32", new Object[0]);
            }
            return DEFAULT_INSTANCE;
        }
    }

}
