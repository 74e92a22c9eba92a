package com.bririlin.quarkit.mediascan.proto;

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
import java.io.InputStream;

/**
 * Holder for the media scanner config messages. It is not meant to be instantiated.
 */
public final class MediaScannerConfigProto {

    /**
     * Read access shared by ClassificationThreshold and its Builder.
     */
    public interface ClassificationThresholdOrBuilder extends
            MessageLiteOrBuilder {

        boolean hasKey();

        MediaScannerResultProto.ClassificationType getKey();

        boolean hasValue();

        float getValue();
    }

    /**
     * Protobuf type {@code ClassificationThreshold}
     */
    public static final class ClassificationThreshold extends
            GeneratedMessageLite<
                    ClassificationThreshold, ClassificationThreshold.Builder> implements
            ClassificationThresholdOrBuilder {
        // Hot-patch hook: when a patch is installed, each method body is replaced by its dispatch
        private static transient ISurgeon $surgeonFlag;
        /**
         * Presence bits: 0x1 marks key_ as set, 0x2 marks value_ as set. They, not the field
         * values, decide what is written and what has*() returns.
         */
        private int bitField0_;
        /**
         * Cached result of the required-field check: -1 not yet checked, 0 a required field
         * missing, 1 complete.
         */
        private byte memoizedIsInitialized = -1;

        /**
         * Private, so new instances come only from the parse methods, newBuilder and
         * NEW_MUTABLE_INSTANCE.
         */
        private ClassificationThreshold() {
        }

        /**
         * Field numbers used on the wire. They must agree with the tags read in MERGE_FROM_STREAM
         * and with writeTo.
         */
        public static final int KEY_FIELD_NUMBER = 1;
        private int key_;

        @Override
        public boolean hasKey() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this});
            }
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        @Override
        public MediaScannerResultProto.ClassificationType getKey() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                return (MediaScannerResultProto.ClassificationType) surgeon.surgeon$dispatch("2", new Object[]{this});
            }
            MediaScannerResultProto.ClassificationType result = MediaScannerResultProto.ClassificationType.forNumber(key_);
            return result == null ? MediaScannerResultProto.ClassificationType.AD : result;
        }

        private void setKey(MediaScannerResultProto.ClassificationType value) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "3")) {
                surgeon.surgeon$dispatch("3", new Object[]{this, value});
                return;
            }
            // Null is rejected here, so a set key always holds the number of a real constant.
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000001;
            key_ = value.getNumber();
        }

        private void clearKey() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "4")) {
                surgeon.surgeon$dispatch("4", new Object[]{this});
                return;
            }
            // Clearing drops the presence bit, so writeTo omits the field entirely instead of
            // writing a zero.
            bitField0_ = (bitField0_ & ~0x00000001);
            key_ = 0;
        }

        public static final int VALUE_FIELD_NUMBER = 2;
        private float value_;

        @Override
        public boolean hasValue() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "5")) {
                return (Boolean) surgeon.surgeon$dispatch("5", new Object[]{this});
            }
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        @Override
        public float getValue() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "6")) {
                return (Float) surgeon.surgeon$dispatch("6", new Object[]{this});
            }
            return value_;
        }

        /**
         * Any float, including NaN and negatives, is stored as given.
         */
        private void setValue(float value) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "7")) {
                surgeon.surgeon$dispatch("7", new Object[]{this, value});
                return;
            }
            bitField0_ |= 0x00000002;
            value_ = value;
        }

        private void clearValue() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "8")) {
                surgeon.surgeon$dispatch("8", new Object[]{this});
                return;
            }
            bitField0_ = (bitField0_ & ~0x00000002);
            value_ = 0F;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "9")) {
                surgeon.surgeon$dispatch("9", new Object[]{this, output});
                return;
            }
            // Only fields whose presence bit is set are written, in field-number order, followed
            // by any unknown fields kept from parsing.
            if ((bitField0_ & 0x00000001) == 0x00000001) {
                output.writeEnum(1, key_);
            }
            if ((bitField0_ & 0x00000002) == 0x00000002) {
                output.writeFloat(2, value_);
            }
            unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "10")) {
                return (Integer) surgeon.surgeon$dispatch("10", new Object[]{this});
            }
            // -1 means the size is not cached yet. The cache is never reset here, so it assumes
            // the message does not change after the first call.
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            // Example: key_ 3 costs 1 tag byte plus 1 varint byte, and value_ always costs 1 tag
            // byte plus 4 float bytes. Together that is 7 bytes, plus any unknown fields.
            if ((bitField0_ & 0x00000001) == 0x00000001) {
                size += CodedOutputStream.computeEnumSize(1, key_);
            }
            if ((bitField0_ & 0x00000002) == 0x00000002) {
                size += CodedOutputStream.computeFloatSize(2, value_);
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public static ClassificationThreshold parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "11")) {
                return (ClassificationThreshold) surgeon.surgeon$dispatch("11", new Object[]{data});
            }
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static ClassificationThreshold parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "12")) {
                return (ClassificationThreshold) surgeon.surgeon$dispatch("12", new Object[]{data, extensionRegistry});
            }
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ClassificationThreshold parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "13")) {
                return (ClassificationThreshold) surgeon.surgeon$dispatch("13", new Object[]{data});
            }
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static ClassificationThreshold parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "14")) {
                return (ClassificationThreshold) surgeon.surgeon$dispatch("14", new Object[]{data, extensionRegistry});
            }
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ClassificationThreshold parseFrom(InputStream input)
                throws IOException {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "15")) {
                return (ClassificationThreshold) surgeon.surgeon$dispatch("15", new Object[]{input});
            }
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static ClassificationThreshold parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "16")) {
                return (ClassificationThreshold) surgeon.surgeon$dispatch("16", new Object[]{input, extensionRegistry});
            }
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Expects a varint length prefix before the message bytes.
         */
        public static ClassificationThreshold parseDelimitedFrom(InputStream input)
                throws IOException {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "17")) {
                return (ClassificationThreshold) surgeon.surgeon$dispatch("17", new Object[]{input});
            }
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static ClassificationThreshold parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "18")) {
                return (ClassificationThreshold) surgeon.surgeon$dispatch("18", new Object[]{input, extensionRegistry});
            }
            return GeneratedMessageLite.parseDelimitedFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static ClassificationThreshold parseFrom(
                CodedInputStream input)
                throws IOException {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "19")) {
                return (ClassificationThreshold) surgeon.surgeon$dispatch("19", new Object[]{input});
            }
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static ClassificationThreshold parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "20")) {
                return (ClassificationThreshold) surgeon.surgeon$dispatch("20", new Object[]{input, extensionRegistry});
            }
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "21")) {
                return (Builder) surgeon.surgeon$dispatch("21", new Object[0]);
            }
            return DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Starts from an empty builder and merges in the set fields of prototype.
         */
        public static Builder newBuilder(ClassificationThreshold prototype) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "22")) {
                return (Builder) surgeon.surgeon$dispatch("22", new Object[]{prototype});
            }
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * Protobuf type {@code ClassificationThreshold}
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        com.bririlin.quarkit.mediascan.proto.MediaScannerConfigProto.ClassificationThreshold, Builder> implements
                com.bririlin.quarkit.mediascan.proto.MediaScannerConfigProto.ClassificationThresholdOrBuilder {
            private static transient ISurgeon $surgeonFlag;

            static {
                ReportUtil.addClassCallTime(824034268);
                ReportUtil.addClassCallTime(1524082127);
            }

            private Builder() {
                super(ClassificationThreshold.DEFAULT_INSTANCE);
            }

            @Override
            public boolean hasKey() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this});
                }
                return instance.hasKey();
            }

            @Override
            public MediaScannerResultProto.ClassificationType getKey() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "2")) {
                    return (MediaScannerResultProto.ClassificationType) surgeon.surgeon$dispatch("2",
                            new Object[]{this});
                }
                return instance.getKey();
            }

            /**
             * Throws NullPointerException for null, through the instance setter.
             */
            public Builder setKey(MediaScannerResultProto.ClassificationType value) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "3")) {
                    return (Builder) surgeon.surgeon$dispatch("3", new Object[]{this, value});
                }
                // Copies before writing, so earlier built messages keep their old key.
                copyOnWrite();
                instance.setKey(value);
                return this;
            }

            public Builder clearKey() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "4")) {
                    return (Builder) surgeon.surgeon$dispatch("4", new Object[]{this});
                }
                copyOnWrite();
                instance.clearKey();
                return this;
            }

            @Override
            public boolean hasValue() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "5")) {
                    return (Boolean) surgeon.surgeon$dispatch("5", new Object[]{this});
                }
                return instance.hasValue();
            }

            @Override
            public float getValue() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "6")) {
                    return (Float) surgeon.surgeon$dispatch("6", new Object[]{this});
                }
                return instance.getValue();
            }

            public Builder setValue(float value) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "7")) {
                    return (Builder) surgeon.surgeon$dispatch("7", new Object[]{this, value});
                }
                // Copies before writing, so earlier built messages keep their old value.
                copyOnWrite();
                instance.setValue(value);
                return this;
            }

            public Builder clearValue() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "8")) {
                    return (Builder) surgeon.surgeon$dispatch("8", new Object[]{this});
                }
                copyOnWrite();
                instance.clearValue();
                return this;
            }
        }

        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(
                MethodToInvoke method, Object arg0, Object arg1) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "23")) {
                return surgeon.surgeon$dispatch("23", new Object[]{this, method, arg0, arg1});
            }
            // MERGE_FROM_STREAM has no return of its own. Once the tag loop ends it falls through
            // into GET_DEFAULT_INSTANCE and returns DEFAULT_INSTANCE, while the parsed data stays
            // in this instance. Adding a case between the two would change what a stream merge
            // returns.
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new ClassificationThreshold();
                }
                // Both fields are required. A non-null return means every required field is set,
                // and null means one is missing. The outcome is cached only when arg0 asks for it.
                case IS_INITIALIZED: {
                    byte isInitialized = memoizedIsInitialized;
                    if (isInitialized == 1) return DEFAULT_INSTANCE;
                    // A cached 0 short-circuits to "not initialized" without rechecking the
                    // fields.
                    if (isInitialized == 0) return null;

                    boolean shouldMemoize = ((Boolean) arg0).booleanValue();
                    if (!hasKey()) {
                        if (shouldMemoize) {
                            memoizedIsInitialized = 0;
                        }
                        return null;
                    }
                    if (!hasValue()) {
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
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                // With the merge visitor, a field set in other replaces this one's value and its
                // presence bit is ORed in. A field unset in other leaves this one unchanged.
                case VISIT: {
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                    com.bririlin.quarkit.mediascan.proto.MediaScannerConfigProto.ClassificationThreshold other = (com.bririlin.quarkit.mediascan.proto.MediaScannerConfigProto.ClassificationThreshold) arg1;
                    key_ = visitor.visitInt(hasKey(), key_,
                            other.hasKey(), other.key_);
                    value_ = visitor.visitFloat(hasValue(), value_,
                            other.hasValue(), other.value_);
                    if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                        // Only the merge visitor carries presence bits across. Other visitors
                        // leave bitField0_ as it is.
                        bitField0_ |= other.bitField0_;
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    try {
                        boolean done = false;
                        while (!done) {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                // Tag 8 is field 1 with varint wire type ((1 << 3) | 0). A number
                                // with no ClassificationType constant is kept among the unknown
                                // fields, so it is written back out unchanged but hasKey() stays
                                // false.
                                case 8: {
                                    int rawValue = input.readEnum();
                                    MediaScannerResultProto.ClassificationType value = MediaScannerResultProto.ClassificationType.forNumber(rawValue);
                                    if (value == null) {
                                        super.mergeVarintField(1, rawValue);
                                    } else {
                                        bitField0_ |= 0x00000001;
                                        key_ = rawValue;
                                    }
                                    break;
                                }
                                // Tag 21 is field 2 with 32-bit wire type ((2 << 3) | 5). Any
                                // float is taken as read, with no range check.
                                case 21: {
                                    bitField0_ |= 0x00000002;
                                    value_ = input.readFloat();
                                    break;
                                }
                                default: {
                                    // A false result ends the loop, the same as tag 0.
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // dynamicMethod cannot throw checked exceptions, so parse errors travel
                        // wrapped in RuntimeException. The partly filled message is attached to
                        // the wrapped error.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        // Plain I/O errors are turned into InvalidProtocolBufferException first,
                        // so callers see one error type.
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                    }
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Double-checked lazy creation. PARSER is volatile, so a thread that sees a
                    // non-null value also sees a fully built parser.
                    if (PARSER == null) {
                        synchronized (ClassificationThreshold.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<ClassificationThreshold>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }


        private static final com.bririlin.quarkit.mediascan.proto.MediaScannerConfigProto.ClassificationThreshold DEFAULT_INSTANCE;

        static {
            ReportUtil.addClassCallTime(881546245);
            ReportUtil.addClassCallTime(1524082127);
            // Created and frozen before any parse or newBuilder call can use it. Every parse and
            // builder starts from this instance.
            DEFAULT_INSTANCE = new ClassificationThreshold();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static com.bririlin.quarkit.mediascan.proto.MediaScannerConfigProto.ClassificationThreshold getDefaultInstance() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "24")) {
                return (ClassificationThreshold) surgeon.surgeon$dispatch("24", new Object[0]);
            }
            return DEFAULT_INSTANCE;
        }

        private static volatile Parser<ClassificationThreshold> PARSER;

        @SuppressWarnings("unchecked")
        public static Parser<ClassificationThreshold> parser() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "25")) {
                return (Parser<ClassificationThreshold>) surgeon.surgeon$dispatch("25", new Object[0]);
            }
            // Returns the same lazily created PARSER that GET_PARSER builds.
            return DEFAULT_INSTANCE.getParserForType();
        }
    }


}
