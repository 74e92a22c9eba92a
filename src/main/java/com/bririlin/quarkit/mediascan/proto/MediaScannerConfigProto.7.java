package com.bririlin.quarkit.mediascan.proto;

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

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public final class MediaScannerConfigProto {
    // Hot-patch hook: when a patch supports a method id, the call is dispatched to the patch instead.
    private static transient ISurgeon $surgeonFlag;

    /**
     * Read-only view shared by the message and its builder.
     */
    public interface ImageClassificationConfigOrBuilder extends MessageLiteOrBuilder {
        String getGraphAsset();

        ByteString getGraphAssetBytes();

        ByteString getGraphData();

        String getGraphPath();

        ByteString getGraphPathBytes();

        String getSearchPath();

        ByteString getSearchPathBytes();

        ClassificationThreshold getThresholds(int i);

        int getThresholdsCount();

        List<ClassificationThreshold> getThresholdsList();

        boolean hasGraphAsset();

        boolean hasGraphData();

        boolean hasGraphPath();

        boolean hasSearchPath();
    }

    /**
     * Key and value each have their own presence flag, so a default value can be told apart from
     * an unset one.
     */
    public interface ClassificationThresholdOrBuilder extends MessageLiteOrBuilder {
        MediaScannerResultProto.ClassificationType getKey();

        float getValue();

        boolean hasKey();

        boolean hasValue();
    }

    public static final class ImageClassificationConfig extends GeneratedMessageLite<ImageClassificationConfig, ImageClassificationConfig.Builder> implements ImageClassificationConfigOrBuilder {
        /**
         * Hook for this class only; each method checks it with its own id before running its body.
         */
        private static transient ISurgeon $surgeonFlag;
        private static final ImageClassificationConfig DEFAULT_INSTANCE;
        private static volatile Parser<ImageClassificationConfig> PARSER;
        /**
         * Presence bits: 1 graphPath, 2 graphData, 4 graphAsset, 8 searchPath. Thresholds have no
         * bit; their presence is the list size.
         */
        private int bitField0_;
        /**
         * -1 means initialization has not been checked yet; see IS_INITIALIZED in dynamicMethod.
         */
        private byte memoizedIsInitialized = -1;
        /**
         * Unset fields read as "" or ByteString.EMPTY. Use the has methods to tell unset apart
         * from explicitly empty.
         */
        private String graphPath_ = "";
        private ByteString graphData_ = ByteString.EMPTY;
        private String graphAsset_ = "";
        private String searchPath_ = "";
        private Internal.ProtobufList<ClassificationThreshold> thresholds_ = GeneratedMessageLite.emptyProtobufList();

        /**
         * Swaps in the shared empty list rather than clearing in place, so a frozen list held
         * elsewhere is left untouched.
         */
        private void clearThresholds() {
            ISurgeon ipChange = $surgeonFlag;
            if (InstrumentAPI.support(ipChange, "36")) {
                ipChange.surgeon$dispatch("36", new Object[]{this});
                return;
            }
            this.thresholds_ = GeneratedMessageLite.emptyProtobufList();
        }

        /**
         * Copy-on-write: a list that is the shared empty instance or was frozen by MAKE_IMMUTABLE
         * is replaced by a mutable copy before any change.
         */
        private void ensureThresholdsIsMutable() {
            ISurgeon ipChange = $surgeonFlag;
            if (InstrumentAPI.support(ipChange, "28")) {
                ipChange.surgeon$dispatch("28", new Object[]{this});
                return;
            }
            if (!this.thresholds_.isModifiable()) {
                this.thresholds_ = GeneratedMessageLite.mutableCopy(this.thresholds_);
            }
        }

        public static ImageClassificationConfig getDefaultInstance() {
            ISurgeon ipChange = $surgeonFlag;
            if (InstrumentAPI.support(ipChange, "53")) {
                return (ImageClassificationConfig) ipChange.surgeon$dispatch("53", new Object[0]);
            }
            return DEFAULT_INSTANCE;
        }

        public static ImageClassificationConfig.Builder newBuilder() {
            ISurgeon ipChange = $surgeonFlag;
            if (InstrumentAPI.support(ipChange, "50")) {
                return (ImageClassificationConfig.Builder) ipChange.surgeon$dispatch("50", new Object[0]);
            }
            return (ImageClassificationConfig.Builder) DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Reads a varint length prefix before the message body, so several messages can share one
         * stream.
         */
        public static ImageClassificationConfig parseDelimitedFrom(InputStream inputStream) throws IOException {
            ISurgeon ipChange = $surgeonFlag;
            if (InstrumentAPI.support(ipChange, "46")) {
                return (ImageClassificationConfig) ipChange.surgeon$dispatch("46", new Object[]{inputStream});
            }
            return (ImageClassificationConfig) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
        }

        /**
         * Throws InvalidProtocolBufferException on malformed input or when a threshold is not
         * initialized.
         */
        public static ImageClassificationConfig parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
            ISurgeon ipChange = $surgeonFlag;
            if (InstrumentAPI.support(ipChange, "40")) {
                return (ImageClassificationConfig) ipChange.surgeon$dispatch("40", new Object[]{byteString});
            }
            return (ImageClassificationConfig) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
        }

        public static Parser<ImageClassificationConfig> parser() {
            ISurgeon ipChange = $surgeonFlag;
            if (InstrumentAPI.support(ipChange, "54")) {
                return (Parser) ipChange.surgeon$dispatch("54", new Object[0]);
            }
            return DEFAULT_INSTANCE.getParserForType();
        }

        private void removeThresholds(int i) {
            ISurgeon ipChange = $surgeonFlag;
            if (InstrumentAPI.support(ipChange, "37")) {
                ipChange.surgeon$dispatch("37", new Object[]{this, Integer.valueOf(i)});
                return;
            }
            // The copy is made before remove; an out-of-range index still throws from the list.
            ensureThresholdsIsMutable();
            this.thresholds_.remove(i);
        }

        private void setGraphAsset(String str) {
            ISurgeon ipChange = $surgeonFlag;
            if (InstrumentAPI.support(ipChange, "14")) {
                ipChange.surgeon$dispatch("14", new Object[]{this, str});
                return;
            }
            // Throws NullPointerException on null before the presence bit is set, so a null
            // argument leaves the message unchanged.
            str.getClass();
            this.bitField0_ |= 4;
            this.graphAsset_ = str;
        }

        private void setGraphAssetBytes(ByteString byteString) {
            ISurgeon ipChange = $surgeonFlag;
            if (InstrumentAPI.support(ipChange, "16")) {
                ipChange.surgeon$dispatch("16", new Object[]{this, byteString});
                return;
            }
            // The bytes are stored as a decoded String; getGraphAssetBytes re-encodes them as
            // UTF-8 on each call.
            byteString.getClass();
            this.bitField0_ |= 4;
            this.graphAsset_ = byteString.toStringUtf8();
        }

        private void setGraphData(ByteString byteString) {
            ISurgeon ipChange = $surgeonFlag;
            if (InstrumentAPI.support(ipChange, "9")) {
                ipChange.surgeon$dispatch("9", new Object[]{this, byteString});
                return;
            }
            byteString.getClass();
            this.bitField0_ |= 2;
            this.graphData_ = byteString;
        }

        private void setGraphPath(String str) {
            ISurgeon ipChange = $surgeonFlag;
            if (InstrumentAPI.support(ipChange, "4")) {
                ipChange.surgeon$dispatch("4", new Object[]{this, str});
                return;
            }
            str.getClass();
            this.bitField0_ |= 1;
            this.graphPath_ = str;
        }

        private void setGraphPathBytes(ByteString byteString) {
            ISurgeon ipChange = $surgeonFlag;
            if (InstrumentAPI.support(ipChange, "6")) {
                ipChange.surgeon$dispatch("6", new Object[]{this, byteString});
                return;
            }
            byteString.getClass();
            this.bitField0_ |= 1;
            this.graphPath_ = byteString.toStringUtf8();
        }

        private void setSearchPath(String str) {
            ISurgeon ipChange = $surgeonFlag;
            if (InstrumentAPI.support(ipChange, "20")) {
                ipChange.surgeon$dispatch("20", new Object[]{this, str});
                return;
            }
            str.getClass();
            this.bitField0_ |= 8;
            this.searchPath_ = str;
        }

        private void setSearchPathBytes(ByteString byteString) {
            ISurgeon ipChange = $surgeonFlag;
            if (InstrumentAPI.support(ipChange, "22")) {
                ipChange.surgeon$dispatch("22", new Object[]{this, byteString});
                return;
            }
            byteString.getClass();
            this.bitField0_ |= 8;
            this.searchPath_ = byteString.toStringUtf8();
        }

        private void setThresholds(int i, ClassificationThreshold classificationThreshold) {
            ISurgeon ipChange = $surgeonFlag;
            if (InstrumentAPI.support(ipChange, "29")) {
                ipChange.surgeon$dispatch("29", new Object[]{this, Integer.valueOf(i), classificationThreshold});
                return;
            }
            // Null is rejected before the list is copied. An index outside 0..size-1 throws from
            // the list.
            classificationThreshold.getClass();
            ensureThresholdsIsMutable();
            this.thresholds_.set(i, classificationThreshold);
        }

        @Override // com.google.protobuf.GeneratedMessageLite
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object obj, Object obj2) {
            ISurgeon ipChange = $surgeonFlag;
            if (InstrumentAPI.support(ipChange, "52")) {
                return ipChange.surgeon$dispatch("52", new Object[]{this, methodToInvoke, obj, obj2});
            }
            boolean z = false;
            switch (methodToInvoke) {
                case NEW_MUTABLE_INSTANCE:
                    return new ImageClassificationConfig();
                // Result encoding: a non-null return (DEFAULT_INSTANCE) means initialized and null
                // means not. memoizedIsInitialized is -1 if not yet known, 1 for true and 0 for
                // false. obj is a Boolean that says whether to store the answer.
                case IS_INITIALIZED:
                    byte b = this.memoizedIsInitialized;
                    if (b == 1) {
                        return DEFAULT_INSTANCE;
                    }
                    if (b != 0) {
                        if ((Boolean) obj) {
                            z = true;
                        }
                        // The message is initialized only if every threshold is. An empty list
                        // therefore counts as initialized, and the first uninitialized element
                        // stops the scan.
                        int i = 0;
                        while (true) {
                            if (i >= getThresholdsCount()) {
                                if (z) {
                                    this.memoizedIsInitialized = 1;
                                }
                                return DEFAULT_INSTANCE;
                            } else if (!getThresholds(i).isInitialized()) {
                                if (z) {
                                    this.memoizedIsInitialized = (byte) 0;
                                }
                                return null;
                            } else {
                                i++;
                            }
                        }
                    } else {
                        return null;
                    }
                // Freezes the shared list. Any later change must go through
                // ensureThresholdsIsMutable, which copies it first.
                case MAKE_IMMUTABLE:
                    this.thresholds_.makeImmutable();
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                // Field-by-field merge or copy from obj2. Each visit call receives both presence
                // flags, so an unset field in obj2 does not overwrite a set field here.
                case VISIT:
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) obj;
                    ImageClassificationConfig imageClassificationConfig = (ImageClassificationConfig) obj2;
                    this.graphPath_ = visitor.visitString(hasGraphPath(), this.graphPath_, imageClassificationConfig.hasGraphPath(), imageClassificationConfig.graphPath_);
                    this.graphData_ = visitor.visitByteString(hasGraphData(), this.graphData_, imageClassificationConfig.hasGraphData(), imageClassificationConfig.graphData_);
                    this.graphAsset_ = visitor.visitString(hasGraphAsset(), this.graphAsset_, imageClassificationConfig.hasGraphAsset(), imageClassificationConfig.graphAsset_);
                    this.searchPath_ = visitor.visitString(hasSearchPath(), this.searchPath_, imageClassificationConfig.hasSearchPath(), imageClassificationConfig.searchPath_);
                    this.thresholds_ = visitor.visitList(this.thresholds_, imageClassificationConfig.thresholds_);
                    // Presence bits are unioned only when merging, so after mergeFrom a field
                    // counts as set if it was set on either side.
                    if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                        this.bitField0_ |= imageClassificationConfig.bitField0_;
                    }
                    return this;
                // Reads fields until tag 0 (end of input), or until an unknown-field read returns
                // false. Each tag is the field number shifted left 3, ORed with the wire type. All
                // five fields use wire type 2 (length-delimited), so field 1 gives 1<<3|2 = 10,
                // field 2 gives 18, field 3 gives 26, field 4 gives 34 and field 5 gives 42. Once
                // the loop ends, control falls through to the next case and returns
                // DEFAULT_INSTANCE.
                case MERGE_FROM_STREAM:
                    boolean z2 = false;
                    while (!z2) {
                        try {
                            int readTag = ((CodedInputStream) obj).readTag();
                            if (readTag != 0) {
                                if (readTag == 10) {
                                    String readString = ((CodedInputStream) obj).readString();
                                    this.bitField0_ |= 1;
                                    this.graphPath_ = readString;
                                    continue;
                                } else if (readTag == 18) {
                                    this.bitField0_ |= 2;
                                    this.graphData_ = ((CodedInputStream) obj).readBytes();
                                    continue;
                                } else if (readTag == 26) {
                                    String readString2 = ((CodedInputStream) obj).readString();
                                    this.bitField0_ |= 4;
                                    this.graphAsset_ = readString2;
                                    continue;
                                } else if (readTag == 34) {
                                    String readString3 = ((CodedInputStream) obj).readString();
                                    this.bitField0_ |= 8;
                                    this.searchPath_ = readString3;
                                    continue;
                                } else if (readTag == 42) {
                                    // Same copy-on-write step as ensureThresholdsIsMutable,
                                    // inlined here. The initial list is the shared empty one and
                                    // must not be appended to.
                                    if (!this.thresholds_.isModifiable()) {
                                        this.thresholds_ = GeneratedMessageLite.mutableCopy(this.thresholds_);
                                    }
                                    // Repeated field: every occurrence of tag 42 appends one
                                    // element, so input order is kept and duplicates are allowed.
                                    this.thresholds_.add((ClassificationThreshold) ((CodedInputStream) obj).readMessage(ClassificationThreshold.parser(), (ExtensionRegistryLite) obj2));
                                    continue;
                                } else if (parseUnknownField(readTag, (CodedInputStream) obj)) {
                                    continue;
                                }
                            }
                            z2 = true;
                        } catch (InvalidProtocolBufferException e) {
                            // The parse error carries this partially filled message, so a caller
                            // can still inspect what was read before the failure. It is wrapped in
                            // RuntimeException because dynamicMethod declares no checked
                            // exceptions.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e2) {
                            // A plain IOException is first turned into
                            // InvalidProtocolBufferException, so every failure leaves by the same
                            // path.
                            throw new RuntimeException(new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this));
                        } catch (Throwable th) {
                            throw th;
                        }
                    }
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    // Double-checked locking. PARSER is volatile, so the second read inside the
                    // lock sees a parser built by another thread, and only one instance is ever
                    // stored.
                    Parser<ImageClassificationConfig> parser = PARSER;
                    if (parser == null) {
                        synchronized (ImageClassificationConfig.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        @Override // com.bririlin.quarkit.mediascan.proto.MediaScannerConfigProto.ImageClassificationConfigOrBuilder
        public String getGraphAsset() {
            ISurgeon ipChange = $surgeonFlag;
            if (InstrumentAPI.support(ipChange, "12")) {
                return (String) ipChange.surgeon$dispatch("12", new Object[]{this});
            }
            return this.graphAsset_;
        }

        @Override // com.bririlin.quarkit.mediascan.proto.MediaScannerConfigProto.ImageClassificationConfigOrBuilder
        public ByteString getGraphAssetBytes() {
            ISurgeon ipChange = $surgeonFlag;
            if (InstrumentAPI.support(ipChange, "13")) {
                return (ByteString) ipChange.surgeon$dispatch("13", new Object[]{this});
            }
            return ByteString.copyFromUtf8(this.graphAsset_);
        }

        @Override // com.bririlin.quarkit.mediascan.proto.MediaScannerConfigProto.ImageClassificationConfigOrBuilder
        public ByteString getGraphData() {
            ISurgeon ipChange = $surgeonFlag;
            if (InstrumentAPI.support(ipChange, "8")) {
                return (ByteString) ipChange.surgeon$dispatch("8", new Object[]{this});
            }
            return this.graphData_;
        }

        @Override // com.bririlin.quarkit.mediascan.proto.MediaScannerConfigProto.ImageClassificationConfigOrBuilder
        public String getGraphPath() {
            ISurgeon ipChange = $surgeonFlag;
            if (InstrumentAPI.support(ipChange, "2")) {
                return (String) ipChange.surgeon$dispatch("2", new Object[]{this});
            }
            return this.graphPath_;
        }

        @Override // com.bririlin.quarkit.mediascan.proto.MediaScannerConfigProto.ImageClassificationConfigOrBuilder
        public ByteString getGraphPathBytes() {
            ISurgeon ipChange = $surgeonFlag;
            if (InstrumentAPI.support(ipChange, "3")) {
                return (ByteString) ipChange.surgeon$dispatch("3", new Object[]{this});
            }
            return ByteString.copyFromUtf8(this.graphPath_);
        }

        @Override // com.bririlin.quarkit.mediascan.proto.MediaScannerConfigProto.ImageClassificationConfigOrBuilder
        public String getSearchPath() {
            ISurgeon ipChange = $surgeonFlag;
            if (InstrumentAPI.support(ipChange, "18")) {
                return (String) ipChange.surgeon$dispatch("18", new Object[]{this});
            }
            return this.searchPath_;
        }

        @Override // com.bririlin.quarkit.mediascan.proto.MediaScannerConfigProto.ImageClassificationConfigOrBuilder
        public ByteString getSearchPathBytes() {
            ISurgeon ipChange = $surgeonFlag;
            if (InstrumentAPI.support(ipChange, "19")) {
                return (ByteString) ipChange.surgeon$dispatch("19", new Object[]{this});
            }
            return ByteString.copyFromUtf8(this.searchPath_);
        }

        @Override // com.google.protobuf.MessageLite, com.google.protobuf.GeneratedMessageLite
        public int getSerializedSize() {
            ISurgeon ipChange = $surgeonFlag;
            if (InstrumentAPI.support(ipChange, "39")) {
                return ((Integer) ipChange.surgeon$dispatch("39", new Object[]{this})).intValue();
            }
            // The size is computed once and cached in memoizedSerializedSize, where -1 means not
            // yet computed.
            int i = this.memoizedSerializedSize;
            if (i != -1) {
                return i;
            }
            int i2 = 0;
            // The field order here must match writeTo. Only fields whose presence bit is set
            // contribute. Example: graphPath "ab" costs 1 tag byte, 1 length byte and 2 data
            // bytes, 4 in all.
            int computeStringSize = (this.bitField0_ & 1) == 1 ? CodedOutputStream.computeStringSize(1, getGraphPath()) + 0 : 0;
            if ((this.bitField0_ & 2) == 2) {
                computeStringSize += CodedOutputStream.computeBytesSize(2, this.graphData_);
            }
            if ((this.bitField0_ & 4) == 4) {
                computeStringSize += CodedOutputStream.computeStringSize(3, getGraphAsset());
            }
            if ((this.bitField0_ & 8) == 8) {
                computeStringSize += CodedOutputStream.computeStringSize(4, getSearchPath());
            }
            // Each threshold adds its own tag, length prefix and body. An empty list adds nothing,
            // and unknown fields are always added last.
            while (true) {
                int i3 = computeStringSize;
                if (i2 >= this.thresholds_.size()) {
                    int serializedSize = i3 + this.unknownFields.getSerializedSize();
                    this.memoizedSerializedSize = serializedSize;
                    return serializedSize;
                }
                computeStringSize = i3 + CodedOutputStream.computeMessageSize(5, this.thresholds_.get(i2));
                i2++;
            }
        }

        @Override // com.bririlin.quarkit.mediascan.proto.MediaScannerConfigProto.ImageClassificationConfigOrBuilder
        public ClassificationThreshold getThresholds(int i) {
            ISurgeon ipChange = $surgeonFlag;
            if (InstrumentAPI.support(ipChange, "26")) {
                return (ClassificationThreshold) ipChange.surgeon$dispatch("26", new Object[]{this, Integer.valueOf(i)});
            }
            return this.thresholds_.get(i);
        }

        @Override // com.bririlin.quarkit.mediascan.proto.MediaScannerConfigProto.ImageClassificationConfigOrBuilder
        public int getThresholdsCount() {
            ISurgeon ipChange = $surgeonFlag;
            if (InstrumentAPI.support(ipChange, "25")) {
                return ((Integer) ipChange.surgeon$dispatch("25", new Object[]{this})).intValue();
            }
            return this.thresholds_.size();
        }

        @Override // com.bririlin.quarkit.mediascan.proto.MediaScannerConfigProto.ImageClassificationConfigOrBuilder
        public List<ClassificationThreshold> getThresholdsList() {
            ISurgeon ipChange = $surgeonFlag;
            if (InstrumentAPI.support(ipChange, "23")) {
                return (List) ipChange.surgeon$dispatch("23", new Object[]{this});
            }
            return this.thresholds_;
        }

        public ClassificationThresholdOrBuilder getThresholdsOrBuilder(int i) {
            ISurgeon ipChange = $surgeonFlag;
            if (InstrumentAPI.support(ipChange, "27")) {
                return (ClassificationThresholdOrBuilder) ipChange.surgeon$dispatch("27", new Object[]{this, Integer.valueOf(i)});
            }
            return this.thresholds_.get(i);
        }

        public List<? extends ClassificationThresholdOrBuilder> getThresholdsOrBuilderList() {
            ISurgeon ipChange = $surgeonFlag;
            if (InstrumentAPI.support(ipChange, "24")) {
                return (List) ipChange.surgeon$dispatch("24", new Object[]{this});
            }
            return this.thresholds_;
        }

        @Override // com.bririlin.quarkit.mediascan.proto.MediaScannerConfigProto.ImageClassificationConfigOrBuilder
        public boolean hasGraphAsset() {
            ISurgeon ipChange = $surgeonFlag;
            if (InstrumentAPI.support(ipChange, "11")) {
                return ((Boolean) ipChange.surgeon$dispatch("11", new Object[]{this})).booleanValue();
            }
            return (this.bitField0_ & 4) == 4;
        }

        @Override // com.bririlin.quarkit.mediascan.proto.MediaScannerConfigProto.ImageClassificationConfigOrBuilder
        public boolean hasGraphData() {
            ISurgeon ipChange = $surgeonFlag;
            if (InstrumentAPI.support(ipChange, "7")) {
                return ((Boolean) ipChange.surgeon$dispatch("7", new Object[]{this})).booleanValue();
            }
            return (this.bitField0_ & 2) == 2;
        }

        @Override // com.bririlin.quarkit.mediascan.proto.MediaScannerConfigProto.ImageClassificationConfigOrBuilder
        public boolean hasGraphPath() {
            ISurgeon ipChange = $surgeonFlag;
            if (InstrumentAPI.support(ipChange, "1")) {
                return ((Boolean) ipChange.surgeon$dispatch("1", new Object[]{this})).booleanValue();
            }
            return (this.bitField0_ & 1) == 1;
        }

        @Override // com.bririlin.quarkit.mediascan.proto.MediaScannerConfigProto.ImageClassificationConfigOrBuilder
        public boolean hasSearchPath() {
            ISurgeon ipChange = $surgeonFlag;
            if (InstrumentAPI.support(ipChange, "17")) {
                return ((Boolean) ipChange.surgeon$dispatch("17", new Object[]{this})).booleanValue();
            }
            return (this.bitField0_ & 8) == 8;
        }

        @Override // com.google.protobuf.MessageLite
        public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
            ISurgeon ipChange = $surgeonFlag;
            if (InstrumentAPI.support(ipChange, "38")) {
                ipChange.surgeon$dispatch("38", new Object[]{this, codedOutputStream});
                return;
            }
            // Fields are written in field-number order 1 to 5, then unknown fields, mirroring
            // getSerializedSize.
            if ((this.bitField0_ & 1) == 1) {
                codedOutputStream.writeString(1, getGraphPath());
            }
            if ((this.bitField0_ & 2) == 2) {
                codedOutputStream.writeBytes(2, this.graphData_);
            }
            if ((this.bitField0_ & 4) == 4) {
                codedOutputStream.writeString(3, getGraphAsset());
            }
            if ((this.bitField0_ & 8) == 8) {
                codedOutputStream.writeString(4, getSearchPath());
            }
            for (int i = 0; i < this.thresholds_.size(); i++) {
                codedOutputStream.writeMessage(5, this.thresholds_.get(i));
            }
            this.unknownFields.writeTo(codedOutputStream);
        }

        /**
         * Starts from the default instance and merges in the given message, so the builder holds
         * every field set on it.
         */
        public static ImageClassificationConfig.Builder newBuilder(ImageClassificationConfig imageClassificationConfig) {
            ISurgeon ipChange = $surgeonFlag;
            if (InstrumentAPI.support(ipChange, "51")) {
                return (ImageClassificationConfig.Builder) ipChange.surgeon$dispatch("51", new Object[]{imageClassificationConfig});
            }
            return (ImageClassificationConfig.Builder) ((ImageClassificationConfig.Builder) DEFAULT_INSTANCE.toBuilder()).mergeFrom(imageClassificationConfig);
        }
    }
}
