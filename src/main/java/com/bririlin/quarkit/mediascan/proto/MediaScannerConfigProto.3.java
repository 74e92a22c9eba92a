package com.bririlin.quarkit.mediascan.proto;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.IOException;
import java.io.InputStream;

public final class MediaScannerConfigProto {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Config message for the media scan. All 18 fields are optional, and presence is tracked in
     * bitField0_.
     */
    public static final class MediaScannerConfig extends GeneratedMessageLite<MediaScannerConfig, MediaScannerConfig.Builder> implements MediaScannerConfigOrBuilder {
        private static transient ISurgeon $surgeonFlag;
        /**
         * Shared prototype used by every parse and by newBuilder. It is never mutated in the code
         * shown; builders copy before writing.
         */
        private static final MediaScannerConfig DEFAULT_INSTANCE;
        /**
         * One has-bit per optional field, 18 bits in use (masks 0x1 through 0x20000). Presence is
         * read only from these bits. A field set to a value equal to its default still counts as
         * present and is still serialized.
         */
        private int bitField0_;
        /**
         * Members with non-zero initial values (10, 0.8f, 512, 10, 1, 0.7f) hold those values
         * while their has-bit is clear. writeTo emits nothing for them, so a reader without the
         * same defaults sees zero or false instead.
         */
        private int bucketSize_ = 10;
        private int decodeThreadsNum_;
        private boolean ignoreCache_;
        private float similarityThreshold_ = 0.8f;
        private int similarityResizeSize_ = 512;
        private int similarshotThreshold_ = 10;
        private boolean scanSimilarity_;
        private boolean scanBrightness_;
        private boolean scanLongshot_;
        private boolean scanClassification_;
        private int longshotThreshold_ = 1;
        private float brightnessThreshold_ = 0.7f;
        private int screenWidth_;
        private int screenHeight_;
        private int albumTotal_;
        private ImageClassificationConfig classificationConfig_;
        private QrcodeClassificationConfig qrcodeClassificationConfig_;

        @Override
        public boolean hasSimilarityThreshold() {
            // Every method starts with the same check. If InstrumentAPI supports this method's id
            // string, the whole body is skipped and the dispatched call's result is returned
            // instead. Each method has its own id, and the local copy reads the static flag only
            // once per call.
            ISurgeon iSurgeon = $surgeonFlag;
            return InstrumentAPI.support(iSurgeon, "1") ? (Boolean) iSurgeon.surgeon$dispatch("1", new Object[]{this}) : (this.bitField0_ & 1) == 1;
        }

        @Override
        public boolean hasSimilarityResizeSize() {
            ISurgeon iSurgeon = $surgeonFlag;
            return InstrumentAPI.support(iSurgeon, "5") ? (Boolean) iSurgeon.surgeon$dispatch("5", new Object[]{this}) : (this.bitField0_ & 2) == 2;
        }

        @Override
        public boolean hasSimilarshotThreshold() {
            ISurgeon iSurgeon = $surgeonFlag;
            return InstrumentAPI.support(iSurgeon, "9") ? (Boolean) iSurgeon.surgeon$dispatch("9", new Object[]{this}) : (this.bitField0_ & 4) == 4;
        }

        @Override
        public boolean hasLongshotThreshold() {
            ISurgeon iSurgeon = $surgeonFlag;
            return InstrumentAPI.support(iSurgeon, "13") ? (Boolean) iSurgeon.surgeon$dispatch("13", new Object[]{this}) : (this.bitField0_ & 8) == 8;
        }

        @Override
        public boolean hasBucketSize() {
            ISurgeon iSurgeon = $surgeonFlag;
            return InstrumentAPI.support(iSurgeon, "17") ? (Boolean) iSurgeon.surgeon$dispatch("17", new Object[]{this}) : (this.bitField0_ & 16) == 16;
        }

        @Override
        public boolean hasScreenWidth() {
            ISurgeon iSurgeon = $surgeonFlag;
            return InstrumentAPI.support(iSurgeon, "21") ? (Boolean) iSurgeon.surgeon$dispatch("21", new Object[]{this}) : (this.bitField0_ & 32) == 32;
        }

        @Override
        public boolean hasScreenHeight() {
            ISurgeon iSurgeon = $surgeonFlag;
            return InstrumentAPI.support(iSurgeon, "25") ? (Boolean) iSurgeon.surgeon$dispatch("25", new Object[]{this}) : (this.bitField0_ & 64) == 64;
        }

        @Override
        public boolean hasAlbumTotal() {
            ISurgeon iSurgeon = $surgeonFlag;
            return InstrumentAPI.support(iSurgeon, "29") ? (Boolean) iSurgeon.surgeon$dispatch("29", new Object[]{this}) : (this.bitField0_ & 128) == 128;
        }

        @Override
        public boolean hasDecodeThreadsNum() {
            ISurgeon iSurgeon = $surgeonFlag;
            return InstrumentAPI.support(iSurgeon, "33") ? (Boolean) iSurgeon.surgeon$dispatch("33", new Object[]{this}) : (this.bitField0_ & 256) == 256;
        }

        @Override
        public boolean hasBrightnessThreshold() {
            ISurgeon iSurgeon = $surgeonFlag;
            return InstrumentAPI.support(iSurgeon, "37") ? (Boolean) iSurgeon.surgeon$dispatch("37", new Object[]{this}) : (this.bitField0_ & 512) == 512;
        }

        @Override
        public boolean hasCacheDir() {
            ISurgeon iSurgeon = $surgeonFlag;
            return InstrumentAPI.support(iSurgeon, "41") ? (Boolean) iSurgeon.surgeon$dispatch("41", new Object[]{this}) : (this.bitField0_ & 1024) == 1024;
        }

        @Override
        public boolean hasIgnoreCache() {
            ISurgeon iSurgeon = $surgeonFlag;
            // From here on the mask is written in hex and the comparison value in decimal. They
            // are the same number (0x800 == 2048), so the test is still a single-bit check.
            return InstrumentAPI.support(iSurgeon, "47") ? (Boolean) iSurgeon.surgeon$dispatch("47", new Object[]{this}) : (this.bitField0_ & 0x800) == 2048;
        }

        @Override
        public boolean hasScanSimilarity() {
            ISurgeon iSurgeon = $surgeonFlag;
            return InstrumentAPI.support(iSurgeon, "51") ? (Boolean) iSurgeon.surgeon$dispatch("51", new Object[]{this}) : (this.bitField0_ & 0x1000) == 4096;
        }

        @Override
        public boolean hasScanBrightness() {
            ISurgeon iSurgeon = $surgeonFlag;
            return InstrumentAPI.support(iSurgeon, "55") ? (Boolean) iSurgeon.surgeon$dispatch("55", new Object[]{this}) : (this.bitField0_ & 0x2000) == 8192;
        }

        @Override
        public boolean hasScanLongshot() {
            ISurgeon iSurgeon = $surgeonFlag;
            return InstrumentAPI.support(iSurgeon, "59") ? (Boolean) iSurgeon.surgeon$dispatch("59", new Object[]{this}) : (this.bitField0_ & 0x4000) == 16384;
        }

        @Override
        public boolean hasScanClassification() {
            ISurgeon iSurgeon = $surgeonFlag;
            return InstrumentAPI.support(iSurgeon, "63") ? (Boolean) iSurgeon.surgeon$dispatch("63", new Object[]{this}) : (this.bitField0_ & 0x8000) == 32768;
        }

        @Override
        public boolean hasClassificationConfig() {
            ISurgeon iSurgeon = $surgeonFlag;
            return InstrumentAPI.support(iSurgeon, "67") ? (Boolean) iSurgeon.surgeon$dispatch("67", new Object[]{this}) : (this.bitField0_ & 0x10000) == 65536;
        }

        @Override
        public boolean hasQrcodeClassificationConfig() {
            ISurgeon iSurgeon = $surgeonFlag;
            return InstrumentAPI.support(iSurgeon, "73") ? (Boolean) iSurgeon.surgeon$dispatch("73", new Object[]{this}) : (this.bitField0_ & 0x20000) == 131072;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "79")) {
                iSurgeon.surgeon$dispatch("79", new Object[]{this, output});
                return;
            }
            // Has-bit n always guards proto field n+1: bit 0 (mask 1) is field 1, and bit 17 (mask
            // 0x20000) is field 18. The field declarations above follow a different order, so map
            // masks by this block and never by declaration order. A has-bit left clear drops the
            // field from the output even if its member holds a non-default value.
            if ((this.bitField0_ & 1) == 1) {
                // Float fields use fixed 32-bit encoding. Field 1 costs a one-byte tag 0x0D,
                // (1<<3)|5, plus 4 bytes, whatever its value.
                output.writeFloat(1, this.similarityThreshold_);
            }
            if ((this.bitField0_ & 2) == 2) {
                // writeInt32 uses varint encoding. A default bucketSize of 10 on field 5 is tag
                // 0x28 plus one byte 0x0A, two bytes in all. Any negative value is sign-extended
                // and always takes 10 bytes.
                output.writeInt32(2, this.similarityResizeSize_);
            }
            if ((this.bitField0_ & 4) == 4) {
                output.writeInt32(3, this.similarshotThreshold_);
            }
            if ((this.bitField0_ & 8) == 8) {
                output.writeInt32(4, this.longshotThreshold_);
            }
            if ((this.bitField0_ & 16) == 16) {
                output.writeInt32(5, this.bucketSize_);
            }
            if ((this.bitField0_ & 32) == 32) {
                output.writeInt32(6, this.screenWidth_);
            }
            if ((this.bitField0_ & 64) == 64) {
                output.writeInt32(7, this.screenHeight_);
            }
            if ((this.bitField0_ & 128) == 128) {
                output.writeInt32(8, this.albumTotal_);
            }
            if ((this.bitField0_ & 256) == 256) {
                output.writeInt32(9, this.decodeThreadsNum_);
            }
            if ((this.bitField0_ & 512) == 512) {
                output.writeFloat(10, this.brightnessThreshold_);
            }
            if ((this.bitField0_ & 1024) == 1024) {
                output.writeString(11, getCacheDir());
            }
            if ((this.bitField0_ & 0x800) == 2048) {
                output.writeBool(12, this.ignoreCache_);
            }
            if ((this.bitField0_ & 0x1000) == 4096) {
                output.writeBool(13, this.scanSimilarity_);
            }
            if ((this.bitField0_ & 0x2000) == 8192) {
                output.writeBool(14, this.scanBrightness_);
            }
            if ((this.bitField0_ & 0x4000) == 16384) {
                output.writeBool(15, this.scanLongshot_);
            }
            if ((this.bitField0_ & 0x8000) == 32768) {
                // Field 16 is the first whose tag needs two bytes: (16<<3)|0 = 128 encodes as 0x80
                // 0x01. The bool itself adds one more byte.
                output.writeBool(16, this.scanClassification_);
            }
            if ((this.bitField0_ & 0x10000) == 65536) {
                // Nested messages are length-delimited. The tag for field 17 is (17<<3)|2 = 138
                // (two bytes), then a varint length, then the nested bytes.
                output.writeMessage(17, getClassificationConfig());
            }
            if ((this.bitField0_ & 0x20000) == 131072) {
                output.writeMessage(18, getQrcodeClassificationConfig());
            }
            // Unknown fields go out last, after all known fields in ascending number order. Fields
            // this class did not recognise when parsing are re-emitted unchanged, so they survive
            // a parse-and-write round trip.
            this.unknownFields.writeTo(output);
        }

        /**
         * All parseFrom overloads delegate to GeneratedMessageLite with DEFAULT_INSTANCE as the
         * prototype. Malformed input throws InvalidProtocolBufferException. Input that is empty
         * but valid yields a message with every has-bit clear.
         */
        public static MediaScannerConfig parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "82")) {
                return (MediaScannerConfig) iSurgeon.surgeon$dispatch("82", new Object[]{data, extensionRegistry});
            }
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static MediaScannerConfig parseFrom(byte[] data) throws InvalidProtocolBufferException {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "83")) {
                return (MediaScannerConfig) iSurgeon.surgeon$dispatch("83", new Object[]{data});
            }
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static MediaScannerConfig parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "84")) {
                return (MediaScannerConfig) iSurgeon.surgeon$dispatch("84", new Object[]{data, extensionRegistry});
            }
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static MediaScannerConfig parseFrom(InputStream input) throws IOException {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "85")) {
                return (MediaScannerConfig) iSurgeon.surgeon$dispatch("85", new Object[]{input});
            }
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static MediaScannerConfig parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "86")) {
                return (MediaScannerConfig) iSurgeon.surgeon$dispatch("86", new Object[]{input, extensionRegistry});
            }
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static MediaScannerConfig parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "88")) {
                return (MediaScannerConfig) iSurgeon.surgeon$dispatch("88", new Object[]{input, extensionRegistry});
            }
            // Reads a varint length prefix first, then exactly that many bytes as one message.
            // This allows several messages to sit back to back on one stream. If the stream is
            // already at its end, protobuf-lite returns null rather than throwing.
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static MediaScannerConfig parseFrom(CodedInputStream input) throws IOException {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "89")) {
                return (MediaScannerConfig) iSurgeon.surgeon$dispatch("89", new Object[]{input});
            }
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static MediaScannerConfig parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "90")) {
                return (MediaScannerConfig) iSurgeon.surgeon$dispatch("90", new Object[]{input, extensionRegistry});
            }
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder(MediaScannerConfig prototype) {
            ISurgeon iSurgeon = $surgeonFlag;
            // Starts from the default instance and merges the prototype in. Only fields whose
            // has-bits are set in the prototype are copied, and unknown fields come along too. The
            // returned builder does not share state with the prototype.
            return InstrumentAPI.support(iSurgeon, "92") ? (Builder) iSurgeon.surgeon$dispatch("92", new Object[]{prototype}) : ((Builder) DEFAULT_INSTANCE.toBuilder()).mergeFrom(prototype);
        }

        private void setClassificationConfig(ImageClassificationConfig.Builder builderForValue) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "70")) {
                iSurgeon.surgeon$dispatch("70", new Object[]{this, builderForValue});
                return;
            }
            // build() is called here, so the nested message is fixed at call time. Later changes
            // to builderForValue do not reach this field. The has-bit is set after the assignment,
            // so field 17 is written from then on.
            this.classificationConfig_ = builderForValue.build();
            this.bitField0_ |= 0x10000;
        }

        private void setQrcodeClassificationConfig(QrcodeClassificationConfig.Builder builderForValue) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "76")) {
                iSurgeon.surgeon$dispatch("76", new Object[]{this, builderForValue});
                return;
            }
            this.qrcodeClassificationConfig_ = builderForValue.build();
            this.bitField0_ |= 0x20000;
        }

        public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<MediaScannerConfig, Builder> implements MediaScannerConfigOrBuilder {
            private static transient ISurgeon $surgeonFlag;

            static {
                // Records use of this class under these two numeric ids when the class is first
                // initialised.
                ReportUtil.addClassCallTime(1472852979);
                ReportUtil.addClassCallTime(9896364);
            }

            public Builder clearLongshotThreshold() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "16")) {
                    return (Builder) iSurgeon.surgeon$dispatch("16", new Object[]{this});
                }
                // copyOnWrite runs before every mutation so that a message already returned by
                // build() from this builder keeps its contents. Mutating this.instance without it
                // would change that earlier message.
                copyOnWrite();
                ((MediaScannerConfig) this.instance).clearLongshotThreshold();
                return this;
            }

            public Builder clearBucketSize() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "20")) {
                    return (Builder) iSurgeon.surgeon$dispatch("20", new Object[]{this});
                }
                copyOnWrite();
                ((MediaScannerConfig) this.instance).clearBucketSize();
                return this;
            }

            public Builder clearScreenHeight() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "28")) {
                    return (Builder) iSurgeon.surgeon$dispatch("28", new Object[]{this});
                }
                copyOnWrite();
                ((MediaScannerConfig) this.instance).clearScreenHeight();
                return this;
            }

            public Builder clearAlbumTotal() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "32")) {
                    return (Builder) iSurgeon.surgeon$dispatch("32", new Object[]{this});
                }
                copyOnWrite();
                ((MediaScannerConfig) this.instance).clearAlbumTotal();
                return this;
            }

            public Builder clearDecodeThreadsNum() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "36")) {
                    return (Builder) iSurgeon.surgeon$dispatch("36", new Object[]{this});
                }
                copyOnWrite();
                ((MediaScannerConfig) this.instance).clearDecodeThreadsNum();
                return this;
            }

            public Builder clearBrightnessThreshold() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "40")) {
                    return (Builder) iSurgeon.surgeon$dispatch("40", new Object[]{this});
                }
                copyOnWrite();
                ((MediaScannerConfig) this.instance).clearBrightnessThreshold();
                return this;
            }

            public Builder clearCacheDir() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "45")) {
                    return (Builder) iSurgeon.surgeon$dispatch("45", new Object[]{this});
                }
                copyOnWrite();
                ((MediaScannerConfig) this.instance).clearCacheDir();
                return this;
            }

            public Builder clearIgnoreCache() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "50")) {
                    return (Builder) iSurgeon.surgeon$dispatch("50", new Object[]{this});
                }
                copyOnWrite();
                ((MediaScannerConfig) this.instance).clearIgnoreCache();
                return this;
            }

            public Builder clearScanSimilarity() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "54")) {
                    return (Builder) iSurgeon.surgeon$dispatch("54", new Object[]{this});
                }
                copyOnWrite();
                ((MediaScannerConfig) this.instance).clearScanSimilarity();
                return this;
            }

            public Builder clearScanBrightness() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "58")) {
                    return (Builder) iSurgeon.surgeon$dispatch("58", new Object[]{this});
                }
                copyOnWrite();
                ((MediaScannerConfig) this.instance).clearScanBrightness();
                return this;
            }

            public Builder clearScanLongshot() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "62")) {
                    return (Builder) iSurgeon.surgeon$dispatch("62", new Object[]{this});
                }
                copyOnWrite();
                ((MediaScannerConfig) this.instance).clearScanLongshot();
                return this;
            }

            public Builder clearScanClassification() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "66")) {
                    return (Builder) iSurgeon.surgeon$dispatch("66", new Object[]{this});
                }
                copyOnWrite();
                ((MediaScannerConfig) this.instance).clearScanClassification();
                return this;
            }

            public Builder clearClassificationConfig() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "72")) {
                    return (Builder) iSurgeon.surgeon$dispatch("72", new Object[]{this});
                }
                copyOnWrite();
                ((MediaScannerConfig) this.instance).clearClassificationConfig();
                return this;
            }

            public Builder clearQrcodeClassificationConfig() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "78")) {
                    return (Builder) iSurgeon.surgeon$dispatch("78", new Object[]{this});
                }
                copyOnWrite();
                ((MediaScannerConfig) this.instance).clearQrcodeClassificationConfig();
                return this;
            }
        }
    }
}
