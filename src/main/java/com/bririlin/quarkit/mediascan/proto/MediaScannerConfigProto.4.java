package com.bririlin.quarkit.mediascan.proto;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;

/**
 * Outer holder for the generated scanner-config messages; its only member of its own is the
 * dispatch flag below.
 */
public final class MediaScannerConfigProto {
    /**
     * Each nested class keeps its own flag, so a patch installed here does not reach the message
     * or its Builder. Static fields are never serialized, so transient changes nothing here.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Immutable config message. All changes go through Builder, which edits the message held in
     * its instance field.
     */
    public static final class MediaScannerConfig extends GeneratedMessageLite<MediaScannerConfig, MediaScannerConfig.Builder> implements MediaScannerConfigOrBuilder {
        private static transient ISurgeon $surgeonFlag;

        /**
         * Every method here starts with the same guard. If the flag supports the method's string
         * key, the dispatched result is returned as is and the body below never runs, including
         * copyOnWrite. Keys are distinct within this class, so a new method needs a key not used
         * here, or one patch would take over two methods.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<MediaScannerConfig, Builder> implements MediaScannerConfigOrBuilder {
            /**
             * Each method reads this flag once into a local, so one call never checks one flag and
             * dispatches through another. A flag replaced between calls takes effect on the next
             * call.
             */
            private static transient ISurgeon $surgeonFlag;

            /**
             * Returns this Builder so calls can be chained. After the body runs, hasScreenWidth
             * reports false again.
             */
            public Builder clearScreenWidth() {
                ISurgeon iSurgeon = $surgeonFlag;
                // The arguments array always holds the Builder first. A patch can return it to
                // keep chaining working, and anything that is not a Builder fails the cast with
                // ClassCastException.
                if (InstrumentAPI.support(iSurgeon, "24")) {
                    return (Builder) iSurgeon.surgeon$dispatch("24", new Object[]{this});
                }
                // copyOnWrite must come before the write. It gives this Builder its own copy of
                // the message, so a message already returned by build() keeps its old values.
                copyOnWrite();
                ((MediaScannerConfig) this.instance).clearScreenWidth();
                return this;
            }

            /**
             * Getters read instance directly and skip copyOnWrite, since reading changes nothing.
             * A patch for key 22 must return a non-null Integer, or unboxing throws
             * NullPointerException.
             */
            @Override // com.bririlin.quarkit.mediascan.proto.MediaScannerConfigProto.MediaScannerConfigOrBuilder
            public int getScreenWidth() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "22")) {
                    return ((Integer) iSurgeon.surgeon$dispatch("22", new Object[]{this})).intValue();
                }
                return ((MediaScannerConfig) this.instance).getScreenWidth();
            }

            /**
             * get returns the field's default when the field is unset, so only this check tells an
             * unset width from an explicit zero.
             */
            @Override // com.bririlin.quarkit.mediascan.proto.MediaScannerConfigProto.MediaScannerConfigOrBuilder
            public boolean hasScreenWidth() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "21")) {
                    return ((Boolean) iSurgeon.surgeon$dispatch("21", new Object[]{this})).booleanValue();
                }
                return ((MediaScannerConfig) this.instance).hasScreenWidth();
            }

            /**
             * Same rules as the width getter: the patch result for key 26 must be a non-null
             * Integer.
             */
            @Override // com.bririlin.quarkit.mediascan.proto.MediaScannerConfigProto.MediaScannerConfigOrBuilder
            public int getScreenHeight() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "26")) {
                    return ((Integer) iSurgeon.surgeon$dispatch("26", new Object[]{this})).intValue();
                }
                return ((MediaScannerConfig) this.instance).getScreenHeight();
            }

            @Override // com.bririlin.quarkit.mediascan.proto.MediaScannerConfigProto.MediaScannerConfigOrBuilder
            public boolean hasScreenHeight() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "25")) {
                    return ((Boolean) iSurgeon.surgeon$dispatch("25", new Object[]{this})).booleanValue();
                }
                return ((MediaScannerConfig) this.instance).hasScreenHeight();
            }

            /**
             * Reads through to instance, so it reflects any setAlbumTotal made on this Builder
             * before build().
             */
            @Override // com.bririlin.quarkit.mediascan.proto.MediaScannerConfigProto.MediaScannerConfigOrBuilder
            public int getAlbumTotal() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "30")) {
                    return ((Integer) iSurgeon.surgeon$dispatch("30", new Object[]{this})).intValue();
                }
                return ((MediaScannerConfig) this.instance).getAlbumTotal();
            }

            @Override // com.bririlin.quarkit.mediascan.proto.MediaScannerConfigProto.MediaScannerConfigOrBuilder
            public boolean hasAlbumTotal() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "29")) {
                    return ((Boolean) iSurgeon.surgeon$dispatch("29", new Object[]{this})).booleanValue();
                }
                return ((MediaScannerConfig) this.instance).hasAlbumTotal();
            }

            /**
             * This Builder does no range check. Any int, including zero or a negative count, is
             * handed to the message unchanged.
             */
            public Builder setAlbumTotal(int albumTotal) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "31")) {
                    // The int is boxed with Integer.valueOf, so a patch finds it as an Integer at
                    // index 1, after the Builder at index 0.
                    return (Builder) iSurgeon.surgeon$dispatch("31", new Object[]{this, Integer.valueOf(albumTotal)});
                }
                copyOnWrite();
                ((MediaScannerConfig) this.instance).setAlbumTotal(albumTotal);
                return this;
            }

            /**
             * A patch for key 34 must return a non-null Integer, or unboxing throws
             * NullPointerException.
             */
            @Override // com.bririlin.quarkit.mediascan.proto.MediaScannerConfigProto.MediaScannerConfigOrBuilder
            public int getDecodeThreadsNum() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "34")) {
                    return ((Integer) iSurgeon.surgeon$dispatch("34", new Object[]{this})).intValue();
                }
                return ((MediaScannerConfig) this.instance).getDecodeThreadsNum();
            }

            @Override // com.bririlin.quarkit.mediascan.proto.MediaScannerConfigProto.MediaScannerConfigOrBuilder
            public boolean hasDecodeThreadsNum() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "33")) {
                    return ((Boolean) iSurgeon.surgeon$dispatch("33", new Object[]{this})).booleanValue();
                }
                return ((MediaScannerConfig) this.instance).hasDecodeThreadsNum();
            }

            /**
             * The thread count is forwarded without bounds, so zero or negative values reach the
             * message as given.
             */
            public Builder setDecodeThreadsNum(int decodeThreadsNum) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "35")) {
                    return (Builder) iSurgeon.surgeon$dispatch("35", new Object[]{this, Integer.valueOf(decodeThreadsNum)});
                }
                copyOnWrite();
                ((MediaScannerConfig) this.instance).setDecodeThreadsNum(decodeThreadsNum);
                return this;
            }

            /**
             * Unlike the setters, this clear takes no value, so its arguments array holds only the
             * Builder.
             */
            public Builder clearSimilarityThreshold() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "4")) {
                    return (Builder) iSurgeon.surgeon$dispatch("4", new Object[]{this});
                }
                copyOnWrite();
                ((MediaScannerConfig) this.instance).clearSimilarityThreshold();
                return this;
            }

            /**
             * The patch result is cast to Float. A Double from the patch fails with
             * ClassCastException rather than being narrowed.
             */
            @Override // com.bririlin.quarkit.mediascan.proto.MediaScannerConfigProto.MediaScannerConfigOrBuilder
            public float getSimilarityThreshold() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "2")) {
                    return ((Float) iSurgeon.surgeon$dispatch("2", new Object[]{this})).floatValue();
                }
                return ((MediaScannerConfig) this.instance).getSimilarityThreshold();
            }

            /**
             * Use this rather than comparing the threshold to 0.0f, since an unset field and an
             * explicit zero read the same through the getter.
             */
            @Override // com.bririlin.quarkit.mediascan.proto.MediaScannerConfigProto.MediaScannerConfigOrBuilder
            public boolean hasSimilarityThreshold() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "1")) {
                    return ((Boolean) iSurgeon.surgeon$dispatch("1", new Object[]{this})).booleanValue();
                }
                return ((MediaScannerConfig) this.instance).hasSimilarityThreshold();
            }

            /**
             * copyOnWrite runs first here as in the setters, because clearing is also a write to
             * the message.
             */
            public Builder clearSimilarshotThreshold() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "12")) {
                    return (Builder) iSurgeon.surgeon$dispatch("12", new Object[]{this});
                }
                copyOnWrite();
                ((MediaScannerConfig) this.instance).clearSimilarshotThreshold();
                return this;
            }

            /**
             * This threshold is an int, unlike the float similarity threshold, so a patch for key
             * 10 must return an Integer, not a Float.
             */
            @Override // com.bririlin.quarkit.mediascan.proto.MediaScannerConfigProto.MediaScannerConfigOrBuilder
            public int getSimilarshotThreshold() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "10")) {
                    return ((Integer) iSurgeon.surgeon$dispatch("10", new Object[]{this})).intValue();
                }
                return ((MediaScannerConfig) this.instance).getSimilarshotThreshold();
            }

            @Override // com.bririlin.quarkit.mediascan.proto.MediaScannerConfigProto.MediaScannerConfigOrBuilder
            public boolean hasSimilarshotThreshold() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "9")) {
                    return ((Boolean) iSurgeon.surgeon$dispatch("9", new Object[]{this})).booleanValue();
                }
                return ((MediaScannerConfig) this.instance).hasSimilarshotThreshold();
            }

            @Override // com.bririlin.quarkit.mediascan.proto.MediaScannerConfigProto.MediaScannerConfigOrBuilder
            public int getLongshotThreshold() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "14")) {
                    return ((Integer) iSurgeon.surgeon$dispatch("14", new Object[]{this})).intValue();
                }
                return ((MediaScannerConfig) this.instance).getLongshotThreshold();
            }

            @Override // com.bririlin.quarkit.mediascan.proto.MediaScannerConfigProto.MediaScannerConfigOrBuilder
            public boolean hasLongshotThreshold() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "13")) {
                    return ((Boolean) iSurgeon.surgeon$dispatch("13", new Object[]{this})).booleanValue();
                }
                return ((MediaScannerConfig) this.instance).hasLongshotThreshold();
            }

            /**
             * Passed through without a range check. The boxed value sits at index 1 of the
             * dispatch arguments.
             */
            public Builder setLongshotThreshold(int longshotThreshold) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "15")) {
                    return (Builder) iSurgeon.surgeon$dispatch("15", new Object[]{this, Integer.valueOf(longshotThreshold)});
                }
                copyOnWrite();
                ((MediaScannerConfig) this.instance).setLongshotThreshold(longshotThreshold);
                return this;
            }

            /**
             * After clearing, hasSimilarityResizeSize reports false and the getter falls back to
             * the field default.
             */
            public Builder clearSimilarityResizeSize() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "8")) {
                    return (Builder) iSurgeon.surgeon$dispatch("8", new Object[]{this});
                }
                copyOnWrite();
                ((MediaScannerConfig) this.instance).clearSimilarityResizeSize();
                return this;
            }

            @Override // com.bririlin.quarkit.mediascan.proto.MediaScannerConfigProto.MediaScannerConfigOrBuilder
            public int getSimilarityResizeSize() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "6")) {
                    return ((Integer) iSurgeon.surgeon$dispatch("6", new Object[]{this})).intValue();
                }
                return ((MediaScannerConfig) this.instance).getSimilarityResizeSize();
            }

            @Override // com.bririlin.quarkit.mediascan.proto.MediaScannerConfigProto.MediaScannerConfigOrBuilder
            public boolean hasSimilarityResizeSize() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "5")) {
                    return ((Boolean) iSurgeon.surgeon$dispatch("5", new Object[]{this})).booleanValue();
                }
                return ((MediaScannerConfig) this.instance).hasSimilarityResizeSize();
            }

            /**
             * A patch for key 18 must return a non-null Integer.
             */
            @Override // com.bririlin.quarkit.mediascan.proto.MediaScannerConfigProto.MediaScannerConfigOrBuilder
            public int getBucketSize() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "18")) {
                    return ((Integer) iSurgeon.surgeon$dispatch("18", new Object[]{this})).intValue();
                }
                return ((MediaScannerConfig) this.instance).getBucketSize();
            }

            @Override // com.bririlin.quarkit.mediascan.proto.MediaScannerConfigProto.MediaScannerConfigOrBuilder
            public boolean hasBucketSize() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "17")) {
                    return ((Boolean) iSurgeon.surgeon$dispatch("17", new Object[]{this})).booleanValue();
                }
                return ((MediaScannerConfig) this.instance).hasBucketSize();
            }

            /**
             * Any int is accepted, zero included. This Builder does not guard against a bucket
             * size of zero.
             */
            public Builder setBucketSize(int bucketSize) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "19")) {
                    return (Builder) iSurgeon.surgeon$dispatch("19", new Object[]{this, Integer.valueOf(bucketSize)});
                }
                copyOnWrite();
                ((MediaScannerConfig) this.instance).setBucketSize(bucketSize);
                return this;
            }

            /**
             * The patch result must be a Float. Boxing mismatches surface as ClassCastException at
             * this cast.
             */
            @Override // com.bririlin.quarkit.mediascan.proto.MediaScannerConfigProto.MediaScannerConfigOrBuilder
            public float getBrightnessThreshold() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "38")) {
                    return ((Float) iSurgeon.surgeon$dispatch("38", new Object[]{this})).floatValue();
                }
                return ((MediaScannerConfig) this.instance).getBrightnessThreshold();
            }

            @Override // com.bririlin.quarkit.mediascan.proto.MediaScannerConfigProto.MediaScannerConfigOrBuilder
            public boolean hasBrightnessThreshold() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "37")) {
                    return ((Boolean) iSurgeon.surgeon$dispatch("37", new Object[]{this})).booleanValue();
                }
                return ((MediaScannerConfig) this.instance).hasBrightnessThreshold();
            }

            /**
             * NaN and infinities pass through unchecked. The value is boxed with Float.valueOf for
             * a patch.
             */
            public Builder setBrightnessThreshold(float brightnessThreshold) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "39")) {
                    return (Builder) iSurgeon.surgeon$dispatch("39", new Object[]{this, Float.valueOf(brightnessThreshold)});
                }
                copyOnWrite();
                ((MediaScannerConfig) this.instance).setBrightnessThreshold(brightnessThreshold);
                return this;
            }

            /**
             * The String and ByteString getters are two views of the same field.
             */
            @Override // com.bririlin.quarkit.mediascan.proto.MediaScannerConfigProto.MediaScannerConfigOrBuilder
            public String getCacheDir() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "42")) {
                    return (String) iSurgeon.surgeon$dispatch("42", new Object[]{this});
                }
                return ((MediaScannerConfig) this.instance).getCacheDir();
            }

            /**
             * Returns the field as bytes without conversion to String. A patch for key 43 must
             * return a ByteString.
             */
            @Override // com.bririlin.quarkit.mediascan.proto.MediaScannerConfigProto.MediaScannerConfigOrBuilder
            public ByteString getCacheDirBytes() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "43")) {
                    return (ByteString) iSurgeon.surgeon$dispatch("43", new Object[]{this});
                }
                return ((MediaScannerConfig) this.instance).getCacheDirBytes();
            }

            @Override // com.bririlin.quarkit.mediascan.proto.MediaScannerConfigProto.MediaScannerConfigOrBuilder
            public boolean hasCacheDir() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "41")) {
                    return ((Boolean) iSurgeon.surgeon$dispatch("41", new Object[]{this})).booleanValue();
                }
                return ((MediaScannerConfig) this.instance).hasCacheDir();
            }

            /**
             * Writes the same field as setCacheDirBytes, so whichever of the two is called last
             * wins.
             */
            public Builder setCacheDir(String str) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "44")) {
                    return (Builder) iSurgeon.surgeon$dispatch("44", new Object[]{this, str});
                }
                copyOnWrite();
                ((MediaScannerConfig) this.instance).setCacheDir(str);
                return this;
            }

            /**
             * The bytes form of setCacheDir. It sets the same field, and getCacheDir afterwards
             * returns these bytes as a String.
             */
            public Builder setCacheDirBytes(ByteString byteString) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "46")) {
                    return (Builder) iSurgeon.surgeon$dispatch("46", new Object[]{this, byteString});
                }
                copyOnWrite();
                ((MediaScannerConfig) this.instance).setCacheDirBytes(byteString);
                return this;
            }

            /**
             * The patch result is unboxed, so a null or non-Boolean return fails here.
             */
            @Override // com.bririlin.quarkit.mediascan.proto.MediaScannerConfigProto.MediaScannerConfigOrBuilder
            public boolean getIgnoreCache() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "48")) {
                    return ((Boolean) iSurgeon.surgeon$dispatch("48", new Object[]{this})).booleanValue();
                }
                return ((MediaScannerConfig) this.instance).getIgnoreCache();
            }

            /**
             * Distinguishes an explicit false from an unset flag, since getIgnoreCache returns
             * false in both cases.
             */
            @Override // com.bririlin.quarkit.mediascan.proto.MediaScannerConfigProto.MediaScannerConfigOrBuilder
            public boolean hasIgnoreCache() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "47")) {
                    return ((Boolean) iSurgeon.surgeon$dispatch("47", new Object[]{this})).booleanValue();
                }
                return ((MediaScannerConfig) this.instance).hasIgnoreCache();
            }

            /**
             * Passing false still marks the field as set, so hasIgnoreCache then reports true.
             */
            public Builder setIgnoreCache(boolean ignoreCache) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "49")) {
                    return (Builder) iSurgeon.surgeon$dispatch("49", new Object[]{this, Boolean.valueOf(ignoreCache)});
                }
                copyOnWrite();
                ((MediaScannerConfig) this.instance).setIgnoreCache(ignoreCache);
                return this;
            }

            /**
             * A patch for key 52 must return a non-null Boolean.
             */
            @Override // com.bririlin.quarkit.mediascan.proto.MediaScannerConfigProto.MediaScannerConfigOrBuilder
            public boolean getScanSimilarity() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "52")) {
                    return ((Boolean) iSurgeon.surgeon$dispatch("52", new Object[]{this})).booleanValue();
                }
                return ((MediaScannerConfig) this.instance).getScanSimilarity();
            }

            @Override // com.bririlin.quarkit.mediascan.proto.MediaScannerConfigProto.MediaScannerConfigOrBuilder
            public boolean hasScanSimilarity() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "51")) {
                    return ((Boolean) iSurgeon.surgeon$dispatch("51", new Object[]{this})).booleanValue();
                }
                return ((MediaScannerConfig) this.instance).hasScanSimilarity();
            }

            /**
             * Reads through to instance, so it reflects setScanBrightness calls made on this
             * Builder.
             */
            @Override // com.bririlin.quarkit.mediascan.proto.MediaScannerConfigProto.MediaScannerConfigOrBuilder
            public boolean getScanBrightness() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "56")) {
                    return ((Boolean) iSurgeon.surgeon$dispatch("56", new Object[]{this})).booleanValue();
                }
                return ((MediaScannerConfig) this.instance).getScanBrightness();
            }

            @Override // com.bririlin.quarkit.mediascan.proto.MediaScannerConfigProto.MediaScannerConfigOrBuilder
            public boolean hasScanBrightness() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "55")) {
                    return ((Boolean) iSurgeon.surgeon$dispatch("55", new Object[]{this})).booleanValue();
                }
                return ((MediaScannerConfig) this.instance).hasScanBrightness();
            }

            /**
             * Setting false still marks the field as set; the toggle value and its presence are
             * separate.
             */
            public Builder setScanBrightness(boolean scanBrightness) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "57")) {
                    return (Builder) iSurgeon.surgeon$dispatch("57", new Object[]{this, Boolean.valueOf(scanBrightness)});
                }
                copyOnWrite();
                ((MediaScannerConfig) this.instance).setScanBrightness(scanBrightness);
                return this;
            }

            /**
             * A patch for key 60 must return a non-null Boolean.
             */
            @Override // com.bririlin.quarkit.mediascan.proto.MediaScannerConfigProto.MediaScannerConfigOrBuilder
            public boolean getScanLongshot() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "60")) {
                    return ((Boolean) iSurgeon.surgeon$dispatch("60", new Object[]{this})).booleanValue();
                }
                return ((MediaScannerConfig) this.instance).getScanLongshot();
            }

            @Override // com.bririlin.quarkit.mediascan.proto.MediaScannerConfigProto.MediaScannerConfigOrBuilder
            public boolean hasScanLongshot() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "59")) {
                    return ((Boolean) iSurgeon.surgeon$dispatch("59", new Object[]{this})).booleanValue();
                }
                return ((MediaScannerConfig) this.instance).hasScanLongshot();
            }

            /**
             * As with the other toggles, false is stored as an explicit value, not as a clear.
             */
            public Builder setScanLongshot(boolean scanLongshot) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "61")) {
                    return (Builder) iSurgeon.surgeon$dispatch("61", new Object[]{this, Boolean.valueOf(scanLongshot)});
                }
                copyOnWrite();
                ((MediaScannerConfig) this.instance).setScanLongshot(scanLongshot);
                return this;
            }

            /**
             * A patch for key 64 must return a non-null Boolean.
             */
            @Override // com.bririlin.quarkit.mediascan.proto.MediaScannerConfigProto.MediaScannerConfigOrBuilder
            public boolean getScanClassification() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "64")) {
                    return ((Boolean) iSurgeon.surgeon$dispatch("64", new Object[]{this})).booleanValue();
                }
                return ((MediaScannerConfig) this.instance).getScanClassification();
            }

            @Override // com.bririlin.quarkit.mediascan.proto.MediaScannerConfigProto.MediaScannerConfigOrBuilder
            public boolean hasScanClassification() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "63")) {
                    return ((Boolean) iSurgeon.surgeon$dispatch("63", new Object[]{this})).booleanValue();
                }
                return ((MediaScannerConfig) this.instance).hasScanClassification();
            }

            /**
             * This toggle is stored independently of classificationConfig. Setting one does not
             * set the other.
             */
            public Builder setScanClassification(boolean scanClassification) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "65")) {
                    return (Builder) iSurgeon.surgeon$dispatch("65", new Object[]{this, Boolean.valueOf(scanClassification)});
                }
                copyOnWrite();
                ((MediaScannerConfig) this.instance).setScanClassification(scanClassification);
                return this;
            }

            /**
             * The patch result is cast to ImageClassificationConfig, so a patch must return that
             * message type.
             */
            @Override // com.bririlin.quarkit.mediascan.proto.MediaScannerConfigProto.MediaScannerConfigOrBuilder
            public ImageClassificationConfig getClassificationConfig() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "68")) {
                    return (ImageClassificationConfig) iSurgeon.surgeon$dispatch("68", new Object[]{this});
                }
                return ((MediaScannerConfig) this.instance).getClassificationConfig();
            }

            /**
             * Use this to tell whether a classification config was supplied, rather than
             * inspecting the returned object.
             */
            @Override // com.bririlin.quarkit.mediascan.proto.MediaScannerConfigProto.MediaScannerConfigOrBuilder
            public boolean hasClassificationConfig() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "67")) {
                    return ((Boolean) iSurgeon.surgeon$dispatch("67", new Object[]{this})).booleanValue();
                }
                return ((MediaScannerConfig) this.instance).hasClassificationConfig();
            }

            /**
             * Replaces the whole sub-message. Fields set earlier on the old value are dropped, not
             * combined.
             */
            public Builder setClassificationConfig(ImageClassificationConfig imageClassificationConfig) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "69")) {
                    return (Builder) iSurgeon.surgeon$dispatch("69", new Object[]{this, imageClassificationConfig});
                }
                copyOnWrite();
                ((MediaScannerConfig) this.instance).setClassificationConfig(imageClassificationConfig);
                return this;
            }

            /**
             * Unlike the setter, this keeps the existing sub-message and lays the argument's set
             * fields over it, so fields the argument leaves unset keep their old values.
             */
            public Builder mergeClassificationConfig(ImageClassificationConfig imageClassificationConfig) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "71")) {
                    return (Builder) iSurgeon.surgeon$dispatch("71", new Object[]{this, imageClassificationConfig});
                }
                copyOnWrite();
                ((MediaScannerConfig) this.instance).mergeClassificationConfig(imageClassificationConfig);
                return this;
            }

            /**
             * The patch result is cast to QrcodeClassificationConfig, so a patch must return that
             * message type.
             */
            @Override // com.bririlin.quarkit.mediascan.proto.MediaScannerConfigProto.MediaScannerConfigOrBuilder
            public QrcodeClassificationConfig getQrcodeClassificationConfig() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "74")) {
                    return (QrcodeClassificationConfig) iSurgeon.surgeon$dispatch("74", new Object[]{this});
                }
                return ((MediaScannerConfig) this.instance).getQrcodeClassificationConfig();
            }

            /**
             * Use this to tell whether a QR-code classification config was supplied.
             */
            @Override // com.bririlin.quarkit.mediascan.proto.MediaScannerConfigProto.MediaScannerConfigOrBuilder
            public boolean hasQrcodeClassificationConfig() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "73")) {
                    return ((Boolean) iSurgeon.surgeon$dispatch("73", new Object[]{this})).booleanValue();
                }
                return ((MediaScannerConfig) this.instance).hasQrcodeClassificationConfig();
            }

            /**
             * Replaces the whole QR-code sub-message. Use mergeQrcodeClassificationConfig to keep
             * fields already set.
             */
            public Builder setQrcodeClassificationConfig(QrcodeClassificationConfig qrcodeClassificationConfig) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "75")) {
                    return (Builder) iSurgeon.surgeon$dispatch("75", new Object[]{this, qrcodeClassificationConfig});
                }
                copyOnWrite();
                ((MediaScannerConfig) this.instance).setQrcodeClassificationConfig(qrcodeClassificationConfig);
                return this;
            }

            /**
             * Merges into any existing QR-code config. Fields set in the argument overwrite, and
             * all others are kept.
             */
            public Builder mergeQrcodeClassificationConfig(QrcodeClassificationConfig qrcodeClassificationConfig) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "77")) {
                    return (Builder) iSurgeon.surgeon$dispatch("77", new Object[]{this, qrcodeClassificationConfig});
                }
                copyOnWrite();
                ((MediaScannerConfig) this.instance).mergeQrcodeClassificationConfig(qrcodeClassificationConfig);
                return this;
            }
        }
    }
}
