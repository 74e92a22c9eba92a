/*
 * Defines a protocol-buffer lite message for a matting result: an optional ImageFrame plus two
 * repeated float lists, together with its wire encoding, its parsing and a builder. MattingResult
 * holds the data and keeps its mutators private. Its nested Builder exposes public setters that
 * call copyOnWrite and then forward to those private mutators on the instance it wraps. Output
 * goes through writeTo and getSerializedSize. Parsing enters through the static parseFrom
 * overloads and ends in the MERGE_FROM_STREAM branch of dynamicMethod. Every method other than the
 * constructors first asks the ISurgeon in its class's $surgeonFlag whether it supports that
 * method's string key; if it does, the hook's result is returned and the local body is skipped.
 */
package com.bririlin.quarkit.formats.proto;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.google.protobuf.GeneratedMessageLite;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Holder class for the matting message types. It has no state besides its hook field, and its
 * private constructor stops instances from being made outside the class.
 */
public final class MattingResultProto {
  private MattingResultProto() {}
  static {
    // Runs once when the holder class initializes, passing a fixed numeric id to
    // ReportUtil.addClassCallTime. The id carries no meaning inside this file.
    ReportUtil.addClassCallTime(145193625);
  }

  /**
   * Registers nothing locally. Unless the hook claims key "1", the method returns without touching
   * the registry.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1")) {
      surgeon.surgeon$dispatch("1",new Object[]{ registry});
      return;
    }

  }
  /**
   * Hook checked by registerAllExtensions. Each class in this file has its own static field with
   * this name, so a key such as "1" is scoped to its class and names different methods in
   * MattingResult and Builder.
   */
  private static transient ISurgeon $surgeonFlag;
  /**
   * Read-only accessors shared by MattingResult and its Builder, so code that only reads can
   * accept either one. The Builder versions read through to the instance it is filling.
   */
  public interface MattingResultOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>ImageFrame output_mat = 1;</code>
     */
    boolean hasOutputMat();
    /**
     * <code>ImageFrame output_mat = 1;</code>
     */
    ImageFrameProto.ImageFrame getOutputMat();

    /**
     * <code>repeated float padding_info = 2;</code>
     */
    java.util.List<Float> getPaddingInfoList();
    /**
     * <code>repeated float padding_info = 2;</code>
     */
    int getPaddingInfoCount();
    /**
     * <code>repeated float padding_info = 2;</code>
     */
    float getPaddingInfo(int index);

    /**
     * <code>repeated float quality_info = 3;</code>
     */
    java.util.List<Float> getQualityInfoList();
    /**
     * <code>repeated float quality_info = 3;</code>
     */
    int getQualityInfoCount();
    /**
     * <code>repeated float quality_info = 3;</code>
     */
    float getQualityInfo(int index);
  }
  /**
   * 抠图结果
   */
  public  static final class MattingResult extends
      com.google.protobuf.GeneratedMessageLite<
          MattingResult, MattingResult.Builder> implements
      MattingResultOrBuilder {
    /**
     * Hook consulted by MattingResult's methods. Keys "1" through "39" each map to one method of
     * this class, from hasOutputMat through parser.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Both repeated fields start on the library's shared empty float list rather than null, so the
     * size and get accessors need no null check. The ensure...IsMutable helpers swap in private
     * copies before the first write.
     */
    private MattingResult() {
      paddingInfo_ = emptyFloatList();
      qualityInfo_ = emptyFloatList();
    }
    /**
     * Presence bits for singular fields. Only 0x1 is used, and it means output_mat has been set;
     * writeTo, getSerializedSize and IS_INITIALIZED all test this bit instead of checking
     * outputMat_ for null.
     */
    private int bitField0_;
    /**
     * Cached result of IS_INITIALIZED: -1 means not computed yet, 0 means output_mat is missing,
     * and 1 means complete. It is written only when the caller asks for memoization.
     */
    private byte memoizedIsInitialized = -1;
    public static final int OUTPUT_MAT_FIELD_NUMBER = 1;
    /**
     * Null while unset. getOutputMat substitutes ImageFrame's default instance, so readers never
     * receive null.
     */
    private ImageFrameProto.ImageFrame outputMat_;
    /**
     * <code>ImageFrame output_mat = 1;</code>
     */
    public boolean hasOutputMat() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "1")) {
        return ((Boolean)surgeon.surgeon$dispatch("1",new Object[]{ this})).booleanValue();
      }

      // Tests bit 0 rather than outputMat_, so a field explicitly set to an empty ImageFrame still
      // counts as present.
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * <code>ImageFrame output_mat = 1;</code>
     */
    public ImageFrameProto.ImageFrame getOutputMat() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "2")) {
        return (ImageFrameProto.ImageFrame)surgeon.surgeon$dispatch("2",new Object[]{ this});
      }

      // For a fresh message this returns an empty frame while hasOutputMat stays false, so
      // presence must be checked through hasOutputMat and not by comparing the result with null.
      return outputMat_ == null ? ImageFrameProto.ImageFrame.getDefaultInstance() : outputMat_;
    }
    /**
     * <code>ImageFrame output_mat = 1;</code>
     */
    private void setOutputMat(ImageFrameProto.ImageFrame value) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "3")) {
        surgeon.surgeon$dispatch("3",new Object[]{ this,value});
        return;
      }

      // getClass throws NullPointerException on a null argument before any field changes, so the
      // reference and the presence bit are never left out of step.
      value.getClass();
      outputMat_ = value;
      bitField0_ |= 0x00000001;
    }
    /**
     * <code>ImageFrame output_mat = 1;</code>
     */
    private void setOutputMat(
        ImageFrameProto.ImageFrame.Builder builderForValue) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "4")) {
        surgeon.surgeon$dispatch("4",new Object[]{ this,builderForValue});
        return;
      }

      // A null builder fails here before the presence bit is set. The stored value is the built
      // message, not the builder.
      outputMat_ = builderForValue.build();
      bitField0_ |= 0x00000001;
    }
    /**
     * <code>ImageFrame output_mat = 1;</code>
     */
    @SuppressWarnings("ReferenceEquality")
    private void mergeOutputMat(ImageFrameProto.ImageFrame value) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "5")) {
        surgeon.surgeon$dispatch("5",new Object[]{ this,value});
        return;
      }

      // A null or default current value is simply replaced by value. Otherwise the two frames are
      // combined through a builder under the usual protobuf merge rules. buildPartial skips the
      // initialization check, so the merged frame is stored even if it is incomplete.
      if (outputMat_ != null &&
          outputMat_ != ImageFrameProto.ImageFrame.getDefaultInstance()) {
        outputMat_ =
          ImageFrameProto.ImageFrame.newBuilder(outputMat_).mergeFrom(value).buildPartial();
      } else {
        outputMat_ = value;
      }
      // The bit is set even when value is the default ImageFrame, so merging an empty frame into
      // an unset field still makes hasOutputMat true.
      bitField0_ |= 0x00000001;
    }
    /**
     * <code>ImageFrame output_mat = 1;</code>
     */
    private void clearOutputMat() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "6")) {
        surgeon.surgeon$dispatch("6",new Object[]{ this});
        return;
      }

      // Clears both the reference and bit 0 and leaves every other bit of bitField0_ as it was.
      outputMat_ = null;
      bitField0_ = (bitField0_ & ~0x00000001);
    }

    public static final int PADDING_INFO_FIELD_NUMBER = 2;
    /**
     * May hold a frozen list (the shared empty one, or one frozen by MAKE_IMMUTABLE) until a
     * mutator calls ensurePaddingInfoIsMutable.
     */
    private com.google.protobuf.Internal.FloatList paddingInfo_;
    /**
     * <code>repeated float padding_info = 2;</code>
     */
    public java.util.List<Float>
        getPaddingInfoList() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "7")) {
        return (java.util.List<Float>)surgeon.surgeon$dispatch("7",new Object[]{ this});
      }

      // Returns the internal list itself, not a copy. The Builder wraps it in an unmodifiable view
      // before handing it out.
      return paddingInfo_;
    }
    /**
     * <code>repeated float padding_info = 2;</code>
     */
    public int getPaddingInfoCount() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "8")) {
        return ((Integer)surgeon.surgeon$dispatch("8",new Object[]{ this})).intValue();
      }

      return paddingInfo_.size();
    }
    /**
     * <code>repeated float padding_info = 2;</code>
     */
    public float getPaddingInfo(int index) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "9")) {
        return ((Float)surgeon.surgeon$dispatch("9",new Object[]{ this,index})).floatValue();
      }

      // The index is not checked here. An out-of-range index, for example 2 on a two-element list,
      // fails inside the FloatList.
      return paddingInfo_.getFloat(index);
    }
    private void ensurePaddingInfoIsMutable() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "10")) {
        surgeon.surgeon$dispatch("10",new Object[]{ this});
        return;
      }

      // Copies only when the list is frozen, so a run of adds on one instance copies at most once.
      // The copy replaces the field, and the shared or frozen original is left untouched.
      if (!paddingInfo_.isModifiable()) {
        paddingInfo_ =
            com.google.protobuf.GeneratedMessageLite.mutableCopy(paddingInfo_);
       }
    }
    /**
     * <code>repeated float padding_info = 2;</code>
     */
    private void setPaddingInfo(
        int index, float value) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "11")) {
        surgeon.surgeon$dispatch("11",new Object[]{ this,index,value});
        return;
      }

      // Must come before setFloat, because the field may still point at a frozen list that rejects
      // writes.
      ensurePaddingInfoIsMutable();
      paddingInfo_.setFloat(index, value);
    }
    /**
     * <code>repeated float padding_info = 2;</code>
     */
    private void addPaddingInfo(float value) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "12")) {
        surgeon.surgeon$dispatch("12",new Object[]{ this,value});
        return;
      }

      ensurePaddingInfoIsMutable();
      paddingInfo_.addFloat(value);
    }
    /**
     * <code>repeated float padding_info = 2;</code>
     */
    private void addAllPaddingInfo(
        Iterable<? extends Float> values) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "13")) {
        surgeon.surgeon$dispatch("13",new Object[]{ this,values});
        return;
      }

      ensurePaddingInfoIsMutable();
      // Appends the elements of values in iteration order after existing entries; it does not
      // replace them.
      com.google.protobuf.AbstractMessageLite.addAll(
          values, paddingInfo_);
    }
    /**
     * <code>repeated float padding_info = 2;</code>
     */
    private void clearPaddingInfo() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "14")) {
        surgeon.surgeon$dispatch("14",new Object[]{ this});
        return;
      }

      // Swaps in the shared empty list instead of clearing in place, so a list handed out earlier
      // keeps its old contents.
      paddingInfo_ = emptyFloatList();
    }

    public static final int QUALITY_INFO_FIELD_NUMBER = 3;
    /**
     * Same handling as paddingInfo_: possibly frozen until ensureQualityInfoIsMutable copies it.
     */
    private com.google.protobuf.Internal.FloatList qualityInfo_;
    /**
     * <code>repeated float quality_info = 3;</code>
     */
    public java.util.List<Float>
        getQualityInfoList() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "15")) {
        return (java.util.List<Float>)surgeon.surgeon$dispatch("15",new Object[]{ this});
      }

      return qualityInfo_;
    }
    /**
     * <code>repeated float quality_info = 3;</code>
     */
    public int getQualityInfoCount() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "16")) {
        return ((Integer)surgeon.surgeon$dispatch("16",new Object[]{ this})).intValue();
      }

      return qualityInfo_.size();
    }
    /**
     * <code>repeated float quality_info = 3;</code>
     */
    public float getQualityInfo(int index) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "17")) {
        return ((Float)surgeon.surgeon$dispatch("17",new Object[]{ this,index})).floatValue();
      }

      // As with padding_info, out-of-range indexes fail inside the FloatList.
      return qualityInfo_.getFloat(index);
    }
    private void ensureQualityInfoIsMutable() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "18")) {
        surgeon.surgeon$dispatch("18",new Object[]{ this});
        return;
      }

      // Copy-on-first-write, as in ensurePaddingInfoIsMutable.
      if (!qualityInfo_.isModifiable()) {
        qualityInfo_ =
            com.google.protobuf.GeneratedMessageLite.mutableCopy(qualityInfo_);
       }
    }
    /**
     * <code>repeated float quality_info = 3;</code>
     */
    private void setQualityInfo(
        int index, float value) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "19")) {
        surgeon.surgeon$dispatch("19",new Object[]{ this,index,value});
        return;
      }

      // The mutability check must come before the write, for the same reason as in setPaddingInfo.
      ensureQualityInfoIsMutable();
      qualityInfo_.setFloat(index, value);
    }
    /**
     * <code>repeated float quality_info = 3;</code>
     */
    private void addQualityInfo(float value) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "20")) {
        surgeon.surgeon$dispatch("20",new Object[]{ this,value});
        return;
      }

      ensureQualityInfoIsMutable();
      qualityInfo_.addFloat(value);
    }
    /**
     * <code>repeated float quality_info = 3;</code>
     */
    private void addAllQualityInfo(
        Iterable<? extends Float> values) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "21")) {
        surgeon.surgeon$dispatch("21",new Object[]{ this,values});
        return;
      }

      ensureQualityInfoIsMutable();
      com.google.protobuf.AbstractMessageLite.addAll(
          values, qualityInfo_);
    }
    /**
     * <code>repeated float quality_info = 3;</code>
     */
    private void clearQualityInfo() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "22")) {
        surgeon.surgeon$dispatch("22",new Object[]{ this});
        return;
      }

      // Replaces rather than empties the list, so earlier views keep their data.
      qualityInfo_ = emptyFloatList();
    }

    /**
     * Wire order is output_mat, then padding_info, then quality_info, then unknown fields kept
     * from parsing. An unset frame and empty lists write nothing.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "23")) {
        surgeon.surgeon$dispatch("23",new Object[]{ this,output});
        return;
      }

      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeMessage(1, getOutputMat());
      }
      // Repeated floats are written one tagged value at a time
      for (int i = 0; i < paddingInfo_.size(); i++) {
        // Each element becomes the one-byte tag 21 (field 2, fixed32) followed by four
        // little-endian bytes, which is the unpacked form that MERGE_FROM_STREAM reads under that
        // tag.
        output.writeFloat(2, paddingInfo_.getFloat(i));
      }
      for (int i = 0; i < qualityInfo_.size(); i++) {
        // Tag 29 is field 3 with the fixed32 wire type. Two values take 10 bytes.
        output.writeFloat(3, qualityInfo_.getFloat(i));
      }
      // Unknown fields read during parsing are written back, so bytes from a newer schema survive
      // a parse-and-write round trip.
      unknownFields.writeTo(output);
    }

    public int getSerializedSize() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "24")) {
        return ((Integer)surgeon.surgeon$dispatch("24",new Object[]{ this})).intValue();
      }

      // -1 marks a size not yet computed. Once a size is cached it is returned at once, so the
      // count assumes the message no longer changes after it is first measured.
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // computeMessageSize counts the tag, the length prefix and the frame's own bytes.
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(1, getOutputMat());
      }
      {
        // 4 bytes per float plus a 1-byte tag per element
        int dataSize = 4 * getPaddingInfoList().size();
        // For example, two padding values give 8 data bytes plus 2 tag bytes, 10 in all.
        size += dataSize;
        size += 1 * getPaddingInfoList().size();
      }
      {
        // This count matches the unpacked encoding that writeTo emits. If writeTo changed form,
        // this arithmetic would have to change with it.
        int dataSize = 4 * getQualityInfoList().size();
        size += dataSize;
        size += 1 * getQualityInfoList().size();
      }
      size += unknownFields.getSerializedSize();
      // Storing the total lets later calls skip the field-by-field recount.
      memoizedSerializedSize = size;
      return size;
    }

    public static MattingResult parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "25")) {
        return (MattingResult)surgeon.surgeon$dispatch("25",new Object[]{ data});
      }

      // Each parseFrom overload gives DEFAULT_INSTANCE to the library as the prototype. The
      // library builds the result through dynamicMethod, first NEW_MUTABLE_INSTANCE and then
      // MERGE_FROM_STREAM, and checks it with IS_INITIALIZED, so input without output_mat is
      // rejected.
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
    }
    public static MattingResult parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "26")) {
        return (MattingResult)surgeon.surgeon$dispatch("26",new Object[]{ data,extensionRegistry});
      }

      // Same path as the overload above. The registry is passed down to the nested ImageFrame
      // parse.
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static MattingResult parseFrom(
        byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "27")) {
        return (MattingResult)surgeon.surgeon$dispatch("27",new Object[]{ data});
      }

      return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
    }
    public static MattingResult parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "28")) {
        return (MattingResult)surgeon.surgeon$dispatch("28",new Object[]{ data,extensionRegistry});
      }

      return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static MattingResult parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "29")) {
        return (MattingResult)surgeon.surgeon$dispatch("29",new Object[]{ input});
      }

      return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input);
    }
    public static MattingResult parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "30")) {
        return (MattingResult)surgeon.surgeon$dispatch("30",new Object[]{ input,extensionRegistry});
      }

      return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static MattingResult parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "31")) {
        return (MattingResult)surgeon.surgeon$dispatch("31",new Object[]{ input});
      }

      // Reads a varint length prefix and then parses exactly that many bytes. At a clean end of
      // stream the library returns null instead of throwing.
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static MattingResult parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "32")) {
        return (MattingResult)surgeon.surgeon$dispatch("32",new Object[]{ input,extensionRegistry});
      }

      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static MattingResult parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "33")) {
        return (MattingResult)surgeon.surgeon$dispatch("33",new Object[]{ input});
      }

      return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input);
    }
    public static MattingResult parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "34")) {
        return (MattingResult)surgeon.surgeon$dispatch("34",new Object[]{ input,extensionRegistry});
      }

      return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "35")) {
        return (Builder)surgeon.surgeon$dispatch("35",new Object[0]);
      }

      // toBuilder on the frozen default yields a Builder with nothing set.
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(MattingResult prototype) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "36")) {
        return (Builder)surgeon.surgeon$dispatch("36",new Object[]{ prototype});
      }

      // The prototype's content is merged into an empty builder through VISIT with the merge
      // visitor, so its lists are appended to empty ones and its presence bit is copied over.
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * 抠图结果
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          MattingResult, Builder> implements
        MattingResultOrBuilder {
      /**
       * The Builder's own hook field. Its keys "1" to "20" are separate from the keys of
       * MattingResult's methods.
       */
      private static transient ISurgeon $surgeonFlag;

      static {
        // Runs once when the Builder class initializes, passing two fixed ids to ReportUtil; the
        // values have no meaning inside this file.
        ReportUtil.addClassCallTime(1676713444);
        ReportUtil.addClassCallTime(1704455922);
      }

      // Construct using com.bririlin.quarkit.formats.proto.MattingResultProto.MattingResult.newBuilder()
      private Builder() {
        // Wraps DEFAULT_INSTANCE. Every mutator below calls copyOnWrite first, so the shared
        // default is never written to.
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>ImageFrame output_mat = 1;</code>
       */
      public boolean hasOutputMat() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
          return ((Boolean)surgeon.surgeon$dispatch("1",new Object[]{ this})).booleanValue();
        }

        // Reads go straight to the wrapped instance, so they reflect every change made through
        // this builder so far.
        return instance.hasOutputMat();
      }
      /**
       * <code>ImageFrame output_mat = 1;</code>
       */
      public ImageFrameProto.ImageFrame getOutputMat() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
          return (ImageFrameProto.ImageFrame)surgeon.surgeon$dispatch("2",new Object[]{ this});
        }

        return instance.getOutputMat();
      }
      /**
       * <code>ImageFrame output_mat = 1;</code>
       */
      public Builder setOutputMat(ImageFrameProto.ImageFrame value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
          return (Builder)surgeon.surgeon$dispatch("3",new Object[]{ this,value});
        }

        // copyOnWrite must come before the private setter. It gives the builder a private
        // instance, so a message already returned by build is not changed by later setter calls.
        copyOnWrite();
        instance.setOutputMat(value);
        return this;
      }
      /**
       * <code>ImageFrame output_mat = 1;</code>
       */
      public Builder setOutputMat(
          ImageFrameProto.ImageFrame.Builder builderForValue) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
          return (Builder)surgeon.surgeon$dispatch("4",new Object[]{ this,builderForValue});
        }

        copyOnWrite();
        // The sub-builder is built at this point, so later edits to builderForValue do not reach
        // this field.
        instance.setOutputMat(builderForValue);
        return this;
      }
      /**
       * <code>ImageFrame output_mat = 1;</code>
       */
      public Builder mergeOutputMat(ImageFrameProto.ImageFrame value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
          return (Builder)surgeon.surgeon$dispatch("5",new Object[]{ this,value});
        }

        copyOnWrite();
        // Merge semantics follow MattingResult.mergeOutputMat: an unset field takes value
        // directly, and a set one is combined with it.
        instance.mergeOutputMat(value);
        return this;
      }
      /**
       * <code>ImageFrame output_mat = 1;</code>
       */
      public Builder clearOutputMat() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
          return (Builder)surgeon.surgeon$dispatch("6",new Object[]{ this});
        }

        copyOnWrite();
        // Presence is cleared as well, so hasOutputMat reports false afterwards.
        instance.clearOutputMat();
        return this;
      }

      /**
       * <code>repeated float padding_info = 2;</code>
       */
      public java.util.List<Float>
          getPaddingInfoList() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
          return (java.util.List<Float>)surgeon.surgeon$dispatch("7",new Object[]{ this});
        }

        // An unmodifiable view stops callers from editing the instance's list and bypassing
        // copyOnWrite.
        return java.util.Collections.unmodifiableList(
            instance.getPaddingInfoList());
      }
      /**
       * <code>repeated float padding_info = 2;</code>
       */
      public int getPaddingInfoCount() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
          return ((Integer)surgeon.surgeon$dispatch("8",new Object[]{ this})).intValue();
        }

        return instance.getPaddingInfoCount();
      }
      /**
       * <code>repeated float padding_info = 2;</code>
       */
      public float getPaddingInfo(int index) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
          return ((Float)surgeon.surgeon$dispatch("9",new Object[]{ this,index})).floatValue();
        }

        // Index range is enforced by the underlying FloatList.
        return instance.getPaddingInfo(index);
      }
      /**
       * <code>repeated float padding_info = 2;</code>
       */
      public Builder setPaddingInfo(
          int index, float value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
          return (Builder)surgeon.surgeon$dispatch("10",new Object[]{ this,index,value});
        }

        copyOnWrite();
        // Only replaces an existing element and cannot grow the list; an index equal to
        // getPaddingInfoCount fails, so appending needs addPaddingInfo.
        instance.setPaddingInfo(index, value);
        return this;
      }
      /**
       * <code>repeated float padding_info = 2;</code>
       */
      public Builder addPaddingInfo(float value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
          return (Builder)surgeon.surgeon$dispatch("11",new Object[]{ this,value});
        }

        copyOnWrite();
        // Appends at the end. The first write after a copy or after clear replaces a frozen list
        // with a mutable copy.
        instance.addPaddingInfo(value);
        return this;
      }
      /**
       * <code>repeated float padding_info = 2;</code>
       */
      public Builder addAllPaddingInfo(
          Iterable<? extends Float> values) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
          return (Builder)surgeon.surgeon$dispatch("12",new Object[]{ this,values});
        }

        copyOnWrite();
        // Adds after the existing elements. To replace the list, call clearPaddingInfo first.
        instance.addAllPaddingInfo(values);
        return this;
      }
      /**
       * <code>repeated float padding_info = 2;</code>
       */
      public Builder clearPaddingInfo() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
          return (Builder)surgeon.surgeon$dispatch("13",new Object[]{ this});
        }

        copyOnWrite();
        // Resets to the shared empty list, with the same copyOnWrite protection as the other
        // mutators.
        instance.clearPaddingInfo();
        return this;
      }

      /**
       * <code>repeated float quality_info = 3;</code>
       */
      public java.util.List<Float>
          getQualityInfoList() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
          return (java.util.List<Float>)surgeon.surgeon$dispatch("14",new Object[]{ this});
        }

        // Unmodifiable for the same reason as getPaddingInfoList.
        return java.util.Collections.unmodifiableList(
            instance.getQualityInfoList());
      }
      /**
       * <code>repeated float quality_info = 3;</code>
       */
      public int getQualityInfoCount() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
          return ((Integer)surgeon.surgeon$dispatch("15",new Object[]{ this})).intValue();
        }

        return instance.getQualityInfoCount();
      }
      /**
       * <code>repeated float quality_info = 3;</code>
       */
      public float getQualityInfo(int index) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
          return ((Float)surgeon.surgeon$dispatch("16",new Object[]{ this,index})).floatValue();
        }

        return instance.getQualityInfo(index);
      }
      /**
       * <code>repeated float quality_info = 3;</code>
       */
      public Builder setQualityInfo(
          int index, float value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
          return (Builder)surgeon.surgeon$dispatch("17",new Object[]{ this,index,value});
        }

        copyOnWrite();
        // Replaces only an existing index, as setPaddingInfo does.
        instance.setQualityInfo(index, value);
        return this;
      }
      /**
       * <code>repeated float quality_info = 3;</code>
       */
      public Builder addQualityInfo(float value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
          return (Builder)surgeon.surgeon$dispatch("18",new Object[]{ this,value});
        }

        copyOnWrite();
        // Appends to quality_info after copyOnWrite.
        instance.addQualityInfo(value);
        return this;
      }
      /**
       * <code>repeated float quality_info = 3;</code>
       */
      public Builder addAllQualityInfo(
          Iterable<? extends Float> values) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "19")) {
          return (Builder)surgeon.surgeon$dispatch("19",new Object[]{ this,values});
        }

        copyOnWrite();
        // Appends all values after the current quality entries.
        instance.addAllQualityInfo(values);
        return this;
      }
      /**
       * <code>repeated float quality_info = 3;</code>
       */
      public Builder clearQualityInfo() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "20")) {
          return (Builder)surgeon.surgeon$dispatch("20",new Object[]{ this});
        }

        copyOnWrite();
        // Empties quality_info while leaving the other fields as they are.
        instance.clearQualityInfo();
        return this;
      }
    }
    /**
     * Single entry point through which the protobuf-lite runtime asks for new instances,
     * initialization checks, freezing, builders, merging, parsing, the default instance and the
     * parser. The switch chooses the operation, and each case interprets arg0 and arg1 in its own
     * way.
     */
    @SuppressWarnings("unchecked")
    @java.lang.Override
    protected final Object dynamicMethod(
        GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "37")) {
        return surgeon.surgeon$dispatch("37",new Object[]{ this,method,arg0,arg1});
      }

      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          // A fresh instance starting from the shared empty lists. The runtime uses it whenever it
          // needs a mutable message, such as during parsing.
          return new MattingResult();
        }
        case IS_INITIALIZED: {
          byte isInitialized = memoizedIsInitialized;
          // DEFAULT_INSTANCE serves as a non-null "initialized" answer and null means "not
          // initialized". Cached answers 1 and 0 skip the check.
          if (isInitialized == 1) return DEFAULT_INSTANCE;
          if (isInitialized == 0) return null;
          @SuppressWarnings("SuspiciousMethodCalls")
          boolean shouldMemoize = ((Boolean) arg0);
          // output_mat is the only field checked. A message carrying floats but no frame therefore
          // returns null, and parsing such bytes fails.
          if (!hasOutputMat()) {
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
        case MAKE_IMMUTABLE: {
          // Freezes both lists so later writes must copy them first. outputMat_ is left as it is.
          paddingInfo_.makeImmutable();
          qualityInfo_.makeImmutable();
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case VISIT: {
          // arg1 is the message being visited against. The visitor decides per field what to keep;
          // the merge visitor keeps the other message's set frame and concatenates the lists.
          Visitor visitor = (Visitor) arg0;
          MattingResult other = (MattingResult) arg1;
          outputMat_ = visitor.visitMessage(outputMat_, other.outputMat_);
          paddingInfo_= visitor.visitFloatList(paddingInfo_, other.paddingInfo_);
          qualityInfo_= visitor.visitFloatList(qualityInfo_, other.qualityInfo_);
          // Presence bits are OR-ed only for the merge visitor. For example, this unset and other
          // set gives bit 0 = 1, and a merge never clears a bit that was already set on this.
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
              // A tag is field number << 3 | wire type. readTag returns 0 at the end of input,
              // which ends the loop.
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                default: {
                  // Unknown tags are kept in unknownFields for writeTo. A false result signals an
                  // end-group tag, which also stops the loop.
                  if (!parseUnknownField(tag, input)) {
                    done = true;
                  }
                  break;
                }
                // Tag 10 is field 1 length-delimited. A second occurrence is merged into the frame
                // already read rather than replacing it, following protobuf's rule for a singular
                // message seen twice.
                case 10: {
                  ImageFrameProto.ImageFrame.Builder subBuilder = null;
                  if (((bitField0_ & 0x00000001) == 0x00000001)) {
                    subBuilder = outputMat_.toBuilder();
                  }
                  outputMat_ = input.readMessage(ImageFrameProto.ImageFrame.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(outputMat_);
                    outputMat_ = subBuilder.buildPartial();
                  }
                  bitField0_ |= 0x00000001;
                  break;
                }
                case 18: {
                  // Tag 18 is field 2 in packed form: a byte length followed by raw 4-byte floats.
                  // pushLimit confines the reads to that span.
                  int length = input.readRawVarint32();
                  int limit = input.pushLimit(length);
                  if (!paddingInfo_.isModifiable() && input.getBytesUntilLimit() > 0) {
                    int oldSize = paddingInfo_.size();
                    // Presizes for length / 4 new floats; for example, length 12 on a list of 2
                    // gives capacity 5. The copy is made only if the list is frozen and the span
                    // is non-empty.
                    paddingInfo_ = paddingInfo_.mutableCopyWithCapacity(
                        oldSize + length / 4);
                  }
                  // Reads until the span is used up. A length that is not a multiple of 4 makes
                  // the last readFloat run past the limit and throw.
                  while (input.getBytesUntilLimit() > 0) {
                    paddingInfo_.addFloat(input.readFloat());
                  }
                  // Restores the outer limit so the rest of this message can still be read.
                  input.popLimit(limit);
                  break;
                }
                case 21: {
                  // Tag 21 is field 2 unpacked, the form writeTo emits. Packed and unpacked runs
                  // append to the same list in the order they appear.
                  if (!paddingInfo_.isModifiable()) {
                    paddingInfo_ =
                        com.google.protobuf.GeneratedMessageLite.mutableCopy(paddingInfo_);
                  }
                  paddingInfo_.addFloat(input.readFloat());
                  break;
                }
                case 26: {
                  int length = input.readRawVarint32();
                  // Tag 26 is the packed form of field 3, handled like tag 18.
                  int limit = input.pushLimit(length);
                  if (!qualityInfo_.isModifiable() && input.getBytesUntilLimit() > 0) {
                    int oldSize = qualityInfo_.size();
                    qualityInfo_ = qualityInfo_.mutableCopyWithCapacity(
                        oldSize + length / 4);
                  }
                  while (input.getBytesUntilLimit() > 0) {
                    qualityInfo_.addFloat(input.readFloat());
                  }
                  input.popLimit(limit);
                  break;
                }
                case 29: {
                  // Tag 29 is the unpacked form of field 3, the form writeTo emits.
                  if (!qualityInfo_.isModifiable()) {
                    qualityInfo_ =
                        com.google.protobuf.GeneratedMessageLite.mutableCopy(qualityInfo_);
                  }
                  qualityInfo_.addFloat(input.readFloat());
                  break;
                }
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // Wraps the error in RuntimeException and attaches this partly filled message, so the
            // library above can recover both the cause and the partial result.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (java.io.IOException e) {
            // Other I/O errors become an InvalidProtocolBufferException with the same message, so
            // callers see a single parse exception type.
            throw new RuntimeException(
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
        }
        // The parse case above has no return, so after its loop ends execution falls into this
        // case and MERGE_FROM_STREAM also returns DEFAULT_INSTANCE.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Lazy double-checked creation. Once PARSER is set, the unsynchronized read skips the
          // lock, and the second check inside the lock stops two threads from each creating a
          // parser.
          if (PARSER == null) {
            synchronized (MattingResult.class) {
              if (PARSER == null) {
                PARSER = new DefaultInstanceBasedParser<MattingResult>(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
        default:
          // Any operation not listed above is rejected.
          throw new UnsupportedOperationException();
      }
    }


    /**
     * Shared, frozen, empty message used as the parsing prototype, as the starting point for
     * builders and as getDefaultInstance's result.
     */
    private static final MattingResult DEFAULT_INSTANCE;
    static {
      ReportUtil.addClassCallTime(1926733989);
      ReportUtil.addClassCallTime(1704455922);
      MattingResult defaultInstance = new MattingResult();
      // makeImmutable runs before the instance is published, so the empty lists are frozen and
      // nobody can add to the shared default.
      defaultInstance.makeImmutable();
      DEFAULT_INSTANCE = defaultInstance;
    }
  
    public static MattingResult getDefaultInstance() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "38")) {
        return (MattingResult)surgeon.surgeon$dispatch("38",new Object[0]);
      }

      // The same object on every call, so identity comparison against it is reliable.
      return DEFAULT_INSTANCE;
    }

    /**
     * volatile so that a parser published inside the synchronized block is seen fully built by
     * threads reading without the lock.
     */
    private static volatile com.google.protobuf.Parser<MattingResult> PARSER;
    
    public static com.google.protobuf.Parser<MattingResult> parser() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "39")) {
        return (com.google.protobuf.Parser)surgeon.surgeon$dispatch("39",new Object[0]);
      }

      // getParserForType asks dynamicMethod for GET_PARSER, so this returns the same lazily
      // created parser.
      return DEFAULT_INSTANCE.getParserForType();
    }
  }
}
