package com.bririlin.quarkit.mediascan.proto;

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
import java.util.List;

public final class MediaScannerConfigProto {

    /**
     * Each nested class has its own handler field. When the handler supports a method's key, the
     * call and its arguments go to the handler and the local body below is skipped.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * 图片分类配置
     */
    public static final class ImageClassificationConfig extends GeneratedMessageLite<ImageClassificationConfig, ImageClassificationConfig.Builder> implements ImageClassificationConfigOrBuilder {
        private static transient ISurgeon $surgeonFlag;
        private static final ImageClassificationConfig DEFAULT_INSTANCE;
        /**
         * Field numbers are the wire tags. Renumbering makes previously serialized configs decode
         * into the wrong fields.
         */
        public static final int GRAPH_ASSET_FIELD_NUMBER = 3;
        public static final int GRAPH_DATA_FIELD_NUMBER = 2;
        public static final int GRAPH_PATH_FIELD_NUMBER = 1;
        /**
         * Created lazily. It is volatile so that a parser published by one thread is seen fully by
         * others.
         */
        private static volatile Parser<ImageClassificationConfig> PARSER = null;
        public static final int SEARCH_PATH_FIELD_NUMBER = 4;
        public static final int THRESHOLDS_FIELD_NUMBER = 5;
        /**
         * Presence bits for the optional fields: 1 graphPath, 2 graphData, 4 graphAsset, 8
         * searchPath. Thresholds is repeated and has no bit. With only graphPath and searchPath
         * set, the value is 1 | 8 = 9.
         */
        private int bitField0_;
        private String graphAsset_;
        private ByteString graphData_;
        private String graphPath_;
        private byte memoizedIsInitialized;
        private String searchPath_;
        private Internal.ProtobufList<ClassificationThreshold> thresholds_;

        private ImageClassificationConfig() {
            // -1 marks the initialization check as not yet computed. The defaults below keep every
            // getter non-null on a fresh message.
            this.memoizedIsInitialized = -1;
            this.graphPath_ = "";
            this.graphData_ = ByteString.EMPTY;
            this.graphAsset_ = "";
            this.searchPath_ = "";
            // The list from emptyProtobufList is shared and immutable, so every add has to go
            // through ensureThresholdsIsMutable first.
            this.thresholds_ = emptyProtobufList();
        }

        static {
            // Runs once at class load, before the default instance is built.
            ReportUtil.addClassCallTime(1512032139);
            ReportUtil.addClassCallTime(1330314978);
            // The default instance is frozen by makeImmutable. Parsing and every Builder use it as
            // their starting point, so it must not be mutated after this.
            ImageClassificationConfig defaultInstance = new ImageClassificationConfig();
            DEFAULT_INSTANCE = defaultInstance;
            defaultInstance.makeImmutable();
        }

        private void addAllThresholds(Iterable<? extends ClassificationThreshold> values) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "35")) {
                iSurgeon.surgeon$dispatch("35", new Object[]{this, values});
                return;
            }
            // Replaces the shared or frozen list with a mutable one before appending. Without this
            // step, the append would fail on the immutable list.
            ensureThresholdsIsMutable();
            // AbstractMessageLite.addAll rejects null elements with a NullPointerException.
            AbstractMessageLite.addAll(values, this.thresholds_);
        }

        private void addThresholds(ClassificationThreshold value) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "31")) {
                iSurgeon.surgeon$dispatch("31", new Object[]{this, value});
                return;
            }
            // Null is rejected before the list is touched, so a failed call leaves thresholds_
            // unchanged.
            if (value == null) {
                throw new NullPointerException();
            }
            ensureThresholdsIsMutable();
            this.thresholds_.add(value);
        }

        private void clearGraphAsset() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "15")) {
                iSurgeon.surgeon$dispatch("15", new Object[]{this});
                return;
            }
            // Clears bit 4 so hasGraphAsset becomes false, then takes the value from the default
            // instance, so later reads match an unset field.
            this.bitField0_ &= ~4;
            this.graphAsset_ = getDefaultInstance().getGraphAsset();
        }

        private void clearGraphData() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "10")) {
                iSurgeon.surgeon$dispatch("10", new Object[]{this});
                return;
            }
            // Clears bit 2 so hasGraphData becomes false, and restores the default instance's
            // bytes.
            this.bitField0_ &= ~2;
            this.graphData_ = getDefaultInstance().getGraphData();
        }

        private void clearGraphPath() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "5")) {
                iSurgeon.surgeon$dispatch("5", new Object[]{this});
                return;
            }
            // Clears bit 1 so hasGraphPath becomes false, and restores the default instance's
            // path.
            this.bitField0_ &= ~1;
            this.graphPath_ = getDefaultInstance().getGraphPath();
        }

        private void clearSearchPath() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "21")) {
                iSurgeon.surgeon$dispatch("21", new Object[]{this});
                return;
            }
            // Clears bit 8 so hasSearchPath becomes false, and restores the default instance's
            // path.
            this.bitField0_ &= ~8;
            this.searchPath_ = getDefaultInstance().getSearchPath();
        }
    }

    /**
     * The has methods report whether an optional field was set. The get methods return the field's
     * default when it was not.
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

    public static final class QrcodeClassificationConfig extends GeneratedMessageLite<QrcodeClassificationConfig, QrcodeClassificationConfig.Builder> implements QrcodeClassificationConfigOrBuilder {
        private static final QrcodeClassificationConfig DEFAULT_INSTANCE;
        private static transient ISurgeon $surgeonFlag;
        private int bitField0_;
        /**
         * Starts as ByteString.EMPTY, so getGraphData never returns null before a value is set.
         */
        private ByteString graphData_ = ByteString.EMPTY;

        @Override // com.bririlin.quarkit.mediascan.proto.MediaScannerConfigProto.QrcodeClassificationConfigOrBuilder
        public boolean hasGraphPath() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "1")) {
                return ((Boolean) iSurgeon.surgeon$dispatch("1", new Object[]{this})).booleanValue();
            }
            // Presence is read from bit 1 alone, not from whether the stored value is empty.
            return (this.bitField0_ & 1) == 1;
        }

        @Override // com.bririlin.quarkit.mediascan.proto.MediaScannerConfigProto.QrcodeClassificationConfigOrBuilder
        public boolean hasGraphData() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "7")) {
                return ((Boolean) iSurgeon.surgeon$dispatch("7", new Object[]{this})).booleanValue();
            }
            return (this.bitField0_ & 2) == 2;
        }

        @Override // com.bririlin.quarkit.mediascan.proto.MediaScannerConfigProto.QrcodeClassificationConfigOrBuilder
        public boolean hasGraphAsset() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "11")) {
                return ((Boolean) iSurgeon.surgeon$dispatch("11", new Object[]{this})).booleanValue();
            }
            return (this.bitField0_ & 4) == 4;
        }

        @Override // com.bririlin.quarkit.mediascan.proto.MediaScannerConfigProto.QrcodeClassificationConfigOrBuilder
        public boolean hasSearchPath() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "17")) {
                return ((Boolean) iSurgeon.surgeon$dispatch("17", new Object[]{this})).booleanValue();
            }
            return (this.bitField0_ & 8) == 8;
        }

        @Override // com.google.protobuf.GeneratedMessageLite, com.google.protobuf.MessageLite
        public void writeTo(CodedOutputStream output) throws IOException {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "23")) {
                iSurgeon.surgeon$dispatch("23", new Object[]{this, output});
                return;
            }
            // Only fields whose presence bit is set are written, in ascending field number. A
            // field with its bit set is still emitted even if its value equals the default.
            if ((this.bitField0_ & 1) == 1) {
                output.writeString(1, getGraphPath());
            }
            if ((this.bitField0_ & 2) == 2) {
                output.writeBytes(2, this.graphData_);
            }
            if ((this.bitField0_ & 4) == 4) {
                output.writeString(3, getGraphAsset());
            }
            if ((this.bitField0_ & 8) == 8) {
                output.writeString(4, getSearchPath());
            }
            // Unknown fields kept from parsing are written last, so tags this class does not
            // declare survive a parse and re-serialize round trip.
            this.unknownFields.writeTo(output);
        }

        public static Builder newBuilder(QrcodeClassificationConfig prototype) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "36")) {
                return (Builder) iSurgeon.surgeon$dispatch("36", new Object[]{prototype});
            }
            // Starts from a builder of the default instance and merges the prototype in, so the
            // prototype itself is not modified.
            return ((Builder) DEFAULT_INSTANCE.toBuilder()).mergeFrom(prototype);
        }

        public static QrcodeClassificationConfig parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "32")) {
                return (QrcodeClassificationConfig) iSurgeon.surgeon$dispatch("32", new Object[]{input, extensionRegistry});
            }
            // Reads a varint length prefix, then that many bytes. Returns null when the stream is
            // already at its end.
            return (QrcodeClassificationConfig) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static QrcodeClassificationConfig parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "26")) {
                return (QrcodeClassificationConfig) iSurgeon.surgeon$dispatch("26", new Object[]{data, extensionRegistry});
            }
            // Malformed input throws InvalidProtocolBufferException instead of returning a partial
            // message.
            return (QrcodeClassificationConfig) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static QrcodeClassificationConfig parseFrom(byte[] data) throws InvalidProtocolBufferException {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "27")) {
                return (QrcodeClassificationConfig) iSurgeon.surgeon$dispatch("27", new Object[]{data});
            }
            return (QrcodeClassificationConfig) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static QrcodeClassificationConfig parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "28")) {
                return (QrcodeClassificationConfig) iSurgeon.surgeon$dispatch("28", new Object[]{data, extensionRegistry});
            }
            return (QrcodeClassificationConfig) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static QrcodeClassificationConfig parseFrom(InputStream input) throws IOException {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "29")) {
                return (QrcodeClassificationConfig) iSurgeon.surgeon$dispatch("29", new Object[]{input});
            }
            return (QrcodeClassificationConfig) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static QrcodeClassificationConfig parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "30")) {
                return (QrcodeClassificationConfig) iSurgeon.surgeon$dispatch("30", new Object[]{input, extensionRegistry});
            }
            return (QrcodeClassificationConfig) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static QrcodeClassificationConfig parseFrom(CodedInputStream input) throws IOException {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "33")) {
                return (QrcodeClassificationConfig) iSurgeon.surgeon$dispatch("33", new Object[]{input});
            }
            return (QrcodeClassificationConfig) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static QrcodeClassificationConfig parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "34")) {
                return (QrcodeClassificationConfig) iSurgeon.surgeon$dispatch("34", new Object[]{input, extensionRegistry});
            }
            return (QrcodeClassificationConfig) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Mutable wrapper around one message instance. Each setter and clearer copies on write
         * before delegating to the instance.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<QrcodeClassificationConfig, Builder> implements QrcodeClassificationConfigOrBuilder {
            private static transient ISurgeon $surgeonFlag;

            static {
                ReportUtil.addClassCallTime(762966429);
                ReportUtil.addClassCallTime(1741563004);
            }

            public Builder clearGraphAsset() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "15")) {
                    return (Builder) iSurgeon.surgeon$dispatch("15", new Object[]{this});
                }
                // copyOnWrite gives the builder its own instance before the change, so a message
                // already built from it does not change.
                copyOnWrite();
                this.instance.clearGraphAsset();
                return this;
            }

            public Builder clearGraphData() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "10")) {
                    return (Builder) iSurgeon.surgeon$dispatch("10", new Object[]{this});
                }
                copyOnWrite();
                this.instance.clearGraphData();
                return this;
            }

            public Builder clearGraphPath() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "5")) {
                    return (Builder) iSurgeon.surgeon$dispatch("5", new Object[]{this});
                }
                copyOnWrite();
                this.instance.clearGraphPath();
                return this;
            }

            public Builder clearSearchPath() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "21")) {
                    return (Builder) iSurgeon.surgeon$dispatch("21", new Object[]{this});
                }
                copyOnWrite();
                this.instance.clearSearchPath();
                return this;
            }

            @Override // com.bririlin.quarkit.mediascan.proto.MediaScannerConfigProto.QrcodeClassificationConfigOrBuilder
            public String getGraphAsset() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "12")) {
                    return (String) iSurgeon.surgeon$dispatch("12", new Object[]{this});
                }
                // Reads go straight to the current instance without copying it.
                return this.instance.getGraphAsset();
            }

            @Override // com.bririlin.quarkit.mediascan.proto.MediaScannerConfigProto.QrcodeClassificationConfigOrBuilder
            public ByteString getGraphAssetBytes() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "13")) {
                    return (ByteString) iSurgeon.surgeon$dispatch("13", new Object[]{this});
                }
                return this.instance.getGraphAssetBytes();
            }

            @Override // com.bririlin.quarkit.mediascan.proto.MediaScannerConfigProto.QrcodeClassificationConfigOrBuilder
            public ByteString getGraphData() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "8")) {
                    return (ByteString) iSurgeon.surgeon$dispatch("8", new Object[]{this});
                }
                return this.instance.getGraphData();
            }

            @Override // com.bririlin.quarkit.mediascan.proto.MediaScannerConfigProto.QrcodeClassificationConfigOrBuilder
            public String getGraphPath() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "2")) {
                    return (String) iSurgeon.surgeon$dispatch("2", new Object[]{this});
                }
                return this.instance.getGraphPath();
            }

            @Override // com.bririlin.quarkit.mediascan.proto.MediaScannerConfigProto.QrcodeClassificationConfigOrBuilder
            public ByteString getGraphPathBytes() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "3")) {
                    return (ByteString) iSurgeon.surgeon$dispatch("3", new Object[]{this});
                }
                return this.instance.getGraphPathBytes();
            }

            @Override // com.bririlin.quarkit.mediascan.proto.MediaScannerConfigProto.QrcodeClassificationConfigOrBuilder
            public String getSearchPath() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "18")) {
                    return (String) iSurgeon.surgeon$dispatch("18", new Object[]{this});
                }
                return this.instance.getSearchPath();
            }

            @Override // com.bririlin.quarkit.mediascan.proto.MediaScannerConfigProto.QrcodeClassificationConfigOrBuilder
            public ByteString getSearchPathBytes() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "19")) {
                    return (ByteString) iSurgeon.surgeon$dispatch("19", new Object[]{this});
                }
                return this.instance.getSearchPathBytes();
            }

            @Override // com.bririlin.quarkit.mediascan.proto.MediaScannerConfigProto.QrcodeClassificationConfigOrBuilder
            public boolean hasGraphAsset() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "11")) {
                    return ((Boolean) iSurgeon.surgeon$dispatch("11", new Object[]{this})).booleanValue();
                }
                return this.instance.hasGraphAsset();
            }

            @Override // com.bririlin.quarkit.mediascan.proto.MediaScannerConfigProto.QrcodeClassificationConfigOrBuilder
            public boolean hasGraphData() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "7")) {
                    return ((Boolean) iSurgeon.surgeon$dispatch("7", new Object[]{this})).booleanValue();
                }
                return this.instance.hasGraphData();
            }

            @Override // com.bririlin.quarkit.mediascan.proto.MediaScannerConfigProto.QrcodeClassificationConfigOrBuilder
            public boolean hasGraphPath() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "1")) {
                    return ((Boolean) iSurgeon.surgeon$dispatch("1", new Object[]{this})).booleanValue();
                }
                return this.instance.hasGraphPath();
            }

            @Override // com.bririlin.quarkit.mediascan.proto.MediaScannerConfigProto.QrcodeClassificationConfigOrBuilder
            public boolean hasSearchPath() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "17")) {
                    return ((Boolean) iSurgeon.surgeon$dispatch("17", new Object[]{this})).booleanValue();
                }
                return this.instance.hasSearchPath();
            }

            public Builder setGraphAsset(String value) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "14")) {
                    return (Builder) iSurgeon.surgeon$dispatch("14", new Object[]{this, value});
                }
                copyOnWrite();
                this.instance.setGraphAsset(value);
                return this;
            }

            public Builder setGraphAssetBytes(ByteString value) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "16")) {
                    return (Builder) iSurgeon.surgeon$dispatch("16", new Object[]{this, value});
                }
                copyOnWrite();
                this.instance.setGraphAssetBytes(value);
                return this;
            }

            public Builder setGraphData(ByteString value) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "9")) {
                    return (Builder) iSurgeon.surgeon$dispatch("9", new Object[]{this, value});
                }
                copyOnWrite();
                this.instance.setGraphData(value);
                return this;
            }

            public Builder setGraphPath(String value) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "4")) {
                    return (Builder) iSurgeon.surgeon$dispatch("4", new Object[]{this, value});
                }
                copyOnWrite();
                this.instance.setGraphPath(value);
                return this;
            }

            public Builder setGraphPathBytes(ByteString value) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "6")) {
                    return (Builder) iSurgeon.surgeon$dispatch("6", new Object[]{this, value});
                }
                copyOnWrite();
                this.instance.setGraphPathBytes(value);
                return this;
            }

            public Builder setSearchPath(String value) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "20")) {
                    return (Builder) iSurgeon.surgeon$dispatch("20", new Object[]{this, value});
                }
                copyOnWrite();
                this.instance.setSearchPath(value);
                return this;
            }

            public Builder setSearchPathBytes(ByteString value) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "22")) {
                    return (Builder) iSurgeon.surgeon$dispatch("22", new Object[]{this, value});
                }
                copyOnWrite();
                this.instance.setSearchPathBytes(value);
                return this;
            }

            private Builder() {
                // A new builder starts from the frozen default instance, and its first mutation
                // copies it.
                super(QrcodeClassificationConfig.DEFAULT_INSTANCE);
            }
        }
    }

    /**
     * The has methods report whether a field was set. The get methods return the field's default
     * when it was not.
     */
    public interface QrcodeClassificationConfigOrBuilder extends MessageLiteOrBuilder {
        String getGraphAsset();

        ByteString getGraphAssetBytes();

        ByteString getGraphData();

        String getGraphPath();

        ByteString getGraphPathBytes();

        String getSearchPath();

        ByteString getSearchPathBytes();

        boolean hasGraphAsset();

        boolean hasGraphData();

        boolean hasGraphPath();

        boolean hasSearchPath();
    }
}
