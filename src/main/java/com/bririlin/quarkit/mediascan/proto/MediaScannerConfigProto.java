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

public final class MediaScannerConfigProto {
  // Hot-patch hook: when a patch supports a method id, the call is dispatched to the patch instead.
  private static transient ISurgeon $surgeonFlag;

  static {
    // Runs once, when the class is first initialized.
    ReportUtil.addClassCallTime(2070268505);
  }

  /**
   * Holder for the message type only; never instantiated.
   */
  private MediaScannerConfigProto() {
  }
  /**
   * No extensions are added unless a patch takes over this call.
   */
  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1")) {
      surgeon.surgeon$dispatch("1", new Object[]{registry});
    }
  }

  /**
   * Message holding the media scanner settings. Every mutator is private, so only code inside this
   * class can change a message, and each setter or clearer keeps its value and its presence bit in
   * step.
   */
  public static final class MediaScannerConfig extends
      GeneratedMessageLite<
          MediaScannerConfig, MediaScannerConfig.Builder> implements
      MediaScannerConfigOrBuilder {
    /**
     * Separate hook from the outer class; patches for the message's methods are looked up here.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * The string field starts as "" rather than null.
     */
    private MediaScannerConfig() {
      cacheDir_ = "";
    }
    private int bitField0_;
    private byte memoizedIsInitialized = -1;
    /**
     * Field numbers are the wire tags; changing one makes previously serialized configs decode
     * into the wrong field or be skipped.
     */
    public static final int SIMILARITY_THRESHOLD_FIELD_NUMBER = 1;
    private float similarityThreshold_ = 0.8F;
    private void setSimilarityThreshold(float value) {
      ISurgeon surgeon = $surgeonFlag;
      // When a patch supports this id, it handles the call and the method returns at once, so the
      // body below does not also run.
      if (InstrumentAPI.support(surgeon, "3")) {
        surgeon.surgeon$dispatch("3", new Object[]{this, value});
        return;
      }
      // Each field owns one presence bit in bitField0_: field n uses 1 << (n - 1), so field 1 is
      // 0x1 and field 18 is 0x20000. Setting fields 1 and 5 leaves bitField0_ at 0x11.
      bitField0_ |= 0x00000001;
      similarityThreshold_ = value;
    }
    @SuppressWarnings("unused")
    private void clearSimilarityThreshold() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "4")) {
        surgeon.surgeon$dispatch("4", new Object[]{this});
        return;
      }
      // Clearing drops the presence bit and restores the default written on the field, 0.8. Keep
      // the two values identical, or a cleared message reads differently from a fresh one.
      bitField0_ = (bitField0_ & ~0x00000001);
      similarityThreshold_ = 0.8F;
    }
  
    public static final int SIMILARITY_RESIZE_SIZE_FIELD_NUMBER = 2;
    private int similarityResizeSize_ = 512;
    private void setSimilarityResizeSize(int value) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "7")) {
        surgeon.surgeon$dispatch("7", new Object[]{this, value});
        return;
      }
      bitField0_ |= 0x00000002;
      similarityResizeSize_ = value;
    }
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
  
    public static final int SIMILARSHOT_THRESHOLD_FIELD_NUMBER = 3;
    private int similarshotThreshold_ = 10;
    private void setSimilarshotThreshold(int value) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "11")) {
        surgeon.surgeon$dispatch("11", new Object[]{this, value});
        return;
      }
      bitField0_ |= 0x00000004;
      similarshotThreshold_ = value;
    }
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
  
    public static final int LONGSHOT_THRESHOLD_FIELD_NUMBER = 4;
    private int longshotThreshold_ = 1;
    private void setLongshotThreshold(int value) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "15")) {
        surgeon.surgeon$dispatch("15", new Object[]{this, value});
        return;
      }
      bitField0_ |= 0x00000008;
      longshotThreshold_ = value;
    }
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
  
    public static final int BUCKET_SIZE_FIELD_NUMBER = 5;
    private int bucketSize_ = 10;
    private void setBucketSize(int value) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "19")) {
        surgeon.surgeon$dispatch("19", new Object[]{this, value});
        return;
      }
      bitField0_ |= 0x00000010;
      bucketSize_ = value;
    }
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
  
    public static final int SCREEN_WIDTH_FIELD_NUMBER = 6;
    /**
     * No initializer, so the default is 0, which clearScreenWidth also restores.
     */
    private int screenWidth_;
    private void setScreenWidth(int value) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "23")) {
        surgeon.surgeon$dispatch("23", new Object[]{this, value});
        return;
      }
      bitField0_ |= 0x00000020;
      screenWidth_ = value;
    }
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
  
    public static final int SCREEN_HEIGHT_FIELD_NUMBER = 7;
    private int screenHeight_;
    private void setScreenHeight(int value) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "27")) {
        surgeon.surgeon$dispatch("27", new Object[]{this, value});
        return;
      }
      bitField0_ |= 0x00000040;
      screenHeight_ = value;
    }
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
  
    public static final int ALBUM_TOTAL_FIELD_NUMBER = 8;
    private int albumTotal_;
    private void setAlbumTotal(int value) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "31")) {
        surgeon.surgeon$dispatch("31", new Object[]{this, value});
        return;
      }
      bitField0_ |= 0x00000080;
      albumTotal_ = value;
    }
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
  
    public static final int DECODE_THREADS_NUM_FIELD_NUMBER = 9;
    private int decodeThreadsNum_;
    private void setDecodeThreadsNum(int value) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "35")) {
        surgeon.surgeon$dispatch("35", new Object[]{this, value});
        return;
      }
      bitField0_ |= 0x00000100;
      decodeThreadsNum_ = value;
    }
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
  
    public static final int BRIGHTNESS_THRESHOLD_FIELD_NUMBER = 10;
    private float brightnessThreshold_ = 0.7F;
    private void setBrightnessThreshold(float value) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "39")) {
        surgeon.surgeon$dispatch("39", new Object[]{this, value});
        return;
      }
      bitField0_ |= 0x00000200;
      brightnessThreshold_ = value;
    }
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
  
    public static final int CACHE_DIR_FIELD_NUMBER = 11;
    private String cacheDir_;
    private void setCacheDir(
        String value) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "44")) {
        surgeon.surgeon$dispatch("44", new Object[]{this, value});
        return;
      }
      // The null check runs before the bit or field is touched, so a rejected null leaves the
      // message unchanged.
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000400;
      cacheDir_ = value;
    }
    @SuppressWarnings("unused")
    private void clearCacheDir() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "45")) {
        surgeon.surgeon$dispatch("45", new Object[]{this});
        return;
      }
      bitField0_ = (bitField0_ & ~0x00000400);
      // Restores the default instance's value, which its constructor sets to "", instead of
      // writing the literal here.
      cacheDir_ = getDefaultInstance().getCacheDir();
    }
    private void setCacheDirBytes(
        ByteString value) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "46")) {
        surgeon.surgeon$dispatch("46", new Object[]{this, value});
        return;
      }
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000400;
      // The bytes are decoded as UTF-8 and stored as a String; the same presence bit as
      // setCacheDir is set.
      cacheDir_ = value.toStringUtf8();
    }
  
    public static final int IGNORE_CACHE_FIELD_NUMBER = 12;
    private boolean ignoreCache_;
    private void setIgnoreCache(boolean value) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "49")) {
        surgeon.surgeon$dispatch("49", new Object[]{this, value});
        return;
      }
      bitField0_ |= 0x00000800;
      ignoreCache_ = value;
    }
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
  
    public static final int SCAN_SIMILARITY_FIELD_NUMBER = 13;
    private boolean scanSimilarity_;
    private void setScanSimilarity(boolean value) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "53")) {
        surgeon.surgeon$dispatch("53", new Object[]{this, value});
        return;
      }
      bitField0_ |= 0x00001000;
      scanSimilarity_ = value;
    }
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
  
    public static final int SCAN_BRIGHTNESS_FIELD_NUMBER = 14;
    private boolean scanBrightness_;
    private void setScanBrightness(boolean value) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "57")) {
        surgeon.surgeon$dispatch("57", new Object[]{this, value});
        return;
      }
      bitField0_ |= 0x00002000;
      scanBrightness_ = value;
    }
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
  
    public static final int SCAN_LONGSHOT_FIELD_NUMBER = 15;
    private boolean scanLongshot_;
    private void setScanLongshot(boolean value) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "61")) {
        surgeon.surgeon$dispatch("61", new Object[]{this, value});
        return;
      }
      bitField0_ |= 0x00004000;
      scanLongshot_ = value;
    }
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
  
    public static final int SCAN_CLASSIFICATION_FIELD_NUMBER = 16;
    private boolean scanClassification_;
    private void setScanClassification(boolean value) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "65")) {
        surgeon.surgeon$dispatch("65", new Object[]{this, value});
        return;
      }
      bitField0_ |= 0x00008000;
      scanClassification_ = value;
    }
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
  
    public static final int CLASSIFICATION_CONFIG_FIELD_NUMBER = 17;
    private ImageClassificationConfig classificationConfig_;
    /**
     * Unlike merge, this replaces any existing sub-message as a whole.
     */
    private void setClassificationConfig(ImageClassificationConfig value) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "69")) {
        surgeon.surgeon$dispatch("69", new Object[]{this, value});
        return;
      }
      // Rejects null before storing, so the presence bit is only set alongside a real sub-message.
      if (value == null) {
        throw new NullPointerException();
      }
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
      // Clearing stores null rather than the default instance, and drops bit 0x10000.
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
      // A current value that is null or the very same shared default object is replaced outright,
      // since there is nothing to merge into; any other value, even one equal to the default, is
      // merged through a builder into a new object, so the old sub-message is never changed in
      // place.
      if (classificationConfig_ != null &&
          classificationConfig_ != ImageClassificationConfig.getDefaultInstance()) {
        // buildPartial builds without checking required fields, so a merged result is kept even if
        // it is not fully initialized.
        classificationConfig_ =
          ImageClassificationConfig.newBuilder(classificationConfig_).mergeFrom(value).buildPartial();
      } else {
        classificationConfig_ = value;
      }
      bitField0_ |= 0x00010000;
    }
  
    public static final int QRCODE_CLASSIFICATION_CONFIG_FIELD_NUMBER = 18;
    private QrcodeClassificationConfig qrcodeClassificationConfig_;
    /**
     * Replaces any existing QR code sub-message as a whole; null is rejected before anything is
     * stored.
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
      // Same rule as the classification merge: null or the shared default is replaced, anything
      // else is merged into a new copy.
      if (qrcodeClassificationConfig_ != null &&
          qrcodeClassificationConfig_ != QrcodeClassificationConfig.getDefaultInstance()) {
        qrcodeClassificationConfig_ =
          QrcodeClassificationConfig.newBuilder(qrcodeClassificationConfig_).mergeFrom(value).buildPartial();
      } else {
        qrcodeClassificationConfig_ = value;
      }
      bitField0_ |= 0x00020000;
    }
  
    public static MediaScannerConfig parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "81")) {
        // A patch taking over parsing must return a MediaScannerConfig, or this cast throws
        // ClassCastException.
        return (MediaScannerConfig) surgeon.surgeon$dispatch("81", new Object[]{data});
      }
      // Malformed bytes raise InvalidProtocolBufferException; fields absent from the data keep
      // their defaults.
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static MediaScannerConfig parseDelimitedFrom(InputStream input)
        throws IOException {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "87")) {
        return (MediaScannerConfig) surgeon.surgeon$dispatch("87", new Object[]{input});
      }
      // Reads a varint length prefix, then that many bytes, so several messages can share one
      // stream. Returns null if the stream is already at its end.
      return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
  
    public static MediaScannerConfig.Builder newBuilder() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "91")) {
        return (MediaScannerConfig.Builder) surgeon.surgeon$dispatch("91", new Object[0]);
      }
      // toBuilder copies from the shared default, so building never modifies DEFAULT_INSTANCE.
      return DEFAULT_INSTANCE.toBuilder();
    }
  
    private static final MediaScannerConfig DEFAULT_INSTANCE;
    static {
      ReportUtil.addClassCallTime(247286251);
      ReportUtil.addClassCallTime(9896364);
      // DEFAULT_INSTANCE must be assigned here, during class initialization, because parseFrom,
      // newBuilder, parser and clearCacheDir all read it.
      DEFAULT_INSTANCE = new MediaScannerConfig();
      // The default is shared by every caller, so it is frozen right away.
      DEFAULT_INSTANCE.makeImmutable();
    }
  
    public static MediaScannerConfig getDefaultInstance() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "94")) {
        return (MediaScannerConfig) surgeon.surgeon$dispatch("94", new Object[0]);
      }
      return DEFAULT_INSTANCE;
    }
  
    private static volatile Parser<MediaScannerConfig> PARSER;
  
    @SuppressWarnings("unchecked")
    public static Parser<MediaScannerConfig> parser() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "95")) {
        return (Parser<MediaScannerConfig>) surgeon.surgeon$dispatch("95", new Object[0]);
      }
      // The parser comes from the default instance, so it yields MediaScannerConfig messages.
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

}
