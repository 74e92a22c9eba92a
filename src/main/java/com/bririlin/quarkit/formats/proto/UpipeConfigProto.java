package com.bririlin.quarkit.formats.proto;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.IOException;
import java.util.List;

/**
 * Holder for the upipe config message types; all members are static or nested, so it is never
 * instantiated.
 */
public final class UpipeConfigProto {

  /**
   * Shared by every method of this class: each one tests it against its own id string, and when
   * InstrumentAPI.support accepts that pair, the call is handed to surgeon$dispatch and the body
   * below is skipped entirely.
   */
  private static transient ISurgeon $surgeonFlag;

  static {
    ReportUtil.addClassCallTime(482057721);
  }

  /**
   * Blocks instances; the class only groups the nested message types.
   */
  private UpipeConfigProto() {}

  public static void registerAllExtensions(ExtensionRegistryLite registry) {
    com.alibaba.surgeon.bridge.ISurgeon surgeon_$flag = $surgeonFlag;
    // When dispatched, control returns before the body. The body is empty, so this class registers
    // no extensions.
    if (InstrumentAPI.support(surgeon_$flag,"1")) {
      surgeon_$flag.surgeon$dispatch("1",new Object[]{registry}); return;
    }/* Surgeon override end */

  }
  /**
   * Read view of UpipeConfig. Optional fields pair a has* presence check with a getter; repeated
   * fields expose only list, count and index access, with no presence flag.
   */
  public interface UpipeConfigOrBuilder extends
      MessageLiteOrBuilder {

    /**
     * <code>optional string graph_name = 1;</code>
     */
    boolean hasGraphName();
    /**
     * <code>optional string graph_name = 1;</code>
     */
    String getGraphName();
    /**
     * <code>optional string graph_name = 1;</code>
     */
    ByteString
        getGraphNameBytes();

    /**
     * <code>optional bytes graph_data = 2;</code>
     */
    boolean hasGraphData();
    /**
     * <code>optional bytes graph_data = 2;</code>
     */
    ByteString getGraphData();

    /**
     * <code>optional bytes graph_md5 = 3;</code>
     */
    boolean hasGraphMd5();
    /**
     * <code>optional bytes graph_md5 = 3;</code>
     */
    ByteString getGraphMd5();

    /**
     * <code>optional GraphType graph_type = 4;</code>
     */
    boolean hasGraphType();
    /**
     * <code>optional GraphType graph_type = 4;</code>
     */
    GraphType getGraphType();

    /**
     * <code>optional VideoConfig video_config = 5;</code>
     */
    boolean hasVideoConfig();
    /**
     * <code>optional VideoConfig video_config = 5;</code>
     */
    VideoConfig getVideoConfig();

    /**
     * <code>repeated InputStream input_streams = 6;</code>
     */
    java.util.List<InputStream>
        getInputStreamsList();
    /**
     * <code>repeated InputStream input_streams = 6;</code>
     */
    InputStream getInputStreams(int index);
    /**
     * <code>repeated InputStream input_streams = 6;</code>
     */
    int getInputStreamsCount();

    /**
     * <code>repeated OutputStream output_streams = 7;</code>
     */
    java.util.List<OutputStream>
        getOutputStreamsList();
    /**
     * <code>repeated OutputStream output_streams = 7;</code>
     */
    OutputStream getOutputStreams(int index);
    /**
     * <code>repeated OutputStream output_streams = 7;</code>
     */
    int getOutputStreamsCount();

    /**
     * <code>repeated AssetFile assets = 8;</code>
     */
    java.util.List<AssetFile>
        getAssetsList();
    /**
     * <code>repeated AssetFile assets = 8;</code>
     */
    AssetFile getAssets(int index);
    /**
     * <code>repeated AssetFile assets = 8;</code>
     */
    int getAssetsCount();

    /**
     * <code>optional OrigInputStream orig_stream = 9;</code>
     */
    boolean hasOrigStream();
    /**
     * <code>optional OrigInputStream orig_stream = 9;</code>
     */
    OrigInputStream getOrigStream();
  }
  /**
   * Lite message holding graph name, data, checksum, type, video settings, stream lists, assets
   * and the original stream. All mutators are private, so callers reach it only through parsing,
   * newBuilder or getDefaultInstance.
   */
  public  static final class UpipeConfig extends
      GeneratedMessageLite<
          UpipeConfig, UpipeConfig.Builder> implements
      UpipeConfigOrBuilder {
    private static transient ISurgeon $surgeonFlag;
    private static volatile Parser<UpipeConfig> PARSER;
    private static final UpipeConfig DEFAULT_INSTANCE;
    /**
     * Cache for the initialization check; -1 means not yet computed.
     */
    private byte memoizedIsInitialized = -1;

    static {
      ReportUtil.addClassCallTime(112306884);
      ReportUtil.addClassCallTime(1976632546);
      // Built once and frozen by makeImmutable. clearGraphName, clearGraphData and clearGraphMd5
      // read their reset values from it, so it must exist before any instance is cleared.
      DEFAULT_INSTANCE = new UpipeConfig();
      DEFAULT_INSTANCE.makeImmutable();
    }

    /**
     * Scalars start at non-null empty values and lists at the shared empty list, so getters never
     * see null for these fields.
     */
    private UpipeConfig() {
      graphName_ = "";
      graphData_ = com.google.protobuf.ByteString.EMPTY;
      graphMd5_ = com.google.protobuf.ByteString.EMPTY;
      inputStreams_ = emptyProtobufList();
      outputStreams_ = emptyProtobufList();
      assets_ = emptyProtobufList();
    }
    /**
     * Presence bits for optional singular fields only: 0x01 graph_name, 0x02 graph_data, 0x04
     * graph_md5, 0x08 graph_type, 0x10 video_config, 0x20 orig_stream. Repeated fields 6 to 8 take
     * no bit.
     */
    private int bitField0_;
    public static final int GRAPH_NAME_FIELD_NUMBER = 1;
    private String graphName_;
    /**
     * <code>optional string graph_name = 1;</code>
     */
    private void setGraphName(
        String value) {
      com.alibaba.surgeon.bridge.ISurgeon surgeon_$flag = $surgeonFlag;
      // A dispatched call skips the null check below as well as the assignment.
      if (InstrumentAPI.support(surgeon_$flag,"4")) {
        surgeon_$flag.surgeon$dispatch("4",new Object[]{this, value}); return;
      }/* Surgeon override end */

      // Throws NullPointerException on null before the presence bit is touched, so a rejected
      // value leaves the message unchanged.
      value.getClass();
  bitField0_ |= 0x00000001;
      graphName_ = value;
    }
    /**
     * <code>optional string graph_name = 1;</code>
     */
    private void clearGraphName() {
      com.alibaba.surgeon.bridge.ISurgeon surgeon_$flag = $surgeonFlag;
      if (InstrumentAPI.support(surgeon_$flag,"5")) {
        surgeon_$flag.surgeon$dispatch("5",new Object[]{this}); return;
      }/* Surgeon override end */

      // Dropping the bit alone is not enough. The value is also reset to the default instance's
      // empty string, so getGraphName and hasGraphName stay consistent.
      bitField0_ = (bitField0_ & ~0x00000001);
      graphName_ = getDefaultInstance().getGraphName();
    }
    /**
     * <code>optional string graph_name = 1;</code>
     */
    private void setGraphNameBytes(
        ByteString value) {
      com.alibaba.surgeon.bridge.ISurgeon surgeon_$flag = $surgeonFlag;
      if (InstrumentAPI.support(surgeon_$flag,"6")) {
        surgeon_$flag.surgeon$dispatch("6",new Object[]{this, value}); return;
      }/* Surgeon override end */

      value.getClass();
  bitField0_ |= 0x00000001;
      // Stored as a String. The presence bit is set even when the bytes are empty; empty still
      // counts as present.
      graphName_ = value.toStringUtf8();
    }

    public static final int GRAPH_DATA_FIELD_NUMBER = 2;
    private ByteString graphData_;
    /**
     * <code>optional bytes graph_data = 2;</code>
     */
    private void setGraphData(ByteString value) {
      com.alibaba.surgeon.bridge.ISurgeon surgeon_$flag = $surgeonFlag;
      if (InstrumentAPI.support(surgeon_$flag,"9")) {
        surgeon_$flag.surgeon$dispatch("9",new Object[]{this, value}); return;
      }/* Surgeon override end */

      value.getClass();
  bitField0_ |= 0x00000002;
      graphData_ = value;
    }
    /**
     * <code>optional bytes graph_data = 2;</code>
     */
    private void clearGraphData() {
      com.alibaba.surgeon.bridge.ISurgeon surgeon_$flag = $surgeonFlag;
      if (InstrumentAPI.support(surgeon_$flag,"10")) {
        surgeon_$flag.surgeon$dispatch("10",new Object[]{this}); return;
      }/* Surgeon override end */

      // The bit and the value are both reset, to unset and ByteString.EMPTY.
      bitField0_ = (bitField0_ & ~0x00000002);
      graphData_ = getDefaultInstance().getGraphData();
    }

    public static final int GRAPH_MD5_FIELD_NUMBER = 3;
    private ByteString graphMd5_;
    /**
     * <code>optional bytes graph_md5 = 3;</code>
     */
    private void setGraphMd5(ByteString value) {
      com.alibaba.surgeon.bridge.ISurgeon surgeon_$flag = $surgeonFlag;
      if (InstrumentAPI.support(surgeon_$flag,"13")) {
        surgeon_$flag.surgeon$dispatch("13",new Object[]{this, value}); return;
      }/* Surgeon override end */

      value.getClass();
  bitField0_ |= 0x00000004;
      graphMd5_ = value;
    }
    /**
     * <code>optional bytes graph_md5 = 3;</code>
     */
    private void clearGraphMd5() {
      com.alibaba.surgeon.bridge.ISurgeon surgeon_$flag = $surgeonFlag;
      if (InstrumentAPI.support(surgeon_$flag,"14")) {
        surgeon_$flag.surgeon$dispatch("14",new Object[]{this}); return;
      }/* Surgeon override end */

      // Same reset as graph_data, but using bit 0x04.
      bitField0_ = (bitField0_ & ~0x00000004);
      graphMd5_ = getDefaultInstance().getGraphMd5();
    }

    public static final int GRAPH_TYPE_FIELD_NUMBER = 4;
    private int graphType_;
    /**
     * <code>optional GraphType graph_type = 4;</code>
     */
    private void setGraphType(GraphType value) {
      com.alibaba.surgeon.bridge.ISurgeon surgeon_$flag = $surgeonFlag;
      if (InstrumentAPI.support(surgeon_$flag,"17")) {
        surgeon_$flag.surgeon$dispatch("17",new Object[]{this, value}); return;
      }/* Surgeon override end */

      value.getClass();
  bitField0_ |= 0x00000008;
      // Only the enum's wire number is kept, so the field stays an int whatever enum instance is
      // passed.
      graphType_ = value.getNumber();
    }
    /**
     * <code>optional GraphType graph_type = 4;</code>
     */
    private void clearGraphType() {
      com.alibaba.surgeon.bridge.ISurgeon surgeon_$flag = $surgeonFlag;
      if (InstrumentAPI.support(surgeon_$flag,"18")) {
        surgeon_$flag.surgeon$dispatch("18",new Object[]{this}); return;
      }/* Surgeon override end */

      bitField0_ = (bitField0_ & ~0x00000008);
      // Cleared to 0 together with bit 0x08.
      graphType_ = 0;
    }

    public static final int VIDEO_CONFIG_FIELD_NUMBER = 5;
    private VideoConfig videoConfig_;
    /**
     * <code>optional VideoConfig video_config = 5;</code>
     */
    private void setVideoConfig(VideoConfig value) {
      com.alibaba.surgeon.bridge.ISurgeon surgeon_$flag = $surgeonFlag;
      if (InstrumentAPI.support(surgeon_$flag,"21")) {
        surgeon_$flag.surgeon$dispatch("21",new Object[]{this, value}); return;
      }/* Surgeon override end */

      value.getClass();
    // Here the value is assigned before the bit is set, unlike the scalar setters. A null still
    // fails at getClass before either step.
    videoConfig_ = value;
      bitField0_ |= 0x00000010;
    }
    /**
     * <code>optional VideoConfig video_config = 5;</code>
     */
    private void clearVideoConfig() {
      com.alibaba.surgeon.bridge.ISurgeon surgeon_$flag = $surgeonFlag;
      if (InstrumentAPI.support(surgeon_$flag,"24")) {
        surgeon_$flag.surgeon$dispatch("24",new Object[]{this}); return;
      }/* Surgeon override end */

      // Unset is marked both by null and by clearing bit 0x10.
      videoConfig_ = null;
      bitField0_ = (bitField0_ & ~0x00000010);
    }
    private void mergeVideoConfig(VideoConfig value) {
      com.alibaba.surgeon.bridge.ISurgeon surgeon_$flag = $surgeonFlag;
      if (InstrumentAPI.support(surgeon_$flag,"23")) {
        surgeon_$flag.surgeon$dispatch("23",new Object[]{this, value}); return;
      }/* Surgeon override end */

    // A null or default current value is replaced outright by value. Otherwise the two are merged
    // field by field through a builder. buildPartial does not reject an incomplete result.
    if (videoConfig_ != null &&
          videoConfig_ != VideoConfig.getDefaultInstance()) {
        videoConfig_ =
          VideoConfig.newBuilder(videoConfig_).mergeFrom(value).buildPartial();
      } else {
        videoConfig_ = value;
      }
      // Set on both branches, so a merge always leaves video_config marked present.
      bitField0_ |= 0x00000010;
    }

    public static final int INPUT_STREAMS_FIELD_NUMBER = 6;
    private Internal.ProtobufList<InputStream> inputStreams_;
    private void ensureInputStreamsIsMutable() {
      com.alibaba.surgeon.bridge.ISurgeon surgeon_$flag = $surgeonFlag;
      if (InstrumentAPI.support(surgeon_$flag,"30")) {
        surgeon_$flag.surgeon$dispatch("30",new Object[]{this}); return;
      }/* Surgeon override end */

      // Copy-on-write. Lists start as the shared immutable empty list or are frozen by
      // makeImmutable, so the first mutation replaces them with a private modifiable copy. Without
      // this step, add, set or remove would hit an unmodifiable list.
      Internal.ProtobufList<InputStream> tmp = inputStreams_;
      if (!tmp.isModifiable()) {
        inputStreams_ = GeneratedMessageLite.mutableCopy(tmp);
       }

    }

    /**
     * <code>repeated InputStream input_streams = 6;</code>
     */

    private void setInputStreams(
        int index, InputStream value) {
      com.alibaba.surgeon.bridge.ISurgeon surgeon_$flag = $surgeonFlag;
      if (InstrumentAPI.support(surgeon_$flag,"31")) {
        surgeon_$flag.surgeon$dispatch("31",new Object[]{this, index, value}); return;
      }/* Surgeon override end */

      value.getClass();
    ensureInputStreamsIsMutable();
      // The index must already exist; list bounds checks apply, and set never grows the list.
      inputStreams_.set(index, value);
    }
    /**
     * <code>repeated InputStream input_streams = 6;</code>
     */

    private void addInputStreams(InputStream value) {
      com.alibaba.surgeon.bridge.ISurgeon surgeon_$flag = $surgeonFlag;
      if (InstrumentAPI.support(surgeon_$flag,"33")) {
        surgeon_$flag.surgeon$dispatch("33",new Object[]{this, value}); return;
      }/* Surgeon override end */

      value.getClass();
    ensureInputStreamsIsMutable();
      // Appends at the end; duplicates are kept as separate entries.
      inputStreams_.add(value);
    }
    /**
     * <code>repeated InputStream input_streams = 6;</code>
     */
    private void addAllInputStreams(
        Iterable<? extends InputStream> values) {
      com.alibaba.surgeon.bridge.ISurgeon surgeon_$flag = $surgeonFlag;
      if (InstrumentAPI.support(surgeon_$flag,"37")) {
        surgeon_$flag.surgeon$dispatch("37",new Object[]{this, values}); return;
      }/* Surgeon override end */

      // The list is copied before the iterable is read, so even an empty iterable can swap the
      // shared list for a private copy.
      ensureInputStreamsIsMutable();
      com.google.protobuf.AbstractMessageLite.addAll(
          values, inputStreams_);
    }
    /**
     * <code>repeated InputStream input_streams = 6;</code>
     */
    private void clearInputStreams() {
      com.alibaba.surgeon.bridge.ISurgeon surgeon_$flag = $surgeonFlag;
      if (InstrumentAPI.support(surgeon_$flag,"38")) {
        surgeon_$flag.surgeon$dispatch("38",new Object[]{this}); return;
      }/* Surgeon override end */

      // Swaps in the shared empty list instead of clearing in place. The next mutation copies it
      // again.
      inputStreams_ = emptyProtobufList();
    }
    /**
     * <code>repeated InputStream input_streams = 6;</code>
     */
    private void removeInputStreams(int index) {
      com.alibaba.surgeon.bridge.ISurgeon surgeon_$flag = $surgeonFlag;
      if (InstrumentAPI.support(surgeon_$flag,"39")) {
        surgeon_$flag.surgeon$dispatch("39",new Object[]{this, index}); return;
      }/* Surgeon override end */

      ensureInputStreamsIsMutable();
      // The index must be in range; later elements shift down by one.
      inputStreams_.remove(index);
    }

    public static final int OUTPUT_STREAMS_FIELD_NUMBER = 7;
    private Internal.ProtobufList<OutputStream> outputStreams_;
    private void ensureOutputStreamsIsMutable() {
      com.alibaba.surgeon.bridge.ISurgeon surgeon_$flag = $surgeonFlag;
      if (InstrumentAPI.support(surgeon_$flag,"45")) {
        surgeon_$flag.surgeon$dispatch("45",new Object[]{this}); return;
      }/* Surgeon override end */

      Internal.ProtobufList<OutputStream> tmp = outputStreams_;
      if (!tmp.isModifiable()) {
        outputStreams_ = GeneratedMessageLite.mutableCopy(tmp);
       }

    }

    /**
     * <code>repeated OutputStream output_streams = 7;</code>
     */

    private void setOutputStreams(
        int index, OutputStream value) {
      com.alibaba.surgeon.bridge.ISurgeon surgeon_$flag = $surgeonFlag;
      if (InstrumentAPI.support(surgeon_$flag,"46")) {
        surgeon_$flag.surgeon$dispatch("46",new Object[]{this, index, value}); return;
      }/* Surgeon override end */

      value.getClass();
    ensureOutputStreamsIsMutable();
      // Same bounds rule as setInputStreams.
      outputStreams_.set(index, value);
    }
    /**
     * <code>repeated OutputStream output_streams = 7;</code>
     */

    private void addOutputStreams(OutputStream value) {
      com.alibaba.surgeon.bridge.ISurgeon surgeon_$flag = $surgeonFlag;
      if (InstrumentAPI.support(surgeon_$flag,"48")) {
        surgeon_$flag.surgeon$dispatch("48",new Object[]{this, value}); return;
      }/* Surgeon override end */

      value.getClass();
    ensureOutputStreamsIsMutable();
      outputStreams_.add(value);
    }
    /**
     * <code>repeated OutputStream output_streams = 7;</code>
     */
    private void addAllOutputStreams(
        Iterable<? extends OutputStream> values) {
      com.alibaba.surgeon.bridge.ISurgeon surgeon_$flag = $surgeonFlag;
      if (InstrumentAPI.support(surgeon_$flag,"52")) {
        surgeon_$flag.surgeon$dispatch("52",new Object[]{this, values}); return;
      }/* Surgeon override end */

      // Same copy-first order as addAllInputStreams.
      ensureOutputStreamsIsMutable();
      com.google.protobuf.AbstractMessageLite.addAll(
          values, outputStreams_);
    }
    /**
     * <code>repeated OutputStream output_streams = 7;</code>
     */
    private void clearOutputStreams() {
      com.alibaba.surgeon.bridge.ISurgeon surgeon_$flag = $surgeonFlag;
      if (InstrumentAPI.support(surgeon_$flag,"53")) {
        surgeon_$flag.surgeon$dispatch("53",new Object[]{this}); return;
      }/* Surgeon override end */

      // Same shared-empty-list reset as clearInputStreams.
      outputStreams_ = emptyProtobufList();
    }
    /**
     * <code>repeated OutputStream output_streams = 7;</code>
     */
    private void removeOutputStreams(int index) {
      com.alibaba.surgeon.bridge.ISurgeon surgeon_$flag = $surgeonFlag;
      if (InstrumentAPI.support(surgeon_$flag,"54")) {
        surgeon_$flag.surgeon$dispatch("54",new Object[]{this, index}); return;
      }/* Surgeon override end */

      ensureOutputStreamsIsMutable();
      outputStreams_.remove(index);
    }

    public static final int ASSETS_FIELD_NUMBER = 8;
    private Internal.ProtobufList<AssetFile> assets_;
    private void ensureAssetsIsMutable() {
      com.alibaba.surgeon.bridge.ISurgeon surgeon_$flag = $surgeonFlag;
      if (InstrumentAPI.support(surgeon_$flag,"60")) {
        surgeon_$flag.surgeon$dispatch("60",new Object[]{this}); return;
      }/* Surgeon override end */

      Internal.ProtobufList<AssetFile> tmp = assets_;
      if (!tmp.isModifiable()) {
        assets_ = GeneratedMessageLite.mutableCopy(tmp);
       }

    }

    /**
     * <code>repeated AssetFile assets = 8;</code>
     */

    private void setAssets(
        int index, AssetFile value) {
      com.alibaba.surgeon.bridge.ISurgeon surgeon_$flag = $surgeonFlag;
      if (InstrumentAPI.support(surgeon_$flag,"61")) {
        surgeon_$flag.surgeon$dispatch("61",new Object[]{this, index, value}); return;
      }/* Surgeon override end */

      value.getClass();
    ensureAssetsIsMutable();
      assets_.set(index, value);
    }
    /**
     * <code>repeated AssetFile assets = 8;</code>
     */

    private void addAssets(AssetFile value) {
      com.alibaba.surgeon.bridge.ISurgeon surgeon_$flag = $surgeonFlag;
      if (InstrumentAPI.support(surgeon_$flag,"63")) {
        surgeon_$flag.surgeon$dispatch("63",new Object[]{this, value}); return;
      }/* Surgeon override end */

      value.getClass();
    ensureAssetsIsMutable();
      assets_.add(value);
    }
    /**
     * <code>repeated AssetFile assets = 8;</code>
     */
    private void addAllAssets(
        Iterable<? extends AssetFile> values) {
      com.alibaba.surgeon.bridge.ISurgeon surgeon_$flag = $surgeonFlag;
      if (InstrumentAPI.support(surgeon_$flag,"67")) {
        surgeon_$flag.surgeon$dispatch("67",new Object[]{this, values}); return;
      }/* Surgeon override end */

      // Same copy-first order as addAllInputStreams.
      ensureAssetsIsMutable();
      com.google.protobuf.AbstractMessageLite.addAll(
          values, assets_);
    }
    /**
     * <code>repeated AssetFile assets = 8;</code>
     */
    private void clearAssets() {
      com.alibaba.surgeon.bridge.ISurgeon surgeon_$flag = $surgeonFlag;
      if (InstrumentAPI.support(surgeon_$flag,"68")) {
        surgeon_$flag.surgeon$dispatch("68",new Object[]{this}); return;
      }/* Surgeon override end */

      assets_ = emptyProtobufList();
    }
    /**
     * <code>repeated AssetFile assets = 8;</code>
     */
    private void removeAssets(int index) {
      com.alibaba.surgeon.bridge.ISurgeon surgeon_$flag = $surgeonFlag;
      if (InstrumentAPI.support(surgeon_$flag,"69")) {
        surgeon_$flag.surgeon$dispatch("69",new Object[]{this, index}); return;
      }/* Surgeon override end */

      ensureAssetsIsMutable();
      assets_.remove(index);
    }

    /**
     * Field number 9 maps to bit 0x20, not a number-derived bit, because the repeated fields 6 to
     * 8 take no bits.
     */
    public static final int ORIG_STREAM_FIELD_NUMBER = 9;
    private OrigInputStream origStream_;
    /**
     * <code>optional OrigInputStream orig_stream = 9;</code>
     */
    private void setOrigStream(OrigInputStream value) {
      com.alibaba.surgeon.bridge.ISurgeon surgeon_$flag = $surgeonFlag;
      if (InstrumentAPI.support(surgeon_$flag,"72")) {
        surgeon_$flag.surgeon$dispatch("72",new Object[]{this, value}); return;
      }/* Surgeon override end */

      value.getClass();
    origStream_ = value;
      bitField0_ |= 0x00000020;
    }
    /**
     * <code>optional OrigInputStream orig_stream = 9;</code>
     */
    private void clearOrigStream() {
      com.alibaba.surgeon.bridge.ISurgeon surgeon_$flag = $surgeonFlag;
      if (InstrumentAPI.support(surgeon_$flag,"75")) {
        surgeon_$flag.surgeon$dispatch("75",new Object[]{this}); return;
      }/* Surgeon override end */

      // Unset is marked both by null and by clearing bit 0x20.
      origStream_ = null;
      bitField0_ = (bitField0_ & ~0x00000020);
    }
    private void mergeOrigStream(OrigInputStream value) {
      com.alibaba.surgeon.bridge.ISurgeon surgeon_$flag = $surgeonFlag;
      if (InstrumentAPI.support(surgeon_$flag,"74")) {
        surgeon_$flag.surgeon$dispatch("74",new Object[]{this, value}); return;
      }/* Surgeon override end */

    // Same rule as mergeVideoConfig: replace when unset or default, otherwise merge field by field
    // and mark present.
    if (origStream_ != null &&
          origStream_ != OrigInputStream.getDefaultInstance()) {
        origStream_ =
          OrigInputStream.newBuilder(origStream_).mergeFrom(value).buildPartial();
      } else {
        origStream_ = value;
      }
      bitField0_ |= 0x00000020;
    }

    public static UpipeConfig parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      com.alibaba.surgeon.bridge.ISurgeon surgeon_$flag = $surgeonFlag;
      if (InstrumentAPI.support(surgeon_$flag,"78")) {
        return (UpipeConfig) surgeon_$flag.surgeon$dispatch("78", new Object[]{data});
      }/* Surgeon override end */

      // Parses with DEFAULT_INSTANCE as the prototype. Malformed bytes raise
      // InvalidProtocolBufferException.
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static UpipeConfig parseDelimitedFrom(java.io.InputStream input)
        throws IOException {
      com.alibaba.surgeon.bridge.ISurgeon surgeon_$flag = $surgeonFlag;
      if (InstrumentAPI.support(surgeon_$flag,"84")) {
        return (UpipeConfig) surgeon_$flag.surgeon$dispatch("84", new Object[]{input});
      }/* Surgeon override end */

      // Reads a varint length prefix and then that many bytes. Returns null if the stream is
      // already at end before any byte is read.
      return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static Builder newBuilder() {
      com.alibaba.surgeon.bridge.ISurgeon surgeon_$flag = $surgeonFlag;
      if (InstrumentAPI.support(surgeon_$flag,"88")) {
        return (Builder) surgeon_$flag.surgeon$dispatch("88", new Object[]{});
      }/* Surgeon override end */

      // Starts from the frozen default, so a new builder has every field unset and every list
      // empty.
      return DEFAULT_INSTANCE.toBuilder();
    }

    public static UpipeConfig getDefaultInstance() {
      com.alibaba.surgeon.bridge.ISurgeon surgeon_$flag = $surgeonFlag;
      if (InstrumentAPI.support(surgeon_$flag,"91")) {
        return (UpipeConfig) surgeon_$flag.surgeon$dispatch("91", new Object[]{});
      }/* Surgeon override end */

      return DEFAULT_INSTANCE;
    }

    public static Parser<UpipeConfig> parser() {
      com.alibaba.surgeon.bridge.ISurgeon surgeon_$flag = $surgeonFlag;
      if (InstrumentAPI.support(surgeon_$flag,"92")) {
        return (Parser) surgeon_$flag.surgeon$dispatch("92", new Object[]{});
      }/* Surgeon override end */

      // Parser for this type obtained from the default instance. parseFrom and parseDelimitedFrom
      // use the same default.
      return DEFAULT_INSTANCE.getParserForType();
    }
  }
}
