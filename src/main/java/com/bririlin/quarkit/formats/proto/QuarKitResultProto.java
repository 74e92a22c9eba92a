/*
 * Defines a protocol buffers lite message that holds an optional RenderData in field 1 and at most
 * one of three result messages (fields 2, 3 and 4) in a oneof named data. Readers go through
 * QuarKitResultOrBuilder, writers through QuarKitResult.Builder, and decoding and encoding go
 * through the stream parser in dynamicMethod and through writeTo. Every public and private method
 * first asks InstrumentAPI.support whether the class's $surgeonFlag hook handles its string key.
 * If it does, the call and its arguments go to surgeon$dispatch and the local body is skipped.
 * Presence of field 1 lives in bitField0_, and the oneof lives in the dataCase_ and data_ pair.
 */
package com.bririlin.quarkit.formats.proto;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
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

/**
 * Outer holder class with no state of its own, so it can't be instantiated; it only nests the
 * message, its builder, the read interface and the oneof enum.
 */
public final class QuarKitResultProto {


    /**
     * Hook consulted only by registerAllExtensions; it has no initializer here, so it stays null
     * until something outside this class sets it.
     */
    private static transient ISurgeon $surgeonFlag;

    static {
        // Runs once when the outer class is loaded and passes its fixed constant to ReportUtil
        // unchanged.
        ReportUtil.addClassCallTime(981336800);
    }

    private QuarKitResultProto() {
    }

    /**
     * Shared read view, implemented both by the immutable message and by its Builder, so code can
     * read fields without knowing which one it holds.
     */
    public interface QuarKitResultOrBuilder extends MessageLiteOrBuilder {
        CardScanResultProto.CardScanResult getCardScanResult();

        /**
         * Reports which oneof member is present; it is DATA_NOT_SET when none of fields 2 to 4 has
         * been set.
         */
        QuarKitResult.DataCase getDataCase();

        DocDetResultProto.DocDetResult getDocDetResult();

        PaitiResultProto.PaitiResult getPaitiResult();

        RenderDataProto.RenderData getRenderData();

        boolean hasCardScanResult();

        boolean hasDocDetResult();

        boolean hasPaitiResult();

        boolean hasRenderData();
    }

    /**
     * The generated message itself, with private setters that its Builder reaches through the
     * builder's instance; the prototype DEFAULT_INSTANCE is built in the static block at the end
     * of the class.
     */
    public static final class QuarKitResult extends GeneratedMessageLite<QuarKitResult, QuarKitResult.Builder> implements QuarKitResultOrBuilder {
        private static transient ISurgeon $surgeonFlag = null;
        /**
         * Wire field numbers; they must agree with the tags matched in MERGE_FROM_STREAM and with
         * the numbers passed to writeTo and computeMessageSize.
         */
        public static final int CARD_SCAN_RESULT_FIELD_NUMBER = 4;
        /**
         * Shared empty, immutable prototype; it also serves as the non-null "success" marker that
         * dynamicMethod returns for IS_INITIALIZED and MERGE_FROM_STREAM.
         */
        private static final QuarKitResult DEFAULT_INSTANCE;
        public static final int DOC_DET_RESULT_FIELD_NUMBER = 2;
        public static final int PAITI_RESULT_FIELD_NUMBER = 3;
        /**
         * Volatile so that the double-checked locking in GET_PARSER publishes a fully built parser
         * to other threads.
         */
        private static volatile Parser<QuarKitResult> PARSER;
        public static final int RENDER_DATA_FIELD_NUMBER = 1;
        /**
         * Only bit 0 is used, and it marks that field 1 (renderData_) was set; the oneof members
         * track presence through dataCase_ instead.
         */
        private int bitField0_;
        /**
         * Holds the current oneof value; its runtime type must match dataCase_ (2 DocDetResult, 3
         * PaitiResult, 4 CardScanResult), because every getter casts it on that basis.
         */
        private Object data_;
        private RenderDataProto.RenderData renderData_;
        /**
         * Field number of the oneof member held in data_, or 0 when none is set; only the values
         * 0, 2, 3 and 4 are ever written in this class.
         */
        private int dataCase_ = 0;
        /**
         * Cache of the IS_INITIALIZED answer: -1 means not yet computed, 0 means not initialized
         * and 1 means initialized.
         */
        private byte memoizedIsInitialized = -1;

        private QuarKitResult() {
        }

        /**
         * Single entry point through which GeneratedMessageLite asks for construction,
         * initialization checks, merging, parsing, the default instance and the parser.
         */
        @Override // com.google.protobuf.GeneratedMessageLite
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            if (InstrumentAPI.support($surgeonFlag, "41")) {
                return $surgeonFlag.surgeon$dispatch("41", new Object[]{this, method, arg0, arg1});
            }
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new QuarKitResult();
                // Follows the lite protocol of returning DEFAULT_INSTANCE for "initialized" and
                // null for "not initialized", so no Boolean is boxed on the success path.
                case IS_INITIALIZED: {
                    byte isInitialized = this.memoizedIsInitialized;
                    if (isInitialized == 1) {
                        return DEFAULT_INSTANCE;
                    }
                    if (isInitialized == 0) {
                        return null;
                    }
                    // The caller decides whether the answer is cached; when it is false, later
                    // calls recompute the answer instead of reading memoizedIsInitialized.
                    boolean shouldMemoize = (Boolean) arg0;
                    // Checks each set oneof member in field order 2, 3, 4; because at most one is
                    // set, at most one of these three checks can fail.
                    if (hasDocDetResult() && !getDocDetResult().isInitialized()) {
                        if (shouldMemoize) {
                            this.memoizedIsInitialized = 0;
                        }
                        return null;
                    }
                    if (hasPaitiResult() && !getPaitiResult().isInitialized()) {
                        if (shouldMemoize) {
                            this.memoizedIsInitialized = 0;
                        }
                        return null;
                    }
                    if (hasCardScanResult() && !getCardScanResult().isInitialized()) {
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
                // The message has no repeated or map fields, so nothing needs to be frozen when it
                // is made immutable.
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                // Copies or merges field by field from other, driven by the visitor; which visitor
                // is passed decides whether the result is a merge or some other field-wise
                // operation.
                case VISIT: {
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                    QuarKitResult other = (QuarKitResult) arg1;
                    // For field 1 the visitor combines the two sub-messages, so with the merge
                    // visitor a present field in other is merged into this one.
                    this.renderData_ = visitor.visitMessage(this.renderData_, other.renderData_);
                    // The branch is chosen by other's case; the first argument tells the visitor
                    // whether this message already holds the same member, so that same-typed
                    // values can be merged rather than replaced.
                    switch (other.getDataCase()) {
                        case DOC_DET_RESULT:
                            this.data_ = visitor.visitOneofMessage(this.dataCase_ == 2, this.data_, other.data_);
                            break;
                        case PAITI_RESULT:
                            this.data_ = visitor.visitOneofMessage(this.dataCase_ == 3, this.data_, other.data_);
                            break;
                        case CARD_SCAN_RESULT:
                            this.data_ = visitor.visitOneofMessage(this.dataCase_ == 4, this.data_, other.data_);
                            break;
                        case DATA_NOT_SET:
                            // Reached when other has no member set; the visitor is only told
                            // whether this message has one.
                            visitor.visitOneofNotSet(this.dataCase_ != 0);
                            break;
                        default:
                            break;
                    }
                    // Only the merge visitor moves the presence state: a non-zero case from other
                    // wins, and the presence bits are OR-ed. For example, 0 OR 1 gives 1, so after
                    // merging from a message with renderData set, this message reports it too.
                    if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                        int otherDataCase = other.dataCase_;
                        if (otherDataCase != 0) {
                            this.dataCase_ = otherDataCase;
                        }
                        this.bitField0_ |= other.bitField0_;
                    }
                    return this;
                }
                // Reads tags until the end of input (tag 0) or until parseUnknownField returns
                // false; each known field is decoded as a length-delimited sub-message.
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            // A tag is (fieldNumber << 3) | wireType, and wire type 2 means
                            // length-delimited, so field 1 gives 10, field 2 gives 18, field 3
                            // gives 26 and field 4 gives 34.
                            int tag = input.readTag();
                            if (tag == 0) {
                                done = true;
                            } else if (tag == 10) {
                                RenderDataProto.RenderData.Builder subBuilder = null;
                                // When field 1 was already seen, earlier in this stream or from an
                                // earlier merge, the old value is kept in a builder so that the
                                // newly read copy is merged into it instead of replacing it.
                                if ((this.bitField0_ & 1) == 1) {
                                    subBuilder = this.renderData_.toBuilder();
                                }
                                // The sub-message is parsed with RenderData's own parser and the
                                // same extension registry, and the result is stored before any
                                // merge.
                                this.renderData_ = input.readMessage(RenderDataProto.RenderData.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom(this.renderData_);
                                    this.renderData_ = subBuilder.buildPartial();
                                }
                                // The presence bit is set only after the read succeeds, so an
                                // exception during readMessage leaves bit 0 as it was.
                                this.bitField0_ |= 1;
                            } else if (tag == 18) {
                                DocDetResultProto.DocDetResult.Builder subBuilder = null;
                                // A repeated tag for the member already held is merged into it; a
                                // tag for a different member replaces data_. For example, reading
                                // 18 and then 26 leaves only the PaitiResult, with dataCase_ 3.
                                if (this.dataCase_ == 2) {
                                    subBuilder = ((DocDetResultProto.DocDetResult) this.data_).toBuilder();
                                }
                                this.data_ = input.readMessage(DocDetResultProto.DocDetResult.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom((DocDetResultProto.DocDetResult) this.data_);
                                    this.data_ = subBuilder.buildPartial();
                                }
                                this.dataCase_ = 2;
                            } else if (tag == 26) {
                                PaitiResultProto.PaitiResult.Builder subBuilder = null;
                                if (this.dataCase_ == 3) {
                                    subBuilder = ((PaitiResultProto.PaitiResult) this.data_).toBuilder();
                                }
                                this.data_ = input.readMessage(PaitiResultProto.PaitiResult.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom((PaitiResultProto.PaitiResult) this.data_);
                                    this.data_ = subBuilder.buildPartial();
                                }
                                this.dataCase_ = 3;
                            } else if (tag == 34) {
                                CardScanResultProto.CardScanResult.Builder subBuilder = null;
                                if (this.dataCase_ == 4) {
                                    subBuilder = ((CardScanResultProto.CardScanResult) this.data_).toBuilder();
                                }
                                this.data_ = input.readMessage(CardScanResultProto.CardScanResult.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom((CardScanResultProto.CardScanResult) this.data_);
                                    this.data_ = subBuilder.buildPartial();
                                }
                                this.dataCase_ = 4;
                            } else if (!parseUnknownField(tag, input)) {
                                done = true;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // The checked exception is wrapped in a RuntimeException because
                            // dynamicMethod declares none, and the partly filled message is
                            // attached so that callers can inspect what was parsed.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            // Plain I/O failures are first turned into
                            // InvalidProtocolBufferException, keeping the message text, so that
                            // callers see a single exception type.
                            throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                    // The returned value only signals success; the parsed data lives in this
                    // instance, which was filled in place.
                    return DEFAULT_INSTANCE;
                }
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                // Builds the parser lazily: the outer null check avoids locking once it exists,
                // and the inner check keeps two racing threads from each creating one.
                case GET_PARSER:
                    Parser<QuarKitResult> parser = PARSER;
                    if (parser == null) {
                        synchronized (QuarKitResult.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                default:
                    // Any MethodToInvoke constant not handled above is rejected.
                    throw new UnsupportedOperationException();
            }
        }

        @Override
        public DataCase getDataCase() {
            if (!InstrumentAPI.support($surgeonFlag, "1")) {
                return DataCase.forNumber(this.dataCase_);
            }
            return (DataCase) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }

        /**
         * Drops the current oneof member regardless of which one it is, leaving getDataCase at
         * DATA_NOT_SET.
         */
        private void clearData() {
            if (InstrumentAPI.support($surgeonFlag, "2")) {
                $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
                return;
            }
            this.dataCase_ = 0;
            this.data_ = null;
        }

        @Override
        public boolean hasRenderData() {
            if (!InstrumentAPI.support($surgeonFlag, "3")) {
                // Presence of field 1 is bit 0 alone, independent of whether renderData_ is null.
                return (this.bitField0_ & 1) == 1;
            }
            return ((Boolean) $surgeonFlag.surgeon$dispatch("3", new Object[]{this})).booleanValue();
        }

        @Override
        public RenderDataProto.RenderData getRenderData() {
            if (!InstrumentAPI.support($surgeonFlag, "4")) {
                RenderDataProto.RenderData renderData = this.renderData_;
                // Never returns null; an unset field reads as RenderData's shared default
                // instance.
                return renderData == null ? RenderDataProto.RenderData.getDefaultInstance() : renderData;
            }
            return (RenderDataProto.RenderData) $surgeonFlag.surgeon$dispatch("4", new Object[]{this});
        }

        /**
         * Replaces field 1 outright and marks it present; a null value throws NullPointerException
         * and leaves the message unchanged.
         */
        private void setRenderData(RenderDataProto.RenderData value) {
            if (InstrumentAPI.support($surgeonFlag, "5")) {
                $surgeonFlag.surgeon$dispatch("5", new Object[]{this, value});
                return;
            }
            if (value != null) {
                this.renderData_ = value;
                this.bitField0_ |= 1;
                return;
            }
            throw new NullPointerException();
        }

        private void setRenderData(RenderDataProto.RenderData.Builder builderForValue) {
            if (InstrumentAPI.support($surgeonFlag, "6")) {
                $surgeonFlag.surgeon$dispatch("6", new Object[]{this, builderForValue});
                return;
            }
            // The builder is built at once with build(), so the stored value is fixed and later
            // changes to builderForValue do not reach this message.
            this.renderData_ = builderForValue.build();
            this.bitField0_ |= 1;
        }

        /**
         * Merges value into field 1: an absent or default current value is simply replaced,
         * otherwise the two are combined field by field through a RenderData builder.
         */
        private void mergeRenderData(RenderDataProto.RenderData value) {
            if (InstrumentAPI.support($surgeonFlag, "7")) {
                $surgeonFlag.surgeon$dispatch("7", new Object[]{this, value});
                return;
            }
            RenderDataProto.RenderData renderData = this.renderData_;
            if (renderData == null || renderData == RenderDataProto.RenderData.getDefaultInstance()) {
                this.renderData_ = value;
            } else {
                // buildPartial is used so that merging never fails on a missing required
                // sub-field; initialization is checked separately through IS_INITIALIZED.
                this.renderData_ = (RenderDataProto.RenderData.newBuilder(this.renderData_).mergeFrom(value)).buildPartial();
            }
            this.bitField0_ |= 1;
        }

        private void clearRenderData() {
            if (InstrumentAPI.support($surgeonFlag, "8")) {
                $surgeonFlag.surgeon$dispatch("8", new Object[]{this});
                return;
            }
            this.renderData_ = null;
            // -2 is all ones except bit 0 (binary ...11111110), so this clears only the presence
            // of field 1 and keeps any other bits.
            this.bitField0_ &= -2;
        }

        @Override
        public boolean hasDocDetResult() {
            if (!InstrumentAPI.support($surgeonFlag, "9")) {
                // True only while the oneof holds field 2; setting field 3 or 4 makes this false.
                return this.dataCase_ == 2;
            }
            return ((Boolean) $surgeonFlag.surgeon$dispatch("9", new Object[]{this})).booleanValue();
        }

        @Override
        public DocDetResultProto.DocDetResult getDocDetResult() {
            if (!InstrumentAPI.support($surgeonFlag, "10")) {
                if (this.dataCase_ == 2) {
                    return (DocDetResultProto.DocDetResult) this.data_;
                }
                // A message holding another oneof member, or none, answers with DocDetResult's
                // default instance, not null.
                return DocDetResultProto.DocDetResult.getDefaultInstance();
            }
            return (DocDetResultProto.DocDetResult) $surgeonFlag.surgeon$dispatch("10", new Object[]{this});
        }

        /**
         * Setting this member silently displaces whichever oneof member was held before, because
         * data_ and dataCase_ are both overwritten.
         */
        private void setDocDetResult(DocDetResultProto.DocDetResult value) {
            if (InstrumentAPI.support($surgeonFlag, "11")) {
                $surgeonFlag.surgeon$dispatch("11", new Object[]{this, value});
                return;
            }
            if (value != null) {
                this.data_ = value;
                this.dataCase_ = 2;
                return;
            }
            throw new NullPointerException();
        }

        private void setDocDetResult(DocDetResultProto.DocDetResult.Builder builderForValue) {
            if (InstrumentAPI.support($surgeonFlag, "12")) {
                $surgeonFlag.surgeon$dispatch("12", new Object[]{this, builderForValue});
                return;
            }
            this.data_ = builderForValue.build();
            this.dataCase_ = 2;
        }

        /**
         * Merges only when this member is already held and is not its default instance; otherwise
         * value replaces data_, even if a different member was held, and the case becomes 2.
         */
        private void mergeDocDetResult(DocDetResultProto.DocDetResult value) {
            if (InstrumentAPI.support($surgeonFlag, "13")) {
                $surgeonFlag.surgeon$dispatch("13", new Object[]{this, value});
            } else {
                if (this.dataCase_ != 2 || this.data_ == DocDetResultProto.DocDetResult.getDefaultInstance()) {
                    this.data_ = value;
                } else {
                    this.data_ = DocDetResultProto.DocDetResult.newBuilder((DocDetResultProto.DocDetResult) this.data_).mergeFrom(value).buildPartial();
                }
                this.dataCase_ = 2;
            }
        }

        /**
         * Clears only if field 2 is the held member; calling it while field 3 or 4 is held changes
         * nothing.
         */
        private void clearDocDetResult() {
            if (InstrumentAPI.support($surgeonFlag, "14")) {
                $surgeonFlag.surgeon$dispatch("14", new Object[]{this});
            } else if (this.dataCase_ == 2) {
                this.dataCase_ = 0;
                this.data_ = null;
            }
        }

        @Override
        public boolean hasPaitiResult() {
            if (!InstrumentAPI.support($surgeonFlag, "15")) {
                return this.dataCase_ == 3;
            }
            return ((Boolean) $surgeonFlag.surgeon$dispatch("15", new Object[]{this})).booleanValue();
        }

        /**
         * Same pattern as the field 2 getter, with case 3 and PaitiResult's default instance as
         * the fallback.
         */
        @Override
        public PaitiResultProto.PaitiResult getPaitiResult() {
            if (!InstrumentAPI.support($surgeonFlag, "16")) {
                if (this.dataCase_ == 3) {
                    return (PaitiResultProto.PaitiResult) this.data_;
                }
                return PaitiResultProto.PaitiResult.getDefaultInstance();
            }
            return (PaitiResultProto.PaitiResult) $surgeonFlag.surgeon$dispatch("16", new Object[]{this});
        }

        private void setPaitiResult(PaitiResultProto.PaitiResult value) {
            if (InstrumentAPI.support($surgeonFlag, "17")) {
                $surgeonFlag.surgeon$dispatch("17", new Object[]{this, value});
                return;
            }
            if (value != null) {
                this.data_ = value;
                this.dataCase_ = 3;
                return;
            }
            throw new NullPointerException();
        }

        private void setPaitiResult(PaitiResultProto.PaitiResult.Builder builderForValue) {
            if (InstrumentAPI.support($surgeonFlag, "18")) {
                $surgeonFlag.surgeon$dispatch("18", new Object[]{this, builderForValue});
                return;
            }
            this.data_ = builderForValue.build();
            this.dataCase_ = 3;
        }

        /**
         * Same merge rule as mergeDocDetResult, for case 3: for example, merging while case 4 is
         * held replaces the CardScanResult with value and sets the case to 3.
         */
        private void mergePaitiResult(PaitiResultProto.PaitiResult value) {
            if (InstrumentAPI.support($surgeonFlag, "19")) {
                $surgeonFlag.surgeon$dispatch("19", new Object[]{this, value});
            } else {
                if (this.dataCase_ != 3 || this.data_ == PaitiResultProto.PaitiResult.getDefaultInstance()) {
                    this.data_ = value;
                } else {
                    this.data_ = PaitiResultProto.PaitiResult.newBuilder((PaitiResultProto.PaitiResult) this.data_).mergeFrom(value).buildPartial();
                }
                this.dataCase_ = 3;
            }
        }

        private void clearPaitiResult() {
            if (InstrumentAPI.support($surgeonFlag, "20")) {
                $surgeonFlag.surgeon$dispatch("20", new Object[]{this});
            } else if (this.dataCase_ == 3) {
                this.dataCase_ = 0;
                this.data_ = null;
            }
        }

        @Override
        public boolean hasCardScanResult() {
            if (!InstrumentAPI.support($surgeonFlag, "21")) {
                return this.dataCase_ == 4;
            }
            return ((Boolean) $surgeonFlag.surgeon$dispatch("21", new Object[]{this})).booleanValue();
        }

        /**
         * Same pattern for case 4, with CardScanResult's default instance as the fallback.
         */
        @Override
        public CardScanResultProto.CardScanResult getCardScanResult() {
            if (!InstrumentAPI.support($surgeonFlag, "22")) {
                if (this.dataCase_ == 4) {
                    return (CardScanResultProto.CardScanResult) this.data_;
                }
                return CardScanResultProto.CardScanResult.getDefaultInstance();
            }
            return (CardScanResultProto.CardScanResult) $surgeonFlag.surgeon$dispatch("22", new Object[]{this});
        }

        private void setCardScanResult(CardScanResultProto.CardScanResult value) {
            if (InstrumentAPI.support($surgeonFlag, "23")) {
                $surgeonFlag.surgeon$dispatch("23", new Object[]{this, value});
                return;
            }
            if (value != null) {
                this.data_ = value;
                this.dataCase_ = 4;
                return;
            }
            throw new NullPointerException();
        }

        private void setCardScanResult(CardScanResultProto.CardScanResult.Builder builderForValue) {
            if (InstrumentAPI.support($surgeonFlag, "24")) {
                $surgeonFlag.surgeon$dispatch("24", new Object[]{this, builderForValue});
                return;
            }
            this.data_ = builderForValue.build();
            this.dataCase_ = 4;
        }

        /**
         * Same merge rule, for case 4; the sub-message's newBuilder copies the current value
         * before merging.
         */
        private void mergeCardScanResult(CardScanResultProto.CardScanResult value) {
            if (InstrumentAPI.support($surgeonFlag, "25")) {
                $surgeonFlag.surgeon$dispatch("25", new Object[]{this, value});
            } else {
                if (this.dataCase_ != 4 || this.data_ == CardScanResultProto.CardScanResult.getDefaultInstance()) {
                    this.data_ = value;
                } else {
                    this.data_ = CardScanResultProto.CardScanResult.newBuilder((CardScanResultProto.CardScanResult) this.data_).mergeFrom(value).buildPartial();
                }
                this.dataCase_ = 4;
            }
        }

        /**
         * Clears only if field 4 is the held member.
         */
        private void clearCardScanResult() {
            if (InstrumentAPI.support($surgeonFlag, "26")) {
                $surgeonFlag.surgeon$dispatch("26", new Object[]{this});
            } else if (this.dataCase_ == 4) {
                this.dataCase_ = 0;
                this.data_ = null;
            }
        }

        /**
         * Writes fields in ascending number order, then the unknown fields kept from parsing; at
         * most one of fields 2 to 4 is written, because each check compares the single dataCase_.
         */
        public void writeTo(CodedOutputStream output) throws IOException {
            if (InstrumentAPI.support($surgeonFlag, "27")) {
                $surgeonFlag.surgeon$dispatch("27", new Object[]{this, output});
                return;
            }
            if ((this.bitField0_ & 1) == 1) {
                // getRenderData is used rather than renderData_ so that a set bit with a null
                // reference still writes the default message instead of failing.
                output.writeMessage(1, getRenderData());
            }
            if (this.dataCase_ == 2) {
                output.writeMessage(2, (DocDetResultProto.DocDetResult) this.data_);
            }
            if (this.dataCase_ == 3) {
                output.writeMessage(3, (PaitiResultProto.PaitiResult) this.data_);
            }
            if (this.dataCase_ == 4) {
                output.writeMessage(4, (CardScanResultProto.CardScanResult) this.data_);
            }
            // Unknown fields are written last, so bytes that this schema did not recognize on
            // input pass through unchanged on output.
            this.unknownFields.writeTo(output);
        }

        /**
         * Computes the encoded byte count with the same field tests as writeTo, so that the two
         * always agree on which fields appear.
         */
        public int getSerializedSize() {
            if (InstrumentAPI.support($surgeonFlag, "28")) {
                return ((Integer) $surgeonFlag.surgeon$dispatch("28", new Object[]{this})).intValue();
            }
            // The inherited memoizedSerializedSize holds -1 until the first computation, and later
            // calls return the cached value without recomputing.
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            int size2 = 0;
            if ((this.bitField0_ & 1) == 1) {
                // computeMessageSize counts the tag, the length prefix and the body; for field 1
                // with an empty RenderData that is 1 + 1 + 0 = 2 bytes.
                size2 = 0 + CodedOutputStream.computeMessageSize(1, getRenderData());
            }
            if (this.dataCase_ == 2) {
                size2 += CodedOutputStream.computeMessageSize(2, (DocDetResultProto.DocDetResult) this.data_);
            }
            if (this.dataCase_ == 3) {
                size2 += CodedOutputStream.computeMessageSize(3, (PaitiResultProto.PaitiResult) this.data_);
            }
            if (this.dataCase_ == 4) {
                size2 += CodedOutputStream.computeMessageSize(4, (CardScanResultProto.CardScanResult) this.data_);
            }
            int size3 = size2 + this.unknownFields.getSerializedSize();
            // The cache is safe to keep only because the message no longer changes once built;
            // builders act on copies made by copyOnWrite.
            this.memoizedSerializedSize = size3;
            return size3;
        }

        /**
         * Every parseFrom overload delegates to GeneratedMessageLite using DEFAULT_INSTANCE as the
         * prototype, which reaches dynamicMethod's MERGE_FROM_STREAM and then checks
         * initialization.
         */
        public static QuarKitResult parseFrom(ByteString data) throws InvalidProtocolBufferException {
            if (!InstrumentAPI.support($surgeonFlag, "29")) {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            }
            return (QuarKitResult) $surgeonFlag.surgeon$dispatch("29", new Object[]{data});
        }

        public static QuarKitResult parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            if (!InstrumentAPI.support($surgeonFlag, "30")) {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            }
            return (QuarKitResult) $surgeonFlag.surgeon$dispatch("30", new Object[]{data, extensionRegistry});
        }

        public static QuarKitResult parseFrom(byte[] data) throws InvalidProtocolBufferException {
            if (!InstrumentAPI.support($surgeonFlag, "31")) {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            }
            return (QuarKitResult) $surgeonFlag.surgeon$dispatch("31", new Object[]{data});
        }

        public static QuarKitResult parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            if (!InstrumentAPI.support($surgeonFlag, "32")) {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            }
            return (QuarKitResult) $surgeonFlag.surgeon$dispatch("32", new Object[]{data, extensionRegistry});
        }

        public static QuarKitResult parseFrom(InputStream input) throws IOException {
            if (!InstrumentAPI.support($surgeonFlag, "33")) {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
            }
            return (QuarKitResult) $surgeonFlag.surgeon$dispatch("33", new Object[]{input});
        }

        public static QuarKitResult parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            if (!InstrumentAPI.support($surgeonFlag, "34")) {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            }
            return (QuarKitResult) $surgeonFlag.surgeon$dispatch("34", new Object[]{input, extensionRegistry});
        }

        /**
         * Reads one varint length prefix first and then exactly that many bytes, so several
         * messages can be read one after another from a single stream.
         */
        public static QuarKitResult parseDelimitedFrom(InputStream input) throws IOException {
            if (!InstrumentAPI.support($surgeonFlag, "35")) {
                return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
            }
            return (QuarKitResult) $surgeonFlag.surgeon$dispatch("35", new Object[]{input});
        }

        public static QuarKitResult parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            if (!InstrumentAPI.support($surgeonFlag, "36")) {
                return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            }
            return (QuarKitResult) $surgeonFlag.surgeon$dispatch("36", new Object[]{input, extensionRegistry});
        }

        public static QuarKitResult parseFrom(CodedInputStream input) throws IOException {
            if (!InstrumentAPI.support($surgeonFlag, "37")) {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
            }
            return (QuarKitResult) $surgeonFlag.surgeon$dispatch("37", new Object[]{input});
        }

        public static QuarKitResult parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            if (!InstrumentAPI.support($surgeonFlag, "38")) {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            }
            return (QuarKitResult) $surgeonFlag.surgeon$dispatch("38", new Object[]{input, extensionRegistry});
        }

        /**
         * A fresh builder starts from a copy of the empty default instance.
         */
        public static Builder newBuilder() {
            if (!InstrumentAPI.support($surgeonFlag, "39")) {
                return DEFAULT_INSTANCE.toBuilder();
            }
            return (Builder) $surgeonFlag.surgeon$dispatch("39", new Object[0]);
        }

        public static Builder newBuilder(QuarKitResult prototype) {
            if (!InstrumentAPI.support($surgeonFlag, "40")) {
                // Copies prototype into a new builder through a merge; because the builder starts
                // empty, the result equals prototype field for field.
                return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
            }
            return (Builder) $surgeonFlag.surgeon$dispatch("40", new Object[]{prototype});
        }

        /**
         * Mutable wrapper around a private QuarKitResult held in instance; each mutator calls
         * copyOnWrite and then the message's private setter, and build returns the instance.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<QuarKitResult, Builder> implements QuarKitResultOrBuilder {
            /**
             * Separate hook from the message's own, so the builder's keys "1" to "26" do not
             * collide with the message's keys of the same text.
             */
            private static transient ISurgeon $surgeonFlag;

            static {
                // Runs once when the Builder class is loaded and reports its two fixed constants
                // to ReportUtil.
                ReportUtil.addClassCallTime(1765509224);
                ReportUtil.addClassCallTime(2063365433);
            }

            /**
             * Private, so builders come only from newBuilder or toBuilder; the default instance
             * serves as the starting prototype.
             */
            private Builder() {
                super(QuarKitResult.DEFAULT_INSTANCE);
            }

            @Override
            public DataCase getDataCase() {
                if (!InstrumentAPI.support($surgeonFlag, "1")) {
                    // Reads delegate straight to instance without copying, since reading does not
                    // change it.
                    return this.instance.getDataCase();
                }
                return (DataCase) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
            }

            public Builder clearData() {
                if (InstrumentAPI.support($surgeonFlag, "2")) {
                    return (Builder) $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
                }
                // copyOnWrite must come before the change so that a message already returned by
                // build, which may share instance, is not altered afterwards.
                copyOnWrite();
                this.instance.clearData();
                return this;
            }

            @Override
            public boolean hasRenderData() {
                if (!InstrumentAPI.support($surgeonFlag, "3")) {
                    return this.instance.hasRenderData();
                }
                return ((Boolean) $surgeonFlag.surgeon$dispatch("3", new Object[]{this})).booleanValue();
            }

            @Override
            public RenderDataProto.RenderData getRenderData() {
                if (!InstrumentAPI.support($surgeonFlag, "4")) {
                    return this.instance.getRenderData();
                }
                return (RenderDataProto.RenderData) $surgeonFlag.surgeon$dispatch("4", new Object[]{this});
            }

            public Builder setRenderData(RenderDataProto.RenderData value) {
                if (InstrumentAPI.support($surgeonFlag, "5")) {
                    return (Builder) $surgeonFlag.surgeon$dispatch("5", new Object[]{this, value});
                }
                // A null value reaches the message's setter, which throws NullPointerException
                // after the copy has already been made; the fields stay unchanged.
                copyOnWrite();
                this.instance.setRenderData(value);
                return this;
            }

            public Builder setRenderData(RenderDataProto.RenderData.Builder builderForValue) {
                if (InstrumentAPI.support($surgeonFlag, "6")) {
                    return (Builder) $surgeonFlag.surgeon$dispatch("6", new Object[]{this, builderForValue});
                }
                copyOnWrite();
                this.instance.setRenderData(builderForValue);
                return this;
            }

            /**
             * Applies the message's merge rule for field 1 on the builder's private copy and
             * returns this for chaining.
             */
            public Builder mergeRenderData(RenderDataProto.RenderData value) {
                if (InstrumentAPI.support($surgeonFlag, "7")) {
                    return (Builder) $surgeonFlag.surgeon$dispatch("7", new Object[]{this, value});
                }
                copyOnWrite();
                this.instance.mergeRenderData(value);
                return this;
            }

            public Builder clearRenderData() {
                if (InstrumentAPI.support($surgeonFlag, "8")) {
                    return (Builder) $surgeonFlag.surgeon$dispatch("8", new Object[]{this});
                }
                copyOnWrite();
                this.instance.clearRenderData();
                return this;
            }

            @Override
            public boolean hasDocDetResult() {
                if (!InstrumentAPI.support($surgeonFlag, "9")) {
                    return this.instance.hasDocDetResult();
                }
                return ((Boolean) $surgeonFlag.surgeon$dispatch("9", new Object[]{this})).booleanValue();
            }

            @Override
            public DocDetResultProto.DocDetResult getDocDetResult() {
                if (!InstrumentAPI.support($surgeonFlag, "10")) {
                    return this.instance.getDocDetResult();
                }
                return (DocDetResultProto.DocDetResult) $surgeonFlag.surgeon$dispatch("10", new Object[]{this});
            }

            /**
             * Setting any oneof member through the builder clears whichever member was set before,
             * as the message's setter overwrites both data_ and dataCase_.
             */
            public Builder setDocDetResult(DocDetResultProto.DocDetResult value) {
                if (InstrumentAPI.support($surgeonFlag, "11")) {
                    return (Builder) $surgeonFlag.surgeon$dispatch("11", new Object[]{this, value});
                }
                copyOnWrite();
                this.instance.setDocDetResult(value);
                return this;
            }

            public Builder setDocDetResult(DocDetResultProto.DocDetResult.Builder builderForValue) {
                if (InstrumentAPI.support($surgeonFlag, "12")) {
                    return (Builder) $surgeonFlag.surgeon$dispatch("12", new Object[]{this, builderForValue});
                }
                copyOnWrite();
                this.instance.setDocDetResult(builderForValue);
                return this;
            }

            /**
             * Merge follows the message rule: it combines only with an existing DocDetResult,
             * otherwise it replaces the oneof.
             */
            public Builder mergeDocDetResult(DocDetResultProto.DocDetResult value) {
                if (InstrumentAPI.support($surgeonFlag, "13")) {
                    return (Builder) $surgeonFlag.surgeon$dispatch("13", new Object[]{this, value});
                }
                copyOnWrite();
                this.instance.mergeDocDetResult(value);
                return this;
            }

            public Builder clearDocDetResult() {
                if (InstrumentAPI.support($surgeonFlag, "14")) {
                    return (Builder) $surgeonFlag.surgeon$dispatch("14", new Object[]{this});
                }
                copyOnWrite();
                this.instance.clearDocDetResult();
                return this;
            }

            @Override
            public boolean hasPaitiResult() {
                if (!InstrumentAPI.support($surgeonFlag, "15")) {
                    return this.instance.hasPaitiResult();
                }
                return ((Boolean) $surgeonFlag.surgeon$dispatch("15", new Object[]{this})).booleanValue();
            }

            @Override
            public PaitiResultProto.PaitiResult getPaitiResult() {
                if (!InstrumentAPI.support($surgeonFlag, "16")) {
                    return this.instance.getPaitiResult();
                }
                return (PaitiResultProto.PaitiResult) $surgeonFlag.surgeon$dispatch("16", new Object[]{this});
            }

            /**
             * Same copy-then-set pattern as the other builder mutators, for oneof case 3.
             */
            public Builder setPaitiResult(PaitiResultProto.PaitiResult value) {
                if (InstrumentAPI.support($surgeonFlag, "17")) {
                    return (Builder) $surgeonFlag.surgeon$dispatch("17", new Object[]{this, value});
                }
                copyOnWrite();
                this.instance.setPaitiResult(value);
                return this;
            }

            public Builder setPaitiResult(PaitiResultProto.PaitiResult.Builder builderForValue) {
                if (InstrumentAPI.support($surgeonFlag, "18")) {
                    return (Builder) $surgeonFlag.surgeon$dispatch("18", new Object[]{this, builderForValue});
                }
                copyOnWrite();
                this.instance.setPaitiResult(builderForValue);
                return this;
            }

            public Builder mergePaitiResult(PaitiResultProto.PaitiResult value) {
                if (InstrumentAPI.support($surgeonFlag, "19")) {
                    return (Builder) $surgeonFlag.surgeon$dispatch("19", new Object[]{this, value});
                }
                copyOnWrite();
                this.instance.mergePaitiResult(value);
                return this;
            }

            public Builder clearPaitiResult() {
                if (InstrumentAPI.support($surgeonFlag, "20")) {
                    return (Builder) $surgeonFlag.surgeon$dispatch("20", new Object[]{this});
                }
                copyOnWrite();
                this.instance.clearPaitiResult();
                return this;
            }

            @Override
            public boolean hasCardScanResult() {
                if (!InstrumentAPI.support($surgeonFlag, "21")) {
                    return this.instance.hasCardScanResult();
                }
                return ((Boolean) $surgeonFlag.surgeon$dispatch("21", new Object[]{this})).booleanValue();
            }

            @Override
            public CardScanResultProto.CardScanResult getCardScanResult() {
                if (!InstrumentAPI.support($surgeonFlag, "22")) {
                    return this.instance.getCardScanResult();
                }
                return (CardScanResultProto.CardScanResult) $surgeonFlag.surgeon$dispatch("22", new Object[]{this});
            }

            /**
             * Same copy-then-set pattern, for oneof case 4.
             */
            public Builder setCardScanResult(CardScanResultProto.CardScanResult value) {
                if (InstrumentAPI.support($surgeonFlag, "23")) {
                    return (Builder) $surgeonFlag.surgeon$dispatch("23", new Object[]{this, value});
                }
                copyOnWrite();
                this.instance.setCardScanResult(value);
                return this;
            }

            public Builder setCardScanResult(CardScanResultProto.CardScanResult.Builder builderForValue) {
                if (InstrumentAPI.support($surgeonFlag, "24")) {
                    return (Builder) $surgeonFlag.surgeon$dispatch("24", new Object[]{this, builderForValue});
                }
                copyOnWrite();
                this.instance.setCardScanResult(builderForValue);
                return this;
            }

            public Builder mergeCardScanResult(CardScanResultProto.CardScanResult value) {
                if (InstrumentAPI.support($surgeonFlag, "25")) {
                    return (Builder) $surgeonFlag.surgeon$dispatch("25", new Object[]{this, value});
                }
                copyOnWrite();
                this.instance.mergeCardScanResult(value);
                return this;
            }

            /**
             * Has no effect on the fields unless field 4 is the held member, though the copy is
             * still made.
             */
            public Builder clearCardScanResult() {
                if (InstrumentAPI.support($surgeonFlag, "26")) {
                    return (Builder) $surgeonFlag.surgeon$dispatch("26", new Object[]{this});
                }
                copyOnWrite();
                this.instance.clearCardScanResult();
                return this;
            }
        }

        /**
         * Names the oneof cases by their wire field numbers; field 1 is not part of the oneof, so
         * no case uses 1.
         */
        public enum DataCase implements Internal.EnumLite {
            DOC_DET_RESULT(2),
            PAITI_RESULT(3),
            CARD_SCAN_RESULT(4),
            /**
             * Value 0 is the shared "nothing set" marker that dataCase_ starts with and that
             * clearData restores.
             */
            DATA_NOT_SET(0);
            
            private final int value;

            private DataCase(int value2) {
                this.value = value2;
            }

            /**
             * Kept only as an alias that forwards to forNumber, and marked deprecated.
             */
            @Deprecated
            public static DataCase valueOf(int value2) {
                return forNumber(value2);
            }

            /**
             * Maps a stored number to its case; any number other than 0, 2, 3 or 4, such as 1 or
             * 5, yields null rather than an exception.
             */
            public static DataCase forNumber(int value2) {
                if (value2 == 0) {
                    return DATA_NOT_SET;
                }
                if (value2 == 2) {
                    return DOC_DET_RESULT;
                }
                if (value2 == 3) {
                    return PAITI_RESULT;
                }
                if (value2 != 4) {
                    return null;
                }
                return CARD_SCAN_RESULT;
            }

            /**
             * Returns the number given at construction, so forNumber(c.getNumber()) gives back c
             * for each constant.
             */
            public int getNumber() {
                return this.value;
            }
        }

        /**
         * Returns the shared immutable prototype, which has no fields set and DATA_NOT_SET as its
         * case.
         */
        public static QuarKitResult getDefaultInstance() {
            if (!InstrumentAPI.support($surgeonFlag, "42")) {
                return DEFAULT_INSTANCE;
            }
            return (QuarKitResult) $surgeonFlag.surgeon$dispatch("42", new Object[0]);
        }

        /**
         * Returns the lazily created parser through getParserForType, which goes through
         * dynamicMethod's GET_PARSER branch.
         */
        public static Parser<QuarKitResult> parser() {
            if (!InstrumentAPI.support($surgeonFlag, "43")) {
                return DEFAULT_INSTANCE.getParserForType();
            }
            return (Parser) $surgeonFlag.surgeon$dispatch("43", new Object[0]);
        }

        static {
            // Reports two fixed constants to ReportUtil when the message class is loaded.
            ReportUtil.addClassCallTime(1388615464);
            ReportUtil.addClassCallTime(2063365433);
            // The prototype must exist before any parse, builder or parser call, since all of them
            // start from DEFAULT_INSTANCE.
            DEFAULT_INSTANCE = new QuarKitResult();
            // Freezing the prototype keeps the shared empty instance from being changed by anyone
            // who reaches it.
            DEFAULT_INSTANCE.makeImmutable();
        }
    }

    /**
     * Registers nothing when the hook does not handle key "1", since this file declares no
     * extensions; otherwise the registry is passed to surgeon$dispatch.
     */
    public static void registerAllExtensions(ExtensionRegistryLite registry) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{registry});
        }
    }
}
