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

public final class UpipeConfigProto {
    private static transient ISurgeon $surgeonFlag;

    public interface FrameConfigOrBuilder extends MessageLiteOrBuilder {
        int getHeight();

        int getMaxLength();

        int getMinLength();

        boolean getNeedAspectFix();

        boolean getNeedPadding();

        int getPaddingColor();

        int getPaddingFactor();

        int getScaleOf();

        boolean getUseGray();

        int getWidth();

        boolean hasHeight();

        boolean hasMaxLength();

        boolean hasMinLength();

        boolean hasNeedAspectFix();

        boolean hasNeedPadding();

        boolean hasPaddingColor();

        boolean hasPaddingFactor();

        boolean hasScaleOf();

        boolean hasUseGray();

        boolean hasWidth();
    }

    /**
     * Protobuf-lite message for one frame configuration. Field presence is tracked in bitField0_,
     * one bit per field, with bit index equal to field number minus one (width is 1, paddingColor
     * is 512).
     */
    public static final class FrameConfig extends GeneratedMessageLite<FrameConfig, FrameConfig.Builder> implements FrameConfigOrBuilder {
        /**
         * Each method below first asks this hook whether it takes over the call under that
         * method's key. If it does, the hook's result is returned and the local body never runs.
         */
        private static transient ISurgeon $surgeonFlag;
        public static final int HEIGHT_FIELD_NUMBER = 2;
        public static final int MAX_LENGTH_FIELD_NUMBER = 3;
        public static final int MIN_LENGTH_FIELD_NUMBER = 4;
        public static final int NEED_ASPECT_FIX_FIELD_NUMBER = 6;
        public static final int NEED_PADDING_FIELD_NUMBER = 7;
        public static final int PADDING_COLOR_FIELD_NUMBER = 10;
        public static final int PADDING_FACTOR_FIELD_NUMBER = 9;
        private static volatile Parser<FrameConfig> PARSER = null;
        public static final int SCALE_OF_FIELD_NUMBER = 5;
        public static final int USE_GRAY_FIELD_NUMBER = 8;
        public static final int WIDTH_FIELD_NUMBER = 1;
        private static final FrameConfig DEFAULT_INSTANCE;
        static {
            ReportUtil.addClassCallTime(864205701);
            ReportUtil.addClassCallTime(1089981252);
            DEFAULT_INSTANCE = new FrameConfig();
            DEFAULT_INSTANCE.makeImmutable();
        }
        private int bitField0_;
        private int height_;
        private int maxLength_;
        private int minLength_;
        private boolean needAspectFix_;
        private boolean needPadding_;
        private int paddingColor_;
        /**
         * This is the only field whose default is non-zero. An unset paddingFactor reads as 32,
         * and clearing it restores 32 rather than 0.
         */
        private int paddingFactor_ = 32;
        private int scaleOf_;
        private boolean useGray_;
        private int width_;

        private FrameConfig() {}

        private void clearHeight() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "8")) {
                iSurgeon.surgeon$dispatch("8", new Object[]{this});
                return;
            }
            // -3 is ~2, so only the height presence bit is dropped and the other fields keep their
            // state.
            this.bitField0_ &= -3;
            this.height_ = 0;
        }

        private void clearMaxLength() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "12")) {
                iSurgeon.surgeon$dispatch("12", new Object[]{this});
                return;
            }
            this.bitField0_ &= -5;
            this.maxLength_ = 0;
        }

        private void clearMinLength() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "16")) {
                iSurgeon.surgeon$dispatch("16", new Object[]{this});
                return;
            }
            this.bitField0_ &= -9;
            this.minLength_ = 0;
        }

        private void clearNeedAspectFix() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "24")) {
                iSurgeon.surgeon$dispatch("24", new Object[]{this});
                return;
            }
            this.bitField0_ &= -33;
            this.needAspectFix_ = false;
        }

        private void clearNeedPadding() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "28")) {
                iSurgeon.surgeon$dispatch("28", new Object[]{this});
                return;
            }
            this.bitField0_ &= -65;
            this.needPadding_ = false;
        }

        private void clearPaddingColor() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "40")) {
                iSurgeon.surgeon$dispatch("40", new Object[]{this});
                return;
            }
            // -513 is ~512, which drops the paddingColor bit. Field 10 sits above paddingFactor's
            // bit 256 even though paddingColor is declared first.
            this.bitField0_ &= -513;
            this.paddingColor_ = 0;
        }

        private void clearPaddingFactor() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "36")) {
                iSurgeon.surgeon$dispatch("36", new Object[]{this});
                return;
            }
            // Resetting to 32 keeps a cleared message equal to the default instance; resetting to
            // 0 would not.
            this.bitField0_ &= -257;
            this.paddingFactor_ = 32;
        }

        private void clearScaleOf() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "20")) {
                iSurgeon.surgeon$dispatch("20", new Object[]{this});
                return;
            }
            this.bitField0_ &= -17;
            this.scaleOf_ = 0;
        }

        private void clearUseGray() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "32")) {
                iSurgeon.surgeon$dispatch("32", new Object[]{this});
                return;
            }
            this.bitField0_ &= -129;
            this.useGray_ = false;
        }

        private void clearWidth() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "4")) {
                iSurgeon.surgeon$dispatch("4", new Object[]{this});
                return;
            }
            this.bitField0_ &= -2;
            this.width_ = 0;
        }

        /**
         * This is the shared instance built in the static block and frozen there, so callers must
         * not expect to change it.
         */
        public static FrameConfig getDefaultInstance() {
            ISurgeon iSurgeon = $surgeonFlag;
            return InstrumentAPI.support(iSurgeon, "56") ? (FrameConfig) iSurgeon.surgeon$dispatch("56", new Object[0]) : DEFAULT_INSTANCE;
        }

        /**
         * Builders start from the frozen default, so an untouched builder carries paddingFactor 32
         * and no presence bits.
         */
        public static Builder newBuilder() {
            ISurgeon iSurgeon = $surgeonFlag;
            return InstrumentAPI.support(iSurgeon, "53") ? (Builder) iSurgeon.surgeon$dispatch("53", new Object[0]) : DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * The message is expected to be preceded by a varint length, unlike parseFrom, which reads
         * the whole input as one message.
         */
        public static FrameConfig parseDelimitedFrom(java.io.InputStream input) throws IOException {
            ISurgeon iSurgeon = $surgeonFlag;
            return InstrumentAPI.support(iSurgeon, "49") ? (FrameConfig) iSurgeon.surgeon$dispatch("49", new Object[]{input}) : (FrameConfig) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static FrameConfig parseFrom(ByteString data) throws InvalidProtocolBufferException {
            ISurgeon iSurgeon = $surgeonFlag;
            return InstrumentAPI.support(iSurgeon, "43") ? (FrameConfig) iSurgeon.surgeon$dispatch("43", new Object[]{data}) : (FrameConfig) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Parser<FrameConfig> parser() {
            ISurgeon iSurgeon = $surgeonFlag;
            return InstrumentAPI.support(iSurgeon, "57") ? (Parser) iSurgeon.surgeon$dispatch("57", new Object[0]) : DEFAULT_INSTANCE.getParserForType();
        }

        private void setHeight(int value) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "7")) {
                iSurgeon.surgeon$dispatch("7", new Object[]{this, Integer.valueOf(value)});
                return;
            }
            // A presence bit must be set together with the value. Without it getSerializedSize
            // skips the field and the value is lost, even when it is non-zero.
            this.bitField0_ |= 2;
            this.height_ = value;
        }

        private void setMaxLength(int value) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "11")) {
                iSurgeon.surgeon$dispatch("11", new Object[]{this, Integer.valueOf(value)});
                return;
            }
            this.bitField0_ |= 4;
            this.maxLength_ = value;
        }

        private void setMinLength(int value) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "15")) {
                iSurgeon.surgeon$dispatch("15", new Object[]{this, Integer.valueOf(value)});
                return;
            }
            this.bitField0_ |= 8;
            this.minLength_ = value;
        }

        private void setNeedAspectFix(boolean value) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "23")) {
                iSurgeon.surgeon$dispatch("23", new Object[]{this, Boolean.valueOf(value)});
                return;
            }
            this.bitField0_ |= 32;
            this.needAspectFix_ = value;
        }

        private void setNeedPadding(boolean value) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "27")) {
                iSurgeon.surgeon$dispatch("27", new Object[]{this, Boolean.valueOf(value)});
                return;
            }
            this.bitField0_ |= 64;
            this.needPadding_ = value;
        }

        private void setPaddingColor(int value) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "39")) {
                iSurgeon.surgeon$dispatch("39", new Object[]{this, Integer.valueOf(value)});
                return;
            }
            // The value is stored as a signed int but written as uint32, so colors with the top
            // bit set read back negative in Java and still round-trip.
            this.bitField0_ |= 512;
            this.paddingColor_ = value;
        }

        private void setPaddingFactor(int value) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "35")) {
                iSurgeon.surgeon$dispatch("35", new Object[]{this, Integer.valueOf(value)});
                return;
            }
            this.bitField0_ |= 256;
            this.paddingFactor_ = value;
        }

        private void setScaleOf(int value) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "19")) {
                iSurgeon.surgeon$dispatch("19", new Object[]{this, Integer.valueOf(value)});
                return;
            }
            this.bitField0_ |= 16;
            this.scaleOf_ = value;
        }

        private void setUseGray(boolean value) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "31")) {
                iSurgeon.surgeon$dispatch("31", new Object[]{this, Boolean.valueOf(value)});
                return;
            }
            this.bitField0_ |= 128;
            this.useGray_ = value;
        }

        private void setWidth(int value) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "3")) {
                iSurgeon.surgeon$dispatch("3", new Object[]{this, Integer.valueOf(value)});
                return;
            }
            this.bitField0_ |= 1;
            this.width_ = value;
        }

        @Override // com.google.protobuf.GeneratedMessageLite
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "55")) {
                return iSurgeon.surgeon$dispatch("55", new Object[]{this, method, arg0, arg1});
            }
            boolean done = false;
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new FrameConfig();
                case IS_INITIALIZED:
                    // A non-null result reports the message as initialized. No field is checked
                    // here, so every instance passes.
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    // There are no repeated or nested message fields, so there is nothing further
                    // to freeze.
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT:
                    // Each visitInt/visitBoolean call gets both presence flags, so the visitor
                    // decides per field whether other's value replaces this one.
                    Visitor visitor = (Visitor) arg0;
                    FrameConfig other = (FrameConfig) arg1;
                    this.width_ = visitor.visitInt(hasWidth(), this.width_, other.hasWidth(), other.width_);
                    this.height_ = visitor.visitInt(hasHeight(), this.height_, other.hasHeight(), other.height_);
                    this.maxLength_ = visitor.visitInt(hasMaxLength(), this.maxLength_, other.hasMaxLength(), other.maxLength_);
                    this.minLength_ = visitor.visitInt(hasMinLength(), this.minLength_, other.hasMinLength(), other.minLength_);
                    this.scaleOf_ = visitor.visitInt(hasScaleOf(), this.scaleOf_, other.hasScaleOf(), other.scaleOf_);
                    this.needAspectFix_ = visitor.visitBoolean(hasNeedAspectFix(), this.needAspectFix_, other.hasNeedAspectFix(), other.needAspectFix_);
                    this.needPadding_ = visitor.visitBoolean(hasNeedPadding(), this.needPadding_, other.hasNeedPadding(), other.needPadding_);
                    this.useGray_ = visitor.visitBoolean(hasUseGray(), this.useGray_, other.hasUseGray(), other.useGray_);
                    this.paddingFactor_ = visitor.visitInt(hasPaddingFactor(), this.paddingFactor_, other.hasPaddingFactor(), other.paddingFactor_);
                    this.paddingColor_ = visitor.visitInt(hasPaddingColor(), this.paddingColor_, other.hasPaddingColor(), other.paddingColor_);
                    // Presence bits are merged only for the merge visitor. After a merge, every
                    // field present in either message is present here.
                    if (visitor == MergeFromVisitor.INSTANCE) {
                        this.bitField0_ |= other.bitField0_;
                    }
                    return this;
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    // Fields are read until tag 0, which means end of input. Fields may arrive in
                    // any order, and a repeated tag overwrites the earlier value.
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                // Each tag is (field number << 3) | wire type. All fields here are
                                // varints (wire type 0), so field 1 gives 8 and field 10 gives 80.
                                case 8:
                                    this.bitField0_ |= 1;
                                    this.width_ = input.readInt32();
                                    break;
                                case 16:
                                    this.bitField0_ |= 2;
                                    this.height_ = input.readInt32();
                                    break;
                                case 24:
                                    this.bitField0_ |= 4;
                                    this.maxLength_ = input.readInt32();
                                    break;
                                case 32:
                                    this.bitField0_ |= 8;
                                    this.minLength_ = input.readInt32();
                                    break;
                                case 40:
                                    this.bitField0_ |= 16;
                                    this.scaleOf_ = input.readInt32();
                                    break;
                                case 48:
                                    this.bitField0_ |= 32;
                                    this.needAspectFix_ = input.readBool();
                                    break;
                                case 56:
                                    this.bitField0_ |= 64;
                                    this.needPadding_ = input.readBool();
                                    break;
                                case 64:
                                    this.bitField0_ |= 128;
                                    this.useGray_ = input.readBool();
                                    break;
                                case 72:
                                    this.bitField0_ |= 256;
                                    this.paddingFactor_ = input.readInt32();
                                    break;
                                case 80:
                                    this.bitField0_ |= 512;
                                    // The read is unsigned to match the uint32 size computation
                                    // and write path for field 10. readInt32 would differ for
                                    // values at or above 2^31.
                                    this.paddingColor_ = input.readUInt32();
                                    break;
                                default:
                                    // Unknown fields are kept in unknownFields and counted in the
                                    // serialized size. A false return, such as an end-group tag,
                                    // stops the loop.
                                    if (parseUnknownField(tag, input)) {
                                        break;
                                    }
                                    done = true;
                                    break;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // Both failures are rethrown unchecked, carrying this partly filled
                            // message. An I/O error is first wrapped as
                            // InvalidProtocolBufferException so callers see one exception type.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e2) {
                            throw new RuntimeException(new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                    // After a stream merge, control falls through to the common return of
                    // DEFAULT_INSTANCE, and GET_DEFAULT_INSTANCE does the same.
                    break;
                case GET_DEFAULT_INSTANCE:
                    break;
                case GET_PARSER:
                    // This is double-checked locking on the volatile PARSER, so at most one parser
                    // is published and later calls skip the lock.
                    if (PARSER == null) {
                        synchronized (FrameConfig.class) {
                            if (PARSER == null) {
                                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    // Any operation not listed above is rejected rather than given a default
                    // answer.
                    throw new UnsupportedOperationException();
            }
            return DEFAULT_INSTANCE;
        }

        @Override // com.bririlin.quarkit.formats.proto.UpipeConfigProto.FrameConfigOrBuilder
        public int getHeight() {
            ISurgeon iSurgeon = $surgeonFlag;
            return InstrumentAPI.support(iSurgeon, "6") ? ((Integer) iSurgeon.surgeon$dispatch("6", new Object[]{this})).intValue() : this.height_;
        }

        @Override // com.bririlin.quarkit.formats.proto.UpipeConfigProto.FrameConfigOrBuilder
        public int getMaxLength() {
            ISurgeon iSurgeon = $surgeonFlag;
            return InstrumentAPI.support(iSurgeon, "10") ? ((Integer) iSurgeon.surgeon$dispatch("10", new Object[]{this})).intValue() : this.maxLength_;
        }

        @Override // com.bririlin.quarkit.formats.proto.UpipeConfigProto.FrameConfigOrBuilder
        public int getMinLength() {
            ISurgeon iSurgeon = $surgeonFlag;
            return InstrumentAPI.support(iSurgeon, "14") ? ((Integer) iSurgeon.surgeon$dispatch("14", new Object[]{this})).intValue() : this.minLength_;
        }

        @Override // com.bririlin.quarkit.formats.proto.UpipeConfigProto.FrameConfigOrBuilder
        public boolean getNeedAspectFix() {
            ISurgeon iSurgeon = $surgeonFlag;
            return InstrumentAPI.support(iSurgeon, "22") ? ((Boolean) iSurgeon.surgeon$dispatch("22", new Object[]{this})).booleanValue() : this.needAspectFix_;
        }

        @Override // com.bririlin.quarkit.formats.proto.UpipeConfigProto.FrameConfigOrBuilder
        public boolean getNeedPadding() {
            ISurgeon iSurgeon = $surgeonFlag;
            return InstrumentAPI.support(iSurgeon, "26") ? ((Boolean) iSurgeon.surgeon$dispatch("26", new Object[]{this})).booleanValue() : this.needPadding_;
        }

        @Override // com.bririlin.quarkit.formats.proto.UpipeConfigProto.FrameConfigOrBuilder
        public int getPaddingColor() {
            ISurgeon iSurgeon = $surgeonFlag;
            return InstrumentAPI.support(iSurgeon, "38") ? ((Integer) iSurgeon.surgeon$dispatch("38", new Object[]{this})).intValue() : this.paddingColor_;
        }

        @Override // com.bririlin.quarkit.formats.proto.UpipeConfigProto.FrameConfigOrBuilder
        public int getPaddingFactor() {
            ISurgeon iSurgeon = $surgeonFlag;
            return InstrumentAPI.support(iSurgeon, "34") ? ((Integer) iSurgeon.surgeon$dispatch("34", new Object[]{this})).intValue() : this.paddingFactor_;
        }

        @Override // com.bririlin.quarkit.formats.proto.UpipeConfigProto.FrameConfigOrBuilder
        public int getScaleOf() {
            ISurgeon iSurgeon = $surgeonFlag;
            return InstrumentAPI.support(iSurgeon, "18") ? ((Integer) iSurgeon.surgeon$dispatch("18", new Object[]{this})).intValue() : this.scaleOf_;
        }

        @Override // com.google.protobuf.GeneratedMessageLite, com.google.protobuf.MessageLite
        public int getSerializedSize() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "42")) {
                return ((Integer) iSurgeon.surgeon$dispatch("42", new Object[]{this})).intValue();
            }
            // -1 marks "not yet computed". Once a size is stored, later calls return it without
            // rechecking the fields.
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            // Only fields whose presence bit is set are counted. A field explicitly set to 0 still
            // costs its tag and value: width 0 takes 1 tag byte plus 1 value byte.
            int size2 = 0;
            if ((this.bitField0_ & 1) == 1) {
                // Example: width_ 640 costs 1 tag byte plus a 2-byte varint, 3 bytes in all. A
                // negative int32 value always takes 10 value bytes.
                size2 = 0 + CodedOutputStream.computeInt32Size(1, this.width_);
            }
            if ((this.bitField0_ & 2) == 2) {
                size2 += CodedOutputStream.computeInt32Size(2, this.height_);
            }
            if ((this.bitField0_ & 4) == 4) {
                size2 += CodedOutputStream.computeInt32Size(3, this.maxLength_);
            }
            if ((this.bitField0_ & 8) == 8) {
                size2 += CodedOutputStream.computeInt32Size(4, this.minLength_);
            }
            if ((this.bitField0_ & 16) == 16) {
                size2 += CodedOutputStream.computeInt32Size(5, this.scaleOf_);
            }
            if ((this.bitField0_ & 32) == 32) {
                // Each boolean is always 1 tag byte plus 1 value byte once present, whether it is
                // true or false.
                size2 += CodedOutputStream.computeBoolSize(6, this.needAspectFix_);
            }
            if ((this.bitField0_ & 64) == 64) {
                size2 += CodedOutputStream.computeBoolSize(7, this.needPadding_);
            }
            if ((this.bitField0_ & 128) == 128) {
                size2 += CodedOutputStream.computeBoolSize(8, this.useGray_);
            }
            if ((this.bitField0_ & 256) == 256) {
                size2 += CodedOutputStream.computeInt32Size(9, this.paddingFactor_);
            }
            if ((this.bitField0_ & 512) == 512) {
                size2 += CodedOutputStream.computeUInt32Size(10, this.paddingColor_);
            }
            // Preserved unknown fields are included, so a parsed message that was re-serialized
            // keeps its original length.
            int size3 = size2 + this.unknownFields.getSerializedSize();
            this.memoizedSerializedSize = size3;
            return size3;
        }

        @Override // com.bririlin.quarkit.formats.proto.UpipeConfigProto.FrameConfigOrBuilder
        public boolean getUseGray() {
            ISurgeon iSurgeon = $surgeonFlag;
            return InstrumentAPI.support(iSurgeon, "30") ? ((Boolean) iSurgeon.surgeon$dispatch("30", new Object[]{this})).booleanValue() : this.useGray_;
        }

        @Override // com.bririlin.quarkit.formats.proto.UpipeConfigProto.FrameConfigOrBuilder
        public int getWidth() {
            ISurgeon iSurgeon = $surgeonFlag;
            return InstrumentAPI.support(iSurgeon, "2") ? ((Integer) iSurgeon.surgeon$dispatch("2", new Object[]{this})).intValue() : this.width_;
        }

        @Override // com.bririlin.quarkit.formats.proto.UpipeConfigProto.FrameConfigOrBuilder
        public boolean hasHeight() {
            ISurgeon iSurgeon = $surgeonFlag;
            // True only after a setter, merge or parse has set the bit. getHeight alone cannot
            // tell an unset field from an explicit 0.
            return InstrumentAPI.support(iSurgeon, "5") ? ((Boolean) iSurgeon.surgeon$dispatch("5", new Object[]{this})).booleanValue() : (this.bitField0_ & 2) == 2;
        }

        @Override // com.bririlin.quarkit.formats.proto.UpipeConfigProto.FrameConfigOrBuilder
        public boolean hasMaxLength() {
            ISurgeon iSurgeon = $surgeonFlag;
            return InstrumentAPI.support(iSurgeon, "9") ? ((Boolean) iSurgeon.surgeon$dispatch("9", new Object[]{this})).booleanValue() : (this.bitField0_ & 4) == 4;
        }

        @Override // com.bririlin.quarkit.formats.proto.UpipeConfigProto.FrameConfigOrBuilder
        public boolean hasMinLength() {
            ISurgeon iSurgeon = $surgeonFlag;
            return InstrumentAPI.support(iSurgeon, "13") ? ((Boolean) iSurgeon.surgeon$dispatch("13", new Object[]{this})).booleanValue() : (this.bitField0_ & 8) == 8;
        }

        @Override // com.bririlin.quarkit.formats.proto.UpipeConfigProto.FrameConfigOrBuilder
        public boolean hasNeedAspectFix() {
            ISurgeon iSurgeon = $surgeonFlag;
            return InstrumentAPI.support(iSurgeon, "21") ? ((Boolean) iSurgeon.surgeon$dispatch("21", new Object[]{this})).booleanValue() : (this.bitField0_ & 32) == 32;
        }

        @Override // com.bririlin.quarkit.formats.proto.UpipeConfigProto.FrameConfigOrBuilder
        public boolean hasNeedPadding() {
            ISurgeon iSurgeon = $surgeonFlag;
            return InstrumentAPI.support(iSurgeon, "25") ? ((Boolean) iSurgeon.surgeon$dispatch("25", new Object[]{this})).booleanValue() : (this.bitField0_ & 64) == 64;
        }
    }
}
