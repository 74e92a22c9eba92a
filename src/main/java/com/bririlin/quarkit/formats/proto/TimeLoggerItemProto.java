/*
 * Defines a protobuf-lite message with four optional float fields (sum, min, max, avg) and one
 * optional int32 field (count), and records which of them are present as bits of a single int.
 * TimeLoggerItem exposes read-only getters and serializes itself through writeTo and
 * getSerializedSize. Changes go through its Builder, which copies the message on write and then
 * calls the message's private setters. The static parseFrom overloads hand off to
 * GeneratedMessageLite, which comes back through dynamicMethod to decode wire tags into fields.
 * Before its own body, most methods ask InstrumentAPI.support about a string key, and on true
 * return what surgeon$dispatch gives instead.
 */
package com.bririlin.quarkit.formats.proto;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.google.protobuf.MessageLiteOrBuilder;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Outer holder class with a private constructor, so it is used only through its static members and
 * nested types.
 */
public final class TimeLoggerItemProto {
  private TimeLoggerItemProto() {}
  /**
   * The message declares no extensions, so the local body is empty. Only the surgeon dispatch
   * under key "1" can do anything with the registry.
   */
  public static void registerAllExtensions(
          com.google.protobuf.ExtensionRegistryLite registry) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1")) {
      surgeon.surgeon$dispatch("1", new Object[]{registry});
    }
  }
  /**
   * Read at the top of each dispatching static method here and passed to InstrumentAPI.support
   * together with that method's string key.
   */
  private static transient ISurgeon $surgeonFlag;
  static {
    // Reports a fixed numeric id through ReportUtil once, when this outer class is initialized.
    ReportUtil.addClassCallTime(1161435268);
  }
  /**
   * Read-only view shared by TimeLoggerItem and its Builder, so code that only reads fields can
   * accept either one. For each field, the has method tells an explicit value apart from the
   * default, because the get method returns 0 in both cases.
   */
  public interface TimeLoggerItemOrBuilder extends
          MessageLiteOrBuilder {

    /**
     * <code>optional float sum = 1;</code>
     * @return Whether the sum field is set.
     */
    boolean hasSum();
    /**
     * <code>optional float sum = 1;</code>
     * @return The sum.
     */
    float getSum();

    /**
     * <code>optional float min = 2;</code>
     * @return Whether the min field is set.
     */
    boolean hasMin();
    /**
     * <code>optional float min = 2;</code>
     * @return The min.
     */
    float getMin();

    /**
     * <code>optional float max = 3;</code>
     * @return Whether the max field is set.
     */
    boolean hasMax();
    /**
     * <code>optional float max = 3;</code>
     * @return The max.
     */
    float getMax();

    /**
     * <code>optional int32 count = 4;</code>
     * @return Whether the count field is set.
     */
    boolean hasCount();
    /**
     * <code>optional int32 count = 4;</code>
     * @return The count.
     */
    int getCount();

    /**
     * <code>optional float avg = 5;</code>
     * @return Whether the avg field is set.
     */
    boolean hasAvg();
    /**
     * <code>optional float avg = 5;</code>
     * @return The avg.
     */
    float getAvg();
  }
  /**
   * Message object whose fields change only through its private setters and clearers, and those
   * are reached from Builder or from dynamicMethod while parsing or merging. Keys "1" to "20" are
   * reused by Builder, but against Builder's own $surgeonFlag field.
   */
  public  static final class TimeLoggerItem extends
          com.google.protobuf.GeneratedMessageLite<
                  TimeLoggerItem, TimeLoggerItem.Builder> implements
          TimeLoggerItemOrBuilder {
    /**
     * Separate from the outer class's field of the same name. The string keys checked against it
     * are the ones used in this class's methods.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Private, so new instances come only from the NEW_MUTABLE_INSTANCE case of dynamicMethod and
     * from the static block that builds DEFAULT_INSTANCE.
     */
    private TimeLoggerItem() {
    }
    /**
     * Presence bits: 0x01 sum, 0x02 min, 0x04 max, 0x08 count, 0x10 avg. For example, a message
     * with only sum and count set holds 0x09. Every has method, writeTo and getSerializedSize read
     * these bits, and the bits alone decide which fields go on the wire.
     */
    private int bitField0_;
    /**
     * Field numbers are the protobuf tags. Each is shifted left by 3 and combined with a wire type
     * to form the tag values matched in MERGE_FROM_STREAM.
     */
    public static final int SUM_FIELD_NUMBER = 1;
    private float sum_;
    /**
     * <code>optional float sum = 1;</code>
     * @return Whether the sum field is set.
     */
    @java.lang.Override
    public boolean hasSum() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "1")) {
        return (boolean) surgeon.surgeon$dispatch("1", new Object[]{this});
      }
      // True only if setSum or parsing has set bit 0x01. A sum of 0 that was set explicitly still
      // reports true.
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * <code>optional float sum = 1;</code>
     * @return The sum.
     */
    @java.lang.Override
    public float getSum() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "2")) {
        return (float) surgeon.surgeon$dispatch("2", new Object[]{this});
      }
      return sum_;
    }
    /**
     * <code>optional float sum = 1;</code>
     * @param value The sum to set.
     */
    private void setSum(float value) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "3")) {
        surgeon.surgeon$dispatch("3", new Object[]{this, value});
        return;
      }
      // Setting the bit before the value means that even 0F counts as present and is written by
      // writeTo.
      bitField0_ |= 0x00000001;
      sum_ = value;
    }
    /**
     * <code>optional float sum = 1;</code>
     */
    private void clearSum() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "4")) {
        surgeon.surgeon$dispatch("4", new Object[]{this});
        return;
      }
      // Clears bit 0x01 and resets the value to 0F, so getSum and an unset message agree. The
      // other clear methods follow the same pattern with their own bits.
      bitField0_ = (bitField0_ & ~0x00000001);
      sum_ = 0F;
    }

    public static final int MIN_FIELD_NUMBER = 2;
    private float min_;
    /**
     * <code>optional float min = 2;</code>
     * @return Whether the min field is set.
     */
    @java.lang.Override
    public boolean hasMin() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "5")) {
        return (boolean) surgeon.surgeon$dispatch("5", new Object[]{this});
      }
      // Bit 0x02 marks min as present.
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * <code>optional float min = 2;</code>
     * @return The min.
     */
    @java.lang.Override
    public float getMin() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "6")) {
        return (float) surgeon.surgeon$dispatch("6", new Object[]{this});
      }
      return min_;
    }
    /**
     * <code>optional float min = 2;</code>
     * @param value The min to set.
     */
    private void setMin(float value) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "7")) {
        surgeon.surgeon$dispatch("7", new Object[]{this, value});
        return;
      }
      bitField0_ |= 0x00000002;
      min_ = value;
    }
    /**
     * <code>optional float min = 2;</code>
     */
    private void clearMin() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "8")) {
        surgeon.surgeon$dispatch("8", new Object[]{this});
        return;
      }
      bitField0_ = (bitField0_ & ~0x00000002);
      min_ = 0F;
    }

    public static final int MAX_FIELD_NUMBER = 3;
    private float max_;
    /**
     * <code>optional float max = 3;</code>
     * @return Whether the max field is set.
     */
    @java.lang.Override
    public boolean hasMax() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "9")) {
        return (boolean) surgeon.surgeon$dispatch("9", new Object[]{this});
      }
      // Bit 0x04 marks max as present.
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    /**
     * <code>optional float max = 3;</code>
     * @return The max.
     */
    @java.lang.Override
    public float getMax() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "10")) {
        return (float) surgeon.surgeon$dispatch("10", new Object[]{this});
      }
      return max_;
    }
    /**
     * <code>optional float max = 3;</code>
     * @param value The max to set.
     */
    private void setMax(float value) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "11")) {
        surgeon.surgeon$dispatch("11", new Object[]{this, value});
        return;
      }
      bitField0_ |= 0x00000004;
      max_ = value;
    }
    /**
     * <code>optional float max = 3;</code>
     */
    private void clearMax() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "12")) {
        surgeon.surgeon$dispatch("12", new Object[]{this});
        return;
      }
      bitField0_ = (bitField0_ & ~0x00000004);
      max_ = 0F;
    }

    public static final int COUNT_FIELD_NUMBER = 4;
    private int count_;
    /**
     * <code>optional int32 count = 4;</code>
     * @return Whether the count field is set.
     */
    @java.lang.Override
    public boolean hasCount() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "13")) {
        return (boolean) surgeon.surgeon$dispatch("13", new Object[]{this});
      }
      // Bit 0x08 marks count as present. A count of 0 that was set explicitly is still written.
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    /**
     * <code>optional int32 count = 4;</code>
     * @return The count.
     */
    @java.lang.Override
    public int getCount() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "14")) {
        return (int) surgeon.surgeon$dispatch("14", new Object[]{this});
      }
      return count_;
    }
    /**
     * <code>optional int32 count = 4;</code>
     * @param value The count to set.
     */
    private void setCount(int value) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "15")) {
        surgeon.surgeon$dispatch("15", new Object[]{this, value});
        return;
      }
      bitField0_ |= 0x00000008;
      count_ = value;
    }
    /**
     * <code>optional int32 count = 4;</code>
     */
    private void clearCount() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "16")) {
        surgeon.surgeon$dispatch("16", new Object[]{this});
        return;
      }
      bitField0_ = (bitField0_ & ~0x00000008);
      count_ = 0;
    }

    public static final int AVG_FIELD_NUMBER = 5;
    private float avg_;
    /**
     * <code>optional float avg = 5;</code>
     * @return Whether the avg field is set.
     */
    @java.lang.Override
    public boolean hasAvg() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "17")) {
        return (boolean) surgeon.surgeon$dispatch("17", new Object[]{this});
      }
      // Bit 0x10 marks avg as present.
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }
    /**
     * <code>optional float avg = 5;</code>
     * @return The avg.
     */
    @java.lang.Override
    public float getAvg() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "18")) {
        return (float) surgeon.surgeon$dispatch("18", new Object[]{this});
      }
      return avg_;
    }
    /**
     * <code>optional float avg = 5;</code>
     * @param value The avg to set.
     */
    private void setAvg(float value) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "19")) {
        surgeon.surgeon$dispatch("19", new Object[]{this, value});
        return;
      }
      bitField0_ |= 0x00000010;
      avg_ = value;
    }
    /**
     * <code>optional float avg = 5;</code>
     */
    private void clearAvg() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "20")) {
        surgeon.surgeon$dispatch("20", new Object[]{this});
        return;
      }
      bitField0_ = (bitField0_ & ~0x00000010);
      avg_ = 0F;
    }

    /**
     * Writes only fields whose presence bit is set, in field-number order. An empty message writes
     * nothing except any retained unknown fields.
     */
    @java.lang.Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
            throws java.io.IOException {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "21")) {
        surgeon.surgeon$dispatch("21", new Object[]{this, output});
        return;
      }
      // Each float is written as tag plus four fixed bytes. For sum, the tag byte is (1<<3)|5 =
      // 13.
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeFloat(1, sum_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeFloat(2, min_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeFloat(3, max_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        // count is written as a varint. A negative value takes ten bytes for the value, plus its
        // tag.
        output.writeInt32(4, count_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        output.writeFloat(5, avg_);
      }
      // Fields that parsing did not recognize are written back out, so passing a message through
      // this class does not drop them.
      unknownFields.writeTo(output);
    }

    @java.lang.Override
    public int getSerializedSize() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "22")) {
        return (int) surgeon.surgeon$dispatch("22", new Object[]{this});
      }
      // memoizedSerializedSize holds -1 until the first computation. After that the cached size is
      // returned, which relies on the message not changing after it is built.
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      // For field numbers 1 to 15 each float adds 5 bytes (1 tag byte plus 4 value bytes). For
      // example, sum and avg set with count=3 gives 5 + 5 + (1 + 1) = 12.
      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
                .computeFloatSize(1, sum_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
                .computeFloatSize(2, min_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
                .computeFloatSize(3, max_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        // computeInt32Size counts the tag plus the varint length of count. For example, 300 needs
        // 2 bytes, so the field adds 3, and any negative value adds 11.
        size += com.google.protobuf.CodedOutputStream
                .computeInt32Size(4, count_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += com.google.protobuf.CodedOutputStream
                .computeFloatSize(5, avg_);
      }
      // Unknown fields are added so the size matches exactly what writeTo emits.
      size += unknownFields.getSerializedSize();
      // Cached so later calls, such as length-prefixing during delimited writes, skip
      // recomputation.
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * The parse overloads differ only in input type and in an optional extension registry. Each
     * decodes against DEFAULT_INSTANCE, and GeneratedMessageLite then drives MERGE_FROM_STREAM in
     * dynamicMethod. Malformed input surfaces as InvalidProtocolBufferException or IOException.
     */
    public static TimeLoggerItem parseFrom(
            com.google.protobuf.ByteString data)
            throws com.google.protobuf.InvalidProtocolBufferException {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "23")) {
        return (TimeLoggerItem) surgeon.surgeon$dispatch("23", new Object[]{data});
      }
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, data);
    }
    public static TimeLoggerItem parseFrom(
            com.google.protobuf.ByteString data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "24")) {
        return (TimeLoggerItem) surgeon.surgeon$dispatch("24", new Object[]{data, extensionRegistry});
      }
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static TimeLoggerItem parseFrom(byte[] data)
            throws com.google.protobuf.InvalidProtocolBufferException {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "25")) {
        return (TimeLoggerItem) surgeon.surgeon$dispatch("25", new Object[]{data});
      }
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, data);
    }
    public static TimeLoggerItem parseFrom(
            byte[] data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "26")) {
        return (TimeLoggerItem) surgeon.surgeon$dispatch("26", new Object[]{data, extensionRegistry});
      }
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static TimeLoggerItem parseFrom(java.io.InputStream input)
            throws java.io.IOException {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "27")) {
        return (TimeLoggerItem) surgeon.surgeon$dispatch("27", new Object[]{input});
      }
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, input);
    }
    public static TimeLoggerItem parseFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "28")) {
        return (TimeLoggerItem) surgeon.surgeon$dispatch("28", new Object[]{input, extensionRegistry});
      }
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Unlike parseFrom, expects a varint byte-length prefix before the message. This lets several
     * messages be read one after another from the same stream.
     */
    public static TimeLoggerItem parseDelimitedFrom(java.io.InputStream input)
            throws java.io.IOException {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "29")) {
        return (TimeLoggerItem) surgeon.surgeon$dispatch("29", new Object[]{input});
      }
      // Calls the inherited static helper that takes the default instance, not this class's own
      // one-argument overload.
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static TimeLoggerItem parseDelimitedFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "30")) {
        return (TimeLoggerItem) surgeon.surgeon$dispatch("30", new Object[]{input, extensionRegistry});
      }
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static TimeLoggerItem parseFrom(
            com.google.protobuf.CodedInputStream input)
            throws java.io.IOException {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "31")) {
        return (TimeLoggerItem) surgeon.surgeon$dispatch("31", new Object[]{input});
      }
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, input);
    }
    public static TimeLoggerItem parseFrom(
            com.google.protobuf.CodedInputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "32")) {
        return (TimeLoggerItem) surgeon.surgeon$dispatch("32", new Object[]{input, extensionRegistry});
      }
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Starts from an empty copy of the default message. The Builder's first write makes its own
     * copy, so DEFAULT_INSTANCE stays untouched.
     */
    public static Builder newBuilder() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "33")) {
        return (Builder) surgeon.surgeon$dispatch("33", new Object[]{});
      }
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(TimeLoggerItem prototype) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "34")) {
        return (Builder) surgeon.surgeon$dispatch("34", new Object[]{prototype});
      }
      // Fields present in prototype are copied over the empty builder. Absent ones stay unset, so
      // has methods on the result match the prototype.
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Mutable front for TimeLoggerItem. Reads delegate to the wrapped instance, and every setter
     * and clearer calls copyOnWrite first.
     */
    public static final class Builder extends
            com.google.protobuf.GeneratedMessageLite.Builder<
                    TimeLoggerItem, Builder> implements
            TimeLoggerItemOrBuilder {
      private static transient ISurgeon $surgeonFlag;
      static {
        ReportUtil.addClassCallTime(1798416290);
        ReportUtil.addClassCallTime(1118452316);
      }
      /**
       * Wraps DEFAULT_INSTANCE until the first mutation, so creating a builder costs no copy.
       */
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>optional float sum = 1;</code>
       * @return Whether the sum field is set.
       */
      @java.lang.Override
      public boolean hasSum() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
          return (boolean) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        // Reads go straight to the wrapped message without copying, because reading cannot change
        // it.
        return instance.hasSum();
      }
      /**
       * <code>optional float sum = 1;</code>
       * @return The sum.
       */
      @java.lang.Override
      public float getSum() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
          return (float) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return instance.getSum();
      }
      /**
       * <code>optional float sum = 1;</code>
       * @param value The sum to set.
       * @return This builder for chaining.
       */
      public Builder setSum(float value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
          return (Builder) surgeon.surgeon$dispatch("3", new Object[]{this, value});
        }
        // copyOnWrite runs before the private setter so a message already returned by build(), or
        // the shared default, is not changed underneath its holders. Dropping it would mutate
        // DEFAULT_INSTANCE on the first set.
        copyOnWrite();
        instance.setSum(value);
        return this;
      }
      /**
       * <code>optional float sum = 1;</code>
       * @return This builder for chaining.
       */
      public Builder clearSum() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
          return (Builder) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        // Clearing is also a mutation, so it needs the same copy first.
        copyOnWrite();
        instance.clearSum();
        return this;
      }

      /**
       * <code>optional float min = 2;</code>
       * @return Whether the min field is set.
       */
      @java.lang.Override
      public boolean hasMin() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
          return (boolean) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return instance.hasMin();
      }
      /**
       * <code>optional float min = 2;</code>
       * @return The min.
       */
      @java.lang.Override
      public float getMin() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
          return (float) surgeon.surgeon$dispatch("6", new Object[]{this});
        }
        return instance.getMin();
      }
      /**
       * <code>optional float min = 2;</code>
       * @param value The min to set.
       * @return This builder for chaining.
       */
      public Builder setMin(float value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
          return (Builder) surgeon.surgeon$dispatch("7", new Object[]{this, value});
        }
        copyOnWrite();
        instance.setMin(value);
        return this;
      }
      /**
       * <code>optional float min = 2;</code>
       * @return This builder for chaining.
       */
      public Builder clearMin() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
          return (Builder) surgeon.surgeon$dispatch("8", new Object[]{this});
        }
        copyOnWrite();
        instance.clearMin();
        return this;
      }

      /**
       * <code>optional float max = 3;</code>
       * @return Whether the max field is set.
       */
      @java.lang.Override
      public boolean hasMax() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
          return (boolean) surgeon.surgeon$dispatch("9", new Object[]{this});
        }
        return instance.hasMax();
      }
      /**
       * <code>optional float max = 3;</code>
       * @return The max.
       */
      @java.lang.Override
      public float getMax() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
          return (float) surgeon.surgeon$dispatch("10", new Object[]{this});
        }
        return instance.getMax();
      }
      /**
       * <code>optional float max = 3;</code>
       * @param value The max to set.
       * @return This builder for chaining.
       */
      public Builder setMax(float value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
          return (Builder) surgeon.surgeon$dispatch("11", new Object[]{this, value});
        }
        copyOnWrite();
        instance.setMax(value);
        return this;
      }
      /**
       * <code>optional float max = 3;</code>
       * @return This builder for chaining.
       */
      public Builder clearMax() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
          return (Builder) surgeon.surgeon$dispatch("12", new Object[]{this});
        }
        copyOnWrite();
        instance.clearMax();
        return this;
      }

      /**
       * <code>optional int32 count = 4;</code>
       * @return Whether the count field is set.
       */
      @java.lang.Override
      public boolean hasCount() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
          return (boolean) surgeon.surgeon$dispatch("13", new Object[]{this});
        }
        return instance.hasCount();
      }
      /**
       * <code>optional int32 count = 4;</code>
       * @return The count.
       */
      @java.lang.Override
      public int getCount() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
          return (int) surgeon.surgeon$dispatch("14", new Object[]{this});
        }
        return instance.getCount();
      }
      /**
       * <code>optional int32 count = 4;</code>
       * @param value The count to set.
       * @return This builder for chaining.
       */
      public Builder setCount(int value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
          return (Builder) surgeon.surgeon$dispatch("15", new Object[]{this, value});
        }
        copyOnWrite();
        instance.setCount(value);
        return this;
      }
      /**
       * <code>optional int32 count = 4;</code>
       * @return This builder for chaining.
       */
      public Builder clearCount() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
          return (Builder) surgeon.surgeon$dispatch("16", new Object[]{this});
        }
        copyOnWrite();
        instance.clearCount();
        return this;
      }

      /**
       * <code>optional float avg = 5;</code>
       * @return Whether the avg field is set.
       */
      @java.lang.Override
      public boolean hasAvg() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
          return (boolean) surgeon.surgeon$dispatch("17", new Object[]{this});
        }
        return instance.hasAvg();
      }
      /**
       * <code>optional float avg = 5;</code>
       * @return The avg.
       */
      @java.lang.Override
      public float getAvg() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
          return (float) surgeon.surgeon$dispatch("18", new Object[]{this});
        }
        return instance.getAvg();
      }
      /**
       * <code>optional float avg = 5;</code>
       * @param value The avg to set.
       * @return This builder for chaining.
       */
      public Builder setAvg(float value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "19")) {
          return (Builder) surgeon.surgeon$dispatch("19", new Object[]{this, value});
        }
        copyOnWrite();
        instance.setAvg(value);
        return this;
      }
      /**
       * <code>optional float avg = 5;</code>
       * @return This builder for chaining.
       */
      public Builder clearAvg() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "20")) {
          return (Builder) surgeon.surgeon$dispatch("20", new Object[]{this});
        }
        copyOnWrite();
        instance.clearAvg();
        return this;
      }
    }
    /**
     * Single entry point through which GeneratedMessageLite asks this class for instances,
     * builders, parsers and merge or parse work, chosen by the method argument.
     */
    @SuppressWarnings("unchecked")
    @java.lang.Override
    protected final Object dynamicMethod(
            com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
            Object arg0, Object arg1) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "35")) {
        return surgeon.surgeon$dispatch("35", new Object[]{this, method, arg0, arg1});
      }
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          // Returns a fresh instance with all presence bits clear, which parsing and copyOnWrite
          // then fill in.
          return new TimeLoggerItem();
        }
        case IS_INITIALIZED: {
          // Any non-null reply reads as initialized. Since the message has no required fields, it
          // is always considered initialized.
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // There are no repeated or nested fields to freeze, so nothing needs doing.
          return null;
        }
        case NEW_BUILDER: {
          // Reached through toBuilder on DEFAULT_INSTANCE, which is how newBuilder obtains a
          // Builder despite the private constructor.
          return new Builder();
        }
        case VISIT: {
          // Field-by-field merge or compare with another message. The visitor gets both presence
          // flags, so for a merge a field that other sets replaces the local value and an unset
          // one leaves it alone.
          Visitor visitor = (Visitor) arg0;
          TimeLoggerItem other = (TimeLoggerItem) arg1;
          sum_ = visitor.visitFloat(hasSum(), sum_, other.hasSum(), other.sum_);
          min_ = visitor.visitFloat(hasMin(), min_, other.hasMin(), other.min_);
          max_ = visitor.visitFloat(hasMax(), max_, other.hasMax(), other.max_);
          count_ = visitor.visitInt(hasCount(), count_, other.hasCount(), other.count_);
          avg_ = visitor.visitFloat(hasAvg(), avg_, other.hasAvg(), other.avg_);
          // Only a merge carries presence over. OR-ing the bits means, for example, 0x01 here
          // merged with 0x08 from other gives 0x09. Other visitors leave the bits unchanged.
          if (visitor == MergeFromVisitor.INSTANCE) {
            bitField0_ |= other.bitField0_;
          }
          return this;
        }
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input = (com.google.protobuf.CodedInputStream) arg0;
          try {
            // Loops until readTag returns 0 at end of input, or until parseUnknownField reports a
            // tag that ends the message.
            boolean done = false;
            while (!done) {
              int tag = input.readTag();
              // Tags combine the field number with the wire type (5 = fixed32, 0 = varint).
              switch (tag) {
                // Tag 0 means the input is exhausted, so the loop stops.
                case 0:
                  done = true;
                  break;
                // 13 is (1<<3)|5, a fixed32 float for sum. If the same tag appears twice, the
                // later value overwrites the earlier one and the bit stays set.
                case 13: {
                  bitField0_ |= 0x00000001;
                  sum_ = input.readFloat();
                  break;
                }
                // 21 is (2<<3)|5, min as a fixed32 float.
                case 21: {
                  bitField0_ |= 0x00000002;
                  min_ = input.readFloat();
                  break;
                }
                // 29 is (3<<3)|5, max as a fixed32 float.
                case 29: {
                  bitField0_ |= 0x00000004;
                  max_ = input.readFloat();
                  break;
                }
                // 32 is (4<<3)|0, count as a varint. The same field number with a different wire
                // type would not match here and falls to default.
                case 32: {
                  bitField0_ |= 0x00000008;
                  count_ = input.readInt32();
                  break;
                }
                // 45 is (5<<3)|5, avg as a fixed32 float.
                case 45: {
                  bitField0_ |= 0x00000010;
                  avg_ = input.readFloat();
                  break;
                }
                // Any other tag is stored with the unknown fields so writeTo can reproduce it. A
                // false return stops the loop.
                default: {
                  if (!parseUnknownField(tag, input)) {
                    done = true;
                  }
                  break;
                }
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // Both failures are rethrown as RuntimeException wrapping an
            // InvalidProtocolBufferException that carries this partly filled message. Fields
            // decoded before the error keep their bits set.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (java.io.IOException e) {
            // A plain IOException is converted to InvalidProtocolBufferException using its
            // message, so callers see one exception type.
            throw new RuntimeException(
                    new com.google.protobuf.InvalidProtocolBufferException(
                            e.getMessage()).setUnfinishedMessage(this));
          }
          // After a completed parse, control leaves the switch and reaches the return of
          // DEFAULT_INSTANCE below. The parsed data is held in this instance, not in the return
          // value.
          break;
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Double-checked lazy creation. PARSER is volatile, so a thread that sees it as non-null
          // also sees a fully built parser. The lock ensures at most one parser is stored.
          com.google.protobuf.Parser<TimeLoggerItem> parser = PARSER;
          if (parser == null) {
            synchronized (TimeLoggerItem.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                        new DefaultInstanceBasedParser<TimeLoggerItem>(
                                DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
        }
        // The MethodToInvoke values not listed above are not handled by this message.
        default:
          throw new UnsupportedOperationException();
      }
      return DEFAULT_INSTANCE;
    }


    /**
     * The shared empty message that parsers, builders and getDefaultInstance start from. It must
     * be set before any of them run, which the static block below ensures.
     */
    private static final TimeLoggerItem DEFAULT_INSTANCE;
    static {
      ReportUtil.addClassCallTime(374390413);
      ReportUtil.addClassCallTime(1118452316);
      // Created in the static block after the ReportUtil calls, and made immutable before any
      // other code can reach it.
      DEFAULT_INSTANCE = new TimeLoggerItem();
      // Freezes the shared instance so that code holding it cannot mutate it.
      DEFAULT_INSTANCE.makeImmutable();
    }

    /**
     * All five fields are unset here, so every has method returns false and every getter returns
     * 0.
     */
    public static TimeLoggerItem getDefaultInstance() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "36")) {
        return (TimeLoggerItem) surgeon.surgeon$dispatch("36", new Object[]{});
      }
      return DEFAULT_INSTANCE;
    }

    /**
     * Stays null until the first GET_PARSER request fills it in.
     */
    private static volatile com.google.protobuf.Parser<TimeLoggerItem> PARSER;

    public static com.google.protobuf.Parser<TimeLoggerItem> parser() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "37")) {
        return (com.google.protobuf.Parser<TimeLoggerItem>) surgeon.surgeon$dispatch("37", new Object[]{});
      }
      // getParserForType goes through dynamicMethod's GET_PARSER case, so it returns the same
      // cached PARSER.
      return DEFAULT_INSTANCE.getParserForType();
    }
  }
}
