/*
 * Defines a protocol-buffer-lite message with four optional scalar fields: a UTF-8 string tag, an
 * int32 index, a float probability and an int64 photo id. It also defines its Builder and a
 * read-only interface that both implement. Presence of each field is one bit of bitField0_, which
 * the getters, writeTo, getSerializedSize, the merge visitor and the stream parser all read.
 * Messages are made through Builder, which edits a private instance through the message's private
 * setters, or are parsed by the static parseFrom family with DEFAULT_INSTANCE as the prototype.
 * Each method body except the constructors first asks InstrumentAPI whether the ISurgeon hook
 * supports its id string, and if so returns the hook's result in place of its own logic.
 */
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
import java.io.InputStream;

/**
 * Holder class only; it has no state of its own beyond the hook field and serves as the namespace
 * for the message, its builder and the read-only interface.
 */
public final class ClassificationResultProto {
    private static transient ISurgeon $surgeonFlag;

    static {
        // Runs once when the class is initialised and reports the load through ReportUtil with a
        // fixed numeric id.
        ReportUtil.addClassCallTime(1143384053);
    }

    /**
     * Private so the holder can never be instantiated; all members are static or nested.
     */
    private ClassificationResultProto() {
    }

    /**
     * No extensions are declared here, so apart from the hook dispatch the method leaves the
     * registry untouched.
     */
    public static void registerAllExtensions(ExtensionRegistryLite registry) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{registry});
        }
    }

    /**
     * Immutable once built: the setters and clearers are private and only reachable through
     * Builder, which copies before writing. Fields 1 to 3 are required for isInitialized, while
     * field 4 (photo id) is optional.
     */
    public static final class ClassificationResult
            extends GeneratedMessageLite<ClassificationResult, ClassificationResult.Builder> implements ClassificationResultOrBuilder {
        private static transient ISurgeon $surgeonFlag;

        /**
         * Field numbers used on the wire; writeTo and getSerializedSize pass the same literals 1
         * to 4, and the parser's tags are derived from them.
         */
        public static final int CLS_TAG_FIELD_NUMBER = 1;
        public static final int CLS_INDEX_FIELD_NUMBER = 2;
        public static final int CLS_PROB_FIELD_NUMBER = 3;
        public static final int PHOTO_ID_FIELD_NUMBER = 4;

        /**
         * Created lazily under double-checked locking in dynamicMethod's GET_PARSER case; volatile
         * so a thread never sees a half-published parser.
         */
        private static volatile Parser<ClassificationResult> PARSER;

        private static final ClassificationResult DEFAULT_INSTANCE;


        static {
            ReportUtil.addClassCallTime(1007245756);
            ReportUtil.addClassCallTime(2131816531);
            // The shared prototype every parse, builder and clear starts from; it is made
            // immutable at once so it can be handed out freely.
            DEFAULT_INSTANCE = new ClassificationResult();
            DEFAULT_INSTANCE.makeImmutable();
        }

        /**
         * Presence bits: 0x1 clsTag, 0x2 clsIndex, 0x4 clsProb, 0x8 photoId. A getter returns the
         * field value whether or not its bit is set, so callers must check has* to tell an
         * explicit 0 from an absent field.
         */
        private int bitField0_;
        /**
         * Starts as the empty string, which is also what clearClsTag restores by reading it from
         * DEFAULT_INSTANCE.
         */
        private String clsTag_ = "";
        private int clsIndex_;
        private float clsProb_;
        private long photoId_;
        /**
         * Cached result of the required-field check: -1 not yet computed, 0 missing a required
         * field, 1 complete.
         */
        private byte memoizedIsInitialized = -1;

        private ClassificationResult() {
        }

        public static ClassificationResult getDefaultInstance() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "34")) {
                return (ClassificationResult) surgeon.surgeon$dispatch("34", new Object[0]);
            }
            return DEFAULT_INSTANCE;
        }

        public static Parser<ClassificationResult> parser() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "35")) {
                return (Parser<ClassificationResult>) surgeon.surgeon$dispatch("35", new Object[0]);
            }
            // Reaches dynamicMethod's GET_PARSER case through the library, so all callers share
            // one lazily built parser.
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static ClassificationResult.Builder newBuilder() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "31")) {
                return (ClassificationResult.Builder) surgeon.surgeon$dispatch("31", new Object[0]);
            }
            // Builder copies from the default instance, so a new builder starts with every
            // presence bit clear.
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static ClassificationResult.Builder newBuilder(ClassificationResult prototype) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "32")) {
                return (ClassificationResult.Builder) surgeon.surgeon$dispatch("32", new Object[]{prototype});
            }
            // Starts from defaults and then merges the prototype; only the prototype's fields
            // whose presence bits are set overwrite the defaults.
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public static ClassificationResult parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "22")) {
                return (ClassificationResult) surgeon.surgeon$dispatch("22", new Object[]{data, extensionRegistry});
            }
            // Each parseFrom overload delegates to the library with DEFAULT_INSTANCE, which ends
            // in dynamicMethod's MERGE_FROM_STREAM case on a fresh mutable instance.
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ClassificationResult parseFrom(ByteString data) throws InvalidProtocolBufferException {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "21")) {
                return (ClassificationResult) surgeon.surgeon$dispatch("21", new Object[]{data});
            }
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ClassificationResult parseFrom(byte[] data) throws InvalidProtocolBufferException {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "23")) {
                return (ClassificationResult) surgeon.surgeon$dispatch("23", new Object[]{data});
            }
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ClassificationResult parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "24")) {
                return (ClassificationResult) surgeon.surgeon$dispatch("24", new Object[]{data, extensionRegistry});
            }
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ClassificationResult parseFrom(InputStream input) throws IOException {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "25")) {
                return (ClassificationResult) surgeon.surgeon$dispatch("25", new Object[]{input});
            }
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static ClassificationResult parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "26")) {
                return (ClassificationResult) surgeon.surgeon$dispatch("26", new Object[]{input, extensionRegistry});
            }
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Delimited forms read a varint length prefix first, so several messages can be read one
         * after another from a single stream.
         */
        public static ClassificationResult parseDelimitedFrom(InputStream input) throws IOException {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "27")) {
                return (ClassificationResult) surgeon.surgeon$dispatch("27", new Object[]{input});
            }
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static ClassificationResult parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "28")) {
                return (ClassificationResult) surgeon.surgeon$dispatch("28", new Object[]{input, extensionRegistry});
            }
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static ClassificationResult parseFrom(CodedInputStream input) throws IOException {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "29")) {
                return (ClassificationResult) surgeon.surgeon$dispatch("29", new Object[]{input});
            }
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static ClassificationResult parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "30")) {
                return (ClassificationResult) surgeon.surgeon$dispatch("30", new Object[]{input, extensionRegistry});
            }
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public boolean hasClsTag() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return ((Boolean) surgeon.surgeon$dispatch("1", new Object[]{this})).booleanValue();
            }
            // Bit 0x1 set means field 1 was assigned by a setter, a merge or the parser. For
            // example, bitField0_ 0b0101 gives true here and for hasClsProb, and false for
            // hasClsIndex and hasPhotoId.
            return ((this.bitField0_ & 0x1) == 1);
        }

        public String getClsTag() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                return (String) surgeon.surgeon$dispatch("2", new Object[]{this});
            }
            return this.clsTag_;
        }

        public ByteString getClsTagBytes() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "3")) {
                return (ByteString) surgeon.surgeon$dispatch("3", new Object[]{this});
            }
            // Encodes on every call, so each call builds a new ByteString from the stored String.
            return ByteString.copyFromUtf8(this.clsTag_);
        }

        private void setClsTag(String value) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "4")) {
                surgeon.surgeon$dispatch("4", new Object[]{this, value});
                return;
            }
            // The null check comes before the bit is set, so a rejected null leaves both the
            // presence bit and the old value unchanged.
            if (value == null) {
                throw new NullPointerException();
            }
            this.bitField0_ |= 1;
            this.clsTag_ = value;
        }

        private void clearClsTag() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "5")) {
                surgeon.surgeon$dispatch("5", new Object[]{this});
                return;
            }
            // The mask 0xFFFFFFFE clears only bit 0x1; the other three presence bits are kept.
            this.bitField0_ &= 0xFFFFFFFE;
            this.clsTag_ = getDefaultInstance().getClsTag();
        }

        private void setClsTagBytes(ByteString value) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "6")) {
                surgeon.surgeon$dispatch("6", new Object[]{this, value});
                return;
            }
            if (value == null) {
                throw new NullPointerException();
            }
            this.bitField0_ |= 1;
            // Decodes the bytes as UTF-8 and stores the resulting String; the field is held only
            // in String form.
            this.clsTag_ = value.toStringUtf8();
        }

        public boolean hasClsIndex() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "7")) {
                return ((Boolean) surgeon.surgeon$dispatch("7", new Object[]{this})).booleanValue();
            }
            return ((this.bitField0_ & 0x2) == 2);
        }

        public int getClsIndex() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "8")) {
                return ((Integer) surgeon.surgeon$dispatch("8", new Object[]{this})).intValue();
            }
            return this.clsIndex_;
        }

        private void setClsIndex(int value) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "9")) {
                surgeon.surgeon$dispatch("9", new Object[]{this, Integer.valueOf(value)});
                return;
            }
            this.bitField0_ |= 0x2;
            this.clsIndex_ = value;
        }

        private void clearClsIndex() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "10")) {
                surgeon.surgeon$dispatch("10", new Object[]{this});
                return;
            }
            // The mask 0xFFFFFFFD clears only bit 0x2, and the value is reset to 0 so getClsIndex
            // matches the default instance.
            this.bitField0_ &= 0xFFFFFFFD;
            this.clsIndex_ = 0;
        }

        public boolean hasClsProb() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "11")) {
                return ((Boolean) surgeon.surgeon$dispatch("11", new Object[]{this})).booleanValue();
            }
            return ((this.bitField0_ & 0x4) == 4);
        }

        public float getClsProb() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "12")) {
                return ((Float) surgeon.surgeon$dispatch("12", new Object[]{this})).floatValue();
            }
            return this.clsProb_;
        }

        private void setClsProb(float value) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "13")) {
                surgeon.surgeon$dispatch("13", new Object[]{this, Float.valueOf(value)});
                return;
            }
            this.bitField0_ |= 0x4;
            this.clsProb_ = value;
        }

        private void clearClsProb() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "14")) {
                surgeon.surgeon$dispatch("14", new Object[]{this});
                return;
            }
            // The mask 0xFFFFFFFB clears only bit 0x4.
            this.bitField0_ &= 0xFFFFFFFB;
            this.clsProb_ = 0.0F;
        }

        public boolean hasPhotoId() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "15")) {
                return ((Boolean) surgeon.surgeon$dispatch("15", new Object[]{this})).booleanValue();
            }
            return ((this.bitField0_ & 0x8) == 8);
        }

        public long getPhotoId() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "16")) {
                return ((Long) surgeon.surgeon$dispatch("16", new Object[]{this})).longValue();
            }
            return this.photoId_;
        }

        private void setPhotoId(long value) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "17")) {
                surgeon.surgeon$dispatch("17", new Object[]{this, Long.valueOf(value)});
                return;
            }
            this.bitField0_ |= 0x8;
            this.photoId_ = value;
        }

        private void clearPhotoId() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "18")) {
                surgeon.surgeon$dispatch("18", new Object[]{this});
                return;
            }
            // The mask 0xFFFFFFF7 clears only bit 0x8.
            this.bitField0_ &= 0xFFFFFFF7;
            this.photoId_ = 0L;
        }

        /**
         * Single entry point that the library calls for instance creation, initialisation checks,
         * merging, parsing and parser lookup, chosen by the MethodToInvoke value; any case not
         * handled falls through to UnsupportedOperationException.
         */
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "33")) {
                return surgeon.surgeon$dispatch("33", new Object[]{this, method, arg0, arg1});
            }
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new ClassificationResult();
                // A non-null return means initialised and null means not. arg0 is a Boolean that
                // says whether the answer may be cached in memoizedIsInitialized.
                case IS_INITIALIZED:
                    if (this.memoizedIsInitialized == 1) {
                        return DEFAULT_INSTANCE;
                    }
                    if (this.memoizedIsInitialized == 0) {
                        return null;
                    }
                    // Only fields 1, 2 and 3 are required. A message with tag, index and
                    // probability set but no photo id still passes and caches 1.
                    if (!hasClsTag()) {
                        if (((Boolean) arg0).booleanValue())
                            this.memoizedIsInitialized = 0;
                        return null;
                    }
                    if (!hasClsIndex()) {
                        if (((Boolean) arg0).booleanValue())
                            this.memoizedIsInitialized = 0;
                        return null;
                    }
                    if (!hasClsProb()) {
                        if (((Boolean) arg0).booleanValue())
                            this.memoizedIsInitialized = 0;
                        return null;
                    }
                    if (((Boolean) arg0).booleanValue())
                        this.memoizedIsInitialized = 1;
                    return DEFAULT_INSTANCE;
                // Nothing needs freezing: all fields are immutable scalars or Strings, and the
                // setters are private.
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                // Each visitString, visitInt, visitFloat and visitLong call receives both presence
                // flags and both values, and the visitor decides the result.
                case VISIT: {
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                    ClassificationResult other = (ClassificationResult) arg1;
                    this.clsTag_ = visitor.visitString(hasClsTag(), this.clsTag_, other.hasClsTag(), other.clsTag_);
                    this.clsIndex_ = visitor.visitInt(hasClsIndex(), this.clsIndex_, other.hasClsIndex(), other.clsIndex_);
                    this.clsProb_ = visitor.visitFloat(hasClsProb(), this.clsProb_, other.hasClsProb(), other.clsProb_);
                    this.photoId_ = visitor.visitLong(hasPhotoId(), this.photoId_, other.hasPhotoId(), other.photoId_);
                    // For a merge, the other message's presence bits are ORed in, so a field set
                    // on either side counts as set afterwards.
                    if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                        this.bitField0_ |= other.bitField0_;
                        return this;
                    }
                    return this;
                }
                // Reads tag by tag until end of input. Each tag is (field number << 3) | wire
                // type, which yields the four literals below.
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            // readTag returns 0 at the end of the input, which ends the loop
                            // through done = true further down.
                            if (tag != 0) {
                                // 10 = (1 << 3) | 2, field 1 as a length-delimited string.
                                if (tag == 10) {
                                    String s = input.readString();
                                    this.bitField0_ |= 0x1;
                                    this.clsTag_ = s;
                                    continue;
                                }
                                // 16 = (2 << 3) | 0, field 2 as a varint int32.
                                if (tag == 16) {
                                    this.bitField0_ |= 0x2;
                                    this.clsIndex_ = input.readInt32();
                                    continue;
                                }
                                // 29 = (3 << 3) | 5, field 3 as a fixed 32-bit float.
                                if (tag == 29) {
                                    this.bitField0_ |= 0x4;
                                    this.clsProb_ = input.readFloat();
                                    continue;
                                }
                                // 32 = (4 << 3) | 0, field 4 as a varint int64.
                                if (tag == 32) {
                                    this.bitField0_ |= 0x8;
                                    this.photoId_ = input.readInt64();
                                    continue;
                                }
                                // Any other tag, such as a field number this message does not
                                // declare, is kept in unknownFields so writeTo can emit it again.
                                // A false return (an end-group tag) stops the loop.
                                if (!parseUnknownField(tag, input))
                                    done = true;
                                continue;
                            }
                            done = true;
                        } catch (InvalidProtocolBufferException e) {
                            // Parse errors leave as unchecked exceptions carrying the partly
                            // filled message; the fields read before the failure remain set.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            // Plain I/O errors are converted to InvalidProtocolBufferException
                            // first, so callers see a single exception type.
                            throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage())
                                    .setUnfinishedMessage(this));
                        }
                    }
                    // The merge result is the mutated this; the returned value is not the parsed
                    // data.
                    return DEFAULT_INSTANCE;
                }
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    // Double-checked locking: the outer test skips the lock once the parser
                    // exists, and the inner test stops two threads from both creating it.
                    if (PARSER == null)
                        synchronized (ClassificationResult.class) {
                            if (PARSER == null) {
                                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    return PARSER;
            }
            throw new UnsupportedOperationException();
        }

        /**
         * Holds a private instance through the library base class, and each mutator calls
         * copyOnWrite before delegating to the message's private setter. As a result a message
         * already returned by build is never changed by later edits to the builder.
         */
        public static final class Builder
                extends GeneratedMessageLite.Builder<ClassificationResult, Builder> implements ClassificationResultOrBuilder {
            private static transient ISurgeon $surgeonFlag;

            static {
                ReportUtil.addClassCallTime(1252848537);
                ReportUtil.addClassCallTime(2131816531);
            }

            /**
             * Starts from DEFAULT_INSTANCE, so a fresh builder reports every has* as false until a
             * setter runs.
             */
            private Builder() {
                super(ClassificationResult.DEFAULT_INSTANCE);
            }

            public boolean hasClsTag() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    return ((Boolean) surgeon.surgeon$dispatch("1", new Object[]{this})).booleanValue();
                }
                // Readers delegate straight to the current instance without copying, because
                // reading cannot disturb a built message.
                return this.instance.hasClsTag();
            }

            public String getClsTag() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "2")) {
                    return (String) surgeon.surgeon$dispatch("2", new Object[]{this});
                }
                return this.instance.getClsTag();
            }

            public ClassificationResult.Builder setClsTag(String value) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "4")) {
                    return (Builder) surgeon.surgeon$dispatch("4", new Object[]{this, value});
                }
                // Must precede the setter. Without it, a builder reused after build would mutate
                // the message it already handed out.
                copyOnWrite();
                this.instance.setClsTag(value);
                return this;
            }

            public ClassificationResult.Builder clearClsTag() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "5")) {
                    return (Builder) surgeon.surgeon$dispatch("5", new Object[]{this});
                }
                copyOnWrite();
                this.instance.clearClsTag();
                return this;
            }

            public ByteString getClsTagBytes() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "3")) {
                    return (ByteString) surgeon.surgeon$dispatch("3", new Object[]{this});
                }
                return this.instance.getClsTagBytes();
            }

            /**
             * Like setClsTag, but the bytes are decoded as UTF-8; a null argument throws
             * NullPointerException from the instance after the copy has been made.
             */
            public ClassificationResult.Builder setClsTagBytes(ByteString value) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "6")) {
                    return (Builder) surgeon.surgeon$dispatch("6", new Object[]{this, value});
                }
                copyOnWrite();
                this.instance.setClsTagBytes(value);
                return this;
            }

            public boolean hasClsIndex() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "7")) {
                    return ((Boolean) surgeon.surgeon$dispatch("7", new Object[]{this})).booleanValue();
                }
                return this.instance.hasClsIndex();
            }

            public int getClsIndex() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "8")) {
                    return ((Integer) surgeon.surgeon$dispatch("8", new Object[]{this})).intValue();
                }
                return this.instance.getClsIndex();
            }

            /**
             * Any int is accepted. A negative value is still legal but encodes as a ten-byte
             * varint on the wire.
             */
            public ClassificationResult.Builder setClsIndex(int value) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "9")) {
                    return (Builder) surgeon.surgeon$dispatch("9", new Object[]{this, Integer.valueOf(value)});
                }
                copyOnWrite();
                this.instance.setClsIndex(value);
                return this;
            }

            public ClassificationResult.Builder clearClsIndex() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "10")) {
                    return (Builder) surgeon.surgeon$dispatch("10", new Object[]{this});
                }
                copyOnWrite();
                this.instance.clearClsIndex();
                return this;
            }

            public boolean hasClsProb() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "11")) {
                    return ((Boolean) surgeon.surgeon$dispatch("11", new Object[]{this})).booleanValue();
                }
                return this.instance.hasClsProb();
            }

            public float getClsProb() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "12")) {
                    return ((Float) surgeon.surgeon$dispatch("12", new Object[]{this})).floatValue();
                }
                return this.instance.getClsProb();
            }

            public ClassificationResult.Builder setClsProb(float value) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "13")) {
                    return (Builder) surgeon.surgeon$dispatch("13", new Object[]{this, Float.valueOf(value)});
                }
                copyOnWrite();
                this.instance.setClsProb(value);
                return this;
            }

            public ClassificationResult.Builder clearClsProb() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "14")) {
                    return (Builder) surgeon.surgeon$dispatch("14", new Object[]{this});
                }
                copyOnWrite();
                this.instance.clearClsProb();
                return this;
            }

            public boolean hasPhotoId() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "15")) {
                    return ((Boolean) surgeon.surgeon$dispatch("15", new Object[]{this})).booleanValue();
                }
                return this.instance.hasPhotoId();
            }

            public long getPhotoId() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "16")) {
                    return ((Long) surgeon.surgeon$dispatch("16", new Object[]{this})).longValue();
                }
                return this.instance.getPhotoId();
            }

            /**
             * Field 4 is optional, so a builder without it still passes the required-field check.
             */
            public ClassificationResult.Builder setPhotoId(long value) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "17")) {
                    return (Builder) surgeon.surgeon$dispatch("17", new Object[]{this, Long.valueOf(value)});
                }
                copyOnWrite();
                this.instance.setPhotoId(value);
                return this;
            }

            public ClassificationResult.Builder clearPhotoId() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "18")) {
                    return (Builder) surgeon.surgeon$dispatch("18", new Object[]{this});
                }
                copyOnWrite();
                this.instance.clearPhotoId();
                return this;
            }
        }

        /**
         * Writes only the fields whose presence bits are set, in field-number order 1 to 4, then
         * the unknown fields collected during parsing. A cleared field therefore vanishes from the
         * output and is not written as zero.
         */
        public void writeTo(CodedOutputStream output) throws IOException {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "19")) {
                surgeon.surgeon$dispatch("19", new Object[]{this, output});
                return;
            }
            if ((this.bitField0_ & 0x1) == 1)
                output.writeString(1, getClsTag());
            if ((this.bitField0_ & 0x2) == 2)
                output.writeInt32(2, this.clsIndex_);
            if ((this.bitField0_ & 0x4) == 4)
                output.writeFloat(3, this.clsProb_);
            if ((this.bitField0_ & 0x8) == 8)
                output.writeInt64(4, this.photoId_);
            // Re-emits unrecognised fields from the parse, so data is kept across a parse and
            // write round trip.
            this.unknownFields.writeTo(output);
        }

        /**
         * Must agree byte for byte with writeTo, which the library relies on to size buffers.
         */
        public int getSerializedSize() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "20")) {
                return ((Integer) surgeon.surgeon$dispatch("20", new Object[]{this})).intValue();
            }
            // memoizedSerializedSize holds -1 until the first computation, after which the cached
            // size is returned.
            int size = this.memoizedSerializedSize;
            if (size != -1)
                return size;
            size = 0;
            // The first term assigns and does not add, which is the same because size was just
            // reset to 0. Example: tag "ab" costs 1 tag byte + 1 length byte + 2 = 4, index 5
            // costs 1 + 1 = 2, and any probability costs 1 + 4 = 5, for a total of 11.
            if ((this.bitField0_ & 0x1) == 1)
                size = CodedOutputStream.computeStringSize(1, getClsTag());
            if ((this.bitField0_ & 0x2) == 2)
                size += CodedOutputStream.computeInt32Size(2, this.clsIndex_);
            if ((this.bitField0_ & 0x4) == 4)
                size += CodedOutputStream.computeFloatSize(3, this.clsProb_);
            if ((this.bitField0_ & 0x8) == 8)
                size += CodedOutputStream.computeInt64Size(4, this.photoId_);
            size += this.unknownFields.getSerializedSize();
            this.memoizedSerializedSize = size;
            return size;
        }
    }

    /**
     * Read-only view shared by the message and its Builder, so code can read fields from either
     * one without caring which it holds.
     */
    public static interface ClassificationResultOrBuilder extends MessageLiteOrBuilder {
        boolean hasClsTag();

        String getClsTag();

        ByteString getClsTagBytes();

        boolean hasClsIndex();

        int getClsIndex();

        boolean hasClsProb();

        float getClsProb();

        boolean hasPhotoId();

        long getPhotoId();
    }
}
