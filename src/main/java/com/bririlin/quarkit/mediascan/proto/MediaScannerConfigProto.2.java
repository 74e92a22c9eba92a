package com.bririlin.quarkit.mediascan.proto;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;

import java.io.IOException;

public final class MediaScannerConfigProto {
  private static transient ISurgeon $surgeonFlag;

  public static final class MediaScannerConfig extends
      GeneratedMessageLite<
          MediaScannerConfig, MediaScannerConfig.Builder> implements
      MediaScannerConfigOrBuilder {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Presence bits: bit (n - 1) is set when field n has been read or merged. The getters ignore
     * these bits and return the field's default until a value is stored.
     */
    private int bitField0_;
    /**
     * Fields that are never set report the defaults here: 0.8 for this field, 512 for the resize
     * size, 10 for the similarshot threshold, 1 for the longshot threshold, 10 for the bucket size
     * and 0.7 for the brightness threshold. Fields without an initializer default to 0, false or
     * "".
     */
    private float similarityThreshold_ = 0.8F;

    @Override
    public float getSimilarityThreshold() {
      // When InstrumentAPI.support accepts the key for this method, the result comes from
      // surgeon$dispatch and the field is not read. Every accessor below follows the same pattern,
      // each with its own key.
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "2")) {
        return (Float) surgeon.surgeon$dispatch("2",new Object[]{this});
      }
      return similarityThreshold_;
    }

    private int similarityResizeSize_ = 512;

    @Override
    public int getSimilarityResizeSize() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "6")) {
        return (Integer) surgeon.surgeon$dispatch("6",new Object[]{this});
      }
      return similarityResizeSize_;
    }

    private int similarshotThreshold_ = 10;

    @Override
    public int getSimilarshotThreshold() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "10")) {
        return (Integer) surgeon.surgeon$dispatch("10",new Object[]{this});
      }
      return similarshotThreshold_;
    }

    private int longshotThreshold_ = 1;

    @Override
    public int getLongshotThreshold() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "14")) {
        return (Integer) surgeon.surgeon$dispatch("14",new Object[]{this});
      }
      return longshotThreshold_;
    }

    private int bucketSize_ = 10;

    @Override
    public int getBucketSize() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "18")) {
        return (Integer) surgeon.surgeon$dispatch("18",new Object[]{this});
      }
      return bucketSize_;
    }

    private int screenWidth_;

    @Override
    public int getScreenWidth() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "22")) {
        return (Integer) surgeon.surgeon$dispatch("22",new Object[]{this});
      }
      return screenWidth_;
    }

    private int screenHeight_;

    @Override
    public int getScreenHeight() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "26")) {
        return (Integer) surgeon.surgeon$dispatch("26",new Object[]{this});
      }
      return screenHeight_;
    }

    private int albumTotal_;

    @Override
    public int getAlbumTotal() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "30")) {
        return (Integer) surgeon.surgeon$dispatch("30",new Object[]{this});
      }
      return albumTotal_;
    }

    private int decodeThreadsNum_;

    @Override
    public int getDecodeThreadsNum() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "34")) {
        return (Integer) surgeon.surgeon$dispatch("34",new Object[]{this});
      }
      return decodeThreadsNum_;
    }

    private float brightnessThreshold_ = 0.7F;

    @Override
    public float getBrightnessThreshold() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "38")) {
        return (Float) surgeon.surgeon$dispatch("38",new Object[]{this});
      }
      return brightnessThreshold_;
    }

    private String cacheDir_ = "";

    @Override
    public String getCacheDir() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "42")) {
        return (String) surgeon.surgeon$dispatch("42",new Object[]{this});
      }
      return cacheDir_;
    }

    @Override
    public ByteString
        getCacheDirBytes() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "43")) {
        return (ByteString) surgeon.surgeon$dispatch("43",new Object[]{this});
      }
      // Encodes cacheDir_ as UTF-8 on every call, producing a new ByteString each time.
      return ByteString.copyFromUtf8(cacheDir_);
    }

    private boolean ignoreCache_;

    @Override
    public boolean getIgnoreCache() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "48")) {
        return (Boolean) surgeon.surgeon$dispatch("48",new Object[]{this});
      }
      return ignoreCache_;
    }

    private boolean scanSimilarity_;

    @Override
    public boolean getScanSimilarity() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "52")) {
        return (Boolean) surgeon.surgeon$dispatch("52",new Object[]{this});
      }
      return scanSimilarity_;
    }

    private boolean scanBrightness_;

    @Override
    public boolean getScanBrightness() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "56")) {
        return (Boolean) surgeon.surgeon$dispatch("56",new Object[]{this});
      }
      return scanBrightness_;
    }

    private boolean scanLongshot_;

    @Override
    public boolean getScanLongshot() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "60")) {
        return (Boolean) surgeon.surgeon$dispatch("60",new Object[]{this});
      }
      return scanLongshot_;
    }

    private boolean scanClassification_;

    @Override
    public boolean getScanClassification() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "64")) {
        return (Boolean) surgeon.surgeon$dispatch("64",new Object[]{this});
      }
      return scanClassification_;
    }

    private ImageClassificationConfig classificationConfig_;

    @Override
    public ImageClassificationConfig getClassificationConfig() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "68")) {
        return (ImageClassificationConfig) surgeon.surgeon$dispatch("68",new Object[]{this});
      }
      // Never returns null: an unset message field reads as the shared default instance.
      return classificationConfig_ == null ? ImageClassificationConfig.getDefaultInstance() : classificationConfig_;
    }

    private QrcodeClassificationConfig qrcodeClassificationConfig_;

    @Override
    public QrcodeClassificationConfig getQrcodeClassificationConfig() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "74")) {
        return (QrcodeClassificationConfig) surgeon.surgeon$dispatch("74",new Object[]{this});
      }
      // Never returns null: an unset message field reads as the shared default instance.
      return qrcodeClassificationConfig_ == null ? QrcodeClassificationConfig.getDefaultInstance() : qrcodeClassificationConfig_;
    }

    /**
     * -1 means unknown, 0 means not initialized and 1 means initialized. Written only by
     * IS_INITIALIZED.
     */
    private byte memoizedIsInitialized = -1;

    @Override
    public int getSerializedSize() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "80")) {
        return (Integer) surgeon.surgeon$dispatch("80",new Object[]{this});
      }
      // -1 means the size has not been computed yet. The cached value is reused on later calls, so
      // it stays valid only while no field changes after it is computed.
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      // Only fields whose presence bit is set are counted, so a field explicitly set to its
      // default value is still written. Bit 0x1 is field 1, and each following bit is the next
      // field number, up to 0x20000 for field 18.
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
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(17, getClassificationConfig());
      }
      if (((bitField0_ & 0x00020000) == 0x00020000)) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(18, getQrcodeClassificationConfig());
      }
      // Unknown fields kept from parsing are written back and so add to the size.
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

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
        case NEW_MUTABLE_INSTANCE: {
          return new MediaScannerConfig();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        // Returns DEFAULT_INSTANCE as a non-null marker for "initialized" and null for "not
        // initialized". memoizedIsInitialized is -1 for not yet computed, 0 for false and 1 for
        // true. The result is cached only when arg0 is true.
        case IS_INITIALIZED: {
          byte isInitialized = memoizedIsInitialized;
          if (isInitialized == 1) return DEFAULT_INSTANCE;
          if (isInitialized == 0) return null;

          boolean shouldMemoize = ((Boolean) arg0);
          // Only classificationConfig is checked, and only when it is present;
          // qrcodeClassificationConfig does not affect the result.
          if (hasClassificationConfig()) {
            if (!getClassificationConfig().isInitialized()) {
              if (shouldMemoize) memoizedIsInitialized = 0;
              return null;
            }
          }
          if (shouldMemoize) memoizedIsInitialized = 1;
          return DEFAULT_INSTANCE;
        }
        // Returns null because there is nothing to freeze.
        case MAKE_IMMUTABLE: {
          return null;
        }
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
          classificationConfig_ = visitor.visitMessage(classificationConfig_, other.classificationConfig_);
          qrcodeClassificationConfig_ = visitor.visitMessage(qrcodeClassificationConfig_, other.qrcodeClassificationConfig_);
          // Only the merge visitor ORs in the other message's presence bits, so a merged field
          // counts as present if it was set on either side. Other visitors leave bitField0_
          // unchanged.
          if (visitor == GeneratedMessageLite.MergeFromVisitor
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
              int tag = input.readTag();
              // Each tag is (field number << 3) | wire type. For example, 13 = (1 << 3) | 5 is
              // field 1 as a 32-bit float, 16 = (2 << 3) | 0 is field 2 as a varint, 90 = (11 <<
              // 3) | 2 is field 11 as a length-delimited string, and 138 = (17 << 3) | 2 is field
              // 17 as a nested message.
              switch (tag) {
                // Tag 0 means the input is exhausted, which ends the loop normally.
                case 0:
                  done = true;
                  break;
                default: {
                  // Unrecognised tags are kept as unknown fields. A false return (an end-group
                  // tag) stops parsing this message.
                  if (!parseUnknownField(tag, input)) {
                    done = true;
                  }
                  break;
                }
                case 13: {
                  bitField0_ |= 0x00000001;
                  similarityThreshold_ = input.readFloat();
                  break;
                }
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
                case 85: {
                  bitField0_ |= 0x00000200;
                  brightnessThreshold_ = input.readFloat();
                  break;
                }
                case 90: {
                  // The string is read before its bit is set, so if the read throws, hasCacheDir
                  // stays false.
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
                case 128: {
                  bitField0_ |= 0x00008000;
                  scanClassification_ = input.readBool();
                  break;
                }
                case 138: {
                  // If field 17 was already present, the newly read message is merged into the
                  // earlier one rather than replacing it, so repeated occurrences of the field
                  // combine.
                  ImageClassificationConfig.Builder subBuilder = null;
                  if (((bitField0_ & 0x00010000) == 0x00010000)) {
                    subBuilder = classificationConfig_.toBuilder();
                  }
                  classificationConfig_ = input.readMessage(ImageClassificationConfig.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(classificationConfig_);
                    classificationConfig_ = subBuilder.buildPartial();
                  }
                  bitField0_ |= 0x00010000;
                  break;
                }
                case 146: {
                  // The same merge-on-repeat rule applies to field 18.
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
            // No break follows this case, so after the loop ends it falls through to
            // GET_DEFAULT_INSTANCE and returns DEFAULT_INSTANCE; callers get the parsed data
            // through this instance, not through the return value.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (IOException e) {
            // Plain I/O failures are rewrapped as InvalidProtocolBufferException so that callers
            // see one exception type, with the partially filled message attached.
            throw new RuntimeException(
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Double-checked locking creates the parser at most once; it relies on PARSER being
          // volatile.
          if (PARSER == null) {    synchronized (MediaScannerConfig.class) {
              if (PARSER == null) {
                PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
      }
      // Reached only for a method kind that no case handles.
      throw new UnsupportedOperationException();
    }

    private static final MediaScannerConfig DEFAULT_INSTANCE;

    /**
     * Created on first GET_PARSER request and kept for the life of the class.
     */
    private static volatile Parser<MediaScannerConfig> PARSER;
  }
}
