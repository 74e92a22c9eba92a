package com.bririlin.quarkit.formats.proto;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.IOException;

public  final class UpipeConfigProto {
    /**
     * Protocol buffer lite message with one required string field, name, as field 1. Every public
     * or builder method first asks the surgeon hook whether its id is patched and, if so, returns
     * the hook's result cast to the method's type.
     */
    public static final class OrigInputStream extends
            com.google.protobuf.GeneratedMessageLite<
                    OrigInputStream, OrigInputStream.Builder> implements
            OrigInputStreamOrBuilder {
        // Hot-patch hook: when a patch supports a method id, the call is dispatched to it.
        private static transient ISurgeon $surgeonFlag;
        static {
            ReportUtil.addClassCallTime(1738329704);
            ReportUtil.addClassCallTime(750147988);
        }
        private OrigInputStream() {
        }
        public static final int NAME_FIELD_NUMBER = 1;
        /**
         * Bit 0 (0x00000001) is the presence flag for name; no other bits are used.
         */
        private int bitField0_;
        private byte memoizedIsInitialized = -1;
        private java.lang.String name_ = "";
        /**
         * @return Whether the name field is set.
         */
        @java.lang.Override
        public boolean hasName() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                // The hook's result is cast directly, so a patch returning another type fails here
                // with ClassCastException.
                return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this});
            }
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }
        /**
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
         * @return The bytes for name.
         */
        @java.lang.Override
        public com.google.protobuf.ByteString
        getNameBytes() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "3")) {
                return (ByteString) surgeon.surgeon$dispatch("3", new Object[]{this});
            }
            // A new ByteString is encoded from the stored String on every call.
            return com.google.protobuf.ByteString.copyFromUtf8(name_);
        }
        /**
         * @param value The name to set.
         */
        private void setName(
                java.lang.String value) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "4")) {
                surgeon.surgeon$dispatch("4", new Object[]{this, value});
                return;
            }
            // Calling getClass() throws NullPointerException for a null value before the presence
            // bit or the field changes, so a null name leaves the message untouched.
            value.getClass();
            // Bit 0 records that name was set; hasName, writeTo, getSerializedSize and the
            // required-field check all read it.
            bitField0_ |= 0x00000001;
            name_ = value;
        }
        private void clearName() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "5")) {
                surgeon.surgeon$dispatch("5", new Object[]{this});
                return;
            }
            // Clearing the bit means the name is no longer written and the message no longer
            // passes the required-field check.
            bitField0_ = (bitField0_ & ~0x00000001);
            // The default instance never sets its name, so this puts back the empty string.
            name_ = getDefaultInstance().getName();
        }
        /**
         * @param value The bytes for name to set.
         */
        private void setNameBytes(
                com.google.protobuf.ByteString value) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "6")) {
                surgeon.surgeon$dispatch("6", new Object[]{this, value});
                return;
            }
            // Null is rejected the same way as in setName, before any state changes.
            value.getClass();
            bitField0_ |= 0x00000001;
            // The bytes are decoded as UTF-8 and stored as a String; getNameBytes encodes it again
            // on each call.
            name_ = value.toStringUtf8();
        }
        @java.lang.Override
        public void writeTo(CodedOutputStream output) throws IOException {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "7")) {
                surgeon.surgeon$dispatch("7", new Object[]{this, output});
                return;
            }
            // The name is written only when its presence bit is set, so an explicitly set empty
            // string is written but a cleared name is not.
            if ((bitField0_ & 0x00000001) == 0x00000001) {
                output.writeString(1, getName());
            }
            // Unknown fields kept from parsing are written after the known field.
            unknownFields.writeTo(output);
        }
        @java.lang.Override
        public int getSerializedSize() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "8")) {
                return (Integer) surgeon.surgeon$dispatch("8", new Object[]{this});
            }
            // -1 means the size has not been computed yet. The cached value is reused as is, so it
            // stays correct only while the field and unknown fields do not change after the first
            // call.
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            // This test must match the one in writeTo, or the reported size and the bytes written
            // disagree.
            if ((bitField0_ & 0x00000001) == 0x00000001) {
                size += CodedOutputStream.computeStringSize(1, getName());
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }
        public static OrigInputStream parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "9")) {
                return (OrigInputStream) surgeon.surgeon$dispatch("9", new Object[]{data});
            }
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static OrigInputStream parseFrom(
                com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "10")) {
                return (OrigInputStream) surgeon.surgeon$dispatch("10", new Object[]{data, extensionRegistry});
            }
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static OrigInputStream parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "11")) {
                return (OrigInputStream) surgeon.surgeon$dispatch("11", new Object[]{data});
            }
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static OrigInputStream parseFrom(
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "12")) {
                return (OrigInputStream) surgeon.surgeon$dispatch("12", new Object[]{data, extensionRegistry});
            }
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static OrigInputStream parseFrom(java.io.InputStream input)
                throws java.io.IOException {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "13")) {
                return (OrigInputStream) surgeon.surgeon$dispatch("13", new Object[]{input});
            }
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static OrigInputStream parseFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "14")) {
                return (OrigInputStream) surgeon.surgeon$dispatch("14", new Object[]{input, extensionRegistry});
            }
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static OrigInputStream parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "15")) {
                return (OrigInputStream) surgeon.surgeon$dispatch("15", new Object[]{input});
            }
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static OrigInputStream parseDelimitedFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "16")) {
                return (OrigInputStream) surgeon.surgeon$dispatch("16", new Object[]{input, extensionRegistry});
            }
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static OrigInputStream parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws java.io.IOException {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "17")) {
                return (OrigInputStream) surgeon.surgeon$dispatch("17", new Object[]{input});
            }
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static OrigInputStream parseFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "18")) {
                return (OrigInputStream) surgeon.surgeon$dispatch("18", new Object[]{input, extensionRegistry});
            }
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "19")) {
                return (Builder) surgeon.surgeon$dispatch("19", new Object[0]);
            }
            return DEFAULT_INSTANCE.toBuilder();
        }
        public static Builder newBuilder(OrigInputStream prototype) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "20")) {
                return (Builder) surgeon.surgeon$dispatch("20", new Object[]{prototype});
            }
            // Only fields set in the prototype are copied, merged onto an empty message.
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * Builder for OrigInputStream; every setter changes the wrapped instance and returns this
         * builder for chaining.
         */
        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        OrigInputStream, Builder> implements
                OrigInputStreamOrBuilder {
            private static transient ISurgeon $surgeonFlag;
            static {
                ReportUtil.addClassCallTime(1124579798);
                ReportUtil.addClassCallTime(750147988);
            }
            // Construct using com.bririlin.quarkit.formats.proto.UpipeConfigProto.OrigInputStream.newBuilder()
            private Builder() {
                // The builder starts out holding the immutable default instance; the first setter
                // replaces it with a private copy.
                super(DEFAULT_INSTANCE);
            }


            /**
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
             * @param value The name to set.
             * @return This builder for chaining.
             */
            public Builder setName(
                    java.lang.String value) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "4")) {
                    return (Builder) surgeon.surgeon$dispatch("4", new Object[]{this, value});
                }
                // copyOnWrite runs before every change so the shared DEFAULT_INSTANCE the builder
                // starts from is never mutated.
                copyOnWrite();
                instance.setName(value);
                return this;
            }
            /**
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
        }
        @java.lang.Override
        @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
        protected final java.lang.Object dynamicMethod(
                com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
                java.lang.Object arg0, java.lang.Object arg1) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "21")) {
                return surgeon.surgeon$dispatch("21", new Object[]{this, method, arg0, arg1});
            }
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new OrigInputStream();
                }
                case IS_INITIALIZED: {
                    // memoizedIsInitialized is three-state: -1 not yet checked, 0 missing the
                    // required name, 1 complete. Returning DEFAULT_INSTANCE means initialized and
                    // null means not.
                    byte isInitialized = memoizedIsInitialized;
                    if (isInitialized == 1) return DEFAULT_INSTANCE;
                    if (isInitialized == 0) return null;

                    // arg0 says whether the result may be cached; a negative answer is cached as
                    // well as a positive one.
                    boolean shouldMemoize = ((Boolean) arg0).booleanValue();
                    // name is required
                    if (!hasName()) {
                        if (shouldMemoize) {
                            memoizedIsInitialized = 0;
                        }
                        return null;
                    }
                    if (shouldMemoize) memoizedIsInitialized = 1;
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // The only field is a String, so there is nothing further to freeze.
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                    OrigInputStream other = (OrigInputStream) arg1;
                    name_ = visitor.visitString(
                            hasName(), name_,
                            other.hasName(), other.name_);
                    // Presence bits are combined only when merging; for any other visitor the bits
                    // of this message stay as they are.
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
                            // A tag of 0 means the input has no more bytes for this message.
                            if (tag == 0) {
                                done = true;
                            } else if (tag == 10) {
                                java.lang.String s = input.readString();
                                bitField0_ |= 0x00000001;
                                name_ = s;
                            } else if (!parseUnknownField(tag, input)) {
                                done = true;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // The partly filled message is attached to the exception, so fields
                            // read before the failure stay reachable.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            // Plain I/O failures are turned into InvalidProtocolBufferException so
                            // callers see one failure type.
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                    return DEFAULT_INSTANCE;
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    com.google.protobuf.Parser<OrigInputStream> parser = PARSER;
                    // Double-checked locking on the volatile PARSER builds the parser once, even
                    // when several threads ask at the same time.
                    if (parser == null) {
                        synchronized (OrigInputStream.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<OrigInputStream>(
                                                DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                }
            }
            throw new UnsupportedOperationException();
        }


        /**
         * Created when the class loads and made immutable; it serves as the parse template, the
         * builder start point and the marker returned by the initialization check.
         */
        private static final OrigInputStream DEFAULT_INSTANCE;
        static {
            OrigInputStream defaultInstance = new OrigInputStream();
            DEFAULT_INSTANCE = defaultInstance;
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static OrigInputStream getDefaultInstance() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "22")) {
                return (OrigInputStream) surgeon.surgeon$dispatch("22", new Object[0]);
            }
            return DEFAULT_INSTANCE;
        }

        private static volatile com.google.protobuf.Parser<OrigInputStream> PARSER;

        public static com.google.protobuf.Parser<OrigInputStream> parser() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "23")) {
                return (Parser<OrigInputStream>) surgeon.surgeon$dispatch("23", new Object[0]);
            }
            return DEFAULT_INSTANCE.getParserForType();
        }
    }
    /**
     * Read access to name shared by the message and its builder.
     */
    public interface OrigInputStreamOrBuilder extends
            com.google.protobuf.MessageLiteOrBuilder {

        /**
         * @return Whether the name field is set.
         */
        boolean hasName();
        /**
         * @return The name.
         */
        java.lang.String getName();
        /**
         * @return The bytes for name.
         */
        com.google.protobuf.ByteString
        getNameBytes();
    }

}
