/*
 * Holds a protocol buffer lite message with two required float fields (numbers 1 and 2) and one
 * repeated float field (3), plus a Builder and a read-only interface that both implement. Values
 * enter through the Builder, whose setters copy-on-write into a wrapped message and call that
 * message's private mutators, or through the static parseFrom methods, which hand bytes to
 * GeneratedMessageLite and end in the MERGE_FROM_STREAM branch of dynamicMethod. Output goes the
 * other way through writeTo and getSerializedSize, which emit a scalar field only when its
 * presence bit is set. Every method first asks InstrumentAPI whether its class's $surgeonFlag
 * handler supports the method's id string and, if so, returns the handler's result instead of
 * running its own body. The message and the Builder each have their own flag field, so an id only
 * has meaning within one class.
 */
package com.bririlin.quarkit.formats.proto;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.MessageLiteOrBuilder;
import com.taobao.codetrack.sdk.util.ReportUtil;

public final class DocDetResultProto {
  // Hot-patch hook: when a patch claims a method id, the call is dispatched to it instead.
  private static transient ISurgeon $surgeonFlag;

  static {
    ReportUtil.addClassCallTime(1264230714);
  }

  /**
   * Private so the holder class cannot be instantiated; it only groups the message types.
   */
  private DocDetResultProto() {}
  /**
   * When no handler claims id "1" this does nothing. The message declares no extensions, so the
   * registry argument is not used.
   */
  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
    // Read once into a local so the support check and the dispatch below use the same handler even
    // if the static field changes between them.
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1")) {
      surgeon.surgeon$dispatch("1", new Object[]{registry});
    }
  }

  /**
   * Once built, field values change only through the Builder, through parsing, or through the
   * VISIT merge in dynamicMethod.
   */
  public static final class DocDetResult extends
      GeneratedMessageLite<
          DocDetResult, DocDetResult.Builder> implements
      DocDetResultOrBuilder {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Starts the repeated field as the shared empty list rather than null, so the getters never
     * need a null check; the first add copies it through ensureDocEdgePointsIsMutable.
     */
    private DocDetResult() {
      docEdgePoints_ = emptyFloatList();
    }
    /**
     * Presence bits for the two scalar fields: 0x1 for has_doc_prob and 0x2 for full_img_prob. The
     * repeated field has no bit; an empty list means it is absent.
     */
    private int bitField0_;
    /**
     * Cached result of the required-field check: -1 means not yet computed, 0 means a required
     * field is missing, 1 means complete. Written only in the IS_INITIALIZED branch of
     * dynamicMethod.
     */
    private byte memoizedIsInitialized = -1;
    public static final int HAS_DOC_PROB_FIELD_NUMBER = 1;
    private float hasDocProb_;
    /**
     * <code>required float has_doc_prob = 1;</code>
     */
    public boolean hasHasDocProb() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "1")) {
        return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this});
      }
      // Presence comes from the bit, not the value, so an explicit 0.0 still reports true while a
      // cleared field reports false.
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * <code>required float has_doc_prob = 1;</code>
     */
    public float getHasDocProb() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "2")) {
        return (Float) surgeon.surgeon$dispatch("2", new Object[]{this});
      }
      return hasDocProb_;
    }
    /**
     * <code>required float has_doc_prob = 1;</code>
     */
    private void setHasDocProb(float value) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "3")) {
        surgeon.surgeon$dispatch("3", new Object[]{this, value});
        return;
      }
      // The bit is set along with the value, so a value of 0.0 is still written by writeTo and
      // counted by getSerializedSize.
      bitField0_ |= 0x00000001;
      hasDocProb_ = value;
    }
    /**
     * <code>required float has_doc_prob = 1;</code>
     */
    private void clearHasDocProb() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "4")) {
        surgeon.surgeon$dispatch("4", new Object[]{this});
        return;
      }
      // Clears the bit and restores the 0 default, so a later getHasDocProb returns 0 and writeTo
      // skips the field.
      bitField0_ = (bitField0_ & ~0x00000001);
      hasDocProb_ = 0F;
    }

    public static final int FULL_IMG_PROB_FIELD_NUMBER = 2;
    private float fullImgProb_;
    /**
     * <code>required float full_img_prob = 2;</code>
     */
    public boolean hasFullImgProb() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "5")) {
        return (Boolean) surgeon.surgeon$dispatch("5", new Object[]{this});
      }
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * <code>required float full_img_prob = 2;</code>
     */
    public float getFullImgProb() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "6")) {
        return (Float) surgeon.surgeon$dispatch("6", new Object[]{this});
      }
      return fullImgProb_;
    }
    /**
     * <code>required float full_img_prob = 2;</code>
     */
    private void setFullImgProb(float value) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "7")) {
        surgeon.surgeon$dispatch("7", new Object[]{this, value});
        return;
      }
      bitField0_ |= 0x00000002;
      fullImgProb_ = value;
    }
    /**
     * <code>required float full_img_prob = 2;</code>
     */
    private void clearFullImgProb() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "8")) {
        surgeon.surgeon$dispatch("8", new Object[]{this});
        return;
      }
      // Same reset as for field 1, on bit 0x2.
      bitField0_ = (bitField0_ & ~0x00000002);
      fullImgProb_ = 0F;
    }

    public static final int DOC_EDGE_POINTS_FIELD_NUMBER = 3;
    private Internal.FloatList docEdgePoints_;
    /**
     * <code>repeated float doc_edge_points = 3;</code>
     */
    @SuppressWarnings("unchecked")
    public java.util.List<Float>
        getDocEdgePointsList() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "9")) {
        return (java.util.List<Float>) surgeon.surgeon$dispatch("9", new Object[]{this});
      }
      // Returns the backing list itself, not a copy; the Builder wraps it in an unmodifiable view
      // before handing it out.
      return docEdgePoints_;
    }
    /**
     * <code>repeated float doc_edge_points = 3;</code>
     */
    public int getDocEdgePointsCount() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "10")) {
        return (Integer) surgeon.surgeon$dispatch("10", new Object[]{this});
      }
      return docEdgePoints_.size();
    }
    /**
     * <code>repeated float doc_edge_points = 3;</code>
     */
    public float getDocEdgePoints(int index) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "11")) {
        return (Float) surgeon.surgeon$dispatch("11", new Object[]{this, index});
      }
      // The index must be within 0 to count minus 1; outside that range the list's own bounds
      // check applies.
      return docEdgePoints_.getFloat(index);
    }
    /**
     * <code>repeated float doc_edge_points = 3;</code>
     */
    private void ensureDocEdgePointsIsMutable() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "12")) {
        surgeon.surgeon$dispatch("12", new Object[]{this});
        return;
      }
      // Frozen lists, such as the shared empty list, are not modifiable. They are replaced by a
      // private copy so that other messages sharing them keep their contents.
      if (!docEdgePoints_.isModifiable()) {
        docEdgePoints_ =
            GeneratedMessageLite.mutableCopy(docEdgePoints_);
       }
    }
    /**
     * <code>repeated float doc_edge_points = 3;</code>
     */
    private void setDocEdgePoints(
        int index, float value) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "13")) {
        surgeon.surgeon$dispatch("13", new Object[]{this, index, value});
        return;
      }
      // Must come before the write, because writing straight into a frozen or shared list would
      // fail or change other messages.
      ensureDocEdgePointsIsMutable();
      // Replaces an existing element only; the index must already exist.
      docEdgePoints_.setFloat(index, value);
    }
    /**
     * <code>repeated float doc_edge_points = 3;</code>
     */
    private void addDocEdgePoints(float value) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "14")) {
        surgeon.surgeon$dispatch("14", new Object[]{this, value});
        return;
      }
      ensureDocEdgePointsIsMutable();
      docEdgePoints_.addFloat(value);
    }
    /**
     * <code>repeated float doc_edge_points = 3;</code>
     */
    private void addAllDocEdgePoints(
        Iterable<? extends Float> values) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "15")) {
        surgeon.surgeon$dispatch("15", new Object[]{this, values});
        return;
      }
      // Appends after any existing points rather than replacing them; call clearDocEdgePoints
      // first to replace the list.
      ensureDocEdgePointsIsMutable();
      com.google.protobuf.AbstractMessageLite.addAll(
          values, docEdgePoints_);
    }
    /**
     * <code>repeated float doc_edge_points = 3;</code>
     */
    private void clearDocEdgePoints() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "16")) {
        surgeon.surgeon$dispatch("16", new Object[]{this});
        return;
      }
      // Swaps in a new empty list instead of clearing in place, so a frozen list shared with
      // another message is left untouched.
      docEdgePoints_ = emptyFloatList();
    }

    @Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "17")) {
        surgeon.surgeon$dispatch("17", new Object[]{this, output});
        return;
      }
      // Fields are written in field-number order, and a scalar is written only when its presence
      // bit is set. Unknown fields kept during parsing are written back at the end.
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeFloat(1, hasDocProb_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeFloat(2, fullImgProb_);
      }
      // Each point is written with its own tag (field 3, fixed 32-bit) rather than as one packed
      // block; getSerializedSize counts this same layout.
      for (int i = 0; i < docEdgePoints_.size(); i++) {
        output.writeFloat(3, docEdgePoints_.getFloat(i));
      }
      unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "18")) {
        return (Integer) surgeon.surgeon$dispatch("18", new Object[]{this});
      }
      // memoizedSerializedSize is -1 until first computed; after that the cached value is returned
      // unchanged.
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      // Each present scalar costs 5 bytes: a one-byte tag plus four bytes of float.
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeFloatSize(1, hasDocProb_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeFloatSize(2, fullImgProb_);
      }
      {
        // Each point costs 4 data bytes plus 1 tag byte, matching the unpacked loop in writeTo.
        // For 3 points this adds 12 + 3 = 15; with both scalars present the total is 5 + 5 + 15 =
        // 20 bytes before unknown fields.
        int dataSize = 0;
        dataSize = 4 * getDocEdgePointsList().size();
        size += dataSize;
        size += 1 * getDocEdgePointsList().size();
      }
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    public static DocDetResult parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "19")) {
        return (DocDetResult) surgeon.surgeon$dispatch("19", new Object[]{data});
      }
      // All parseFrom overloads pass DEFAULT_INSTANCE as the prototype. GeneratedMessageLite fills
      // a new instance through the MERGE_FROM_STREAM branch and rejects it if the IS_INITIALIZED
      // check finds field 1 or 2 missing.
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static DocDetResult parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "20")) {
        return (DocDetResult) surgeon.surgeon$dispatch("20", new Object[]{data, extensionRegistry});
      }
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static DocDetResult parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "21")) {
        return (DocDetResult) surgeon.surgeon$dispatch("21", new Object[]{data});
      }
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static DocDetResult parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "22")) {
        return (DocDetResult) surgeon.surgeon$dispatch("22", new Object[]{data, extensionRegistry});
      }
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static DocDetResult parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "23")) {
        return (DocDetResult) surgeon.surgeon$dispatch("23", new Object[]{input});
      }
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static DocDetResult parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "24")) {
        return (DocDetResult) surgeon.surgeon$dispatch("24", new Object[]{input, extensionRegistry});
      }
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static DocDetResult parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "25")) {
        return (DocDetResult) surgeon.surgeon$dispatch("25", new Object[]{input});
      }
      // Reads a varint length prefix first, so several messages can be read one after another from
      // the same stream.
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static DocDetResult parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "26")) {
        return (DocDetResult) surgeon.surgeon$dispatch("26", new Object[]{input, extensionRegistry});
      }
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static DocDetResult parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "27")) {
        return (DocDetResult) surgeon.surgeon$dispatch("27", new Object[]{input});
      }
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static DocDetResult parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "28")) {
        return (DocDetResult) surgeon.surgeon$dispatch("28", new Object[]{input, extensionRegistry});
      }
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "29")) {
        return (Builder) surgeon.surgeon$dispatch("29", new Object[0]);
      }
      // Starts from the empty default, so a fresh builder has no scalar set and an empty points
      // list.
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(DocDetResult prototype) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "30")) {
        return (Builder) surgeon.surgeon$dispatch("30", new Object[]{prototype});
      }
      // Copies every field the prototype has set into the new builder. Fields absent in the
      // prototype stay unset.
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Holds a message in instance, forwards every read to it, and forwards every write to that
     * message's private mutator.
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<
          DocDetResult, Builder> implements
        DocDetResultOrBuilder {
      private static transient ISurgeon $surgeonFlag;

      static {
        ReportUtil.addClassCallTime(931968248);
        ReportUtil.addClassCallTime(1101802886);
      }

      // Construct using com.bririlin.quarkit.formats.proto.DocDetResultProto.DocDetResult.newBuilder()
      private Builder() {
        // Starts out wrapping the frozen default instance; the first write replaces it with a
        // mutable copy through copyOnWrite.
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>required float has_doc_prob = 1;</code>
       */
      public boolean hasHasDocProb() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
          return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return instance.hasHasDocProb();
      }
      /**
       * <code>required float has_doc_prob = 1;</code>
       */
      public float getHasDocProb() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
          return (Float) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return instance.getHasDocProb();
      }
      /**
       * <code>required float has_doc_prob = 1;</code>
       */
      public Builder setHasDocProb(float value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
          return (Builder) surgeon.surgeon$dispatch("3", new Object[]{this, value});
        }
        // copyOnWrite comes before each mutation so that neither the default instance nor a
        // message already returned from build is changed by this builder.
        copyOnWrite();
        instance.setHasDocProb(value);
        return this;
      }
      /**
       * <code>required float has_doc_prob = 1;</code>
       */
      public Builder clearHasDocProb() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
          return (Builder) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        copyOnWrite();
        instance.clearHasDocProb();
        return this;
      }

      /**
       * <code>required float full_img_prob = 2;</code>
       */
      public boolean hasFullImgProb() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
          return (Boolean) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return instance.hasFullImgProb();
      }
      /**
       * <code>required float full_img_prob = 2;</code>
       */
      public float getFullImgProb() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
          return (Float) surgeon.surgeon$dispatch("6", new Object[]{this});
        }
        return instance.getFullImgProb();
      }
      /**
       * <code>required float full_img_prob = 2;</code>
       */
      public Builder setFullImgProb(float value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
          return (Builder) surgeon.surgeon$dispatch("7", new Object[]{this, value});
        }
        copyOnWrite();
        instance.setFullImgProb(value);
        return this;
      }
      /**
       * <code>required float full_img_prob = 2;</code>
       */
      public Builder clearFullImgProb() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
          return (Builder) surgeon.surgeon$dispatch("8", new Object[]{this});
        }
        copyOnWrite();
        instance.clearFullImgProb();
        return this;
      }

      /**
       * <code>repeated float doc_edge_points = 3;</code>
       */
      @SuppressWarnings("unchecked")
      public java.util.List<Float>
          getDocEdgePointsList() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
          return (java.util.List<Float>) surgeon.surgeon$dispatch("9", new Object[]{this});
        }
        // Wrapped so callers cannot change the points behind the builder and get around
        // copyOnWrite.
        return java.util.Collections.unmodifiableList(
            instance.getDocEdgePointsList());
      }
      /**
       * <code>repeated float doc_edge_points = 3;</code>
       */
      public int getDocEdgePointsCount() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
          return (Integer) surgeon.surgeon$dispatch("10", new Object[]{this});
        }
        return instance.getDocEdgePointsCount();
      }
      /**
       * <code>repeated float doc_edge_points = 3;</code>
       */
      public float getDocEdgePoints(int index) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
          return (Float) surgeon.surgeon$dispatch("11", new Object[]{this, index});
        }
        return instance.getDocEdgePoints(index);
      }
      /**
       * <code>repeated float doc_edge_points = 3;</code>
       */
      public Builder setDocEdgePoints(
          int index, float value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
          return (Builder) surgeon.surgeon$dispatch("12", new Object[]{this, index, value});
        }
        // copyOnWrite runs first. The index must already exist, otherwise the list rejects it.
        copyOnWrite();
        instance.setDocEdgePoints(index, value);
        return this;
      }
      /**
       * <code>repeated float doc_edge_points = 3;</code>
       */
      public Builder addDocEdgePoints(float value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
          return (Builder) surgeon.surgeon$dispatch("13", new Object[]{this, value});
        }
        copyOnWrite();
        instance.addDocEdgePoints(value);
        return this;
      }
      /**
       * <code>repeated float doc_edge_points = 3;</code>
       */
      public Builder addAllDocEdgePoints(
          Iterable<? extends Float> values) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
          return (Builder) surgeon.surgeon$dispatch("14", new Object[]{this, values});
        }
        copyOnWrite();
        instance.addAllDocEdgePoints(values);
        return this;
      }
      /**
       * <code>repeated float doc_edge_points = 3;</code>
       */
      public Builder clearDocEdgePoints() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
          return (Builder) surgeon.surgeon$dispatch("15", new Object[]{this});
        }
        copyOnWrite();
        instance.clearDocEdgePoints();
        return this;
      }
    }
    /**
     * Entry point the lite runtime calls for per-type work; the switch chooses the operation.
     */
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "31")) {
        return surgeon.surgeon$dispatch("31", new Object[]{this, method, arg0, arg1});
      }
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new DocDetResult();
        }
        case IS_INITIALIZED: {
          // A non-null result means initialized: DEFAULT_INSTANCE is returned when every required
          // field is present, and null when at least one is missing.
          byte isInitialized = memoizedIsInitialized;
          if (isInitialized == 1) {
            return DEFAULT_INSTANCE;
          }
          if (isInitialized == 0) {
            return null;
          }

          // arg0 says whether to cache the answer. memoizedIsInitialized is written only when it
          // is true, so a message checked without caching is checked again next time.
          boolean shouldMemoize = ((Boolean) arg0).booleanValue();
          // Both scalars are required. For example, a message with only has_doc_prob set fails at
          // the second check. The points list may be empty.
          if (!hasHasDocProb()) {
            if (shouldMemoize) {
              memoizedIsInitialized = 0;
            }
            return null;
          }
          if (!hasFullImgProb()) {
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
          // Freezes the points list; any later write has to go through
          // ensureDocEdgePointsIsMutable, which copies it.
          docEdgePoints_.makeImmutable();
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          DocDetResult other = (DocDetResult) arg1;
          // The visitor receives each field together with the presence flags from both messages
          // and returns the value this message keeps.
          hasDocProb_ = visitor.visitFloat(hasHasDocProb(), hasDocProb_,
              other.hasHasDocProb(), other.hasDocProb_);
          fullImgProb_ = visitor.visitFloat(hasFullImgProb(), fullImgProb_,
              other.hasFullImgProb(), other.fullImgProb_);
          docEdgePoints_= visitor.visitFloatList(
              docEdgePoints_, other.docEdgePoints_);
          // Presence bits are ORed only for MergeFromVisitor, so after a merge a field set in
          // either message counts as present.
          if (visitor == MergeFromVisitor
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
              // Each tag is (field << 3) | wire type. 13 is field 1 as fixed32, 21 is field 2 as
              // fixed32, 29 is one field-3 value as fixed32, and 26 is field 3 length-delimited
              // (packed). A tag of 0 marks the end of input.
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                default: {
                  // Unrecognised tags are kept in unknownFields so writeTo can reproduce them; a
                  // false result ends the loop.
                  if (!parseUnknownField(tag, input)) {
                    done = true;
                  }
                  break;
                }
                case 13: {
                  // If field 1 or 2 appears more than once, the later value overwrites the earlier
                  // one.
                  bitField0_ |= 0x00000001;
                  hasDocProb_ = input.readFloat();
                  break;
                }
                case 21: {
                  bitField0_ |= 0x00000002;
                  fullImgProb_ = input.readFloat();
                  break;
                }
                case 29: {
                  // Copied before the first append because the list may still be the shared empty
                  // one or frozen.
                  if (!docEdgePoints_.isModifiable()) {
                    docEdgePoints_ =
                        GeneratedMessageLite.mutableCopy(docEdgePoints_);
                  }
                  docEdgePoints_.addFloat(input.readFloat());
                  break;
                }
                case 26: {
                  // In a packed block, the varint length in bytes bounds the read, and four bytes
                  // per float gives the extra capacity. For example, length 12 reserves room for 3
                  // more points.
                  int length = input.readRawVarint32();
                  int limit = input.pushLimit(length);
                  // The copy is skipped for a zero-length block, which leaves the list as it is
                  // since the loop below adds nothing.
                  if (!docEdgePoints_.isModifiable() &&
                      input.getBytesUntilLimit() > 0) {
                    docEdgePoints_ =
                        docEdgePoints_.mutableCopyWithCapacity(docEdgePoints_.size() + length / 4);
                  }
                  while (input.getBytesUntilLimit() > 0) {
                    docEdgePoints_.addFloat(input.readFloat());
                  }
                  // Restores the outer limit so reading continues after the packed block.
                  input.popLimit(limit);
                  break;
                }
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // Parsing errors are wrapped in a RuntimeException that carries this partly filled
            // message.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (java.io.IOException e) {
            // Other I/O errors are first turned into InvalidProtocolBufferException, so both kinds
            // surface in the same form.
            throw new RuntimeException(
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
        }
        // The stream branch has no return and falls into this case, so a completed merge returns
        // DEFAULT_INSTANCE.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Double-checked creation: the volatile field lets later reads skip the lock once the
          // parser exists, and the lock keeps two threads from each building one.
          if (PARSER == null) {    synchronized (DocDetResult.class) {
              if (PARSER == null) {
                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
      }
      // Reached only for operations that this switch does not handle.
      throw new UnsupportedOperationException();
    }


    private static final DocDetResult DEFAULT_INSTANCE;
    static {
      ReportUtil.addClassCallTime(71559176);
      ReportUtil.addClassCallTime(1101802886);
      // Built once at class initialization and frozen, so every builder and parser that starts
      // from it shares one empty, unchangeable message.
      DocDetResult defaultInstance = new DocDetResult();
      defaultInstance.makeImmutable();
      DEFAULT_INSTANCE = defaultInstance;
    }

    public static DocDetResult getDefaultInstance() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "32")) {
        return (DocDetResult) surgeon.surgeon$dispatch("32", new Object[0]);
      }
      return DEFAULT_INSTANCE;
    }

    /**
     * Created lazily in GET_PARSER; volatile so that a parser set by one thread is seen fully
     * built by other threads.
     */
    private static volatile com.google.protobuf.Parser<DocDetResult> PARSER;

    @SuppressWarnings("unchecked")
    public static com.google.protobuf.Parser<DocDetResult> parser() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "33")) {
        return (com.google.protobuf.Parser<DocDetResult>) surgeon.surgeon$dispatch("33", new Object[0]);
      }
      // Goes through the GET_PARSER branch of dynamicMethod, so it returns the same shared parser.
      return DEFAULT_INSTANCE.getParserForType();
    }
  }


  /**
   * Read-only view shared by DocDetResult and its Builder, so code that only reads fields can
   * accept either.
   */
  public interface DocDetResultOrBuilder extends
      MessageLiteOrBuilder {

    /**
     * <code>required float has_doc_prob = 1;</code>
     */
    boolean hasHasDocProb();
    /**
     * <code>required float has_doc_prob = 1;</code>
     */
    float getHasDocProb();

    /**
     * <code>required float full_img_prob = 2;</code>
     */
    boolean hasFullImgProb();
    /**
     * <code>required float full_img_prob = 2;</code>
     */
    float getFullImgProb();

    /**
     * <code>repeated float doc_edge_points = 3;</code>
     */
    java.util.List<Float> getDocEdgePointsList();
    /**
     * <code>repeated float doc_edge_points = 3;</code>
     */
    int getDocEdgePointsCount();
    /**
     * <code>repeated float doc_edge_points = 3;</code>
     */
    float getDocEdgePoints(int index);
  }
}
