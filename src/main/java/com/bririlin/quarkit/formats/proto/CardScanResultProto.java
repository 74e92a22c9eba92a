/*
 * Defines a protobuf-lite message that holds an int class label (field 1) and a repeated list of
 * float edge points (field 2), along with its builder, serializer and parsers. Callers build
 * values through CardScanResult.newBuilder(). The Builder copies its working instance on write and
 * forwards each setter to the message's private mutators. The parse methods instead hand
 * DEFAULT_INSTANCE to GeneratedMessageLite, which calls back into dynamicMethod to create, fill,
 * check and freeze a new instance. Nearly every method first asks InstrumentAPI.support whether
 * the static $surgeonFlag hook takes its string id, and if so returns what surgeon$dispatch yields
 * instead of running its own body.
 */
package com.bririlin.quarkit.formats.proto;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;

/**
 * Holder with a private constructor, so it is never instantiated; it only groups the message types
 * and the extension hook.
 */
public final class CardScanResultProto {
    /**
     * Hook read by this outer class's methods; whenever InstrumentAPI.support declines an id for
     * it, the method's own body runs.
     */
    private static transient ISurgeon $surgeonFlag;

    static {
        // Passes a fixed id to ReportUtil once, when the class is initialized.
        ReportUtil.addClassCallTime(170366684);
    }

    /**
     * No extensions are declared here, so unless the hook takes the call this leaves registry
     * untouched.
     */
    public static void registerAllExtensions(ExtensionRegistryLite registry) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{registry});
        }
    }

    private CardScanResultProto() {
    }

    /**
     * Read-only view shared by the message and its Builder, so readers can take either one through
     * the same calls.
     */
    public interface CardScanResultOrBuilder extends MessageLiteOrBuilder {
        boolean hasClsLabel();

        int getClsLabel();

        List<Float> getDocEdgePointsList();

        int getDocEdgePointsCount();

        float getDocEdgePoints(int i);
    }

    public static final class CardScanResult extends GeneratedMessageLite<CardScanResult, CardScanResult.Builder> implements CardScanResultOrBuilder {
        private static transient ISurgeon $surgeonFlag;
        /**
         * Becomes wire tag 8 (1 << 3 | varint type 0) in writeTo and in MERGE_FROM_STREAM.
         */
        public static final int CLS_LABEL_FIELD_NUMBER = 1;
        /**
         * Immutable empty message that serves as the template for parsers and builders;
         * IS_INITIALIZED also returns it as a non-null "complete" marker.
         */
        private static final CardScanResult DEFAULT_INSTANCE;
        /**
         * Becomes tag 18 (2 << 3 | 2) for the packed form and tag 21 (2 << 3 | 5) for a single
         * fixed32 float.
         */
        public static final int DOC_EDGE_POINTS_FIELD_NUMBER = 2;
        /**
         * Created lazily under GET_PARSER; volatile so a parser published by one thread is seen
         * fully built by others.
         */
        private static volatile Parser<CardScanResult> PARSER;
        /**
         * Bit 0 records whether cls_label was set, which matters because 0 is both a valid label
         * and the default value.
         */
        private int bitField0_;
        private int clsLabel_;
        /**
         * Tri-state cache for IS_INITIALIZED: -1 means not yet checked, 0 means the label is
         * missing, 1 means complete.
         */
        private byte memoizedIsInitialized = -1;
        /**
         * Starts as the shared empty list, so it must be copied (ensureDocEdgePointsIsMutable)
         * before any element is added or changed.
         */
        private Internal.FloatList docEdgePoints_ = GeneratedMessageLite.emptyFloatList();

        static {
            ReportUtil.addClassCallTime(2130219486);
            ReportUtil.addClassCallTime(2104521397);
            DEFAULT_INSTANCE = new CardScanResult();
            // Runs MAKE_IMMUTABLE, which freezes the list so the shared default can never gain
            // points.
            DEFAULT_INSTANCE.makeImmutable();
        }

        private CardScanResult() {
        }

        public static final class Builder extends GeneratedMessageLite.Builder<CardScanResult, CardScanResult.Builder> implements CardScanResultOrBuilder {
            private static transient ISurgeon $surgeonFlag;

            static {
                ReportUtil.addClassCallTime(388288810);
                ReportUtil.addClassCallTime(2104521397);
            }

            /**
             * GeneratedMessageLite.Builder starts from the default instance and only makes a
             * private copy when copyOnWrite runs.
             */
            private Builder() {
                super(CardScanResult.DEFAULT_INSTANCE);
            }

            public boolean hasClsLabel() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    return ((Boolean) surgeon.surgeon$dispatch("1", new Object[]{this})).booleanValue();
                }
                // Reads from the builder's working instance, so it reflects every setter called so
                // far.
                return this.instance.hasClsLabel();
            }

            public int getClsLabel() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "2")) {
                    return ((Integer) surgeon.surgeon$dispatch("2", new Object[]{this})).intValue();
                }
                return this.instance.getClsLabel();
            }

            public Builder setClsLabel(int value) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "3")) {
                    return (Builder) surgeon.surgeon$dispatch("3", new Object[]{this, Integer.valueOf(value)});
                }
                // copyOnWrite gives this builder its own instance before the change, so a message
                // already returned by build() keeps its values.
                copyOnWrite();
                this.instance.setClsLabel(value);
                return this;
            }

            public Builder clearClsLabel() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "4")) {
                    return (Builder) surgeon.surgeon$dispatch("4", new Object[]{this});
                }
                copyOnWrite();
                this.instance.clearClsLabel();
                return this;
            }

            public List<Float> getDocEdgePointsList() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "5")) {
                    return (List) surgeon.surgeon$dispatch("5", new Object[]{this});
                }
                // Wrapped so callers cannot change the builder's points without going through its
                // setters.
                return Collections.unmodifiableList(this.instance.getDocEdgePointsList());
            }

            public int getDocEdgePointsCount() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "6")) {
                    return ((Integer) surgeon.surgeon$dispatch("6", new Object[]{this})).intValue();
                }
                return this.instance.getDocEdgePointsCount();
            }

            public float getDocEdgePoints(int index) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "7")) {
                    return ((Float) surgeon.surgeon$dispatch("7", new Object[]{this, Integer.valueOf(index)})).floatValue();
                }
                return this.instance.getDocEdgePoints(index);
            }

            /**
             * index must be below getDocEdgePointsCount(); setFloat rejects anything else, so this
             * replaces an existing point and never grows the list.
             */
            public Builder setDocEdgePoints(int index, float value) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "8")) {
                    return (Builder) surgeon.surgeon$dispatch("8", new Object[]{this, Integer.valueOf(index), Float.valueOf(value)});
                }
                copyOnWrite();
                this.instance.setDocEdgePoints(index, value);
                return this;
            }

            public Builder addDocEdgePoints(float value) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "9")) {
                    return (Builder) surgeon.surgeon$dispatch("9", new Object[]{this, Float.valueOf(value)});
                }
                copyOnWrite();
                this.instance.addDocEdgePoints(value);
                return this;
            }

            public Builder addAllDocEdgePoints(Iterable<? extends Float> iterable) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "10")) {
                    return (Builder) surgeon.surgeon$dispatch("10", new Object[]{this, iterable});
                }
                copyOnWrite();
                this.instance.addAllDocEdgePoints(iterable);
                return this;
            }

            public Builder clearDocEdgePoints() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "11")) {
                    return (Builder) surgeon.surgeon$dispatch("11", new Object[]{this});
                }
                copyOnWrite();
                this.instance.clearDocEdgePoints();
                return this;
            }
        }

        /**
         * Unlike getClsLabel, this tells an explicit 0 apart from a label that was never set.
         */
        public boolean hasClsLabel() {
            ISurgeon surgeon = $surgeonFlag;
            if (!InstrumentAPI.support(surgeon, "1")) {
                return (this.bitField0_ & 1) == 1;
            }
            return ((Boolean) surgeon.surgeon$dispatch("1", new Object[]{this})).booleanValue();
        }

        public int getClsLabel() {
            ISurgeon surgeon = $surgeonFlag;
            if (!InstrumentAPI.support(surgeon, "2")) {
                // Returns 0 when the label was never set or was cleared.
                return this.clsLabel_;
            }
            return ((Integer) surgeon.surgeon$dispatch("2", new Object[]{this})).intValue();
        }

        /**
         * Private, so only the Builder, parsing and merging change a message; a message handed out
         * stays as built.
         */
        private void setClsLabel(int value) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "3")) {
                surgeon.surgeon$dispatch("3", new Object[]{this, Integer.valueOf(value)});
                return;
            }
            this.bitField0_ |= 1;
            this.clsLabel_ = value;
        }

        private void clearClsLabel() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "4")) {
                surgeon.surgeon$dispatch("4", new Object[]{this});
                return;
            }
            // -2 has every bit but bit 0 set, so the AND clears only the has-flag; resetting the
            // value keeps getClsLabel at the default.
            this.bitField0_ &= -2;
            this.clsLabel_ = 0;
        }

        public List<Float> getDocEdgePointsList() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "5")) {
                return (List) surgeon.surgeon$dispatch("5", new Object[]{this});
            }
            // Returns the backing list itself; once makeImmutable has run it rejects writes.
            return this.docEdgePoints_;
        }

        public int getDocEdgePointsCount() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "6")) {
                return ((Integer) surgeon.surgeon$dispatch("6", new Object[]{this})).intValue();
            }
            return this.docEdgePoints_.size();
        }

        public float getDocEdgePoints(int index) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "7")) {
                return ((Float) surgeon.surgeon$dispatch("7", new Object[]{this, Integer.valueOf(index)})).floatValue();
            }
            // getFloat throws for an index outside 0 to count - 1.
            return this.docEdgePoints_.getFloat(index);
        }

        private void setDocEdgePoints(int index, float value) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "9")) {
                surgeon.surgeon$dispatch("9", new Object[]{this, Integer.valueOf(index), Float.valueOf(value)});
                return;
            }
            // The list may still be the frozen default or one frozen by makeImmutable, so it is
            // copied first.
            ensureDocEdgePointsIsMutable();
            this.docEdgePoints_.setFloat(index, value);
        }

        private void addDocEdgePoints(float value) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "10")) {
                surgeon.surgeon$dispatch("10", new Object[]{this, Float.valueOf(value)});
                return;
            }
            ensureDocEdgePointsIsMutable();
            this.docEdgePoints_.addFloat(value);
        }

        private void addAllDocEdgePoints(Iterable<? extends Float> values) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "11")) {
                surgeon.surgeon$dispatch("11", new Object[]{this, values});
                return;
            }
            ensureDocEdgePointsIsMutable();
            // Appends the values in iteration order after the existing points.
            AbstractMessageLite.addAll(values, this.docEdgePoints_);
        }

        private void clearDocEdgePoints() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "12")) {
                surgeon.surgeon$dispatch("12", new Object[]{this});
                return;
            }
            // Swaps in the shared empty list instead of clearing in place, so a list frozen inside
            // a built message is left alone; the next add copies again.
            this.docEdgePoints_ = GeneratedMessageLite.emptyFloatList();
        }

        private void ensureDocEdgePointsIsMutable() {
            ISurgeon surgeon = $surgeonFlag;
            if (!InstrumentAPI.support(surgeon, "8")) {
                Internal.FloatList fl = this.docEdgePoints_;
                // Copies only when the list is frozen, so a run of adds reuses one mutable copy.
                if (!fl.isModifiable()) {
                    this.docEdgePoints_ = GeneratedMessageLite.mutableCopy(fl);
                }
            } else {
                surgeon.surgeon$dispatch("8", new Object[]{this});
            }
        }

        /**
         * Writes the label only when its has-bit is set, so a cleared label is omitted rather than
         * sent as 0. Each point follows as a separate fixed32 entry, and then the unknown fields
         * kept from parsing, so unrecognised input survives a round trip.
         */
        public void writeTo(CodedOutputStream output) throws IOException {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "13")) {
                surgeon.surgeon$dispatch("13", new Object[]{this, output});
                return;
            }
            if ((this.bitField0_ & 1) == 1) {
                output.writeInt32(1, this.clsLabel_);
            }
            int i = 0;
            // One tag plus four bytes per point; getSerializedSize relies on this unpacked layout
            // when it counts bytes.
            while (i < this.docEdgePoints_.size()) {
                output.writeFloat(2, this.docEdgePoints_.getFloat(i));
                i++;
            }
            this.unknownFields.writeTo(output);
        }

        public int getSerializedSize() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "14")) {
                return ((Integer) surgeon.surgeon$dispatch("14", new Object[]{this})).intValue();
            }
            // -1 means not yet computed; later calls return the cached total without recounting.
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            int size2 = 0;
            if ((this.bitField0_ & 1) == 1) {
                // Example: label 3 costs 1 tag byte plus 1 varint byte, 2 in total; a negative
                // int32 needs 10 varint bytes, 11 in total.
                size2 = CodedOutputStream.computeInt32Size(1, this.clsLabel_);
            }
            // Each float takes 4 data bytes plus a 1-byte tag.
            int dataSize = getDocEdgePointsList().size() * 4;
            // Example: label 3 and two points give 2 + 8 + 2 = 12 bytes, before any unknown fields
            // are added.
            int tagSize = size2 + dataSize + getDocEdgePointsList().size();
            int size3 = tagSize + this.unknownFields.getSerializedSize();
            this.memoizedSerializedSize = size3;
            return size3;
        }

        /**
         * The library creates an instance via NEW_MUTABLE_INSTANCE, fills it via MERGE_FROM_STREAM
         * and checks it; malformed bytes or a missing cls_label raise
         * InvalidProtocolBufferException.
         */
        public static CardScanResult parseFrom(ByteString data) throws InvalidProtocolBufferException {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "15")) {
                return (CardScanResult) surgeon.surgeon$dispatch("15", new Object[]{data});
            }
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        /**
         * This message declares no extensions, so the registry only matters to the library's own
         * parse path; unrecognised fields still land in unknownFields.
         */
        public static CardScanResult parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "16")) {
                return (CardScanResult) surgeon.surgeon$dispatch("16", new Object[]{data, extensionRegistry});
            }
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static CardScanResult parseFrom(byte[] data) throws InvalidProtocolBufferException {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "17")) {
                return (CardScanResult) surgeon.surgeon$dispatch("17", new Object[]{data});
            }
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static CardScanResult parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "18")) {
                return (CardScanResult) surgeon.surgeon$dispatch("18", new Object[]{data, extensionRegistry});
            }
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        /**
         * Reads the stream to its end as one message.
         */
        public static CardScanResult parseFrom(InputStream input) throws IOException {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "19")) {
                return (CardScanResult) surgeon.surgeon$dispatch("19", new Object[]{input});
            }
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static CardScanResult parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "20")) {
                return (CardScanResult) surgeon.surgeon$dispatch("20", new Object[]{input, extensionRegistry});
            }
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Reads a varint length prefix first, so several messages can follow one another in one
         * stream; returns null when the stream is already at its end.
         */
        public static CardScanResult parseDelimitedFrom(InputStream input) throws IOException {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "21")) {
                return (CardScanResult) surgeon.surgeon$dispatch("21", new Object[]{input});
            }
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static CardScanResult parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "22")) {
                return (CardScanResult) surgeon.surgeon$dispatch("22", new Object[]{input, extensionRegistry});
            }
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Reads tags until readTag returns 0 or an end-group tag is reached.
         */
        public static CardScanResult parseFrom(CodedInputStream input) throws IOException {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "23")) {
                return (CardScanResult) surgeon.surgeon$dispatch("23", new Object[]{input});
            }
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static CardScanResult parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "24")) {
                return (CardScanResult) surgeon.surgeon$dispatch("24", new Object[]{input, extensionRegistry});
            }
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "25")) {
                return (Builder) surgeon.surgeon$dispatch("25", new Object[0]);
            }
            // toBuilder goes through NEW_BUILDER, so the builder starts from the empty default.
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(CardScanResult prototype) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "26")) {
                return (Builder) surgeon.surgeon$dispatch("26", new Object[]{prototype});
            }
            // mergeFrom runs VISIT with MergeFromVisitor, copying the label if the prototype has
            // one and appending its points.
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * Single entry point GeneratedMessageLite uses for creating, checking, freezing, merging
         * and parsing; the switch picks one operation per call.
         */
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "27")) {
                return surgeon.surgeon$dispatch("27", new Object[]{this, method, arg0, arg1});
            }
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    // Fresh mutable message, used as the parse target and as a builder's private
                    // copy.
                    return new CardScanResult();
                case IS_INITIALIZED: {
                    byte isInitialized = this.memoizedIsInitialized;
                    // A cached answer is returned at once: DEFAULT_INSTANCE (non-null) means
                    // complete, null means not.
                    if (isInitialized == 1) {
                        return DEFAULT_INSTANCE;
                    }
                    if (isInitialized == 0) {
                        return null;
                    }
                    // arg0 says whether this answer may be cached in memoizedIsInitialized.
                    boolean shouldMemoize = (Boolean) arg0;
                    // cls_label is a required field
                    if (!hasClsLabel()) {
                        if (shouldMemoize) {
                            this.memoizedIsInitialized = 0;
                        }
                        return null;
                    }
                    if (shouldMemoize) {
                        this.memoizedIsInitialized = 1;
                    }
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE:
                    // Only the float list needs freezing; the int fields are changed only through
                    // private methods.
                    this.docEdgePoints_.makeImmutable();
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT: {
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                    CardScanResult other = (CardScanResult) arg1;
                    // visitInt gets both has-flags; under the merge visitor, other's label
                    // replaces this one only when other has it set.
                    this.clsLabel_ = visitor.visitInt(hasClsLabel(), this.clsLabel_, other.hasClsLabel(), other.clsLabel_);
                    // Under the merge visitor, other's points are appended after this message's
                    // points.
                    this.docEdgePoints_ = visitor.visitFloatList(this.docEdgePoints_, other.docEdgePoints_);
                    if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                        // Only merging ORs the bits, so a label set on either side stays set;
                        // other visitors leave the has-flag alone.
                        this.bitField0_ |= other.bitField0_;
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    while (!done) {
                        try {
                            // readTag returns 0 at the end of input, which falls through to done =
                            // true.
                            int tag = input.readTag();
                            if (tag != 0) {
                                // field 1, varint
                                if (tag == 8) {
                                    this.bitField0_ |= 1;
                                    // A repeated field-1 tag overwrites the earlier value, so the
                                    // last one read wins.
                                    this.clsLabel_ = input.readInt32();
                                    continue;
                                }
                                // field 2, packed floats
                                if (tag == 18) {
                                    int length = input.readRawVarint32();
                                    // length counts bytes; pushLimit keeps the reads below from
                                    // passing the packed section.
                                    int limit = input.pushLimit(length);
                                    if (!this.docEdgePoints_.isModifiable() && input.getBytesUntilLimit() > 0) {
                                        int size = this.docEdgePoints_.size();
                                        // Example: length 12 holds 3 floats, so a frozen list of 2
                                        // becomes a copy with capacity 5, and the loop below adds
                                        // without regrowing. An empty packed field skips the copy.
                                        this.docEdgePoints_ = this.docEdgePoints_.mutableCopyWithCapacity(size + length / 4);
                                    }
                                    while (input.getBytesUntilLimit() > 0) {
                                        this.docEdgePoints_.addFloat(input.readFloat());
                                    }
                                    // Restores the outer limit so that reading the rest of the
                                    // message goes on normally.
                                    input.popLimit(limit);
                                    continue;
                                }
                                // field 2, single float
                                if (tag == 21) {
                                    // Both the packed and the single-float encodings feed one list
                                    // in read order, so input that mixes them still collects every
                                    // point.
                                    if (!this.docEdgePoints_.isModifiable()) {
                                        this.docEdgePoints_ = GeneratedMessageLite.mutableCopy(this.docEdgePoints_);
                                    }
                                    this.docEdgePoints_.addFloat(input.readFloat());
                                    continue;
                                }
                                // parseUnknownField keeps the unrecognised field in unknownFields
                                // for writeTo to emit again; it returns false on an end-group tag,
                                // which ends the loop.
                                if (parseUnknownField(tag, input)) {
                                    continue;
                                }
                            }
                            done = true;
                        } catch (InvalidProtocolBufferException e) {
                            // dynamicMethod cannot throw checked exceptions, so the error travels
                            // wrapped, carrying the partly filled message; the library's parse
                            // path unwraps it again.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            // Any other I/O failure is turned into an
                            // InvalidProtocolBufferException with the same message before
                            // wrapping.
                            throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                    return DEFAULT_INSTANCE;
                }
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    Parser<CardScanResult> parser = PARSER;
                    // Double-checked locking: the unsynchronized read skips the lock once PARSER
                    // exists, and the second read inside the lock stops two threads from both
                    // creating one.
                    if (parser == null) {
                        synchronized (CardScanResult.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                default:
                    // Any other operation is rejected.
                    throw new UnsupportedOperationException();
            }
        }

        public static CardScanResult getDefaultInstance() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "28")) {
                return (CardScanResult) surgeon.surgeon$dispatch("28", new Object[0]);
            }
            return DEFAULT_INSTANCE;
        }

        public static Parser<CardScanResult> parser() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "29")) {
                return (Parser) surgeon.surgeon$dispatch("29", new Object[0]);
            }
            // getParserForType goes through GET_PARSER, so it returns the same cached PARSER.
            return DEFAULT_INSTANCE.getParserForType();
        }
    }
}
