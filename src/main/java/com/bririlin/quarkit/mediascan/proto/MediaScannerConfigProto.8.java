package com.bririlin.quarkit.mediascan.proto;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.IOException;
import java.io.InputStream;

public final class MediaScannerConfigProto {
  private static transient ISurgeon $surgeonFlag;

  /**
   * An immutable message after it is built. It is changed only through its Builder, which forwards
   * each change to the private mutators here.
   */
  public static final class ImageClassificationConfig extends
      GeneratedMessageLite<ImageClassificationConfig, ImageClassificationConfig.Builder> implements
      ImageClassificationConfigOrBuilder {
    private static transient ISurgeon $surgeonFlag;
    /**
     * The shared empty message. Every parse method and every new Builder starts from it, so it
     * must never be changed in place.
     */
    private static final ImageClassificationConfig DEFAULT_INSTANCE;
    private Internal.ProtobufList<ClassificationThreshold> thresholds_ = GeneratedMessageLite.emptyProtobufList();

    /**
     * Reads one length-prefixed message from the stream, so several messages can be read from the
     * same stream one after another. It returns null if the stream is already at its end.
     */
    public static ImageClassificationConfig parseDelimitedFrom(InputStream stream, ExtensionRegistryLite lite)
        throws IOException {
      ISurgeon surgeon = $surgeonFlag;
      // When the dispatcher supports id "47", the call and its arguments go to the dispatcher and
      // the body below is skipped. Each class reads its own $surgeonFlag, so ids only need to be
      // unique within one class; the same pattern guards every method here.
      if (InstrumentAPI.support(surgeon, "47")) {
        return (ImageClassificationConfig) surgeon.surgeon$dispatch("47", new Object[]{stream, lite});
      }
      return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, stream, lite);
    }

    /**
     * Throws InvalidProtocolBufferException when the bytes are not a valid encoding of this
     * message. DEFAULT_INSTANCE serves as the prototype for the parsed result.
     */
    public static ImageClassificationConfig parseFrom(ByteString string, ExtensionRegistryLite lite)
        throws InvalidProtocolBufferException {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "41")) {
        return (ImageClassificationConfig) surgeon.surgeon$dispatch("41", new Object[]{string, lite});
      }
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, string, lite);
    }

    public static ImageClassificationConfig parseFrom(byte[] bs) throws InvalidProtocolBufferException {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "42")) {
        return (ImageClassificationConfig) surgeon.surgeon$dispatch("42", new Object[]{bs});
      }
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bs);
    }

    /**
     * Inserts at index, which must be in 0..size or the list throws IndexOutOfBoundsException. The
     * null check runs before the list is made mutable or touched, so a null value leaves
     * thresholds_ unchanged.
     */
    private void addThresholds(int index, ClassificationThreshold value) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "32")) {
        surgeon.surgeon$dispatch("32", new Object[]{this, index, value});
        return;
      }
      // rejects a null threshold
      value.getClass();
      // The list begins as GeneratedMessageLite.emptyProtobufList(), which is immutable, so adding
      // without this step would throw UnsupportedOperationException. The call only copies when the
      // list cannot yet be changed.
      ensureThresholdsIsMutable();
      thresholds_.add(index, value);
    }

    public static ImageClassificationConfig parseFrom(byte[] bs, ExtensionRegistryLite lite)
        throws InvalidProtocolBufferException {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "43")) {
        return (ImageClassificationConfig) surgeon.surgeon$dispatch("43", new Object[]{bs, lite});
      }
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bs, lite);
    }

    /**
     * Replaces the element at index, which must be in 0..size-1. build() takes a snapshot of the
     * builder, so later changes to builderForValue do not reach the stored element.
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

    public static ImageClassificationConfig parseFrom(InputStream stream) throws IOException {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "44")) {
        return (ImageClassificationConfig) surgeon.surgeon$dispatch("44", new Object[]{stream});
      }
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, stream);
    }

    public static ImageClassificationConfig parseFrom(InputStream stream, ExtensionRegistryLite lite)
        throws IOException {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "45")) {
        return (ImageClassificationConfig) surgeon.surgeon$dispatch("45", new Object[]{stream, lite});
      }
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, stream, lite);
    }

    /**
     * Appends a snapshot made by build(). Changing builderForValue afterwards does not change the
     * stored threshold.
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
     * Inserts at index, which must be in 0..size. Elements from index onward shift up by one; for
     * example, inserting at 1 into [a, b] gives [a, new, b].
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

    public static final class Builder extends
        GeneratedMessageLite.Builder<ImageClassificationConfig, Builder> implements
        ImageClassificationConfigOrBuilder {
      private static transient ISurgeon $surgeonFlag;

      static {
        ReportUtil.addClassCallTime(282966443);
        ReportUtil.addClassCallTime(1330314978);
      }

      /**
       * Starts from DEFAULT_INSTANCE without copying it. The first setter copies it through
       * copyOnWrite().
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
          // The dispatcher must return a Boolean here, because a null result would throw
          // NullPointerException on unboxing. The same applies to the Integer cast in
          // getThresholdsCount().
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
        // Returns the same field as getGraphPath(), encoded as UTF-8 bytes.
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
        // copyOnWrite() must run before every change to instance. The builder starts out sharing
        // DEFAULT_INSTANCE and may still share a message it already built, so writing to instance
        // first would also change that message.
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
        // Sets the same field as setGraphPath(String), passing the raw bytes directly instead of a
        // String.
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
        // Reports whether the field was set, which can differ from comparing getGraphData() with
        // an empty value.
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

      @Override
      public java.util.List<ClassificationThreshold> getThresholdsList() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "23")) {
          return (java.util.List<ClassificationThreshold>) surgeon.surgeon$dispatch("23", new Object[]{this});
        }
        // The view is read-only, so callers cannot change the list without going through
        // copyOnWrite(). Use the add, set and remove methods to change it.
        return java.util.Collections.unmodifiableList(
            instance.getThresholdsList());
      }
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
       * The index must be in 0..size-1. The value is stored as given, with no copy.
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
      public Builder addThresholds(ClassificationThreshold value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "28")) {
          return (Builder) surgeon.surgeon$dispatch("28", new Object[]{this, value});
        }
        copyOnWrite();
        instance.addThresholds(value);
        return this;
      }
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
      public Builder addThresholds(ClassificationThreshold.Builder builderForValue) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "30")) {
          return (Builder) surgeon.surgeon$dispatch("30", new Object[]{this, builderForValue});
        }
        copyOnWrite();
        instance.addThresholds(builderForValue);
        return this;
      }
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
       * Appends each element in iteration order, after any thresholds that are already in the
       * list.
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
       * Leaves an empty list. Thresholds that were built and read earlier are not affected.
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
       * Later elements shift down by one. The index must be in 0..size-1.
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
   * The read-only view shared by the message and its Builder. Code that only reads can accept
   * either one.
   */
  public interface ImageClassificationConfigOrBuilder extends
      MessageLiteOrBuilder {

    /**
     * @return Whether the graphPath field is set.
     */
    boolean hasGraphPath();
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
     * @return Whether the graphData field is set.
     */
    boolean hasGraphData();
    /**
     * @return The graphData.
     */
    com.google.protobuf.ByteString getGraphData();

    /**
     * @return Whether the graphAsset field is set.
     */
    boolean hasGraphAsset();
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
     * @return Whether the searchPath field is set.
     */
    boolean hasSearchPath();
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
     * The returned list must be treated as read-only, whether it comes from the message or from
     * the Builder.
     */
    java.util.List<ClassificationThreshold> 
        getThresholdsList();
    ClassificationThreshold getThresholds(int index);
    int getThresholdsCount();
  }
}
