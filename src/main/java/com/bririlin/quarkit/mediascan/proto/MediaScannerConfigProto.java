/*
 * Defines the protocol-buffer lite messages for a media scanner's settings. MediaScannerConfig
 * carries eighteen optional fields and nests ImageClassificationConfig and
 * QrcodeClassificationConfig; ImageClassificationConfig holds a repeated list of
 * ClassificationThreshold key/value pairs. Each message records field presence in a bitField0_
 * mask, writes only fields whose bit is set, and parses by reading wire tags until tag 0, storing
 * unrecognised tags as unknown fields. Outside parsing and merging, fields change only through
 * private mutators that each nested Builder calls after copyOnWrite, so a message already returned
 * by build() is not changed by later builder calls. Nearly every method first asks
 * InstrumentAPI.support whether its string id is taken over through its class's $surgeonFlag and,
 * if so, returns the dispatched result instead of running its own body.
 */
package com.bririlin.quarkit.mediascan.proto;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.google.protobuf.ByteString;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;
import com.taobao.codetrack.sdk.util.ReportUtil;
import java.io.IOException;
import java.io.InputStream;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.Internal;
import java.util.List;



/**
 * Non-instantiable holder whose only members are registerAllExtensions, the hook field and the
 * nested message, builder and interface types.
 */
public final class MediaScannerConfigProto {
  // Hot-patch hook: when a patch supports a method id, the call is dispatched to the patch instead.
  private static transient ISurgeon $surgeonFlag;

  static {
    // Runs once, when the outer class is first initialised, and passes a fixed id to
    // ReportUtil.addClassCallTime; every nested class makes its own such call from its own static
    // block.
    ReportUtil.addClassCallTime(2070268505);
  }

  /**
   * Private and empty, so no instance of the holder can be created; callers reach its nested types
   * and static method directly.
   */
  private MediaScannerConfigProto() {
  }
  /**
   * Without a dispatch the body does nothing, because none of these messages declares extensions
   * and there is nothing to add to the registry.
   */
  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
    ISurgeon surgeon = $surgeonFlag;
    // The same guard opens almost every method in the file: when support reports the id, the call
    // and its boxed arguments go to surgeon$dispatch and the local body is skipped.
    if (InstrumentAPI.support(surgeon, "1")) {
      surgeon.surgeon$dispatch("1", new Object[]{registry});
    }
  }

  /**
   * Top-level scan settings message: eleven numeric or string tuning values, five boolean switches
   * and two nested classification configs, all optional and each with its own presence bit.
   */
  public static final class MediaScannerConfig extends
      GeneratedMessageLite<
          MediaScannerConfig, MediaScannerConfig.Builder> implements
      MediaScannerConfigOrBuilder {
    /**
     * Separate from the outer class's field of the same name; this one is consulted by the
     * instance methods, the static parse helpers and the factories of MediaScannerConfig.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Instances are created only here, through NEW_MUTABLE_INSTANCE in dynamicMethod and for the
     * static DEFAULT_INSTANCE; callers outside the class get one through a Builder or a parse
     * method.
     */
    private MediaScannerConfig() {
      cacheDir_ = "";
    }
    /**
     * Presence mask: field number n owns bit n-1, so similarityThreshold (field 1) is 0x1,
     * cacheDir (field 11) is 1<<10 = 0x400 and qrcodeClassificationConfig (field 18) is 1<<17 =
     * 0x20000. has*, getSerializedSize and writeTo read only this mask, never the values.
     */
    private int bitField0_;
    /**
     * Cached answer of the IS_INITIALIZED case: -1 means not yet computed, 0 means a nested
     * threshold lacks a required part, 1 means the message is complete.
     */
    private byte memoizedIsInitialized = -1;
    /**
     * Field 1 is a float, so on the wire its tag is (1 << 3) | 5 = 13, the case the stream parser
     * matches.
     */
    public static final int SIMILARITY_THRESHOLD_FIELD_NUMBER = 1;
    /**
     * Holds 0.8F until set; the getter returns this default even when hasSimilarityThreshold is
     * false, so only the presence bit tells "unset" from "set to 0.8".
     */
    private float similarityThreshold_ = 0.8F;
    /**
     * Reached only from Builder.setSimilarityThreshold; any float, including NaN or a negative
     * value, is accepted without a range check.
     */
    private void setSimilarityThreshold(float value) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "3")) {
        surgeon.surgeon$dispatch("3", new Object[]{this, value});
        return;
      }
      // The bit is set even when value equals the default 0.8F, so the field is still written out
      // and hasSimilarityThreshold reports true.
      bitField0_ |= 0x00000001;
      similarityThreshold_ = value;
    }
    /**
     * Restores the 0.8F default and drops bit 0x1, after which writeTo omits field 1 entirely and
     * the getter again reports the default.
     */
    @SuppressWarnings("unused")
    private void clearSimilarityThreshold() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "4")) {
        surgeon.surgeon$dispatch("4", new Object[]{this});
        return;
      }
      bitField0_ = (bitField0_ & ~0x00000001);
      similarityThreshold_ = 0.8F;
    }
  
    /**
     * Field 2 is a varint int32 with wire tag (2 << 3) | 0 = 16.
     */
    public static final int SIMILARITY_RESIZE_SIZE_FIELD_NUMBER = 2;
    /**
     * Defaults to 512; written out, 512 needs a two-byte varint, so a set field costs 1 tag byte +
     * 2 = 3 bytes.
     */
    private int similarityResizeSize_ = 512;
    /**
     * Marks bit 0x2 and stores the value as given; a negative value is accepted and, being an
     * int32 varint, serialises as ten bytes plus the tag.
     */
    private void setSimilarityResizeSize(int value) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "7")) {
        surgeon.surgeon$dispatch("7", new Object[]{this, value});
        return;
      }
      bitField0_ |= 0x00000002;
      similarityResizeSize_ = value;
    }
    /**
     * Puts back 512 and clears bit 0x2, so the serialised form no longer carries field 2.
     */
    @SuppressWarnings("unused")
    private void clearSimilarityResizeSize() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "8")) {
        surgeon.surgeon$dispatch("8", new Object[]{this});
        return;
      }
      bitField0_ = (bitField0_ & ~0x00000002);
      similarityResizeSize_ = 512;
    }
  
    /**
     * Field 3, wire tag (3 << 3) | 0 = 24.
     */
    public static final int SIMILARSHOT_THRESHOLD_FIELD_NUMBER = 3;
    /**
     * Default of 10 fits in one varint byte, so when present the field costs 2 bytes.
     */
    private int similarshotThreshold_ = 10;
    /**
     * Stores any int and sets bit 0x4; there is no lower or upper bound on the threshold.
     */
    private void setSimilarshotThreshold(int value) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "11")) {
        surgeon.surgeon$dispatch("11", new Object[]{this, value});
        return;
      }
      bitField0_ |= 0x00000004;
      similarshotThreshold_ = value;
    }
    /**
     * Returns similarshotThreshold_ to 10 and clears bit 0x4.
     */
    @SuppressWarnings("unused")
    private void clearSimilarshotThreshold() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "12")) {
        surgeon.surgeon$dispatch("12", new Object[]{this});
        return;
      }
      bitField0_ = (bitField0_ & ~0x00000004);
      similarshotThreshold_ = 10;
    }
  
    /**
     * Field 4, wire tag (4 << 3) | 0 = 32.
     */
    public static final int LONGSHOT_THRESHOLD_FIELD_NUMBER = 4;
    /**
     * Default of 1, returned by getLongshotThreshold whenever bit 0x8 is clear.
     */
    private int longshotThreshold_ = 1;
    /**
     * Sets bit 0x8 and the value; like every private mutator here it is reached from the Builder
     * after copyOnWrite.
     */
    private void setLongshotThreshold(int value) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "15")) {
        surgeon.surgeon$dispatch("15", new Object[]{this, value});
        return;
      }
      bitField0_ |= 0x00000008;
      longshotThreshold_ = value;
    }
    /**
     * Puts back the default of 1 and drops bit 0x8.
     */
    @SuppressWarnings("unused")
    private void clearLongshotThreshold() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "16")) {
        surgeon.surgeon$dispatch("16", new Object[]{this});
        return;
      }
      bitField0_ = (bitField0_ & ~0x00000008);
      longshotThreshold_ = 1;
    }
  
    /**
     * Field 5, wire tag (5 << 3) | 0 = 40.
     */
    public static final int BUCKET_SIZE_FIELD_NUMBER = 5;
    /**
     * Default of 10; zero or negative values are accepted by the setter and are not checked
     * anywhere in this class.
     */
    private int bucketSize_ = 10;
    /**
     * Sets bit 0x10 and stores the size.
     */
    private void setBucketSize(int value) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "19")) {
        surgeon.surgeon$dispatch("19", new Object[]{this, value});
        return;
      }
      bitField0_ |= 0x00000010;
      bucketSize_ = value;
    }
    /**
     * Restores 10 and clears bit 0x10.
     */
    @SuppressWarnings("unused")
    private void clearBucketSize() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "20")) {
        surgeon.surgeon$dispatch("20", new Object[]{this});
        return;
      }
      bitField0_ = (bitField0_ & ~0x00000010);
      bucketSize_ = 10;
    }
  
    /**
     * Field 6, wire tag (6 << 3) | 0 = 48.
     */
    public static final int SCREEN_WIDTH_FIELD_NUMBER = 6;
    /**
     * Java's zero default is the proto default; a width of 1080, for example, needs a two-byte
     * varint, so the field then costs 3 bytes.
     */
    private int screenWidth_;
    /**
     * Sets bit 0x20; a value of 0 set here is still written, unlike the unset state that has the
     * same getter result.
     */
    private void setScreenWidth(int value) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "23")) {
        surgeon.surgeon$dispatch("23", new Object[]{this, value});
        return;
      }
      bitField0_ |= 0x00000020;
      screenWidth_ = value;
    }
    /**
     * Clears bit 0x20 and writes 0 back, the same value an untouched instance holds.
     */
    @SuppressWarnings("unused")
    private void clearScreenWidth() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "24")) {
        surgeon.surgeon$dispatch("24", new Object[]{this});
        return;
      }
      bitField0_ = (bitField0_ & ~0x00000020);
      screenWidth_ = 0;
    }
  
    /**
     * Field 7, wire tag (7 << 3) | 0 = 56.
     */
    public static final int SCREEN_HEIGHT_FIELD_NUMBER = 7;
    /**
     * Defaults to 0 with no explicit initialiser, as screenWidth_ does.
     */
    private int screenHeight_;
    /**
     * Sets bit 0x40 and stores the height.
     */
    private void setScreenHeight(int value) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "27")) {
        surgeon.surgeon$dispatch("27", new Object[]{this, value});
        return;
      }
      bitField0_ |= 0x00000040;
      screenHeight_ = value;
    }
    /**
     * Drops bit 0x40 and resets the height to 0.
     */
    @SuppressWarnings("unused")
    private void clearScreenHeight() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "28")) {
        surgeon.surgeon$dispatch("28", new Object[]{this});
        return;
      }
      bitField0_ = (bitField0_ & ~0x00000040);
      screenHeight_ = 0;
    }
  
    /**
     * Field 8, wire tag (8 << 3) | 0 = 64.
     */
    public static final int ALBUM_TOTAL_FIELD_NUMBER = 8;
    /**
     * Zero until set; getAlbumTotal cannot distinguish an explicit 0 from absence, hasAlbumTotal
     * can.
     */
    private int albumTotal_;
    /**
     * Sets bit 0x80 and the count.
     */
    private void setAlbumTotal(int value) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "31")) {
        surgeon.surgeon$dispatch("31", new Object[]{this, value});
        return;
      }
      bitField0_ |= 0x00000080;
      albumTotal_ = value;
    }
    /**
     * Clears bit 0x80 and resets the count to 0.
     */
    @SuppressWarnings("unused")
    private void clearAlbumTotal() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "32")) {
        surgeon.surgeon$dispatch("32", new Object[]{this});
        return;
      }
      bitField0_ = (bitField0_ & ~0x00000080);
      albumTotal_ = 0;
    }
  
    /**
     * Field 9, wire tag (9 << 3) | 0 = 72.
     */
    public static final int DECODE_THREADS_NUM_FIELD_NUMBER = 9;
    /**
     * Zero until set; nothing in this class turns 0 into a thread count of its own.
     */
    private int decodeThreadsNum_;
    /**
     * Sets bit 0x100 and stores the value unchecked.
     */
    private void setDecodeThreadsNum(int value) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "35")) {
        surgeon.surgeon$dispatch("35", new Object[]{this, value});
        return;
      }
      bitField0_ |= 0x00000100;
      decodeThreadsNum_ = value;
    }
    /**
     * Clears bit 0x100 and resets the value to 0.
     */
    @SuppressWarnings("unused")
    private void clearDecodeThreadsNum() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "36")) {
        surgeon.surgeon$dispatch("36", new Object[]{this});
        return;
      }
      bitField0_ = (bitField0_ & ~0x00000100);
      decodeThreadsNum_ = 0;
    }
  
    /**
     * Field 10 is a float, so its tag is (10 << 3) | 5 = 85 and its encoded size is always 1 + 4 =
     * 5 bytes.
     */
    public static final int BRIGHTNESS_THRESHOLD_FIELD_NUMBER = 10;
    /**
     * Defaults to 0.7F, returned while bit 0x200 is clear.
     */
    private float brightnessThreshold_ = 0.7F;
    /**
     * Sets bit 0x200; any float is accepted.
     */
    private void setBrightnessThreshold(float value) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "39")) {
        surgeon.surgeon$dispatch("39", new Object[]{this, value});
        return;
      }
      bitField0_ |= 0x00000200;
      brightnessThreshold_ = value;
    }
    /**
     * Restores 0.7F and drops bit 0x200.
     */
    @SuppressWarnings("unused")
    private void clearBrightnessThreshold() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "40")) {
        surgeon.surgeon$dispatch("40", new Object[]{this});
        return;
      }
      bitField0_ = (bitField0_ & ~0x00000200);
      brightnessThreshold_ = 0.7F;
    }
  
    /**
     * Field 11 is length-delimited, giving tag (11 << 3) | 2 = 90.
     */
    public static final int CACHE_DIR_FIELD_NUMBER = 11;

    /**
     * Never null: the constructor, the setters and clearCacheDir all store a non-null String, so
     * getCacheDir and getCacheDirBytes need no null handling.
     */
    private String cacheDir_ = "";
    /**
     * Rejects null with a NullPointerException before touching any state, so a failed call leaves
     * both the bit and the old value unchanged.
     */
    private void setCacheDir(
        String value) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "44")) {
        surgeon.surgeon$dispatch("44", new Object[]{this, value});
        return;
      }
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000400;
      cacheDir_ = value;
    }
    /**
     * Takes the value from the default instance rather than a literal, so the cleared value always
     * matches what an untouched message reports.
     */
    @SuppressWarnings("unused")
    private void clearCacheDir() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "45")) {
        surgeon.surgeon$dispatch("45", new Object[]{this});
        return;
      }
      bitField0_ = (bitField0_ & ~0x00000400);
      cacheDir_ = getDefaultInstance().getCacheDir();
    }
    /**
     * Decodes the bytes as UTF-8 and keeps only the resulting String; getCacheDirBytes re-encodes
     * it on every call instead of keeping the original bytes.
     */
    private void setCacheDirBytes(
        ByteString value) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "46")) {
        surgeon.surgeon$dispatch("46", new Object[]{this, value});
        return;
      }
      // Checked before the bit is set, so a null argument changes nothing.
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000400;
      cacheDir_ = value.toStringUtf8();
    }
  
    /**
     * Field 12, wire tag (12 << 3) | 0 = 96; a present bool always costs 2 bytes.
     */
    public static final int IGNORE_CACHE_FIELD_NUMBER = 12;
    /**
     * False until set; hasIgnoreCache separates an explicit false from absence.
     */
    private boolean ignoreCache_;
    /**
     * Sets bit 0x800 whether value is true or false, so an explicit false is still serialised.
     */
    private void setIgnoreCache(boolean value) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "49")) {
        surgeon.surgeon$dispatch("49", new Object[]{this, value});
        return;
      }
      bitField0_ |= 0x00000800;
      ignoreCache_ = value;
    }
    /**
     * Clears bit 0x800 and resets the flag to false.
     */
    @SuppressWarnings("unused")
    private void clearIgnoreCache() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "50")) {
        surgeon.surgeon$dispatch("50", new Object[]{this});
        return;
      }
      bitField0_ = (bitField0_ & ~0x00000800);
      ignoreCache_ = false;
    }
  
    /**
     * Field 13, wire tag (13 << 3) | 0 = 104.
     */
    public static final int SCAN_SIMILARITY_FIELD_NUMBER = 13;
    private boolean scanSimilarity_;
    /**
     * Sets bit 0x1000 and the flag.
     */
    private void setScanSimilarity(boolean value) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "53")) {
        surgeon.surgeon$dispatch("53", new Object[]{this, value});
        return;
      }
      bitField0_ |= 0x00001000;
      scanSimilarity_ = value;
    }
    /**
     * Clears bit 0x1000 and resets the flag to false.
     */
    @SuppressWarnings("unused")
    private void clearScanSimilarity() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "54")) {
        surgeon.surgeon$dispatch("54", new Object[]{this});
        return;
      }
      bitField0_ = (bitField0_ & ~0x00001000);
      scanSimilarity_ = false;
    }
  
    /**
     * Field 14, wire tag (14 << 3) | 0 = 112.
     */
    public static final int SCAN_BRIGHTNESS_FIELD_NUMBER = 14;
    private boolean scanBrightness_;
    /**
     * Sets bit 0x2000 and the flag.
     */
    private void setScanBrightness(boolean value) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "57")) {
        surgeon.surgeon$dispatch("57", new Object[]{this, value});
        return;
      }
      bitField0_ |= 0x00002000;
      scanBrightness_ = value;
    }
    /**
     * Clears bit 0x2000 and resets the flag to false.
     */
    @SuppressWarnings("unused")
    private void clearScanBrightness() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "58")) {
        surgeon.surgeon$dispatch("58", new Object[]{this});
        return;
      }
      bitField0_ = (bitField0_ & ~0x00002000);
      scanBrightness_ = false;
    }
  
    /**
     * Field 15, wire tag (15 << 3) | 0 = 120, the last tag that fits in one byte.
     */
    public static final int SCAN_LONGSHOT_FIELD_NUMBER = 15;
    private boolean scanLongshot_;
    /**
     * Sets bit 0x4000 and the flag.
     */
    private void setScanLongshot(boolean value) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "61")) {
        surgeon.surgeon$dispatch("61", new Object[]{this, value});
        return;
      }
      bitField0_ |= 0x00004000;
      scanLongshot_ = value;
    }
    /**
     * Clears bit 0x4000 and resets the flag to false.
     */
    @SuppressWarnings("unused")
    private void clearScanLongshot() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "62")) {
        surgeon.surgeon$dispatch("62", new Object[]{this});
        return;
      }
      bitField0_ = (bitField0_ & ~0x00004000);
      scanLongshot_ = false;
    }
  
    /**
     * Field 16, wire tag (16 << 3) | 0 = 128, which needs a two-byte varint, so this bool costs 3
     * bytes instead of 2.
     */
    public static final int SCAN_CLASSIFICATION_FIELD_NUMBER = 16;
    private boolean scanClassification_;
    /**
     * Sets bit 0x8000 and the flag.
     */
    private void setScanClassification(boolean value) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "65")) {
        surgeon.surgeon$dispatch("65", new Object[]{this, value});
        return;
      }
      bitField0_ |= 0x00008000;
      scanClassification_ = value;
    }
    /**
     * Clears bit 0x8000 and resets the flag to false.
     */
    @SuppressWarnings("unused")
    private void clearScanClassification() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "66")) {
        surgeon.surgeon$dispatch("66", new Object[]{this});
        return;
      }
      bitField0_ = (bitField0_ & ~0x00008000);
      scanClassification_ = false;
    }
  
    /**
     * Field 17 holds an embedded message, tag (17 << 3) | 2 = 138, two bytes on the wire.
     */
    public static final int CLASSIFICATION_CONFIG_FIELD_NUMBER = 17;
    /**
     * Stays null until set or parsed; getClassificationConfig substitutes the default instance, so
     * callers never see the null.
     */
    private ImageClassificationConfig classificationConfig_;
    /**
     * Replaces any earlier nested config outright; use mergeClassificationConfig to combine with
     * what is already there.
     */
    private void setClassificationConfig(ImageClassificationConfig value) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "69")) {
        surgeon.surgeon$dispatch("69", new Object[]{this, value});
        return;
      }
      if (value == null) {
        throw new NullPointerException();
      }
        // The reference is stored before the bit is set; the null check above guarantees a present
        // bit always pairs with a non-null value here.
        classificationConfig_ = value;
      bitField0_ |= 0x00010000;
    }
    @SuppressWarnings("unused")
    private void clearClassificationConfig() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "72")) {
        surgeon.surgeon$dispatch("72", new Object[]{this});
        return;
      }
      classificationConfig_ = null;
      bitField0_ = (bitField0_ & ~0x00010000);
    }
    @SuppressWarnings("unused")
    private void mergeClassificationConfig(ImageClassificationConfig value) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "71")) {
        surgeon.surgeon$dispatch("71", new Object[]{this, value});
        return;
      }
      if (classificationConfig_ != null &&
          classificationConfig_ != ImageClassificationConfig.getDefaultInstance()) {
        // buildPartial skips the initialisation check, so a merged list holding a
        // ClassificationThreshold without key or value is kept here without an exception.
        classificationConfig_ =
          ImageClassificationConfig.newBuilder(classificationConfig_).mergeFrom(value).buildPartial();
      } else {
        classificationConfig_ = value;
      }
      bitField0_ |= 0x00010000;
    }
  
    /**
     * Field 18 is an embedded message, tag (18 << 3) | 2 = 146.
     */
    public static final int QRCODE_CLASSIFICATION_CONFIG_FIELD_NUMBER = 18;
    /**
     * Null until set or parsed; the getter hides the null behind the default instance.
     */
    private QrcodeClassificationConfig qrcodeClassificationConfig_;
    /**
     * Stores the given nested config as is after rejecting null.
     */
    private void setQrcodeClassificationConfig(QrcodeClassificationConfig value) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "75")) {
        surgeon.surgeon$dispatch("75", new Object[]{this, value});
        return;
      }
      if (value == null) {
        throw new NullPointerException();
      }
        qrcodeClassificationConfig_ = value;
      bitField0_ |= 0x00020000;
    }
    /**
     * Nulls the nested config and clears bit 0x20000.
     */
    @SuppressWarnings("unused")
    private void clearQrcodeClassificationConfig() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "78")) {
        surgeon.surgeon$dispatch("78", new Object[]{this});
        return;
      }
      qrcodeClassificationConfig_ = null;
      bitField0_ = (bitField0_ & ~0x00020000);
    }
    @SuppressWarnings("unused")
    private void mergeQrcodeClassificationConfig(QrcodeClassificationConfig value) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "77")) {
        surgeon.surgeon$dispatch("77", new Object[]{this, value});
        return;
      }
      if (qrcodeClassificationConfig_ != null &&
          qrcodeClassificationConfig_ != QrcodeClassificationConfig.getDefaultInstance()) {
        qrcodeClassificationConfig_ =
          QrcodeClassificationConfig.newBuilder(qrcodeClassificationConfig_).mergeFrom(value).buildPartial();
      } else {
        qrcodeClassificationConfig_ = value;
      }
      bitField0_ |= 0x00020000;
    }
  
    /**
     * Parses a complete serialised MediaScannerConfig; malformed bytes, and a message whose nested
     * thresholds miss a key or value, surface as InvalidProtocolBufferException.
     */
    public static MediaScannerConfig parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "81")) {
        return (MediaScannerConfig) surgeon.surgeon$dispatch("81", new Object[]{data});
      }
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    /**
     * Reads a varint length prefix and then exactly that many bytes, so several configs can be
     * read one after another from one stream; at a clean end of stream it returns null instead of
     * a message.
     */
    public static MediaScannerConfig parseDelimitedFrom(InputStream input)
        throws IOException {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "87")) {
        return (MediaScannerConfig) surgeon.surgeon$dispatch("87", new Object[]{input});
      }
      return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
  
    /**
     * The builder starts from the shared default instance, so every field begins unset with the
     * defaults given in the field declarations.
     */
    public static MediaScannerConfig.Builder newBuilder() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "91")) {
        return (MediaScannerConfig.Builder) surgeon.surgeon$dispatch("91", new Object[0]);
      }
      return DEFAULT_INSTANCE.toBuilder();
    }
  
    /**
     * Shared immutable prototype: every getDefaultInstance call, parser and fresh builder starts
     * from this one object.
     */
    private static final MediaScannerConfig DEFAULT_INSTANCE;
    static {
      // This static block must run before any factory or parse call, since each dereferences
      // DEFAULT_INSTANCE; class initialisation order guarantees that.
      ReportUtil.addClassCallTime(247286251);
      ReportUtil.addClassCallTime(9896364);
      DEFAULT_INSTANCE = new MediaScannerConfig();
      // makeImmutable routes through the MAKE_IMMUTABLE case, which here has nothing of its own to
      // freeze because the message has no repeated fields.
      DEFAULT_INSTANCE.makeImmutable();
    }
  
    /**
     * Returns the same object on every call; its getters report all the declared defaults and all
     * has* methods report false.
     */
    public static MediaScannerConfig getDefaultInstance() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "94")) {
        return (MediaScannerConfig) surgeon.surgeon$dispatch("94", new Object[0]);
      }
      return DEFAULT_INSTANCE;
    }
  
    /**
     * Created lazily in GET_PARSER; volatile so that a thread that sees a non-null value also sees
     * a fully built parser.
     */
    private static volatile Parser<MediaScannerConfig> PARSER;
  
    /**
     * Goes through getParserForType, which lands in the GET_PARSER case of dynamicMethod and so
     * shares its one lazily created parser.
     */
    @SuppressWarnings("unchecked")
    public static Parser<MediaScannerConfig> parser() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "95")) {
        return (Parser<MediaScannerConfig>) surgeon.surgeon$dispatch("95", new Object[0]);
      }
      return DEFAULT_INSTANCE.getParserForType();
    }

    /**
     * Returns the stored float, which is the 0.8F default while unset; a dispatched result must be
     * a Float, since it is unboxed on return.
     */
    @Override
    public float getSimilarityThreshold() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "2")) {
        return (Float) surgeon.surgeon$dispatch("2",new Object[]{this});
      }
      return similarityThreshold_;
    }

    /**
     * Returns 512 until the field is set or parsed.
     */
    @Override
    public int getSimilarityResizeSize() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "6")) {
        return (Integer) surgeon.surgeon$dispatch("6",new Object[]{this});
      }
      return similarityResizeSize_;
    }

    @Override
    public int getSimilarshotThreshold() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "10")) {
        return (Integer) surgeon.surgeon$dispatch("10",new Object[]{this});
      }
      return similarshotThreshold_;
    }

    /**
     * Returns 1 until set; the Builder getter of the same name delegates here.
     */
    @Override
    public int getLongshotThreshold() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "14")) {
        return (Integer) surgeon.surgeon$dispatch("14",new Object[]{this});
      }
      return longshotThreshold_;
    }

    @Override
    public int getBucketSize() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "18")) {
        return (Integer) surgeon.surgeon$dispatch("18",new Object[]{this});
      }
      return bucketSize_;
    }

    /**
     * Returns 0 for both an unset width and an explicit 0; pair with hasScreenWidth when the
     * difference matters.
     */
    @Override
    public int getScreenWidth() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "22")) {
        return (Integer) surgeon.surgeon$dispatch("22",new Object[]{this});
      }
      return screenWidth_;
    }

    @Override
    public int getScreenHeight() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "26")) {
        return (Integer) surgeon.surgeon$dispatch("26",new Object[]{this});
      }
      return screenHeight_;
    }

    @Override
    public int getAlbumTotal() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "30")) {
        return (Integer) surgeon.surgeon$dispatch("30",new Object[]{this});
      }
      return albumTotal_;
    }

    @Override
    public int getDecodeThreadsNum() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "34")) {
        return (Integer) surgeon.surgeon$dispatch("34",new Object[]{this});
      }
      return decodeThreadsNum_;
    }

    /**
     * Returns 0.7F while unset.
     */
    @Override
    public float getBrightnessThreshold() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "38")) {
        return (Float) surgeon.surgeon$dispatch("38",new Object[]{this});
      }
      return brightnessThreshold_;
    }

    /**
     * Reads the field directly, so it is never null.
     */
    @Override
    public String getCacheDir() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "42")) {
        return (String) surgeon.surgeon$dispatch("42",new Object[]{this});
      }
      return cacheDir_;
    }

    /**
     * Builds a fresh UTF-8 ByteString from the String on every call; repeated calls repeat the
     * encoding work.
     */
    @Override
    public ByteString
        getCacheDirBytes() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "43")) {
        return (ByteString) surgeon.surgeon$dispatch("43",new Object[]{this});
      }
      return ByteString.copyFromUtf8(cacheDir_);
    }

    /**
     * False for both an unset flag and an explicit false.
     */
    @Override
    public boolean getIgnoreCache() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "48")) {
        return (Boolean) surgeon.surgeon$dispatch("48",new Object[]{this});
      }
      return ignoreCache_;
    }

    @Override
    public boolean getScanSimilarity() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "52")) {
        return (Boolean) surgeon.surgeon$dispatch("52",new Object[]{this});
      }
      return scanSimilarity_;
    }

    @Override
    public boolean getScanBrightness() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "56")) {
        return (Boolean) surgeon.surgeon$dispatch("56",new Object[]{this});
      }
      return scanBrightness_;
    }

    @Override
    public boolean getScanLongshot() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "60")) {
        return (Boolean) surgeon.surgeon$dispatch("60",new Object[]{this});
      }
      return scanLongshot_;
    }

    @Override
    public boolean getScanClassification() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "64")) {
        return (Boolean) surgeon.surgeon$dispatch("64",new Object[]{this});
      }
      return scanClassification_;
    }

    /**
     * Never returns null: when nothing was set the shared default ImageClassificationConfig stands
     * in, with all its fields unset and an empty thresholds list.
     */
    @Override
    public ImageClassificationConfig getClassificationConfig() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "68")) {
        return (ImageClassificationConfig) surgeon.surgeon$dispatch("68",new Object[]{this});
      }
      return classificationConfig_ == null ? ImageClassificationConfig.getDefaultInstance() : classificationConfig_;
    }

    /**
     * Same fallback as getClassificationConfig, using the default QrcodeClassificationConfig.
     */
    @Override
    public QrcodeClassificationConfig getQrcodeClassificationConfig() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "74")) {
        return (QrcodeClassificationConfig) surgeon.surgeon$dispatch("74",new Object[]{this});
      }
      return qrcodeClassificationConfig_ == null ? QrcodeClassificationConfig.getDefaultInstance() : qrcodeClassificationConfig_;
    }

    /**
     * Computes and caches the encoded byte count. Each present field adds tag plus value size; for
     * example similarityThreshold set (5 bytes) and scanClassification set (3 bytes, because tag
     * 128 takes two bytes) give 8, plus the size of any unknown fields.
     */
    @Override
    public int getSerializedSize() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "80")) {
        return (Integer) surgeon.surgeon$dispatch("80",new Object[]{this});
      }
      // The cache uses -1 for "not computed"; any other value is returned without walking the
      // fields again.
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeFloatSize(1, similarityThreshold_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(2, similarityResizeSize_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(3, similarshotThreshold_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(4, longshotThreshold_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(5, bucketSize_);
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(6, screenWidth_);
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(7, screenHeight_);
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(8, albumTotal_);
      }
      if (((bitField0_ & 0x00000100) == 0x00000100)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(9, decodeThreadsNum_);
      }
      if (((bitField0_ & 0x00000200) == 0x00000200)) {
        size += com.google.protobuf.CodedOutputStream
          .computeFloatSize(10, brightnessThreshold_);
      }
      if (((bitField0_ & 0x00000400) == 0x00000400)) {
        // Goes through getCacheDir rather than the field, so a dispatched getter also decides the
        // size used here.
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(11, getCacheDir());
      }
      if (((bitField0_ & 0x00000800) == 0x00000800)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBoolSize(12, ignoreCache_);
      }
      if (((bitField0_ & 0x00001000) == 0x00001000)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBoolSize(13, scanSimilarity_);
      }
      if (((bitField0_ & 0x00002000) == 0x00002000)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBoolSize(14, scanBrightness_);
      }
      if (((bitField0_ & 0x00004000) == 0x00004000)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBoolSize(15, scanLongshot_);
      }
      if (((bitField0_ & 0x00008000) == 0x00008000)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBoolSize(16, scanClassification_);
      }
      if (((bitField0_ & 0x00010000) == 0x00010000)) {
        // Counts the two-byte tag, the length prefix and the nested message's own serialised size.
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(17, getClassificationConfig());
      }
      if (((bitField0_ & 0x00020000) == 0x00020000)) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(18, getQrcodeClassificationConfig());
      }
      // Unknown fields kept from parsing are counted so that writeTo, which also writes them,
      // produces exactly this many bytes.
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Single entry point the protobuf runtime calls for every generic operation on this message,
     * selected by the MethodToInvoke constant; the returned Object's meaning depends on that
     * operation.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected final Object dynamicMethod(
        GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "93")) {
        return surgeon.surgeon$dispatch("93",new Object[]{this, method, arg0, arg1});
      }
      switch (method) {
        // Fresh mutable instance with all defaults, used for builders and for parsing.
        case NEW_MUTABLE_INSTANCE: {
          return new MediaScannerConfig();
        }
        // Builders are created here, the only place that calls the private Builder constructor.
        case NEW_BUILDER: {
          return new Builder();
        }
        // Reports initialisation by return value: DEFAULT_INSTANCE means complete, null means
        // incomplete. arg0 says whether to cache the answer in memoizedIsInitialized.
        case IS_INITIALIZED: {
          byte isInitialized = memoizedIsInitialized;
          if (isInitialized == 1) return DEFAULT_INSTANCE;
          if (isInitialized == 0) return null;

          boolean shouldMemoize = ((Boolean) arg0);
          // Only the image classification config can be incomplete, through a
          // ClassificationThreshold missing key or value; the QR code config's own check always
          // succeeds, so it is not tested.
          if (hasClassificationConfig()) {
            if (!getClassificationConfig().isInitialized()) {
              if (shouldMemoize) memoizedIsInitialized = 0;
              return null;
            }
          }
          if (shouldMemoize) memoizedIsInitialized = 1;
          return DEFAULT_INSTANCE;
        }
        // Nothing to freeze: the message has no repeated field, and the nested messages are frozen
        // by their own runtime handling.
        case MAKE_IMMUTABLE: {
          return null;
        }
        // Combines this message with arg1 field by field. The visitor gets both presence flags and
        // both values and returns the value to keep; for a merge, fields set in other win.
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          MediaScannerConfig other = (MediaScannerConfig) arg1;
          similarityThreshold_ = visitor.visitFloat(
              hasSimilarityThreshold(), similarityThreshold_,
              other.hasSimilarityThreshold(), other.similarityThreshold_);
          similarityResizeSize_ = visitor.visitInt(
              hasSimilarityResizeSize(), similarityResizeSize_,
              other.hasSimilarityResizeSize(), other.similarityResizeSize_);
          similarshotThreshold_ = visitor.visitInt(
              hasSimilarshotThreshold(), similarshotThreshold_,
              other.hasSimilarshotThreshold(), other.similarshotThreshold_);
          longshotThreshold_ = visitor.visitInt(
              hasLongshotThreshold(), longshotThreshold_,
              other.hasLongshotThreshold(), other.longshotThreshold_);
          bucketSize_ = visitor.visitInt(
              hasBucketSize(), bucketSize_,
              other.hasBucketSize(), other.bucketSize_);
          screenWidth_ = visitor.visitInt(
              hasScreenWidth(), screenWidth_,
              other.hasScreenWidth(), other.screenWidth_);
          screenHeight_ = visitor.visitInt(
              hasScreenHeight(), screenHeight_,
              other.hasScreenHeight(), other.screenHeight_);
          albumTotal_ = visitor.visitInt(
              hasAlbumTotal(), albumTotal_,
              other.hasAlbumTotal(), other.albumTotal_);
          decodeThreadsNum_ = visitor.visitInt(
              hasDecodeThreadsNum(), decodeThreadsNum_,
              other.hasDecodeThreadsNum(), other.decodeThreadsNum_);
          brightnessThreshold_ = visitor.visitFloat(
              hasBrightnessThreshold(), brightnessThreshold_,
              other.hasBrightnessThreshold(), other.brightnessThreshold_);
          cacheDir_ = visitor.visitString(
              hasCacheDir(), cacheDir_,
              other.hasCacheDir(), other.cacheDir_);
          ignoreCache_ = visitor.visitBoolean(
              hasIgnoreCache(), ignoreCache_,
              other.hasIgnoreCache(), other.ignoreCache_);
          scanSimilarity_ = visitor.visitBoolean(
              hasScanSimilarity(), scanSimilarity_,
              other.hasScanSimilarity(), other.scanSimilarity_);
          scanBrightness_ = visitor.visitBoolean(
              hasScanBrightness(), scanBrightness_,
              other.hasScanBrightness(), other.scanBrightness_);
          scanLongshot_ = visitor.visitBoolean(
              hasScanLongshot(), scanLongshot_,
              other.hasScanLongshot(), other.scanLongshot_);
          scanClassification_ = visitor.visitBoolean(
              hasScanClassification(), scanClassification_,
              other.hasScanClassification(), other.scanClassification_);
          // Nested configs are combined by the visitor as whole messages, so a merge merges their
          // contents rather than replacing one reference with the other.
          classificationConfig_ = visitor.visitMessage(classificationConfig_, other.classificationConfig_);
          qrcodeClassificationConfig_ = visitor.visitMessage(qrcodeClassificationConfig_, other.qrcodeClassificationConfig_);
          // Only a merge adds other's presence bits; any other visitor leaves bitField0_
          // untouched.
          if (visitor == GeneratedMessageLite.MergeFromVisitor
              .INSTANCE) {
            bitField0_ |= other.bitField0_;
          }
          return this;
        }
        // Reads fields from a CodedInputStream into this mutable instance until the stream ends;
        // arg1 is the extension registry passed on to nested reads.
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream) arg0;
          com.google.protobuf.ExtensionRegistryLite extensionRegistry =
              (com.google.protobuf.ExtensionRegistryLite) arg1;
          try {
            boolean done = false;
            while (!done) {
              // A tag of 0 means the input is exhausted, which ends the loop normally.
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                default: {
                  // Unrecognised tags are kept in unknownFields so they survive a later writeTo;
                  // false comes back only on an end-group tag, which also ends this message.
                  if (!parseUnknownField(tag, input)) {
                    done = true;
                  }
                  break;
                }
                // Float fields arrive as fixed32: tag 13 is field 1 with wire type 5.
                case 13: {
                  bitField0_ |= 0x00000001;
                  similarityThreshold_ = input.readFloat();
                  break;
                }
                // Tag 16 is field 2 as a varint; a later occurrence of the same tag simply
                // overwrites the earlier value.
                case 16: {
                  bitField0_ |= 0x00000002;
                  similarityResizeSize_ = input.readInt32();
                  break;
                }
                case 24: {
                  bitField0_ |= 0x00000004;
                  similarshotThreshold_ = input.readInt32();
                  break;
                }
                case 32: {
                  bitField0_ |= 0x00000008;
                  longshotThreshold_ = input.readInt32();
                  break;
                }
                case 40: {
                  bitField0_ |= 0x00000010;
                  bucketSize_ = input.readInt32();
                  break;
                }
                case 48: {
                  bitField0_ |= 0x00000020;
                  screenWidth_ = input.readInt32();
                  break;
                }
                case 56: {
                  bitField0_ |= 0x00000040;
                  screenHeight_ = input.readInt32();
                  break;
                }
                case 64: {
                  bitField0_ |= 0x00000080;
                  albumTotal_ = input.readInt32();
                  break;
                }
                case 72: {
                  bitField0_ |= 0x00000100;
                  decodeThreadsNum_ = input.readInt32();
                  break;
                }
                // Tag 85 is field 10 with wire type 5, the second float field.
                case 85: {
                  bitField0_ |= 0x00000200;
                  brightnessThreshold_ = input.readFloat();
                  break;
                }
                case 90: {
                  // The string is read before the bit is set, so an exception during readString
                  // leaves hasCacheDir unchanged.
                  String s = input.readString();
                  bitField0_ |= 0x00000400;
                  cacheDir_ = s;
                  break;
                }
                case 96: {
                  bitField0_ |= 0x00000800;
                  ignoreCache_ = input.readBool();
                  break;
                }
                case 104: {
                  bitField0_ |= 0x00001000;
                  scanSimilarity_ = input.readBool();
                  break;
                }
                case 112: {
                  bitField0_ |= 0x00002000;
                  scanBrightness_ = input.readBool();
                  break;
                }
                case 120: {
                  bitField0_ |= 0x00004000;
                  scanLongshot_ = input.readBool();
                  break;
                }
                // Tag 128 is field 16; the runtime reads it as a two-byte varint and matches it
                // here like any other tag.
                case 128: {
                  bitField0_ |= 0x00008000;
                  scanClassification_ = input.readBool();
                  break;
                }
                case 138: {
                  // A message field seen a second time must merge with the first occurrence. If
                  // bit 0x10000 is already set, the earlier value is kept in a builder and the
                  // newly read message merged into it; for example a first occurrence with
                  // graphPath and a second with searchPath end with both.
                  ImageClassificationConfig.Builder subBuilder = null;
                  if (((bitField0_ & 0x00010000) == 0x00010000)) {
                    subBuilder = classificationConfig_.toBuilder();
                  }
                  // readMessage reads the length prefix and parses exactly that many bytes with
                  // the nested parser.
                  classificationConfig_ = input.readMessage(ImageClassificationConfig.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(classificationConfig_);
                    // buildPartial avoids the initialisation check during parsing; completeness is
                    // checked once the whole outer message is parsed.
                    classificationConfig_ = subBuilder.buildPartial();
                  }
                  bitField0_ |= 0x00010000;
                  break;
                }
                case 146: {
                  // Same merge-on-repeat rule as the image classification case, for field 18 with
                  // tag 146.
                  QrcodeClassificationConfig.Builder subBuilder = null;
                  if (((bitField0_ & 0x00020000) == 0x00020000)) {
                    subBuilder = qrcodeClassificationConfig_.toBuilder();
                  }
                  qrcodeClassificationConfig_ = input.readMessage(QrcodeClassificationConfig.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(qrcodeClassificationConfig_);
                    qrcodeClassificationConfig_ = subBuilder.buildPartial();
                  }
                  bitField0_ |= 0x00020000;
                  break;
                }
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // dynamicMethod cannot throw checked exceptions, so the parse error is wrapped in a
            // RuntimeException, with this partly filled message attached through
            // setUnfinishedMessage.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (IOException e) {
            // A plain IOException is first turned into an InvalidProtocolBufferException with the
            // same message, so both failure kinds reach the caller in one form.
            throw new RuntimeException(
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
        }
        // Also reached by falling out of MERGE_FROM_STREAM once its loop ends, since that case has
        // no return of its own.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Double-checked creation: the unsynchronised test keeps later calls cheap, and the
          // second test inside the lock keeps two racing threads from each creating a parser.
          if (PARSER == null) {    synchronized (MediaScannerConfig.class) {
              if (PARSER == null) {
                PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
      }
      // Reached for any MethodToInvoke constant this switch does not list.
      throw new UnsupportedOperationException();
    }

        /**
         * Presence comes only from the bit, so a field explicitly set to its default still reports
         * true.
         */
        @Override
        public boolean hasSimilarityThreshold() {
            ISurgeon iSurgeon = $surgeonFlag;
            return InstrumentAPI.support(iSurgeon, "1") ? (Boolean) iSurgeon.surgeon$dispatch("1", new Object[]{this}) : (this.bitField0_ & 1) == 1;
        }

        @Override
        public boolean hasSimilarityResizeSize() {
            ISurgeon iSurgeon = $surgeonFlag;
            // Bit 2 stands for field 2, similarityResizeSize.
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
            // Decimal 16 is the same mask as 0x10 used by the setter.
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
            // 1024 is 0x400, the bit setCacheDir and the string parse case set.
            return InstrumentAPI.support(iSurgeon, "41") ? (Boolean) iSurgeon.surgeon$dispatch("41", new Object[]{this}) : (this.bitField0_ & 1024) == 1024;
        }

        @Override
        public boolean hasIgnoreCache() {
            ISurgeon iSurgeon = $surgeonFlag;
            // 0x800 and 2048 are the same number, so this is a plain single-bit test for field 12.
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
            // 0x8000 equals 32768, the bit for field 16.
            return InstrumentAPI.support(iSurgeon, "63") ? (Boolean) iSurgeon.surgeon$dispatch("63", new Object[]{this}) : (this.bitField0_ & 0x8000) == 32768;
        }

        @Override
        public boolean hasClassificationConfig() {
            ISurgeon iSurgeon = $surgeonFlag;
            // 0x10000 equals 65536; once set, classificationConfig_ holds a non-null message from
            // the setter, a merge or the parser.
            return InstrumentAPI.support(iSurgeon, "67") ? (Boolean) iSurgeon.surgeon$dispatch("67", new Object[]{this}) : (this.bitField0_ & 0x10000) == 65536;
        }

        @Override
        public boolean hasQrcodeClassificationConfig() {
            ISurgeon iSurgeon = $surgeonFlag;
            return InstrumentAPI.support(iSurgeon, "73") ? (Boolean) iSurgeon.surgeon$dispatch("73", new Object[]{this}) : (this.bitField0_ & 0x20000) == 131072;
        }

        /**
         * Writes present fields in ascending field-number order, then unknown fields. It must stay
         * in step with getSerializedSize field for field, because a byte-array write is sized from
         * that count.
         */
        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "79")) {
                iSurgeon.surgeon$dispatch("79", new Object[]{this, output});
                return;
            }
            if ((this.bitField0_ & 1) == 1) {
                output.writeFloat(1, this.similarityThreshold_);
            }
            if ((this.bitField0_ & 2) == 2) {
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
                // Uses getCacheDir, mirroring getSerializedSize, so the size and the written bytes
                // come from the same value.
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
                output.writeBool(16, this.scanClassification_);
            }
            if ((this.bitField0_ & 0x10000) == 65536) {
                // Writes the nested message length-prefixed under tag 138.
                output.writeMessage(17, getClassificationConfig());
            }
            if ((this.bitField0_ & 0x20000) == 131072) {
                output.writeMessage(18, getQrcodeClassificationConfig());
            }
            // Re-emits unrecognised fields kept from parsing, so a parse and write round trip
            // keeps data this class does not know about.
            this.unknownFields.writeTo(output);
        }

        /**
         * Same as parseFrom(ByteString) but passes the registry on to nested reads; this message
         * defines no extensions of its own.
         */
        public static MediaScannerConfig parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "82")) {
                return (MediaScannerConfig) iSurgeon.surgeon$dispatch("82", new Object[]{data, extensionRegistry});
            }
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        /**
         * Parses from a whole byte array; the array must hold exactly one message, with no length
         * prefix.
         */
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

        /**
         * Reads the stream to its end as one message; for several messages on one stream use
         * parseDelimitedFrom instead.
         */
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

        /**
         * Delimited variant that passes the extension registry on to nested reads.
         */
        public static MediaScannerConfig parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "88")) {
                return (MediaScannerConfig) iSurgeon.surgeon$dispatch("88", new Object[]{input, extensionRegistry});
            }
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Parses from an already positioned CodedInputStream, reading until its end or an
         * end-group tag.
         */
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

        /**
         * Starts from the default instance and merges in every set field of prototype, so later
         * builder changes never reach the prototype.
         */
        public static Builder newBuilder(MediaScannerConfig prototype) {
            ISurgeon iSurgeon = $surgeonFlag;
            // Unlike most methods here the dispatch check and the fallback share one conditional
            // expression, with the same effect.
            return InstrumentAPI.support(iSurgeon, "92") ? (Builder) iSurgeon.surgeon$dispatch("92", new Object[]{prototype}) : DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * Reached from the matching Builder method. build() checks completeness, so a nested
         * builder holding a threshold without key or value throws here rather than being stored.
         */
        private void setClassificationConfig(ImageClassificationConfig.Builder builderForValue) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "70")) {
                iSurgeon.surgeon$dispatch("70", new Object[]{this, builderForValue});
                return;
            }
            this.classificationConfig_ = builderForValue.build();
            this.bitField0_ |= 0x10000;
        }

        /**
         * Builds the given QR code builder and stores the result, setting bit 0x20000.
         */
        private void setQrcodeClassificationConfig(QrcodeClassificationConfig.Builder builderForValue) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "76")) {
                iSurgeon.surgeon$dispatch("76", new Object[]{this, builderForValue});
                return;
            }
            this.qrcodeClassificationConfig_ = builderForValue.build();
            this.bitField0_ |= 0x20000;
        }

        /**
         * Mutable front for MediaScannerConfig: it owns one instance, reads go straight to it, and
         * each change first calls copyOnWrite and then a private mutator of the message.
         */
        public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<MediaScannerConfig, Builder> implements MediaScannerConfigOrBuilder {
            /**
             * Builder-level hook field, distinct from the message's own; its ids cover only the
             * Builder's methods.
             */
            private static transient ISurgeon $surgeonFlag;

            static {
                // Runs once, when the Builder class is first initialised, passing fixed ids to
                // ReportUtil.addClassCallTime.
                ReportUtil.addClassCallTime(1472852979);
                ReportUtil.addClassCallTime(9896364);
            }

            /**
             * Returns this so calls chain; after it getLongshotThreshold on the builder reports 1
             * again and hasLongshotThreshold reports false.
             */
            public Builder clearLongshotThreshold() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "16")) {
                    return (Builder) iSurgeon.surgeon$dispatch("16", new Object[]{this});
                }
                // copyOnWrite must come before the mutation: if build() already handed out the
                // current instance, the instance is copied first, so a message returned earlier is
                // not changed.
                copyOnWrite();
                this.instance.clearLongshotThreshold();
                return this;
            }

            public Builder clearBucketSize() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "20")) {
                    return (Builder) iSurgeon.surgeon$dispatch("20", new Object[]{this});
                }
                // Puts bucketSize back to 10 on the builder's own copy.
                copyOnWrite();
                this.instance.clearBucketSize();
                return this;
            }

            public Builder clearScreenHeight() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "28")) {
                    return (Builder) iSurgeon.surgeon$dispatch("28", new Object[]{this});
                }
                copyOnWrite();
                this.instance.clearScreenHeight();
                return this;
            }

            public Builder clearAlbumTotal() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "32")) {
                    return (Builder) iSurgeon.surgeon$dispatch("32", new Object[]{this});
                }
                copyOnWrite();
                this.instance.clearAlbumTotal();
                return this;
            }

            public Builder clearDecodeThreadsNum() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "36")) {
                    return (Builder) iSurgeon.surgeon$dispatch("36", new Object[]{this});
                }
                copyOnWrite();
                this.instance.clearDecodeThreadsNum();
                return this;
            }

            public Builder clearBrightnessThreshold() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "40")) {
                    return (Builder) iSurgeon.surgeon$dispatch("40", new Object[]{this});
                }
                copyOnWrite();
                this.instance.clearBrightnessThreshold();
                return this;
            }

            /**
             * Afterwards getCacheDir on the builder returns the default instance's cache dir and
             * hasCacheDir is false.
             */
            public Builder clearCacheDir() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "45")) {
                    return (Builder) iSurgeon.surgeon$dispatch("45", new Object[]{this});
                }
                copyOnWrite();
                this.instance.clearCacheDir();
                return this;
            }

            public Builder clearIgnoreCache() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "50")) {
                    return (Builder) iSurgeon.surgeon$dispatch("50", new Object[]{this});
                }
                copyOnWrite();
                this.instance.clearIgnoreCache();
                return this;
            }

            public Builder clearScanSimilarity() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "54")) {
                    return (Builder) iSurgeon.surgeon$dispatch("54", new Object[]{this});
                }
                copyOnWrite();
                this.instance.clearScanSimilarity();
                return this;
            }

            public Builder clearScanBrightness() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "58")) {
                    return (Builder) iSurgeon.surgeon$dispatch("58", new Object[]{this});
                }
                copyOnWrite();
                this.instance.clearScanBrightness();
                return this;
            }

            public Builder clearScanLongshot() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "62")) {
                    return (Builder) iSurgeon.surgeon$dispatch("62", new Object[]{this});
                }
                copyOnWrite();
                this.instance.clearScanLongshot();
                return this;
            }

            public Builder clearScanClassification() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "66")) {
                    return (Builder) iSurgeon.surgeon$dispatch("66", new Object[]{this});
                }
                copyOnWrite();
                this.instance.clearScanClassification();
                return this;
            }

            /**
             * Afterwards getClassificationConfig returns the default ImageClassificationConfig and
             * the field is left out of the built message.
             */
            public Builder clearClassificationConfig() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "72")) {
                    return (Builder) iSurgeon.surgeon$dispatch("72", new Object[]{this});
                }
                copyOnWrite();
                this.instance.clearClassificationConfig();
                return this;
            }

            /**
             * Clears the QR code config the same way, so its getter falls back to the default
             * instance.
             */
            public Builder clearQrcodeClassificationConfig() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "78")) {
                    return (Builder) iSurgeon.surgeon$dispatch("78", new Object[]{this});
                }
                copyOnWrite();
                this.instance.clearQrcodeClassificationConfig();
                return this;
            }

            public Builder clearScreenWidth() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "24")) {
                    return (Builder) iSurgeon.surgeon$dispatch("24", new Object[]{this});
                }
                copyOnWrite();
                this.instance.clearScreenWidth();
                return this;
            }

            /**
             * Reads need no copyOnWrite, since they do not change the instance.
             */
            @Override // com.bririlin.quarkit.mediascan.proto.MediaScannerConfigProto.MediaScannerConfigOrBuilder
            public int getScreenWidth() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "22")) {
                    // The dispatched result is unboxed with intValue, so it must be an Integer.
                    return ((Integer) iSurgeon.surgeon$dispatch("22", new Object[]{this})).intValue();
                }
                return this.instance.getScreenWidth();
            }

            @Override // com.bririlin.quarkit.mediascan.proto.MediaScannerConfigProto.MediaScannerConfigOrBuilder
            public boolean hasScreenWidth() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "21")) {
                    return ((Boolean) iSurgeon.surgeon$dispatch("21", new Object[]{this})).booleanValue();
                }
                return this.instance.hasScreenWidth();
            }

            @Override // com.bririlin.quarkit.mediascan.proto.MediaScannerConfigProto.MediaScannerConfigOrBuilder
            public int getScreenHeight() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "26")) {
                    return ((Integer) iSurgeon.surgeon$dispatch("26", new Object[]{this})).intValue();
                }
                return this.instance.getScreenHeight();
            }

            @Override // com.bririlin.quarkit.mediascan.proto.MediaScannerConfigProto.MediaScannerConfigOrBuilder
            public boolean hasScreenHeight() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "25")) {
                    return ((Boolean) iSurgeon.surgeon$dispatch("25", new Object[]{this})).booleanValue();
                }
                return this.instance.hasScreenHeight();
            }

            @Override // com.bririlin.quarkit.mediascan.proto.MediaScannerConfigProto.MediaScannerConfigOrBuilder
            public int getAlbumTotal() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "30")) {
                    return ((Integer) iSurgeon.surgeon$dispatch("30", new Object[]{this})).intValue();
                }
                return this.instance.getAlbumTotal();
            }

            @Override // com.bririlin.quarkit.mediascan.proto.MediaScannerConfigProto.MediaScannerConfigOrBuilder
            public boolean hasAlbumTotal() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "29")) {
                    return ((Boolean) iSurgeon.surgeon$dispatch("29", new Object[]{this})).booleanValue();
                }
                return this.instance.hasAlbumTotal();
            }

            /**
             * Integer.valueOf boxes the argument only for the dispatch array; the normal path
             * passes the primitive on.
             */
            public Builder setAlbumTotal(int albumTotal) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "31")) {
                    return (Builder) iSurgeon.surgeon$dispatch("31", new Object[]{this, Integer.valueOf(albumTotal)});
                }
                copyOnWrite();
                this.instance.setAlbumTotal(albumTotal);
                return this;
            }

            @Override // com.bririlin.quarkit.mediascan.proto.MediaScannerConfigProto.MediaScannerConfigOrBuilder
            public int getDecodeThreadsNum() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "34")) {
                    return ((Integer) iSurgeon.surgeon$dispatch("34", new Object[]{this})).intValue();
                }
                return this.instance.getDecodeThreadsNum();
            }

            @Override // com.bririlin.quarkit.mediascan.proto.MediaScannerConfigProto.MediaScannerConfigOrBuilder
            public boolean hasDecodeThreadsNum() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "33")) {
                    return ((Boolean) iSurgeon.surgeon$dispatch("33", new Object[]{this})).booleanValue();
                }
                return this.instance.hasDecodeThreadsNum();
            }

            /**
             * Any int is accepted; no thread-count range is checked here or in the private
             * mutator.
             */
            public Builder setDecodeThreadsNum(int decodeThreadsNum) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "35")) {
                    return (Builder) iSurgeon.surgeon$dispatch("35", new Object[]{this, Integer.valueOf(decodeThreadsNum)});
                }
                copyOnWrite();
                this.instance.setDecodeThreadsNum(decodeThreadsNum);
                return this;
            }

            public Builder clearSimilarityThreshold() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "4")) {
                    return (Builder) iSurgeon.surgeon$dispatch("4", new Object[]{this});
                }
                copyOnWrite();
                this.instance.clearSimilarityThreshold();
                return this;
            }

            /**
             * Delegates to the instance, which reports 0.8F while unset.
             */
            @Override // com.bririlin.quarkit.mediascan.proto.MediaScannerConfigProto.MediaScannerConfigOrBuilder
            public float getSimilarityThreshold() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "2")) {
                    return ((Float) iSurgeon.surgeon$dispatch("2", new Object[]{this})).floatValue();
                }
                return this.instance.getSimilarityThreshold();
            }

            @Override // com.bririlin.quarkit.mediascan.proto.MediaScannerConfigProto.MediaScannerConfigOrBuilder
            public boolean hasSimilarityThreshold() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "1")) {
                    return ((Boolean) iSurgeon.surgeon$dispatch("1", new Object[]{this})).booleanValue();
                }
                return this.instance.hasSimilarityThreshold();
            }

            public Builder clearSimilarshotThreshold() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "12")) {
                    return (Builder) iSurgeon.surgeon$dispatch("12", new Object[]{this});
                }
                copyOnWrite();
                this.instance.clearSimilarshotThreshold();
                return this;
            }

            @Override // com.bririlin.quarkit.mediascan.proto.MediaScannerConfigProto.MediaScannerConfigOrBuilder
            public int getSimilarshotThreshold() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "10")) {
                    return ((Integer) iSurgeon.surgeon$dispatch("10", new Object[]{this})).intValue();
                }
                return this.instance.getSimilarshotThreshold();
            }

            @Override // com.bririlin.quarkit.mediascan.proto.MediaScannerConfigProto.MediaScannerConfigOrBuilder
            public boolean hasSimilarshotThreshold() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "9")) {
                    return ((Boolean) iSurgeon.surgeon$dispatch("9", new Object[]{this})).booleanValue();
                }
                return this.instance.hasSimilarshotThreshold();
            }

            @Override // com.bririlin.quarkit.mediascan.proto.MediaScannerConfigProto.MediaScannerConfigOrBuilder
            public int getLongshotThreshold() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "14")) {
                    return ((Integer) iSurgeon.surgeon$dispatch("14", new Object[]{this})).intValue();
                }
                return this.instance.getLongshotThreshold();
            }

            @Override // com.bririlin.quarkit.mediascan.proto.MediaScannerConfigProto.MediaScannerConfigOrBuilder
            public boolean hasLongshotThreshold() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "13")) {
                    return ((Boolean) iSurgeon.surgeon$dispatch("13", new Object[]{this})).booleanValue();
                }
                return this.instance.hasLongshotThreshold();
            }

            /**
             * Sets field 4 on the builder's instance and marks it present.
             */
            public Builder setLongshotThreshold(int longshotThreshold) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "15")) {
                    return (Builder) iSurgeon.surgeon$dispatch("15", new Object[]{this, Integer.valueOf(longshotThreshold)});
                }
                copyOnWrite();
                this.instance.setLongshotThreshold(longshotThreshold);
                return this;
            }

            public Builder clearSimilarityResizeSize() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "8")) {
                    return (Builder) iSurgeon.surgeon$dispatch("8", new Object[]{this});
                }
                copyOnWrite();
                this.instance.clearSimilarityResizeSize();
                return this;
            }

            @Override // com.bririlin.quarkit.mediascan.proto.MediaScannerConfigProto.MediaScannerConfigOrBuilder
            public int getSimilarityResizeSize() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "6")) {
                    return ((Integer) iSurgeon.surgeon$dispatch("6", new Object[]{this})).intValue();
                }
                return this.instance.getSimilarityResizeSize();
            }

            @Override // com.bririlin.quarkit.mediascan.proto.MediaScannerConfigProto.MediaScannerConfigOrBuilder
            public boolean hasSimilarityResizeSize() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "5")) {
                    return ((Boolean) iSurgeon.surgeon$dispatch("5", new Object[]{this})).booleanValue();
                }
                return this.instance.hasSimilarityResizeSize();
            }

            @Override // com.bririlin.quarkit.mediascan.proto.MediaScannerConfigProto.MediaScannerConfigOrBuilder
            public int getBucketSize() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "18")) {
                    return ((Integer) iSurgeon.surgeon$dispatch("18", new Object[]{this})).intValue();
                }
                return this.instance.getBucketSize();
            }

            @Override // com.bririlin.quarkit.mediascan.proto.MediaScannerConfigProto.MediaScannerConfigOrBuilder
            public boolean hasBucketSize() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "17")) {
                    return ((Boolean) iSurgeon.surgeon$dispatch("17", new Object[]{this})).booleanValue();
                }
                return this.instance.hasBucketSize();
            }

            /**
             * Sets field 5; the built message writes it even when the value equals the default 10.
             */
            public Builder setBucketSize(int bucketSize) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "19")) {
                    return (Builder) iSurgeon.surgeon$dispatch("19", new Object[]{this, Integer.valueOf(bucketSize)});
                }
                copyOnWrite();
                this.instance.setBucketSize(bucketSize);
                return this;
            }

            @Override // com.bririlin.quarkit.mediascan.proto.MediaScannerConfigProto.MediaScannerConfigOrBuilder
            public float getBrightnessThreshold() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "38")) {
                    return ((Float) iSurgeon.surgeon$dispatch("38", new Object[]{this})).floatValue();
                }
                return this.instance.getBrightnessThreshold();
            }

            @Override // com.bririlin.quarkit.mediascan.proto.MediaScannerConfigProto.MediaScannerConfigOrBuilder
            public boolean hasBrightnessThreshold() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "37")) {
                    return ((Boolean) iSurgeon.surgeon$dispatch("37", new Object[]{this})).booleanValue();
                }
                return this.instance.hasBrightnessThreshold();
            }

            /**
             * Float.valueOf is needed only to place the float in the Object[] for dispatch.
             */
            public Builder setBrightnessThreshold(float brightnessThreshold) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "39")) {
                    return (Builder) iSurgeon.surgeon$dispatch("39", new Object[]{this, Float.valueOf(brightnessThreshold)});
                }
                copyOnWrite();
                this.instance.setBrightnessThreshold(brightnessThreshold);
                return this;
            }

            /**
             * Never null, since the instance field never holds null.
             */
            @Override // com.bririlin.quarkit.mediascan.proto.MediaScannerConfigProto.MediaScannerConfigOrBuilder
            public String getCacheDir() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "42")) {
                    return (String) iSurgeon.surgeon$dispatch("42", new Object[]{this});
                }
                return this.instance.getCacheDir();
            }

            @Override // com.bririlin.quarkit.mediascan.proto.MediaScannerConfigProto.MediaScannerConfigOrBuilder
            public ByteString getCacheDirBytes() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "43")) {
                    return (ByteString) iSurgeon.surgeon$dispatch("43", new Object[]{this});
                }
                return this.instance.getCacheDirBytes();
            }

            @Override // com.bririlin.quarkit.mediascan.proto.MediaScannerConfigProto.MediaScannerConfigOrBuilder
            public boolean hasCacheDir() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "41")) {
                    return ((Boolean) iSurgeon.surgeon$dispatch("41", new Object[]{this})).booleanValue();
                }
                return this.instance.hasCacheDir();
            }

            /**
             * A null argument throws a NullPointerException from the private setter, after
             * copyOnWrite has already run, and leaves the field unchanged.
             */
            public Builder setCacheDir(String str) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "44")) {
                    return (Builder) iSurgeon.surgeon$dispatch("44", new Object[]{this, str});
                }
                copyOnWrite();
                this.instance.setCacheDir(str);
                return this;
            }

            /**
             * The bytes are decoded as UTF-8 and kept as a String on the instance.
             */
            public Builder setCacheDirBytes(ByteString byteString) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "46")) {
                    return (Builder) iSurgeon.surgeon$dispatch("46", new Object[]{this, byteString});
                }
                copyOnWrite();
                this.instance.setCacheDirBytes(byteString);
                return this;
            }

            @Override // com.bririlin.quarkit.mediascan.proto.MediaScannerConfigProto.MediaScannerConfigOrBuilder
            public boolean getIgnoreCache() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "48")) {
                    return ((Boolean) iSurgeon.surgeon$dispatch("48", new Object[]{this})).booleanValue();
                }
                return this.instance.getIgnoreCache();
            }

            @Override // com.bririlin.quarkit.mediascan.proto.MediaScannerConfigProto.MediaScannerConfigOrBuilder
            public boolean hasIgnoreCache() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "47")) {
                    return ((Boolean) iSurgeon.surgeon$dispatch("47", new Object[]{this})).booleanValue();
                }
                return this.instance.hasIgnoreCache();
            }

            /**
             * Sets field 12, and its presence bit, even for false.
             */
            public Builder setIgnoreCache(boolean ignoreCache) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "49")) {
                    return (Builder) iSurgeon.surgeon$dispatch("49", new Object[]{this, Boolean.valueOf(ignoreCache)});
                }
                copyOnWrite();
                this.instance.setIgnoreCache(ignoreCache);
                return this;
            }

            @Override // com.bririlin.quarkit.mediascan.proto.MediaScannerConfigProto.MediaScannerConfigOrBuilder
            public boolean getScanSimilarity() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "52")) {
                    return ((Boolean) iSurgeon.surgeon$dispatch("52", new Object[]{this})).booleanValue();
                }
                return this.instance.getScanSimilarity();
            }

            @Override // com.bririlin.quarkit.mediascan.proto.MediaScannerConfigProto.MediaScannerConfigOrBuilder
            public boolean hasScanSimilarity() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "51")) {
                    return ((Boolean) iSurgeon.surgeon$dispatch("51", new Object[]{this})).booleanValue();
                }
                return this.instance.hasScanSimilarity();
            }

            @Override // com.bririlin.quarkit.mediascan.proto.MediaScannerConfigProto.MediaScannerConfigOrBuilder
            public boolean getScanBrightness() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "56")) {
                    return ((Boolean) iSurgeon.surgeon$dispatch("56", new Object[]{this})).booleanValue();
                }
                return this.instance.getScanBrightness();
            }

            @Override // com.bririlin.quarkit.mediascan.proto.MediaScannerConfigProto.MediaScannerConfigOrBuilder
            public boolean hasScanBrightness() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "55")) {
                    return ((Boolean) iSurgeon.surgeon$dispatch("55", new Object[]{this})).booleanValue();
                }
                return this.instance.hasScanBrightness();
            }

            /**
             * Marks field 14 present with the given flag.
             */
            public Builder setScanBrightness(boolean scanBrightness) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "57")) {
                    return (Builder) iSurgeon.surgeon$dispatch("57", new Object[]{this, Boolean.valueOf(scanBrightness)});
                }
                copyOnWrite();
                this.instance.setScanBrightness(scanBrightness);
                return this;
            }

            @Override // com.bririlin.quarkit.mediascan.proto.MediaScannerConfigProto.MediaScannerConfigOrBuilder
            public boolean getScanLongshot() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "60")) {
                    return ((Boolean) iSurgeon.surgeon$dispatch("60", new Object[]{this})).booleanValue();
                }
                return this.instance.getScanLongshot();
            }

            @Override // com.bririlin.quarkit.mediascan.proto.MediaScannerConfigProto.MediaScannerConfigOrBuilder
            public boolean hasScanLongshot() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "59")) {
                    return ((Boolean) iSurgeon.surgeon$dispatch("59", new Object[]{this})).booleanValue();
                }
                return this.instance.hasScanLongshot();
            }

            /**
             * Marks field 15 present with the given flag.
             */
            public Builder setScanLongshot(boolean scanLongshot) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "61")) {
                    return (Builder) iSurgeon.surgeon$dispatch("61", new Object[]{this, Boolean.valueOf(scanLongshot)});
                }
                copyOnWrite();
                this.instance.setScanLongshot(scanLongshot);
                return this;
            }

            @Override // com.bririlin.quarkit.mediascan.proto.MediaScannerConfigProto.MediaScannerConfigOrBuilder
            public boolean getScanClassification() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "64")) {
                    return ((Boolean) iSurgeon.surgeon$dispatch("64", new Object[]{this})).booleanValue();
                }
                return this.instance.getScanClassification();
            }

            @Override // com.bririlin.quarkit.mediascan.proto.MediaScannerConfigProto.MediaScannerConfigOrBuilder
            public boolean hasScanClassification() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "63")) {
                    return ((Boolean) iSurgeon.surgeon$dispatch("63", new Object[]{this})).booleanValue();
                }
                return this.instance.hasScanClassification();
            }

            /**
             * Marks field 16 present; when serialised it takes 3 bytes because of its two-byte
             * tag.
             */
            public Builder setScanClassification(boolean scanClassification) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "65")) {
                    return (Builder) iSurgeon.surgeon$dispatch("65", new Object[]{this, Boolean.valueOf(scanClassification)});
                }
                copyOnWrite();
                this.instance.setScanClassification(scanClassification);
                return this;
            }

            /**
             * Returns the default instance when the field is unset, never null.
             */
            @Override // com.bririlin.quarkit.mediascan.proto.MediaScannerConfigProto.MediaScannerConfigOrBuilder
            public ImageClassificationConfig getClassificationConfig() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "68")) {
                    return (ImageClassificationConfig) iSurgeon.surgeon$dispatch("68", new Object[]{this});
                }
                return this.instance.getClassificationConfig();
            }

            @Override // com.bririlin.quarkit.mediascan.proto.MediaScannerConfigProto.MediaScannerConfigOrBuilder
            public boolean hasClassificationConfig() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "67")) {
                    return ((Boolean) iSurgeon.surgeon$dispatch("67", new Object[]{this})).booleanValue();
                }
                return this.instance.hasClassificationConfig();
            }

            /**
             * Replaces the nested config; a null argument throws a NullPointerException from the
             * private setter.
             */
            public Builder setClassificationConfig(ImageClassificationConfig imageClassificationConfig) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "69")) {
                    return (Builder) iSurgeon.surgeon$dispatch("69", new Object[]{this, imageClassificationConfig});
                }
                copyOnWrite();
                this.instance.setClassificationConfig(imageClassificationConfig);
                return this;
            }

            /**
             * Merges into any nested config already present, or takes the argument as is when
             * nothing real is there; see the message's private mergeClassificationConfig.
             */
            public Builder mergeClassificationConfig(ImageClassificationConfig imageClassificationConfig) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "71")) {
                    return (Builder) iSurgeon.surgeon$dispatch("71", new Object[]{this, imageClassificationConfig});
                }
                copyOnWrite();
                this.instance.mergeClassificationConfig(imageClassificationConfig);
                return this;
            }

            @Override // com.bririlin.quarkit.mediascan.proto.MediaScannerConfigProto.MediaScannerConfigOrBuilder
            public QrcodeClassificationConfig getQrcodeClassificationConfig() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "74")) {
                    return (QrcodeClassificationConfig) iSurgeon.surgeon$dispatch("74", new Object[]{this});
                }
                return this.instance.getQrcodeClassificationConfig();
            }

            @Override // com.bririlin.quarkit.mediascan.proto.MediaScannerConfigProto.MediaScannerConfigOrBuilder
            public boolean hasQrcodeClassificationConfig() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "73")) {
                    return ((Boolean) iSurgeon.surgeon$dispatch("73", new Object[]{this})).booleanValue();
                }
                return this.instance.hasQrcodeClassificationConfig();
            }

            /**
             * Replaces the QR code config; null is rejected by the private setter.
             */
            public Builder setQrcodeClassificationConfig(QrcodeClassificationConfig qrcodeClassificationConfig) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "75")) {
                    return (Builder) iSurgeon.surgeon$dispatch("75", new Object[]{this, qrcodeClassificationConfig});
                }
                copyOnWrite();
                this.instance.setQrcodeClassificationConfig(qrcodeClassificationConfig);
                return this;
            }

            /**
             * Merges the argument's set fields into the current QR code config, or takes it as is
             * when none is present.
             */
            public Builder mergeQrcodeClassificationConfig(QrcodeClassificationConfig qrcodeClassificationConfig) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "77")) {
                    return (Builder) iSurgeon.surgeon$dispatch("77", new Object[]{this, qrcodeClassificationConfig});
                }
                copyOnWrite();
                this.instance.mergeQrcodeClassificationConfig(qrcodeClassificationConfig);
                return this;
            }

			/**
			 * Sets field 13; the dispatch array boxes the boolean automatically.
			 */
			public MediaScannerConfig.Builder setScanSimilarity(boolean value) {
				ISurgeon surgeon = $surgeonFlag;
				if (InstrumentAPI.support(surgeon, "53")) {
					return (MediaScannerConfig.Builder) surgeon.surgeon$dispatch("53", new Object[]{this, value});
				}
				copyOnWrite();
				instance.setScanSimilarity(value);
				return this;
			}

			/**
			 * Sets field 7, the screen height, on the builder's instance.
			 */
			public MediaScannerConfig.Builder setScreenHeight(int value) {
				ISurgeon surgeon = $surgeonFlag;
				if (InstrumentAPI.support(surgeon, "27")) {
					return (MediaScannerConfig.Builder) surgeon.surgeon$dispatch("27", new Object[]{this, value});
				}
				copyOnWrite();
				instance.setScreenHeight(value);
				return this;
			}

			/**
			 * Sets field 6, the screen width.
			 */
			public MediaScannerConfig.Builder setScreenWidth(int value) {
				ISurgeon surgeon = $surgeonFlag;
				if (InstrumentAPI.support(surgeon, "23")) {
					return (MediaScannerConfig.Builder) surgeon.surgeon$dispatch("23", new Object[]{this, value});
				}
				copyOnWrite();
				instance.setScreenWidth(value);
				return this;
			}

			/**
			 * Sets field 2; omitting this call leaves the built message reporting 512 with
			 * hasSimilarityResizeSize false.
			 */
			public MediaScannerConfig.Builder setSimilarityResizeSize(int value) {
				ISurgeon surgeon = $surgeonFlag;
				if (InstrumentAPI.support(surgeon, "7")) {
					return (MediaScannerConfig.Builder) surgeon.surgeon$dispatch("7", new Object[]{this, value});
				}
				copyOnWrite();
				instance.setSimilarityResizeSize(value);
				return this;
			}

			/**
			 * Sets field 1; omitting it leaves the built message reporting 0.8F.
			 */
			public MediaScannerConfig.Builder setSimilarityThreshold(float value) {
				ISurgeon surgeon = $surgeonFlag;
				if (InstrumentAPI.support(surgeon, "3")) {
					return (MediaScannerConfig.Builder) surgeon.surgeon$dispatch("3", new Object[]{this, value});
				}
				copyOnWrite();
				instance.setSimilarityThreshold(value);
				return this;
			}

			/**
			 * Sets field 3; omitting it leaves the built message reporting 10.
			 */
			public MediaScannerConfig.Builder setSimilarshotThreshold(int value) {
				ISurgeon surgeon = $surgeonFlag;
				if (InstrumentAPI.support(surgeon, "11")) {
					return (MediaScannerConfig.Builder) surgeon.surgeon$dispatch("11", new Object[]{this, value});
				}
				copyOnWrite();
				instance.setSimilarshotThreshold(value);
				return this;
			}

			/**
			 * Private, so builders come only from newBuilder, toBuilder or newBuilder(prototype),
			 * all of which go through the NEW_BUILDER case.
			 */
			private Builder() {
				super(MediaScannerConfig.DEFAULT_INSTANCE);
			}

			/**
			 * Overload taking a nested builder: the instance builds it at once, so later changes
			 * to builderForValue do not reach this config.
			 */
			public MediaScannerConfig.Builder setClassificationConfig(ImageClassificationConfig.Builder builderForValue) {
				ISurgeon surgeon = $surgeonFlag;
				if (InstrumentAPI.support(surgeon, "70")) {
					return (MediaScannerConfig.Builder) surgeon.surgeon$dispatch("70", new Object[]{this, builderForValue});
				}
				copyOnWrite();
				instance.setClassificationConfig(builderForValue);
				return this;
			}

			/**
			 * Builds the QR code builder at call time and stores the result.
			 */
			public MediaScannerConfig.Builder setQrcodeClassificationConfig(QrcodeClassificationConfig.Builder builderForValue) {
				ISurgeon surgeon = $surgeonFlag;
				if (InstrumentAPI.support(surgeon, "76")) {
					return (MediaScannerConfig.Builder) surgeon.surgeon$dispatch("76", new Object[]{this, builderForValue});
				}
				copyOnWrite();
				instance.setQrcodeClassificationConfig(builderForValue);
				return this;
			}
}
}
	/**
	 * Read side shared by the message and its Builder, so code that only inspects settings can
	 * accept either one.
	 */
	public interface MediaScannerConfigOrBuilder extends
			MessageLiteOrBuilder {
		/**
		 * Each get method returns the field's default while its matching has method is false.
		 */
		int getAlbumTotal();

		float getBrightnessThreshold();

		int getBucketSize();

		String getCacheDir();

		ByteString getCacheDirBytes();

		/**
		 * Implementations return the default ImageClassificationConfig instead of null when the
		 * field is unset.
		 */
		ImageClassificationConfig getClassificationConfig();

		int getDecodeThreadsNum();

		boolean getIgnoreCache();

		int getLongshotThreshold();

		QrcodeClassificationConfig getQrcodeClassificationConfig();

		boolean getScanBrightness();

		boolean getScanClassification();

		boolean getScanLongshot();

		boolean getScanSimilarity();

		int getScreenHeight();

		int getScreenWidth();

		int getSimilarityResizeSize();

		float getSimilarityThreshold();

		int getSimilarshotThreshold();

		boolean hasAlbumTotal();

		boolean hasBrightnessThreshold();

		boolean hasBucketSize();

		boolean hasCacheDir();

		boolean hasClassificationConfig();

		boolean hasDecodeThreadsNum();

		boolean hasIgnoreCache();

		boolean hasLongshotThreshold();

		boolean hasQrcodeClassificationConfig();

		boolean hasScanBrightness();

		boolean hasScanClassification();

		boolean hasScanLongshot();

		boolean hasScanSimilarity();

		boolean hasScreenHeight();

		boolean hasScreenWidth();

		boolean hasSimilarityResizeSize();

		boolean hasSimilarityThreshold();

		boolean hasSimilarshotThreshold();
	}
	/**
	 * Four optional fields describing a QR code classification setup: two paths, an asset name as
	 * strings, and raw data as bytes. It has no required parts, so it is always initialised.
	 */
	public static final class QrcodeClassificationConfig extends GeneratedMessageLite<QrcodeClassificationConfig, QrcodeClassificationConfig.Builder> implements QrcodeClassificationConfigOrBuilder {
		/**
		 * This class's own hook field, read by the instance and static methods below.
		 */
		private static transient ISurgeon $surgeonFlag;
		/**
		 * Field numbers 1 to 4 are declared out of order, but writeTo and getSerializedSize handle
		 * them in ascending order 1, 2, 3, 4.
		 */
		public static final int GRAPH_ASSET_FIELD_NUMBER = 3;
		/**
		 * Field 2 is length-delimited bytes, wire tag (2 << 3) | 2 = 18.
		 */
		public static final int GRAPH_DATA_FIELD_NUMBER = 2;
		/**
		 * Field 1 is a string, wire tag (1 << 3) | 2 = 10.
		 */
		public static final int GRAPH_PATH_FIELD_NUMBER = 1;
		/**
		 * Lazily created in GET_PARSER with double-checked locking; volatile publishes the
		 * finished parser to other threads.
		 */
		private static volatile Parser<QrcodeClassificationConfig> PARSER;
		/**
		 * Field 4, wire tag (4 << 3) | 2 = 34.
		 */
		public static final int SEARCH_PATH_FIELD_NUMBER = 4;
		/**
		 * Assigned in the static block below; shared, immutable and the starting point for
		 * builders and parsers.
		 */
		private static final QrcodeClassificationConfig DEFAULT_INSTANCE;
		/**
		 * Bit 0x1 marks graphPath, 0x2 graphData, 0x4 graphAsset and 0x8 searchPath.
		 */
		private int bitField0_;
		private String graphPath_ = "";
		/**
		 * Starts as the empty ByteString, so getGraphData never returns null.
		 */
		private ByteString graphData_ = ByteString.EMPTY;
		private String graphAsset_ = "";
		private String searchPath_ = "";

		static {
			// Runs once, when the class is first initialised, and passes fixed ids to
			// ReportUtil.addClassCallTime before building the default instance.
			ReportUtil.addClassCallTime(1224785575);
			ReportUtil.addClassCallTime(1741563004);
			DEFAULT_INSTANCE = new QrcodeClassificationConfig();
			// The instance is frozen before anyone can reach it through getDefaultInstance.
			DEFAULT_INSTANCE.makeImmutable();
		}

		/**
		 * Private; instances come from NEW_MUTABLE_INSTANCE and the static default.
		 */
		private QrcodeClassificationConfig() {}

		/**
		 * Clears only bit 0x4 and takes the default instance's asset string, so the other three
		 * fields keep their values and presence.
		 */
		private void clearGraphAsset() {
			ISurgeon surgeon = $surgeonFlag;
			if (InstrumentAPI.support(surgeon, "15")) {
				surgeon.surgeon$dispatch("15", new Object[]{this});
				return;
			}
			bitField0_ &= ~4;
			graphAsset_ = getDefaultInstance().getGraphAsset();
		}

		/**
		 * Clears bit 0x2 and resets the data to the default instance's bytes.
		 */
		private void clearGraphData() {
			ISurgeon surgeon = $surgeonFlag;
			if (InstrumentAPI.support(surgeon, "10")) {
				surgeon.surgeon$dispatch("10", new Object[]{this});
				return;
			}
			bitField0_ &= ~2;
			graphData_ = getDefaultInstance().getGraphData();
		}

		/**
		 * Clears bit 0x1 and resets graphPath from the default instance.
		 */
		private void clearGraphPath() {
			ISurgeon surgeon = $surgeonFlag;
			if (InstrumentAPI.support(surgeon, "5")) {
				surgeon.surgeon$dispatch("5", new Object[]{this});
				return;
			}
			bitField0_ &= ~1;
			graphPath_ = getDefaultInstance().getGraphPath();
		}

		/**
		 * Clears bit 0x8 and resets searchPath from the default instance.
		 */
		private void clearSearchPath() {
			ISurgeon surgeon = $surgeonFlag;
			if (InstrumentAPI.support(surgeon, "21")) {
				surgeon.surgeon$dispatch("21", new Object[]{this});
				return;
			}
			bitField0_ &= ~8;
			searchPath_ = getDefaultInstance().getSearchPath();
		}

		/**
		 * Returns the same shared frozen instance every time.
		 */
		public static QrcodeClassificationConfig getDefaultInstance() {
			ISurgeon surgeon = $surgeonFlag;
			if (InstrumentAPI.support(surgeon, "38")) {
				return (QrcodeClassificationConfig) surgeon.surgeon$dispatch("38", new Object[0]);
			}
			return DEFAULT_INSTANCE;
		}

		/**
		 * New builder seeded from the default instance, so all four fields start unset.
		 */
		public static QrcodeClassificationConfig.Builder newBuilder() {
			ISurgeon surgeon = $surgeonFlag;
			if (InstrumentAPI.support(surgeon, "35")) {
				return (QrcodeClassificationConfig.Builder) surgeon.surgeon$dispatch("35", new Object[0]);
			}
			return DEFAULT_INSTANCE.toBuilder();
		}

		/**
		 * Reads one length-prefixed QrcodeClassificationConfig; a stream already at its end yields
		 * null.
		 */
		public static QrcodeClassificationConfig parseDelimitedFrom(InputStream input) throws IOException {
			ISurgeon surgeon = $surgeonFlag;
			if (InstrumentAPI.support(surgeon, "31")) {
				return (QrcodeClassificationConfig) surgeon.surgeon$dispatch("31", new Object[]{input});
			}
			return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
		}

		/**
		 * Parses a complete serialised QrcodeClassificationConfig from bytes with no length
		 * prefix.
		 */
		public static QrcodeClassificationConfig parseFrom(ByteString data) throws InvalidProtocolBufferException {
			ISurgeon surgeon = $surgeonFlag;
			if (InstrumentAPI.support(surgeon, "25")) {
				return (QrcodeClassificationConfig) surgeon.surgeon$dispatch("25", new Object[]{data});
			}
			return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
		}

		/**
		 * Returns the parser the GET_PARSER case creates on first use.
		 */
		public static Parser<QrcodeClassificationConfig> parser() {
			ISurgeon surgeon = $surgeonFlag;
			if (InstrumentAPI.support(surgeon, "39")) {
				return (Parser) surgeon.surgeon$dispatch("39", new Object[0]);
			}
			return DEFAULT_INSTANCE.getParserForType();
		}

		/**
		 * value.getClass() throws a NullPointerException for a null value before the bit or field
		 * changes.
		 */
		private void setGraphAsset(String value) {
			ISurgeon surgeon = $surgeonFlag;
			if (InstrumentAPI.support(surgeon, "14")) {
				surgeon.surgeon$dispatch("14", new Object[]{this, value});
				return;
			}
			value.getClass();
			bitField0_ |= 4;
			graphAsset_ = value;
		}

		/**
		 * Null-checked the same way, then decoded from UTF-8 and kept as a String.
		 */
		private void setGraphAssetBytes(ByteString value) {
			ISurgeon surgeon = $surgeonFlag;
			if (InstrumentAPI.support(surgeon, "16")) {
				surgeon.surgeon$dispatch("16", new Object[]{this, value});
				return;
			}
			value.getClass();
			bitField0_ |= 4;
			graphAsset_ = value.toStringUtf8();
		}

		/**
		 * ByteString is immutable, so storing the caller's reference needs no defensive copy.
		 */
		private void setGraphData(ByteString value) {
			ISurgeon surgeon = $surgeonFlag;
			if (InstrumentAPI.support(surgeon, "9")) {
				surgeon.surgeon$dispatch("9", new Object[]{this, value});
				return;
			}
			value.getClass();
			bitField0_ |= 2;
			graphData_ = value;
		}

		/**
		 * Null check, then bit 0x1 and the new path.
		 */
		private void setGraphPath(String value) {
			ISurgeon surgeon = $surgeonFlag;
			if (InstrumentAPI.support(surgeon, "4")) {
				surgeon.surgeon$dispatch("4", new Object[]{this, value});
				return;
			}
			value.getClass();
			bitField0_ |= 1;
			graphPath_ = value;
		}

		/**
		 * Decodes UTF-8 bytes into graphPath after the null check.
		 */
		private void setGraphPathBytes(ByteString value) {
			ISurgeon surgeon = $surgeonFlag;
			if (InstrumentAPI.support(surgeon, "6")) {
				surgeon.surgeon$dispatch("6", new Object[]{this, value});
				return;
			}
			value.getClass();
			bitField0_ |= 1;
			graphPath_ = value.toStringUtf8();
		}

		/**
		 * Null check, then bit 0x8 and the new search path.
		 */
		private void setSearchPath(String value) {
			ISurgeon surgeon = $surgeonFlag;
			if (InstrumentAPI.support(surgeon, "20")) {
				surgeon.surgeon$dispatch("20", new Object[]{this, value});
				return;
			}
			value.getClass();
			bitField0_ |= 8;
			searchPath_ = value;
		}

		/**
		 * Decodes UTF-8 bytes into searchPath after the null check.
		 */
		private void setSearchPathBytes(ByteString value) {
			ISurgeon surgeon = $surgeonFlag;
			if (InstrumentAPI.support(surgeon, "22")) {
				surgeon.surgeon$dispatch("22", new Object[]{this, value});
				return;
			}
			value.getClass();
			bitField0_ |= 8;
			searchPath_ = value.toStringUtf8();
		}

		/**
		 * Same runtime entry point as in MediaScannerConfig, but the cases that produce no object
		 * of their own break out to the single return of DEFAULT_INSTANCE at the end.
		 */
		@java.lang.Override
		protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
			ISurgeon surgeon = $surgeonFlag;
			if (InstrumentAPI.support(surgeon, "37")) {
				return surgeon.surgeon$dispatch("37", new Object[]{this, method, arg0, arg1});
			}
			switch (method) {
				case NEW_MUTABLE_INSTANCE:
					return new QrcodeClassificationConfig();
				// No field here is required, so the answer is always "initialised" and nothing is
				// cached.
				case IS_INITIALIZED:
					return DEFAULT_INSTANCE;
				// Nothing to freeze: all four fields are immutable values.
				case MAKE_IMMUTABLE:
					return null;
				case NEW_BUILDER:
					return new QrcodeClassificationConfig.Builder();
				// Field-by-field combine through the visitor; on a merge, strings and bytes set in
				// other replace this message's values.
				case VISIT: {
					GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
					QrcodeClassificationConfig other = (QrcodeClassificationConfig) arg1;
					graphPath_ = visitor.visitString(hasGraphPath(), graphPath_, other.hasGraphPath(),
							other.graphPath_);
					graphData_ = visitor.visitByteString(hasGraphData(), graphData_, other.hasGraphData(),
							other.graphData_);
					graphAsset_ = visitor.visitString(hasGraphAsset(), graphAsset_, other.hasGraphAsset(),
							other.graphAsset_);
					searchPath_ = visitor.visitString(hasSearchPath(), searchPath_, other.hasSearchPath(),
							other.searchPath_);
					// Only a merge adds other's presence bits.
					if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
						bitField0_ |= other.bitField0_;
					}
					return this;
				}
				// Parse loop in which every recognised tag ends with continue, so the loop stops
				// only by reaching done = 1.
				case MERGE_FROM_STREAM: {
					CodedInputStream input = (CodedInputStream) arg0;
					ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
					// An int flag plays the role the other messages give a boolean: 0 keeps
					// reading, 1 stops.
					int done = 0;
					while (done == 0) {
						// The try sits inside the loop, so a failure on any one tag aborts the
						// whole parse through the catch blocks.
						try {
							int tag = input.readTag();
							if (tag != 0) {
								// Tag 10 is field 1, length-delimited; the string is read before
								// the bit changes.
								if (tag == 10) {
									String value = input.readString();
									bitField0_ = 1 | bitField0_;
									graphPath_ = value;
									continue;
								}
								// Tag 18 is field 2, read as raw bytes without UTF-8 decoding.
								if (tag == 18) {
									bitField0_ |= 2;
									graphData_ = input.readBytes();
									continue;
								}
								// Tag 26 is field 3, (3 << 3) | 2.
								if (tag == 26) {
									String value = input.readString();
									bitField0_ |= 4;
									graphAsset_ = value;
									continue;
								}
								// Tag 34 is field 4, the search path.
								if (tag == 34) {
									String value = input.readString();
									bitField0_ |= 8;
									searchPath_ = value;
									continue;
								}
								// Unknown tags are kept for round trips; false, which comes only
								// on an end-group tag, falls through to stop the loop.
								if (parseUnknownField(tag, input)) {
									continue;
								}
							}
							// Reached for tag 0, end of input, or when parseUnknownField declines
							// the tag.
							done = 1;
						} catch (InvalidProtocolBufferException e) {
							// Wraps the parse error with the partly filled message, since
							// dynamicMethod cannot throw checked exceptions.
							throw new RuntimeException(e.setUnfinishedMessage(this));
						} catch (IOException e) {
							// Turns a plain I/O failure into an InvalidProtocolBufferException
							// before wrapping it.
							throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage())
									.setUnfinishedMessage(this));
						} catch (Throwable e) {
							throw e;
						}
					}
					// Leaves the switch, so a finished parse returns DEFAULT_INSTANCE from the end
					// of the method.
					break;
				}
				// Leaves the switch to the shared return of DEFAULT_INSTANCE.
				case GET_DEFAULT_INSTANCE:
					break;
				case GET_PARSER:
					// The unlocked test keeps later calls cheap; the locked re-check creates the
					// parser once even under a race.
					if (PARSER == null) {
						synchronized (QrcodeClassificationConfig.class) {
							if (PARSER == null) {
								PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
							}
						}
					}
					return PARSER;
				// Any operation not listed above is rejected.
				default:
					throw new UnsupportedOperationException();
			}
			// Shared result for MERGE_FROM_STREAM and GET_DEFAULT_INSTANCE.
			return DEFAULT_INSTANCE;
		}

		/**
		 * Returns the stored asset name, never null.
		 */
		@java.lang.Override
		public String getGraphAsset() {
			ISurgeon surgeon = $surgeonFlag;
			if (InstrumentAPI.support(surgeon, "12")) {
				return (String) surgeon.surgeon$dispatch("12", new Object[]{this});
			}
			return graphAsset_;
		}

		/**
		 * Encodes the asset string as UTF-8 into a new ByteString on each call.
		 */
		@java.lang.Override
		public ByteString getGraphAssetBytes() {
			ISurgeon surgeon = $surgeonFlag;
			if (InstrumentAPI.support(surgeon, "13")) {
				return (ByteString) surgeon.surgeon$dispatch("13", new Object[]{this});
			}
			return ByteString.copyFromUtf8(graphAsset_);
		}

		/**
		 * Returns the stored ByteString, empty while unset.
		 */
		@java.lang.Override
		public ByteString getGraphData() {
			ISurgeon surgeon = $surgeonFlag;
			if (InstrumentAPI.support(surgeon, "8")) {
				return (ByteString) surgeon.surgeon$dispatch("8", new Object[]{this});
			}
			return graphData_;
		}

		@java.lang.Override
		public String getGraphPath() {
			ISurgeon surgeon = $surgeonFlag;
			if (InstrumentAPI.support(surgeon, "2")) {
				return (String) surgeon.surgeon$dispatch("2", new Object[]{this});
			}
			return graphPath_;
		}

		/**
		 * Re-encodes graphPath on each call.
		 */
		@java.lang.Override
		public ByteString getGraphPathBytes() {
			ISurgeon surgeon = $surgeonFlag;
			if (InstrumentAPI.support(surgeon, "3")) {
				return (ByteString) surgeon.surgeon$dispatch("3", new Object[]{this});
			}
			return ByteString.copyFromUtf8(graphPath_);
		}

		@java.lang.Override
		public String getSearchPath() {
			ISurgeon surgeon = $surgeonFlag;
			if (InstrumentAPI.support(surgeon, "18")) {
				return (String) surgeon.surgeon$dispatch("18", new Object[]{this});
			}
			return searchPath_;
		}

		/**
		 * Re-encodes searchPath on each call.
		 */
		@java.lang.Override
		public ByteString getSearchPathBytes() {
			ISurgeon surgeon = $surgeonFlag;
			if (InstrumentAPI.support(surgeon, "19")) {
				return (ByteString) surgeon.surgeon$dispatch("19", new Object[]{this});
			}
			return ByteString.copyFromUtf8(searchPath_);
		}

		/**
		 * Sums present fields plus unknown fields and caches the total. For example graphPath "ab"
		 * gives 1 tag + 1 length + 2 = 4 bytes and searchPath "xyz" gives 1 + 1 + 3 = 5, so 9 in
		 * all with no unknown fields.
		 */
		@java.lang.Override
		public int getSerializedSize() {
			ISurgeon surgeon = $surgeonFlag;
			if (InstrumentAPI.support(surgeon, "24")) {
				return (Integer) surgeon.surgeon$dispatch("24", new Object[]{this});
			}
			int memoizedSize = this.memoizedSerializedSize;
			if (memoizedSize != -1) {
				return memoizedSize;
			}
			int size;
			// Field 1 starts the running total; when it is absent the total starts at 0.
			if ((bitField0_ & 1) == 1) {
				size = CodedOutputStream.computeStringSize(1, getGraphPath());
			} else {
				size = 0;
			}
			if ((bitField0_ & 2) == 2) {
				size += CodedOutputStream.computeBytesSize(2, graphData_);
			}
			if ((bitField0_ & 4) == 4) {
				size += CodedOutputStream.computeStringSize(3, getGraphAsset());
			}
			// Assigns the cache and returns in one expression, adding field 4's size only when bit
			// 0x8 is set.
			return this.memoizedSerializedSize = ((bitField0_ & 8) == 8
					? size + CodedOutputStream.computeStringSize(4, getSearchPath()) : size)
					+ unknownFields.getSerializedSize();
		}

        /**
         * True only when bit 0x1 is set, even if the path equals the default.
         */
        @Override // com.bririlin.quarkit.mediascan.proto.MediaScannerConfigProto.QrcodeClassificationConfigOrBuilder
        public boolean hasGraphPath() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "1")) {
                return ((Boolean) iSurgeon.surgeon$dispatch("1", new Object[]{this})).booleanValue();
            }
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

        /**
         * Writes present fields as tags 10, 18, 26 and 34 in that order, then the unknown fields,
         * matching getSerializedSize byte for byte.
         */
        @Override // com.google.protobuf.GeneratedMessageLite, com.google.protobuf.MessageLite
        public void writeTo(CodedOutputStream output) throws IOException {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "23")) {
                iSurgeon.surgeon$dispatch("23", new Object[]{this, output});
                return;
            }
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
            this.unknownFields.writeTo(output);
        }

        /**
         * Builder holding a copy of prototype's set fields; changes made through it do not reach
         * prototype.
         */
        public static Builder newBuilder(QrcodeClassificationConfig prototype) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "36")) {
                return (Builder) iSurgeon.surgeon$dispatch("36", new Object[]{prototype});
            }
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * Delimited read that passes the extension registry on; this message itself has no
         * extensions.
         */
        public static QrcodeClassificationConfig parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "32")) {
                return (QrcodeClassificationConfig) iSurgeon.surgeon$dispatch("32", new Object[]{input, extensionRegistry});
            }
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static QrcodeClassificationConfig parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "26")) {
                return (QrcodeClassificationConfig) iSurgeon.surgeon$dispatch("26", new Object[]{data, extensionRegistry});
            }
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        /**
         * Parses a whole byte array as one message.
         */
        public static QrcodeClassificationConfig parseFrom(byte[] data) throws InvalidProtocolBufferException {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "27")) {
                return (QrcodeClassificationConfig) iSurgeon.surgeon$dispatch("27", new Object[]{data});
            }
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static QrcodeClassificationConfig parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "28")) {
                return (QrcodeClassificationConfig) iSurgeon.surgeon$dispatch("28", new Object[]{data, extensionRegistry});
            }
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        /**
         * Consumes the stream to its end as a single message.
         */
        public static QrcodeClassificationConfig parseFrom(InputStream input) throws IOException {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "29")) {
                return (QrcodeClassificationConfig) iSurgeon.surgeon$dispatch("29", new Object[]{input});
            }
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static QrcodeClassificationConfig parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "30")) {
                return (QrcodeClassificationConfig) iSurgeon.surgeon$dispatch("30", new Object[]{input, extensionRegistry});
            }
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Parses from an already positioned CodedInputStream.
         */
        public static QrcodeClassificationConfig parseFrom(CodedInputStream input) throws IOException {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "33")) {
                return (QrcodeClassificationConfig) iSurgeon.surgeon$dispatch("33", new Object[]{input});
            }
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static QrcodeClassificationConfig parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "34")) {
                return (QrcodeClassificationConfig) iSurgeon.surgeon$dispatch("34", new Object[]{input, extensionRegistry});
            }
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Mutable front for QrcodeClassificationConfig; each setter and clear calls copyOnWrite
         * before touching the instance, and the getters read it directly.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<QrcodeClassificationConfig, Builder> implements QrcodeClassificationConfigOrBuilder {
            private static transient ISurgeon $surgeonFlag;

            static {
                // Runs once, when this builder class is first initialised, passing fixed ids to
                // ReportUtil.addClassCallTime.
                ReportUtil.addClassCallTime(762966429);
                ReportUtil.addClassCallTime(1741563004);
            }

            /**
             * copyOnWrite first, so a message already built from this builder keeps its asset.
             */
            public Builder clearGraphAsset() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "15")) {
                    return (Builder) iSurgeon.surgeon$dispatch("15", new Object[]{this});
                }
                copyOnWrite();
                this.instance.clearGraphAsset();
                return this;
            }

            /**
             * Resets graphData to the default bytes and clears its presence.
             */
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

            /**
             * Reads through to the instance without copying.
             */
            @Override // com.bririlin.quarkit.mediascan.proto.MediaScannerConfigProto.QrcodeClassificationConfigOrBuilder
            public String getGraphAsset() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "12")) {
                    return (String) iSurgeon.surgeon$dispatch("12", new Object[]{this});
                }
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

            /**
             * A null value throws a NullPointerException from the instance's setter.
             */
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

            /**
             * Stores the given bytes as graphData and marks field 2 present.
             */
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

            /**
             * Private; only the NEW_BUILDER case of this class's dynamicMethod creates it.
             */
            private Builder() {
                super(QrcodeClassificationConfig.DEFAULT_INSTANCE);
            }
        }
}
	/**
	 * Read-only view shared by QrcodeClassificationConfig and its Builder.
	 */
	public interface QrcodeClassificationConfigOrBuilder extends
			MessageLiteOrBuilder {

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

    /**
     * 图片分类配置
     */
    public static final class ImageClassificationConfig extends GeneratedMessageLite<ImageClassificationConfig, ImageClassificationConfig.Builder> implements ImageClassificationConfigOrBuilder {
        /**
         * Read by every instance and static method of ImageClassificationConfig, including the
         * parse helpers declared further down.
         */
        private static transient ISurgeon $surgeonFlag;
        /**
         * Assigned in the static block; shared, frozen, and the prototype for builders and
         * parsers.
         */
        private static final ImageClassificationConfig DEFAULT_INSTANCE;
        /**
         * Field 3, wire tag (3 << 3) | 2 = 26.
         */
        public static final int GRAPH_ASSET_FIELD_NUMBER = 3;
        public static final int GRAPH_DATA_FIELD_NUMBER = 2;
        public static final int GRAPH_PATH_FIELD_NUMBER = 1;
        /**
         * Starts null and is filled once in GET_PARSER.
         */
        private static volatile Parser<ImageClassificationConfig> PARSER = null;
        public static final int SEARCH_PATH_FIELD_NUMBER = 4;
        /**
         * Field 5 is repeated, one tag (5 << 3) | 2 = 42 per ClassificationThreshold element.
         */
        public static final int THRESHOLDS_FIELD_NUMBER = 5;
        /**
         * Bits 0x1 to 0x8 mark fields 1 to 4; the repeated thresholds list has no presence bit,
         * its size stands in for presence.
         */
        private int bitField0_;
        private String graphAsset_ = "";
        private ByteString graphData_ = ByteString.EMPTY;
        private String graphPath_ = "";
        /**
         * -1 not yet computed, 0 some threshold is incomplete, 1 all thresholds are complete.
         */
        private byte memoizedIsInitialized = -1;
        private String searchPath_ = "";
        /**
         * Starts as the shared empty list, which cannot be modified; ensureThresholdsIsMutable
         * swaps in a private copy before the first change.
         */
        private Internal.ProtobufList<ClassificationThreshold> thresholds_ = GeneratedMessageLite.emptyProtobufList();

        /**
         * Sets the same defaults the field initialisers already gave.
         */
        private ImageClassificationConfig() {
            this.memoizedIsInitialized = -1;
            this.graphPath_ = "";
            this.graphData_ = ByteString.EMPTY;
            this.graphAsset_ = "";
            this.searchPath_ = "";
            this.thresholds_ = emptyProtobufList();
        }

        static {
            // Runs once, when the class is first initialised, passing fixed ids to
            // ReportUtil.addClassCallTime, then builds and freezes the default instance.
            ReportUtil.addClassCallTime(1512032139);
            ReportUtil.addClassCallTime(1330314978);
            ImageClassificationConfig defaultInstance = new ImageClassificationConfig();
            DEFAULT_INSTANCE = defaultInstance;
            defaultInstance.makeImmutable();
        }

        /**
         * Appends the values in iteration order after making the list mutable.
         */
        private void addAllThresholds(Iterable<? extends ClassificationThreshold> values) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "35")) {
                iSurgeon.surgeon$dispatch("35", new Object[]{this, values});
                return;
            }
            ensureThresholdsIsMutable();
            AbstractMessageLite.addAll(values, this.thresholds_);
        }

        /**
         * Rejects null before touching the list, then appends at the end.
         */
        private void addThresholds(ClassificationThreshold value) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "31")) {
                iSurgeon.surgeon$dispatch("31", new Object[]{this, value});
                return;
            }
            if (value == null) {
                throw new NullPointerException();
            }
            ensureThresholdsIsMutable();
            this.thresholds_.add(value);
        }

        /**
         * Clears bit 0x4 only; the other fields and the list are untouched.
         */
        private void clearGraphAsset() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "15")) {
                iSurgeon.surgeon$dispatch("15", new Object[]{this});
                return;
            }
            this.bitField0_ &= ~4;
            this.graphAsset_ = getDefaultInstance().getGraphAsset();
        }

        /**
         * Clears bit 0x2 and resets graphData to the default's bytes.
         */
        private void clearGraphData() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "10")) {
                iSurgeon.surgeon$dispatch("10", new Object[]{this});
                return;
            }
            this.bitField0_ &= ~2;
            this.graphData_ = getDefaultInstance().getGraphData();
        }

        /**
         * Clears bit 0x1 and resets graphPath.
         */
        private void clearGraphPath() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "5")) {
                iSurgeon.surgeon$dispatch("5", new Object[]{this});
                return;
            }
            this.bitField0_ &= ~1;
            this.graphPath_ = getDefaultInstance().getGraphPath();
        }

        /**
         * Clears bit 0x8 and resets searchPath.
         */
        private void clearSearchPath() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "21")) {
                iSurgeon.surgeon$dispatch("21", new Object[]{this});
                return;
            }
            this.bitField0_ &= ~8;
            this.searchPath_ = getDefaultInstance().getSearchPath();
        }

        /**
         * Swaps in the shared empty list rather than emptying the current one, so a list that a
         * built message still shares is left intact; the count becomes 0.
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
         * Every in-place list change must call this first. The shared empty list and a list frozen
         * by MAKE_IMMUTABLE report isModifiable false, and changing them directly would fail or
         * alter data another message still uses.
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

        /**
         * Returns the shared frozen default, whose list is empty and whose strings are unset.
         */
        public static ImageClassificationConfig getDefaultInstance() {
            ISurgeon ipChange = $surgeonFlag;
            if (InstrumentAPI.support(ipChange, "53")) {
                return (ImageClassificationConfig) ipChange.surgeon$dispatch("53", new Object[0]);
            }
            return DEFAULT_INSTANCE;
        }

        /**
         * Builder seeded from the default instance.
         */
        public static ImageClassificationConfig.Builder newBuilder() {
            ISurgeon ipChange = $surgeonFlag;
            if (InstrumentAPI.support(ipChange, "50")) {
                return (ImageClassificationConfig.Builder) ipChange.surgeon$dispatch("50", new Object[0]);
            }
            return DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Reads one length-prefixed message; returns null when the stream is already at its end.
         */
        public static ImageClassificationConfig parseDelimitedFrom(InputStream inputStream) throws IOException {
            ISurgeon ipChange = $surgeonFlag;
            if (InstrumentAPI.support(ipChange, "46")) {
                return (ImageClassificationConfig) ipChange.surgeon$dispatch("46", new Object[]{inputStream});
            }
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
        }

        /**
         * Parses a complete serialised ImageClassificationConfig; an element missing key or value
         * makes it fail with InvalidProtocolBufferException.
         */
        public static ImageClassificationConfig parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
            ISurgeon ipChange = $surgeonFlag;
            if (InstrumentAPI.support(ipChange, "40")) {
                return (ImageClassificationConfig) ipChange.surgeon$dispatch("40", new Object[]{byteString});
            }
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
        }

        /**
         * Returns the lazily created shared parser.
         */
        public static Parser<ImageClassificationConfig> parser() {
            ISurgeon ipChange = $surgeonFlag;
            if (InstrumentAPI.support(ipChange, "54")) {
                return (Parser) ipChange.surgeon$dispatch("54", new Object[0]);
            }
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * Removes the element at i after making the list mutable; an index outside 0 to size-1
         * throws IndexOutOfBoundsException, following List.remove.
         */
        private void removeThresholds(int i) {
            ISurgeon ipChange = $surgeonFlag;
            if (InstrumentAPI.support(ipChange, "37")) {
                ipChange.surgeon$dispatch("37", new Object[]{this, Integer.valueOf(i)});
                return;
            }
            ensureThresholdsIsMutable();
            this.thresholds_.remove(i);
        }

        /**
         * str.getClass() throws a NullPointerException for null before any change.
         */
        private void setGraphAsset(String str) {
            ISurgeon ipChange = $surgeonFlag;
            if (InstrumentAPI.support(ipChange, "14")) {
                ipChange.surgeon$dispatch("14", new Object[]{this, str});
                return;
            }
            str.getClass();
            this.bitField0_ |= 4;
            this.graphAsset_ = str;
        }

        /**
         * Null check, then UTF-8 decoding into graphAsset.
         */
        private void setGraphAssetBytes(ByteString byteString) {
            ISurgeon ipChange = $surgeonFlag;
            if (InstrumentAPI.support(ipChange, "16")) {
                ipChange.surgeon$dispatch("16", new Object[]{this, byteString});
                return;
            }
            byteString.getClass();
            this.bitField0_ |= 4;
            this.graphAsset_ = byteString.toStringUtf8();
        }

        /**
         * Stores the immutable ByteString after the null check.
         */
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

        /**
         * Null check, then bit 0x1 and the new path.
         */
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

        /**
         * Null check, then UTF-8 decoding into graphPath.
         */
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

        /**
         * Null check, then bit 0x8 and the new search path.
         */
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

        /**
         * Null check, then UTF-8 decoding into searchPath.
         */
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

        /**
         * Replaces the element at i; null is rejected before the list is copied, and an index
         * outside the list throws IndexOutOfBoundsException.
         */
        private void setThresholds(int i, ClassificationThreshold classificationThreshold) {
            ISurgeon ipChange = $surgeonFlag;
            if (InstrumentAPI.support(ipChange, "29")) {
                ipChange.surgeon$dispatch("29", new Object[]{this, Integer.valueOf(i), classificationThreshold});
                return;
            }
            classificationThreshold.getClass();
            ensureThresholdsIsMutable();
            this.thresholds_.set(i, classificationThreshold);
        }

        /**
         * Runtime entry point; unlike the QR code message it has a real completeness check and a
         * list to freeze.
         */
        @Override // com.google.protobuf.GeneratedMessageLite
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object obj, Object obj2) {
            ISurgeon ipChange = $surgeonFlag;
            if (InstrumentAPI.support(ipChange, "52")) {
                return ipChange.surgeon$dispatch("52", new Object[]{this, methodToInvoke, obj, obj2});
            }
            // Holds arg0's shouldMemoize flag for the IS_INITIALIZED case.
            boolean z = false;
            switch (methodToInvoke) {
                case NEW_MUTABLE_INSTANCE:
                    return new ImageClassificationConfig();
                // Complete only when every threshold is complete. For example with two thresholds,
                // the first with key and value and the second with only a key, index 0 passes,
                // index 1 fails, null is returned and, if asked, 0 is cached.
                case IS_INITIALIZED:
                    byte b = this.memoizedIsInitialized;
                    if (b == 1) {
                        return DEFAULT_INSTANCE;
                    }
                    // b is -1 here, meaning not yet computed; a cached 0 goes straight to the null
                    // return below.
                    if (b != 0) {
                        if ((Boolean) obj) {
                            z = true;
                        }
                        int i = 0;
                        while (true) {
                            // Reaching the end of the list means every element passed; an empty
                            // list passes at once.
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
                // Freezes the thresholds list, which is why later changes must first take a
                // mutable copy.
                case MAKE_IMMUTABLE:
                    this.thresholds_.makeImmutable();
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                // Combines with another config through the visitor; on a merge, set strings and
                // bytes from the other message win and its thresholds are appended after this
                // message's.
                case VISIT:
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) obj;
                    ImageClassificationConfig imageClassificationConfig = (ImageClassificationConfig) obj2;
                    this.graphPath_ = visitor.visitString(hasGraphPath(), this.graphPath_, imageClassificationConfig.hasGraphPath(), imageClassificationConfig.graphPath_);
                    this.graphData_ = visitor.visitByteString(hasGraphData(), this.graphData_, imageClassificationConfig.hasGraphData(), imageClassificationConfig.graphData_);
                    this.graphAsset_ = visitor.visitString(hasGraphAsset(), this.graphAsset_, imageClassificationConfig.hasGraphAsset(), imageClassificationConfig.graphAsset_);
                    this.searchPath_ = visitor.visitString(hasSearchPath(), this.searchPath_, imageClassificationConfig.hasSearchPath(), imageClassificationConfig.searchPath_);
                    // The visitor decides the combined list; the result replaces thresholds_ as a
                    // whole.
                    this.thresholds_ = visitor.visitList(this.thresholds_, imageClassificationConfig.thresholds_);
                    if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                        this.bitField0_ |= imageClassificationConfig.bitField0_;
                    }
                    return this;
                // Parse loop: each known tag updates one field and continues; tag 0, or an unknown
                // tag that parseUnknownField declines, falls through to stop.
                case MERGE_FROM_STREAM:
                    boolean z2 = false;
                    while (!z2) {
                        try {
                            int readTag = ((CodedInputStream) obj).readTag();
                            if (readTag != 0) {
                                // Tag 10 is field 1; the string is read before bit 0x1 is set.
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
                                    // Inline form of ensureThresholdsIsMutable, needed because a
                                    // fresh instance still holds the shared empty list.
                                    if (!this.thresholds_.isModifiable()) {
                                        this.thresholds_ = GeneratedMessageLite.mutableCopy(this.thresholds_);
                                    }
                                    this.thresholds_.add(((CodedInputStream) obj).readMessage(ClassificationThreshold.parser(), (ExtensionRegistryLite) obj2));
                                    continue;
                                } else if (parseUnknownField(readTag, (CodedInputStream) obj)) {
                                    continue;
                                }
                            }
                            // Ends the loop for tag 0 or an end-group tag.
                            z2 = true;
                        } catch (InvalidProtocolBufferException e) {
                            // Wraps the parse error with the partly filled message attached.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e2) {
                            // Converts an I/O failure into an InvalidProtocolBufferException
                            // before wrapping it.
                            throw new RuntimeException(new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this));
                        } catch (Throwable th) {
                            throw th;
                        }
                    }
                // Also reached by falling out of the parse case once its loop ends.
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    // Reads the volatile field once into a local, and again under the lock, so
                    // only one parser is ever created.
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
                // Rejects any operation not listed.
                default:
                    throw new UnsupportedOperationException();
            }
        }

        /**
         * Returns the asset string, never null.
         */
        @Override // com.bririlin.quarkit.mediascan.proto.MediaScannerConfigProto.ImageClassificationConfigOrBuilder
        public String getGraphAsset() {
            ISurgeon ipChange = $surgeonFlag;
            if (InstrumentAPI.support(ipChange, "12")) {
                return (String) ipChange.surgeon$dispatch("12", new Object[]{this});
            }
            return this.graphAsset_;
        }

        /**
         * Encodes graphAsset into a fresh UTF-8 ByteString on each call.
         */
        @Override // com.bririlin.quarkit.mediascan.proto.MediaScannerConfigProto.ImageClassificationConfigOrBuilder
        public ByteString getGraphAssetBytes() {
            ISurgeon ipChange = $surgeonFlag;
            if (InstrumentAPI.support(ipChange, "13")) {
                return (ByteString) ipChange.surgeon$dispatch("13", new Object[]{this});
            }
            return ByteString.copyFromUtf8(this.graphAsset_);
        }

        /**
         * Returns the stored bytes, empty while unset.
         */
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

        /**
         * Caches the byte count of present strings, bytes, every threshold and unknown fields.
         * Example: graphPath "ab" adds 4, and each threshold with a small key and a value is 2 + 5
         * = 7 bytes inside, 1 + 1 + 7 = 9 as an element, so two thresholds give 4 + 18 = 22.
         */
        @Override // com.google.protobuf.MessageLite, com.google.protobuf.GeneratedMessageLite
        public int getSerializedSize() {
            ISurgeon ipChange = $surgeonFlag;
            if (InstrumentAPI.support(ipChange, "39")) {
                return ((Integer) ipChange.surgeon$dispatch("39", new Object[]{this})).intValue();
            }
            int i = this.memoizedSerializedSize;
            if (i != -1) {
                return i;
            }
            int i2 = 0;
            // Field 1 starts the running total, 0 when absent.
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
            // Adds one element size per pass; the exit test at the top returns the total plus
            // unknown fields once every element is counted, including when the list is empty.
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

        /**
         * Returns the element at i; an index outside the list throws IndexOutOfBoundsException.
         */
        @Override // com.bririlin.quarkit.mediascan.proto.MediaScannerConfigProto.ImageClassificationConfigOrBuilder
        public ClassificationThreshold getThresholds(int i) {
            ISurgeon ipChange = $surgeonFlag;
            if (InstrumentAPI.support(ipChange, "26")) {
                return (ClassificationThreshold) ipChange.surgeon$dispatch("26", new Object[]{this, Integer.valueOf(i)});
            }
            return this.thresholds_.get(i);
        }

        /**
         * Size of the list; 0 both for a new message and after clearThresholds.
         */
        @Override // com.bririlin.quarkit.mediascan.proto.MediaScannerConfigProto.ImageClassificationConfigOrBuilder
        public int getThresholdsCount() {
            ISurgeon ipChange = $surgeonFlag;
            if (InstrumentAPI.support(ipChange, "25")) {
                return ((Integer) ipChange.surgeon$dispatch("25", new Object[]{this})).intValue();
            }
            return this.thresholds_.size();
        }

        /**
         * Returns the internal list itself, with no wrapper; on a built message that list has been
         * frozen by MAKE_IMMUTABLE.
         */
        @Override // com.bririlin.quarkit.mediascan.proto.MediaScannerConfigProto.ImageClassificationConfigOrBuilder
        public List<ClassificationThreshold> getThresholdsList() {
            ISurgeon ipChange = $surgeonFlag;
            if (InstrumentAPI.support(ipChange, "23")) {
                return (List) ipChange.surgeon$dispatch("23", new Object[]{this});
            }
            return this.thresholds_;
        }

        /**
         * Same element as getThresholds, typed as the read-only interface it implements.
         */
        public ClassificationThresholdOrBuilder getThresholdsOrBuilder(int i) {
            ISurgeon ipChange = $surgeonFlag;
            if (InstrumentAPI.support(ipChange, "27")) {
                return (ClassificationThresholdOrBuilder) ipChange.surgeon$dispatch("27", new Object[]{this, Integer.valueOf(i)});
            }
            return this.thresholds_.get(i);
        }

        /**
         * Same list as getThresholdsList, typed by the read-only interface.
         */
        public List<? extends ClassificationThresholdOrBuilder> getThresholdsOrBuilderList() {
            ISurgeon ipChange = $surgeonFlag;
            if (InstrumentAPI.support(ipChange, "24")) {
                return (List) ipChange.surgeon$dispatch("24", new Object[]{this});
            }
            return this.thresholds_;
        }

        /**
         * Tests bit 0x4 only.
         */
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

        /**
         * Writes the present strings and bytes, then each threshold as its own tag-42 element in
         * list order, then unknown fields, matching getSerializedSize.
         */
        @Override // com.google.protobuf.MessageLite
        public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
            ISurgeon ipChange = $surgeonFlag;
            if (InstrumentAPI.support(ipChange, "38")) {
                ipChange.surgeon$dispatch("38", new Object[]{this, codedOutputStream});
                return;
            }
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
            // One writeMessage per element, so a later parse rebuilds the list in the same order.
            for (int i = 0; i < this.thresholds_.size(); i++) {
                codedOutputStream.writeMessage(5, this.thresholds_.get(i));
            }
            this.unknownFields.writeTo(codedOutputStream);
        }

        /**
         * Builder seeded with a copy of the given config's set fields and thresholds.
         */
        public static ImageClassificationConfig.Builder newBuilder(ImageClassificationConfig imageClassificationConfig) {
            ISurgeon ipChange = $surgeonFlag;
            if (InstrumentAPI.support(ipChange, "51")) {
                return (ImageClassificationConfig.Builder) ipChange.surgeon$dispatch("51", new Object[]{imageClassificationConfig});
            }
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(imageClassificationConfig);
        }

    /**
     * Delimited read that passes the extension registry on to the nested threshold reads.
     */
    public static ImageClassificationConfig parseDelimitedFrom(InputStream stream, ExtensionRegistryLite lite)
        throws IOException {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "47")) {
        return (ImageClassificationConfig) surgeon.surgeon$dispatch("47", new Object[]{stream, lite});
      }
      return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, stream, lite);
    }

    /**
     * ByteString parse that passes the registry on to nested reads.
     */
    public static ImageClassificationConfig parseFrom(ByteString string, ExtensionRegistryLite lite)
        throws InvalidProtocolBufferException {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "41")) {
        return (ImageClassificationConfig) surgeon.surgeon$dispatch("41", new Object[]{string, lite});
      }
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, string, lite);
    }

    /**
     * Parses a whole byte array as one ImageClassificationConfig.
     */
    public static ImageClassificationConfig parseFrom(byte[] bs) throws InvalidProtocolBufferException {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "42")) {
        return (ImageClassificationConfig) surgeon.surgeon$dispatch("42", new Object[]{bs});
      }
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bs);
    }

    /**
     * Inserts at index and shifts later elements up; index equal to the size appends, a larger
     * index throws IndexOutOfBoundsException.
     */
    private void addThresholds(int index, ClassificationThreshold value) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "32")) {
        surgeon.surgeon$dispatch("32", new Object[]{this, index, value});
        return;
      }
      // rejects a null threshold
      value.getClass();
      ensureThresholdsIsMutable();
      thresholds_.add(index, value);
    }

    /**
     * Byte-array parse that passes the registry on.
     */
    public static ImageClassificationConfig parseFrom(byte[] bs, ExtensionRegistryLite lite)
        throws InvalidProtocolBufferException {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "43")) {
        return (ImageClassificationConfig) surgeon.surgeon$dispatch("43", new Object[]{bs, lite});
      }
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bs, lite);
    }

    /**
     * Builds the nested builder first; build() throws if that threshold lacks key or value, and
     * then the list is left unchanged.
     */
    private void setThresholds(int index, ClassificationThreshold.Builder builderForValue) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "30")) {
        surgeon.surgeon$dispatch("30", new Object[]{this, index, builderForValue});
        return;
      }
      ensureThresholdsIsMutable();
      thresholds_.set(index, builderForValue.build());
    }

    /**
     * Reads the whole stream as one message.
     */
    public static ImageClassificationConfig parseFrom(InputStream stream) throws IOException {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "44")) {
        return (ImageClassificationConfig) surgeon.surgeon$dispatch("44", new Object[]{stream});
      }
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, stream);
    }

    /**
     * Whole-stream read that passes the registry on.
     */
    public static ImageClassificationConfig parseFrom(InputStream stream, ExtensionRegistryLite lite)
        throws IOException {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "45")) {
        return (ImageClassificationConfig) surgeon.surgeon$dispatch("45", new Object[]{stream, lite});
      }
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, stream, lite);
    }

    /**
     * Appends the built threshold; an incomplete builder throws from build() before anything is
     * added.
     */
    private void addThresholds(ClassificationThreshold.Builder builderForValue) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "33")) {
        surgeon.surgeon$dispatch("33", new Object[]{this, builderForValue});
        return;
      }
      ensureThresholdsIsMutable();
      thresholds_.add(builderForValue.build());
    }

    /**
     * Parses from a positioned CodedInputStream.
     */
    public static ImageClassificationConfig parseFrom(CodedInputStream stream) throws IOException {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "48")) {
        return (ImageClassificationConfig) surgeon.surgeon$dispatch("48", new Object[]{stream});
      }
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, stream);
    }

    public static ImageClassificationConfig parseFrom(CodedInputStream stream, ExtensionRegistryLite lite)
        throws IOException {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "49")) {
        return (ImageClassificationConfig) surgeon.surgeon$dispatch("49", new Object[]{stream, lite});
      }
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, stream, lite);
    }

    /**
     * Inserts the built threshold at index; an incomplete builder or an out-of-range index throws.
     */
    private void addThresholds(int index, ClassificationThreshold.Builder builderForValue) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "34")) {
        surgeon.surgeon$dispatch("34", new Object[]{this, index, builderForValue});
        return;
      }
      ensureThresholdsIsMutable();
      thresholds_.add(index, builderForValue.build());
    }

    /**
     * Mutable front for ImageClassificationConfig, including list editing; each change calls
     * copyOnWrite first so earlier built messages keep their lists.
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<ImageClassificationConfig, Builder> implements
        ImageClassificationConfigOrBuilder {
      /**
       * Hook field of this builder class, separate from the message's.
       */
      private static transient ISurgeon $surgeonFlag;

      static {
        // Runs once, when this builder class is first initialised, passing fixed ids to
        // ReportUtil.addClassCallTime.
        ReportUtil.addClassCallTime(282966443);
        ReportUtil.addClassCallTime(1330314978);
      }

      /**
       * Private; only the NEW_BUILDER case creates it.
       */
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * @return Whether the graphPath field is set.
       */
      @Override
      public boolean hasGraphPath() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
          return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return instance.hasGraphPath();
      }
      /**
       * @return The graphPath.
       */
      @Override
      public java.lang.String getGraphPath() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
          return (java.lang.String) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return instance.getGraphPath();
      }
      /**
       * @return The bytes for graphPath.
       */
      @Override
      public com.google.protobuf.ByteString
          getGraphPathBytes() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
          return (com.google.protobuf.ByteString) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return instance.getGraphPathBytes();
      }
      /**
       * @param value The graphPath to set.
       * @return This builder for chaining.
       */
      public Builder setGraphPath(
          java.lang.String value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
          return (Builder) surgeon.surgeon$dispatch("4", new Object[]{this, value});
        }
        copyOnWrite();
        instance.setGraphPath(value);
        return this;
      }
      /**
       * @return This builder for chaining.
       */
      public Builder clearGraphPath() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
          return (Builder) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        copyOnWrite();
        instance.clearGraphPath();
        return this;
      }
      /**
       * @param value The bytes for graphPath to set.
       * @return This builder for chaining.
       */
      public Builder setGraphPathBytes(
          com.google.protobuf.ByteString value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
          return (Builder) surgeon.surgeon$dispatch("6", new Object[]{this, value});
        }
        copyOnWrite();
        instance.setGraphPathBytes(value);
        return this;
      }

      /**
       * @return Whether the graphData field is set.
       */
      @Override
      public boolean hasGraphData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
          return (Boolean) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return instance.hasGraphData();
      }
      /**
       * @return The graphData.
       */
      @Override
      public com.google.protobuf.ByteString getGraphData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
          return (com.google.protobuf.ByteString) surgeon.surgeon$dispatch("8", new Object[]{this});
        }
        return instance.getGraphData();
      }
      /**
       * @param value The graphData to set.
       * @return This builder for chaining.
       */
      public Builder setGraphData(com.google.protobuf.ByteString value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
          return (Builder) surgeon.surgeon$dispatch("9", new Object[]{this, value});
        }
        copyOnWrite();
        instance.setGraphData(value);
        return this;
      }
      /**
       * @return This builder for chaining.
       */
      public Builder clearGraphData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
          return (Builder) surgeon.surgeon$dispatch("10", new Object[]{this});
        }
        copyOnWrite();
        instance.clearGraphData();
        return this;
      }

      /**
       * @return Whether the graphAsset field is set.
       */
      @Override
      public boolean hasGraphAsset() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
          return (Boolean) surgeon.surgeon$dispatch("11", new Object[]{this});
        }
        return instance.hasGraphAsset();
      }
      /**
       * @return The graphAsset.
       */
      @Override
      public java.lang.String getGraphAsset() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
          return (java.lang.String) surgeon.surgeon$dispatch("12", new Object[]{this});
        }
        return instance.getGraphAsset();
      }
      /**
       * @return The bytes for graphAsset.
       */
      @Override
      public com.google.protobuf.ByteString
          getGraphAssetBytes() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
          return (com.google.protobuf.ByteString) surgeon.surgeon$dispatch("13", new Object[]{this});
        }
        return instance.getGraphAssetBytes();
      }
      /**
       * @param value The graphAsset to set.
       * @return This builder for chaining.
       */
      public Builder setGraphAsset(
          java.lang.String value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
          return (Builder) surgeon.surgeon$dispatch("14", new Object[]{this, value});
        }
        copyOnWrite();
        instance.setGraphAsset(value);
        return this;
      }
      /**
       * @return This builder for chaining.
       */
      public Builder clearGraphAsset() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
          return (Builder) surgeon.surgeon$dispatch("15", new Object[]{this});
        }
        copyOnWrite();
        instance.clearGraphAsset();
        return this;
      }
      /**
       * @param value The bytes for graphAsset to set.
       * @return This builder for chaining.
       */
      public Builder setGraphAssetBytes(
          com.google.protobuf.ByteString value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
          return (Builder) surgeon.surgeon$dispatch("16", new Object[]{this, value});
        }
        copyOnWrite();
        instance.setGraphAssetBytes(value);
        return this;
      }

      /**
       * @return Whether the searchPath field is set.
       */
      @Override
      public boolean hasSearchPath() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
          return (Boolean) surgeon.surgeon$dispatch("17", new Object[]{this});
        }
        return instance.hasSearchPath();
      }
      /**
       * @return The searchPath.
       */
      @Override
      public java.lang.String getSearchPath() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
          return (java.lang.String) surgeon.surgeon$dispatch("18", new Object[]{this});
        }
        return instance.getSearchPath();
      }
      /**
       * @return The bytes for searchPath.
       */
      @Override
      public com.google.protobuf.ByteString
          getSearchPathBytes() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "19")) {
          return (com.google.protobuf.ByteString) surgeon.surgeon$dispatch("19", new Object[]{this});
        }
        return instance.getSearchPathBytes();
      }
      /**
       * @param value The searchPath to set.
       * @return This builder for chaining.
       */
      public Builder setSearchPath(
          java.lang.String value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "20")) {
          return (Builder) surgeon.surgeon$dispatch("20", new Object[]{this, value});
        }
        copyOnWrite();
        instance.setSearchPath(value);
        return this;
      }
      /**
       * @return This builder for chaining.
       */
      public Builder clearSearchPath() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "21")) {
          return (Builder) surgeon.surgeon$dispatch("21", new Object[]{this});
        }
        copyOnWrite();
        instance.clearSearchPath();
        return this;
      }
      /**
       * @param value The bytes for searchPath to set.
       * @return This builder for chaining.
       */
      public Builder setSearchPathBytes(
          com.google.protobuf.ByteString value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "22")) {
          return (Builder) surgeon.surgeon$dispatch("22", new Object[]{this, value});
        }
        copyOnWrite();
        instance.setSearchPathBytes(value);
        return this;
      }

      /**
       * Wraps the instance's list so callers cannot change the builder's contents through the
       * returned view; use the add, set and remove methods instead.
       */
      @Override
      public java.util.List<ClassificationThreshold> getThresholdsList() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "23")) {
          return (java.util.List<ClassificationThreshold>) surgeon.surgeon$dispatch("23", new Object[]{this});
        }
        return java.util.Collections.unmodifiableList(
            instance.getThresholdsList());
      }
      /**
       * Current number of thresholds on the builder's instance.
       */
      @Override
      public int getThresholdsCount() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "24")) {
          return (Integer) surgeon.surgeon$dispatch("24", new Object[]{this});
        }
        return instance.getThresholdsCount();
      }
      @Override
      public ClassificationThreshold getThresholds(int index) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "25")) {
          return (ClassificationThreshold) surgeon.surgeon$dispatch("25", new Object[]{this, index});
        }
        return instance.getThresholds(index);
      }
      /**
       * Replaces one element; null and an out-of-range index are rejected by the instance method.
       */
      public Builder setThresholds(
          int index, ClassificationThreshold value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "26")) {
          return (Builder) surgeon.surgeon$dispatch("26", new Object[]{this, index, value});
        }
        copyOnWrite();
        instance.setThresholds(index, value);
        return this;
      }
      /**
       * Builds the nested builder and stores the result at index.
       */
      public Builder setThresholds(
          int index, ClassificationThreshold.Builder builderForValue) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "27")) {
          return (Builder) surgeon.surgeon$dispatch("27", new Object[]{this, index, builderForValue});
        }
        copyOnWrite();
        instance.setThresholds(index, builderForValue);
        return this;
      }
      /**
       * Appends one complete threshold; null is rejected by the instance method.
       */
      public Builder addThresholds(ClassificationThreshold value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "28")) {
          return (Builder) surgeon.surgeon$dispatch("28", new Object[]{this, value});
        }
        copyOnWrite();
        instance.addThresholds(value);
        return this;
      }
      /**
       * Inserts at index, shifting later elements up.
       */
      public Builder addThresholds(
          int index, ClassificationThreshold value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "29")) {
          return (Builder) surgeon.surgeon$dispatch("29", new Object[]{this, index, value});
        }
        copyOnWrite();
        instance.addThresholds(index, value);
        return this;
      }
      /**
       * Builds and appends; the builder passed in can be changed afterwards without affecting the
       * list.
       */
      public Builder addThresholds(ClassificationThreshold.Builder builderForValue) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "30")) {
          return (Builder) surgeon.surgeon$dispatch("30", new Object[]{this, builderForValue});
        }
        copyOnWrite();
        instance.addThresholds(builderForValue);
        return this;
      }
      /**
       * Builds and inserts at index.
       */
      public Builder addThresholds(
          int index, ClassificationThreshold.Builder builderForValue) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "31")) {
          return (Builder) surgeon.surgeon$dispatch("31", new Object[]{this, index, builderForValue});
        }
        copyOnWrite();
        instance.addThresholds(index, builderForValue);
        return this;
      }
      /**
       * Appends every value in iteration order.
       */
      public Builder addAllThresholds(
          Iterable<? extends ClassificationThreshold> values) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "32")) {
          return (Builder) surgeon.surgeon$dispatch("32", new Object[]{this, values});
        }
        copyOnWrite();
        instance.addAllThresholds(values);
        return this;
      }
      /**
       * Empties the builder's list by giving the instance the shared empty list.
       */
      public Builder clearThresholds() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "33")) {
          return (Builder) surgeon.surgeon$dispatch("33", new Object[]{this});
        }
        copyOnWrite();
        instance.clearThresholds();
        return this;
      }
      /**
       * Removes one element; later elements move down by one.
       */
      public Builder removeThresholds(int index) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "34")) {
          return (Builder) surgeon.surgeon$dispatch("34", new Object[]{this, index});
        }
        copyOnWrite();
        instance.removeThresholds(index);
        return this;
      }
    }
}

    /**
     * Read side shared by ImageClassificationConfig and its Builder, covering the four single
     * fields and the threshold list.
     */
    public interface ImageClassificationConfigOrBuilder extends MessageLiteOrBuilder {
    /**
     * @return The graphAsset.
     */
    java.lang.String getGraphAsset();
    /**
     * @return The bytes for graphAsset.
     */
    com.google.protobuf.ByteString
        getGraphAssetBytes();
    /**
     * @return The graphData.
     */
    com.google.protobuf.ByteString getGraphData();
    /**
     * @return The graphPath.
     */
    java.lang.String getGraphPath();
    /**
     * @return The bytes for graphPath.
     */
    com.google.protobuf.ByteString
        getGraphPathBytes();
    /**
     * @return The searchPath.
     */
    java.lang.String getSearchPath();
    /**
     * @return The bytes for searchPath.
     */
    com.google.protobuf.ByteString
        getSearchPathBytes();
    /**
     * An index outside 0 to count-1 throws IndexOutOfBoundsException in both implementations.
     */
    ClassificationThreshold getThresholds(int index);

        /**
         * Zero means no thresholds; there is no separate presence test for the list.
         */
        int getThresholdsCount();

    java.util.List<ClassificationThreshold> 
        getThresholdsList();

        boolean hasGraphAsset();

        boolean hasGraphData();

        boolean hasGraphPath();

        boolean hasSearchPath();
}

    /**
     * Read side of one classification threshold: an enum key and a float value, both of which must
     * be set for the threshold to count as complete.
     */
    public interface ClassificationThresholdOrBuilder extends MessageLiteOrBuilder {
        /**
         * Implementations map the stored number to the enum and fall back to AD for a number the
         * enum does not define.
         */
        MediaScannerResultProto.ClassificationType getKey();

        float getValue();

        boolean hasKey();

        boolean hasValue();
}

    /**
     * Protobuf type {@code ClassificationThreshold}
     */
    public static final class ClassificationThreshold extends
            GeneratedMessageLite<
                    ClassificationThreshold, ClassificationThreshold.Builder> implements
            ClassificationThresholdOrBuilder {
        // Hot-patch hook: when a patch is installed, each method body is replaced by its dispatch
        private static transient ISurgeon $surgeonFlag;
        /**
         * Bit 0x1 marks key and 0x2 marks value; IS_INITIALIZED needs both bits.
         */
        private int bitField0_;
        /**
         * -1 not yet computed, 0 incomplete, 1 complete.
         */
        private byte memoizedIsInitialized = -1;

        /**
         * Private; instances come from NEW_MUTABLE_INSTANCE and the static default.
         */
        private ClassificationThreshold() {
        }

        /**
         * Field 1 is an enum sent as a varint, wire tag (1 << 3) | 0 = 8.
         */
        public static final int KEY_FIELD_NUMBER = 1;
        /**
         * Keeps the enum's raw number rather than the enum object; only numbers the enum defines
         * are stored here, since the parser sends others to unknown fields.
         */
        private int key_;

        /**
         * The one way to tell a real key from the fallback getKey returns when unset.
         */
        @Override
        public boolean hasKey() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this});
            }
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        /**
         * Converts the raw number with forNumber; when that finds no constant, including possibly
         * for the unset 0, AD is returned instead of null.
         */
        @Override
        public MediaScannerResultProto.ClassificationType getKey() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                return (MediaScannerResultProto.ClassificationType) surgeon.surgeon$dispatch("2", new Object[]{this});
            }
            MediaScannerResultProto.ClassificationType result = MediaScannerResultProto.ClassificationType.forNumber(key_);
            return result == null ? MediaScannerResultProto.ClassificationType.AD : result;
        }

        /**
         * Rejects null, then stores the enum's number and marks the key present.
         */
        private void setKey(MediaScannerResultProto.ClassificationType value) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "3")) {
                surgeon.surgeon$dispatch("3", new Object[]{this, value});
                return;
            }
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000001;
            key_ = value.getNumber();
        }

        /**
         * Resets the raw number to 0 and clears bit 0x1, so IS_INITIALIZED fails until a key is
         * set again.
         */
        private void clearKey() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "4")) {
                surgeon.surgeon$dispatch("4", new Object[]{this});
                return;
            }
            bitField0_ = (bitField0_ & ~0x00000001);
            key_ = 0;
        }

        /**
         * Field 2 is a float, wire tag (2 << 3) | 5 = 21.
         */
        public static final int VALUE_FIELD_NUMBER = 2;
        /**
         * 0F until set; hasValue separates an explicit 0 from absence.
         */
        private float value_;

        /**
         * True only after setValue or a parsed tag 21.
         */
        @Override
        public boolean hasValue() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "5")) {
                return (Boolean) surgeon.surgeon$dispatch("5", new Object[]{this});
            }
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        /**
         * Returns the stored float, 0F when unset.
         */
        @Override
        public float getValue() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "6")) {
                return (Float) surgeon.surgeon$dispatch("6", new Object[]{this});
            }
            return value_;
        }

        /**
         * Marks the value present; any float, including NaN, is accepted.
         */
        private void setValue(float value) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "7")) {
                surgeon.surgeon$dispatch("7", new Object[]{this, value});
                return;
            }
            bitField0_ |= 0x00000002;
            value_ = value;
        }

        /**
         * Resets to 0F and clears bit 0x2, making the threshold incomplete again.
         */
        private void clearValue() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "8")) {
                surgeon.surgeon$dispatch("8", new Object[]{this});
                return;
            }
            bitField0_ = (bitField0_ & ~0x00000002);
            value_ = 0F;
        }

        /**
         * Writes key as an enum varint under tag 8, then value as fixed32 under tag 21, then
         * unknown fields such as an unrecognised key kept from parsing.
         */
        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "9")) {
                surgeon.surgeon$dispatch("9", new Object[]{this, output});
                return;
            }
            if ((bitField0_ & 0x00000001) == 0x00000001) {
                output.writeEnum(1, key_);
            }
            if ((bitField0_ & 0x00000002) == 0x00000002) {
                output.writeFloat(2, value_);
            }
            unknownFields.writeTo(output);
        }

        /**
         * With both fields set and a key number under 128, the size is 1 + 1 = 2 for the key plus
         * 1 + 4 = 5 for the value, 7 bytes before unknown fields.
         */
        @Override
        public int getSerializedSize() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "10")) {
                return (Integer) surgeon.surgeon$dispatch("10", new Object[]{this});
            }
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if ((bitField0_ & 0x00000001) == 0x00000001) {
                size += CodedOutputStream.computeEnumSize(1, key_);
            }
            if ((bitField0_ & 0x00000002) == 0x00000002) {
                size += CodedOutputStream.computeFloatSize(2, value_);
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Parses a serialised threshold; one missing key or value fails with
         * InvalidProtocolBufferException.
         */
        public static ClassificationThreshold parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "11")) {
                return (ClassificationThreshold) surgeon.surgeon$dispatch("11", new Object[]{data});
            }
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        /**
         * ByteString parse with an extension registry, which this message does not use itself.
         */
        public static ClassificationThreshold parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "12")) {
                return (ClassificationThreshold) surgeon.surgeon$dispatch("12", new Object[]{data, extensionRegistry});
            }
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        /**
         * Parses a whole byte array as one threshold.
         */
        public static ClassificationThreshold parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "13")) {
                return (ClassificationThreshold) surgeon.surgeon$dispatch("13", new Object[]{data});
            }
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static ClassificationThreshold parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "14")) {
                return (ClassificationThreshold) surgeon.surgeon$dispatch("14", new Object[]{data, extensionRegistry});
            }
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        /**
         * Reads the whole stream as one threshold.
         */
        public static ClassificationThreshold parseFrom(InputStream input)
                throws IOException {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "15")) {
                return (ClassificationThreshold) surgeon.surgeon$dispatch("15", new Object[]{input});
            }
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static ClassificationThreshold parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "16")) {
                return (ClassificationThreshold) surgeon.surgeon$dispatch("16", new Object[]{input, extensionRegistry});
            }
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Reads one length-prefixed threshold, or returns null at a clean end of stream.
         */
        public static ClassificationThreshold parseDelimitedFrom(InputStream input)
                throws IOException {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "17")) {
                return (ClassificationThreshold) surgeon.surgeon$dispatch("17", new Object[]{input});
            }
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static ClassificationThreshold parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "18")) {
                return (ClassificationThreshold) surgeon.surgeon$dispatch("18", new Object[]{input, extensionRegistry});
            }
            return GeneratedMessageLite.parseDelimitedFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Parses from a positioned CodedInputStream.
         */
        public static ClassificationThreshold parseFrom(
                CodedInputStream input)
                throws IOException {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "19")) {
                return (ClassificationThreshold) surgeon.surgeon$dispatch("19", new Object[]{input});
            }
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static ClassificationThreshold parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "20")) {
                return (ClassificationThreshold) surgeon.surgeon$dispatch("20", new Object[]{input, extensionRegistry});
            }
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Builder starting with neither key nor value set, so build() fails until both are given.
         */
        public static Builder newBuilder() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "21")) {
                return (Builder) surgeon.surgeon$dispatch("21", new Object[0]);
            }
            return DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Builder holding a copy of prototype's set fields.
         */
        public static Builder newBuilder(ClassificationThreshold prototype) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "22")) {
                return (Builder) surgeon.surgeon$dispatch("22", new Object[]{prototype});
            }
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * Protobuf type {@code ClassificationThreshold}
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        com.bririlin.quarkit.mediascan.proto.MediaScannerConfigProto.ClassificationThreshold, Builder> implements
                com.bririlin.quarkit.mediascan.proto.MediaScannerConfigProto.ClassificationThresholdOrBuilder {
            /**
             * This builder's own hook field.
             */
            private static transient ISurgeon $surgeonFlag;

            static {
                // Runs once, when this builder class is first initialised, passing fixed ids to
                // ReportUtil.addClassCallTime.
                ReportUtil.addClassCallTime(824034268);
                ReportUtil.addClassCallTime(1524082127);
            }

            /**
             * Private; only the NEW_BUILDER case creates it.
             */
            private Builder() {
                super(ClassificationThreshold.DEFAULT_INSTANCE);
            }

            @Override
            public boolean hasKey() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this});
                }
                // Reads the presence bit of the builder's instance.
                return instance.hasKey();
            }

            @Override
            public MediaScannerResultProto.ClassificationType getKey() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "2")) {
                    return (MediaScannerResultProto.ClassificationType) surgeon.surgeon$dispatch("2",
                            new Object[]{this});
                }
                return instance.getKey();
            }

            /**
             * Sets the key after copyOnWrite; null throws a NullPointerException from the instance
             * setter.
             */
            public Builder setKey(MediaScannerResultProto.ClassificationType value) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "3")) {
                    return (Builder) surgeon.surgeon$dispatch("3", new Object[]{this, value});
                }
                copyOnWrite();
                instance.setKey(value);
                return this;
            }

            /**
             * Clears the key, so build() on this builder fails until a key is set again.
             */
            public Builder clearKey() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "4")) {
                    return (Builder) surgeon.surgeon$dispatch("4", new Object[]{this});
                }
                copyOnWrite();
                instance.clearKey();
                return this;
            }

            @Override
            public boolean hasValue() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "5")) {
                    return (Boolean) surgeon.surgeon$dispatch("5", new Object[]{this});
                }
                return instance.hasValue();
            }

            @Override
            public float getValue() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "6")) {
                    return (Float) surgeon.surgeon$dispatch("6", new Object[]{this});
                }
                return instance.getValue();
            }

            /**
             * Sets the value; together with setKey this makes the threshold complete.
             */
            public Builder setValue(float value) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "7")) {
                    return (Builder) surgeon.surgeon$dispatch("7", new Object[]{this, value});
                }
                copyOnWrite();
                instance.setValue(value);
                return this;
            }

            /**
             * Clears the value, leaving the threshold incomplete.
             */
            public Builder clearValue() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "8")) {
                    return (Builder) surgeon.surgeon$dispatch("8", new Object[]{this});
                }
                copyOnWrite();
                instance.clearValue();
                return this;
            }
        }

        /**
         * Runtime entry point for this message; the fallthrough warning is suppressed because the
         * parse case runs on into GET_DEFAULT_INSTANCE.
         */
        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(
                MethodToInvoke method, Object arg0, Object arg1) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "23")) {
                return surgeon.surgeon$dispatch("23", new Object[]{this, method, arg0, arg1});
            }
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new ClassificationThreshold();
                }
                // Both key and value are required; checking key first means a threshold missing
                // both reports the missing key.
                case IS_INITIALIZED: {
                    byte isInitialized = memoizedIsInitialized;
                    if (isInitialized == 1) return DEFAULT_INSTANCE;
                    if (isInitialized == 0) return null;

                    // Whether to cache the answer, as passed by the runtime.
                    boolean shouldMemoize = ((Boolean) arg0).booleanValue();
                    if (!hasKey()) {
                        if (shouldMemoize) {
                            memoizedIsInitialized = 0;
                        }
                        return null;
                    }
                    if (!hasValue()) {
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
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                // Field-by-field combine; on a merge, a key or value set in other replaces this
                // one's.
                case VISIT: {
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                    com.bririlin.quarkit.mediascan.proto.MediaScannerConfigProto.ClassificationThreshold other = (com.bririlin.quarkit.mediascan.proto.MediaScannerConfigProto.ClassificationThreshold) arg1;
                    key_ = visitor.visitInt(hasKey(), key_,
                            other.hasKey(), other.key_);
                    value_ = visitor.visitFloat(hasValue(), value_,
                            other.hasValue(), other.value_);
                    if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                        bitField0_ |= other.bitField0_;
                    }
                    return this;
                }
                // Reads key and value tags until the input ends or an end-group tag stops it.
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    try {
                        boolean done = false;
                        while (!done) {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                // Tag 8 is the key varint. A number the enum does not define is
                                // stored as an unknown varint for field 1, so it is written back
                                // out unchanged, but hasKey stays false and the threshold stays
                                // incomplete.
                                case 8: {
                                    int rawValue = input.readEnum();
                                    MediaScannerResultProto.ClassificationType value = MediaScannerResultProto.ClassificationType.forNumber(rawValue);
                                    if (value == null) {
                                        super.mergeVarintField(1, rawValue);
                                    } else {
                                        bitField0_ |= 0x00000001;
                                        key_ = rawValue;
                                    }
                                    break;
                                }
                                // Tag 21 is the fixed32 value.
                                case 21: {
                                    bitField0_ |= 0x00000002;
                                    value_ = input.readFloat();
                                    break;
                                }
                                default: {
                                    // Unknown tags are kept; false from an end-group tag ends the
                                    // loop.
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Wraps the parse error with this partly read threshold attached.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        // Converts an I/O failure before wrapping it.
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                    }
                }
                // Also reached when the parse case ends its loop and falls through.
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Double-checked creation of the shared parser.
                    if (PARSER == null) {
                        synchronized (ClassificationThreshold.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<ClassificationThreshold>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            // Any operation not handled above is rejected.
            throw new UnsupportedOperationException();
        }


        /**
         * Declared after dynamicMethod but assigned in the static block just below, before any
         * factory can use it.
         */
        private static final com.bririlin.quarkit.mediascan.proto.MediaScannerConfigProto.ClassificationThreshold DEFAULT_INSTANCE;

        static {
            // Runs once, when the class is first initialised, passing fixed ids to
            // ReportUtil.addClassCallTime and then creating and freezing the default instance.
            ReportUtil.addClassCallTime(881546245);
            ReportUtil.addClassCallTime(1524082127);
            DEFAULT_INSTANCE = new ClassificationThreshold();
            DEFAULT_INSTANCE.makeImmutable();
        }

        /**
         * The shared default has neither key nor value set, so it reports itself incomplete.
         */
        public static com.bririlin.quarkit.mediascan.proto.MediaScannerConfigProto.ClassificationThreshold getDefaultInstance() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "24")) {
                return (ClassificationThreshold) surgeon.surgeon$dispatch("24", new Object[0]);
            }
            return DEFAULT_INSTANCE;
        }

        /**
         * Stays null until the first GET_PARSER; volatile for safe publication across threads.
         */
        private static volatile Parser<ClassificationThreshold> PARSER;

        /**
         * Returns the shared parser through getParserForType, which reaches GET_PARSER.
         */
        @SuppressWarnings("unchecked")
        public static Parser<ClassificationThreshold> parser() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "25")) {
                return (Parser<ClassificationThreshold>) surgeon.surgeon$dispatch("25", new Object[0]);
            }
            return DEFAULT_INSTANCE.getParserForType();
        }
    }
}
