/*
 * Holds a protocol buffer lite message for one image frame with five optional fields: a format
 * enum, width, height, width step and raw pixel bytes. It also holds a builder and a read-only
 * interface that both the message and the builder implement. Each field has a presence bit in
 * bitField0_. Setters raise that bit, clearers drop it and reset the value, and writeTo,
 * getSerializedSize and the stream parser consult the bits, so only set fields reach the wire. The
 * Builder changes a copied instance through the message's private setters, and dynamicMethod is
 * the entry the protobuf runtime calls to create instances, merge, parse and fetch the parser.
 */
package com.bririlin.quarkit.formats.proto;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

public final class ImageFrameProto {
  /**
   * Dispatcher flag for the outer class. Each method reads it once into a local and asks
   * InstrumentAPI.support whether its string key is handled; if so, it returns whatever
   * surgeon$dispatch returns and skips its own body.
   */
  private static transient ISurgeon $surgeonFlag;

  /**
   * Private, so the outer class serves only as a namespace for the message, builder and interface.
   */
  private ImageFrameProto() {}
  /**
   * Declares no extensions, so outside the dispatch path the registry is left as it is.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1")) {
      surgeon.surgeon$dispatch("1", new Object[]{registry});
    }
  }
  /**
   * Instances come from parsing, the builder or getDefaultInstance. Fields change only through the
   * private setters, which the builder calls on its own copy.
   */
  public  static final class ImageFrame extends
      com.google.protobuf.GeneratedMessageLite<
          ImageFrame, ImageFrame.Builder> implements
      ImageFrameOrBuilder {
    /**
     * A separate flag from the outer class and the Builder, so keys "1" to "37" here name only
     * this class's methods.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Starts pixelData_ at the empty ByteString rather than null, so getPixelData and writeTo
     * never see null before a set. The ints default to 0 and every presence bit starts clear.
     */
    private ImageFrame() {
      pixelData_ = com.google.protobuf.ByteString.EMPTY;
    }
    /**
     * Presence bits: 0x01 format, 0x02 width, 0x04 height, 0x08 width step, 0x10 pixel data. For
     * example, 0x06 means width and height were set and the other three read as defaults.
     */
    private int bitField0_;
    /**
     * These field numbers must agree with the tags in MERGE_FROM_STREAM and the numbers passed in
     * writeTo and getSerializedSize; changing one place alone breaks the wire format.
     */
    public static final int FORMAT_FIELD_NUMBER = 1;
    /**
     * Stores the enum's wire number rather than the constant, so getFormat does the mapping on
     * each read.
     */
    private int format_;
    /**
     * <code>ImageFormat.Format format = 1;</code>
     */
    public boolean hasFormat() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "1")) {
        return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this});
      }
      // Reports presence, not value. A format set to the constant numbered 0 reads true here while
      // a cleared one reads false, though both hold 0.
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * <code>ImageFormat.Format format = 1;</code>
     */
    public ImageFormatProto.ImageFormat.Format getFormat() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "2")) {
        return (ImageFormatProto.ImageFormat.Format) surgeon.surgeon$dispatch("2", new Object[]{this});
      }
      // forNumber returns null for a number with no constant, and the next line maps that case to
      // UNKNOWN, so this getter never returns null.
      ImageFormatProto.ImageFormat.Format result = ImageFormatProto.ImageFormat.Format.forNumber(format_);
      return result == null ? ImageFormatProto.ImageFormat.Format.UNKNOWN : result;
    }
    /**
     * <code>ImageFormat.Format format = 1;</code>
     */
    private void setFormat(ImageFormatProto.ImageFormat.Format value) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "3")) {
        surgeon.surgeon$dispatch("3", new Object[]{this, value});
        return;
      }
      // getClass is called only for its side effect: a null value throws NullPointerException
      // here, before the presence bit is raised, leaving the message unchanged.
      value.getClass();
      bitField0_ |= 0x00000001;
      format_ = value.getNumber();
      
    }
    /**
     * <code>ImageFormat.Format format = 1;</code>
     */
    private void clearFormat() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "4")) {
        surgeon.surgeon$dispatch("4", new Object[]{this});
        return;
      }
      // Clears only bit 0x01 and leaves the other four presence bits as they were. format_ returns
      // to 0, so a later hasFormat reads false.
      bitField0_ = (bitField0_ & ~0x00000001);
      format_ = 0;
    }

    public static final int WIDTH_FIELD_NUMBER = 2;
    private int width_;
    /**
     * <code>int32 width = 2;</code>
     */
    public boolean hasWidth() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "5")) {
        return (Boolean) surgeon.surgeon$dispatch("5", new Object[]{this});
      }
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * <code>int32 width = 2;</code>
     */
    public int getWidth() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "6")) {
        return (Integer) surgeon.surgeon$dispatch("6", new Object[]{this});
      }
      // Returns 0 both when unset and when set to 0, so hasWidth is the only way to tell those
      // apart.
      return width_;
    }
    /**
     * <code>int32 width = 2;</code>
     */
    private void setWidth(int value) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "7")) {
        surgeon.surgeon$dispatch("7", new Object[]{this, value});
        return;
      }
      // No range check: any int, negatives included, is stored and raises bit 0x02.
      bitField0_ |= 0x00000002;
      width_ = value;
      
    }
    /**
     * <code>int32 width = 2;</code>
     */
    private void clearWidth() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "8")) {
        surgeon.surgeon$dispatch("8", new Object[]{this});
        return;
      }
      bitField0_ = (bitField0_ & ~0x00000002);
      width_ = 0;
    }

    public static final int HEIGHT_FIELD_NUMBER = 3;
    private int height_;
    /**
     * <code>int32 height = 3;</code>
     */
    public boolean hasHeight() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "9")) {
        return (Boolean) surgeon.surgeon$dispatch("9", new Object[]{this});
      }
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    /**
     * <code>int32 height = 3;</code>
     */
    public int getHeight() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "10")) {
        return (Integer) surgeon.surgeon$dispatch("10", new Object[]{this});
      }
      return height_;
    }
    /**
     * <code>int32 height = 3;</code>
     */
    private void setHeight(int value) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "11")) {
        surgeon.surgeon$dispatch("11", new Object[]{this, value});
        return;
      }
      bitField0_ |= 0x00000004;
      height_ = value;
      
    }
    /**
     * <code>int32 height = 3;</code>
     */
    private void clearHeight() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "12")) {
        surgeon.surgeon$dispatch("12", new Object[]{this});
        return;
      }
      bitField0_ = (bitField0_ & ~0x00000004);
      height_ = 0;
    }

    public static final int WIDTH_STEP_FIELD_NUMBER = 4;
    private int widthStep_;
    /**
     * <code>int32 width_step = 4;</code>
     */
    public boolean hasWidthStep() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "13")) {
        return (Boolean) surgeon.surgeon$dispatch("13", new Object[]{this});
      }
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    /**
     * <code>int32 width_step = 4;</code>
     */
    public int getWidthStep() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "14")) {
        return (Integer) surgeon.surgeon$dispatch("14", new Object[]{this});
      }
      return widthStep_;
    }
    /**
     * <code>int32 width_step = 4;</code>
     */
    private void setWidthStep(int value) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "15")) {
        surgeon.surgeon$dispatch("15", new Object[]{this, value});
        return;
      }
      bitField0_ |= 0x00000008;
      widthStep_ = value;
      
    }
    /**
     * <code>int32 width_step = 4;</code>
     */
    private void clearWidthStep() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "16")) {
        surgeon.surgeon$dispatch("16", new Object[]{this});
        return;
      }
      bitField0_ = (bitField0_ & ~0x00000008);
      widthStep_ = 0;
    }

    public static final int PIXEL_DATA_FIELD_NUMBER = 5;
    /**
     * Held non-null: the constructor, the null-checking setter, clearPixelData and readBytes all
     * place a ByteString here.
     */
    private com.google.protobuf.ByteString pixelData_;
    /**
     * <code>bytes pixel_data = 5;</code>
     */
    public boolean hasPixelData() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "17")) {
        return (Boolean) surgeon.surgeon$dispatch("17", new Object[]{this});
      }
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }
    /**
     * <code>bytes pixel_data = 5;</code>
     */
    public com.google.protobuf.ByteString getPixelData() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "18")) {
        return (com.google.protobuf.ByteString) surgeon.surgeon$dispatch("18", new Object[]{this});
      }
      return pixelData_;
    }
    /**
     * <code>bytes pixel_data = 5;</code>
     */
    private void setPixelData(com.google.protobuf.ByteString value) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "19")) {
        surgeon.surgeon$dispatch("19", new Object[]{this, value});
        return;
      }
      // Same null check as setFormat. ByteString is immutable, so storing the reference without a
      // copy is enough.
      value.getClass();
      bitField0_ |= 0x00000010;
      pixelData_ = value;
    }
    /**
     * <code>bytes pixel_data = 5;</code>
     */
    private void clearPixelData() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "20")) {
        surgeon.surgeon$dispatch("20", new Object[]{this});
        return;
      }
      bitField0_ = (bitField0_ & ~0x00000010);
      // Resets to the default instance's value, which the constructor set to the empty ByteString,
      // rather than to null.
      pixelData_ = getDefaultInstance().getPixelData();
    }

    @java.lang.Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "21")) {
        surgeon.surgeon$dispatch("21", new Object[]{this, output});
        return;
      }
      // Fields are written in field-number order and only when their presence bit is set, so a
      // value set to 0 is still written while an unset one takes no bytes.
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeEnum(1, format_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeInt32(2, width_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeInt32(3, height_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeInt32(4, widthStep_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        output.writeBytes(5, pixelData_);
      }
      // Input that matched no parser case, including enum numbers rejected in MERGE_FROM_STREAM,
      // is written back after the known fields, so it survives a parse-and-write round trip.
      unknownFields.writeTo(output);
    }

    @java.lang.Override
    public int getSerializedSize() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "22")) {
        return (Integer) surgeon.surgeon$dispatch("22", new Object[]{this});
      }
      // memoizedSerializedSize holds -1 until the first computation. After that the cached total
      // is returned without rechecking fields, which relies on the instance not being mutated
      // after that call.
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // Each term counts the tag plus the encoded value. Width 640 alone gives one tag byte plus
        // two varint bytes, 3 in all; a negative int32 is sign-extended and costs ten value bytes.
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(1, format_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(2, width_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(3, height_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(4, widthStep_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        // Counts the tag, a varint length and then the bytes themselves: 1000 pixel bytes take 1 +
        // 2 + 1000 = 1003.
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(5, pixelData_);
      }
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    public static ImageFrame parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "23")) {
        return (ImageFrame) surgeon.surgeon$dispatch("23", new Object[]{data});
      }
      // Every parseFrom overload hands off to the library with DEFAULT_INSTANCE as the prototype.
      // That path reaches dynamicMethod's NEW_MUTABLE_INSTANCE and MERGE_FROM_STREAM cases, and
      // malformed input surfaces as InvalidProtocolBufferException.
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static ImageFrame parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "24")) {
        return (ImageFrame) surgeon.surgeon$dispatch("24", new Object[]{data, extensionRegistry});
      }
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ImageFrame parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "25")) {
        return (ImageFrame) surgeon.surgeon$dispatch("25", new Object[]{data});
      }
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static ImageFrame parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "26")) {
        return (ImageFrame) surgeon.surgeon$dispatch("26", new Object[]{data, extensionRegistry});
      }
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ImageFrame parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "27")) {
        return (ImageFrame) surgeon.surgeon$dispatch("27", new Object[]{input});
      }
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static ImageFrame parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "28")) {
        return (ImageFrame) surgeon.surgeon$dispatch("28", new Object[]{input, extensionRegistry});
      }
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static ImageFrame parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "29")) {
        return (ImageFrame) surgeon.surgeon$dispatch("29", new Object[]{input});
      }
      // Reads a varint length prefix and then that many bytes, so several frames can be written
      // back to back on one stream.
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static ImageFrame parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "30")) {
        return (ImageFrame) surgeon.surgeon$dispatch("30", new Object[]{input, extensionRegistry});
      }
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static ImageFrame parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "31")) {
        return (ImageFrame) surgeon.surgeon$dispatch("31", new Object[]{input});
      }
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static ImageFrame parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "32")) {
        return (ImageFrame) surgeon.surgeon$dispatch("32", new Object[]{input, extensionRegistry});
      }
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "33")) {
        return (Builder) surgeon.surgeon$dispatch("33", new Object[0]);
      }
      // The builder wraps the shared default, and its first write copies before mutating, so
      // DEFAULT_INSTANCE itself is never changed.
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(ImageFrame prototype) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "34")) {
        return (Builder) surgeon.surgeon$dispatch("34", new Object[]{prototype});
      }
      // Starts from all defaults and merges prototype into it, so only the prototype's set fields
      // and their presence bits are carried over.
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Every setter and clearer calls copyOnWrite before touching instance, so a message already
     * returned by build is not altered by later builder calls. Getters read instance directly and
     * make no copy.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          ImageFrame, Builder> implements
        ImageFrameOrBuilder {
      /**
       * Its own flag, so the Builder's keys "1" to "20" are separate from the message's keys with
       * the same text.
       */
      private static transient ISurgeon $surgeonFlag;

      static {
        // Records use of the class with ReportUtil when the Builder class initialises; the numbers
        // are passed through unchanged.
        ReportUtil.addClassCallTime(430489855);
        ReportUtil.addClassCallTime(305346027);
      }

      // Construct using com.bririlin.quarkit.formats.proto.ImageFrameProto.ImageFrame.newBuilder()
      private Builder() {
        // The builder starts out pointing at DEFAULT_INSTANCE; its first mutation replaces that
        // with a private copy.
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>ImageFormat.Format format = 1;</code>
       */
      @java.lang.Override
      public boolean hasFormat() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
          return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        // Reads straight from the current instance, so before any set this reports the default
        // instance's state, which is false.
        return instance.hasFormat();
      }
      /**
       * <code>ImageFormat.Format format = 1;</code>
       */
      @java.lang.Override
      public ImageFormatProto.ImageFormat.Format getFormat() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
          return (ImageFormatProto.ImageFormat.Format) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return instance.getFormat();
      }
      /**
       * <code>ImageFormat.Format format = 1;</code>
       */
      public Builder setFormat(ImageFormatProto.ImageFormat.Format value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
          return (Builder) surgeon.surgeon$dispatch("3", new Object[]{this, value});
        }
        // Must come before the setter call: without it the private setter would write into
        // DEFAULT_INSTANCE or into a message already handed out by build.
        copyOnWrite();
        instance.setFormat(value);
        return this;
      }
      /**
       * <code>ImageFormat.Format format = 1;</code>
       */
      public Builder clearFormat() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
          return (Builder) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        copyOnWrite();
        instance.clearFormat();
        return this;
      }

      /**
       * <code>int32 width = 2;</code>
       */
      @java.lang.Override
      public boolean hasWidth() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
          return (Boolean) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return instance.hasWidth();
      }
      /**
       * <code>int32 width = 2;</code>
       */
      @java.lang.Override
      public int getWidth() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
          return (Integer) surgeon.surgeon$dispatch("6", new Object[]{this});
        }
        return instance.getWidth();
      }
      /**
       * <code>int32 width = 2;</code>
       */
      public Builder setWidth(int value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
          return (Builder) surgeon.surgeon$dispatch("7", new Object[]{this, value});
        }
        copyOnWrite();
        // Same copy-then-set order as setFormat. The width is stored without validation.
        instance.setWidth(value);
        return this;
      }
      /**
       * <code>int32 width = 2;</code>
       */
      public Builder clearWidth() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
          return (Builder) surgeon.surgeon$dispatch("8", new Object[]{this});
        }
        copyOnWrite();
        instance.clearWidth();
        return this;
      }

      /**
       * <code>int32 height = 3;</code>
       */
      @java.lang.Override
      public boolean hasHeight() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
          return (Boolean) surgeon.surgeon$dispatch("9", new Object[]{this});
        }
        return instance.hasHeight();
      }
      /**
       * <code>int32 height = 3;</code>
       */
      @java.lang.Override
      public int getHeight() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
          return (Integer) surgeon.surgeon$dispatch("10", new Object[]{this});
        }
        return instance.getHeight();
      }
      /**
       * <code>int32 height = 3;</code>
       */
      public Builder setHeight(int value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
          return (Builder) surgeon.surgeon$dispatch("11", new Object[]{this, value});
        }
        copyOnWrite();
        instance.setHeight(value);
        return this;
      }
      /**
       * <code>int32 height = 3;</code>
       */
      public Builder clearHeight() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
          return (Builder) surgeon.surgeon$dispatch("12", new Object[]{this});
        }
        copyOnWrite();
        instance.clearHeight();
        return this;
      }

      /**
       * <code>int32 width_step = 4;</code>
       */
      @java.lang.Override
      public boolean hasWidthStep() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
          return (Boolean) surgeon.surgeon$dispatch("13", new Object[]{this});
        }
        return instance.hasWidthStep();
      }
      /**
       * <code>int32 width_step = 4;</code>
       */
      @java.lang.Override
      public int getWidthStep() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
          return (Integer) surgeon.surgeon$dispatch("14", new Object[]{this});
        }
        return instance.getWidthStep();
      }
      /**
       * <code>int32 width_step = 4;</code>
       */
      public Builder setWidthStep(int value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
          return (Builder) surgeon.surgeon$dispatch("15", new Object[]{this, value});
        }
        copyOnWrite();
        instance.setWidthStep(value);
        return this;
      }
      /**
       * <code>int32 width_step = 4;</code>
       */
      public Builder clearWidthStep() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
          return (Builder) surgeon.surgeon$dispatch("16", new Object[]{this});
        }
        copyOnWrite();
        instance.clearWidthStep();
        return this;
      }

      /**
       * <code>bytes pixel_data = 5;</code>
       */
      @java.lang.Override
      public boolean hasPixelData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
          return (Boolean) surgeon.surgeon$dispatch("17", new Object[]{this});
        }
        return instance.hasPixelData();
      }
      /**
       * <code>bytes pixel_data = 5;</code>
       */
      @java.lang.Override
      public com.google.protobuf.ByteString getPixelData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
          return (com.google.protobuf.ByteString) surgeon.surgeon$dispatch("18", new Object[]{this});
        }
        return instance.getPixelData();
      }
      /**
       * <code>bytes pixel_data = 5;</code>
       */
      public Builder setPixelData(com.google.protobuf.ByteString value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "19")) {
          return (Builder) surgeon.surgeon$dispatch("19", new Object[]{this, value});
        }
        copyOnWrite();
        // A null value gets through copyOnWrite and then throws in the message's setPixelData,
        // after the copy but before any field changes.
        instance.setPixelData(value);
        return this;
      }
      /**
       * <code>bytes pixel_data = 5;</code>
       */
      public Builder clearPixelData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "20")) {
          return (Builder) surgeon.surgeon$dispatch("20", new Object[]{this});
        }
        copyOnWrite();
        instance.clearPixelData();
        return this;
      }
    }
    /**
     * The protobuf lite runtime calls this with a MethodToInvoke to do per-type work. Every case
     * returns directly except MERGE_FROM_STREAM, which falls through, and a constant with no case
     * reaches the UnsupportedOperationException at the end.
     */
    @java.lang.Override
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    protected final java.lang.Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "35")) {
        return surgeon.surgeon$dispatch("35", new Object[]{this, method, arg0, arg1});
      }
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          // A fresh mutable instance with empty pixel data and all bits clear, which the parser
          // then fills through MERGE_FROM_STREAM.
          return new ImageFrame();
        }
        case IS_INITIALIZED: {
          // Returns a non-null value without inspecting any field; the message has no required
          // field that would need checking.
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // Nothing to freeze: the fields are ints and an immutable ByteString, with no repeated
          // or map fields.
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        // Serves merging and comparison. Each visit call gets both presence flags and both values,
        // and the visitor chooses the result; for example, a merge takes other's width when
        // other.hasWidth() is true.
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          ImageFrame other = (ImageFrame) arg1;
          format_ = visitor.visitInt(hasFormat(), format_, other.hasFormat(), other.format_);
          width_ = visitor.visitInt(hasWidth(), width_, other.hasWidth(), other.width_);
          height_ = visitor.visitInt(hasHeight(), height_, other.hasHeight(), other.height_);
          widthStep_ = visitor.visitInt(hasWidthStep(), widthStep_, other.hasWidthStep(), other.widthStep_);
          pixelData_ = visitor.visitByteString(
              hasPixelData(), pixelData_,
              other.hasPixelData(), other.pixelData_);
          // Presence bits are OR'd only for the merge visitor. Merging a frame with width set into
          // one with height set gives 0x02 | 0x04 = 0x06; other visitors leave the bits alone.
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
              // readTag returns 0 at end of input, which ends the loop. Each tag is the field
              // number shifted left by 3 plus the wire type.
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                default: {
                  // Tags that match no case are kept as unknown fields; a false return from
                  // parseUnknownField stops reading.
                  if (!parseUnknownField(tag, input)) {
                    done = true;
                  }
                  break;
                }
                // Tag 8 is field 1 with the varint wire type 0 (1 << 3 | 0).
                case 8: {
                  int rawValue = input.readEnum();
                  // A number with no enum constant is kept as an unknown varint for field 1
                  // instead of in format_. hasFormat keeps its earlier value, and writeTo re-emits
                  // the number through unknownFields.
                  if (ImageFormatProto.ImageFormat.Format.forNumber(rawValue) == null) {
                    super.mergeVarintField(1, rawValue);
                  } else {
                    bitField0_ |= 0x00000001;
                    format_ = rawValue;
                  }
                  break;
                }
                // Tags 16, 24 and 32 are fields 2, 3 and 4 as varints. A repeated occurrence of a
                // field overwrites the earlier value, so the last one wins.
                case 16: {
                  bitField0_ |= 0x00000002;
                  width_ = input.readInt32();
                  break;
                }
                case 24: {
                  bitField0_ |= 0x00000004;
                  height_ = input.readInt32();
                  break;
                }
                case 32: {
                  bitField0_ |= 0x00000008;
                  widthStep_ = input.readInt32();
                  break;
                }
                // Tag 42 is field 5 with the length-delimited wire type 2 (5 << 3 | 2). readBytes
                // reads the length prefix and then that many bytes.
                case 42: {
                  bitField0_ |= 0x00000010;
                  pixelData_ = input.readBytes();
                  break;
                }
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // dynamicMethod declares no checked exceptions, so parse errors leave wrapped in
            // RuntimeException with the partly filled message attached. A plain IOException is
            // first turned into InvalidProtocolBufferException carrying its message.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (java.io.IOException e) {
            throw new RuntimeException(
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
        }
        // MERGE_FROM_STREAM reaches this case by falling through once its loop ends, so a
        // successful parse returns DEFAULT_INSTANCE. The parsed data stays in the instance this
        // method was called on.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Double-checked locking: PARSER is volatile, so once it is set the first check skips
          // the lock, and the second check stops two threads from each creating a parser.
          if (PARSER == null) {    synchronized (ImageFrame.class) {
              if (PARSER == null) {
                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
      }
      throw new UnsupportedOperationException();
    }

    /**
     * Shared all-default prototype that builders, parsers and clearPixelData all start from.
     */
    private static final ImageFrame DEFAULT_INSTANCE;
    static {
      // Records use of the class with ReportUtil when ImageFrame initialises.
      ReportUtil.addClassCallTime(944156544);
      ReportUtil.addClassCallTime(305346027);
      DEFAULT_INSTANCE = new ImageFrame();
      // Frozen before any caller can reach it, so builders must copy rather than write into it.
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static ImageFrame getDefaultInstance() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "36")) {
        return (ImageFrame) surgeon.surgeon$dispatch("36", new Object[0]);
      }
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<ImageFrame> PARSER;

    public static com.google.protobuf.Parser<ImageFrame> parser() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "37")) {
        return (com.google.protobuf.Parser) surgeon.surgeon$dispatch("37", new Object[0]);
      }
      // getParserForType goes through dynamicMethod's GET_PARSER case, so every call returns the
      // same lazily created PARSER.
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Read-only view shared by ImageFrame and its Builder, so code that only reads fields can take
   * either one. Each has method reports a presence bit and each getter the stored or default
   * value.
   */
  public interface ImageFrameOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>ImageFormat.Format format = 1;</code>
     */
    boolean hasFormat();
    /**
     * <code>ImageFormat.Format format = 1;</code>
     */
    ImageFormatProto.ImageFormat.Format getFormat();

    /**
     * <code>int32 width = 2;</code>
     */
    boolean hasWidth();
    /**
     * <code>int32 width = 2;</code>
     */
    int getWidth();

    /**
     * <code>int32 height = 3;</code>
     */
    boolean hasHeight();
    /**
     * <code>int32 height = 3;</code>
     */
    int getHeight();

    /**
     * <code>int32 width_step = 4;</code>
     */
    boolean hasWidthStep();
    /**
     * <code>int32 width_step = 4;</code>
     */
    int getWidthStep();

    /**
     * <code>bytes pixel_data = 5;</code>
     */
    boolean hasPixelData();
    /**
     * <code>bytes pixel_data = 5;</code>
     */
    com.google.protobuf.ByteString getPixelData();
  }

  static {
    // Records use of the outer class with ReportUtil when it initialises.
    ReportUtil.addClassCallTime(463039661);
  }
}
