/*
 * Holds a protocol buffer lite message with an optional nested Detection (field 1), a repeated
 * float embedding (field 2) and four optional floats, mimic yaw, yaw, pitch and roll (fields 3 to
 * 6), together with its Builder. Presence of the singular fields is kept as bit flags in
 * bitField0_. writeTo, getSerializedSize, the has-methods and the parse loop in dynamicMethod all
 * read or set those flags. The Builder keeps a working message, calls copyOnWrite before each
 * change and forwards to the message's private mutators. Each method first offers its call to
 * InstrumentAPI under a string key and, when the key is accepted, returns the dispatched result
 * instead of running its own body.
 */
package com.bririlin.quarkit.formats.proto;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Holder class only: the private constructor keeps it from being instantiated, and the nested
 * interface and classes carry the message.
 */
public final class FaceObjectProto {

    /**
     * Read at the top of registerAllExtensions. FaceObject and its Builder each declare their own
     * field of this name, so each class has its own dispatch keys.
     */
    private static transient ISurgeon $surgeonFlag;

    static {
        // Runs once when the class loads and reports that load to ReportUtil with a fixed id.
        ReportUtil.addClassCallTime(1998739030);
    }

    private FaceObjectProto() {
    }

    /**
     * When the hook does not take the call, the method returns without touching the registry,
     * since there is nothing else in the body.
     */
    public static void registerAllExtensions(
            com.google.protobuf.ExtensionRegistryLite registry) {
        // Pattern used by every method below: copy the static flag to a local, ask InstrumentAPI
        // whether this method's key is supported, and if so let surgeon$dispatch run with the
        // arguments packed into an Object array.
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{registry});
        }
    }

    /**
     * Read-only view implemented by both FaceObject and its Builder, so code that only reads
     * fields can take either. The has-methods report presence, while the getters return defaults
     * when a field is absent.
     */
    public interface FaceObjectOrBuilder extends
            com.google.protobuf.MessageLiteOrBuilder {

        boolean hasDetection();

        DetectionProto.Detection getDetection();

        java.util.List<Float> getEmbeddingList();

        int getEmbeddingCount();

        float getEmbedding(int index);

        boolean hasMimicYaw();

        float getMimicYaw();

        boolean hasYaw();

        float getYaw();

        boolean hasPitch();

        float getPitch();

        boolean hasRoll();

        float getRoll();
    }

    /**
     * Outside callers cannot change an instance, because every mutator is private and is reached
     * only through Builder, which works on its own instance.
     */
    public static final class FaceObject extends
            com.google.protobuf.GeneratedMessageLite<
                    FaceObject, FaceObject.Builder> implements
            FaceObjectOrBuilder {

        /**
         * Keys "1" to "47" here belong to this class only. They are separate from the Builder's
         * keys even where the method names match.
         */
        private static transient ISurgeon $surgeonFlag;

        /**
         * Starts the embedding as the shared empty list. Mutators copy it before the first write
         * through ensureEmbeddingIsMutable.
         */
        private FaceObject() {
            embedding_ = emptyFloatList();
        }

        /**
         * Presence bits: 0x01 detection, 0x02 mimic yaw, 0x04 yaw, 0x08 pitch and 0x10 roll. The
         * repeated embedding has no bit and is written whenever it has elements.
         */
        private int bitField0_;
        /**
         * Field numbers match those passed to writeMessage and writeFloat in writeTo, and they
         * form the upper bits of the parse-loop tags. For example, field 1 with wire type 2 gives
         * tag 1<<3|2 = 10.
         */
        public static final int DETECTION_FIELD_NUMBER = 1;
        /**
         * Null until set or parsed. getDetection hides the null by returning the Detection default
         * instance.
         */
        private DetectionProto.Detection detection_;

        public boolean hasDetection() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "1")) {
                return (Boolean) iSurgeon.surgeon$dispatch("1", new Object[]{this});
            }

            // Bit 0x01 is set by setDetection, mergeDetection, parsing and merging visits, and is
            // cleared only by clearDetection.
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        public DetectionProto.Detection getDetection() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "2")) {
                return (DetectionProto.Detection) iSurgeon.surgeon$dispatch("2", new Object[]{this});
            }

            // Callers never get null: an unset field reads as the default Detection, so use
            // hasDetection to tell absent from default.
            return detection_ == null ? DetectionProto.Detection.getDefaultInstance() : detection_;
        }

        private void setDetection(DetectionProto.Detection value) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "3")) {
                iSurgeon.surgeon$dispatch("3", new Object[]{this, value});
                return;
            }

            // Rejects null before touching any state, so a failed call leaves both detection_ and
            // the presence bit unchanged.
            if (value == null) {
                throw new NullPointerException();
            }
            detection_ = value;
            bitField0_ |= 0x00000001;
        }

        private void setDetection(
                DetectionProto.Detection.Builder builderForValue) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "4")) {
                iSurgeon.surgeon$dispatch("4", new Object[]{this, builderForValue});
                return;
            }

            // Uses build() rather than buildPartial() on the nested builder, so the nested
            // message's initialization is checked before anything here changes.
            detection_ = builderForValue.build();
            bitField0_ |= 0x00000001;
        }

        @SuppressWarnings("unchecked")
        private void mergeDetection(DetectionProto.Detection value) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "5")) {
                iSurgeon.surgeon$dispatch("5", new Object[]{this, value});
                return;
            }

            // Merges only when a real value is already held: value is laid field by field over a
            // copy of the current detection, and buildPartial keeps missing nested required fields
            // from throwing. When nothing or only the default instance is held, value simply
            // replaces it.
            if (detection_ != null &&
                    detection_ != DetectionProto.Detection.getDefaultInstance()) {
                detection_ =
                        DetectionProto.Detection.newBuilder(detection_).mergeFrom(value).buildPartial();
            } else {
                detection_ = value;
            }
            bitField0_ |= 0x00000001;
        }

        private void clearDetection() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "6")) {
                iSurgeon.surgeon$dispatch("6", new Object[]{this});
                return;
            }

            // Storing null rather than the default instance keeps getDetection's fallback and
            // mergeDetection's replace branch working.
            detection_ = null;
            bitField0_ = (bitField0_ & ~0x00000001);
        }

        public static final int EMBEDDING_FIELD_NUMBER = 2;
        /**
         * Can be unmodifiable: it may be the shared empty list or a list frozen by MAKE_IMMUTABLE.
         * Every write path must call ensureEmbeddingIsMutable or copy the list first.
         */
        private com.google.protobuf.Internal.FloatList embedding_;

        public java.util.List<Float>
        getEmbeddingList() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "7")) {
                return (java.util.List<Float>) iSurgeon.surgeon$dispatch("7", new Object[]{
                        this});
            }

            // Returns the internal list unwrapped. The Builder wraps it as unmodifiable before
            // handing it out.
            return embedding_;
        }

        public int getEmbeddingCount() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "8")) {
                return (Integer) iSurgeon.surgeon$dispatch("8", new Object[]{this});
            }

            return embedding_.size();
        }

        public float getEmbedding(int index) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "9")) {
                return (Float) iSurgeon.surgeon$dispatch("9", new Object[]{this, index});
            }

            // The index must lie within 0 to getEmbeddingCount() - 1.
            return embedding_.getFloat(index);
        }

        private void setEmbedding(
                int index, float value) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "11")) {
                iSurgeon.surgeon$dispatch("11", new Object[]{this, index, value});
                return;
            }

            // Copies first so a frozen list is never written in place. setFloat still needs an
            // index that already exists.
            ensureEmbeddingIsMutable();
            embedding_.setFloat(index, value);
        }

        private void addEmbedding(float value) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "12")) {
                iSurgeon.surgeon$dispatch("12", new Object[]{this, value});
                return;
            }

            ensureEmbeddingIsMutable();
            embedding_.addFloat(value);
        }

        private void addAllEmbedding(
                Iterable<? extends Float> values) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "13")) {
                iSurgeon.surgeon$dispatch("13", new Object[]{this, values});
                return;
            }

            ensureEmbeddingIsMutable();
            // AbstractMessageLite.addAll appends the values in iteration order onto the list,
            // which is now modifiable.
            com.google.protobuf.AbstractMessageLite.addAll(
                    values, embedding_);
        }

        private void clearEmbedding() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "14")) {
                iSurgeon.surgeon$dispatch("14", new Object[]{this});
                return;
            }

            // Replaces the reference instead of clearing in place, which also works when the
            // current list is unmodifiable.
            embedding_ = emptyFloatList();
        }

        private void ensureEmbeddingIsMutable() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "10")) {
                iSurgeon.surgeon$dispatch("10", new Object[]{this});
                return;
            }

            // Copies only when needed. After the first copy the list is modifiable and later
            // writes reuse it; for example, three addEmbedding calls on a frozen list make a
            // single copy.
            if (!embedding_.isModifiable()) {
                embedding_ =
                        com.google.protobuf.GeneratedMessageLite.mutableCopy(embedding_);
            }
        }

        public static final int MIMIC_YAW_FIELD_NUMBER = 3;
        /**
         * Holds 0 until set. Presence comes from bit 0x02, not from the value, so an explicit 0
         * still counts as set and is written.
         */
        private float mimicYaw_;

        public boolean hasMimicYaw() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "15")) {
                return (Boolean) iSurgeon.surgeon$dispatch("15", new Object[]{this});
            }

            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        public float getMimicYaw() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "16")) {
                return (Float) iSurgeon.surgeon$dispatch("16", new Object[]{this});
            }

            return mimicYaw_;
        }

        private void setMimicYaw(float value) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "17")) {
                iSurgeon.surgeon$dispatch("17", new Object[]{this, value});
                return;
            }

            bitField0_ |= 0x00000002;
            mimicYaw_ = value;
        }

        private void clearMimicYaw() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "18")) {
                iSurgeon.surgeon$dispatch("18", new Object[]{this});
                return;
            }

            // Clears both the bit and the value, so getMimicYaw returns 0 again and writeTo omits
            // field 3.
            bitField0_ = (bitField0_ & ~0x00000002);
            mimicYaw_ = 0F;
        }

        public static final int YAW_FIELD_NUMBER = 4;
        /**
         * Same presence scheme as mimic yaw, using bit 0x04; written as field 4.
         */
        private float yaw_;

        public boolean hasYaw() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "19")) {
                return (Boolean) iSurgeon.surgeon$dispatch("19", new Object[]{this});
            }

            return ((bitField0_ & 0x00000004) == 0x00000004);
        }

        public float getYaw() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "20")) {
                return (Float) iSurgeon.surgeon$dispatch("20", new Object[]{this});
            }

            return yaw_;
        }

        private void setYaw(float value) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "21")) {
                iSurgeon.surgeon$dispatch("21", new Object[]{this, value});
                return;
            }

            bitField0_ |= 0x00000004;
            yaw_ = value;
        }

        private void clearYaw() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "22")) {
                iSurgeon.surgeon$dispatch("22", new Object[]{this});
                return;
            }

            bitField0_ = (bitField0_ & ~0x00000004);
            yaw_ = 0F;
        }

        public static final int PITCH_FIELD_NUMBER = 5;
        /**
         * Same presence scheme, using bit 0x08; written as field 5.
         */
        private float pitch_;

        public boolean hasPitch() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "23")) {
                return (Boolean) iSurgeon.surgeon$dispatch("23", new Object[]{this});
            }

            return ((bitField0_ & 0x00000008) == 0x00000008);
        }

        public float getPitch() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "24")) {
                return (Float) iSurgeon.surgeon$dispatch("24", new Object[]{this});
            }

            return pitch_;
        }

        private void setPitch(float value) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "25")) {
                iSurgeon.surgeon$dispatch("25", new Object[]{this, value});
                return;
            }

            bitField0_ |= 0x00000008;
            pitch_ = value;
        }

        private void clearPitch() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "26")) {
                iSurgeon.surgeon$dispatch("26", new Object[]{this});
                return;
            }

            bitField0_ = (bitField0_ & ~0x00000008);
            pitch_ = 0F;
        }

        public static final int ROLL_FIELD_NUMBER = 6;
        /**
         * Same presence scheme, using bit 0x10; written as field 6.
         */
        private float roll_;

        public boolean hasRoll() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "27")) {
                return (Boolean) iSurgeon.surgeon$dispatch("27", new Object[]{this});
            }

            return ((bitField0_ & 0x00000010) == 0x00000010);
        }

        public float getRoll() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "28")) {
                return (Float) iSurgeon.surgeon$dispatch("28", new Object[]{this});
            }

            return roll_;
        }

        private void setRoll(float value) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "29")) {
                iSurgeon.surgeon$dispatch("29", new Object[]{this, value});
                return;
            }

            bitField0_ |= 0x00000010;
            roll_ = value;
        }

        private void clearRoll() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "30")) {
                iSurgeon.surgeon$dispatch("30", new Object[]{this});
                return;
            }

            bitField0_ = (bitField0_ & ~0x00000010);
            roll_ = 0F;
        }

        public void writeTo(com.google.protobuf.CodedOutputStream output)
                throws java.io.IOException {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "31")) {
                iSurgeon.surgeon$dispatch("31", new Object[]{this, output});
                return;
            }

            // Fields are written in field-number order, each singular field only when its bit is
            // set.
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeMessage(1, getDetection());
            }
            // Each embedding value is written unpacked: one tag byte for field 2 with wire type 5
            // (tag 21), then four bytes. This matches the five bytes per element counted in
            // getSerializedSize.
            for (int i = 0; i < embedding_.size(); i++) {
                output.writeFloat(2, embedding_.getFloat(i));
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeFloat(3, mimicYaw_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeFloat(4, yaw_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                output.writeFloat(5, pitch_);
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                output.writeFloat(6, roll_);
            }
            // Writes out, last, the fields that parsing did not recognise, so a parse-and-write
            // round trip keeps them.
            unknownFields.writeTo(output);
        }

        /**
         * -1 means not yet checked, 0 means known to lack a required field and 1 means known
         * complete. Only the IS_INITIALIZED case sets it.
         */
        private byte memoizedIsInitialized = -1;

        public int getSerializedSize() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "32")) {
                return (Integer) iSurgeon.surgeon$dispatch("32", new Object[]{this});
            }

            // memoizedSerializedSize caches the result, with -1 meaning not yet computed. Once it
            // is set, later calls return it without recounting.
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                // computeMessageSize counts the tag, the length prefix and the nested Detection's
                // own encoded size.
                size += com.google.protobuf.CodedOutputStream
                        .computeMessageSize(1, getDetection());
            }
            {
                int dataSize = 0;
                // Worked example: 128 embedding floats give 4 * 128 = 512 data bytes plus 128
                // one-byte tags, 640 bytes in all.
                dataSize = 4 * getEmbeddingList().size();
                size += dataSize;
                size += 1 * getEmbeddingList().size();
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                // computeFloatSize counts one tag byte plus four data bytes, so each set float
                // field adds 5.
                size += com.google.protobuf.CodedOutputStream
                        .computeFloatSize(3, mimicYaw_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeFloatSize(4, yaw_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeFloatSize(5, pitch_);
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeFloatSize(6, roll_);
            }
            // Must match writeTo, which appends the same unknown fields last.
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Every parseFrom overload hands DEFAULT_INSTANCE to the library. The library makes a new
         * instance through dynamicMethod, fills it in MERGE_FROM_STREAM, then checks
         * IS_INITIALIZED, so input without field 1 or field 3 fails with
         * InvalidProtocolBufferException.
         */
        public static FaceObject parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "33")) {
                return (FaceObject) iSurgeon.surgeon$dispatch("33", new Object[]{data});
            }

            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        /**
         * The registry is passed through to the parse loop, where only the nested Detection read
         * uses it.
         */
        public static FaceObject parseFrom(
                com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "34")) {
                return (FaceObject) iSurgeon.surgeon$dispatch("34", new Object[]{data, extensionRegistry});
            }

            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static FaceObject parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "35")) {
                return (FaceObject) iSurgeon.surgeon$dispatch("35", new Object[]{data});
            }

            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static FaceObject parseFrom(
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "36")) {
                return (FaceObject) iSurgeon.surgeon$dispatch("36", new Object[]{data, extensionRegistry});
            }

            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static FaceObject parseFrom(java.io.InputStream input)
                throws java.io.IOException {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "37")) {
                return (FaceObject) iSurgeon.surgeon$dispatch("37", new Object[]{input});
            }

            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static FaceObject parseFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "38")) {
                return (FaceObject) iSurgeon.surgeon$dispatch("38", new Object[]{input, extensionRegistry});
            }

            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Reads a varint length prefix and then only that many bytes, so several messages can
         * follow one another on one stream.
         */
        public static FaceObject parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "39")) {
                return (FaceObject) iSurgeon.surgeon$dispatch("39", new Object[]{input});
            }

            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static FaceObject parseDelimitedFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "40")) {
                return (FaceObject) iSurgeon.surgeon$dispatch("40", new Object[]{input, extensionRegistry});
            }

            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static FaceObject parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws java.io.IOException {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "41")) {
                return (FaceObject) iSurgeon.surgeon$dispatch("41", new Object[]{input});
            }

            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static FaceObject parseFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "42")) {
                return (FaceObject) iSurgeon.surgeon$dispatch("42", new Object[]{input, extensionRegistry});
            }

            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * toBuilder on the default instance reaches the NEW_BUILDER case of dynamicMethod.
         */
        public static Builder newBuilder() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "43")) {
                return (Builder) iSurgeon.surgeon$dispatch("43", new Object[]{
                        /* no args */
                });
            }

            return DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Merges prototype into a builder that starts from the default instance. The merge runs
         * the VISIT case with the merge visitor, so only the fields present in prototype are
         * taken.
         */
        public static Builder newBuilder(FaceObject prototype) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "44")) {
                return (Builder) iSurgeon.surgeon$dispatch("44", new Object[]{
                        prototype
                });
            }

            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * Keeps a working FaceObject in instance. Reads forward to it directly, while writes first
         * call copyOnWrite so that a message already returned by build() is not changed by later
         * builder calls.
         */
        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        FaceObject, Builder> implements
                FaceObjectOrBuilder {

            /**
             * The Builder's keys match FaceObject's only up to "9". From setEmbedding on they run
             * one lower, because the Builder has no ensureEmbeddingIsMutable.
             */
            private static transient ISurgeon $surgeonFlag;

            static {
                // Reports the Builder's class load to ReportUtil with two fixed ids.
                ReportUtil.addClassCallTime(399006350);
                ReportUtil.addClassCallTime(241476411);
            }

            private Builder() {
                // Hands the default instance to the base builder, which uses it as the prototype
                // for its working instance.
                super(DEFAULT_INSTANCE);
            }


            public boolean hasDetection() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "1")) {
                    return (Boolean) iSurgeon.surgeon$dispatch("1", new Object[]{this});
                }

                // Reads go straight to the working instance without copyOnWrite, since they change
                // nothing.
                return instance.hasDetection();
            }

            public DetectionProto.Detection getDetection() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "2")) {
                    return (DetectionProto.Detection) iSurgeon.surgeon$dispatch("2", new Object[]{this});
                }

                return instance.getDetection();
            }

            public Builder setDetection(DetectionProto.Detection value) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "3")) {
                    return (Builder) iSurgeon.surgeon$dispatch("3", new Object[]{this, value});
                }

                // copyOnWrite must run before the private setter; in the reverse order, a message
                // already returned from build() would be altered.
                copyOnWrite();
                instance.setDetection(value);
                return this;
            }

            public Builder setDetection(
                    DetectionProto.Detection.Builder builderForValue) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "4")) {
                    return (Builder) iSurgeon.surgeon$dispatch("4", new Object[]{this, builderForValue});
                }

                copyOnWrite();
                instance.setDetection(builderForValue);
                return this;
            }

            public Builder mergeDetection(DetectionProto.Detection value) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "5")) {
                    return (Builder) iSurgeon.surgeon$dispatch("5", new Object[]{this, value});
                }

                copyOnWrite();
                instance.mergeDetection(value);
                return this;
            }

            public Builder clearDetection() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "6")) {
                    return (Builder) iSurgeon.surgeon$dispatch("6", new Object[]{this});
                }

                copyOnWrite();
                instance.clearDetection();
                return this;
            }

            public java.util.List<Float>
            getEmbeddingList() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "7")) {
                    return (java.util.List<Float>) iSurgeon.surgeon$dispatch("7", new Object[]{this});
                }

                // Wrapped so callers cannot edit the list without going through copyOnWrite. The
                // wrapper views whichever list the instance held at call time.
                return java.util.Collections.unmodifiableList(
                        instance.getEmbeddingList());
            }

            public int getEmbeddingCount() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "8")) {
                    return (Integer) iSurgeon.surgeon$dispatch("8", new Object[]{this});
                }

                return instance.getEmbeddingCount();
            }

            public float getEmbedding(int index) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "9")) {
                    return (Float) iSurgeon.surgeon$dispatch("9", new Object[]{this, index});
                }

                return instance.getEmbedding(index);
            }

            public Builder setEmbedding(
                    int index, float value) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "10")) {
                    return (Builder) iSurgeon.surgeon$dispatch("10", new Object[]{this, index, value});
                }

                copyOnWrite();
                // The index must already exist. setEmbedding cannot grow the list; addEmbedding
                // does that.
                instance.setEmbedding(index, value);
                return this;
            }

            public Builder addEmbedding(float value) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "11")) {
                    return (Builder) iSurgeon.surgeon$dispatch("11", new Object[]{this, value});
                }

                copyOnWrite();
                instance.addEmbedding(value);
                return this;
            }

            public Builder addAllEmbedding(
                    Iterable<? extends Float> values) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "12")) {
                    return (Builder) iSurgeon.surgeon$dispatch("12", new Object[]{this, values});
                }

                copyOnWrite();
                instance.addAllEmbedding(values);
                return this;
            }

            public Builder clearEmbedding() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "13")) {
                    return (Builder) iSurgeon.surgeon$dispatch("13", new Object[]{this});
                }

                copyOnWrite();
                instance.clearEmbedding();
                return this;
            }

            public boolean hasMimicYaw() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "14")) {
                    return (Boolean) iSurgeon.surgeon$dispatch("14", new Object[]{this});
                }

                return instance.hasMimicYaw();
            }

            public float getMimicYaw() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "15")) {
                    return (Float) iSurgeon.surgeon$dispatch("15", new Object[]{this});
                }

                return instance.getMimicYaw();
            }

            public Builder setMimicYaw(float value) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "16")) {
                    return (Builder) iSurgeon.surgeon$dispatch("16", new Object[]{this, value});
                }

                copyOnWrite();
                instance.setMimicYaw(value);
                return this;
            }

            public Builder clearMimicYaw() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "17")) {
                    return (Builder) iSurgeon.surgeon$dispatch("17", new Object[]{this});
                }

                copyOnWrite();
                instance.clearMimicYaw();
                return this;
            }

            public boolean hasYaw() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "18")) {
                    return (Boolean) iSurgeon.surgeon$dispatch("18", new Object[]{this});
                }

                return instance.hasYaw();
            }

            public float getYaw() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "19")) {
                    return (Float) iSurgeon.surgeon$dispatch("19", new Object[]{this});
                }

                return instance.getYaw();
            }

            public Builder setYaw(float value) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "20")) {
                    return (Builder) iSurgeon.surgeon$dispatch("20", new Object[]{this, value});
                }

                copyOnWrite();
                instance.setYaw(value);
                return this;
            }

            public Builder clearYaw() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "21")) {
                    return (Builder) iSurgeon.surgeon$dispatch("21", new Object[]{this});
                }

                copyOnWrite();
                instance.clearYaw();
                return this;
            }

            public boolean hasPitch() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "22")) {
                    return (Boolean) iSurgeon.surgeon$dispatch("22", new Object[]{this});
                }

                return instance.hasPitch();
            }

            public float getPitch() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "23")) {
                    return (Float) iSurgeon.surgeon$dispatch("23", new Object[]{this});
                }

                return instance.getPitch();
            }

            public Builder setPitch(float value) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "24")) {
                    return (Builder) iSurgeon.surgeon$dispatch("24", new Object[]{this, value});
                }

                copyOnWrite();
                instance.setPitch(value);
                return this;
            }

            public Builder clearPitch() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "25")) {
                    return (Builder) iSurgeon.surgeon$dispatch("25", new Object[]{this});
                }

                copyOnWrite();
                instance.clearPitch();
                return this;
            }

            public boolean hasRoll() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "26")) {
                    return (Boolean) iSurgeon.surgeon$dispatch("26", new Object[]{this});
                }

                return instance.hasRoll();
            }

            public float getRoll() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "27")) {
                    return (Float) iSurgeon.surgeon$dispatch("27", new Object[]{this});
                }

                return instance.getRoll();
            }

            public Builder setRoll(float value) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "28")) {
                    return (Builder) iSurgeon.surgeon$dispatch("28", new Object[]{this, value});
                }

                copyOnWrite();
                instance.setRoll(value);
                return this;
            }

            public Builder clearRoll() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "29")) {
                    return (Builder) iSurgeon.surgeon$dispatch("29", new Object[]{this});
                }

                copyOnWrite();
                instance.clearRoll();
                return this;
            }
        }

        protected final Object dynamicMethod(
                com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
                Object arg0, Object arg1) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "45")) {
                return (Object) iSurgeon.surgeon$dispatch("45", new Object[]{this, method, arg0, arg1});
            }

            // The library drives creation, the initialization check, freezing, merging, parsing
            // and parser lookup through this one switch. The meaning of arg0 and arg1 differs from
            // case to case.
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    // Returns a fresh instance with every bit clear and the shared empty embedding
                    // list. Builders and parsing start from this.
                    return new FaceObject();
                }
                case IS_INITIALIZED: {
                    // A cached answer returns at once: a non-null result (the default instance)
                    // means complete, and null means incomplete.
                    byte isInitialized = memoizedIsInitialized;
                    if (isInitialized == 1) return DEFAULT_INSTANCE;
                    if (isInitialized == 0) return null;

                    // detection and mimic yaw must both be present
                    boolean shouldMemoize = ((Boolean) arg0).booleanValue();
                    // arg0 decides whether the result is cached in memoizedIsInitialized. Only the
                    // presence bits are checked, not the contents of the nested Detection.
                    if (!hasDetection()) {
                        if (shouldMemoize) {
                            memoizedIsInitialized = 0;
                        }
                        return null;
                    }
                    if (!hasMimicYaw()) {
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
                    // Freezes the embedding list so later writes must copy it. The singular fields
                    // need no freezing because only private mutators can change them.
                    embedding_.makeImmutable();
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    // arg0 is the visitor and arg1 the other message. For each field the visitor
                    // chooses between this value and other's, using the presence on each side.
                    Visitor visitor = (Visitor) arg0;
                    FaceObject other = (FaceObject) arg1;
                    detection_ = visitor.visitMessage(detection_, other.detection_);
                    embedding_= visitor.visitFloatList(embedding_, other.embedding_);
                    mimicYaw_ = visitor.visitFloat(hasMimicYaw(), mimicYaw_,
                            other.hasMimicYaw(), other.mimicYaw_);
                    yaw_ = visitor.visitFloat(hasYaw(), yaw_,
                            other.hasYaw(), other.yaw_);
                    pitch_ = visitor.visitFloat(hasPitch(), pitch_,
                            other.hasPitch(), other.pitch_);
                    roll_ = visitor.visitFloat(hasRoll(), roll_,
                            other.hasRoll(), other.roll_);
                    // Only a merge adds other's presence bits; other visitors leave bitField0_
                    // alone. For example, 0x01 here merged with 0x06 from other gives 0x07.
                    if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
                            .INSTANCE) {
                        bitField0_ |= other.bitField0_;
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    com.google.protobuf.CodedInputStream input =
                            (com.google.protobuf.CodedInputStream) arg0;
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry =
                            (com.google.protobuf.ExtensionRegistryLite) arg1;
                    try {
                        boolean done = false;
                        while (!done) {
                            // readTag returns 0 at the end of input, which ends the loop. Each tag
                            // is the field number shifted left by 3, OR-ed with the wire type.
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    // Unrecognised tags are stored in unknownFields. A false
                                    // return, as for an end-group tag, also stops the loop.
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                                case 10: {
                                    DetectionProto.Detection.Builder subBuilder = null;
                                    // A field 1 that appears again on the wire merges into the
                                    // earlier value rather than replacing it. The old value is
                                    // captured in subBuilder, the new one is read, and the new one
                                    // is merged over the old.
                                    if (((bitField0_ & 0x00000001) == 0x00000001)) {
                                        subBuilder = detection_.toBuilder();
                                    }
                                    detection_ = input.readMessage(DetectionProto.Detection.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(detection_);
                                        detection_ = subBuilder.buildPartial();
                                    }
                                    bitField0_ |= 0x00000001;
                                    break;
                                }
                                case 18: {
                                    // packed embedding values
                                    int length = input.readRawVarint32();
                                    // pushLimit confines the following reads to the packed payload
                                    // and returns the outer limit, which popLimit restores
                                    // afterwards.
                                    int limit = input.pushLimit(length);
                                    // Each float takes four bytes, so a 512-byte payload reserves
                                    // room for 128 more values.
                                    int alloc = length / 4;
                                    // Copies with extra capacity only when the list is frozen and
                                    // the payload is non-empty. An empty payload leaves the list
                                    // as it was.
                                    if (!embedding_.isModifiable() && input.getBytesUntilLimit() > 0) {
                                        int currentSize = embedding_.size();
                                        embedding_ = embedding_.mutableCopyWithCapacity(currentSize + alloc);
                                    }
                                    while (input.getBytesUntilLimit() > 0) {
                                        embedding_.addFloat(input.readFloat());
                                    }
                                    input.popLimit(limit);
                                    break;
                                }
                                case 21: {
                                    // Unpacked form: tag 21 is field 2 with wire type 5, one float
                                    // per tag. Packed and unpacked input both fill the same list.
                                    if (!embedding_.isModifiable()) {
                                        embedding_ =
                                                com.google.protobuf.GeneratedMessageLite.mutableCopy(embedding_);
                                    }
                                    embedding_.addFloat(input.readFloat());
                                    break;
                                }
                                case 29: {
                                    // Tags 29, 37, 45 and 53 are fields 3 to 6 with wire type 5.
                                    // Each case sets its presence bit and reads four bytes.
                                    bitField0_ |= 0x00000002;
                                    mimicYaw_ = input.readFloat();
                                    break;
                                }
                                case 37: {
                                    bitField0_ |= 0x00000004;
                                    yaw_ = input.readFloat();
                                    break;
                                }
                                case 45: {
                                    bitField0_ |= 0x00000008;
                                    pitch_ = input.readFloat();
                                    break;
                                }
                                case 53: {
                                    bitField0_ |= 0x00000010;
                                    roll_ = input.readFloat();
                                    break;
                                }
                            }
                        }
                    } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                        // The partly filled message is attached to the exception before it is
                        // wrapped in an unchecked one.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (java.io.IOException e) {
                        // Any other I/O error becomes an InvalidProtocolBufferException with the
                        // same text and the partial message attached.
                        throw new RuntimeException(
                                new com.google.protobuf.InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    }
                    // falls through to return the default instance
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Double-checked locking: the volatile PARSER lets later calls skip the lock,
                    // and the second check inside the lock stops two threads from each creating a
                    // parser.
                    if (PARSER == null) {
                        synchronized (FaceObject.class) {
                            if (PARSER == null) {
                                PARSER =
                                        new DefaultInstanceBasedParser<FaceObject>(
                                                DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            // Any MethodToInvoke value not handled above ends here.
            throw new UnsupportedOperationException();
        }


        /**
         * Shared message returned for unset values and used as the base for parsing and builders.
         * It is frozen in the static block below.
         */
        private static final FaceObject DEFAULT_INSTANCE;

        static {
            ReportUtil.addClassCallTime(720430705);
            ReportUtil.addClassCallTime(241476411);
            // Creating and freezing it in the same static block means no caller can obtain the
            // default instance while it is still mutable.
            DEFAULT_INSTANCE = new FaceObject();
            DEFAULT_INSTANCE.makeImmutable();
        }

        /**
         * Returns the same frozen object on every call unless the hook takes the call.
         */
        public static FaceObject getDefaultInstance() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "46")) {
                return (FaceObject) iSurgeon.surgeon$dispatch("46", new Object[]{
                        /* no args */
                });
            }

            return DEFAULT_INSTANCE;
        }

        /**
         * Created lazily in the GET_PARSER case. It is volatile so other threads see a fully built
         * parser.
         */
        private static volatile com.google.protobuf.Parser<FaceObject> PARSER;

        public static com.google.protobuf.Parser<FaceObject> parser() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "47")) {
                return (com.google.protobuf.Parser<FaceObject>) iSurgeon.surgeon$dispatch("47", new Object[]{
                        /* no args */
                });
            }

            // getParserForType goes through the GET_PARSER case of dynamicMethod, which creates
            // PARSER on first use.
            return DEFAULT_INSTANCE.getParserForType();
        }
    }
}
