/*
 * Defines two protobuf-lite message types with their builders. One is a four-field image
 * description: a 64-bit value plus width, height and width step. The other is a result record
 * holding a result code, a list of edge-point floats, two timing floats, a box id, six boolean
 * flags, a string-keyed map of TimeLoggerItem messages and an optional nested image description.
 * Each message records which scalar fields are set as bits in bitField0_, and builders change a
 * message only through copyOnWrite followed by its private setters. Parsing runs through the
 * MERGE_FROM_STREAM branch of dynamicMethod, while writeTo and getSerializedSize emit and measure
 * the same fields in field-number order. Every method apart from the constructors first asks
 * InstrumentAPI.support about the class's $surgeonFlag object and, when it agrees, returns
 * surgeon$dispatch's result instead of running its own body.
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
import com.google.protobuf.MapEntryLite;
import com.google.protobuf.MapFieldLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.WireFormat;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Outer holder for the two message classes and their read interfaces. The private constructor
 * means it is never instantiated, so code reaches the messages only through the nested types and
 * their static factories.
 */
public final class PaitiResultProto {
    private PaitiResultProto() {
    }

    static {
        // Runs once, when the outer class is first initialized, and passes a constant to
        // ReportUtil.addClassCallTime before any nested type is touched.
        ReportUtil.addClassCallTime(131173397);
    }

    /**
     * Hook object read by registerAllExtensions. The call is routed to surgeon$dispatch only when
     * InstrumentAPI.support accepts this object for the given string id; otherwise the ordinary
     * body runs. Each nested class declares its own field of the same name, so the string ids are
     * only unique within one class and the same id, such as "1", means different methods in
     * different classes.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * No extension fields exist for these messages, so there is no ordinary body after the hook
     * check: when InstrumentAPI.support declines, the method returns without touching
     * extensionRegistryLite.
     */
    public static void registerAllExtensions(ExtensionRegistryLite extensionRegistryLite) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{extensionRegistryLite});
        }
    }

    /**
     * Read access shared by PaitiResult and PaitiResult.Builder, so code that only inspects a
     * result can accept either one. Optional scalars come in pairs: hasX reads a presence bit and
     * getX returns the stored value, which stays at zero or false while the field is unset, so a
     * stored zero and an absent field can be told apart only through hasX.
     */
    public interface PaitiResultOrBuilder extends MessageLiteOrBuilder {
        /**
         * Both implementations throw NullPointerException for a null key before looking anything
         * up, so callers must never pass null here.
         */
        boolean containsTimeLogs(String key);

        int getBoxId();

        float getEdgePoints(int index);

        int getEdgePointsCount();

        /**
         * The message returns its live internal list while the builder wraps it with
         * Collections.unmodifiableList; on a message frozen by MAKE_IMMUTABLE any write attempt
         * through this list throws, so callers should treat it as read-only in every case.
         */
        List<Float> getEdgePointsList();

        boolean getHasBlurDetectPassed();

        boolean getHasError();

        boolean getHasObjectTrackingInitSucc();

        boolean getHasObjectTrackingInitedBeforeTracking();

        boolean getHasObjectTrackingTimedOut();

        boolean getHasObjectTrackingTrackSucc();

        /**
         * The implementations never return null: an unset image buffer comes back as
         * PaitiImageBuffer.getDefaultInstance(), whose four has-methods all report false, so only
         * hasImageBuffer tells a missing buffer from an empty one.
         */
        PaitiImageBuffer getImageBuffer();

        boolean getIsBlur();

        float getMnnSessionTime();

        float getMnnTotalTime();

        int getResultCode();

        /**
         * Same map as getTimeLogsMap; both implementations delegate straight to it, so switching
         * callers over changes nothing.
         */
        @Deprecated
        Map<String, TimeLoggerItemProto.TimeLoggerItem> getTimeLogs();

        int getTimeLogsCount();

        Map<String, TimeLoggerItemProto.TimeLoggerItem> getTimeLogsMap();

        /**
         * Returns defaultValue exactly as passed, null included, when the key is absent; a null
         * key throws NullPointerException.
         */
        TimeLoggerItemProto.TimeLoggerItem getTimeLogsOrDefault(String key, TimeLoggerItemProto.TimeLoggerItem defaultValue);

        /**
         * Throws IllegalArgumentException with no message when the key is absent, instead of
         * returning null, so callers should call containsTimeLogs first when absence is expected.
         */
        TimeLoggerItemProto.TimeLoggerItem getTimeLogsOrThrow(String key);

        boolean hasBoxId();

        boolean hasHasBlurDetectPassed();

        boolean hasHasError();

        boolean hasHasObjectTrackingInitSucc();

        boolean hasHasObjectTrackingInitedBeforeTracking();

        boolean hasHasObjectTrackingTimedOut();

        boolean hasHasObjectTrackingTrackSucc();

        boolean hasImageBuffer();

        boolean hasIsBlur();

        boolean hasMnnSessionTime();

        boolean hasMnnTotalTime();

        /**
         * resultCode is the one field IS_INITIALIZED demands on every result, so a message whose
         * hasResultCode is false is rejected by the parseFrom overloads and by the builder's
         * build().
         */
        boolean hasResultCode();
    }

    /**
     * Read access shared by PaitiImageBuffer and its Builder. All four fields are required:
     * IS_INITIALIZED treats a message with any one of them unset as incomplete.
     */
    public interface PaitiImageBufferOrBuilder extends MessageLiteOrBuilder {
        /**
         * buffer travels as a signed 64-bit varint (int64) on the wire, while width, height and
         * widthStep are 32-bit varints.
         */
        long getBuffer();

        int getHeight();

        int getWidth();

        int getWidthStep();

        boolean hasBuffer();

        boolean hasHeight();

        boolean hasWidth();

        boolean hasWidthStep();
    }

    /**
     * Four-field message: buffer as a 64-bit integer (field 1), width (field 2), height (field 3)
     * and widthStep (field 4). Bits 1, 2, 4 and 8 of bitField0_ record which of them are set, and
     * IS_INITIALIZED succeeds only when all four bits are present, so parsing or building a
     * message with any field missing fails.
     */
    public static final class PaitiImageBuffer extends GeneratedMessageLite<PaitiImageBuffer, PaitiImageBuffer.Builder> implements PaitiImageBufferOrBuilder {
        public static final int BUFFER_FIELD_NUMBER = 1;
        /**
         * Shared empty instance. The static block below freezes it, the parseFrom overloads start
         * from it, newBuilder copies from it, and because none of its fields is set it is also
         * what PaitiResult.getImageBuffer returns in place of null.
         */
        private static final PaitiImageBuffer DEFAULT_INSTANCE = new PaitiImageBuffer();
        public static final int HEIGHT_FIELD_NUMBER = 3;
        /**
         * Created lazily by GET_PARSER. It is volatile so a parser published by one thread under
         * the class lock is seen fully constructed by threads that read it without taking the
         * lock.
         */
        private static volatile Parser<PaitiImageBuffer> PARSER = null;
        public static final int WIDTH_FIELD_NUMBER = 2;
        public static final int WIDTH_STEP_FIELD_NUMBER = 4;
        private static transient ISurgeon $surgeonFlag;
        /**
         * Presence bits: 1 buffer, 2 width, 4 height, 8 widthStep. Example: a message with width
         * and height set holds 2 | 4 = 6 here, and a complete one holds 15.
         */
        private int bitField0_;
        private long buffer_ = 0;
        private int height_ = 0;
        /**
         * Cache for IS_INITIALIZED: -1 not computed yet, 0 known to lack a required field, 1 known
         * complete. It is written only when the caller asks for memoization.
         */
        private byte memoizedIsInitialized = -1;
        private int width_ = 0;
        private int widthStep_ = 0;

        private PaitiImageBuffer() {
        }

        static {
            ReportUtil.addClassCallTime(44459930);
            ReportUtil.addClassCallTime(1033273656);
            // Static initializers run in textual order, so DEFAULT_INSTANCE already exists when
            // this line runs; freezing it here marks the shared object immutable before any caller
            // can obtain it.
            DEFAULT_INSTANCE.makeImmutable();
        }

        @Override // com.bririlin.quarkit.formats.proto.PaitiResultProto.PaitiImageBufferOrBuilder
        public boolean hasBuffer() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "1")) {
                return ((Boolean) iSurgeon.surgeon$dispatch("1", new Object[]{this})).booleanValue();
            }
            // Masks out bit 1 only. Example: bitField0_ = 5 (buffer and height set) gives 5 & 1 =
            // 1, so the answer is true whatever value buffer_ holds, including 0.
            if ((this.bitField0_ & 1) == 1) {
                return true;
            }
            return false;
        }

        @Override // com.bririlin.quarkit.formats.proto.PaitiResultProto.PaitiImageBufferOrBuilder
        public long getBuffer() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "2")) {
                return ((Long) iSurgeon.surgeon$dispatch("2", new Object[]{this})).longValue();
            }
            // Returns 0 when unset, which is indistinguishable from an explicit 0 without calling
            // hasBuffer.
            return this.buffer_;
        }

        /**
         * Private, so only the Builder and the parse path change this field; setting the bit
         * together with the value keeps hasBuffer, writeTo and getSerializedSize in agreement
         * about whether buffer exists.
         */
        private void setBuffer(long value) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "3")) {
                iSurgeon.surgeon$dispatch("3", new Object[]{this, Long.valueOf(value)});
                return;
            }
            this.bitField0_ |= 1;
            this.buffer_ = value;
        }

        private void clearBuffer() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "4")) {
                iSurgeon.surgeon$dispatch("4", new Object[]{this});
                return;
            }
            // -2 is ~1 in two's complement, so only bit 1 is cleared: 15 & -2 = 14 keeps width,
            // height and widthStep marked. Resetting buffer_ to 0 as well makes getBuffer match a
            // field that was never set.
            this.bitField0_ &= -2;
            this.buffer_ = 0;
        }

        @Override // com.bririlin.quarkit.formats.proto.PaitiResultProto.PaitiImageBufferOrBuilder
        public boolean hasWidth() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "5")) {
                return ((Boolean) iSurgeon.surgeon$dispatch("5", new Object[]{this})).booleanValue();
            }
            // Bit 2 belongs to width; with bitField0_ = 6 the test 6 & 2 = 2 succeeds, while 5 & 2
            // = 0 fails.
            if ((this.bitField0_ & 2) == 2) {
                return true;
            }
            return false;
        }

        @Override // com.bririlin.quarkit.formats.proto.PaitiResultProto.PaitiImageBufferOrBuilder
        public int getWidth() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "6")) {
                return ((Integer) iSurgeon.surgeon$dispatch("6", new Object[]{this})).intValue();
            }
            // Reads the stored width; 0 both when unset and when explicitly set to 0, so hasWidth
            // is the only way to tell.
            return this.width_;
        }

        private void setWidth(int value) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "7")) {
                iSurgeon.surgeon$dispatch("7", new Object[]{this, Integer.valueOf(value)});
                return;
            }
            // Marks width present even for the value 0, so writeTo will emit it and IS_INITIALIZED
            // counts it as supplied.
            this.bitField0_ |= 2;
            this.width_ = value;
        }

        private void clearWidth() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "8")) {
                iSurgeon.surgeon$dispatch("8", new Object[]{this});
                return;
            }
            // -3 is ~2: 15 & -3 = 13 drops only the width bit and leaves the other three marked.
            this.bitField0_ &= -3;
            this.width_ = 0;
        }

        @Override // com.bririlin.quarkit.formats.proto.PaitiResultProto.PaitiImageBufferOrBuilder
        public boolean hasHeight() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "9")) {
                return ((Boolean) iSurgeon.surgeon$dispatch("9", new Object[]{this})).booleanValue();
            }
            // Bit 4 marks height; 5 & 4 = 4, so height reads as set when bitField0_ is 5.
            if ((this.bitField0_ & 4) == 4) {
                return true;
            }
            return false;
        }

        @Override // com.bririlin.quarkit.formats.proto.PaitiResultProto.PaitiImageBufferOrBuilder
        public int getHeight() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "10")) {
                return ((Integer) iSurgeon.surgeon$dispatch("10", new Object[]{this})).intValue();
            }
            return this.height_;
        }

        private void setHeight(int value) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "11")) {
                iSurgeon.surgeon$dispatch("11", new Object[]{this, Integer.valueOf(value)});
                return;
            }
            // Same pattern as setWidth with bit 4; the value is not range-checked, so a negative
            // height is stored as given.
            this.bitField0_ |= 4;
            this.height_ = value;
        }

        private void clearHeight() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "12")) {
                iSurgeon.surgeon$dispatch("12", new Object[]{this});
                return;
            }
            // -5 is ~4: 15 & -5 = 11 clears just the height bit.
            this.bitField0_ &= -5;
            this.height_ = 0;
        }

        @Override // com.bririlin.quarkit.formats.proto.PaitiResultProto.PaitiImageBufferOrBuilder
        public boolean hasWidthStep() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "13")) {
                return ((Boolean) iSurgeon.surgeon$dispatch("13", new Object[]{this})).booleanValue();
            }
            // Bit 8 marks widthStep, the last of the four required fields that IS_INITIALIZED
            // checks.
            if ((this.bitField0_ & 8) == 8) {
                return true;
            }
            return false;
        }

        @Override // com.bririlin.quarkit.formats.proto.PaitiResultProto.PaitiImageBufferOrBuilder
        public int getWidthStep() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "14")) {
                return ((Integer) iSurgeon.surgeon$dispatch("14", new Object[]{this})).intValue();
            }
            return this.widthStep_;
        }

        private void setWidthStep(int value) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "15")) {
                iSurgeon.surgeon$dispatch("15", new Object[]{this, Integer.valueOf(value)});
                return;
            }
            // Stores any int, negative included; a negative value costs ten bytes on the wire
            // because int32 varints are sign-extended to 64 bits.
            this.bitField0_ |= 8;
            this.widthStep_ = value;
        }

        private void clearWidthStep() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "16")) {
                iSurgeon.surgeon$dispatch("16", new Object[]{this});
                return;
            }
            // -9 is ~8: 15 & -9 = 7 leaves buffer, width and height marked.
            this.bitField0_ &= -9;
            this.widthStep_ = 0;
        }

        /**
         * Writes only the fields whose bits are set, in field-number order, so a message parsed
         * from this output reports the same has-bits as this one. The order of fields here must
         * match what getSerializedSize counts, or length-prefixed output built from that size will
         * be wrong.
         */
        @Override
        public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "17")) {
                iSurgeon.surgeon$dispatch("17", new Object[]{this, codedOutputStream});
                return;
            }
            if ((this.bitField0_ & 1) == 1) {
                // buffer uses int64 varint encoding: a one-byte tag (8) followed by 1 to 10 value
                // bytes depending on magnitude and sign.
                codedOutputStream.writeInt64(1, this.buffer_);
            }
            if ((this.bitField0_ & 2) == 2) {
                codedOutputStream.writeInt32(2, this.width_);
            }
            if ((this.bitField0_ & 4) == 4) {
                codedOutputStream.writeInt32(3, this.height_);
            }
            if ((this.bitField0_ & 8) == 8) {
                codedOutputStream.writeInt32(4, this.widthStep_);
            }
            // Unknown fields that parseUnknownField kept during MERGE_FROM_STREAM are written
            // last, so data this class does not recognize passes through a parse and write
            // unchanged.
            this.unknownFields.writeTo(codedOutputStream);
        }

        /**
         * Sums exactly the fields writeTo emits, so any change to one method must be made to the
         * other as well.
         */
        @Override
        public int getSerializedSize() {
            int size;
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "18")) {
                return ((Integer) iSurgeon.surgeon$dispatch("18", new Object[]{this})).intValue();
            }
            // -1 means not yet computed; any other value is the cached total from an earlier call
            // and is returned straight away.
            int memoizedSerializedSize = this.memoizedSerializedSize;
            if (memoizedSerializedSize != -1) {
                return memoizedSerializedSize;
            }
            // Example: buffer 1000, width 640, height 480 and widthStep 1920 each need a one-byte
            // tag plus a two-byte varint, so size reaches 3 + 3 + 3 + 3 = 12 before unknown fields
            // are added.
            if ((this.bitField0_ & 1) == 1) {
                size = 0 + CodedOutputStream.computeInt64Size(1, this.buffer_);
            } else {
                size = 0;
            }
            if ((this.bitField0_ & 2) == 2) {
                size += CodedOutputStream.computeInt32Size(2, this.width_);
            }
            if ((this.bitField0_ & 4) == 4) {
                size += CodedOutputStream.computeInt32Size(3, this.height_);
            }
            if ((this.bitField0_ & 8) == 8) {
                size += CodedOutputStream.computeInt32Size(4, this.widthStep_);
            }
            // Unknown fields add their own bytes, mirroring the final step of writeTo.
            int serializedSize = size + this.unknownFields.getSerializedSize();
            // Stores the total so later calls take the early return above.
            this.memoizedSerializedSize = serializedSize;
            return serializedSize;
        }

        /**
         * Every parseFrom overload hands DEFAULT_INSTANCE to GeneratedMessageLite.parseFrom, which
         * builds a new message through dynamicMethod and rejects the result with
         * InvalidProtocolBufferException when any of the four required fields is missing.
         */
        public static PaitiImageBuffer parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "19")) {
                return (PaitiImageBuffer) iSurgeon.surgeon$dispatch("19", new Object[]{byteString});
            }
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
        }

        /**
         * Same as the ByteString overload, with the registry passed through to MERGE_FROM_STREAM
         * as arg2; this message reads no extension fields from it.
         */
        public static PaitiImageBuffer parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "20")) {
                return (PaitiImageBuffer) iSurgeon.surgeon$dispatch("20", new Object[]{byteString, extensionRegistryLite});
            }
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistryLite);
        }

        /**
         * The array must hold exactly one message: every byte up to its end is read as fields, and
         * a field that appears twice keeps its last value.
         */
        public static PaitiImageBuffer parseFrom(byte[] data) throws InvalidProtocolBufferException {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "21")) {
                return (PaitiImageBuffer) iSurgeon.surgeon$dispatch("21", new Object[]{data});
            }
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static PaitiImageBuffer parseFrom(byte[] data, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "22")) {
                return (PaitiImageBuffer) iSurgeon.surgeon$dispatch("22", new Object[]{data, extensionRegistryLite});
            }
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistryLite);
        }

        /**
         * Reads the stream to its end as a single message, so it cannot separate several messages
         * written back to back; parseDelimitedFrom handles that case.
         */
        public static PaitiImageBuffer parseFrom(InputStream inputStream) throws IOException {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "23")) {
                return (PaitiImageBuffer) iSurgeon.surgeon$dispatch("23", new Object[]{inputStream});
            }
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static PaitiImageBuffer parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "24")) {
                return (PaitiImageBuffer) iSurgeon.surgeon$dispatch("24", new Object[]{inputStream, extensionRegistryLite});
            }
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
        }

        /**
         * Reads a varint length prefix first and parses only that many bytes, so several messages
         * can follow one another in one stream.
         */
        public static PaitiImageBuffer parseDelimitedFrom(InputStream inputStream) throws IOException {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "25")) {
                return (PaitiImageBuffer) iSurgeon.surgeon$dispatch("25", new Object[]{inputStream});
            }
            return parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static PaitiImageBuffer parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "26")) {
                return (PaitiImageBuffer) iSurgeon.surgeon$dispatch("26", new Object[]{inputStream, extensionRegistryLite});
            }
            return parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
        }

        /**
         * Parses from the coded stream's current position until readTag returns 0, at end of input
         * or at the stream's current limit.
         */
        public static PaitiImageBuffer parseFrom(CodedInputStream codedInputStream) throws IOException {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "27")) {
                return (PaitiImageBuffer) iSurgeon.surgeon$dispatch("27", new Object[]{codedInputStream});
            }
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
        }

        public static PaitiImageBuffer parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "28")) {
                return (PaitiImageBuffer) iSurgeon.surgeon$dispatch("28", new Object[]{codedInputStream, extensionRegistryLite});
            }
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistryLite);
        }

        /**
         * The builder starts from the empty default, so every presence bit is clear and build()
         * fails until all four fields have been set.
         */
        public static Builder newBuilder() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "29")) {
                return (Builder) iSurgeon.surgeon$dispatch("29", new Object[0]);
            }
            return DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Merges paitiImageBuffer into a fresh builder through the VISIT branch with the merge
         * visitor, so the builder ends up with exactly the fields set in that message.
         */
        public static Builder newBuilder(PaitiImageBuffer paitiImageBuffer) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "30")) {
                return (Builder) iSurgeon.surgeon$dispatch("30", new Object[]{paitiImageBuffer});
            }
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(paitiImageBuffer);
        }

        /**
         * Single entry point the GeneratedMessageLite base calls for its generic operations:
         * creating instances and builders, checking required fields, freezing, merging, parsing,
         * and returning the default instance or parser. Each case returns its result as Object and
         * the base class casts it back.
         */
        @Override
        protected final Object dynamicMethod(MethodToInvoke methodToInvoke, Object arg1, Object arg2) {
            ISurgeon iSurgeon = $surgeonFlag;
            // Loop flag for MERGE_FROM_STREAM, set to true only when the input signals its end.
            boolean done = false;
            if (InstrumentAPI.support(iSurgeon, "31")) {
                return iSurgeon.surgeon$dispatch("31", new Object[]{this, methodToInvoke, arg1, arg2});
            }
            switch (methodToInvoke) {
                // Fresh empty message with all bits clear; the base class fills it when parsing or
                // uses it as a builder's working copy.
                case NEW_MUTABLE_INSTANCE:
                    return new PaitiImageBuffer();
                case IS_INITIALIZED:
                    // A cached answer short-circuits the four checks below; 1 and 0 come only from
                    // an earlier run that was asked to memoize.
                    byte isInitialized = this.memoizedIsInitialized;
                    if (isInitialized == 1) {
                        return DEFAULT_INSTANCE;
                    }
                    if (isInitialized == 0) {
                        return null;
                    }
                    // arg1 carries whether to memoize; when it is false the answer is recomputed
                    // on every call and the cache stays at -1.
                    boolean shouldMemoize = ((Boolean) arg1).booleanValue();
                    // Checks run in field order and stop at the first gap. Example: bitField0_ = 7
                    // (buffer, width, height) passes three checks, fails hasWidthStep, and returns
                    // null.
                    if (!hasBuffer()) {
                        if (shouldMemoize) {
                            this.memoizedIsInitialized = 0;
                        }
                        return null;
                    } else if (!hasWidth()) {
                        if (shouldMemoize) {
                            this.memoizedIsInitialized = 0;
                        }
                        return null;
                    } else if (!hasHeight()) {
                        if (shouldMemoize) {
                            this.memoizedIsInitialized = 0;
                        }
                        return null;
                    } else if (!hasWidthStep()) {
                        if (shouldMemoize) {
                            this.memoizedIsInitialized = 0;
                        }
                        return null;
                    } else {
                        if (shouldMemoize) {
                            this.memoizedIsInitialized = 1;
                        }
                        // Any non-null return means initialized; DEFAULT_INSTANCE serves only as
                        // that marker, not as a value the caller uses.
                        return DEFAULT_INSTANCE;
                    }
                // All four fields are primitives, so there is no list, map or nested message to
                // freeze.
                case MAKE_IMMUTABLE:
                    return null;
                // The private Builder constructor is reachable from here, which is how toBuilder
                // and newBuilder obtain a builder.
                case NEW_BUILDER:
                    return new Builder();
                case VISIT:
                    // arg1 is the visitor and arg2 the other message; each visit call picks the
                    // field value from both sides' presence. With the merge visitor a field set in
                    // arg2 replaces this one, and a field unset in arg2 leaves this one alone.
                    Visitor visitor = (Visitor) arg1;
                    PaitiImageBuffer paitiImageBuffer = (PaitiImageBuffer) arg2;
                    this.buffer_ = visitor.visitLong(hasBuffer(), this.buffer_, paitiImageBuffer.hasBuffer(), paitiImageBuffer.buffer_);
                    this.width_ = visitor.visitInt(hasWidth(), this.width_, paitiImageBuffer.hasWidth(), paitiImageBuffer.width_);
                    this.height_ = visitor.visitInt(hasHeight(), this.height_, paitiImageBuffer.hasHeight(), paitiImageBuffer.height_);
                    this.widthStep_ = visitor.visitInt(hasWidthStep(), this.widthStep_, paitiImageBuffer.hasWidthStep(), paitiImageBuffer.widthStep_);
                    // Presence bits are combined only when merging, so a field set on either side
                    // stays marked. Example: this 3 (buffer, width) and other 12 (height,
                    // widthStep) give 15.
                    if (visitor == MergeFromVisitor.INSTANCE) {
                        this.bitField0_ |= paitiImageBuffer.bitField0_;
                    }
                    return this;
                case MERGE_FROM_STREAM:
                    CodedInputStream codedInputStream = (CodedInputStream) arg1;
                    ExtensionRegistryLite extensionRegistryLite = (ExtensionRegistryLite) arg2;
                    while (!done) {
                        try {
                            // Tags are the field number shifted left three bits plus the wire
                            // type: 8 is field 1, 16 field 2, 24 field 3 and 32 field 4, all
                            // varints. A field that repeats in the input overwrites the earlier
                            // value.
                            int readTag = codedInputStream.readTag();
                            // readTag returns 0 at end of input or at the current limit, which
                            // ends the loop.
                            if (readTag != 0) {
                                if (readTag == 8) {
                                    this.bitField0_ |= 1;
                                    this.buffer_ = codedInputStream.readInt64();
                                    continue;
                                } else if (readTag == 16) {
                                    this.bitField0_ |= 2;
                                    this.width_ = codedInputStream.readInt32();
                                    continue;
                                } else if (readTag == 24) {
                                    this.bitField0_ |= 4;
                                    this.height_ = codedInputStream.readInt32();
                                    continue;
                                } else if (readTag == 32) {
                                    this.bitField0_ |= 8;
                                    this.widthStep_ = codedInputStream.readInt32();
                                    continue;
                                } else if (parseUnknownField(readTag, codedInputStream)) {
                                    continue;
                                }
                            }
                            // Reached only for tag 0 and for a false parseUnknownField; every
                            // recognized field continues the loop instead.
                            done = true;
                        } catch (InvalidProtocolBufferException e) {
                            // dynamicMethod declares no checked exceptions, so the parse error
                            // travels wrapped in a RuntimeException, with setUnfinishedMessage
                            // attaching this partly filled message for callers that want what was
                            // read before the failure.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            // A plain IOException is first turned into an
                            // InvalidProtocolBufferException carrying the same message text, so
                            // both failure kinds leave in the same shape.
                            throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        } catch (Throwable throwable) {
                            // Anything else, such as an unchecked exception, passes through
                            // unwrapped.
                            throw throwable;
                        }
                    }
                    // Parsing filled this instance in place; the value returned after the switch
                    // is not the parse result.
                    break;
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    // Double-checked locking: the unlocked read avoids synchronizing once a parser
                    // exists, and the second read under the class lock keeps two threads from each
                    // creating one.
                    if (PARSER == null) {
                        synchronized (PaitiImageBuffer.class) {
                            if (PARSER == null) {
                                // The parser builds messages from DEFAULT_INSTANCE, which leads
                                // back into NEW_MUTABLE_INSTANCE and MERGE_FROM_STREAM in this
                                // method.
                                PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                // Any operation not listed here throws UnsupportedOperationException.
                default:
                    throw new UnsupportedOperationException();
            }
            // Only MERGE_FROM_STREAM falls out of the switch to reach this return.
            return DEFAULT_INSTANCE;
        }

        /**
         * Returns the shared frozen empty instance, never a new object, so identity comparisons
         * against it are reliable.
         */
        public static PaitiImageBuffer getDefaultInstance() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "32")) {
                return (PaitiImageBuffer) iSurgeon.surgeon$dispatch("32", new Object[0]);
            }
            return DEFAULT_INSTANCE;
        }

        /**
         * Goes through getParserForType, which reaches the lazily created PARSER via the
         * GET_PARSER case.
         */
        public static Parser<PaitiImageBuffer> parser() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "33")) {
                return (Parser) iSurgeon.surgeon$dispatch("33", new Object[0]);
            }
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * Mutable front for PaitiImageBuffer. The base class keeps the message under construction
         * in instance; reads go straight to it, and every mutator calls copyOnWrite first and then
         * the message's private setter. Each mutator returns this so calls can be chained before
         * build().
         */
        public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<PaitiImageBuffer, Builder> implements PaitiImageBufferOrBuilder {
            private static transient ISurgeon $surgeonFlag;

            /**
             * The base class creates its own working instance from DEFAULT_INSTANCE rather than
             * writing into the shared default.
             */
            private Builder() {
                super(PaitiImageBuffer.DEFAULT_INSTANCE);
            }

            static {
                ReportUtil.addClassCallTime(2137997890);
                ReportUtil.addClassCallTime(1033273656);
            }

            @Override // com.bririlin.quarkit.formats.proto.PaitiResultProto.PaitiImageBufferOrBuilder
            public boolean hasBuffer() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "1")) {
                    return ((Boolean) iSurgeon.surgeon$dispatch("1", new Object[]{this})).booleanValue();
                }
                // Reads do not copy, so they cost nothing extra even after build() has been
                // called.
                return instance.hasBuffer();
            }

            @Override // com.bririlin.quarkit.formats.proto.PaitiResultProto.PaitiImageBufferOrBuilder
            public long getBuffer() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "2")) {
                    return ((Long) iSurgeon.surgeon$dispatch("2", new Object[]{this})).longValue();
                }
                return instance.getBuffer();
            }

            public Builder setBuffer(long value) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "3")) {
                    return (Builder) iSurgeon.surgeon$dispatch("3", new Object[]{this, Long.valueOf(value)});
                }
                // copyOnWrite swaps instance for a private copy once the builder has produced a
                // message, so a PaitiImageBuffer returned earlier by build() is not changed by
                // this call.
                copyOnWrite();
                this.instance.setBuffer(value);
                return this;
            }

            public Builder clearBuffer() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "4")) {
                    return (Builder) iSurgeon.surgeon$dispatch("4", new Object[]{this});
                }
                // After clearing, hasBuffer is false and build() rejects the message until buffer
                // is set again.
                copyOnWrite();
                this.instance.clearBuffer();
                return this;
            }

            @Override // com.bririlin.quarkit.formats.proto.PaitiResultProto.PaitiImageBufferOrBuilder
            public boolean hasWidth() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "5")) {
                    return ((Boolean) iSurgeon.surgeon$dispatch("5", new Object[]{this})).booleanValue();
                }
                return instance.hasWidth();
            }

            @Override // com.bririlin.quarkit.formats.proto.PaitiResultProto.PaitiImageBufferOrBuilder
            public int getWidth() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "6")) {
                    return ((Integer) iSurgeon.surgeon$dispatch("6", new Object[]{this})).intValue();
                }
                return instance.getWidth();
            }

            public Builder setWidth(int value) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "7")) {
                    return (Builder) iSurgeon.surgeon$dispatch("7", new Object[]{this, Integer.valueOf(value)});
                }
                // Width is stored as given; nothing checks it against widthStep or height.
                copyOnWrite();
                this.instance.setWidth(value);
                return this;
            }

            public Builder clearWidth() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "8")) {
                    return (Builder) iSurgeon.surgeon$dispatch("8", new Object[]{this});
                }
                // Clearing width makes the message incomplete, so build() throws until width is
                // set again.
                copyOnWrite();
                this.instance.clearWidth();
                return this;
            }

            @Override // com.bririlin.quarkit.formats.proto.PaitiResultProto.PaitiImageBufferOrBuilder
            public boolean hasHeight() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "9")) {
                    return ((Boolean) iSurgeon.surgeon$dispatch("9", new Object[]{this})).booleanValue();
                }
                return instance.hasHeight();
            }

            @Override // com.bririlin.quarkit.formats.proto.PaitiResultProto.PaitiImageBufferOrBuilder
            public int getHeight() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "10")) {
                    return ((Integer) iSurgeon.surgeon$dispatch("10", new Object[]{this})).intValue();
                }
                return instance.getHeight();
            }

            public Builder setHeight(int value) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "11")) {
                    return (Builder) iSurgeon.surgeon$dispatch("11", new Object[]{this, Integer.valueOf(value)});
                }
                // Stores height as given, after copyOnWrite has detached any message already
                // built.
                copyOnWrite();
                this.instance.setHeight(value);
                return this;
            }

            public Builder clearHeight() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "12")) {
                    return (Builder) iSurgeon.surgeon$dispatch("12", new Object[]{this});
                }
                // Clearing height makes the message incomplete, so build() throws until height is
                // set again.
                copyOnWrite();
                this.instance.clearHeight();
                return this;
            }

            @Override // com.bririlin.quarkit.formats.proto.PaitiResultProto.PaitiImageBufferOrBuilder
            public boolean hasWidthStep() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "13")) {
                    return ((Boolean) iSurgeon.surgeon$dispatch("13", new Object[]{this})).booleanValue();
                }
                return instance.hasWidthStep();
            }

            @Override // com.bririlin.quarkit.formats.proto.PaitiResultProto.PaitiImageBufferOrBuilder
            public int getWidthStep() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "14")) {
                    return ((Integer) iSurgeon.surgeon$dispatch("14", new Object[]{this})).intValue();
                }
                return instance.getWidthStep();
            }

            public Builder setWidthStep(int value) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "15")) {
                    return (Builder) iSurgeon.surgeon$dispatch("15", new Object[]{this, Integer.valueOf(value)});
                }
                // widthStep is stored as given; nothing ties it to width here.
                copyOnWrite();
                this.instance.setWidthStep(value);
                return this;
            }

            public Builder clearWidthStep() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "16")) {
                    return (Builder) iSurgeon.surgeon$dispatch("16", new Object[]{this});
                }
                // Clearing widthStep makes the message incomplete, so build() throws until
                // widthStep is set again.
                copyOnWrite();
                this.instance.clearWidthStep();
                return this;
            }
        }
    }

    /**
     * Result record with one required field, resultCode, and the rest optional: two timing floats,
     * a box id, six boolean flags, a list of edge-point floats, a map of TimeLoggerItem messages
     * keyed by string, and a nested PaitiImageBuffer. Scalars and the nested message use presence
     * bits, while the list and the map have none and count as absent when empty.
     */
    public static final class PaitiResult extends GeneratedMessageLite<PaitiResult, PaitiResult.Builder> implements PaitiResultOrBuilder {
        /**
         * Wire field numbers; the tags matched in MERGE_FROM_STREAM are these shifted left by
         * three plus the wire type, so BOX_ID 6 becomes 48 for a varint.
         */
        public static final int BOX_ID_FIELD_NUMBER = 6;
        public static final int EDGE_POINTS_FIELD_NUMBER = 2;
        private static final PaitiResult DEFAULT_INSTANCE = new PaitiResult();
        public static final int HAS_BLUR_DETECT_PASSED_FIELD_NUMBER = 9;
        public static final int HAS_ERROR_FIELD_NUMBER = 8;
        public static final int HAS_OBJECT_TRACKING_INITED_BEFORE_TRACKING_FIELD_NUMBER = 10;
        public static final int HAS_OBJECT_TRACKING_INIT_SUCC_FIELD_NUMBER = 13;
        public static final int HAS_OBJECT_TRACKING_TIMED_OUT_FIELD_NUMBER = 11;
        public static final int HAS_OBJECT_TRACKING_TRACK_SUCC_FIELD_NUMBER = 12;
        public static final int IMAGE_BUFFER_FIELD_NUMBER = 14;
        public static final int IS_BLUR_FIELD_NUMBER = 5;
        public static final int MNN_SESSION_TIME_FIELD_NUMBER = 4;
        public static final int MNN_TOTAL_TIME_FIELD_NUMBER = 3;
        private static volatile Parser<PaitiResult> PARSER = null;
        public static final int RESULT_CODE_FIELD_NUMBER = 1;
        public static final int TIME_LOGS_FIELD_NUMBER = 7;
        private static transient ISurgeon $surgeonFlag;
        /**
         * Presence bits, which do not follow field numbers: 1 resultCode, 2 mnnTotalTime, 4
         * mnnSessionTime, 8 isBlur, 16 boxId, 32 hasError, 64 hasBlurDetectPassed, 128
         * initedBeforeTracking, 256 timedOut, 512 trackSucc, 1024 initSucc, 2048 imageBuffer.
         */
        private int bitField0_;
        private int boxId_ = 0;
        /**
         * Starts as the shared empty list from emptyFloatList; ensureEdgePointsIsMutable and the
         * parse branches copy it before the first add, so the shared list is never written.
         */
        private Internal.FloatList edgePoints_ = GeneratedMessageLite.emptyFloatList();
        private boolean hasBlurDetectPassed_ = false;
        private boolean hasError_ = false;
        private boolean hasObjectTrackingInitSucc_ = false;
        private boolean hasObjectTrackingInitedBeforeTracking_ = false;
        private boolean hasObjectTrackingTimedOut_ = false;
        private boolean hasObjectTrackingTrackSucc_ = false;
        /**
         * Null until set; getImageBuffer substitutes the default instance, so null is visible only
         * inside this class.
         */
        private PaitiImageBuffer imageBuffer_;
        private boolean isBlur_ = false;
        /**
         * -1 unknown, 0 incomplete, 1 complete; written by IS_INITIALIZED only when asked to
         * memoize.
         */
        private byte memoizedIsInitialized = -1;
        private float mnnSessionTime_ = 0.0f;
        private float mnnTotalTime_ = 0.0f;
        private int resultCode_ = 0;
        /**
         * Starts as the shared empty map; internalGetMutableTimeLogs and the map parse branch swap
         * in a mutable copy before the first write.
         */
        private MapFieldLite<String, TimeLoggerItemProto.TimeLoggerItem> timeLogs_ = MapFieldLite.emptyMapField();

        private PaitiResult() {
        }

        static {
            ReportUtil.addClassCallTime(294981650);
            ReportUtil.addClassCallTime(1278931940);
            // Freezes the shared default through MAKE_IMMUTABLE, which also freezes its empty list
            // and map.
            DEFAULT_INSTANCE.makeImmutable();
        }

        /**
         * Separate nested class, so the JVM builds the map entry descriptor only when defaultEntry
         * is first read, not when PaitiResult itself loads.
         */
        private static final class TimeLogsDefaultEntryHolder {
            /**
             * Describes each map entry as a string key and a TimeLoggerItem message value;
             * writeTo, getSerializedSize and MERGE_FROM_STREAM all use it to write, size and read
             * the entries of field 7.
             */
            static final MapEntryLite<String, TimeLoggerItemProto.TimeLoggerItem> defaultEntry = MapEntryLite.newDefaultInstance(WireFormat.FieldType.STRING, "", WireFormat.FieldType.MESSAGE, TimeLoggerItemProto.TimeLoggerItem.getDefaultInstance());

            static {
                ReportUtil.addClassCallTime(930272919);
            }
        }

        /**
         * Returns the field as is, possibly the frozen shared empty map, so callers must only read
         * from it.
         */
        private MapFieldLite<String, TimeLoggerItemProto.TimeLoggerItem> internalGetTimeLogs() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "29")) {
                return (MapFieldLite) iSurgeon.surgeon$dispatch("29", new Object[]{this});
            }
            return this.timeLogs_;
        }

        /**
         * Copies only on first write: once timeLogs_ is mutable, later calls return the same map
         * object. The copy keeps every existing entry.
         */
        private MapFieldLite<String, TimeLoggerItemProto.TimeLoggerItem> internalGetMutableTimeLogs() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "30")) {
                return (MapFieldLite) iSurgeon.surgeon$dispatch("30", new Object[]{this});
            } else if (!this.timeLogs_.isMutable()) {
                this.timeLogs_ = this.timeLogs_.mutableCopy();
            }
            return this.timeLogs_;
        }

        @Override // com.bririlin.quarkit.formats.proto.PaitiResultProto.PaitiResultOrBuilder
        public int getTimeLogsCount() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "31")) {
                return ((Integer) iSurgeon.surgeon$dispatch("31", new Object[]{this})).intValue();
            }
            // Counts entries in the current map; 0 for a message that never had any.
            return internalGetTimeLogs().size();
        }

        @Override // com.bririlin.quarkit.formats.proto.PaitiResultProto.PaitiResultOrBuilder
        public boolean containsTimeLogs(String key) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "32")) {
                return ((Boolean) iSurgeon.surgeon$dispatch("32", new Object[]{this, key})).booleanValue();
            }
            // Forces a NullPointerException on a null key before the map is consulted.
            key.getClass();
            return internalGetTimeLogs().containsKey(key);
        }

        @Override // com.bririlin.quarkit.formats.proto.PaitiResultProto.PaitiResultOrBuilder
        @Deprecated
        public Map<String, TimeLoggerItemProto.TimeLoggerItem> getTimeLogs() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "33")) {
                return (Map) iSurgeon.surgeon$dispatch("33", new Object[]{this});
            }
            // Kept for the deprecated interface method; returns the same read-only view as
            // getTimeLogsMap.
            return getTimeLogsMap();
        }

        @Override // com.bririlin.quarkit.formats.proto.PaitiResultProto.PaitiResultOrBuilder
        public Map<String, TimeLoggerItemProto.TimeLoggerItem> getTimeLogsMap() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "34")) {
                return (Map) iSurgeon.surgeon$dispatch("34", new Object[]{this});
            }
            // Unmodifiable view over the live map; writes must go through the builder's put,
            // remove and clear methods.
            return Collections.unmodifiableMap(internalGetTimeLogs());
        }

        @Override // com.bririlin.quarkit.formats.proto.PaitiResultProto.PaitiResultOrBuilder
        public TimeLoggerItemProto.TimeLoggerItem getTimeLogsOrDefault(String key, TimeLoggerItemProto.TimeLoggerItem defaultValue) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "35")) {
                return (TimeLoggerItemProto.TimeLoggerItem) iSurgeon.surgeon$dispatch("35", new Object[]{this, key, defaultValue});
            }
            key.getClass();
            // Checks containsKey before get, so a missing key returns defaultValue exactly as
            // passed, even null.
            MapFieldLite<String, TimeLoggerItemProto.TimeLoggerItem> internalGetTimeLogs = internalGetTimeLogs();
            if (internalGetTimeLogs.containsKey(key)) {
                return internalGetTimeLogs.get(key);
            }
            return defaultValue;
        }

        @Override // com.bririlin.quarkit.formats.proto.PaitiResultProto.PaitiResultOrBuilder
        public TimeLoggerItemProto.TimeLoggerItem getTimeLogsOrThrow(String key) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "36")) {
                return (TimeLoggerItemProto.TimeLoggerItem) iSurgeon.surgeon$dispatch("36", new Object[]{this, key});
            }
            key.getClass();
            MapFieldLite<String, TimeLoggerItemProto.TimeLoggerItem> internalGetTimeLogs = internalGetTimeLogs();
            if (internalGetTimeLogs.containsKey(key)) {
                return internalGetTimeLogs.get(key);
            }
            // A missing key is an error here; callers expecting absent keys should use
            // getTimeLogsOrDefault or containsTimeLogs.
            throw new IllegalArgumentException();
        }

        /**
         * Used only by the builder's map mutators; it returns the live, now mutable map so their
         * edits land directly in this message.
         */
        private Map<String, TimeLoggerItemProto.TimeLoggerItem> getMutableTimeLogsMap() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "37")) {
                return (Map) iSurgeon.surgeon$dispatch("37", new Object[]{this});
            }
            return internalGetMutableTimeLogs();
        }

        @Override // com.bririlin.quarkit.formats.proto.PaitiResultProto.PaitiResultOrBuilder
        public boolean hasResultCode() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "1")) {
                return ((Boolean) iSurgeon.surgeon$dispatch("1", new Object[]{this})).booleanValue();
            }
            // Bit 1 marks resultCode, the one field IS_INITIALIZED requires on every result.
            if ((this.bitField0_ & 1) == 1) {
                return true;
            }
            return false;
        }

        @Override // com.bririlin.quarkit.formats.proto.PaitiResultProto.PaitiResultOrBuilder
        public int getResultCode() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "2")) {
                return ((Integer) iSurgeon.surgeon$dispatch("2", new Object[]{this})).intValue();
            }
            // 0 when unset; check hasResultCode to tell that apart from a stored 0.
            return this.resultCode_;
        }

        private void setResultCode(int value) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "3")) {
                iSurgeon.surgeon$dispatch("3", new Object[]{this, Integer.valueOf(value)});
                return;
            }
            // Marks the field present even for 0, which is enough to satisfy IS_INITIALIZED.
            this.bitField0_ |= 1;
            this.resultCode_ = value;
        }

        private void clearResultCode() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "4")) {
                iSurgeon.surgeon$dispatch("4", new Object[]{this});
                return;
            }
            // -2 is ~1, so only the resultCode bit is dropped: 2049 & -2 = 2048. A message left in
            // that state fails IS_INITIALIZED.
            this.bitField0_ &= -2;
            this.resultCode_ = 0;
        }

        @Override // com.bririlin.quarkit.formats.proto.PaitiResultProto.PaitiResultOrBuilder
        public List<Float> getEdgePointsList() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "5")) {
                return (List) iSurgeon.surgeon$dispatch("5", new Object[]{this});
            }
            // Returns the internal list itself, not a copy; on a frozen message any write attempt
            // through it throws.
            return this.edgePoints_;
        }

        @Override // com.bririlin.quarkit.formats.proto.PaitiResultProto.PaitiResultOrBuilder
        public int getEdgePointsCount() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "6")) {
                return ((Integer) iSurgeon.surgeon$dispatch("6", new Object[]{this})).intValue();
            }
            // The list has no presence bit, so 0 is both an empty list and an absent field.
            return this.edgePoints_.size();
        }

        @Override // com.bririlin.quarkit.formats.proto.PaitiResultProto.PaitiResultOrBuilder
        public float getEdgePoints(int index) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "7")) {
                return ((Float) iSurgeon.surgeon$dispatch("7", new Object[]{this, Integer.valueOf(index)})).floatValue();
            }
            // The index must be between 0 and size - 1; the float list throws
            // IndexOutOfBoundsException otherwise.
            return this.edgePoints_.getFloat(index);
        }

        /**
         * isModifiable is false for the shared empty list and for a frozen one; in either case a
         * mutable copy with the same elements replaces it before any write.
         */
        private void ensureEdgePointsIsMutable() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "8")) {
                iSurgeon.surgeon$dispatch("8", new Object[]{this});
            } else if (!this.edgePoints_.isModifiable()) {
                this.edgePoints_ = GeneratedMessageLite.mutableCopy(this.edgePoints_);
            }
        }

        private void setEdgePoints(int index, float value) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "9")) {
                iSurgeon.surgeon$dispatch("9", new Object[]{this, Integer.valueOf(index), Float.valueOf(value)});
                return;
            }
            ensureEdgePointsIsMutable();
            // Replaces an existing element; the index must already exist, so this cannot grow the
            // list.
            this.edgePoints_.setFloat(index, value);
        }

        private void addEdgePoints(float value) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "10")) {
                iSurgeon.surgeon$dispatch("10", new Object[]{this, Float.valueOf(value)});
                return;
            }
            ensureEdgePointsIsMutable();
            // Appends to the end of the list, after the copy step has made it writable.
            this.edgePoints_.addFloat(value);
        }

        private void addAllEdgePoints(Iterable<? extends Float> iterable) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "11")) {
                iSurgeon.surgeon$dispatch("11", new Object[]{this, iterable});
                return;
            }
            ensureEdgePointsIsMutable();
            // Appends every element of iterable, in iteration order, after the current ones.
            AbstractMessageLite.addAll(iterable, this.edgePoints_);
        }

        private void clearEdgePoints() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "12")) {
                iSurgeon.surgeon$dispatch("12", new Object[]{this});
            } else {
                // Swaps in the shared empty list instead of clearing in place, so a list object
                // handed out earlier by getEdgePointsList keeps its elements.
                this.edgePoints_ = GeneratedMessageLite.emptyFloatList();
            }
        }

        @Override // com.bririlin.quarkit.formats.proto.PaitiResultProto.PaitiResultOrBuilder
        public boolean hasMnnTotalTime() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "13")) {
                return ((Boolean) iSurgeon.surgeon$dispatch("13", new Object[]{this})).booleanValue();
            }
            // Bit 2 marks mnnTotalTime, field 3.
            if ((this.bitField0_ & 2) == 2) {
                return true;
            }
            return false;
        }

        @Override // com.bririlin.quarkit.formats.proto.PaitiResultProto.PaitiResultOrBuilder
        public float getMnnTotalTime() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "14")) {
                return ((Float) iSurgeon.surgeon$dispatch("14", new Object[]{this})).floatValue();
            }
            return this.mnnTotalTime_;
        }

        private void setMnnTotalTime(float value) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "15")) {
                iSurgeon.surgeon$dispatch("15", new Object[]{this, Float.valueOf(value)});
                return;
            }
            // Any float is stored as given, NaN included; it always takes five bytes on the wire.
            this.bitField0_ |= 2;
            this.mnnTotalTime_ = value;
        }

        private void clearMnnTotalTime() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "16")) {
                iSurgeon.surgeon$dispatch("16", new Object[]{this});
                return;
            }
            // -3 is ~2: 7 & -3 = 5 drops only this bit.
            this.bitField0_ &= -3;
            this.mnnTotalTime_ = 0.0f;
        }

        @Override // com.bririlin.quarkit.formats.proto.PaitiResultProto.PaitiResultOrBuilder
        public boolean hasMnnSessionTime() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "17")) {
                return ((Boolean) iSurgeon.surgeon$dispatch("17", new Object[]{this})).booleanValue();
            }
            // Bit 4 marks mnnSessionTime, field 4.
            if ((this.bitField0_ & 4) == 4) {
                return true;
            }
            return false;
        }

        @Override // com.bririlin.quarkit.formats.proto.PaitiResultProto.PaitiResultOrBuilder
        public float getMnnSessionTime() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "18")) {
                return ((Float) iSurgeon.surgeon$dispatch("18", new Object[]{this})).floatValue();
            }
            return this.mnnSessionTime_;
        }

        private void setMnnSessionTime(float value) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "19")) {
                iSurgeon.surgeon$dispatch("19", new Object[]{this, Float.valueOf(value)});
                return;
            }
            this.bitField0_ |= 4;
            this.mnnSessionTime_ = value;
        }

        private void clearMnnSessionTime() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "20")) {
                iSurgeon.surgeon$dispatch("20", new Object[]{this});
                return;
            }
            // -5 is ~4: 7 & -5 = 3.
            this.bitField0_ &= -5;
            this.mnnSessionTime_ = 0.0f;
        }

        @Override // com.bririlin.quarkit.formats.proto.PaitiResultProto.PaitiResultOrBuilder
        public boolean hasIsBlur() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "21")) {
                return ((Boolean) iSurgeon.surgeon$dispatch("21", new Object[]{this})).booleanValue();
            }
            // Bit 8 marks isBlur, field 5; getIsBlur returns false both when unset and when set to
            // false.
            if ((this.bitField0_ & 8) == 8) {
                return true;
            }
            return false;
        }

        @Override // com.bririlin.quarkit.formats.proto.PaitiResultProto.PaitiResultOrBuilder
        public boolean getIsBlur() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "22")) {
                return ((Boolean) iSurgeon.surgeon$dispatch("22", new Object[]{this})).booleanValue();
            }
            return this.isBlur_;
        }

        private void setIsBlur(boolean value) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "23")) {
                iSurgeon.surgeon$dispatch("23", new Object[]{this, Boolean.valueOf(value)});
                return;
            }
            // A stored false still sets the bit, so writeTo emits the field and hasIsBlur reports
            // true.
            this.bitField0_ |= 8;
            this.isBlur_ = value;
        }

        private void clearIsBlur() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "24")) {
                iSurgeon.surgeon$dispatch("24", new Object[]{this});
                return;
            }
            // -9 is ~8: 15 & -9 = 7.
            this.bitField0_ &= -9;
            this.isBlur_ = false;
        }

        @Override // com.bririlin.quarkit.formats.proto.PaitiResultProto.PaitiResultOrBuilder
        public boolean hasBoxId() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "25")) {
                return ((Boolean) iSurgeon.surgeon$dispatch("25", new Object[]{this})).booleanValue();
            }
            // Bit 16 marks boxId, field 6; bit values skip the list and map fields, which carry no
            // presence bit.
            if ((this.bitField0_ & 16) == 16) {
                return true;
            }
            return false;
        }

        @Override // com.bririlin.quarkit.formats.proto.PaitiResultProto.PaitiResultOrBuilder
        public int getBoxId() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "26")) {
                return ((Integer) iSurgeon.surgeon$dispatch("26", new Object[]{this})).intValue();
            }
            return this.boxId_;
        }

        private void setBoxId(int value) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "27")) {
                iSurgeon.surgeon$dispatch("27", new Object[]{this, Integer.valueOf(value)});
                return;
            }
            // Stores any int; a negative id costs ten bytes as an int32 varint.
            this.bitField0_ |= 16;
            this.boxId_ = value;
        }

        private void clearBoxId() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "28")) {
                iSurgeon.surgeon$dispatch("28", new Object[]{this});
                return;
            }
            // -17 is ~16: 31 & -17 = 15.
            this.bitField0_ &= -17;
            this.boxId_ = 0;
        }

        @Override // com.bririlin.quarkit.formats.proto.PaitiResultProto.PaitiResultOrBuilder
        public boolean hasHasError() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "38")) {
                return ((Boolean) iSurgeon.surgeon$dispatch("38", new Object[]{this})).booleanValue();
            }
            // Bit 32 marks hasError, field 8.
            if ((this.bitField0_ & 32) == 32) {
                return true;
            }
            return false;
        }

        @Override // com.bririlin.quarkit.formats.proto.PaitiResultProto.PaitiResultOrBuilder
        public boolean getHasError() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "39")) {
                return ((Boolean) iSurgeon.surgeon$dispatch("39", new Object[]{this})).booleanValue();
            }
            return this.hasError_;
        }

        private void setHasError(boolean value) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "40")) {
                iSurgeon.surgeon$dispatch("40", new Object[]{this, Boolean.valueOf(value)});
                return;
            }
            this.bitField0_ |= 32;
            this.hasError_ = value;
        }

        private void clearHasError() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "41")) {
                iSurgeon.surgeon$dispatch("41", new Object[]{this});
                return;
            }
            // -33 is ~32, clearing only the hasError bit.
            this.bitField0_ &= -33;
            this.hasError_ = false;
        }

        @Override // com.bririlin.quarkit.formats.proto.PaitiResultProto.PaitiResultOrBuilder
        public boolean hasHasBlurDetectPassed() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "42")) {
                return ((Boolean) iSurgeon.surgeon$dispatch("42", new Object[]{this})).booleanValue();
            }
            // Bit 64 marks hasBlurDetectPassed, field 9.
            if ((this.bitField0_ & 64) == 64) {
                return true;
            }
            return false;
        }

        @Override // com.bririlin.quarkit.formats.proto.PaitiResultProto.PaitiResultOrBuilder
        public boolean getHasBlurDetectPassed() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "43")) {
                return ((Boolean) iSurgeon.surgeon$dispatch("43", new Object[]{this})).booleanValue();
            }
            return this.hasBlurDetectPassed_;
        }

        private void setHasBlurDetectPassed(boolean value) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "44")) {
                iSurgeon.surgeon$dispatch("44", new Object[]{this, Boolean.valueOf(value)});
                return;
            }
            this.bitField0_ |= 64;
            this.hasBlurDetectPassed_ = value;
        }

        private void clearHasBlurDetectPassed() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "45")) {
                iSurgeon.surgeon$dispatch("45", new Object[]{this});
                return;
            }
            // -65 is ~64, clearing only the hasBlurDetectPassed bit.
            this.bitField0_ &= -65;
            this.hasBlurDetectPassed_ = false;
        }

        @Override // com.bririlin.quarkit.formats.proto.PaitiResultProto.PaitiResultOrBuilder
        public boolean hasHasObjectTrackingInitedBeforeTracking() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "46")) {
                return ((Boolean) iSurgeon.surgeon$dispatch("46", new Object[]{this})).booleanValue();
            }
            // Bit 128 marks hasObjectTrackingInitedBeforeTracking, field 10.
            if ((this.bitField0_ & 128) == 128) {
                return true;
            }
            return false;
        }

        @Override // com.bririlin.quarkit.formats.proto.PaitiResultProto.PaitiResultOrBuilder
        public boolean getHasObjectTrackingInitedBeforeTracking() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "47")) {
                return ((Boolean) iSurgeon.surgeon$dispatch("47", new Object[]{this})).booleanValue();
            }
            return this.hasObjectTrackingInitedBeforeTracking_;
        }

        private void setHasObjectTrackingInitedBeforeTracking(boolean value) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "48")) {
                iSurgeon.surgeon$dispatch("48", new Object[]{this, Boolean.valueOf(value)});
                return;
            }
            this.bitField0_ |= 128;
            this.hasObjectTrackingInitedBeforeTracking_ = value;
        }

        private void clearHasObjectTrackingInitedBeforeTracking() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "49")) {
                iSurgeon.surgeon$dispatch("49", new Object[]{this});
                return;
            }
            // -129 is ~128, clearing only this flag's bit.
            this.bitField0_ &= -129;
            this.hasObjectTrackingInitedBeforeTracking_ = false;
        }

        @Override // com.bririlin.quarkit.formats.proto.PaitiResultProto.PaitiResultOrBuilder
        public boolean hasHasObjectTrackingTimedOut() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "50")) {
                return ((Boolean) iSurgeon.surgeon$dispatch("50", new Object[]{this})).booleanValue();
            }
            // Bit 256 marks hasObjectTrackingTimedOut, field 11.
            if ((this.bitField0_ & 256) == 256) {
                return true;
            }
            return false;
        }

        @Override // com.bririlin.quarkit.formats.proto.PaitiResultProto.PaitiResultOrBuilder
        public boolean getHasObjectTrackingTimedOut() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "51")) {
                return ((Boolean) iSurgeon.surgeon$dispatch("51", new Object[]{this})).booleanValue();
            }
            return this.hasObjectTrackingTimedOut_;
        }

        private void setHasObjectTrackingTimedOut(boolean value) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "52")) {
                iSurgeon.surgeon$dispatch("52", new Object[]{this, Boolean.valueOf(value)});
                return;
            }
            this.bitField0_ |= 256;
            this.hasObjectTrackingTimedOut_ = value;
        }

        private void clearHasObjectTrackingTimedOut() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "53")) {
                iSurgeon.surgeon$dispatch("53", new Object[]{this});
                return;
            }
            // -257 is ~256, clearing only this flag's bit.
            this.bitField0_ &= -257;
            this.hasObjectTrackingTimedOut_ = false;
        }

        @Override // com.bririlin.quarkit.formats.proto.PaitiResultProto.PaitiResultOrBuilder
        public boolean hasHasObjectTrackingTrackSucc() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "54")) {
                return ((Boolean) iSurgeon.surgeon$dispatch("54", new Object[]{this})).booleanValue();
            }
            // Bit 512 marks hasObjectTrackingTrackSucc, field 12.
            if ((this.bitField0_ & 512) == 512) {
                return true;
            }
            return false;
        }

        @Override // com.bririlin.quarkit.formats.proto.PaitiResultProto.PaitiResultOrBuilder
        public boolean getHasObjectTrackingTrackSucc() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "55")) {
                return ((Boolean) iSurgeon.surgeon$dispatch("55", new Object[]{this})).booleanValue();
            }
            return this.hasObjectTrackingTrackSucc_;
        }

        private void setHasObjectTrackingTrackSucc(boolean value) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "56")) {
                iSurgeon.surgeon$dispatch("56", new Object[]{this, Boolean.valueOf(value)});
                return;
            }
            this.bitField0_ |= 512;
            this.hasObjectTrackingTrackSucc_ = value;
        }

        private void clearHasObjectTrackingTrackSucc() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "57")) {
                iSurgeon.surgeon$dispatch("57", new Object[]{this});
                return;
            }
            // -513 is ~512, clearing only this flag's bit.
            this.bitField0_ &= -513;
            this.hasObjectTrackingTrackSucc_ = false;
        }

        @Override // com.bririlin.quarkit.formats.proto.PaitiResultProto.PaitiResultOrBuilder
        public boolean hasHasObjectTrackingInitSucc() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "58")) {
                return ((Boolean) iSurgeon.surgeon$dispatch("58", new Object[]{this})).booleanValue();
            }
            // Bit 1024 marks hasObjectTrackingInitSucc, field 13.
            if ((this.bitField0_ & 1024) == 1024) {
                return true;
            }
            return false;
        }

        @Override // com.bririlin.quarkit.formats.proto.PaitiResultProto.PaitiResultOrBuilder
        public boolean getHasObjectTrackingInitSucc() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "59")) {
                return ((Boolean) iSurgeon.surgeon$dispatch("59", new Object[]{this})).booleanValue();
            }
            return this.hasObjectTrackingInitSucc_;
        }

        private void setHasObjectTrackingInitSucc(boolean value) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "60")) {
                iSurgeon.surgeon$dispatch("60", new Object[]{this, Boolean.valueOf(value)});
                return;
            }
            this.bitField0_ |= 1024;
            this.hasObjectTrackingInitSucc_ = value;
        }

        private void clearHasObjectTrackingInitSucc() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "61")) {
                iSurgeon.surgeon$dispatch("61", new Object[]{this});
                return;
            }
            // -1025 is ~1024, clearing only this flag's bit.
            this.bitField0_ &= -1025;
            this.hasObjectTrackingInitSucc_ = false;
        }

        @Override // com.bririlin.quarkit.formats.proto.PaitiResultProto.PaitiResultOrBuilder
        public boolean hasImageBuffer() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "62")) {
                return ((Boolean) iSurgeon.surgeon$dispatch("62", new Object[]{this})).booleanValue();
            }
            // Bit 2048 marks imageBuffer, field 14; IS_INITIALIZED looks inside the nested message
            // only when this bit is set.
            if ((this.bitField0_ & 2048) == 2048) {
                return true;
            }
            return false;
        }

        @Override // com.bririlin.quarkit.formats.proto.PaitiResultProto.PaitiResultOrBuilder
        public PaitiImageBuffer getImageBuffer() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "63")) {
                return (PaitiImageBuffer) iSurgeon.surgeon$dispatch("63", new Object[]{this});
            }
            PaitiImageBuffer paitiImageBuffer = this.imageBuffer_;
            // Never returns null; with no buffer stored, the frozen default comes back, and its
            // four has-methods all report false.
            return paitiImageBuffer == null ? PaitiImageBuffer.getDefaultInstance() : paitiImageBuffer;
        }

        private void setImageBuffer(PaitiImageBuffer paitiImageBuffer) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "64")) {
                iSurgeon.surgeon$dispatch("64", new Object[]{this, paitiImageBuffer});
                return;
            }
            // Null check first, so a null argument throws NullPointerException before the field or
            // the bit changes.
            paitiImageBuffer.getClass();
            this.imageBuffer_ = paitiImageBuffer;
            this.bitField0_ |= 2048;
        }

        private void setImageBuffer(PaitiImageBuffer.Builder builder) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "65")) {
                iSurgeon.surgeon$dispatch("65", new Object[]{this, builder});
                return;
            }
            // build() runs the nested builder's required-field check, so a builder missing any of
            // buffer, width, height or widthStep throws here and leaves this message unchanged;
            // the overload taking a message stores it without that check.
            this.imageBuffer_ = builder.build();
            this.bitField0_ |= 2048;
        }

        private void mergeImageBuffer(PaitiImageBuffer paitiImageBuffer) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "66")) {
                iSurgeon.surgeon$dispatch("66", new Object[]{this, paitiImageBuffer});
                return;
            }
            PaitiImageBuffer currentImageBuffer = this.imageBuffer_;
            // With nothing stored, or only the shared default, the argument is taken as is;
            // identity comparison with getDefaultInstance() works because that method returns the
            // same object every time.
            if (currentImageBuffer == null || currentImageBuffer == PaitiImageBuffer.getDefaultInstance()) {
                this.imageBuffer_ = paitiImageBuffer;
            } else {
                // Otherwise fields set in the argument override the stored ones and the rest are
                // kept. Example: stored width 640 and height 480 merged with width 800 gives width
                // 800, height 480. buildPartial skips the required-field check, so an incomplete
                // result is allowed.
                this.imageBuffer_ = PaitiImageBuffer.newBuilder(this.imageBuffer_).mergeFrom(paitiImageBuffer).buildPartial();
            }
            this.bitField0_ |= 2048;
        }

        private void clearImageBuffer() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "67")) {
                iSurgeon.surgeon$dispatch("67", new Object[]{this});
                return;
            }
            // Drops the reference and the bit together; getImageBuffer then returns the default
            // instance again.
            this.imageBuffer_ = null;
            this.bitField0_ &= -2049;
        }

        /**
         * Emits fields in field-number order and must stay in step with getSerializedSize, since
         * length-prefixed writes rely on the size it reports.
         */
        @Override
        public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "68")) {
                iSurgeon.surgeon$dispatch("68", new Object[]{this, codedOutputStream});
                return;
            }
            if ((this.bitField0_ & 1) == 1) {
                codedOutputStream.writeInt32(1, this.resultCode_);
            }
            // Edge points go out with one tag per element (tag 21, fixed32), not as a packed
            // block; MERGE_FROM_STREAM accepts both forms. An empty list writes nothing.
            for (int i = 0; i < this.edgePoints_.size(); i++) {
                codedOutputStream.writeFloat(2, this.edgePoints_.getFloat(i));
            }
            if ((this.bitField0_ & 2) == 2) {
                codedOutputStream.writeFloat(3, this.mnnTotalTime_);
            }
            if ((this.bitField0_ & 4) == 4) {
                codedOutputStream.writeFloat(4, this.mnnSessionTime_);
            }
            if ((this.bitField0_ & 8) == 8) {
                codedOutputStream.writeBool(5, this.isBlur_);
            }
            if ((this.bitField0_ & 16) == 16) {
                codedOutputStream.writeInt32(6, this.boxId_);
            }
            // Each map entry is written as its own field 7 record holding the key and the
            // TimeLoggerItem; an empty map writes nothing.
            for (Map.Entry<String, TimeLoggerItemProto.TimeLoggerItem> entry : internalGetTimeLogs().entrySet()) {
                TimeLogsDefaultEntryHolder.defaultEntry.serializeTo(codedOutputStream, 7, entry.getKey(), entry.getValue());
            }
            if ((this.bitField0_ & 32) == 32) {
                codedOutputStream.writeBool(8, this.hasError_);
            }
            if ((this.bitField0_ & 64) == 64) {
                codedOutputStream.writeBool(9, this.hasBlurDetectPassed_);
            }
            if ((this.bitField0_ & 128) == 128) {
                codedOutputStream.writeBool(10, this.hasObjectTrackingInitedBeforeTracking_);
            }
            if ((this.bitField0_ & 256) == 256) {
                codedOutputStream.writeBool(11, this.hasObjectTrackingTimedOut_);
            }
            if ((this.bitField0_ & 512) == 512) {
                codedOutputStream.writeBool(12, this.hasObjectTrackingTrackSucc_);
            }
            if ((this.bitField0_ & 1024) == 1024) {
                codedOutputStream.writeBool(13, this.hasObjectTrackingInitSucc_);
            }
            if ((this.bitField0_ & 2048) == 2048) {
                // Written as a length-prefixed nested message under tag 114.
                codedOutputStream.writeMessage(14, getImageBuffer());
            }
            // Unknown fields kept by parsing are written last.
            this.unknownFields.writeTo(codedOutputStream);
        }

        /**
         * Computes the byte count writeTo will produce and caches it in memoizedSerializedSize.
         */
        @Override
        public int getSerializedSize() {
            int resultCodeSize;
            ISurgeon iSurgeon = $surgeonFlag;
            // Declared before the hook check and assigned again in both branches near the end.
            int totalSize = 0;
            if (InstrumentAPI.support(iSurgeon, "69")) {
                return ((Integer) iSurgeon.surgeon$dispatch("69", new Object[]{this})).intValue();
            }
            // -1 means not yet computed; any other cached total is returned at once.
            int memoizedSerializedSize = this.memoizedSerializedSize;
            if (memoizedSerializedSize != -1) {
                return memoizedSerializedSize;
            }
            if ((this.bitField0_ & 1) == 1) {
                // Example: resultCode 0 costs 2 bytes, a tag plus one varint byte; adding three
                // edge points (15 bytes), mnnTotalTime (5 bytes) and isBlur (2 bytes) brings the
                // running total to 24.
                resultCodeSize = CodedOutputStream.computeInt32Size(1, this.resultCode_) + 0;
            } else {
                resultCodeSize = 0;
            }
            // Each edge point is a 4-byte float plus a 1-byte tag.
            int size = resultCodeSize + (getEdgePointsList().size() * 4) + (getEdgePointsList().size() * 1);
            if ((this.bitField0_ & 2) == 2) {
                size += CodedOutputStream.computeFloatSize(3, this.mnnTotalTime_);
            }
            if ((this.bitField0_ & 4) == 4) {
                size += CodedOutputStream.computeFloatSize(4, this.mnnSessionTime_);
            }
            if ((this.bitField0_ & 8) == 8) {
                size += CodedOutputStream.computeBoolSize(5, this.isBlur_);
            }
            if ((this.bitField0_ & 16) == 16) {
                size += CodedOutputStream.computeInt32Size(6, this.boxId_);
            }
            // computeMessageSize covers each entry's tag, length prefix, key and value.
            for (Map.Entry<String, TimeLoggerItemProto.TimeLoggerItem> entry : internalGetTimeLogs().entrySet()) {
                size += TimeLogsDefaultEntryHolder.defaultEntry.computeMessageSize(7, entry.getKey(), entry.getValue());
            }
            if ((this.bitField0_ & 32) == 32) {
                size += CodedOutputStream.computeBoolSize(8, this.hasError_);
            }
            if ((this.bitField0_ & 64) == 64) {
                size += CodedOutputStream.computeBoolSize(9, this.hasBlurDetectPassed_);
            }
            if ((this.bitField0_ & 128) == 128) {
                size += CodedOutputStream.computeBoolSize(10, this.hasObjectTrackingInitedBeforeTracking_);
            }
            if ((this.bitField0_ & 256) == 256) {
                size += CodedOutputStream.computeBoolSize(11, this.hasObjectTrackingTimedOut_);
            }
            if ((this.bitField0_ & 512) == 512) {
                size += CodedOutputStream.computeBoolSize(12, this.hasObjectTrackingTrackSucc_);
            }
            if ((this.bitField0_ & 1024) == 1024) {
                size += CodedOutputStream.computeBoolSize(13, this.hasObjectTrackingInitSucc_);
            }
            if ((this.bitField0_ & 2048) == 2048) {
                // computeMessageSize includes the nested buffer's own tag and length prefix as
                // well as its fields.
                totalSize = size + CodedOutputStream.computeMessageSize(14, getImageBuffer());
            } else {
                totalSize = size;
            }
            // Unknown fields are added last, mirroring writeTo.
            int serializedSize = totalSize + this.unknownFields.getSerializedSize();
            this.memoizedSerializedSize = serializedSize;
            return serializedSize;
        }

        /**
         * The parseFrom overloads delegate to GeneratedMessageLite.parseFrom, which rejects a
         * result lacking resultCode, or carrying an incomplete image buffer, with
         * InvalidProtocolBufferException.
         */
        public static PaitiResult parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "70")) {
                return (PaitiResult) iSurgeon.surgeon$dispatch("70", new Object[]{byteString});
            }
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
        }

        /**
         * The registry reaches MERGE_FROM_STREAM, where it is passed on to the map entry parser
         * and to the nested image buffer parser.
         */
        public static PaitiResult parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "71")) {
                return (PaitiResult) iSurgeon.surgeon$dispatch("71", new Object[]{byteString, extensionRegistryLite});
            }
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistryLite);
        }

        /**
         * The byte array must hold exactly one message; every byte up to its end is parsed as
         * fields.
         */
        public static PaitiResult parseFrom(byte[] data) throws InvalidProtocolBufferException {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "72")) {
                return (PaitiResult) iSurgeon.surgeon$dispatch("72", new Object[]{data});
            }
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static PaitiResult parseFrom(byte[] data, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "73")) {
                return (PaitiResult) iSurgeon.surgeon$dispatch("73", new Object[]{data, extensionRegistryLite});
            }
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistryLite);
        }

        /**
         * Consumes the stream to its end as a single message.
         */
        public static PaitiResult parseFrom(InputStream inputStream) throws IOException {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "74")) {
                return (PaitiResult) iSurgeon.surgeon$dispatch("74", new Object[]{inputStream});
            }
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static PaitiResult parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "75")) {
                return (PaitiResult) iSurgeon.surgeon$dispatch("75", new Object[]{inputStream, extensionRegistryLite});
            }
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
        }

        /**
         * Reads a varint length prefix and parses just that many bytes, so results written one
         * after another can be read back in turn.
         */
        public static PaitiResult parseDelimitedFrom(InputStream inputStream) throws IOException {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "76")) {
                return (PaitiResult) iSurgeon.surgeon$dispatch("76", new Object[]{inputStream});
            }
            return parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static PaitiResult parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "77")) {
                return (PaitiResult) iSurgeon.surgeon$dispatch("77", new Object[]{inputStream, extensionRegistryLite});
            }
            return parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
        }

        /**
         * Parses from the coded stream's current position until readTag returns 0.
         */
        public static PaitiResult parseFrom(CodedInputStream codedInputStream) throws IOException {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "78")) {
                return (PaitiResult) iSurgeon.surgeon$dispatch("78", new Object[]{codedInputStream});
            }
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
        }

        public static PaitiResult parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "79")) {
                return (PaitiResult) iSurgeon.surgeon$dispatch("79", new Object[]{codedInputStream, extensionRegistryLite});
            }
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistryLite);
        }

        /**
         * New builder over an empty result; build() fails until resultCode is set.
         */
        public static Builder newBuilder() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "80")) {
                return (Builder) iSurgeon.surgeon$dispatch("80", new Object[0]);
            }
            return DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Starts from empty and merges paitiResult in, so its edge points and map entries are
         * copied across and its image buffer is taken over.
         */
        public static Builder newBuilder(PaitiResult paitiResult) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "81")) {
                return (Builder) iSurgeon.surgeon$dispatch("81", new Object[]{paitiResult});
            }
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(paitiResult);
        }

        /**
         * Plays the same role as PaitiImageBuffer.dynamicMethod, with extra work for the list, the
         * map and the nested message in MAKE_IMMUTABLE, VISIT and MERGE_FROM_STREAM.
         */
        @Override
        protected final Object dynamicMethod(MethodToInvoke methodToInvoke, Object arg1, Object arg2) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "82")) {
                return iSurgeon.surgeon$dispatch("82", new Object[]{this, methodToInvoke, arg1, arg2});
            }
            // Loop flag for MERGE_FROM_STREAM, set to true only when the input signals its end.
            boolean done = false;
            switch (methodToInvoke) {
                case NEW_MUTABLE_INSTANCE:
                    return new PaitiResult();
                case IS_INITIALIZED:
                    // A cached 1 or 0 from an earlier memoized run short-circuits the checks
                    // below.
                    byte isInitialized = this.memoizedIsInitialized;
                    if (isInitialized == 1) {
                        return DEFAULT_INSTANCE;
                    }
                    if (isInitialized == 0) {
                        return null;
                    }
                    // arg1 says whether to store the answer; with false the cache stays at -1.
                    boolean shouldMemoize = ((Boolean) arg1).booleanValue();
                    // resultCode is the only scalar required; without it the answer is null.
                    if (!hasResultCode()) {
                        if (shouldMemoize) {
                            this.memoizedIsInitialized = 0;
                        }
                        return null;
                    } else if (!hasImageBuffer() || getImageBuffer().isInitialized()) {
                        if (shouldMemoize) {
                            this.memoizedIsInitialized = 1;
                        }
                        return DEFAULT_INSTANCE;
                    } else {
                        if (shouldMemoize) {
                            this.memoizedIsInitialized = 0;
                        }
                        return null;
                    }
                // Freezes the edge-point list and the map, so later writes through
                // getEdgePointsList or the map throw; the scalar fields need nothing.
                case MAKE_IMMUTABLE:
                    this.edgePoints_.makeImmutable();
                    this.timeLogs_.makeImmutable();
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                // With the merge visitor, a scalar set in arg2 replaces this one. visitFloatList
                // appends arg2's edge points after these, visitMap adds arg2's entries over
                // same-named keys, and visitMessage merges the two image buffers field by field
                // when both exist or takes whichever one is non-null.
                case VISIT:
                    Visitor visitor = (Visitor) arg1;
                    PaitiResult paitiResult = (PaitiResult) arg2;
                    this.resultCode_ = visitor.visitInt(hasResultCode(), this.resultCode_, paitiResult.hasResultCode(), paitiResult.resultCode_);
                    this.edgePoints_ = visitor.visitFloatList(this.edgePoints_, paitiResult.edgePoints_);
                    this.mnnTotalTime_ = visitor.visitFloat(hasMnnTotalTime(), this.mnnTotalTime_, paitiResult.hasMnnTotalTime(), paitiResult.mnnTotalTime_);
                    this.mnnSessionTime_ = visitor.visitFloat(hasMnnSessionTime(), this.mnnSessionTime_, paitiResult.hasMnnSessionTime(), paitiResult.mnnSessionTime_);
                    this.isBlur_ = visitor.visitBoolean(hasIsBlur(), this.isBlur_, paitiResult.hasIsBlur(), paitiResult.isBlur_);
                    this.boxId_ = visitor.visitInt(hasBoxId(), this.boxId_, paitiResult.hasBoxId(), paitiResult.boxId_);
                    this.timeLogs_ = visitor.visitMap(this.timeLogs_, paitiResult.internalGetTimeLogs());
                    this.hasError_ = visitor.visitBoolean(hasHasError(), this.hasError_, paitiResult.hasHasError(), paitiResult.hasError_);
                    this.hasBlurDetectPassed_ = visitor.visitBoolean(hasHasBlurDetectPassed(), this.hasBlurDetectPassed_, paitiResult.hasHasBlurDetectPassed(), paitiResult.hasBlurDetectPassed_);
                    this.hasObjectTrackingInitedBeforeTracking_ = visitor.visitBoolean(hasHasObjectTrackingInitedBeforeTracking(), this.hasObjectTrackingInitedBeforeTracking_, paitiResult.hasHasObjectTrackingInitedBeforeTracking(), paitiResult.hasObjectTrackingInitedBeforeTracking_);
                    this.hasObjectTrackingTimedOut_ = visitor.visitBoolean(hasHasObjectTrackingTimedOut(), this.hasObjectTrackingTimedOut_, paitiResult.hasHasObjectTrackingTimedOut(), paitiResult.hasObjectTrackingTimedOut_);
                    this.hasObjectTrackingTrackSucc_ = visitor.visitBoolean(hasHasObjectTrackingTrackSucc(), this.hasObjectTrackingTrackSucc_, paitiResult.hasHasObjectTrackingTrackSucc(), paitiResult.hasObjectTrackingTrackSucc_);
                    this.hasObjectTrackingInitSucc_ = visitor.visitBoolean(hasHasObjectTrackingInitSucc(), this.hasObjectTrackingInitSucc_, paitiResult.hasHasObjectTrackingInitSucc(), paitiResult.hasObjectTrackingInitSucc_);
                    this.imageBuffer_ = visitor.visitMessage(this.imageBuffer_, paitiResult.imageBuffer_);
                    // Presence bits are ORed only when merging, so a field set on either side
                    // stays marked.
                    if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                        this.bitField0_ |= paitiResult.bitField0_;
                    }
                    return this;
                case MERGE_FROM_STREAM:
                    CodedInputStream codedInputStream = (CodedInputStream) arg1;
                    ExtensionRegistryLite extensionRegistryLite = (ExtensionRegistryLite) arg2;
                    // The loop ends on tag 0 or on a tag parseUnknownField refuses; every
                    // recognized tag continues it.
                    while (!done) {
                        try {
                            int readTag = codedInputStream.readTag();
                            switch (readTag) {
                                // Tag 0 means end of input or of the current limit.
                                case 0:
                                    done = true;
                                    continue;
                                // 8 = field 1 varint: resultCode.
                                case 8:
                                    this.bitField0_ |= 1;
                                    this.resultCode_ = codedInputStream.readInt32();
                                    continue;
                                // 18 = field 2 length-delimited: a packed block of four-byte
                                // floats. readRawVarint32 gives the block length and pushLimit
                                // confines the loop below to it. Example: a 12-byte block holds 3
                                // floats, so capacity grows to size + 3.
                                case 18:
                                    int readRawVarint32 = codedInputStream.readRawVarint32();
                                    int pushLimit = codedInputStream.pushLimit(readRawVarint32);
                                    // A frozen or shared list is replaced with a mutable copy
                                    // sized for the whole block at once; an empty block leaves it
                                    // untouched.
                                    if (!this.edgePoints_.isModifiable() && codedInputStream.getBytesUntilLimit() > 0) {
                                        int size = this.edgePoints_.size();
                                        this.edgePoints_ = this.edgePoints_.mutableCopyWithCapacity(size + readRawVarint32 / 4);
                                    }
                                    while (codedInputStream.getBytesUntilLimit() > 0) {
                                        this.edgePoints_.addFloat(codedInputStream.readFloat());
                                    }
                                    // popLimit restores the enclosing limit so parsing continues
                                    // after the block.
                                    codedInputStream.popLimit(pushLimit);
                                    continue;
                                // 21 = field 2 fixed32: one unpacked float, the form writeTo
                                // produces; both forms append to the same list, even when mixed.
                                case 21:
                                    if (!this.edgePoints_.isModifiable()) {
                                        this.edgePoints_ = GeneratedMessageLite.mutableCopy(this.edgePoints_);
                                    }
                                    this.edgePoints_.addFloat(codedInputStream.readFloat());
                                    continue;
                                // 29 = field 3 fixed32: mnnTotalTime.
                                case 29:
                                    this.bitField0_ |= 2;
                                    this.mnnTotalTime_ = codedInputStream.readFloat();
                                    continue;
                                // 37 = field 4 fixed32: mnnSessionTime.
                                case 37:
                                    this.bitField0_ |= 4;
                                    this.mnnSessionTime_ = codedInputStream.readFloat();
                                    continue;
                                // 40 = field 5 varint: isBlur.
                                case 40:
                                    this.bitField0_ |= 8;
                                    this.isBlur_ = codedInputStream.readBool();
                                    continue;
                                // 48 = field 6 varint: boxId.
                                case 48:
                                    this.bitField0_ |= 16;
                                    this.boxId_ = codedInputStream.readInt32();
                                    continue;
                                // 58 = field 7 length-delimited: one map entry. parseInto reads
                                // the key and value and puts them, so a later entry with a
                                // repeated key replaces the earlier one.
                                case 58:
                                    if (!this.timeLogs_.isMutable()) {
                                        this.timeLogs_ = this.timeLogs_.mutableCopy();
                                    }
                                    TimeLogsDefaultEntryHolder.defaultEntry.parseInto(this.timeLogs_, codedInputStream, extensionRegistryLite);
                                    continue;
                                // 64, 72, 80, 88, 96 and 104 are the varint tags of fields 8 to
                                // 13, the six boolean flags, each setting its own bit from 32 up
                                // to 1024.
                                case 64:
                                    this.bitField0_ |= 32;
                                    this.hasError_ = codedInputStream.readBool();
                                    continue;
                                case 72:
                                    this.bitField0_ |= 64;
                                    this.hasBlurDetectPassed_ = codedInputStream.readBool();
                                    continue;
                                case 80:
                                    this.bitField0_ |= 128;
                                    this.hasObjectTrackingInitedBeforeTracking_ = codedInputStream.readBool();
                                    continue;
                                case 88:
                                    this.bitField0_ |= 256;
                                    this.hasObjectTrackingTimedOut_ = codedInputStream.readBool();
                                    continue;
                                case 96:
                                    this.bitField0_ |= 512;
                                    this.hasObjectTrackingTrackSucc_ = codedInputStream.readBool();
                                    continue;
                                case 104:
                                    this.bitField0_ |= 1024;
                                    this.hasObjectTrackingInitSucc_ = codedInputStream.readBool();
                                    continue;
                                // 114 = field 14 length-delimited: the nested image buffer. When
                                // one was already read, the old one is turned into a builder so
                                // the new one merges into it instead of replacing it.
                                case 114:
                                    PaitiImageBuffer.Builder builder = null;
                                    if ((this.bitField0_ & 2048) == 2048) {
                                        builder = this.imageBuffer_.toBuilder();
                                    }
                                    // readMessage reads the length prefix and parses the nested
                                    // bytes without checking their required fields; that check
                                    // comes later, through IS_INITIALIZED.
                                    this.imageBuffer_ = codedInputStream.readMessage(PaitiImageBuffer.parser(), extensionRegistryLite);
                                    if (builder != null) {
                                        builder.mergeFrom(this.imageBuffer_);
                                        // buildPartial keeps the merged result even when it is
                                        // incomplete.
                                        this.imageBuffer_ = builder.buildPartial();
                                    }
                                    this.bitField0_ |= 2048;
                                    continue;
                                // Unknown tags are kept in unknownFields; a false result ends the
                                // loop.
                                default:
                                    if (parseUnknownField(readTag, codedInputStream)) {
                                        continue;
                                    } else {
                                        done = true;
                                        continue;
                                    }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // The checked parse error is wrapped in a RuntimeException with this
                            // partly filled message attached, since dynamicMethod declares no
                            // checked exceptions.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            // A plain IOException becomes an InvalidProtocolBufferException with
                            // the same message text before wrapping.
                            throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        } catch (Throwable throwable) {
                            throw throwable;
                        }
                    }
                    // Falls out of the switch to the final return; parsing filled this instance in
                    // place.
                    break;
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    // Double-checked locking on the volatile PARSER: the unlocked read is the fast
                    // path, and the locked read keeps two threads from each creating a parser.
                    if (PARSER == null) {
                        synchronized (PaitiResult.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                // Any operation not listed throws UnsupportedOperationException.
                default:
                    throw new UnsupportedOperationException();
            }
            return DEFAULT_INSTANCE;
        }

        /**
         * Returns the shared frozen empty result, the same object on every call.
         */
        public static PaitiResult getDefaultInstance() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "83")) {
                return (PaitiResult) iSurgeon.surgeon$dispatch("83", new Object[0]);
            }
            return DEFAULT_INSTANCE;
        }

        /**
         * Goes through getParserForType, which reaches PARSER via the GET_PARSER case.
         */
        public static Parser<PaitiResult> parser() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "84")) {
                return (Parser) iSurgeon.surgeon$dispatch("84", new Object[0]);
            }
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * Mutable front for PaitiResult. Reads delegate to the base class's instance; each mutator
         * calls copyOnWrite and then the message's private setter, and returns this for chaining.
         * The map methods work through the message's getMutableTimeLogsMap, which copies the map
         * on first write.
         */
        public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<PaitiResult, Builder> implements PaitiResultOrBuilder {
            private static transient ISurgeon $surgeonFlag;

            /**
             * The base class creates its own working instance from DEFAULT_INSTANCE rather than
             * writing into the shared default.
             */
            private Builder() {
                super(PaitiResult.DEFAULT_INSTANCE);
            }

            static {
                ReportUtil.addClassCallTime(548206036);
                ReportUtil.addClassCallTime(1278931940);
            }

            @Override // com.bririlin.quarkit.formats.proto.PaitiResultProto.PaitiResultOrBuilder
            public boolean hasResultCode() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "1")) {
                    return ((Boolean) iSurgeon.surgeon$dispatch("1", new Object[]{this})).booleanValue();
                }
                // Reads do not copy, so they cost nothing extra even after build().
                return instance.hasResultCode();
            }

            @Override // com.bririlin.quarkit.formats.proto.PaitiResultProto.PaitiResultOrBuilder
            public int getResultCode() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "2")) {
                    return ((Integer) iSurgeon.surgeon$dispatch("2", new Object[]{this})).intValue();
                }
                return instance.getResultCode();
            }

            public Builder setResultCode(int value) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "3")) {
                    return (Builder) iSurgeon.surgeon$dispatch("3", new Object[]{this, Integer.valueOf(value)});
                }
                // copyOnWrite detaches instance from any message already returned by build(), so
                // that message keeps its old resultCode.
                copyOnWrite();
                this.instance.setResultCode(value);
                return this;
            }

            public Builder clearResultCode() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "4")) {
                    return (Builder) iSurgeon.surgeon$dispatch("4", new Object[]{this});
                }
                // After clearing, build() rejects the result until resultCode is set again.
                copyOnWrite();
                this.instance.clearResultCode();
                return this;
            }

            @Override // com.bririlin.quarkit.formats.proto.PaitiResultProto.PaitiResultOrBuilder
            public List<Float> getEdgePointsList() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "5")) {
                    return (List) iSurgeon.surgeon$dispatch("5", new Object[]{this});
                }
                // Wraps whatever list object instance holds now; a later mutator may copy the
                // list, after which this view no longer follows the builder.
                return Collections.unmodifiableList(this.instance.getEdgePointsList());
            }

            @Override // com.bririlin.quarkit.formats.proto.PaitiResultProto.PaitiResultOrBuilder
            public int getEdgePointsCount() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "6")) {
                    return ((Integer) iSurgeon.surgeon$dispatch("6", new Object[]{this})).intValue();
                }
                return instance.getEdgePointsCount();
            }

            @Override // com.bririlin.quarkit.formats.proto.PaitiResultProto.PaitiResultOrBuilder
            public float getEdgePoints(int index) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "7")) {
                    return ((Float) iSurgeon.surgeon$dispatch("7", new Object[]{this, Integer.valueOf(index)})).floatValue();
                }
                // The index must be between 0 and getEdgePointsCount() - 1.
                return instance.getEdgePoints(index);
            }

            public Builder setEdgePoints(int index, float value) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "8")) {
                    return (Builder) iSurgeon.surgeon$dispatch("8", new Object[]{this, Integer.valueOf(index), Float.valueOf(value)});
                }
                copyOnWrite();
                // The index must already exist; use addEdgePoints to grow the list.
                this.instance.setEdgePoints(index, value);
                return this;
            }

            public Builder addEdgePoints(float value) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "9")) {
                    return (Builder) iSurgeon.surgeon$dispatch("9", new Object[]{this, Float.valueOf(value)});
                }
                copyOnWrite();
                // Appends one float; the list is copied first if it is still shared or frozen.
                this.instance.addEdgePoints(value);
                return this;
            }

            public Builder addAllEdgePoints(Iterable<? extends Float> iterable) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "10")) {
                    return (Builder) iSurgeon.surgeon$dispatch("10", new Object[]{this, iterable});
                }
                copyOnWrite();
                // Appends every element of iterable in order after the existing points.
                this.instance.addAllEdgePoints(iterable);
                return this;
            }

            public Builder clearEdgePoints() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "11")) {
                    return (Builder) iSurgeon.surgeon$dispatch("11", new Object[]{this});
                }
                copyOnWrite();
                // Leaves the builder with the shared empty list rather than emptying the old list
                // object.
                this.instance.clearEdgePoints();
                return this;
            }

            @Override // com.bririlin.quarkit.formats.proto.PaitiResultProto.PaitiResultOrBuilder
            public boolean hasMnnTotalTime() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "12")) {
                    return ((Boolean) iSurgeon.surgeon$dispatch("12", new Object[]{this})).booleanValue();
                }
                return instance.hasMnnTotalTime();
            }

            @Override // com.bririlin.quarkit.formats.proto.PaitiResultProto.PaitiResultOrBuilder
            public float getMnnTotalTime() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "13")) {
                    return ((Float) iSurgeon.surgeon$dispatch("13", new Object[]{this})).floatValue();
                }
                return instance.getMnnTotalTime();
            }

            public Builder setMnnTotalTime(float value) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "14")) {
                    return (Builder) iSurgeon.surgeon$dispatch("14", new Object[]{this, Float.valueOf(value)});
                }
                copyOnWrite();
                // Stores the value and sets bit 2, so writeTo emits field 3.
                this.instance.setMnnTotalTime(value);
                return this;
            }

            public Builder clearMnnTotalTime() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "15")) {
                    return (Builder) iSurgeon.surgeon$dispatch("15", new Object[]{this});
                }
                copyOnWrite();
                // Drops bit 2 and resets the value to 0.0f.
                this.instance.clearMnnTotalTime();
                return this;
            }

            @Override // com.bririlin.quarkit.formats.proto.PaitiResultProto.PaitiResultOrBuilder
            public boolean hasMnnSessionTime() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "16")) {
                    return ((Boolean) iSurgeon.surgeon$dispatch("16", new Object[]{this})).booleanValue();
                }
                return instance.hasMnnSessionTime();
            }

            @Override // com.bririlin.quarkit.formats.proto.PaitiResultProto.PaitiResultOrBuilder
            public float getMnnSessionTime() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "17")) {
                    return ((Float) iSurgeon.surgeon$dispatch("17", new Object[]{this})).floatValue();
                }
                return instance.getMnnSessionTime();
            }

            public Builder setMnnSessionTime(float value) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "18")) {
                    return (Builder) iSurgeon.surgeon$dispatch("18", new Object[]{this, Float.valueOf(value)});
                }
                copyOnWrite();
                // Stores the value and sets bit 4, so writeTo emits field 4.
                this.instance.setMnnSessionTime(value);
                return this;
            }

            public Builder clearMnnSessionTime() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "19")) {
                    return (Builder) iSurgeon.surgeon$dispatch("19", new Object[]{this});
                }
                copyOnWrite();
                // Drops bit 4 and resets the value to 0.0f.
                this.instance.clearMnnSessionTime();
                return this;
            }

            @Override // com.bririlin.quarkit.formats.proto.PaitiResultProto.PaitiResultOrBuilder
            public boolean hasIsBlur() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "20")) {
                    return ((Boolean) iSurgeon.surgeon$dispatch("20", new Object[]{this})).booleanValue();
                }
                return instance.hasIsBlur();
            }

            @Override // com.bririlin.quarkit.formats.proto.PaitiResultProto.PaitiResultOrBuilder
            public boolean getIsBlur() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "21")) {
                    return ((Boolean) iSurgeon.surgeon$dispatch("21", new Object[]{this})).booleanValue();
                }
                return instance.getIsBlur();
            }

            public Builder setIsBlur(boolean value) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "22")) {
                    return (Builder) iSurgeon.surgeon$dispatch("22", new Object[]{this, Boolean.valueOf(value)});
                }
                copyOnWrite();
                // Sets bit 8 even for false, so the field is still emitted.
                this.instance.setIsBlur(value);
                return this;
            }

            public Builder clearIsBlur() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "23")) {
                    return (Builder) iSurgeon.surgeon$dispatch("23", new Object[]{this});
                }
                copyOnWrite();
                // Drops bit 8, after which hasIsBlur reports false and field 5 is not written.
                this.instance.clearIsBlur();
                return this;
            }

            @Override // com.bririlin.quarkit.formats.proto.PaitiResultProto.PaitiResultOrBuilder
            public boolean hasBoxId() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "24")) {
                    return ((Boolean) iSurgeon.surgeon$dispatch("24", new Object[]{this})).booleanValue();
                }
                return instance.hasBoxId();
            }

            @Override // com.bririlin.quarkit.formats.proto.PaitiResultProto.PaitiResultOrBuilder
            public int getBoxId() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "25")) {
                    return ((Integer) iSurgeon.surgeon$dispatch("25", new Object[]{this})).intValue();
                }
                return instance.getBoxId();
            }

            public Builder setBoxId(int value) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "26")) {
                    return (Builder) iSurgeon.surgeon$dispatch("26", new Object[]{this, Integer.valueOf(value)});
                }
                copyOnWrite();
                // Stores the id and sets bit 16.
                this.instance.setBoxId(value);
                return this;
            }

            public Builder clearBoxId() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "27")) {
                    return (Builder) iSurgeon.surgeon$dispatch("27", new Object[]{this});
                }
                copyOnWrite();
                // Drops bit 16 and resets the id to 0.
                this.instance.clearBoxId();
                return this;
            }

            @Override // com.bririlin.quarkit.formats.proto.PaitiResultProto.PaitiResultOrBuilder
            public int getTimeLogsCount() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "28")) {
                    return ((Integer) iSurgeon.surgeon$dispatch("28", new Object[]{this})).intValue();
                }
                // Counts through the read-only view, giving the same number as the message's own
                // getTimeLogsCount.
                return this.instance.getTimeLogsMap().size();
            }

            @Override // com.bririlin.quarkit.formats.proto.PaitiResultProto.PaitiResultOrBuilder
            public boolean containsTimeLogs(String key) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "29")) {
                    return ((Boolean) iSurgeon.surgeon$dispatch("29", new Object[]{this, key})).booleanValue();
                }
                // Null keys throw NullPointerException before the lookup.
                key.getClass();
                return this.instance.getTimeLogsMap().containsKey(key);
            }

            @Override // com.bririlin.quarkit.formats.proto.PaitiResultProto.PaitiResultOrBuilder
            @Deprecated
            public Map<String, TimeLoggerItemProto.TimeLoggerItem> getTimeLogs() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "32")) {
                    return (Map) iSurgeon.surgeon$dispatch("32", new Object[]{this});
                }
                return getTimeLogsMap();
            }

            @Override // com.bririlin.quarkit.formats.proto.PaitiResultProto.PaitiResultOrBuilder
            public Map<String, TimeLoggerItemProto.TimeLoggerItem> getTimeLogsMap() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "33")) {
                    return (Map) iSurgeon.surgeon$dispatch("33", new Object[]{this});
                }
                // Read-only view; changes must go through putTimeLogs, removeTimeLogs,
                // putAllTimeLogs or clearTimeLogs.
                return Collections.unmodifiableMap(this.instance.getTimeLogsMap());
            }

            @Override // com.bririlin.quarkit.formats.proto.PaitiResultProto.PaitiResultOrBuilder
            public TimeLoggerItemProto.TimeLoggerItem getTimeLogsOrDefault(String key, TimeLoggerItemProto.TimeLoggerItem defaultValue) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "34")) {
                    return (TimeLoggerItemProto.TimeLoggerItem) iSurgeon.surgeon$dispatch("34", new Object[]{this, key, defaultValue});
                }
                key.getClass();
                // Checks containsKey before get, so a missing key returns defaultValue as passed.
                Map<String, TimeLoggerItemProto.TimeLoggerItem> timeLogsMap = this.instance.getTimeLogsMap();
                if (timeLogsMap.containsKey(key)) {
                    return timeLogsMap.get(key);
                }
                return defaultValue;
            }

            @Override // com.bririlin.quarkit.formats.proto.PaitiResultProto.PaitiResultOrBuilder
            public TimeLoggerItemProto.TimeLoggerItem getTimeLogsOrThrow(String key) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "35")) {
                    return (TimeLoggerItemProto.TimeLoggerItem) iSurgeon.surgeon$dispatch("35", new Object[]{this, key});
                }
                key.getClass();
                Map<String, TimeLoggerItemProto.TimeLoggerItem> timeLogsMap = this.instance.getTimeLogsMap();
                if (timeLogsMap.containsKey(key)) {
                    return timeLogsMap.get(key);
                }
                // A missing key throws IllegalArgumentException with no message.
                throw new IllegalArgumentException();
            }

            public Builder clearTimeLogs() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "30")) {
                    return (Builder) iSurgeon.surgeon$dispatch("30", new Object[]{this});
                }
                // copyOnWrite runs first, and getMutableTimeLogsMap then copies the map if it is
                // still the shared or frozen one, so clearing never touches a map another message
                // holds.
                copyOnWrite();
                this.instance.getMutableTimeLogsMap().clear();
                return this;
            }

            public Builder removeTimeLogs(String key) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "31")) {
                    return (Builder) iSurgeon.surgeon$dispatch("31", new Object[]{this, key});
                }
                // The key is checked before copyOnWrite, so a rejected call leaves the builder
                // untouched; removing an absent key changes nothing.
                key.getClass();
                copyOnWrite();
                this.instance.getMutableTimeLogsMap().remove(key);
                return this;
            }

            public Builder putTimeLogs(String key, TimeLoggerItemProto.TimeLoggerItem timeLoggerItem) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "36")) {
                    return (Builder) iSurgeon.surgeon$dispatch("36", new Object[]{this, key, timeLoggerItem});
                }
                // Both arguments are checked before copyOnWrite; an existing key has its value
                // replaced.
                key.getClass();
                timeLoggerItem.getClass();
                copyOnWrite();
                this.instance.getMutableTimeLogsMap().put(key, timeLoggerItem);
                return this;
            }

            public Builder putAllTimeLogs(Map<String, TimeLoggerItemProto.TimeLoggerItem> map) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "37")) {
                    return (Builder) iSurgeon.surgeon$dispatch("37", new Object[]{this, map});
                }
                // Entries from map are added over existing ones, replacing values under the same
                // keys.
                copyOnWrite();
                this.instance.getMutableTimeLogsMap().putAll(map);
                return this;
            }

            @Override // com.bririlin.quarkit.formats.proto.PaitiResultProto.PaitiResultOrBuilder
            public boolean hasHasError() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "38")) {
                    return ((Boolean) iSurgeon.surgeon$dispatch("38", new Object[]{this})).booleanValue();
                }
                return instance.hasHasError();
            }

            @Override // com.bririlin.quarkit.formats.proto.PaitiResultProto.PaitiResultOrBuilder
            public boolean getHasError() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "39")) {
                    return ((Boolean) iSurgeon.surgeon$dispatch("39", new Object[]{this})).booleanValue();
                }
                return instance.getHasError();
            }

            public Builder setHasError(boolean value) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "40")) {
                    return (Builder) iSurgeon.surgeon$dispatch("40", new Object[]{this, Boolean.valueOf(value)});
                }
                copyOnWrite();
                // Sets bit 32 along with the value, even for false.
                this.instance.setHasError(value);
                return this;
            }

            public Builder clearHasError() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "41")) {
                    return (Builder) iSurgeon.surgeon$dispatch("41", new Object[]{this});
                }
                copyOnWrite();
                // Drops bit 32 and resets the flag to false.
                this.instance.clearHasError();
                return this;
            }

            @Override // com.bririlin.quarkit.formats.proto.PaitiResultProto.PaitiResultOrBuilder
            public boolean hasHasBlurDetectPassed() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "42")) {
                    return ((Boolean) iSurgeon.surgeon$dispatch("42", new Object[]{this})).booleanValue();
                }
                return instance.hasHasBlurDetectPassed();
            }

            @Override // com.bririlin.quarkit.formats.proto.PaitiResultProto.PaitiResultOrBuilder
            public boolean getHasBlurDetectPassed() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "43")) {
                    return ((Boolean) iSurgeon.surgeon$dispatch("43", new Object[]{this})).booleanValue();
                }
                return instance.getHasBlurDetectPassed();
            }

            public Builder setHasBlurDetectPassed(boolean value) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "44")) {
                    return (Builder) iSurgeon.surgeon$dispatch("44", new Object[]{this, Boolean.valueOf(value)});
                }
                copyOnWrite();
                // Sets bit 64 along with the value.
                this.instance.setHasBlurDetectPassed(value);
                return this;
            }

            public Builder clearHasBlurDetectPassed() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "45")) {
                    return (Builder) iSurgeon.surgeon$dispatch("45", new Object[]{this});
                }
                copyOnWrite();
                // Drops bit 64 and resets the flag to false.
                this.instance.clearHasBlurDetectPassed();
                return this;
            }

            @Override // com.bririlin.quarkit.formats.proto.PaitiResultProto.PaitiResultOrBuilder
            public boolean hasHasObjectTrackingInitedBeforeTracking() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "46")) {
                    return ((Boolean) iSurgeon.surgeon$dispatch("46", new Object[]{this})).booleanValue();
                }
                return instance.hasHasObjectTrackingInitedBeforeTracking();
            }

            @Override // com.bririlin.quarkit.formats.proto.PaitiResultProto.PaitiResultOrBuilder
            public boolean getHasObjectTrackingInitedBeforeTracking() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "47")) {
                    return ((Boolean) iSurgeon.surgeon$dispatch("47", new Object[]{this})).booleanValue();
                }
                return instance.getHasObjectTrackingInitedBeforeTracking();
            }

            public Builder setHasObjectTrackingInitedBeforeTracking(boolean value) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "48")) {
                    return (Builder) iSurgeon.surgeon$dispatch("48", new Object[]{this, Boolean.valueOf(value)});
                }
                copyOnWrite();
                // Sets bit 128 along with the value.
                this.instance.setHasObjectTrackingInitedBeforeTracking(value);
                return this;
            }

            public Builder clearHasObjectTrackingInitedBeforeTracking() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "49")) {
                    return (Builder) iSurgeon.surgeon$dispatch("49", new Object[]{this});
                }
                copyOnWrite();
                // Drops bit 128 and resets the flag to false.
                this.instance.clearHasObjectTrackingInitedBeforeTracking();
                return this;
            }

            @Override // com.bririlin.quarkit.formats.proto.PaitiResultProto.PaitiResultOrBuilder
            public boolean hasHasObjectTrackingTimedOut() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "50")) {
                    return ((Boolean) iSurgeon.surgeon$dispatch("50", new Object[]{this})).booleanValue();
                }
                return instance.hasHasObjectTrackingTimedOut();
            }

            @Override // com.bririlin.quarkit.formats.proto.PaitiResultProto.PaitiResultOrBuilder
            public boolean getHasObjectTrackingTimedOut() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "51")) {
                    return ((Boolean) iSurgeon.surgeon$dispatch("51", new Object[]{this})).booleanValue();
                }
                return instance.getHasObjectTrackingTimedOut();
            }

            public Builder setHasObjectTrackingTimedOut(boolean value) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "52")) {
                    return (Builder) iSurgeon.surgeon$dispatch("52", new Object[]{this, Boolean.valueOf(value)});
                }
                copyOnWrite();
                // Sets bit 256 along with the value.
                this.instance.setHasObjectTrackingTimedOut(value);
                return this;
            }

            public Builder clearHasObjectTrackingTimedOut() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "53")) {
                    return (Builder) iSurgeon.surgeon$dispatch("53", new Object[]{this});
                }
                copyOnWrite();
                // Drops bit 256 and resets the flag to false.
                this.instance.clearHasObjectTrackingTimedOut();
                return this;
            }

            @Override // com.bririlin.quarkit.formats.proto.PaitiResultProto.PaitiResultOrBuilder
            public boolean hasHasObjectTrackingTrackSucc() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "54")) {
                    return ((Boolean) iSurgeon.surgeon$dispatch("54", new Object[]{this})).booleanValue();
                }
                return instance.hasHasObjectTrackingTrackSucc();
            }

            @Override // com.bririlin.quarkit.formats.proto.PaitiResultProto.PaitiResultOrBuilder
            public boolean getHasObjectTrackingTrackSucc() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "55")) {
                    return ((Boolean) iSurgeon.surgeon$dispatch("55", new Object[]{this})).booleanValue();
                }
                return instance.getHasObjectTrackingTrackSucc();
            }

            public Builder setHasObjectTrackingTrackSucc(boolean value) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "56")) {
                    return (Builder) iSurgeon.surgeon$dispatch("56", new Object[]{this, Boolean.valueOf(value)});
                }
                copyOnWrite();
                // Sets bit 512 along with the value.
                this.instance.setHasObjectTrackingTrackSucc(value);
                return this;
            }

            public Builder clearHasObjectTrackingTrackSucc() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "57")) {
                    return (Builder) iSurgeon.surgeon$dispatch("57", new Object[]{this});
                }
                copyOnWrite();
                // Drops bit 512 and resets the flag to false.
                this.instance.clearHasObjectTrackingTrackSucc();
                return this;
            }

            @Override // com.bririlin.quarkit.formats.proto.PaitiResultProto.PaitiResultOrBuilder
            public boolean hasHasObjectTrackingInitSucc() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "58")) {
                    return ((Boolean) iSurgeon.surgeon$dispatch("58", new Object[]{this})).booleanValue();
                }
                return instance.hasHasObjectTrackingInitSucc();
            }

            @Override // com.bririlin.quarkit.formats.proto.PaitiResultProto.PaitiResultOrBuilder
            public boolean getHasObjectTrackingInitSucc() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "59")) {
                    return ((Boolean) iSurgeon.surgeon$dispatch("59", new Object[]{this})).booleanValue();
                }
                return instance.getHasObjectTrackingInitSucc();
            }

            public Builder setHasObjectTrackingInitSucc(boolean value) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "60")) {
                    return (Builder) iSurgeon.surgeon$dispatch("60", new Object[]{this, Boolean.valueOf(value)});
                }
                copyOnWrite();
                // Sets bit 1024 along with the value.
                this.instance.setHasObjectTrackingInitSucc(value);
                return this;
            }

            public Builder clearHasObjectTrackingInitSucc() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "61")) {
                    return (Builder) iSurgeon.surgeon$dispatch("61", new Object[]{this});
                }
                copyOnWrite();
                // Drops bit 1024 and resets the flag to false.
                this.instance.clearHasObjectTrackingInitSucc();
                return this;
            }

            @Override // com.bririlin.quarkit.formats.proto.PaitiResultProto.PaitiResultOrBuilder
            public boolean hasImageBuffer() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "62")) {
                    return ((Boolean) iSurgeon.surgeon$dispatch("62", new Object[]{this})).booleanValue();
                }
                return instance.hasImageBuffer();
            }

            @Override // com.bririlin.quarkit.formats.proto.PaitiResultProto.PaitiResultOrBuilder
            public PaitiImageBuffer getImageBuffer() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "63")) {
                    return (PaitiImageBuffer) iSurgeon.surgeon$dispatch("63", new Object[]{this});
                }
                // Returns the default instance when unset, never null.
                return this.instance.getImageBuffer();
            }

            public Builder setImageBuffer(PaitiImageBuffer paitiImageBuffer) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "64")) {
                    return (Builder) iSurgeon.surgeon$dispatch("64", new Object[]{this, paitiImageBuffer});
                }
                copyOnWrite();
                // A null argument throws NullPointerException from the message's setter; the
                // stored buffer is taken without a required-field check.
                this.instance.setImageBuffer(paitiImageBuffer);
                return this;
            }

            public Builder setImageBuffer(PaitiImageBuffer.Builder builder) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "65")) {
                    return (Builder) iSurgeon.surgeon$dispatch("65", new Object[]{this, builder});
                }
                copyOnWrite();
                // builder.build() rejects an incomplete image buffer here, unlike the overload
                // that takes a message.
                this.instance.setImageBuffer(builder);
                return this;
            }

            public Builder mergeImageBuffer(PaitiImageBuffer paitiImageBuffer) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "66")) {
                    return (Builder) iSurgeon.surgeon$dispatch("66", new Object[]{this, paitiImageBuffer});
                }
                copyOnWrite();
                // Fields set in the argument override the stored buffer's, and the rest are kept;
                // see the message's mergeImageBuffer.
                this.instance.mergeImageBuffer(paitiImageBuffer);
                return this;
            }

            public Builder clearImageBuffer() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "67")) {
                    return (Builder) iSurgeon.surgeon$dispatch("67", new Object[]{this});
                }
                copyOnWrite();
                // Removes the buffer and bit 2048; getImageBuffer then returns the default
                // instance.
                this.instance.clearImageBuffer();
                return this;
            }
        }
    }
}
