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
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.IOException;

/**
 * Container for the FrameConfig message, its Builder and the read-only interface they share. It
 * holds no state of its own beyond $surgeonFlag.
 */
public final class UpipeConfigProto {
  private static transient ISurgeon $surgeonFlag;

  /**
   * Message with ten optional fields, numbered 1 to 10 in declaration order of the has/get pairs.
   * Each has-method reports a bit in bitField0_ rather than comparing against a default. Every
   * public method first offers its call to $surgeonFlag under a string id and falls through to the
   * normal body only when InstrumentAPI.support returns false for that id.
   */
  public static final class FrameConfig extends GeneratedMessageLite<FrameConfig, Builder> implements FrameConfigOrBuilder {
    private static transient ISurgeon $surgeonFlag;
    private static final FrameConfig DEFAULT_INSTANCE;
    /**
     * Presence bits: width 1, height 2, maxLength 4, minLength 8, scaleOf 16, needAspectFix 32,
     * needPadding 64, useGray 128, paddingFactor 256, paddingColor 512. Setters and clearers on
     * the instance must keep these bits in step with the values.
     */
    private int bitField0_;
    private int height_;
    private int maxLength_;
    private int minLength_;
    private boolean needAspectFix_;
    private boolean needPadding_;
    private int paddingColor_;
    /**
     * The field starts at 32 while bit 256 of bitField0_ stays clear, so an untouched message
     * holds 32 here but hasPaddingFactor() is false and writeTo skips field 9.
     */
    private int paddingFactor_ = 32;
    private int scaleOf_;
    private boolean useGray_;
    private int width_;

    /**
     * Builder that edits a private copy of FrameConfig. Getters read the current copy, and setters
     * and clearers return this for chaining.
     */
    public static final class Builder extends GeneratedMessageLite.Builder<FrameConfig, Builder> implements FrameConfigOrBuilder {
      private static transient ISurgeon $surgeonFlag;

      static {
        ReportUtil.addClassCallTime(247513427);
        ReportUtil.addClassCallTime(1089981252);
      }

      /**
       * Ids are looked up on this class's own $surgeonFlag, so the same id in the message, such as
       * "1" for hasWidth, is resolved separately there.
       */
      public boolean hasWidth() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
          // The handler for a dispatched getter must return a non-null Boolean (or Integer for int
          // getters). Any other type fails the cast, and null fails on unboxing.
          return ((Boolean) iSurgeon.surgeon$dispatch("1", new Object[]{this})).booleanValue();
        }
        return ((FrameConfig) this.instance).hasWidth();
      }

      public int getWidth() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
          return ((Integer) iSurgeon.surgeon$dispatch("2", new Object[]{this})).intValue();
        }
        return ((FrameConfig) this.instance).getWidth();
      }

      public Builder setWidth(int value) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
          return (Builder) iSurgeon.surgeon$dispatch("3", new Object[]{this, value});
        }
        // copyOnWrite runs before every mutation so that a message already built from this builder
        // keeps its values. Calling setWidth on the instance without it would change that shared
        // message.
        copyOnWrite();
        ((FrameConfig) this.instance).setWidth(value);
        return this;
      }

      public Builder clearWidth() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
          return (Builder) iSurgeon.surgeon$dispatch("4", new Object[]{this});
        }
        copyOnWrite();
        ((FrameConfig) this.instance).clearWidth();
        return this;
      }

      public boolean hasHeight() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
          return ((Boolean) iSurgeon.surgeon$dispatch("5", new Object[]{this})).booleanValue();
        }
        return ((FrameConfig) this.instance).hasHeight();
      }

      public int getHeight() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
          return ((Integer) iSurgeon.surgeon$dispatch("6", new Object[]{this})).intValue();
        }
        return ((FrameConfig) this.instance).getHeight();
      }

      public Builder setHeight(int value) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "7")) {
          return (Builder) iSurgeon.surgeon$dispatch("7", new Object[]{this, value});
        }
        copyOnWrite();
        ((FrameConfig) this.instance).setHeight(value);
        return this;
      }

      public Builder clearHeight() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "8")) {
          return (Builder) iSurgeon.surgeon$dispatch("8", new Object[]{this});
        }
        copyOnWrite();
        ((FrameConfig) this.instance).clearHeight();
        return this;
      }

      public boolean hasMaxLength() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "9")) {
          return ((Boolean) iSurgeon.surgeon$dispatch("9", new Object[]{this})).booleanValue();
        }
        return ((FrameConfig) this.instance).hasMaxLength();
      }

      public int getMaxLength() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "10")) {
          return ((Integer) iSurgeon.surgeon$dispatch("10", new Object[]{this})).intValue();
        }
        return ((FrameConfig) this.instance).getMaxLength();
      }

      public Builder setMaxLength(int value) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "11")) {
          return (Builder) iSurgeon.surgeon$dispatch("11", new Object[]{this, value});
        }
        copyOnWrite();
        ((FrameConfig) this.instance).setMaxLength(value);
        return this;
      }

      public Builder clearMaxLength() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "12")) {
          return (Builder) iSurgeon.surgeon$dispatch("12", new Object[]{this});
        }
        copyOnWrite();
        ((FrameConfig) this.instance).clearMaxLength();
        return this;
      }

      public boolean hasMinLength() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "13")) {
          return ((Boolean) iSurgeon.surgeon$dispatch("13", new Object[]{this})).booleanValue();
        }
        return ((FrameConfig) this.instance).hasMinLength();
      }

      public int getMinLength() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "14")) {
          return ((Integer) iSurgeon.surgeon$dispatch("14", new Object[]{this})).intValue();
        }
        return ((FrameConfig) this.instance).getMinLength();
      }

      public Builder setMinLength(int value) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "15")) {
          return (Builder) iSurgeon.surgeon$dispatch("15", new Object[]{this, value});
        }
        copyOnWrite();
        ((FrameConfig) this.instance).setMinLength(value);
        return this;
      }

      public Builder clearMinLength() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "16")) {
          return (Builder) iSurgeon.surgeon$dispatch("16", new Object[]{this});
        }
        copyOnWrite();
        ((FrameConfig) this.instance).clearMinLength();
        return this;
      }

      public boolean hasScaleOf() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "17")) {
          return ((Boolean) iSurgeon.surgeon$dispatch("17", new Object[]{this})).booleanValue();
        }
        return ((FrameConfig) this.instance).hasScaleOf();
      }

      public int getScaleOf() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "18")) {
          return ((Integer) iSurgeon.surgeon$dispatch("18", new Object[]{this})).intValue();
        }
        return ((FrameConfig) this.instance).getScaleOf();
      }

      public Builder setScaleOf(int value) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "19")) {
          return (Builder) iSurgeon.surgeon$dispatch("19", new Object[]{this, value});
        }
        copyOnWrite();
        ((FrameConfig) this.instance).setScaleOf(value);
        return this;
      }

      public Builder clearScaleOf() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "20")) {
          return (Builder) iSurgeon.surgeon$dispatch("20", new Object[]{this});
        }
        copyOnWrite();
        ((FrameConfig) this.instance).clearScaleOf();
        return this;
      }

      public boolean hasNeedAspectFix() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "21")) {
          return ((Boolean) iSurgeon.surgeon$dispatch("21", new Object[]{this})).booleanValue();
        }
        return ((FrameConfig) this.instance).hasNeedAspectFix();
      }

      public boolean getNeedAspectFix() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "22")) {
          return ((Boolean) iSurgeon.surgeon$dispatch("22", new Object[]{this})).booleanValue();
        }
        return ((FrameConfig) this.instance).getNeedAspectFix();
      }

      public Builder setNeedAspectFix(boolean value) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "23")) {
          // The boolean is boxed into the argument array after `this`. The handler receives it at
          // index 1, the same slot the int setters use for their value.
          return (Builder) iSurgeon.surgeon$dispatch("23", new Object[]{this, Boolean.valueOf(value)});
        }
        copyOnWrite();
        ((FrameConfig) this.instance).setNeedAspectFix(value);
        return this;
      }

      public Builder clearNeedAspectFix() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "24")) {
          return (Builder) iSurgeon.surgeon$dispatch("24", new Object[]{this});
        }
        copyOnWrite();
        ((FrameConfig) this.instance).clearNeedAspectFix();
        return this;
      }

      public boolean hasNeedPadding() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "25")) {
          return ((Boolean) iSurgeon.surgeon$dispatch("25", new Object[]{this})).booleanValue();
        }
        return ((FrameConfig) this.instance).hasNeedPadding();
      }

      public boolean getNeedPadding() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "26")) {
          return ((Boolean) iSurgeon.surgeon$dispatch("26", new Object[]{this})).booleanValue();
        }
        return ((FrameConfig) this.instance).getNeedPadding();
      }

      public Builder setNeedPadding(boolean value) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "27")) {
          return (Builder) iSurgeon.surgeon$dispatch("27", new Object[]{this, Boolean.valueOf(value)});
        }
        copyOnWrite();
        ((FrameConfig) this.instance).setNeedPadding(value);
        return this;
      }

      public Builder clearNeedPadding() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "28")) {
          return (Builder) iSurgeon.surgeon$dispatch("28", new Object[]{this});
        }
        copyOnWrite();
        ((FrameConfig) this.instance).clearNeedPadding();
        return this;
      }

      public boolean hasUseGray() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "29")) {
          return ((Boolean) iSurgeon.surgeon$dispatch("29", new Object[]{this})).booleanValue();
        }
        return ((FrameConfig) this.instance).hasUseGray();
      }

      public boolean getUseGray() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "30")) {
          return ((Boolean) iSurgeon.surgeon$dispatch("30", new Object[]{this})).booleanValue();
        }
        return ((FrameConfig) this.instance).getUseGray();
      }

      public Builder setUseGray(boolean value) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "31")) {
          return (Builder) iSurgeon.surgeon$dispatch("31", new Object[]{this, Boolean.valueOf(value)});
        }
        copyOnWrite();
        ((FrameConfig) this.instance).setUseGray(value);
        return this;
      }

      public Builder clearUseGray() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "32")) {
          return (Builder) iSurgeon.surgeon$dispatch("32", new Object[]{this});
        }
        copyOnWrite();
        ((FrameConfig) this.instance).clearUseGray();
        return this;
      }

      public boolean hasPaddingFactor() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "33")) {
          return ((Boolean) iSurgeon.surgeon$dispatch("33", new Object[]{this})).booleanValue();
        }
        return ((FrameConfig) this.instance).hasPaddingFactor();
      }

      public int getPaddingFactor() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "34")) {
          return ((Integer) iSurgeon.surgeon$dispatch("34", new Object[]{this})).intValue();
        }
        return ((FrameConfig) this.instance).getPaddingFactor();
      }

      public Builder setPaddingFactor(int value) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "35")) {
          return (Builder) iSurgeon.surgeon$dispatch("35", new Object[]{this, value});
        }
        copyOnWrite();
        ((FrameConfig) this.instance).setPaddingFactor(value);
        return this;
      }

      public Builder clearPaddingFactor() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "36")) {
          return (Builder) iSurgeon.surgeon$dispatch("36", new Object[]{this});
        }
        copyOnWrite();
        ((FrameConfig) this.instance).clearPaddingFactor();
        return this;
      }

      public boolean hasPaddingColor() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "37")) {
          return ((Boolean) iSurgeon.surgeon$dispatch("37", new Object[]{this})).booleanValue();
        }
        return ((FrameConfig) this.instance).hasPaddingColor();
      }

      public int getPaddingColor() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "38")) {
          return ((Integer) iSurgeon.surgeon$dispatch("38", new Object[]{this})).intValue();
        }
        return ((FrameConfig) this.instance).getPaddingColor();
      }

      public Builder setPaddingColor(int value) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "39")) {
          return (Builder) iSurgeon.surgeon$dispatch("39", new Object[]{this, value});
        }
        copyOnWrite();
        ((FrameConfig) this.instance).setPaddingColor(value);
        return this;
      }

      public Builder clearPaddingColor() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "40")) {
          return (Builder) iSurgeon.surgeon$dispatch("40", new Object[]{this});
        }
        copyOnWrite();
        ((FrameConfig) this.instance).clearPaddingColor();
        return this;
      }

      /**
       * The builder begins on the shared default instance. copyOnWrite replaces it with a private
       * copy before the first change, so the default is never modified.
       */
      private Builder() {
        super(FrameConfig.DEFAULT_INSTANCE);
      }
    }

    public boolean hasWidth() {
      ISurgeon iSurgeon = $surgeonFlag;
      if (InstrumentAPI.support(iSurgeon, "1")) {
        return ((Boolean) iSurgeon.surgeon$dispatch("1", new Object[]{this})).booleanValue();
      }
      // Field 1 uses bit 1 << 0.
      return (this.bitField0_ & 1) == 1;
    }

    public boolean hasScaleOf() {
      ISurgeon iSurgeon = $surgeonFlag;
      if (InstrumentAPI.support(iSurgeon, "17")) {
        return ((Boolean) iSurgeon.surgeon$dispatch("17", new Object[]{this})).booleanValue();
      }
      // Field 5 uses bit 1 << 4.
      return (this.bitField0_ & 16) == 16;
    }

    public boolean hasUseGray() {
      ISurgeon iSurgeon = $surgeonFlag;
      if (InstrumentAPI.support(iSurgeon, "29")) {
        return ((Boolean) iSurgeon.surgeon$dispatch("29", new Object[]{this})).booleanValue();
      }
      // Field 8 uses bit 1 << 7.
      return (this.bitField0_ & 128) == 128;
    }

    public boolean hasPaddingFactor() {
      ISurgeon iSurgeon = $surgeonFlag;
      if (InstrumentAPI.support(iSurgeon, "33")) {
        return ((Boolean) iSurgeon.surgeon$dispatch("33", new Object[]{this})).booleanValue();
      }
      // Field 9 uses bit 1 << 8. The getter can still return 32 when this is false.
      return (this.bitField0_ & 256) == 256;
    }

    public boolean hasPaddingColor() {
      ISurgeon iSurgeon = $surgeonFlag;
      if (InstrumentAPI.support(iSurgeon, "37")) {
        return ((Boolean) iSurgeon.surgeon$dispatch("37", new Object[]{this})).booleanValue();
      }
      // Field 10 uses bit 1 << 9.
      return (this.bitField0_ & 512) == 512;
    }

    public void writeTo(CodedOutputStream output) throws IOException {
      ISurgeon iSurgeon = $surgeonFlag;
      if (InstrumentAPI.support(iSurgeon, "41")) {
        // When this id is dispatched, nothing below runs, including the unknown-field output. The
        // handler is then the only writer for this message.
        iSurgeon.surgeon$dispatch("41", new Object[]{this, output});
        return;
      }
      // Presence comes only from bitField0_, never from the value. A field set to 0 or false is
      // still written, and an unset field is skipped whatever it holds. Bit n-1 tracks field
      // number n; for example, field 10 uses 1 << 9 = 512.
      if ((this.bitField0_ & 1) == 1) {
        output.writeInt32(1, this.width_);
      }
      if ((this.bitField0_ & 2) == 2) {
        output.writeInt32(2, this.height_);
      }
      if ((this.bitField0_ & 4) == 4) {
        output.writeInt32(3, this.maxLength_);
      }
      if ((this.bitField0_ & 8) == 8) {
        output.writeInt32(4, this.minLength_);
      }
      if ((this.bitField0_ & 16) == 16) {
        output.writeInt32(5, this.scaleOf_);
      }
      if ((this.bitField0_ & 32) == 32) {
        output.writeBool(6, this.needAspectFix_);
      }
      if ((this.bitField0_ & 64) == 64) {
        output.writeBool(7, this.needPadding_);
      }
      if ((this.bitField0_ & 128) == 128) {
        output.writeBool(8, this.useGray_);
      }
      if ((this.bitField0_ & 256) == 256) {
        output.writeInt32(9, this.paddingFactor_);
      }
      if ((this.bitField0_ & 512) == 512) {
        // paddingColor_ is written as an unsigned varint. An int with the high bit set, such as
        // 0xFF000000 (-16777216), is encoded as 4278190080 in 5 bytes, where writeInt32 would
        // sign-extend it to 10 bytes. Readers must decode field 10 as uint32 to get the same bits
        // back.
        output.writeUInt32(10, this.paddingColor_);
      }
      // Unknown fields kept from parsing are appended after the known ones, so data with field
      // numbers this class does not declare survives a parse-then-write round trip.
      this.unknownFields.writeTo(output);
    }

    public static Builder newBuilder(FrameConfig prototype) {
      ISurgeon iSurgeon = $surgeonFlag;
      if (InstrumentAPI.support(iSurgeon, "54")) {
        // Static entry points have no `this`, so the argument array holds only the method
        // parameters.
        return (Builder) iSurgeon.surgeon$dispatch("54", new Object[]{prototype});
      }
      // Starting from the default and merging copies only the fields whose presence bit is set in
      // the prototype. The prototype itself is never mutated by later builder calls.
      return (Builder) ((Builder) DEFAULT_INSTANCE.toBuilder()).mergeFrom(prototype);
    }

    public static FrameConfig parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      ISurgeon iSurgeon = $surgeonFlag;
      if (InstrumentAPI.support(iSurgeon, "44")) {
        return (FrameConfig) iSurgeon.surgeon$dispatch("44", new Object[]{data, extensionRegistry});
      }
      // Malformed or truncated input throws InvalidProtocolBufferException. No partially filled
      // message is returned from here.
      return (FrameConfig) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static FrameConfig parseFrom(byte[] data) throws InvalidProtocolBufferException {
      ISurgeon iSurgeon = $surgeonFlag;
      if (InstrumentAPI.support(iSurgeon, "45")) {
        return (FrameConfig) iSurgeon.surgeon$dispatch("45", new Object[]{data});
      }
      return (FrameConfig) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static FrameConfig parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      ISurgeon iSurgeon = $surgeonFlag;
      if (InstrumentAPI.support(iSurgeon, "46")) {
        return (FrameConfig) iSurgeon.surgeon$dispatch("46", new Object[]{data, extensionRegistry});
      }
      return (FrameConfig) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    /**
     * I/O failures from the stream surface as IOException, and malformed bytes as
     * InvalidProtocolBufferException.
     */
    public static FrameConfig parseFrom(java.io.InputStream input) throws IOException {
      ISurgeon iSurgeon = $surgeonFlag;
      if (InstrumentAPI.support(iSurgeon, "47")) {
        return (FrameConfig) iSurgeon.surgeon$dispatch("47", new Object[]{input});
      }
      return (FrameConfig) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static FrameConfig parseFrom(java.io.InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      ISurgeon iSurgeon = $surgeonFlag;
      if (InstrumentAPI.support(iSurgeon, "48")) {
        return (FrameConfig) iSurgeon.surgeon$dispatch("48", new Object[]{input, extensionRegistry});
      }
      return (FrameConfig) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static FrameConfig parseDelimitedFrom(java.io.InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      ISurgeon iSurgeon = $surgeonFlag;
      if (InstrumentAPI.support(iSurgeon, "50")) {
        return (FrameConfig) iSurgeon.surgeon$dispatch("50", new Object[]{input, extensionRegistry});
      }
      // A varint length prefix is read first, then exactly that many bytes. If the stream is
      // already at its end, the result is null rather than an exception.
      return (FrameConfig) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static FrameConfig parseFrom(CodedInputStream input) throws IOException {
      ISurgeon iSurgeon = $surgeonFlag;
      if (InstrumentAPI.support(iSurgeon, "51")) {
        return (FrameConfig) iSurgeon.surgeon$dispatch("51", new Object[]{input});
      }
      return (FrameConfig) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static FrameConfig parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      ISurgeon iSurgeon = $surgeonFlag;
      if (InstrumentAPI.support(iSurgeon, "52")) {
        return (FrameConfig) iSurgeon.surgeon$dispatch("52", new Object[]{input, extensionRegistry});
      }
      return (FrameConfig) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
  }

  /**
   * Read-only view shared by FrameConfig and its Builder, so callers can accept either one. Each
   * get has a matching has that tells an explicitly set value from an unset one.
   */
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
}
