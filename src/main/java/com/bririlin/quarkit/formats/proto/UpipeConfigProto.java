/*
 * Defines protobuf-lite message classes for one pipeline configuration. UpipeConfig holds a
 * graph's name, bytes, digest bytes and type, an optional VideoConfig, repeated InputStream,
 * OutputStream and AssetFile entries, and an optional OrigInputStream; each InputStream may carry
 * a FrameConfig. Each message records which singular fields are set in a bitField0_ int and keeps
 * a shared immutable DEFAULT_INSTANCE. Parsing, merging, the required-field check and builder
 * creation all go through dynamicMethod, which GeneratedMessageLite calls with a MethodToInvoke.
 * Builders wrap an instance, call copyOnWrite before each change and delegate to private setters,
 * while many methods first let a static ISurgeon hook take over the call when
 * InstrumentAPI.support accepts their id.
 */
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
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import java.util.Collections;



/**
 * Outer holder for every message, builder, interface and enum type of this configuration format.
 * It keeps no instance state, and the private constructor below prevents instantiation, so callers
 * reach everything through the static nested types.
 */
public final class UpipeConfigProto {

  /**
   * Static hook for the outer class's own method; registerAllExtensions asks InstrumentAPI.support
   * whether this hook handles id "1" before running its own body.
   */
  private transient static com.alibaba.surgeon.bridge.ISurgeon $surgeonFlag;

  static {
    // Runs once while the class initializes and passes a fixed numeric id to
    // ReportUtil.addClassCallTime; the value plays no part in any message logic in this file.
    ReportUtil.addClassCallTime(482057721);
  }

  /**
   * Private and empty, so no instance of the outer class can be created from outside; the class
   * serves only as a namespace for the nested types.
   */
  private UpipeConfigProto() {}

  /**
   * Registers extensions for these messages. Without a supporting hook the body after the guard is
   * empty, so the registry passed in is left exactly as the caller gave it.
   */
  public static void registerAllExtensions(ExtensionRegistryLite registry) {
    com.alibaba.surgeon.bridge.ISurgeon surgeon_$flag = $surgeonFlag;
    // InstrumentAPI.support decides whether the hook handles this string id; when it does,
    // surgeon$dispatch receives the arguments packed into an Object array and the method returns
    // at once, skipping the code below. Many methods in this file open with the same guard, each
    // with its own id, and methods that return a value cast the dispatch result to their return
    // type.
    if (InstrumentAPI.support(surgeon_$flag,"1")) {
      surgeon_$flag.surgeon$dispatch("1",new Object[]{registry}); return;
    }/* Surgeon override end */

  }
  /**
   * Read-only view shared by UpipeConfig and its Builder, so code that only inspects a config can
   * accept either. The has methods report the presence bit of a singular field, while repeated
   * fields expose a list, an indexed element and a count instead of a presence test.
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
    java.lang.String getGraphName();
    /**
     * <code>optional string graph_name = 1;</code>
     */
    com.google.protobuf.ByteString
        getGraphNameBytes();

    /**
     * <code>optional bytes graph_data = 2;</code>
     */
    boolean hasGraphData();
    /**
     * <code>optional bytes graph_data = 2;</code>
     */
    com.google.protobuf.ByteString getGraphData();

    /**
     * <code>optional bytes graph_md5 = 3;</code>
     */
    boolean hasGraphMd5();
    /**
     * <code>optional bytes graph_md5 = 3;</code>
     */
    com.google.protobuf.ByteString getGraphMd5();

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
   * Top-level pipeline configuration message. Singular fields record presence in bitField0_,
   * repeated fields live in protobuf lists that MAKE_IMMUTABLE freezes, and every mutator is
   * private so changes arrive through Builder, which copies the instance before writing. Parsing,
   * merging and the required-field check are implemented in dynamicMethod further down.
   */
  public  static final class UpipeConfig extends
      GeneratedMessageLite<
          UpipeConfig, UpipeConfig.Builder> implements
      UpipeConfigOrBuilder {
    /**
     * Hook for UpipeConfig's methods. Ids are strings local to each class, so "1" here stands for
     * hasGraphName and not for the outer registerAllExtensions, which uses the same string on a
     * different hook field.
     */
    private transient static com.alibaba.surgeon.bridge.ISurgeon $surgeonFlag;

    /**
     * Created lazily in the GET_PARSER case of dynamicMethod; volatile so the double-checked
     * locking there publishes a fully built parser to other threads.
     */
    private static volatile com.google.protobuf.Parser<UpipeConfig> PARSER;
    /**
     * Shared immutable empty message: the prototype for parsing, the seed for every new builder
     * and the source of default field values used by the clear methods. Assigned exactly once in
     * the static block below.
     */
    private static final UpipeConfig DEFAULT_INSTANCE;
    /**
     * Cached answer of the IS_INITIALIZED case: -1 means not yet computed, 0 means a required
     * field or nested message is missing, 1 means complete. It is written only when the caller
     * passes a true memoize flag.
     */
    private byte memoizedIsInitialized = -1;

    static {
      // Two fixed numeric ids are reported through ReportUtil when the class initializes, before
      // the default instance exists.
      ReportUtil.addClassCallTime(112306884);
      ReportUtil.addClassCallTime(1976632546);
      // The default instance is built here, after the reporting calls, because a static block runs
      // in text order and the final DEFAULT_INSTANCE must be assigned exactly once.
      DEFAULT_INSTANCE = new UpipeConfig();
      // makeImmutable freezes the default instance by running the MAKE_IMMUTABLE case, which makes
      // its three lists unmodifiable; later writes through the ensure...IsMutable helpers
      // therefore copy a list instead of altering this shared object.
      DEFAULT_INSTANCE.makeImmutable();
    }

    /**
     * Sets string and bytes fields to empty values and each list to the shared empty list, so
     * getters never return null even on a fresh instance; the presence bits all stay zero.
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
     * Presence bits for singular fields: 0x01 graph_name, 0x02 graph_data, 0x04 graph_md5, 0x08
     * graph_type, 0x10 video_config, 0x20 orig_stream. Repeated fields have no bit; their presence
     * is the list size. Example: a config with only name and type set holds 0x09.
     */
    private int bitField0_;
    /**
     * Field numbers match the wire tags decoded in MERGE_FROM_STREAM and written by writeTo; a tag
     * is the field number shifted left three bits, plus the wire type.
     */
    public static final int GRAPH_NAME_FIELD_NUMBER = 1;
    /**
     * Holds "" while unset; the presence bit, not the string's content, decides whether the field
     * is written.
     */
    private java.lang.String graphName_ = "";
    /**
     * <code>optional string graph_name = 1;</code>
     */
    private void setGraphName(
        String value) {
      com.alibaba.surgeon.bridge.ISurgeon surgeon_$flag = $surgeonFlag;
      if (InstrumentAPI.support(surgeon_$flag,"4")) {
        surgeon_$flag.surgeon$dispatch("4",new Object[]{this, value}); return;
      }/* Surgeon override end */

      // getClass on a null value throws NullPointerException before the bit or the field changes,
      // so a failed call leaves the message as it was.
      value.getClass();
  // Marks the field present even for an empty string, so hasGraphName returns true and writeTo
  // emits field 1 with a zero length.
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

      // ANDing with the inverted mask clears only bit 0x01 and keeps every other bit; for example
      // 0x0F becomes 0x0E.
      bitField0_ = (bitField0_ & ~0x00000001);
      // Restores the default instance's value, "", instead of null, so getGraphName stays non-null
      // after a clear.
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

      // Null check through getClass, done before the bit is set so a null argument changes
      // nothing.
      value.getClass();
  bitField0_ |= 0x00000001;
      // Decodes the bytes as UTF-8 and stores the resulting String; because the field is kept as a
      // String, getGraphNameBytes re-encodes it on each call.
      graphName_ = value.toStringUtf8();
    }

    /**
     * Field number 2, which appears on the wire as tag 18.
     */
    public static final int GRAPH_DATA_FIELD_NUMBER = 2;

    /**
     * Holds ByteString.EMPTY while unset; only hasGraphData tells an empty value that was set
     * apart from an absent one.
     */
    private com.google.protobuf.ByteString graphData_ = com.google.protobuf.ByteString.EMPTY;
    /**
     * <code>optional bytes graph_data = 2;</code>
     */
    private void setGraphData(ByteString value) {
      com.alibaba.surgeon.bridge.ISurgeon surgeon_$flag = $surgeonFlag;
      if (InstrumentAPI.support(surgeon_$flag,"9")) {
        surgeon_$flag.surgeon$dispatch("9",new Object[]{this, value}); return;
      }/* Surgeon override end */

      value.getClass();
  // Sets bit 0x02 after the null check, so a null argument leaves both the bit and the stored
  // bytes untouched.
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

      // Clears only bit 0x02; for example 0x07 becomes 0x05.
      bitField0_ = (bitField0_ & ~0x00000002);
      // Falls back to the default instance's empty bytes rather than null, so getGraphData never
      // returns null.
      graphData_ = getDefaultInstance().getGraphData();
    }

    public static final int GRAPH_MD5_FIELD_NUMBER = 3;

    /**
     * Holds ByteString.EMPTY while unset; IS_INITIALIZED requires bit 0x04 whatever the stored
     * length is.
     */
    private com.google.protobuf.ByteString graphMd5_ = com.google.protobuf.ByteString.EMPTY;
    /**
     * <code>optional bytes graph_md5 = 3;</code>
     */
    private void setGraphMd5(ByteString value) {
      com.alibaba.surgeon.bridge.ISurgeon surgeon_$flag = $surgeonFlag;
      if (InstrumentAPI.support(surgeon_$flag,"13")) {
        surgeon_$flag.surgeon$dispatch("13",new Object[]{this, value}); return;
      }/* Surgeon override end */

      value.getClass();
  // Sets bit 0x04 after the null check, which is what lets the required-field test in
  // IS_INITIALIZED pass.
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

      // Clears only bit 0x04, so IS_INITIALIZED fails again until a new value is set.
      bitField0_ = (bitField0_ & ~0x00000004);
      graphMd5_ = getDefaultInstance().getGraphMd5();
    }

    public static final int GRAPH_TYPE_FIELD_NUMBER = 4;
    /**
     * Stores the enum's wire number rather than the enum object; 0 stands for IMAGE and is also
     * the value while the field is unset.
     */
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
      // Stores getNumber of the constant, so VIDEO stores 1 and STATIC_IMAGE stores 2.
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
      // Resets to 0, the number of IMAGE; only the cleared bit 0x08 tells this apart from an
      // explicitly set IMAGE.
      graphType_ = 0;
    }

    public static final int VIDEO_CONFIG_FIELD_NUMBER = 5;
    /**
     * Null until set; getVideoConfig substitutes the default instance and hasVideoConfig reads bit
     * 0x10.
     */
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
    // The reference is stored as given rather than copied.
    videoConfig_ = value;
      // Bit 0x10 is what makes writeTo, getSerializedSize and IS_INITIALIZED take field 5 into
      // account.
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

      // Set to null, not to the default instance; getVideoConfig maps null back to the default.
      videoConfig_ = null;
      bitField0_ = (bitField0_ & ~0x00000010);
    }
    /**
     * Merges value into the stored video config, or adopts value when none is stored. Example:
     * with nothing set the call stores value itself and sets bit 0x10; with a config already set,
     * the fields set in value override the stored ones in a new copy.
     */
    private void mergeVideoConfig(VideoConfig value) {
      com.alibaba.surgeon.bridge.ISurgeon surgeon_$flag = $surgeonFlag;
      if (InstrumentAPI.support(surgeon_$flag,"23")) {
        surgeon_$flag.surgeon$dispatch("23",new Object[]{this, value}); return;
      }/* Surgeon override end */

    // Reference comparison with the shared default avoids building a merge copy from it; when the
    // current value is null or the default, value is taken as it is.
    if (videoConfig_ != null &&
          videoConfig_ != VideoConfig.getDefaultInstance()) {
        // buildPartial skips the initialization check, so merging into a config still missing
        // camera_position does not throw here.
        videoConfig_ =
          VideoConfig.newBuilder(videoConfig_).mergeFrom(value).buildPartial();
      } else {
        videoConfig_ = value;
      }
      // The bit is set in both branches, so after any merge the field counts as present.
      bitField0_ |= 0x00000010;
    }

    /**
     * Field number 6, wire tag 50.
     */
    public static final int INPUT_STREAMS_FIELD_NUMBER = 6;
		
		/**
		 * Starts as the shared empty list, which is not modifiable; ensureInputStreamsIsMutable
		 * swaps in a private copy before the first change.
		 */
		private Internal.ProtobufList<InputStream> inputStreams_ = GeneratedMessageLite.emptyProtobufList();
    /**
     * Replaces the list with a mutable copy when it is frozen, as it is for the shared empty list
     * and after MAKE_IMMUTABLE. Once copied, later calls find the list modifiable and do nothing,
     * so the copy happens at most once per frozen list.
     */
    private void ensureInputStreamsIsMutable() {
      com.alibaba.surgeon.bridge.ISurgeon surgeon_$flag = $surgeonFlag;
      if (InstrumentAPI.support(surgeon_$flag,"30")) {
        surgeon_$flag.surgeon$dispatch("30",new Object[]{this}); return;
      }/* Surgeon override end */

      // Reads the field into a local once, so the test and the copy see the same list object.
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

      // The null check runs before the list is copied, so a null element neither enters the list
      // nor causes a copy.
      value.getClass();
    ensureInputStreamsIsMutable();
      // Replaces the element at index; an index outside 0 to size-1 makes the list throw
      // IndexOutOfBoundsException after the copy has already happened.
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

      // Null elements are rejected here rather than left to the list.
      value.getClass();
    ensureInputStreamsIsMutable();
      // Appends at the end, so with two elements present the new one gets index 2.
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

      // The copy must come before addAll, because the target may still be the frozen shared empty
      // list.
      ensureInputStreamsIsMutable();
      // AbstractMessageLite.addAll appends the elements to inputStreams_ in iteration order.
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

      // Replaces the list with the shared empty list instead of clearing it in place, so the next
      // add copies again.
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

      // Copy first, since removing from a frozen list would throw.
      ensureInputStreamsIsMutable();
      // Removes the element at index and shifts the later ones down by one; an out-of-range index
      // throws.
      inputStreams_.remove(index);
    }

    /**
     * Field number 7, wire tag 58.
     */
    public static final int OUTPUT_STREAMS_FIELD_NUMBER = 7;
		
		/**
		 * The shared empty list until the first change; ensureOutputStreamsIsMutable replaces it.
		 */
		private Internal.ProtobufList<OutputStream> outputStreams_ = GeneratedMessageLite.emptyProtobufList();
    /**
     * Same copy-on-first-write rule as for input streams, applied to outputStreams_.
     */
    private void ensureOutputStreamsIsMutable() {
      com.alibaba.surgeon.bridge.ISurgeon surgeon_$flag = $surgeonFlag;
      if (InstrumentAPI.support(surgeon_$flag,"45")) {
        surgeon_$flag.surgeon$dispatch("45",new Object[]{this}); return;
      }/* Surgeon override end */

      Internal.ProtobufList<OutputStream> tmp = outputStreams_;
      // isModifiable is false for the shared empty list and for a list frozen by MAKE_IMMUTABLE.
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

      // Rejects a null element before the list is touched.
      value.getClass();
    ensureOutputStreamsIsMutable();
      // An out-of-range index throws from the list after the copy has been made.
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
      // Appends at the end of the list.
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

      // Copy before addAll, as the list may still be frozen.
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

      // Resets to the shared empty list; bitField0_ is unaffected because repeated fields carry no
      // presence bit.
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
      // Removes the element and shifts later ones down.
      outputStreams_.remove(index);
    }

    /**
     * Field number 8, wire tag 66.
     */
    public static final int ASSETS_FIELD_NUMBER = 8;
		
		/**
		 * The shared empty list until the first change.
		 */
		private Internal.ProtobufList<AssetFile> assets_ = GeneratedMessageLite.emptyProtobufList();
    /**
     * Same copy-on-first-write rule, for assets_.
     */
    private void ensureAssetsIsMutable() {
      com.alibaba.surgeon.bridge.ISurgeon surgeon_$flag = $surgeonFlag;
      if (InstrumentAPI.support(surgeon_$flag,"60")) {
        surgeon_$flag.surgeon$dispatch("60",new Object[]{this}); return;
      }/* Surgeon override end */

      Internal.ProtobufList<AssetFile> tmp = assets_;
      // Copies only when the list is frozen.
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

      // Null check before the list is copied or changed.
      value.getClass();
    ensureAssetsIsMutable();
      // Replaces the element at index; the index must lie in 0 to size-1.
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
      // Appends at the end; each AssetFile must have its own required fields for this config to
      // pass IS_INITIALIZED.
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

      // Copy before addAll.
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

      // Resets to the shared empty list.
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
      // Removes the element and shifts later ones down.
      assets_.remove(index);
    }

    /**
     * Field number 9, wire tag 74.
     */
    public static final int ORIG_STREAM_FIELD_NUMBER = 9;
    /**
     * Null until set; getOrigStream returns the default instance for null.
     */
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
    // Stored by reference, not copied.
    origStream_ = value;
      // Bit 0x20 marks presence for writeTo, getSerializedSize and IS_INITIALIZED.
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

      // Null rather than the default instance; bit 0x20 is cleared next.
      origStream_ = null;
      bitField0_ = (bitField0_ & ~0x00000020);
    }
    /**
     * Same merge rule as mergeVideoConfig: adopt value when nothing is stored, otherwise merge
     * value's set fields into a copy built with buildPartial.
     */
    private void mergeOrigStream(OrigInputStream value) {
      com.alibaba.surgeon.bridge.ISurgeon surgeon_$flag = $surgeonFlag;
      if (InstrumentAPI.support(surgeon_$flag,"74")) {
        surgeon_$flag.surgeon$dispatch("74",new Object[]{this, value}); return;
      }/* Surgeon override end */

    // Reference comparison against the shared default, so the default is never used as a merge
    // base.
    if (origStream_ != null &&
          origStream_ != OrigInputStream.getDefaultInstance()) {
        origStream_ =
          OrigInputStream.newBuilder(origStream_).mergeFrom(value).buildPartial();
      } else {
        origStream_ = value;
      }
      // Bit set in both branches.
      bitField0_ |= 0x00000020;
    }

    /**
     * Parses one whole message from a ByteString against DEFAULT_INSTANCE; the library also checks
     * initialization, so input lacking any field IS_INITIALIZED demands fails with
     * InvalidProtocolBufferException.
     */
    public static UpipeConfig parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      com.alibaba.surgeon.bridge.ISurgeon surgeon_$flag = $surgeonFlag;
      if (InstrumentAPI.support(surgeon_$flag,"78")) {
        return (UpipeConfig) surgeon_$flag.surgeon$dispatch("78", new Object[]{data});
      }/* Surgeon override end */

      // GeneratedMessageLite creates a new instance through NEW_MUTABLE_INSTANCE and fills it
      // through MERGE_FROM_STREAM.
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    /**
     * Reads a varint length prefix and then exactly that many bytes, so several messages can be
     * read one after another from one stream; at end of stream the library returns null instead of
     * throwing.
     */
    public static UpipeConfig parseDelimitedFrom(java.io.InputStream input)
        throws IOException {
      com.alibaba.surgeon.bridge.ISurgeon surgeon_$flag = $surgeonFlag;
      if (InstrumentAPI.support(surgeon_$flag,"84")) {
        return (UpipeConfig) surgeon_$flag.surgeon$dispatch("84", new Object[]{input});
      }/* Surgeon override end */

      return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    /**
     * toBuilder on the default instance runs NEW_BUILDER, so the new builder starts with every
     * field unset.
     */
    public static Builder newBuilder() {
      com.alibaba.surgeon.bridge.ISurgeon surgeon_$flag = $surgeonFlag;
      if (InstrumentAPI.support(surgeon_$flag,"88")) {
        return (Builder) surgeon_$flag.surgeon$dispatch("88", new Object[]{});
      }/* Surgeon override end */

      return DEFAULT_INSTANCE.toBuilder();
    }

    /**
     * Returns the shared immutable instance; mutators cannot change it because they are private
     * and Builder copies before writing.
     */
    public static UpipeConfig getDefaultInstance() {
      com.alibaba.surgeon.bridge.ISurgeon surgeon_$flag = $surgeonFlag;
      if (InstrumentAPI.support(surgeon_$flag,"91")) {
        return (UpipeConfig) surgeon_$flag.surgeon$dispatch("91", new Object[]{});
      }/* Surgeon override end */

      return DEFAULT_INSTANCE;
    }

    /**
     * getParserForType runs the GET_PARSER case, which creates the parser on first use.
     */
    public static Parser<UpipeConfig> parser() {
      com.alibaba.surgeon.bridge.ISurgeon surgeon_$flag = $surgeonFlag;
      if (InstrumentAPI.support(surgeon_$flag,"92")) {
        return (Parser) surgeon_$flag.surgeon$dispatch("92", new Object[]{});
      }/* Surgeon override end */

      return DEFAULT_INSTANCE.getParserForType();
    }
    /**
     * @return Whether the graphName field is set.
     */
    @java.lang.Override
    public boolean hasGraphName() {
    // Same hook guard in one-line form; the dispatch result is unboxed to boolean.
    if (InstrumentAPI.support($surgeonFlag, "1")) {return (boolean) $surgeonFlag.surgeon$dispatch("1",new Object[]{this});}

      // Tests bit 0x01; for example bitField0_ 0x05 gives 0x05 & 0x01 = 0x01, so the name is
      // present.
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * @return The graphName.
     */
    @java.lang.Override
    public java.lang.String getGraphName() {
    if (InstrumentAPI.support($surgeonFlag, "2")) {return (java.lang.String) $surgeonFlag.surgeon$dispatch("2",new Object[]{this});}

      // Returns "" when unset, so use hasGraphName to tell an unset name from an empty one.
      return graphName_;
    }
    /**
     * @return The bytes for graphName.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getGraphNameBytes() {
    if (InstrumentAPI.support($surgeonFlag, "3")) {return (com.google.protobuf.ByteString) $surgeonFlag.surgeon$dispatch("3",new Object[]{this});}

      // Encodes the stored String as UTF-8 on every call, producing a new ByteString each time.
      return com.google.protobuf.ByteString.copyFromUtf8(graphName_);
    }
    /**
     * @return Whether the graphData field is set.
     */
    @java.lang.Override
    public boolean hasGraphData() {
    if (InstrumentAPI.support($surgeonFlag, "7")) {return (boolean) $surgeonFlag.surgeon$dispatch("7",new Object[]{this});}

      // Bit 0x02.
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * @return The graphData.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString getGraphData() {
    if (InstrumentAPI.support($surgeonFlag, "8")) {return (com.google.protobuf.ByteString) $surgeonFlag.surgeon$dispatch("8",new Object[]{this});}

      // ByteString.EMPTY when unset.
      return graphData_;
    }
    /**
     * @return Whether the graphMd5 field is set.
     */
    @java.lang.Override
    public boolean hasGraphMd5() {
    if (InstrumentAPI.support($surgeonFlag, "11")) {return (boolean) $surgeonFlag.surgeon$dispatch("11",new Object[]{this});}

      // Bit 0x04.
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    /**
     * @return The graphMd5.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString getGraphMd5() {
    if (InstrumentAPI.support($surgeonFlag, "12")) {return (com.google.protobuf.ByteString) $surgeonFlag.surgeon$dispatch("12",new Object[]{this});}

      // ByteString.EMPTY when unset.
      return graphMd5_;
    }
    /**
     * @return Whether the graphType field is set.
     */
    @java.lang.Override public boolean hasGraphType() {
    if (InstrumentAPI.support($surgeonFlag, "15")) {return (boolean) $surgeonFlag.surgeon$dispatch("15",new Object[]{this});}

      // Bit 0x08.
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    /**
     * @return The graphType, or IMAGE if the stored number is unknown.
     */
    @java.lang.Override public GraphType getGraphType() {
    if (InstrumentAPI.support($surgeonFlag, "16")) {return (GraphType) $surgeonFlag.surgeon$dispatch("16",new Object[]{this});}

      // graphType_ is 0 both when unset and when IMAGE was set, so only hasGraphType tells the two
      // apart.
      GraphType result = GraphType.forNumber(graphType_);
      return result == null ? GraphType.IMAGE : result;
    }
    /**
     * @return Whether the videoConfig field is set.
     */
    @java.lang.Override
    public boolean hasVideoConfig() {
    if (InstrumentAPI.support($surgeonFlag, "19")) {return (boolean) $surgeonFlag.surgeon$dispatch("19",new Object[]{this});}

      // Bit 0x10.
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }
    /**
     * @return The videoConfig.
     */
    @java.lang.Override
    public VideoConfig getVideoConfig() {
    if (InstrumentAPI.support($surgeonFlag, "20")) {return (VideoConfig) $surgeonFlag.surgeon$dispatch("20",new Object[]{this});}

      // Returns the default instance instead of null when unset or cleared, so callers can read
      // its fields without a null test.
      return videoConfig_ == null ? VideoConfig.getDefaultInstance() : videoConfig_;
    }
    @java.lang.Override
    public java.util.List<InputStream> getInputStreamsList() {
    if (InstrumentAPI.support($surgeonFlag, "25")) {return (java.util.List<InputStream>) $surgeonFlag.surgeon$dispatch("25",new Object[]{this});}

      // Returns the backing list itself, not a copy; on a built message the list is frozen, so
      // writing through it fails there.
      return inputStreams_;
    }
    public java.util.List<? extends InputStreamOrBuilder>
        getInputStreamsOrBuilderList() {
    if (InstrumentAPI.support($surgeonFlag, "26")) {return (java.util.List<? extends InputStreamOrBuilder>) $surgeonFlag.surgeon$dispatch("26",new Object[]{this});}

      // The same list typed as its OrBuilder view.
      return inputStreams_;
    }
    @java.lang.Override
    public int getInputStreamsCount() {
    if (InstrumentAPI.support($surgeonFlag, "27")) {return (int) $surgeonFlag.surgeon$dispatch("27",new Object[]{this});}

      // Zero when field 6 never appeared.
      return inputStreams_.size();
    }
    @java.lang.Override
    public InputStream getInputStreams(int index) {
    if (InstrumentAPI.support($surgeonFlag, "28")) {return (InputStream) $surgeonFlag.surgeon$dispatch("28",new Object[]{this,index});}

      // The index must lie in 0 to count-1, otherwise the list throws.
      return inputStreams_.get(index);
    }
    public InputStreamOrBuilder getInputStreamsOrBuilder(
        int index) {
    if (InstrumentAPI.support($surgeonFlag, "29")) {return (InputStreamOrBuilder) $surgeonFlag.surgeon$dispatch("29",new Object[]{this,index});}

      return inputStreams_.get(index);
    }
    @java.lang.Override
    public java.util.List<OutputStream> getOutputStreamsList() {
    if (InstrumentAPI.support($surgeonFlag, "40")) {return (java.util.List<OutputStream>) $surgeonFlag.surgeon$dispatch("40",new Object[]{this});}

      // Backing list, not a copy.
      return outputStreams_;
    }
    public java.util.List<? extends OutputStreamOrBuilder>
        getOutputStreamsOrBuilderList() {
    if (InstrumentAPI.support($surgeonFlag, "41")) {return (java.util.List<? extends OutputStreamOrBuilder>) $surgeonFlag.surgeon$dispatch("41",new Object[]{this});}

      return outputStreams_;
    }
    @java.lang.Override
    public int getOutputStreamsCount() {
    if (InstrumentAPI.support($surgeonFlag, "42")) {return (int) $surgeonFlag.surgeon$dispatch("42",new Object[]{this});}

      // Zero when field 7 never appeared.
      return outputStreams_.size();
    }
    @java.lang.Override
    public OutputStream getOutputStreams(int index) {
    if (InstrumentAPI.support($surgeonFlag, "43")) {return (OutputStream) $surgeonFlag.surgeon$dispatch("43",new Object[]{this,index});}

      // The index must lie in range.
      return outputStreams_.get(index);
    }
    public OutputStreamOrBuilder getOutputStreamsOrBuilder(
        int index) {
    if (InstrumentAPI.support($surgeonFlag, "44")) {return (OutputStreamOrBuilder) $surgeonFlag.surgeon$dispatch("44",new Object[]{this,index});}

      return outputStreams_.get(index);
    }
    @java.lang.Override
    public java.util.List<AssetFile> getAssetsList() {
    if (InstrumentAPI.support($surgeonFlag, "55")) {return (java.util.List<AssetFile>) $surgeonFlag.surgeon$dispatch("55",new Object[]{this});}

      // Backing list, not a copy.
      return assets_;
    }
    public java.util.List<? extends AssetFileOrBuilder>
        getAssetsOrBuilderList() {
    if (InstrumentAPI.support($surgeonFlag, "56")) {return (java.util.List<? extends AssetFileOrBuilder>) $surgeonFlag.surgeon$dispatch("56",new Object[]{this});}

      return assets_;
    }
    @java.lang.Override
    public int getAssetsCount() {
    if (InstrumentAPI.support($surgeonFlag, "57")) {return (int) $surgeonFlag.surgeon$dispatch("57",new Object[]{this});}

      // Zero when field 8 never appeared.
      return assets_.size();
    }
    @java.lang.Override
    public AssetFile getAssets(int index) {
    if (InstrumentAPI.support($surgeonFlag, "58")) {return (AssetFile) $surgeonFlag.surgeon$dispatch("58",new Object[]{this,index});}

      // The index must lie in range.
      return assets_.get(index);
    }
    public AssetFileOrBuilder getAssetsOrBuilder(
        int index) {
    if (InstrumentAPI.support($surgeonFlag, "59")) {return (AssetFileOrBuilder) $surgeonFlag.surgeon$dispatch("59",new Object[]{this,index});}

      return assets_.get(index);
    }
    /**
     * @return Whether the origStream field is set.
     */
    @java.lang.Override
    public boolean hasOrigStream() {
    if (InstrumentAPI.support($surgeonFlag, "70")) {return (boolean) $surgeonFlag.surgeon$dispatch("70",new Object[]{this});}

      // Bit 0x20.
      return ((bitField0_ & 0x00000020) == 0x00000020);
    }
    /**
     * @return The origStream.
     */
    @java.lang.Override
    public OrigInputStream getOrigStream() {
    if (InstrumentAPI.support($surgeonFlag, "71")) {return (OrigInputStream) $surgeonFlag.surgeon$dispatch("71",new Object[]{this});}

      // Default instance in place of null.
      return origStream_ == null ? OrigInputStream.getDefaultInstance() : origStream_;
    }

    /**
     * Computes the encoded size once and caches it. Each set singular field adds its tag, any
     * length prefix and its payload; each list element adds its own tagged entry; unknown fields
     * come last. Example: with only graph_name "ab" set, computeStringSize(1, "ab") gives 1 tag
     * byte + 1 length byte + 2 bytes = 4, plus any unknown fields.
     */
    @java.lang.Override
    public int getSerializedSize() {
    if (InstrumentAPI.support($surgeonFlag, "77")) {return (int) $surgeonFlag.surgeon$dispatch("77",new Object[]{this});}

      // memoizedSerializedSize is -1 until computed, so a cached 0 for an empty message is still
      // returned from the cache.
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      // Fields are counted only when their bit is set, matching writeTo exactly; an unset field
      // adds nothing.
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(1, getGraphName());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(2, graphData_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(3, graphMd5_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        // Enum size uses the stored number; IMAGE (0) still costs 2 bytes when set, 1 for the tag
        // and 1 for the varint.
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(4, graphType_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        // getVideoConfig rather than videoConfig_, so the size routine never receives null.
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(5, getVideoConfig());
      }
      // Each element adds its own tag and length prefix, so an empty list adds 0 and three
      // elements add three entries.
      for (int i = 0; i < inputStreams_.size(); i++) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(6, inputStreams_.get(i));
      }
      for (int i = 0; i < outputStreams_.size(); i++) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(7, outputStreams_.get(i));
      }
      for (int i = 0; i < assets_.size(); i++) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(8, assets_.get(i));
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(9, getOrigStream());
      }
      // Unknown fields, including enum numbers rejected during parsing, are counted so the size
      // matches what writeTo emits.
      size += unknownFields.getSerializedSize();
      // Caches the total for later calls.
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Single entry point the library uses for instance creation, the initialization check,
     * freezing, builder creation, field visiting, stream parsing and parser lookup. Each
     * MethodToInvoke case returns its own result; arg0 and arg1 carry case-specific inputs such as
     * the memoize flag, a visitor and the other message, or the input stream and extension
     * registry.
     */
    @java.lang.Override
    protected final java.lang.Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
    // Same hook guard, here passing the method and both arguments.
    if (InstrumentAPI.support($surgeonFlag, "90")) {return $surgeonFlag.surgeon$dispatch("90",new Object[]{this,method,arg0,arg1});}

      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          // A fresh mutable instance, used by parsers and by builders when they copy.
          return new UpipeConfig();
        }
        case IS_INITIALIZED: {
          // A non-null return means initialized and null means not; the cached byte avoids
          // rechecking nested messages.
          byte isInitialized = memoizedIsInitialized;
          if (isInitialized == 1) return DEFAULT_INSTANCE;
          if (isInitialized == 0) return null;

          // arg0 is a Boolean saying whether the answer may be cached in memoizedIsInitialized.
          boolean shouldMemoize = ((Boolean) arg0).booleanValue();
          // The four scalar fields are checked in field order and the first missing one ends the
          // check, so all four must be present.
          if (!hasGraphName()) {
            if (shouldMemoize) {
              memoizedIsInitialized = 0;
            }
            return null;
          }
          if (!hasGraphData()) {
            if (shouldMemoize) {
              memoizedIsInitialized = 0;
            }
            return null;
          }
          if (!hasGraphMd5()) {
            if (shouldMemoize) {
              memoizedIsInitialized = 0;
            }
            return null;
          }
          if (!hasGraphType()) {
            if (shouldMemoize) {
              memoizedIsInitialized = 0;
            }
            return null;
          }
          // Optional sub-messages are checked only when present, but a present VideoConfig must
          // pass its own check, which needs camera_position.
          if (hasVideoConfig()) {
            if (!getVideoConfig().isInitialized()) {
              if (shouldMemoize) {
                memoizedIsInitialized = 0;
              }
              return null;
            }
          }
          // Each InputStream must have a name and a type; one incomplete element fails the whole
          // config.
          for (int i = 0; i < getInputStreamsCount(); i++) {
            if (!getInputStreams(i).isInitialized()) {
              if (shouldMemoize) {
                memoizedIsInitialized = 0;
              }
              return null;
            }
          }
          // Each OutputStream needs a name and a type as well.
          for (int i = 0; i < getOutputStreamsCount(); i++) {
            if (!getOutputStreams(i).isInitialized()) {
              if (shouldMemoize) {
                memoizedIsInitialized = 0;
              }
              return null;
            }
          }
          // Each AssetFile needs its path, data and md5.
          for (int i = 0; i < getAssetsCount(); i++) {
            if (!getAssets(i).isInitialized()) {
              if (shouldMemoize) {
                memoizedIsInitialized = 0;
              }
              return null;
            }
          }
          // A present OrigInputStream needs its name.
          if (hasOrigStream()) {
            if (!getOrigStream().isInitialized()) {
              if (shouldMemoize) {
                memoizedIsInitialized = 0;
              }
              return null;
            }
          }
          // Memoized as complete only after every check above has passed.
          if (shouldMemoize) {
            memoizedIsInitialized = 1;
          }
          return DEFAULT_INSTANCE;
        }
        // Freezes the three lists so later changes copy them first; singular fields need no
        // freezing because only private setters change them.
        case MAKE_IMMUTABLE: {
          inputStreams_.makeImmutable();
          outputStreams_.makeImmutable();
          assets_.makeImmutable();
          return null;
        }
        case NEW_BUILDER: {
          // New builder seeded from DEFAULT_INSTANCE.
          return new Builder();
        }
        // Applies the visitor to each field pair. With the library's MergeFromVisitor a scalar
        // takes the other message's value when the other has it set, lists get the other's
        // elements appended, and message fields are merged.
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          UpipeConfig other = (UpipeConfig) arg1;
          graphName_ = visitor.visitString(
              hasGraphName(), graphName_,
              other.hasGraphName(), other.graphName_);
          graphData_ = visitor.visitByteString(
              hasGraphData(), graphData_,
              other.hasGraphData(), other.graphData_);
          graphMd5_ = visitor.visitByteString(
              hasGraphMd5(), graphMd5_,
              other.hasGraphMd5(), other.graphMd5_);
          graphType_ = visitor.visitInt(
              hasGraphType(), graphType_,
              other.hasGraphType(), other.graphType_);
          // Message fields pass no presence flags; the visitor works from null versus non-null
          // references.
          videoConfig_ = visitor.visitMessage(videoConfig_, other.videoConfig_);
          // In a merge, the other message's input streams are appended after this message's own.
          inputStreams_= visitor.visitList(inputStreams_, other.inputStreams_);
          outputStreams_= visitor.visitList(outputStreams_, other.outputStreams_);
          assets_= visitor.visitList(assets_, other.assets_);
          origStream_ = visitor.visitMessage(origStream_, other.origStream_);
          // Presence bits are combined only for a merge; other visitors leave bitField0_ as it is.
          // Example: 0x03 merged with 0x0C gives 0x0F.
          if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
              .INSTANCE) {
            bitField0_ |= other.bitField0_;
          }
          // Returns this message, now holding the visited values.
          return this;
        }
        // Parses fields from arg0, a CodedInputStream, into this instance, using arg1 as the
        // extension registry for nested messages.
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream) arg0;
          com.google.protobuf.ExtensionRegistryLite extensionRegistry =
              (com.google.protobuf.ExtensionRegistryLite) arg1;
          // Reads tagged fields until the end of input or an unhandled unknown field.
          try {
            boolean done = false;
            while (!done) {
              // readTag returns 0 at end of input, which ends the loop through the case below.
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                // Tag 10 is (1 << 3) | 2: field 1, length-delimited, read as a string.
                case 10: {
                  java.lang.String s = input.readString();
                  // A repeated occurrence overwrites the earlier string, so the last value read
                  // wins.
                  bitField0_ |= 0x00000001;
                  graphName_ = s;
                  break;
                }
                // Tag 18 is (2 << 3) | 2: field 2 as length-delimited bytes.
                case 18: {
                  bitField0_ |= 0x00000002;
                  graphData_ = input.readBytes();
                  break;
                }
                // Tag 26 is (3 << 3) | 2: field 3 as bytes.
                case 26: {
                  bitField0_ |= 0x00000004;
                  graphMd5_ = input.readBytes();
                  break;
                }
                // Tag 32 is (4 << 3) | 0: field 4 as a varint.
                case 32: {
                  int rawValue = input.readEnum();
                  // A number with no enum constant, such as 7, is stored as an unknown varint for
                  // field 4 and the bit stays clear; writeTo still emits it, but hasGraphType
                  // reports false.
                  if (GraphType.forNumber(rawValue) == null) {
                    super.mergeVarintField(4, rawValue);
                  } else {
                    bitField0_ |= 0x00000008;
                    graphType_ = rawValue;
                  }

                  break;
                }
                // Tag 42 is (5 << 3) | 2, an embedded VideoConfig.
                case 42: {
                  VideoConfig.Builder subBuilder = null;
                  // When the field was already present, the earlier value is captured so a
                  // repeated occurrence merges into it instead of replacing it.
                  if (((bitField0_ & 0x00000010) == 0x00000010)) {
                    subBuilder = videoConfig_.toBuilder();
                  }
                  // The new occurrence is first parsed into its own message.
                  videoConfig_ = input.readMessage(VideoConfig.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    // Fields set in the new occurrence override those of the earlier one;
                    // buildPartial skips the required-field check.
                    subBuilder.mergeFrom(videoConfig_);
                    videoConfig_ = subBuilder.buildPartial();
                  }
                  bitField0_ |= 0x00000010;
                  break;
                }
                // Tag 50 is (6 << 3) | 2; each occurrence appends one InputStream.
                case 50: {
                  // The list may still be the frozen shared empty list, so it is copied before the
                  // first add.
                  if (!inputStreams_.isModifiable()) {
                    inputStreams_ =
                        com.google.protobuf.GeneratedMessageLite.mutableCopy(inputStreams_);
                  }
                  inputStreams_.add(
                      input.readMessage(InputStream.parser(), extensionRegistry));
                  break;
                }
                // Tag 58 is (7 << 3) | 2; each occurrence appends one OutputStream.
                case 58: {
                  if (!outputStreams_.isModifiable()) {
                    outputStreams_ =
                        com.google.protobuf.GeneratedMessageLite.mutableCopy(outputStreams_);
                  }
                  outputStreams_.add(
                      input.readMessage(OutputStream.parser(), extensionRegistry));
                  break;
                }
                // Tag 66 is (8 << 3) | 2; each occurrence appends one AssetFile.
                case 66: {
                  if (!assets_.isModifiable()) {
                    assets_ =
                        com.google.protobuf.GeneratedMessageLite.mutableCopy(assets_);
                  }
                  assets_.add(
                      input.readMessage(AssetFile.parser(), extensionRegistry));
                  break;
                }
                // Tag 74 is (9 << 3) | 2, an OrigInputStream merged with any earlier occurrence
                // the same way as video_config.
                case 74: {
                  OrigInputStream.Builder subBuilder = null;
                  if (((bitField0_ & 0x00000020) == 0x00000020)) {
                    subBuilder = origStream_.toBuilder();
                  }
                  origStream_ = input.readMessage(OrigInputStream.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(origStream_);
                    origStream_ = subBuilder.buildPartial();
                  }
                  bitField0_ |= 0x00000020;
                  break;
                }
                // Any other tag is kept among the unknown fields; parseUnknownField returns false
                // for an end-group tag, which stops parsing.
                default: {
                  if (!parseUnknownField(tag, input)) {
                    done = true;
                  }
                  break;
                }
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // Wraps the parse error in an unchecked exception so it can leave dynamicMethod;
            // setUnfinishedMessage attaches the partly filled message.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (java.io.IOException e) {
            // Other I/O errors become an InvalidProtocolBufferException with the same message
            // before wrapping.
            throw new RuntimeException(
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
          // falls through: parsing ends by returning the default instance
        }
        case GET_DEFAULT_INSTANCE: {
          // Also reached after a successful parse; the value returned there is not the parsed
          // message, which is this instance.
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Double-checked locking: the unsynchronized test skips the lock once the parser exists,
          // and the second test inside the lock stops two threads from each creating one.
          if (PARSER == null) {    synchronized (UpipeConfig.class) {
              if (PARSER == null) {
                // The parser creates new messages from DEFAULT_INSTANCE for each parse.
                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
    }
      // Reached only for a MethodToInvoke value with no case above.
      throw new UnsupportedOperationException();
    }
		
		/**
		 * Writes set fields in field-number order 1 to 9 and then the unknown fields; the output
		 * must agree with getSerializedSize, which the library uses for length prefixes.
		 */
		@Override
		public void writeTo(CodedOutputStream output) throws IOException {
			ISurgeon surgeon = $surgeonFlag;
			if (InstrumentAPI.support(surgeon, "76")) {
				surgeon.surgeon$dispatch("76", new Object[]{this, output});
				return;
			}
			// Only fields whose presence bit is set are written, so an unset field leaves no
			// bytes.
			if (((bitField0_ & 0x00000001) == 0x00000001)) {
				output.writeString(1, getGraphName());
			}
			if (((bitField0_ & 0x00000002) == 0x00000002)) {
				output.writeBytes(2, graphData_);
			}
			if (((bitField0_ & 0x00000004) == 0x00000004)) {
				output.writeBytes(3, graphMd5_);
			}
			if (((bitField0_ & 0x00000008) == 0x00000008)) {
				output.writeEnum(4, graphType_);
			}
			if (((bitField0_ & 0x00000010) == 0x00000010)) {
				// getVideoConfig instead of the raw field, so writeMessage never receives null.
				output.writeMessage(5, getVideoConfig());
			}
			// One tagged entry per element in list order; an empty list writes nothing.
			for (int i = 0; i < inputStreams_.size(); i++) {
				output.writeMessage(6, inputStreams_.get(i));
			}
			for (int i = 0; i < outputStreams_.size(); i++) {
				output.writeMessage(7, outputStreams_.get(i));
			}
			for (int i = 0; i < assets_.size(); i++) {
				output.writeMessage(8, assets_.get(i));
			}
			if (((bitField0_ & 0x00000020) == 0x00000020)) {
				output.writeMessage(9, getOrigStream());
			}
			// Unknown fields, including rejected enum numbers, go last so that parsing and
			// rewriting keeps them.
			unknownFields.writeTo(output);
		}
		
		/**
		 * Starts a builder from the default instance and merges prototype into it, so the builder
		 * begins with prototype's set fields and list elements.
		 */
		public static Builder newBuilder(UpipeConfig prototype) {
			ISurgeon surgeon = $surgeonFlag;
			if (InstrumentAPI.support(surgeon, "89")) {
				return (Builder) surgeon.surgeon$dispatch("89", new Object[]{prototype});
			}
			// mergeFrom runs the VISIT case with the merge visitor.
			return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
		}
		
		/**
		 * Length-prefixed variant that resolves extensions of nested messages through the given
		 * registry.
		 */
		public static UpipeConfig parseDelimitedFrom(
				java.io.InputStream input,
				ExtensionRegistryLite extensionRegistry) throws IOException {
			ISurgeon surgeon = $surgeonFlag;
			if (InstrumentAPI.support(surgeon, "85")) {
				return (UpipeConfig) surgeon.surgeon$dispatch("85", new Object[]{input, extensionRegistry});
			}
			return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
		}
		
		/**
		 * ByteString variant with an extension registry.
		 */
		public static UpipeConfig parseFrom(
				ByteString data,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			ISurgeon surgeon = $surgeonFlag;
			if (InstrumentAPI.support(surgeon, "79")) {
				return (UpipeConfig) surgeon.surgeon$dispatch("79", new Object[]{data, extensionRegistry});
			}
			return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
		}
		
		/**
		 * Byte-array variant; the whole array is parsed as one message.
		 */
		public static UpipeConfig parseFrom(byte[] data)
				throws InvalidProtocolBufferException {
			ISurgeon surgeon = $surgeonFlag;
			if (InstrumentAPI.support(surgeon, "80")) {
				return (UpipeConfig) surgeon.surgeon$dispatch("80", new Object[]{data});
			}
			return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
		}
		
		/**
		 * Inserts value at index and shifts later elements up; index equal to the count appends,
		 * and a larger index throws from the list.
		 */
		private void addAssets(
				int index, AssetFile value) {
			ISurgeon surgeon = $surgeonFlag;
			if (InstrumentAPI.support(surgeon, "64")) {
				surgeon.surgeon$dispatch("64", new Object[]{this, index, value});
				return;
			}
			// Explicit null check, with the same effect as the getClass calls elsewhere.
			if (value == null) {
				throw new NullPointerException();
			}
			// Copy before inserting, since the list may be frozen.
			ensureAssetsIsMutable();
			assets_.add(index, value);
		}
		
		/**
		 * Same insertion rule, for input streams.
		 */
		private void addInputStreams(
				int index, InputStream value) {
			ISurgeon surgeon = $surgeonFlag;
			if (InstrumentAPI.support(surgeon, "34")) {
				surgeon.surgeon$dispatch("34", new Object[]{this, index, value});
				return;
			}
			if (value == null) {
				throw new NullPointerException();
			}
			ensureInputStreamsIsMutable();
			inputStreams_.add(index, value);
		}
		
		/**
		 * Same insertion rule, for output streams.
		 */
		private void addOutputStreams(
				int index, OutputStream value) {
			ISurgeon surgeon = $surgeonFlag;
			if (InstrumentAPI.support(surgeon, "49")) {
				surgeon.surgeon$dispatch("49", new Object[]{this, index, value});
				return;
			}
			if (value == null) {
				throw new NullPointerException();
			}
			ensureOutputStreamsIsMutable();
			outputStreams_.add(index, value);
		}
		
		/**
		 * Byte-array variant with an extension registry.
		 */
		public static UpipeConfig parseFrom(
				byte[] data,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			ISurgeon surgeon = $surgeonFlag;
			if (InstrumentAPI.support(surgeon, "81")) {
				return (UpipeConfig) surgeon.surgeon$dispatch("81", new Object[]{data, extensionRegistry});
			}
			return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
		}
		
		/**
		 * Replaces the asset at index with a freshly built one; build throws when the AssetFile
		 * lacks path, data or md5.
		 */
		private void setAssets(
				int index, AssetFile.Builder builderForValue) {
			ISurgeon surgeon = $surgeonFlag;
			if (InstrumentAPI.support(surgeon, "62")) {
				surgeon.surgeon$dispatch("62", new Object[]{this, index, builderForValue});
				return;
			}
			ensureAssetsIsMutable();
			// build is called after the copy, so a failing build leaves a copied but otherwise
			// unchanged list.
			assets_.set(index, builderForValue.build());
		}
		
		/**
		 * Same pattern for input streams; build fails when name or type is missing.
		 */
		private void setInputStreams(
				int index, InputStream.Builder builderForValue) {
			ISurgeon surgeon = $surgeonFlag;
			if (InstrumentAPI.support(surgeon, "32")) {
				surgeon.surgeon$dispatch("32", new Object[]{this, index, builderForValue});
				return;
			}
			ensureInputStreamsIsMutable();
			inputStreams_.set(index, builderForValue.build());
		}
		
		/**
		 * Builds the OrigInputStream and stores it; build throws when its name is unset, and then
		 * neither the field nor bit 0x20 changes.
		 */
		private void setOrigStream(
				OrigInputStream.Builder builderForValue) {
			ISurgeon surgeon = $surgeonFlag;
			if (InstrumentAPI.support(surgeon, "73")) {
				surgeon.surgeon$dispatch("73", new Object[]{this, builderForValue});
				return;
			}
			origStream_ = builderForValue.build();
			bitField0_ |= 0x00000020;
		}
		
		/**
		 * Output-stream variant; build fails without both name and type.
		 */
		private void setOutputStreams(
				int index, OutputStream.Builder builderForValue) {
			ISurgeon surgeon = $surgeonFlag;
			if (InstrumentAPI.support(surgeon, "47")) {
				surgeon.surgeon$dispatch("47", new Object[]{this, index, builderForValue});
				return;
			}
			ensureOutputStreamsIsMutable();
			outputStreams_.set(index, builderForValue.build());
		}
		
		/**
		 * build throws when camera_position is unset, leaving videoConfig_ and bit 0x10 unchanged.
		 */
		private void setVideoConfig(VideoConfig.Builder builderForValue) {
			ISurgeon surgeon = $surgeonFlag;
			if (InstrumentAPI.support(surgeon, "22")) {
				surgeon.surgeon$dispatch("22", new Object[]{this, builderForValue});
				return;
			}
			videoConfig_ = builderForValue.build();
			bitField0_ |= 0x00000010;
		}
		
		/**
		 * Reads the stream to its end as one message, unlike parseDelimitedFrom, which reads a
		 * length prefix first.
		 */
		public static UpipeConfig parseFrom(java.io.InputStream input)
				throws IOException {
			ISurgeon surgeon = $surgeonFlag;
			if (InstrumentAPI.support(surgeon, "82")) {
				return (UpipeConfig) surgeon.surgeon$dispatch("82", new Object[]{input});
			}
			return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
		}
		
		/**
		 * Same as above, with an extension registry.
		 */
		public static UpipeConfig parseFrom(
				java.io.InputStream input,
				ExtensionRegistryLite extensionRegistry) throws IOException {
			ISurgeon surgeon = $surgeonFlag;
			if (InstrumentAPI.support(surgeon, "83")) {
				return (UpipeConfig) surgeon.surgeon$dispatch("83", new Object[]{input, extensionRegistry});
			}
			return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
		}
		
		/**
		 * Appends a built asset; build fails on a missing required field.
		 */
		private void addAssets(
				AssetFile.Builder builderForValue) {
			ISurgeon surgeon = $surgeonFlag;
			if (InstrumentAPI.support(surgeon, "65")) {
				surgeon.surgeon$dispatch("65", new Object[]{this, builderForValue});
				return;
			}
			ensureAssetsIsMutable();
			assets_.add(builderForValue.build());
		}
		
		/**
		 * Appends a built InputStream.
		 */
		private void addInputStreams(
				InputStream.Builder builderForValue) {
			ISurgeon surgeon = $surgeonFlag;
			if (InstrumentAPI.support(surgeon, "35")) {
				surgeon.surgeon$dispatch("35", new Object[]{this, builderForValue});
				return;
			}
			ensureInputStreamsIsMutable();
			inputStreams_.add(builderForValue.build());
		}
		
		/**
		 * Appends a built OutputStream.
		 */
		private void addOutputStreams(
				OutputStream.Builder builderForValue) {
			ISurgeon surgeon = $surgeonFlag;
			if (InstrumentAPI.support(surgeon, "50")) {
				surgeon.surgeon$dispatch("50", new Object[]{this, builderForValue});
				return;
			}
			ensureOutputStreamsIsMutable();
			outputStreams_.add(builderForValue.build());
		}
		
		/**
		 * Parses from an existing CodedInputStream, so the caller controls its limits or shares it
		 * with other reads.
		 */
		public static UpipeConfig parseFrom(CodedInputStream input)
				throws IOException {
			ISurgeon surgeon = $surgeonFlag;
			if (InstrumentAPI.support(surgeon, "86")) {
				return (UpipeConfig) surgeon.surgeon$dispatch("86", new Object[]{input});
			}
			return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
		}
		
		/**
		 * CodedInputStream variant with an extension registry.
		 */
		public static UpipeConfig parseFrom(
				CodedInputStream input,
				ExtensionRegistryLite extensionRegistry) throws IOException {
			ISurgeon surgeon = $surgeonFlag;
			if (InstrumentAPI.support(surgeon, "87")) {
				return (UpipeConfig) surgeon.surgeon$dispatch("87", new Object[]{input, extensionRegistry});
			}
			return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
		}
		
		/**
		 * Inserts a built asset at index, shifting later ones up.
		 */
		private void addAssets(
				int index, AssetFile.Builder builderForValue) {
			ISurgeon surgeon = $surgeonFlag;
			if (InstrumentAPI.support(surgeon, "66")) {
				surgeon.surgeon$dispatch("66", new Object[]{this, index, builderForValue});
				return;
			}
			ensureAssetsIsMutable();
			assets_.add(index, builderForValue.build());
		}
		
		/**
		 * Inserts a built input stream at index.
		 */
		private void addInputStreams(
				int index, InputStream.Builder builderForValue) {
			ISurgeon surgeon = $surgeonFlag;
			if (InstrumentAPI.support(surgeon, "36")) {
				surgeon.surgeon$dispatch("36", new Object[]{this, index, builderForValue});
				return;
			}
			ensureInputStreamsIsMutable();
			inputStreams_.add(index, builderForValue.build());
		}
		
		/**
		 * Inserts a built output stream at index.
		 */
		private void addOutputStreams(
				int index, OutputStream.Builder builderForValue) {
			ISurgeon surgeon = $surgeonFlag;
			if (InstrumentAPI.support(surgeon, "51")) {
				surgeon.surgeon$dispatch("51", new Object[]{this, index, builderForValue});
				return;
			}
			ensureOutputStreamsIsMutable();
			outputStreams_.add(index,
					builderForValue.build());
		}
		
		/**
		 * Builder for UpipeConfig. It wraps an instance and calls copyOnWrite before each change,
		 * so a message already returned by build is never altered; getters read the wrapped
		 * instance directly without copying.
		 */
		public static final class Builder extends
				GeneratedMessageLite.Builder<UpipeConfig, Builder> implements
				UpipeConfigOrBuilder {
      private Builder() {
        // The library seeds the builder from DEFAULT_INSTANCE, so every field starts unset.
        super(DEFAULT_INSTANCE);
      }

			/**
			 * Hook for the builder's methods, initialized to null; the builder's ids are separate
			 * from UpipeConfig's.
			 */
			private static transient ISurgeon $surgeonFlag = null;
			static {
				// Fixed ids reported when the builder class initializes.
				ReportUtil.addClassCallTime(142234205);
				ReportUtil.addClassCallTime(1976632546);
			}
			
			@Override
			public String getGraphName() {
				ISurgeon surgeon = $surgeonFlag;
				if (InstrumentAPI.support(surgeon, "2")) {
					return (String) surgeon.surgeon$dispatch("2", new Object[]{this});
				}
				// Reads straight from the wrapped instance; reading needs no copy.
				return instance.getGraphName();
			}
			
			@Override
			public ByteString getGraphNameBytes() {
				ISurgeon surgeon = $surgeonFlag;
				if (InstrumentAPI.support(surgeon, "3")) {
					return (ByteString) surgeon.surgeon$dispatch("3", new Object[]{this});
				}
				return instance.getGraphNameBytes();
			}
			
			/**
			 * Clearing the name makes a built config fail IS_INITIALIZED until a name is set
			 * again.
			 */
			public Builder clearGraphName() {
				ISurgeon surgeon = $surgeonFlag;
				if (InstrumentAPI.support(surgeon, "5")) {
					return (Builder) surgeon.surgeon$dispatch("5", new Object[]{this});
				}
				// copyOnWrite gives the builder a private instance when its current one may be
				// shared with a built message; without it, clearing would change a message already
				// handed out.
				copyOnWrite();
				instance.clearGraphName();
				return this;
			}
			
			@Override
			public ByteString getGraphData() {
				ISurgeon surgeon = $surgeonFlag;
				if (InstrumentAPI.support(surgeon, "8")) {
					return (ByteString) surgeon.surgeon$dispatch("8", new Object[]{this});
				}
				return instance.getGraphData();
			}
			
			/**
			 * Clears the graph data, which is required, so a later build fails the check.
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
			
			@Override
			public ByteString getGraphMd5() {
				ISurgeon surgeon = $surgeonFlag;
				if (InstrumentAPI.support(surgeon, "12")) {
					return (ByteString) surgeon.surgeon$dispatch("12", new Object[]{this});
				}
				return instance.getGraphMd5();
			}
			
			/**
			 * Clears the digest bytes, also required.
			 */
			public Builder clearGraphMd5() {
				ISurgeon surgeon = $surgeonFlag;
				if (InstrumentAPI.support(surgeon, "14")) {
					return (Builder) surgeon.surgeon$dispatch("14", new Object[]{this});
				}
				copyOnWrite();
				instance.clearGraphMd5();
				return this;
			}
			
			@Override
			public GraphType getGraphType() {
				ISurgeon surgeon = $surgeonFlag;
				if (InstrumentAPI.support(surgeon, "16")) {
					return (GraphType) surgeon.surgeon$dispatch("16", new Object[]{this});
				}
				return instance.getGraphType();
			}
			
			/**
			 * Resets the type to number 0 and clears its bit, which is required.
			 */
			public Builder clearGraphType() {
				ISurgeon surgeon = $surgeonFlag;
				if (InstrumentAPI.support(surgeon, "18")) {
					return (Builder) surgeon.surgeon$dispatch("18", new Object[]{this});
				}
				copyOnWrite();
				instance.clearGraphType();
				return this;
			}
			
			/**
			 * Removes the video config; it is optional, so a config without it can still pass the
			 * check.
			 */
			public Builder clearVideoConfig() {
				ISurgeon surgeon = $surgeonFlag;
				if (InstrumentAPI.support(surgeon, "24")) {
					return (Builder) surgeon.surgeon$dispatch("24", new Object[]{this});
				}
				copyOnWrite();
				instance.clearVideoConfig();
				return this;
			}
			
			/**
			 * repeated .InputStream input_streams = 6;
			 */
			@Override
			public List<InputStream> getInputStreamsList() {
				ISurgeon surgeon = $surgeonFlag;
				if (InstrumentAPI.support(surgeon, "25")) {
					return (List) surgeon.surgeon$dispatch("25", new Object[]{this});
				}
				// Wraps the instance's list in an unmodifiable view, so changes must go through
				// the builder and its copyOnWrite step.
				return Collections.unmodifiableList(
						instance.getInputStreamsList());
			}
			
			/**
			 * repeated .InputStream input_streams = 6;
			 */
			@Override
			public int getInputStreamsCount() {
				ISurgeon surgeon = $surgeonFlag;
				if (InstrumentAPI.support(surgeon, "26")) {
					return (Integer) surgeon.surgeon$dispatch("26", new Object[]{this});
				}
				// Count read from the wrapped instance.
				return instance.getInputStreamsCount();
			}
			
			/**
			 * repeated .InputStream input_streams = 6;
			 */
			@Override
			public InputStream getInputStreams(int index) {
				ISurgeon surgeon = $surgeonFlag;
				if (InstrumentAPI.support(surgeon, "27")) {
					return (InputStream) surgeon.surgeon$dispatch("27", new Object[]{this, index});
				}
				// The index must lie in range.
				return instance.getInputStreams(index);
			}
			
			
			/**
			 * Appends one input stream; the instance method rejects null.
			 */
			public Builder addInputStreams(InputStream value) {
				ISurgeon surgeon = $surgeonFlag;
				if (InstrumentAPI.support(surgeon, "30")) {
					return (Builder) surgeon.surgeon$dispatch("30", new Object[]{this, value});
				}
				// copyOnWrite first, then the instance may copy its list again if that list is
				// frozen.
				copyOnWrite();
				instance.addInputStreams(value);
				return this;
			}
			
			
			/**
			 * Appends every element of values in iteration order.
			 */
			public Builder addAllInputStreams(
					Iterable<? extends InputStream> values) {
				ISurgeon surgeon = $surgeonFlag;
				if (InstrumentAPI.support(surgeon, "34")) {
					return (Builder) surgeon.surgeon$dispatch("34", new Object[]{this, values});
				}
				copyOnWrite();
				instance.addAllInputStreams(values);
				return this;
			}
			
			/**
			 * repeated .InputStream input_streams = 6;
			 */
			public Builder clearInputStreams() {
				ISurgeon surgeon = $surgeonFlag;
				if (InstrumentAPI.support(surgeon, "35")) {
					return (Builder) surgeon.surgeon$dispatch("35", new Object[]{this});
				}
				copyOnWrite();
				instance.clearInputStreams();
				return this;
			}
			
			/**
			 * repeated .OutputStream output_streams = 7;
			 */
			public Builder addAllOutputStreams(
					Iterable<? extends OutputStream> values) {
				ISurgeon surgeon = $surgeonFlag;
				if (InstrumentAPI.support(surgeon, "46")) {
					return (Builder) surgeon.surgeon$dispatch("46", new Object[]{this, values});
				}
				copyOnWrite();
				instance.addAllOutputStreams(values);
				return this;
			}
			
			/**
			 * repeated .OutputStream output_streams = 7;
			 */
			public Builder clearOutputStreams() {
				ISurgeon surgeon = $surgeonFlag;
				if (InstrumentAPI.support(surgeon, "47")) {
					return (Builder) surgeon.surgeon$dispatch("47", new Object[]{this});
				}
				copyOnWrite();
				instance.clearOutputStreams();
				return this;
			}
			
			/**
			 * Appends one output stream; the instance method rejects null.
			 */
			public Builder addOutputStreams(OutputStream value) {
				ISurgeon surgeon = $surgeonFlag;
				if (InstrumentAPI.support(surgeon, "42")) {
					return (Builder) surgeon.surgeon$dispatch("42", new Object[]{this, value});
				}
				copyOnWrite();
				instance.addOutputStreams(value);
				return this;
			}
			
			/**
			 * repeated .AssetFile assets = 8;
			 */
			@Override
			public List<AssetFile> getAssetsList() {
				ISurgeon surgeon = $surgeonFlag;
				if (InstrumentAPI.support(surgeon, "49")) {
					return (List) surgeon.surgeon$dispatch("49", new Object[]{this});
				}
				return Collections.unmodifiableList(
						instance.getAssetsList());
			}
			
			/**
			 * repeated .AssetFile assets = 8;
			 */
			@Override
			public int getAssetsCount() {
				ISurgeon surgeon = $surgeonFlag;
				if (InstrumentAPI.support(surgeon, "50")) {
					return (Integer) surgeon.surgeon$dispatch("50", new Object[]{this});
				}
				return instance.getAssetsCount();
			}
			
			/**
			 * repeated .AssetFile assets = 8;
			 */
			@Override
			public AssetFile getAssets(int index) {
				ISurgeon surgeon = $surgeonFlag;
				if (InstrumentAPI.support(surgeon, "51")) {
					return (AssetFile) surgeon.surgeon$dispatch("51", new Object[]{this, index});
				}
				return instance.getAssets(index);
			}
			
			
			/**
			 * Appends one asset; the instance method rejects null.
			 */
			public Builder addAssets(AssetFile value) {
				ISurgeon surgeon = $surgeonFlag;
				if (InstrumentAPI.support(surgeon, "54")) {
					return (Builder) surgeon.surgeon$dispatch("54", new Object[]{this, value});
				}
				copyOnWrite();
				instance.addAssets(value);
				return this;
			}
			
			
			/**
			 * Appends all assets in iteration order.
			 */
			public Builder addAllAssets(
					Iterable<? extends AssetFile> values) {
				ISurgeon surgeon = $surgeonFlag;
				if (InstrumentAPI.support(surgeon, "58")) {
					return (Builder) surgeon.surgeon$dispatch("58", new Object[]{this, values});
				}
				copyOnWrite();
				instance.addAllAssets(values);
				return this;
			}
			
			/**
			 * repeated .AssetFile assets = 8;
			 */
			public Builder clearAssets() {
				ISurgeon surgeon = $surgeonFlag;
				if (InstrumentAPI.support(surgeon, "59")) {
					return (Builder) surgeon.surgeon$dispatch("59", new Object[]{this});
				}
				copyOnWrite();
				instance.clearAssets();
				return this;
			}
			
			/**
			 * Removes the orig stream and clears bit 0x20.
			 */
			public Builder clearOrigStream() {
				ISurgeon surgeon = $surgeonFlag;
				if (InstrumentAPI.support(surgeon, "66")) {
					return (Builder) surgeon.surgeon$dispatch("66", new Object[]{this});
				}
				copyOnWrite();
				instance.clearOrigStream();
				return this;
			}
			
			
		
      /**
       * These accessors read the wrapped instance without a hook guard.
       */
      public boolean hasGraphName() {
        return instance.hasGraphName();
      }

      public boolean hasGraphData() {
        return instance.hasGraphData();
      }

      public boolean hasGraphMd5() {
        return instance.hasGraphMd5();
      }

      public boolean hasGraphType() {
        return instance.hasGraphType();
      }

      public boolean hasVideoConfig() {
        return instance.hasVideoConfig();
      }

      /**
       * Returns the default instance when unset, as the instance getter does.
       */
      public VideoConfig getVideoConfig() {
        return instance.getVideoConfig();
      }

      /**
       * Returns the instance's list directly, not the unmodifiable wrapper used for input streams
       * and assets.
       */
      public java.util.List<OutputStream> getOutputStreamsList() {
        return instance.getOutputStreamsList();
      }

      public OutputStream getOutputStreams(int index) {
        return instance.getOutputStreams(index);
      }

      public int getOutputStreamsCount() {
        return instance.getOutputStreamsCount();
      }

      public boolean hasOrigStream() {
        return instance.hasOrigStream();
      }

      public OrigInputStream getOrigStream() {
        return instance.getOrigStream();
      }
}
}

  /**
   * Read view of OutputStream, shared by the message and its builder: a name string and a
   * StreamType.
   */
  public interface OutputStreamOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

    java.lang.String getName();

    com.google.protobuf.ByteString
        getNameBytes();

    StreamType getType();

    boolean hasName();

    boolean hasType();
}

  /**
   * Read view of InputStream: name, type and an optional FrameConfig.
   */
  public interface InputStreamOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

    FrameConfig getFrameConfig();

    java.lang.String getName();

    com.google.protobuf.ByteString
        getNameBytes();

    StreamType getType();

    boolean hasFrameConfig();

    boolean hasName();

    boolean hasType();
}

  /**
   * Read view of AssetFile: a path string and two byte fields.
   */
  public interface AssetFileOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

    com.google.protobuf.ByteString getData();

    com.google.protobuf.ByteString getMd5();

    java.lang.String getPath();

    com.google.protobuf.ByteString
        getPathBytes();

    boolean hasData();

    boolean hasMd5();

    boolean hasPath();
}
    /**
     * Message with a single string field, name, which IS_INITIALIZED requires. Presence is bit
     * 0x01 of bitField0_, and its builder delegates to the private setters after copyOnWrite.
     */
    public static final class OrigInputStream extends
            com.google.protobuf.GeneratedMessageLite<
                    OrigInputStream, OrigInputStream.Builder> implements
            OrigInputStreamOrBuilder {
        // Hot-patch hook: when a patch supports a method id, the call is dispatched to it.
        private static transient ISurgeon $surgeonFlag;
        static {
            // Fixed ids reported to ReportUtil when the class initializes.
            ReportUtil.addClassCallTime(1738329704);
            ReportUtil.addClassCallTime(750147988);
        }
        /**
         * Empty; name_ gets "" from its field initializer, so a new instance never holds null.
         */
        private OrigInputStream() {
        }
        /**
         * Field number 1, read from wire tag 10.
         */
        public static final int NAME_FIELD_NUMBER = 1;
        /**
         * Only bit 0x01 is used.
         */
        private int bitField0_;
        /**
         * -1 unknown, 0 incomplete, 1 complete.
         */
        private byte memoizedIsInitialized = -1;
        private java.lang.String name_ = "";
        /**
         * @return Whether the name field is set.
         */
        @java.lang.Override
        public boolean hasName() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this});
            }
            // Bit 0x01 means the name is present.
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }
        /**
         * @return The name.
         */
        @java.lang.Override
        public java.lang.String getName() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                return (String) surgeon.surgeon$dispatch("2", new Object[]{this});
            }
            // "" when unset.
            return name_;
        }
        /**
         * @return The bytes for name.
         */
        @java.lang.Override
        public com.google.protobuf.ByteString
        getNameBytes() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "3")) {
                return (ByteString) surgeon.surgeon$dispatch("3", new Object[]{this});
            }
            // A new UTF-8 ByteString on each call.
            return com.google.protobuf.ByteString.copyFromUtf8(name_);
        }
        /**
         * @param value The name to set.
         */
        private void setName(
                java.lang.String value) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "4")) {
                surgeon.surgeon$dispatch("4", new Object[]{this, value});
                return;
            }
            // NullPointerException on null before any state changes.
            value.getClass();
            bitField0_ |= 0x00000001;
            name_ = value;
        }
        private void clearName() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "5")) {
                surgeon.surgeon$dispatch("5", new Object[]{this});
                return;
            }
            bitField0_ = (bitField0_ & ~0x00000001);
            // Restores "" from the default instance.
            name_ = getDefaultInstance().getName();
        }
        /**
         * @param value The bytes for name to set.
         */
        private void setNameBytes(
                com.google.protobuf.ByteString value) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "6")) {
                surgeon.surgeon$dispatch("6", new Object[]{this, value});
                return;
            }
            value.getClass();
            bitField0_ |= 0x00000001;
            // Decodes UTF-8 into the stored String.
            name_ = value.toStringUtf8();
        }
        @java.lang.Override
        public void writeTo(CodedOutputStream output) throws IOException {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "7")) {
                surgeon.surgeon$dispatch("7", new Object[]{this, output});
                return;
            }
            // Writes field 1 only when set, then the unknown fields.
            if ((bitField0_ & 0x00000001) == 0x00000001) {
                output.writeString(1, getName());
            }
            unknownFields.writeTo(output);
        }
        @java.lang.Override
        public int getSerializedSize() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "8")) {
                return (Integer) surgeon.surgeon$dispatch("8", new Object[]{this});
            }
            // -1 means not yet computed.
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            // Example: name "cam" gives 1 tag byte + 1 length byte + 3 bytes = 5.
            if ((bitField0_ & 0x00000001) == 0x00000001) {
                size += CodedOutputStream.computeStringSize(1, getName());
            }
            size += unknownFields.getSerializedSize();
            // Cached for later calls.
            memoizedSerializedSize = size;
            return size;
        }
        /**
         * Parses a ByteString; input without a name fails the library's initialization check.
         */
        public static OrigInputStream parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "9")) {
                return (OrigInputStream) surgeon.surgeon$dispatch("9", new Object[]{data});
            }
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static OrigInputStream parseFrom(
                com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "10")) {
                return (OrigInputStream) surgeon.surgeon$dispatch("10", new Object[]{data, extensionRegistry});
            }
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        /**
         * Byte-array variant.
         */
        public static OrigInputStream parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "11")) {
                return (OrigInputStream) surgeon.surgeon$dispatch("11", new Object[]{data});
            }
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static OrigInputStream parseFrom(
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "12")) {
                return (OrigInputStream) surgeon.surgeon$dispatch("12", new Object[]{data, extensionRegistry});
            }
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        /**
         * Reads the stream to its end as one message.
         */
        public static OrigInputStream parseFrom(java.io.InputStream input)
                throws java.io.IOException {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "13")) {
                return (OrigInputStream) surgeon.surgeon$dispatch("13", new Object[]{input});
            }
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static OrigInputStream parseFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "14")) {
                return (OrigInputStream) surgeon.surgeon$dispatch("14", new Object[]{input, extensionRegistry});
            }
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static OrigInputStream parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "15")) {
                return (OrigInputStream) surgeon.surgeon$dispatch("15", new Object[]{input});
            }
            // Resolves to the inherited static
            // GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input), not to this
            // method, because the argument list differs; it returns null at end of stream.
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static OrigInputStream parseDelimitedFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "16")) {
                return (OrigInputStream) surgeon.surgeon$dispatch("16", new Object[]{input, extensionRegistry});
            }
            // Same resolution, with an extension registry.
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static OrigInputStream parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws java.io.IOException {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "17")) {
                return (OrigInputStream) surgeon.surgeon$dispatch("17", new Object[]{input});
            }
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static OrigInputStream parseFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "18")) {
                return (OrigInputStream) surgeon.surgeon$dispatch("18", new Object[]{input, extensionRegistry});
            }
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * New builder with name unset.
         */
        public static Builder newBuilder() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "19")) {
                return (Builder) surgeon.surgeon$dispatch("19", new Object[0]);
            }
            return DEFAULT_INSTANCE.toBuilder();
        }
        /**
         * New builder holding prototype's set fields.
         */
        public static Builder newBuilder(OrigInputStream prototype) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "20")) {
                return (Builder) surgeon.surgeon$dispatch("20", new Object[]{prototype});
            }
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * Builder for OrigInputStream; each setter calls copyOnWrite before changing the wrapped
         * instance.
         */
        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        OrigInputStream, Builder> implements
                OrigInputStreamOrBuilder {
            private static transient ISurgeon $surgeonFlag;
            static {
                ReportUtil.addClassCallTime(1124579798);
                ReportUtil.addClassCallTime(750147988);
            }
            // Construct using com.bririlin.quarkit.formats.proto.UpipeConfigProto.OrigInputStream.newBuilder()
            private Builder() {
                // The library seeds the builder from DEFAULT_INSTANCE.
                super(DEFAULT_INSTANCE);
            }


            /**
             * @return Whether the name field is set.
             */
            @java.lang.Override
            public boolean hasName() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this});
                }
                // Reads the wrapped instance without copying.
                return instance.hasName();
            }
            /**
             * @return The name.
             */
            @java.lang.Override
            public java.lang.String getName() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "2")) {
                    return (String) surgeon.surgeon$dispatch("2", new Object[]{this});
                }
                return instance.getName();
            }
            /**
             * @return The bytes for name.
             */
            @java.lang.Override
            public com.google.protobuf.ByteString
            getNameBytes() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "3")) {
                    return (ByteString) surgeon.surgeon$dispatch("3", new Object[]{this});
                }
                return instance.getNameBytes();
            }
            /**
             * @param value The name to set.
             * @return This builder for chaining.
             */
            public Builder setName(
                    java.lang.String value) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "4")) {
                    return (Builder) surgeon.surgeon$dispatch("4", new Object[]{this, value});
                }
                // copyOnWrite before setName; the instance setter throws on null.
                copyOnWrite();
                instance.setName(value);
                return this;
            }
            /**
             * @return This builder for chaining.
             */
            public Builder clearName() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "5")) {
                    return (Builder) surgeon.surgeon$dispatch("5", new Object[]{this});
                }
                // After clearing, a built message fails IS_INITIALIZED.
                copyOnWrite();
                instance.clearName();
                return this;
            }
            /**
             * @param value The bytes for name to set.
             * @return This builder for chaining.
             */
            public Builder setNameBytes(
                    com.google.protobuf.ByteString value) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "6")) {
                    return (Builder) surgeon.surgeon$dispatch("6", new Object[]{this, value});
                }
                // Bytes variant; decoded as UTF-8 by the instance setter.
                copyOnWrite();
                instance.setNameBytes(value);
                return this;
            }
        }
        /**
         * Lifecycle entry point for OrigInputStream; the cases mirror UpipeConfig's with a single
         * string field.
         */
        @java.lang.Override
        @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
        protected final java.lang.Object dynamicMethod(
                com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
                java.lang.Object arg0, java.lang.Object arg1) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "21")) {
                return surgeon.surgeon$dispatch("21", new Object[]{this, method, arg0, arg1});
            }
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    // Fresh instance for parsers and builder copies.
                    return new OrigInputStream();
                }
                case IS_INITIALIZED: {
                    byte isInitialized = memoizedIsInitialized;
                    // Cached answer; non-null means initialized.
                    if (isInitialized == 1) return DEFAULT_INSTANCE;
                    if (isInitialized == 0) return null;

                    boolean shouldMemoize = ((Boolean) arg0).booleanValue();
                    // name is required
                    if (!hasName()) {
                        if (shouldMemoize) {
                            memoizedIsInitialized = 0;
                        }
                        return null;
                    }
                    // Memoized as complete once the name is present.
                    if (shouldMemoize) memoizedIsInitialized = 1;
                    return DEFAULT_INSTANCE;
                }
                // No lists to freeze, so nothing is done.
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                    OrigInputStream other = (OrigInputStream) arg1;
                    // In a merge, the other message's name wins when the other has it set.
                    name_ = visitor.visitString(
                            hasName(), name_,
                            other.hasName(), other.name_);
                    // Bits are combined only for a merge.
                    if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                        bitField0_ |= other.bitField0_;
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    // The loop ends on tag 0 or when parseUnknownField returns false.
                    boolean done = false;
                    while (!done) {
                        // The try sits inside the loop, so each failure carries the partly filled
                        // message.
                        try {
                            int tag = input.readTag();
                            if (tag == 0) {
                                done = true;
                            } else if (tag == 10) {
                                // Tag 10 is (1 << 3) | 2; when name appears twice, the last value
                                // wins.
                                java.lang.String s = input.readString();
                                bitField0_ |= 0x00000001;
                                name_ = s;
                            } else if (!parseUnknownField(tag, input)) {
                                done = true;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                    // The return value is not the parsed result; this instance holds the parsed
                    // fields.
                    return DEFAULT_INSTANCE;
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Local copy so the volatile field is read only once on the fast path.
                    com.google.protobuf.Parser<OrigInputStream> parser = PARSER;
                    if (parser == null) {
                        synchronized (OrigInputStream.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<OrigInputStream>(
                                                DEFAULT_INSTANCE);
                                // Assigned after construction finishes, so other threads see a
                                // complete parser.
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                }
            }
            throw new UnsupportedOperationException();
        }


        /**
         * Declared after the methods that use it; static initializers run in text order, so the
         * block at the top of the class reports its ids before this block builds the default.
         */
        private static final OrigInputStream DEFAULT_INSTANCE;
        static {
            OrigInputStream defaultInstance = new OrigInputStream();
            DEFAULT_INSTANCE = defaultInstance;
            // Freezes the default instance; there are no lists to freeze, but the library records
            // it as immutable.
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static OrigInputStream getDefaultInstance() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "22")) {
                return (OrigInputStream) surgeon.surgeon$dispatch("22", new Object[0]);
            }
            return DEFAULT_INSTANCE;
        }

        /**
         * Set lazily by GET_PARSER.
         */
        private static volatile com.google.protobuf.Parser<OrigInputStream> PARSER;

        public static com.google.protobuf.Parser<OrigInputStream> parser() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "23")) {
                return (Parser<OrigInputStream>) surgeon.surgeon$dispatch("23", new Object[0]);
            }
            // getParserForType runs GET_PARSER.
            return DEFAULT_INSTANCE.getParserForType();
        }
    }
    /**
     * Read view of OrigInputStream shared by the message and its builder.
     */
    public interface OrigInputStreamOrBuilder extends
            com.google.protobuf.MessageLiteOrBuilder {

        /**
         * @return Whether the name field is set.
         */
        boolean hasName();
        /**
         * @return The name.
         */
        java.lang.String getName();
        /**
         * @return The bytes for name.
         */
        com.google.protobuf.ByteString
        getNameBytes();
    }

    /**
     * Message with a name (field 1) and a StreamType (field 2), both required by IS_INITIALIZED;
     * presence bits are 0x01 and 0x02.
     */
    public static final class OutputStream extends
            com.google.protobuf.GeneratedMessageLite<
                    OutputStream, OutputStream.Builder> implements
            OutputStreamOrBuilder {
        private static transient ISurgeon $surgeonFlag;
        public static final int NAME_FIELD_NUMBER = 1;
        private static volatile com.google.protobuf.Parser<OutputStream> PARSER;
        public static final int TYPE_FIELD_NUMBER = 2;
        private static final OutputStream DEFAULT_INSTANCE;
        private int bitField0_;
        /**
         * Stored enum number; 0 means IMAGE_FRAME and is also the value while unset.
         */
        private int type_;
        private byte memoizedIsInitialized = -1;
        /**
         * Left null by its declaration; the constructor sets "".
         */
        private java.lang.String name_;

        static {
            ReportUtil.addClassCallTime(1450291975);
            ReportUtil.addClassCallTime(721712727);
            // Default built after the reporting calls, then frozen.
            DEFAULT_INSTANCE = new OutputStream();
            DEFAULT_INSTANCE.makeImmutable();
        }

        /**
         * Sets name_ to "" so getName never returns null.
         */
        private OutputStream() {
            name_ = "";
        }

        /**
         * <code>optional string name = 1;</code>
         * @return Whether the name field is set.
         */
        @java.lang.Override
        public boolean hasName() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this});
            }
            // Bit 0x01.
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }
        /**
         * <code>optional string name = 1;</code>
         * @return The name.
         */
        @java.lang.Override
        public java.lang.String getName() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                return (String) surgeon.surgeon$dispatch("2", new Object[]{this});
            }
            return name_;
        }
        /**
         * <code>optional string name = 1;</code>
         * @return The bytes for name.
         */
        @java.lang.Override
        public com.google.protobuf.ByteString
        getNameBytes() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "3")) {
                return (ByteString) surgeon.surgeon$dispatch("3", new Object[]{this});
            }
            // New UTF-8 bytes on each call.
            return com.google.protobuf.ByteString.copyFromUtf8(name_);
        }
        /**
         * <code>optional string name = 1;</code>
         * @param value The name to set.
         */
        private void setName(
                java.lang.String value) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "4")) {
                surgeon.surgeon$dispatch("4", new Object[]{this, value});
                return;
            }
            // Explicit null check before any state change.
            if (value == null) {
                throw new NullPointerException();
            }
            // Marks the name present, even for "".
            bitField0_ |= 0x00000001;
            name_ = value;
        }
        /**
         * <code>optional string name = 1;</code>
         */
        private void clearName() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "5")) {
                surgeon.surgeon$dispatch("5", new Object[]{this});
                return;
            }
            bitField0_ = (bitField0_ & ~0x00000001);
            // Restores "" from the default instance.
            name_ = getDefaultInstance().getName();
        }
        /**
         * <code>optional string name = 1;</code>
         * @param value The bytes for name to set.
         */
        private void setNameBytes(
                com.google.protobuf.ByteString value) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "6")) {
                surgeon.surgeon$dispatch("6", new Object[]{this, value});
                return;
            }
            // Null check before decoding.
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000001;
            // Stores the UTF-8 decoding of the bytes.
            name_ = value.toStringUtf8();
        }

        /**
         * <code>optional .StreamType type = 2;</code>
         * @return Whether the type field is set.
         */
        @java.lang.Override
        public boolean hasType() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "7")) {
                return (Boolean) surgeon.surgeon$dispatch("7", new Object[]{this});
            }
            // Bit 0x02.
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }
        /**
         * <code>optional .StreamType type = 2;</code>
         * @return The type, or IMAGE_FRAME for an unknown number.
         */
        @java.lang.Override
        public StreamType getType() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "8")) {
                return (StreamType) surgeon.surgeon$dispatch("8", new Object[]{this});
            }
            // type_ is 0 when unset and when IMAGE_FRAME was set; hasType tells them apart.
            StreamType result = StreamType.forNumber(type_);
            return result == null ? StreamType.IMAGE_FRAME : result;
        }
        /**
         * <code>optional .StreamType type = 2;</code>
         * @param value The type to set.
         */
        private void setType(StreamType value) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "9")) {
                surgeon.surgeon$dispatch("9", new Object[]{this, value});
                return;
            }
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000002;
            // Stores the number, so RENDER_DATA stores 2.
            type_ = value.getNumber();
        }
        /**
         * <code>optional .StreamType type = 2;</code>
         */
        private void clearType() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "10")) {
                surgeon.surgeon$dispatch("10", new Object[]{this});
                return;
            }
            bitField0_ = (bitField0_ & ~0x00000002);
            // Resets to 0, the number of IMAGE_FRAME.
            type_ = 0;
        }

        /**
         * Writes name, then type, then unknown fields, each only when set.
         */
        @java.lang.Override
        public void writeTo(CodedOutputStream output) throws IOException {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "11")) {
                surgeon.surgeon$dispatch("11", new Object[]{this, output});
                return;
            }
            if ((bitField0_ & 0x00000001) == 0x00000001) {
                output.writeString(1, getName());
            }
            if ((bitField0_ & 0x00000002) == 0x00000002) {
                // Writes the stored enum number as a varint.
                output.writeEnum(2, type_);
            }
            unknownFields.writeTo(output);
        }

        /**
         * Example: name "out" and type GPU_BUFFER give 5 bytes for the name (1 tag, 1 length, 3
         * characters) plus 2 for the enum (1 tag, 1 varint) = 7.
         */
        @java.lang.Override
        public int getSerializedSize() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "12")) {
                return (Integer) surgeon.surgeon$dispatch("12", new Object[]{this});
            }
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if ((bitField0_ & 0x00000001) == 0x00000001) {
                size += CodedOutputStream.computeStringSize(1, getName());
            }
            if ((bitField0_ & 0x00000002) == 0x00000002) {
                size += CodedOutputStream.computeEnumSize(2, type_);
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Parses a ByteString; a missing name or type fails the library's initialization check.
         */
        public static OutputStream parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "13")) {
                return (OutputStream) surgeon.surgeon$dispatch("13", new Object[]{data});
            }
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static OutputStream parseFrom(
                com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "14")) {
                return (OutputStream) surgeon.surgeon$dispatch("14", new Object[]{data, extensionRegistry});
            }
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static OutputStream parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "15")) {
                return (OutputStream) surgeon.surgeon$dispatch("15", new Object[]{data});
            }
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static OutputStream parseFrom(
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "16")) {
                return (OutputStream) surgeon.surgeon$dispatch("16", new Object[]{data, extensionRegistry});
            }
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static OutputStream parseFrom(java.io.InputStream input)
                throws java.io.IOException {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "17")) {
                return (OutputStream) surgeon.surgeon$dispatch("17", new Object[]{input});
            }
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static OutputStream parseFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "18")) {
                return (OutputStream) surgeon.surgeon$dispatch("18", new Object[]{input, extensionRegistry});
            }
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        /**
         * Length-prefixed read; null at end of stream.
         */
        public static OutputStream parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "19")) {
                return (OutputStream) surgeon.surgeon$dispatch("19", new Object[]{input});
            }
            return com.google.protobuf.GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static OutputStream parseDelimitedFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "20")) {
                return (OutputStream) surgeon.surgeon$dispatch("20", new Object[]{input, extensionRegistry});
            }
            return com.google.protobuf.GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        /**
         * CodedInputStream variant.
         */
        public static OutputStream parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws java.io.IOException {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "21")) {
                return (OutputStream) surgeon.surgeon$dispatch("21", new Object[]{input});
            }
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static OutputStream parseFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "22")) {
                return (OutputStream) surgeon.surgeon$dispatch("22", new Object[]{input, extensionRegistry});
            }
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * New builder with both fields unset.
         */
        public static Builder newBuilder() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "23")) {
                return (Builder) surgeon.surgeon$dispatch("23", new Object[0]);
            }
            return DEFAULT_INSTANCE.toBuilder();
        }
        /**
         * Builder seeded with prototype's set fields.
         */
        public static Builder newBuilder(OutputStream prototype) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "24")) {
                return (Builder) surgeon.surgeon$dispatch("24", new Object[]{prototype});
            }
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * Builder for OutputStream; each setter calls copyOnWrite first.
         */
        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        OutputStream, Builder> implements
                OutputStreamOrBuilder {
            private static transient ISurgeon $surgeonFlag;

            static {
                ReportUtil.addClassCallTime(602938282);
                ReportUtil.addClassCallTime(721712727);
            }

            private Builder() {
                // Seeded from the default instance.
                super(OutputStream.DEFAULT_INSTANCE);
            }

            /**
             * <code>optional string name = 1;</code>
             * @return Whether the name field is set.
             */
            @java.lang.Override
            public boolean hasName() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this});
                }
                // Reads the wrapped instance.
                return instance.hasName();
            }
            /**
             * <code>optional string name = 1;</code>
             * @return The name.
             */
            @java.lang.Override
            public java.lang.String getName() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "2")) {
                    return (String) surgeon.surgeon$dispatch("2", new Object[]{this});
                }
                return instance.getName();
            }
            /**
             * <code>optional string name = 1;</code>
             * @return The bytes for name.
             */
            @java.lang.Override
            public com.google.protobuf.ByteString
            getNameBytes() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "3")) {
                    return (ByteString) surgeon.surgeon$dispatch("3", new Object[]{this});
                }
                return instance.getNameBytes();
            }
            /**
             * <code>optional string name = 1;</code>
             * @param value The name to set.
             * @return This builder for chaining.
             */
            public Builder setName(
                    java.lang.String value) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "4")) {
                    return (Builder) surgeon.surgeon$dispatch("4", new Object[]{this, value});
                }
                // copyOnWrite, then the private setter, which throws on null.
                copyOnWrite();
                instance.setName(value);
                return this;
            }
            /**
             * <code>optional string name = 1;</code>
             * @return This builder for chaining.
             */
            public Builder clearName() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "5")) {
                    return (Builder) surgeon.surgeon$dispatch("5", new Object[]{this});
                }
                // A cleared name makes a built message fail the check.
                copyOnWrite();
                instance.clearName();
                return this;
            }
            /**
             * <code>optional string name = 1;</code>
             * @param value The bytes for name to set.
             * @return This builder for chaining.
             */
            public Builder setNameBytes(
                    com.google.protobuf.ByteString value) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "6")) {
                    return (Builder) surgeon.surgeon$dispatch("6", new Object[]{this, value});
                }
                // The instance setter decodes the bytes as UTF-8.
                copyOnWrite();
                instance.setNameBytes(value);
                return this;
            }

            /**
             * <code>optional .StreamType type = 2;</code>
             * @return Whether the type field is set.
             */
            @java.lang.Override
            public boolean hasType() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "7")) {
                    return (Boolean) surgeon.surgeon$dispatch("7", new Object[]{this});
                }
                return instance.hasType();
            }
            /**
             * <code>optional .StreamType type = 2;</code>
             * @return The type.
             */
            @java.lang.Override
            public StreamType getType() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "8")) {
                    return (StreamType) surgeon.surgeon$dispatch("8", new Object[]{this});
                }
                // IMAGE_FRAME when unset or unknown, as in the instance getter.
                return instance.getType();
            }
            /**
             * <code>optional .StreamType type = 2;</code>
             * @param value The type to set.
             * @return This builder for chaining.
             */
            public Builder setType(StreamType value) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "9")) {
                    return (Builder) surgeon.surgeon$dispatch("9", new Object[]{this, value});
                }
                // The instance setter throws NullPointerException on null.
                copyOnWrite();
                instance.setType(value);
                return this;
            }
            /**
             * <code>optional .StreamType type = 2;</code>
             * @return This builder for chaining.
             */
            public Builder clearType() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "10")) {
                    return (Builder) surgeon.surgeon$dispatch("10", new Object[]{this});
                }
                // Clears the type and its bit.
                copyOnWrite();
                instance.clearType();
                return this;
            }
        }

        /**
         * Lifecycle entry point for OutputStream. MERGE_FROM_STREAM and GET_DEFAULT_INSTANCE leave
         * the switch with break and reach the shared return of DEFAULT_INSTANCE at the bottom,
         * while an unlisted method throws from the default case.
         */
        @java.lang.Override
        protected final java.lang.Object dynamicMethod(
                com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
                java.lang.Object arg0, java.lang.Object arg1) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "25")) {
                return surgeon.surgeon$dispatch("25", new Object[]{this, method, arg0, arg1});
            }
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    // Fresh instance for parsers and builder copies.
                    return new OutputStream();
                }
                case IS_INITIALIZED: {
                    // A non-null result means initialized; both name and type are required.
                    byte isInitialized = memoizedIsInitialized;
                    // Cached complete answer.
                    if (isInitialized == 1) {
                        return DEFAULT_INSTANCE;
                    }
                    if (isInitialized == 0) {
                        return null;
                    }
                    // Unboxes the memoize flag passed in arg0.
                    boolean shouldMemoize = (Boolean) arg0;
                    if (!hasName()) {
                        if (shouldMemoize) {
                            memoizedIsInitialized = 0;
                        }
                        return null;
                    }
                    // The type is checked only after the name is present.
                    if (!hasType()) {
                        if (shouldMemoize) {
                            memoizedIsInitialized = 0;
                        }
                        return null;
                    }
                    // Memoized only when both fields are present.
                    if (shouldMemoize) {
                        memoizedIsInitialized = 1;
                    }
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // No lists to freeze.
                    return null;
                }
                case NEW_BUILDER: {
                    // Builder seeded from DEFAULT_INSTANCE.
                    return new Builder();
                }
                case VISIT: {
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                    OutputStream other = (OutputStream) arg1;
                    // In a merge, the other message's name wins when set there.
                    name_ = visitor.visitString(hasName(), name_, other.hasName(), other.name_);
                    // The same rule for the type number.
                    type_ = visitor.visitInt(hasType(), type_, other.hasType(), other.type_);
                    // Presence bits are combined only for a merge.
                    if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                        bitField0_ |= other.bitField0_;
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    // Each handled tag ends with continue; only tag 0 or a declined unknown field
                    // reaches done = true.
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            if (tag != 0) {
                                // Tag 10 is (1 << 3) | 2, the name; the last occurrence wins.
                                if (tag == 10) {
                                    String value = input.readString();
                                    bitField0_ |= 0x00000001;
                                    name_ = value;
                                    continue;
                                }
                                // Tag 16 is (2 << 3) | 0, the type as a varint.
                                if (tag == 16) {
                                    int rawValue = input.readEnum();
                                    if (StreamType.forNumber(rawValue) == null) {
                                        // Unknown enum numbers are kept as unknown fields.
                                        super.mergeVarintField(2, rawValue);
                                        continue;
                                    }
                                    // Known numbers set bit 0x02 and are stored.
                                    bitField0_ |= 0x00000002;
                                    type_ = rawValue;
                                    continue;
                                }
                                // true from parseUnknownField keeps reading; false falls through
                                // to done.
                                if (parseUnknownField(tag, input)) {
                                    continue;
                                }
                            }
                            // Reached for tag 0 or for a tag the library declines, such as an
                            // end-group tag.
                            done = true;
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage())
                                    .setUnfinishedMessage(this));
                        }
                    }
                    // Leaves the switch for the shared return at the bottom.
                    break;
                }
                case GET_DEFAULT_INSTANCE: {
                    // Shares the bottom return of DEFAULT_INSTANCE.
                    break;
                }
                case GET_PARSER: {
                    // Double-checked locking on the volatile PARSER.
                    if (PARSER == null) {
                        synchronized (OutputStream.class) {
                            if (PARSER == null) {
                                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
                default:
                    // Reached for any MethodToInvoke without a case.
                    throw new UnsupportedOperationException();
            }
            // Return for MERGE_FROM_STREAM and GET_DEFAULT_INSTANCE.
            return DEFAULT_INSTANCE;
        }

        /**
         * Shared immutable default.
         */
        public static OutputStream getDefaultInstance() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "26")) {
                return (OutputStream) surgeon.surgeon$dispatch("26", new Object[0]);
            }
            return DEFAULT_INSTANCE;
        }

        @SuppressWarnings("unchecked")
        public static com.google.protobuf.Parser<OutputStream> parser() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "27")) {
                return (Parser<OutputStream>) surgeon.surgeon$dispatch("27", new Object[0]);
            }
            // getParserForType runs GET_PARSER.
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    /**
     * Message with a required name (1) and type (2) and an optional FrameConfig (3); presence bits
     * are 1, 2 and 4. A repeated frame_config on the wire is merged into the stored one rather
     * than replacing it.
     */
    public static final class InputStream extends
            com.google.protobuf.GeneratedMessageLite<
                    InputStream, InputStream.Builder> implements
            InputStreamOrBuilder {
        private static transient ISurgeon $surgeonFlag;
        /**
         * Field-number constants are declared out of numeric order; the wire tags follow the
         * numbers, not this order.
         */
        public static final int FRAME_CONFIG_FIELD_NUMBER = 3;
        public static final int NAME_FIELD_NUMBER = 1;
        private static volatile com.google.protobuf.Parser<InputStream> PARSER;
        public static final int TYPE_FIELD_NUMBER = 2;
        private static final InputStream DEFAULT_INSTANCE;
        private int bitField0_;
        /**
         * Null until set; getFrameConfig substitutes the default instance.
         */
        private FrameConfig frameConfig_;
        /**
         * Stored enum number; 0 means IMAGE_FRAME and is also the unset value.
         */
        private int type_;
        private byte memoizedIsInitialized = -1;
        /**
         * Set to "" by the constructor.
         */
        private java.lang.String name_;

        static {
            ReportUtil.addClassCallTime(2007615967);
            ReportUtil.addClassCallTime(835377542);
            // Default built after the reporting calls, then frozen.
            DEFAULT_INSTANCE = new InputStream();
            DEFAULT_INSTANCE.makeImmutable();
        }

        private InputStream() {
            // Keeps getName non-null on a fresh instance.
            name_ = "";
        }

        /**
         * <code>optional string name = 1;</code>
         */
        private void clearName() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "5")) {
                surgeon.surgeon$dispatch("5", new Object[]{this});
                return;
            }
            // Clears bit 0x01 only.
            bitField0_ = (bitField0_ & ~0x00000001);
            // Restores "" from the default instance.
            name_ = getDefaultInstance().getName();
        }

        /**
         * <code>optional .StreamType type = 2;</code>
         */
        private void clearType() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "10")) {
                surgeon.surgeon$dispatch("10", new Object[]{this});
                return;
            }
            // Clears bit 0x02 only.
            bitField0_ = (bitField0_ & ~0x00000002);
            // 0 is the number of IMAGE_FRAME.
            type_ = 0;
        }

        /**
         * <code>optional .FrameConfig frame_config = 3;</code>
         */
        @SuppressWarnings("ReferenceEquality")
        private void mergeFrameConfig(FrameConfig value) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "15")) {
                surgeon.surgeon$dispatch("15", new Object[]{this, value});
                return;
            }
            // Adopts value when nothing or only the shared default is stored; otherwise merges
            // value's set fields into a copy built with buildPartial.
            if (frameConfig_ != null &&
                    frameConfig_ != FrameConfig.getDefaultInstance()) {
                frameConfig_ =
                        FrameConfig.newBuilder(frameConfig_).mergeFrom(value).buildPartial();
            } else {
                frameConfig_ = value;
            }
            // Bit 0x04 is set in both branches.
            bitField0_ |= 0x00000004;
        }
        /**
         * <code>optional .FrameConfig frame_config = 3;</code>
         */
        private void clearFrameConfig() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "16")) {
                surgeon.surgeon$dispatch("16", new Object[]{this});
                return;
            }
            // Null rather than the default; bit 0x04 is cleared next.
            frameConfig_ = null;
            bitField0_ = (bitField0_ & ~0x00000004);
        }

        public static Builder newBuilder() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "29")) {
                return (Builder) surgeon.surgeon$dispatch("29", new Object[0]);
            }
            // New builder with all fields unset.
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static InputStream getDefaultInstance() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "32")) {
                return (InputStream) surgeon.surgeon$dispatch("32", new Object[0]);
            }
            // Shared immutable default.
            return DEFAULT_INSTANCE;
        }

    @Override
    public boolean hasName() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "1")) {
        return ((Boolean) surgeon.surgeon$dispatch("1", new Object[]{this})).booleanValue();
      }
      // Bit 1; for example bitField0_ 3 gives 3 & 1 = 1, so the name is present.
      return (this.bitField0_ & 1) == 1;
    }

    @Override
    public String getName() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "2")) {
        return (String) surgeon.surgeon$dispatch("2", new Object[]{this});
      }
      // "" when unset.
      return this.name_;
    }

    @Override
    public ByteString getNameBytes() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "3")) {
        return (ByteString) surgeon.surgeon$dispatch("3", new Object[]{this});
      }
      // New UTF-8 bytes on each call.
      return ByteString.copyFromUtf8(this.name_);
    }

    private void setName(String name) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "4")) {
        surgeon.surgeon$dispatch("4", new Object[]{this, name});
        return;
      }
      // NullPointerException on null before the bit changes.
      name.getClass();
      // Marks the name present, even when it is "".
      this.bitField0_ |= 1;
      this.name_ = name;
    }

    private void setNameBytes(ByteString value) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "6")) {
        surgeon.surgeon$dispatch("6", new Object[]{this, value});
        return;
      }
      // Null check before decoding.
      value.getClass();
      this.bitField0_ |= 1;
      this.name_ = value.toStringUtf8();
    }

    @Override
    public boolean hasType() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "7")) {
        return ((Boolean) surgeon.surgeon$dispatch("7", new Object[]{this})).booleanValue();
      }
      // Bit 2.
      return (this.bitField0_ & 2) == 2;
    }

    @Override
    public StreamType getType() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "8")) {
        return (StreamType) surgeon.surgeon$dispatch("8", new Object[]{this});
      }
      // type_ is 0 when unset and for IMAGE_FRAME; hasType distinguishes the two.
      StreamType result = StreamType.forNumber(this.type_);
      return result == null ? StreamType.IMAGE_FRAME : result;
    }

    private void setType(StreamType value) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "9")) {
        surgeon.surgeon$dispatch("9", new Object[]{this, value});
        return;
      }
      // Null check before storing the number.
      value.getClass();
      this.bitField0_ |= 2;
      // Stores the enum number, for example QUARKIT_RESULT stores 5.
      this.type_ = value.getNumber();
    }

    @Override
    public boolean hasFrameConfig() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "11")) {
        return ((Boolean) surgeon.surgeon$dispatch("11", new Object[]{this})).booleanValue();
      }
      // Bit 4.
      return (this.bitField0_ & 4) == 4;
    }

    @Override
    public FrameConfig getFrameConfig() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "12")) {
        return (FrameConfig) surgeon.surgeon$dispatch("12", new Object[]{this});
      }
      FrameConfig frameConfig = this.frameConfig_;
      // Default instance in place of null, so callers can read fields without a null test.
      return frameConfig == null ? FrameConfig.getDefaultInstance() : frameConfig;
    }

    private void setFrameConfig(FrameConfig value) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "13")) {
        surgeon.surgeon$dispatch("13", new Object[]{this, value});
        return;
      }
      // Null check, then the reference is stored without copying.
      value.getClass();
      this.frameConfig_ = value;
      this.bitField0_ |= 4;
    }

    /**
     * FrameConfig's IS_INITIALIZED returns DEFAULT_INSTANCE in every case, so build on its builder
     * does not fail over missing fields.
     */
    private void setFrameConfig(FrameConfig.Builder builderForValue) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "14")) {
        surgeon.surgeon$dispatch("14", new Object[]{this, builderForValue});
        return;
      }
      // Bit 4 is set after the build succeeds.
      this.frameConfig_ = builderForValue.build();
      this.bitField0_ |= 4;
    }

    /**
     * Writes name, type and frame config in field-number order when set, then unknown fields.
     */
    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "17")) {
        surgeon.surgeon$dispatch("17", new Object[]{this, output});
        return;
      }
      if ((this.bitField0_ & 1) == 1) {
        output.writeString(1, getName());
      }
      if ((this.bitField0_ & 2) == 2) {
        output.writeEnum(2, this.type_);
      }
      if ((this.bitField0_ & 4) == 4) {
        // getFrameConfig never returns null, so writeMessage always receives a message.
        output.writeMessage(3, getFrameConfig());
      }
      this.unknownFields.writeTo(output);
    }

    /**
     * Example: name "in", type GPU_BUFFER and a frame config with only width 640 give 4 bytes for
     * the name, 2 for the type and 5 for the frame config (1 tag, 1 length, 3 content bytes) = 11,
     * plus unknown fields.
     */
    @Override
    public int getSerializedSize() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "18")) {
        return ((Integer) surgeon.surgeon$dispatch("18", new Object[]{this})).intValue();
      }
      int size = this.memoizedSerializedSize;
      if (size != -1) {
        return size;
      }
      int size2 = 0;
      if ((this.bitField0_ & 1) == 1) {
        // Uses 0 plus the term instead of +=; the result is the same because size2 starts at 0.
        size2 = 0 + CodedOutputStream.computeStringSize(1, getName());
      }
      if ((this.bitField0_ & 2) == 2) {
        size2 += CodedOutputStream.computeEnumSize(2, this.type_);
      }
      if ((this.bitField0_ & 4) == 4) {
        size2 += CodedOutputStream.computeMessageSize(3, getFrameConfig());
      }
      int size3 = size2 + this.unknownFields.getSerializedSize();
      // Cached for later calls.
      this.memoizedSerializedSize = size3;
      return size3;
    }

    /**
     * Parses a ByteString; a missing name or type fails the library's check.
     */
    public static InputStream parseFrom(ByteString data) throws InvalidProtocolBufferException {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "19")) {
        return (InputStream) surgeon.surgeon$dispatch("19", new Object[]{data});
      }
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static InputStream parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "20")) {
        return (InputStream) surgeon.surgeon$dispatch("20", new Object[]{data, extensionRegistry});
      }
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static InputStream parseFrom(byte[] data) throws InvalidProtocolBufferException {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "21")) {
        return (InputStream) surgeon.surgeon$dispatch("21", new Object[]{data});
      }
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static InputStream parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "22")) {
        return (InputStream) surgeon.surgeon$dispatch("22", new Object[]{data, extensionRegistry});
      }
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static InputStream parseFrom(java.io.InputStream input) throws IOException {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "23")) {
        return (InputStream) surgeon.surgeon$dispatch("23", new Object[]{input});
      }
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static InputStream parseFrom(java.io.InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "24")) {
        return (InputStream) surgeon.surgeon$dispatch("24", new Object[]{input, extensionRegistry});
      }
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Length-prefixed read; null at end of stream.
     */
    public static InputStream parseDelimitedFrom(java.io.InputStream input) throws IOException {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "25")) {
        return (InputStream) surgeon.surgeon$dispatch("25", new Object[]{input});
      }
      return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static InputStream parseDelimitedFrom(java.io.InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "26")) {
        return (InputStream) surgeon.surgeon$dispatch("26", new Object[]{input, extensionRegistry});
      }
      return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * CodedInputStream variant.
     */
    public static InputStream parseFrom(CodedInputStream input) throws IOException {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "27")) {
        return (InputStream) surgeon.surgeon$dispatch("27", new Object[]{input});
      }
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static InputStream parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "28")) {
        return (InputStream) surgeon.surgeon$dispatch("28", new Object[]{input, extensionRegistry});
      }
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Builder seeded with prototype's set fields.
     */
    public static Builder newBuilder(InputStream prototype) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "30")) {
        return (Builder) surgeon.surgeon$dispatch("30", new Object[]{prototype});
      }
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Builder for InputStream; each setter calls copyOnWrite first.
     */
    public static final class Builder extends GeneratedMessageLite.Builder<InputStream, Builder> implements InputStreamOrBuilder {
      private static transient ISurgeon $surgeonFlag;

      static {
        ReportUtil.addClassCallTime(512410490);
        ReportUtil.addClassCallTime(835377542);
      }

      private Builder() {
        // Seeded from the default instance.
        super(InputStream.DEFAULT_INSTANCE);
      }

      @Override
      public boolean hasName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
          return ((Boolean) surgeon.surgeon$dispatch("1", new Object[]{this})).booleanValue();
        }
        // Reads the wrapped instance.
        return this.instance.hasName();
      }

      @Override
      public String getName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
          return (String) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return this.instance.getName();
      }

      @Override
      public ByteString getNameBytes() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
          return (ByteString) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return this.instance.getNameBytes();
      }

      public Builder setName(String value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
          return (Builder) surgeon.surgeon$dispatch("4", new Object[]{this, value});
        }
        // copyOnWrite, then the instance setter, which throws on null.
        copyOnWrite();
        this.instance.setName(value);
        return this;
      }

      public Builder clearName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
          return (Builder) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        // A cleared name makes a built message fail the check.
        copyOnWrite();
        this.instance.clearName();
        return this;
      }

      public Builder setNameBytes(ByteString value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
          return (Builder) surgeon.surgeon$dispatch("6", new Object[]{this, value});
        }
        copyOnWrite();
        this.instance.setNameBytes(value);
        return this;
      }

      @Override
      public boolean hasType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
          return ((Boolean) surgeon.surgeon$dispatch("7", new Object[]{this})).booleanValue();
        }
        return this.instance.hasType();
      }

      @Override
      public StreamType getType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
          return (StreamType) surgeon.surgeon$dispatch("8", new Object[]{this});
        }
        return this.instance.getType();
      }

      public Builder setType(StreamType value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
          return (Builder) surgeon.surgeon$dispatch("9", new Object[]{this, value});
        }
        // The instance setter throws on null.
        copyOnWrite();
        this.instance.setType(value);
        return this;
      }

      public Builder clearType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
          return (Builder) surgeon.surgeon$dispatch("10", new Object[]{this});
        }
        copyOnWrite();
        this.instance.clearType();
        return this;
      }

      @Override
      public boolean hasFrameConfig() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
          return ((Boolean) surgeon.surgeon$dispatch("11", new Object[]{this})).booleanValue();
        }
        // Reads bit 4 of the wrapped instance.
        return this.instance.hasFrameConfig();
      }

      @Override
      public FrameConfig getFrameConfig() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
          return (FrameConfig) surgeon.surgeon$dispatch("12", new Object[]{this});
        }
        return this.instance.getFrameConfig();
      }

      public Builder setFrameConfig(FrameConfig value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
          return (Builder) surgeon.surgeon$dispatch("13", new Object[]{this, value});
        }
        // Stores the given frame config by reference.
        copyOnWrite();
        this.instance.setFrameConfig(value);
        return this;
      }

      public Builder setFrameConfig(FrameConfig.Builder builderForValue) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
          return (Builder) surgeon.surgeon$dispatch("14", new Object[]{this, builderForValue});
        }
        // The instance builds the value; FrameConfig has no required fields.
        copyOnWrite();
        this.instance.setFrameConfig(builderForValue);
        return this;
      }

      public Builder mergeFrameConfig(FrameConfig value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
          return (Builder) surgeon.surgeon$dispatch("15", new Object[]{this, value});
        }
        // Merges into any stored frame config.
        copyOnWrite();
        this.instance.mergeFrameConfig(value);
        return this;
      }

      public Builder clearFrameConfig() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
          return (Builder) surgeon.surgeon$dispatch("16", new Object[]{this});
        }
        // Removes the frame config and clears bit 4.
        copyOnWrite();
        this.instance.clearFrameConfig();
        return this;
      }
    }

    /**
     * Lifecycle entry point for InputStream. The cases use no braces, so their locals share the
     * switch scope; MERGE_FROM_STREAM and GET_DEFAULT_INSTANCE break to the shared return of
     * DEFAULT_INSTANCE at the end.
     */
    @Override // com.google.protobuf.GeneratedMessageLite
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "31")) {
        return surgeon.surgeon$dispatch("31", new Object[]{this, method, arg0, arg1});
      }
      switch (method) {
        case NEW_MUTABLE_INSTANCE:
          // Fresh instance for parsers and builder copies.
          return new InputStream();
        case IS_INITIALIZED:
          // Cached answer; non-null means initialized.
          byte isInitialized = this.memoizedIsInitialized;
          if (isInitialized == 1) {
            return DEFAULT_INSTANCE;
          }
          if (isInitialized == 0) {
            return null;
          }
          // Unboxes the memoize flag from arg0.
          boolean shouldMemoize = ((Boolean) arg0).booleanValue();
          if (!hasName()) {
            if (shouldMemoize) {
              this.memoizedIsInitialized = 0;
            }
            return null;
          } else if (!hasType()) {
            if (shouldMemoize) {
              this.memoizedIsInitialized = 0;
            }
            return null;
          } else {
            // Memoized only when both required fields are present; the optional frame config is
            // not examined.
            if (shouldMemoize) {
              this.memoizedIsInitialized = 1;
            }
            return DEFAULT_INSTANCE;
          }
        case MAKE_IMMUTABLE:
          // No lists to freeze.
          return null;
        case NEW_BUILDER:
          return new Builder();
        case VISIT:
          GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
          InputStream other = (InputStream) arg1;
          // In a merge, the other message's name wins when set there.
          this.name_ = visitor.visitString(hasName(), this.name_, other.hasName(), other.name_);
          this.type_ = visitor.visitInt(hasType(), this.type_, other.hasType(), other.type_);
          // Message fields are merged by reference state, not by a presence flag.
          this.frameConfig_ = visitor.visitMessage(this.frameConfig_, other.frameConfig_);
          // Presence bits are combined only for a merge.
          if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
            this.bitField0_ |= other.bitField0_;
          }
          return this;
        case MERGE_FROM_STREAM:
          // done is declared before the loop so every branch can stop it.
          boolean done = false;
          CodedInputStream input = (CodedInputStream) arg0;
          ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
          while (!done) {
            try {
              int tag = input.readTag();
              // Tag 0 means end of input.
              if (tag == 0) {
                done = true;
              } else if (tag == 10) {
                // Tag 10 is (1 << 3) | 2; the last occurrence wins.
                String s = input.readString();
                this.bitField0_ |= 1;
                this.name_ = s;
              } else if (tag == 16) {
                // Tag 16 is (2 << 3) | 0, the type as a varint.
                int rawValue = input.readEnum();
                // A number with no constant is kept as an unknown varint for field 2, and bit 2
                // stays clear.
                if (StreamType.forNumber(rawValue) == null) {
                  super.mergeVarintField(2, rawValue);
                } else {
                  this.bitField0_ |= 2;
                  this.type_ = rawValue;
                }
              } else if (tag != 26) {
                // Any tag other than 10, 16 and 26 goes to the unknown fields; 26 is (3 << 3) | 2
                // and is handled in the else branch below.
                if (!parseUnknownField(tag, input)) {
                  done = true;
                }
              } else {
                // Merge a repeated frame_config into the value already read
                FrameConfig.Builder subBuilder = null;
                if ((this.bitField0_ & 4) == 4) {
                  subBuilder = this.frameConfig_.toBuilder();
                }
                // The new occurrence is parsed alone first, then merged so its set fields override
                // the earlier ones.
                this.frameConfig_ = input.readMessage(FrameConfig.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom(this.frameConfig_);
                  this.frameConfig_ = subBuilder.buildPartial();
                }
                this.bitField0_ |= 4;
              }
            } catch (InvalidProtocolBufferException e) {
              throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (IOException e2) {
              throw new RuntimeException(new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this));
            } catch (Throwable th) {
              throw th;
            }
          }
          // Leaves the switch for the shared return.
          break;
        case GET_DEFAULT_INSTANCE:
          break;
        case GET_PARSER:
          // Double-checked locking on the volatile PARSER.
          if (PARSER == null) {
            synchronized (InputStream.class) {
              if (PARSER == null) {
                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        default:
          // Reached for a MethodToInvoke without a case.
          throw new UnsupportedOperationException();
      }
      // Shared return for MERGE_FROM_STREAM and GET_DEFAULT_INSTANCE.
      return DEFAULT_INSTANCE;
    }

    public static Parser<InputStream> parser() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "33")) {
        return (Parser) surgeon.surgeon$dispatch("33", new Object[0]);
      }
      // getParserForType runs GET_PARSER.
      return DEFAULT_INSTANCE.getParserForType();
    }
}

    /**
     * Read view of FrameConfig: ten scalar fields, each with a has method and a getter.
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

    /**
     * Message of ten optional scalar fields describing frame sizing, padding and color handling.
     * It has no required fields, so IS_INITIALIZED always answers initialized. Presence bit for
     * field number n is 1 << (n - 1), and paddingFactor defaults to 32 where the other fields
     * default to 0 or false.
     */
    public static final class FrameConfig extends GeneratedMessageLite<FrameConfig, FrameConfig.Builder> implements FrameConfigOrBuilder {
        private static transient ISurgeon $surgeonFlag;
        /**
         * Field numbers run from width 1 to padding color 10; constants are declared in
         * alphabetical, not numeric, order.
         */
        public static final int HEIGHT_FIELD_NUMBER = 2;
        public static final int MAX_LENGTH_FIELD_NUMBER = 3;
        public static final int MIN_LENGTH_FIELD_NUMBER = 4;
        public static final int NEED_ASPECT_FIX_FIELD_NUMBER = 6;
        public static final int NEED_PADDING_FIELD_NUMBER = 7;
        public static final int PADDING_COLOR_FIELD_NUMBER = 10;
        public static final int PADDING_FACTOR_FIELD_NUMBER = 9;
        /**
         * Set lazily by GET_PARSER.
         */
        private static volatile Parser<FrameConfig> PARSER = null;
        public static final int SCALE_OF_FIELD_NUMBER = 5;
        public static final int USE_GRAY_FIELD_NUMBER = 8;
        public static final int WIDTH_FIELD_NUMBER = 1;
        private static final FrameConfig DEFAULT_INSTANCE;
        static {
            // Fixed ids reported when the class initializes.
            ReportUtil.addClassCallTime(864205701);
            ReportUtil.addClassCallTime(1089981252);
            // Built here; instance field initializers still run during construction, so the
            // default gets paddingFactor_ = 32.
            DEFAULT_INSTANCE = new FrameConfig();
            DEFAULT_INSTANCE.makeImmutable();
        }
        /**
         * Bits: 1 width, 2 height, 4 max length, 8 min length, 16 scale of, 32 need aspect fix, 64
         * need padding, 128 use gray, 256 padding factor, 512 padding color. Example: width and
         * padding color set gives 513.
         */
        private int bitField0_;
        private int height_;
        private int maxLength_;
        private int minLength_;
        private boolean needAspectFix_;
        private boolean needPadding_;
        private int paddingColor_;
        /**
         * 32 is returned by getPaddingFactor while the field is unset, and clearPaddingFactor
         * restores it.
         */
        private int paddingFactor_ = 32;
        private int scaleOf_;
        private boolean useGray_;
        private int width_;

        /**
         * Empty; field initializers supply the defaults.
         */
        private FrameConfig() {}

        private void clearHeight() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "8")) {
                iSurgeon.surgeon$dispatch("8", new Object[]{this});
                return;
            }
            // -3 is ~2, so only the height bit clears; for example 7 becomes 5.
            this.bitField0_ &= -3;
            this.height_ = 0;
        }

        private void clearMaxLength() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "12")) {
                iSurgeon.surgeon$dispatch("12", new Object[]{this});
                return;
            }
            // -5 is ~4, the max-length bit.
            this.bitField0_ &= -5;
            this.maxLength_ = 0;
        }

        private void clearMinLength() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "16")) {
                iSurgeon.surgeon$dispatch("16", new Object[]{this});
                return;
            }
            // -9 is ~8, the min-length bit.
            this.bitField0_ &= -9;
            this.minLength_ = 0;
        }

        private void clearNeedAspectFix() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "24")) {
                iSurgeon.surgeon$dispatch("24", new Object[]{this});
                return;
            }
            // -33 is ~32, the aspect-fix bit.
            this.bitField0_ &= -33;
            this.needAspectFix_ = false;
        }

        private void clearNeedPadding() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "28")) {
                iSurgeon.surgeon$dispatch("28", new Object[]{this});
                return;
            }
            // -65 is ~64, the padding bit.
            this.bitField0_ &= -65;
            this.needPadding_ = false;
        }

        private void clearPaddingColor() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "40")) {
                iSurgeon.surgeon$dispatch("40", new Object[]{this});
                return;
            }
            // -513 is ~512, the padding-color bit.
            this.bitField0_ &= -513;
            this.paddingColor_ = 0;
        }

        private void clearPaddingFactor() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "36")) {
                iSurgeon.surgeon$dispatch("36", new Object[]{this});
                return;
            }
            // -257 is ~256; the value goes back to 32, not 0.
            this.bitField0_ &= -257;
            this.paddingFactor_ = 32;
        }

        private void clearScaleOf() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "20")) {
                iSurgeon.surgeon$dispatch("20", new Object[]{this});
                return;
            }
            // -17 is ~16, the scale-of bit.
            this.bitField0_ &= -17;
            this.scaleOf_ = 0;
        }

        private void clearUseGray() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "32")) {
                iSurgeon.surgeon$dispatch("32", new Object[]{this});
                return;
            }
            // -129 is ~128, the gray bit.
            this.bitField0_ &= -129;
            this.useGray_ = false;
        }

        private void clearWidth() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "4")) {
                iSurgeon.surgeon$dispatch("4", new Object[]{this});
                return;
            }
            // -2 is ~1, the width bit.
            this.bitField0_ &= -2;
            this.width_ = 0;
        }

        public static FrameConfig getDefaultInstance() {
            ISurgeon iSurgeon = $surgeonFlag;
            // Hook guard folded into a conditional expression.
            return InstrumentAPI.support(iSurgeon, "56") ? (FrameConfig) iSurgeon.surgeon$dispatch("56", new Object[0]) : DEFAULT_INSTANCE;
        }

        public static Builder newBuilder() {
            ISurgeon iSurgeon = $surgeonFlag;
            // New builder with all fields unset.
            return InstrumentAPI.support(iSurgeon, "53") ? (Builder) iSurgeon.surgeon$dispatch("53", new Object[0]) : DEFAULT_INSTANCE.toBuilder();
        }

        public static FrameConfig parseDelimitedFrom(java.io.InputStream input) throws IOException {
            ISurgeon iSurgeon = $surgeonFlag;
            // Length-prefixed read; null at end of stream.
            return InstrumentAPI.support(iSurgeon, "49") ? (FrameConfig) iSurgeon.surgeon$dispatch("49", new Object[]{input}) : GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static FrameConfig parseFrom(ByteString data) throws InvalidProtocolBufferException {
            ISurgeon iSurgeon = $surgeonFlag;
            // Parses a ByteString; there are no required fields to fail.
            return InstrumentAPI.support(iSurgeon, "43") ? (FrameConfig) iSurgeon.surgeon$dispatch("43", new Object[]{data}) : GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Parser<FrameConfig> parser() {
            ISurgeon iSurgeon = $surgeonFlag;
            // getParserForType runs GET_PARSER.
            return InstrumentAPI.support(iSurgeon, "57") ? (Parser) iSurgeon.surgeon$dispatch("57", new Object[0]) : DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * No range check; any int, including negatives, is stored.
         */
        private void setHeight(int value) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "7")) {
                // The int is boxed for the dispatch array.
                iSurgeon.surgeon$dispatch("7", new Object[]{this, Integer.valueOf(value)});
                return;
            }
            // Bit 2 marks height present.
            this.bitField0_ |= 2;
            this.height_ = value;
        }

        private void setMaxLength(int value) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "11")) {
                iSurgeon.surgeon$dispatch("11", new Object[]{this, Integer.valueOf(value)});
                return;
            }
            // Bit 4 marks max length present.
            this.bitField0_ |= 4;
            this.maxLength_ = value;
        }

        private void setMinLength(int value) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "15")) {
                iSurgeon.surgeon$dispatch("15", new Object[]{this, Integer.valueOf(value)});
                return;
            }
            // Bit 8 marks min length present.
            this.bitField0_ |= 8;
            this.minLength_ = value;
        }

        private void setNeedAspectFix(boolean value) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "23")) {
                iSurgeon.surgeon$dispatch("23", new Object[]{this, Boolean.valueOf(value)});
                return;
            }
            // Bit 32 marks the aspect flag present, even when false.
            this.bitField0_ |= 32;
            this.needAspectFix_ = value;
        }

        private void setNeedPadding(boolean value) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "27")) {
                iSurgeon.surgeon$dispatch("27", new Object[]{this, Boolean.valueOf(value)});
                return;
            }
            // Bit 64 marks the padding flag present, even when false.
            this.bitField0_ |= 64;
            this.needPadding_ = value;
        }

        private void setPaddingColor(int value) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "39")) {
                iSurgeon.surgeon$dispatch("39", new Object[]{this, Integer.valueOf(value)});
                return;
            }
            // Bit 512; the value is written as uint32, so a color such as 0xFF000000 is held here
            // as the negative int -16777216.
            this.bitField0_ |= 512;
            this.paddingColor_ = value;
        }

        private void setPaddingFactor(int value) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "35")) {
                iSurgeon.surgeon$dispatch("35", new Object[]{this, Integer.valueOf(value)});
                return;
            }
            // Bit 256; setting 32 explicitly still sets the bit.
            this.bitField0_ |= 256;
            this.paddingFactor_ = value;
        }

        private void setScaleOf(int value) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "19")) {
                iSurgeon.surgeon$dispatch("19", new Object[]{this, Integer.valueOf(value)});
                return;
            }
            // Bit 16 marks scale of present.
            this.bitField0_ |= 16;
            this.scaleOf_ = value;
        }

        private void setUseGray(boolean value) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "31")) {
                iSurgeon.surgeon$dispatch("31", new Object[]{this, Boolean.valueOf(value)});
                return;
            }
            // Bit 128 marks the gray flag present.
            this.bitField0_ |= 128;
            this.useGray_ = value;
        }

        private void setWidth(int value) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "3")) {
                iSurgeon.surgeon$dispatch("3", new Object[]{this, Integer.valueOf(value)});
                return;
            }
            // Bit 1 marks width present.
            this.bitField0_ |= 1;
            this.width_ = value;
        }

        /**
         * Lifecycle entry point for FrameConfig; MERGE_FROM_STREAM and GET_DEFAULT_INSTANCE break
         * to the final return of DEFAULT_INSTANCE.
         */
        @Override // com.google.protobuf.GeneratedMessageLite
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "55")) {
                return iSurgeon.surgeon$dispatch("55", new Object[]{this, method, arg0, arg1});
            }
            // Declared before the switch so the parsing loop can end itself.
            boolean done = false;
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new FrameConfig();
                case IS_INITIALIZED:
                    // No required fields, so the answer is always initialized and nothing is
                    // memoized.
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    // Builder seeded from DEFAULT_INSTANCE.
                    return new Builder();
                case VISIT:
                    Visitor visitor = (Visitor) arg0;
                    FrameConfig other = (FrameConfig) arg1;
                    // In a merge, each field takes the other message's value when set there.
                    this.width_ = visitor.visitInt(hasWidth(), this.width_, other.hasWidth(), other.width_);
                    this.height_ = visitor.visitInt(hasHeight(), this.height_, other.hasHeight(), other.height_);
                    this.maxLength_ = visitor.visitInt(hasMaxLength(), this.maxLength_, other.hasMaxLength(), other.maxLength_);
                    this.minLength_ = visitor.visitInt(hasMinLength(), this.minLength_, other.hasMinLength(), other.minLength_);
                    this.scaleOf_ = visitor.visitInt(hasScaleOf(), this.scaleOf_, other.hasScaleOf(), other.scaleOf_);
                    this.needAspectFix_ = visitor.visitBoolean(hasNeedAspectFix(), this.needAspectFix_, other.hasNeedAspectFix(), other.needAspectFix_);
                    this.needPadding_ = visitor.visitBoolean(hasNeedPadding(), this.needPadding_, other.hasNeedPadding(), other.needPadding_);
                    this.useGray_ = visitor.visitBoolean(hasUseGray(), this.useGray_, other.hasUseGray(), other.useGray_);
                    this.paddingFactor_ = visitor.visitInt(hasPaddingFactor(), this.paddingFactor_, other.hasPaddingFactor(), other.paddingFactor_);
                    this.paddingColor_ = visitor.visitInt(hasPaddingColor(), this.paddingColor_, other.hasPaddingColor(), other.paddingColor_);
                    // Presence bits are combined only for a merge.
                    if (visitor == MergeFromVisitor.INSTANCE) {
                        this.bitField0_ |= other.bitField0_;
                    }
                    return this;
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            // Every known tag is field n shifted left 3 with wire type 0, so tags
                            // run 8, 16, ..., 80 for fields 1 to 10.
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                case 8:
                                    this.bitField0_ |= 1;
                                    // Tag 8 is (1 << 3) | 0; the last occurrence wins.
                                    this.width_ = input.readInt32();
                                    break;
                                case 16:
                                    this.bitField0_ |= 2;
                                    this.height_ = input.readInt32();
                                    break;
                                case 24:
                                    this.bitField0_ |= 4;
                                    this.maxLength_ = input.readInt32();
                                    break;
                                case 32:
                                    this.bitField0_ |= 8;
                                    this.minLength_ = input.readInt32();
                                    break;
                                case 40:
                                    this.bitField0_ |= 16;
                                    this.scaleOf_ = input.readInt32();
                                    break;
                                case 48:
                                    this.bitField0_ |= 32;
                                    // Tag 48 is field 6, read as a bool.
                                    this.needAspectFix_ = input.readBool();
                                    break;
                                case 56:
                                    this.bitField0_ |= 64;
                                    this.needPadding_ = input.readBool();
                                    break;
                                case 64:
                                    this.bitField0_ |= 128;
                                    this.useGray_ = input.readBool();
                                    break;
                                case 72:
                                    this.bitField0_ |= 256;
                                    // Tag 72 is field 9; a value read from the wire replaces the
                                    // default 32.
                                    this.paddingFactor_ = input.readInt32();
                                    break;
                                case 80:
                                    this.bitField0_ |= 512;
                                    // Tag 80 is field 10, read as uint32 into a signed int.
                                    this.paddingColor_ = input.readUInt32();
                                    break;
                                default:
                                    if (parseUnknownField(tag, input)) {
                                        // break leaves only the inner switch, so reading
                                        // continues.
                                        break;
                                    }
                                    // An end-group tag or a declined unknown field stops the loop.
                                    done = true;
                                    break;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e2) {
                            throw new RuntimeException(new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                    // Leaves the outer switch for the final return.
                    break;
                case GET_DEFAULT_INSTANCE:
                    break;
                case GET_PARSER:
                    // Double-checked locking on the volatile PARSER.
                    if (PARSER == null) {
                        synchronized (FrameConfig.class) {
                            if (PARSER == null) {
                                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    // Reached for a MethodToInvoke without a case.
                    throw new UnsupportedOperationException();
            }
            // Shared return after parsing or for GET_DEFAULT_INSTANCE.
            return DEFAULT_INSTANCE;
        }

        @Override // com.bririlin.quarkit.formats.proto.UpipeConfigProto.FrameConfigOrBuilder
        public int getHeight() {
            ISurgeon iSurgeon = $surgeonFlag;
            // Returns 0 when unset; hasHeight tells unset from an explicit 0.
            return InstrumentAPI.support(iSurgeon, "6") ? ((Integer) iSurgeon.surgeon$dispatch("6", new Object[]{this})).intValue() : this.height_;
        }

        @Override // com.bririlin.quarkit.formats.proto.UpipeConfigProto.FrameConfigOrBuilder
        public int getMaxLength() {
            ISurgeon iSurgeon = $surgeonFlag;
            return InstrumentAPI.support(iSurgeon, "10") ? ((Integer) iSurgeon.surgeon$dispatch("10", new Object[]{this})).intValue() : this.maxLength_;
        }

        @Override // com.bririlin.quarkit.formats.proto.UpipeConfigProto.FrameConfigOrBuilder
        public int getMinLength() {
            ISurgeon iSurgeon = $surgeonFlag;
            return InstrumentAPI.support(iSurgeon, "14") ? ((Integer) iSurgeon.surgeon$dispatch("14", new Object[]{this})).intValue() : this.minLength_;
        }

        @Override // com.bririlin.quarkit.formats.proto.UpipeConfigProto.FrameConfigOrBuilder
        public boolean getNeedAspectFix() {
            ISurgeon iSurgeon = $surgeonFlag;
            // false when unset; only hasNeedAspectFix tells it apart from an explicit false.
            return InstrumentAPI.support(iSurgeon, "22") ? ((Boolean) iSurgeon.surgeon$dispatch("22", new Object[]{this})).booleanValue() : this.needAspectFix_;
        }

        @Override // com.bririlin.quarkit.formats.proto.UpipeConfigProto.FrameConfigOrBuilder
        public boolean getNeedPadding() {
            ISurgeon iSurgeon = $surgeonFlag;
            return InstrumentAPI.support(iSurgeon, "26") ? ((Boolean) iSurgeon.surgeon$dispatch("26", new Object[]{this})).booleanValue() : this.needPadding_;
        }

        @Override // com.bririlin.quarkit.formats.proto.UpipeConfigProto.FrameConfigOrBuilder
        public int getPaddingColor() {
            ISurgeon iSurgeon = $surgeonFlag;
            return InstrumentAPI.support(iSurgeon, "38") ? ((Integer) iSurgeon.surgeon$dispatch("38", new Object[]{this})).intValue() : this.paddingColor_;
        }

        @Override // com.bririlin.quarkit.formats.proto.UpipeConfigProto.FrameConfigOrBuilder
        public int getPaddingFactor() {
            ISurgeon iSurgeon = $surgeonFlag;
            // 32 when unset.
            return InstrumentAPI.support(iSurgeon, "34") ? ((Integer) iSurgeon.surgeon$dispatch("34", new Object[]{this})).intValue() : this.paddingFactor_;
        }

        @Override // com.bririlin.quarkit.formats.proto.UpipeConfigProto.FrameConfigOrBuilder
        public int getScaleOf() {
            ISurgeon iSurgeon = $surgeonFlag;
            return InstrumentAPI.support(iSurgeon, "18") ? ((Integer) iSurgeon.surgeon$dispatch("18", new Object[]{this})).intValue() : this.scaleOf_;
        }

        /**
         * Sums the set fields in field order plus unknown fields and caches the result. Example:
         * only width 640 set gives 1 tag byte + 2 varint bytes = 3; a negative int32 such as -1
         * takes 10 varint bytes.
         */
        @Override // com.google.protobuf.GeneratedMessageLite, com.google.protobuf.MessageLite
        public int getSerializedSize() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "42")) {
                return ((Integer) iSurgeon.surgeon$dispatch("42", new Object[]{this})).intValue();
            }
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            int size2 = 0;
            if ((this.bitField0_ & 1) == 1) {
                // The first term uses 0 plus instead of +=; same result.
                size2 = 0 + CodedOutputStream.computeInt32Size(1, this.width_);
            }
            if ((this.bitField0_ & 2) == 2) {
                size2 += CodedOutputStream.computeInt32Size(2, this.height_);
            }
            if ((this.bitField0_ & 4) == 4) {
                size2 += CodedOutputStream.computeInt32Size(3, this.maxLength_);
            }
            if ((this.bitField0_ & 8) == 8) {
                size2 += CodedOutputStream.computeInt32Size(4, this.minLength_);
            }
            if ((this.bitField0_ & 16) == 16) {
                size2 += CodedOutputStream.computeInt32Size(5, this.scaleOf_);
            }
            if ((this.bitField0_ & 32) == 32) {
                // A bool field costs 2 bytes when set: 1 tag and 1 value byte.
                size2 += CodedOutputStream.computeBoolSize(6, this.needAspectFix_);
            }
            if ((this.bitField0_ & 64) == 64) {
                size2 += CodedOutputStream.computeBoolSize(7, this.needPadding_);
            }
            if ((this.bitField0_ & 128) == 128) {
                size2 += CodedOutputStream.computeBoolSize(8, this.useGray_);
            }
            if ((this.bitField0_ & 256) == 256) {
                size2 += CodedOutputStream.computeInt32Size(9, this.paddingFactor_);
            }
            if ((this.bitField0_ & 512) == 512) {
                // uint32 sizing treats the int as unsigned, so -1 costs 5 varint bytes plus the
                // tag, not the 10 an int32 would take.
                size2 += CodedOutputStream.computeUInt32Size(10, this.paddingColor_);
            }
            // Unknown fields are added last.
            int size3 = size2 + this.unknownFields.getSerializedSize();
            this.memoizedSerializedSize = size3;
            return size3;
        }

        @Override // com.bririlin.quarkit.formats.proto.UpipeConfigProto.FrameConfigOrBuilder
        public boolean getUseGray() {
            ISurgeon iSurgeon = $surgeonFlag;
            return InstrumentAPI.support(iSurgeon, "30") ? ((Boolean) iSurgeon.surgeon$dispatch("30", new Object[]{this})).booleanValue() : this.useGray_;
        }

        @Override // com.bririlin.quarkit.formats.proto.UpipeConfigProto.FrameConfigOrBuilder
        public int getWidth() {
            ISurgeon iSurgeon = $surgeonFlag;
            return InstrumentAPI.support(iSurgeon, "2") ? ((Integer) iSurgeon.surgeon$dispatch("2", new Object[]{this})).intValue() : this.width_;
        }

        @Override // com.bririlin.quarkit.formats.proto.UpipeConfigProto.FrameConfigOrBuilder
        public boolean hasHeight() {
            ISurgeon iSurgeon = $surgeonFlag;
            // Bit 2.
            return InstrumentAPI.support(iSurgeon, "5") ? ((Boolean) iSurgeon.surgeon$dispatch("5", new Object[]{this})).booleanValue() : (this.bitField0_ & 2) == 2;
        }

        @Override // com.bririlin.quarkit.formats.proto.UpipeConfigProto.FrameConfigOrBuilder
        public boolean hasMaxLength() {
            ISurgeon iSurgeon = $surgeonFlag;
            // Bit 4.
            return InstrumentAPI.support(iSurgeon, "9") ? ((Boolean) iSurgeon.surgeon$dispatch("9", new Object[]{this})).booleanValue() : (this.bitField0_ & 4) == 4;
        }

        @Override // com.bririlin.quarkit.formats.proto.UpipeConfigProto.FrameConfigOrBuilder
        public boolean hasMinLength() {
            ISurgeon iSurgeon = $surgeonFlag;
            // Bit 8.
            return InstrumentAPI.support(iSurgeon, "13") ? ((Boolean) iSurgeon.surgeon$dispatch("13", new Object[]{this})).booleanValue() : (this.bitField0_ & 8) == 8;
        }

        @Override // com.bririlin.quarkit.formats.proto.UpipeConfigProto.FrameConfigOrBuilder
        public boolean hasNeedAspectFix() {
            ISurgeon iSurgeon = $surgeonFlag;
            // Bit 32.
            return InstrumentAPI.support(iSurgeon, "21") ? ((Boolean) iSurgeon.surgeon$dispatch("21", new Object[]{this})).booleanValue() : (this.bitField0_ & 32) == 32;
        }

        @Override // com.bririlin.quarkit.formats.proto.UpipeConfigProto.FrameConfigOrBuilder
        public boolean hasNeedPadding() {
            ISurgeon iSurgeon = $surgeonFlag;
            // Bit 64.
            return InstrumentAPI.support(iSurgeon, "25") ? ((Boolean) iSurgeon.surgeon$dispatch("25", new Object[]{this})).booleanValue() : (this.bitField0_ & 64) == 64;
        }

    /**
     * Builder for FrameConfig; each setter calls copyOnWrite before changing the wrapped instance.
     */
    public static final class Builder extends GeneratedMessageLite.Builder<FrameConfig, Builder> implements FrameConfigOrBuilder {
      private static transient ISurgeon $surgeonFlag;

      static {
        // Fixed ids reported when the builder class initializes.
        ReportUtil.addClassCallTime(247513427);
        ReportUtil.addClassCallTime(1089981252);
      }

      public boolean hasWidth() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
          return ((Boolean) iSurgeon.surgeon$dispatch("1", new Object[]{this})).booleanValue();
        }
        // Reads the wrapped instance.
        return this.instance.hasWidth();
      }

      public int getWidth() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
          return ((Integer) iSurgeon.surgeon$dispatch("2", new Object[]{this})).intValue();
        }
        return this.instance.getWidth();
      }

      public Builder setWidth(int value) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
          return (Builder) iSurgeon.surgeon$dispatch("3", new Object[]{this, value});
        }
        // Copies before writing so built messages stay unchanged.
        copyOnWrite();
        this.instance.setWidth(value);
        return this;
      }

      public Builder clearWidth() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
          return (Builder) iSurgeon.surgeon$dispatch("4", new Object[]{this});
        }
        // Clears width back to 0.
        copyOnWrite();
        this.instance.clearWidth();
        return this;
      }

      public boolean hasHeight() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
          return ((Boolean) iSurgeon.surgeon$dispatch("5", new Object[]{this})).booleanValue();
        }
        return this.instance.hasHeight();
      }

      public int getHeight() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
          return ((Integer) iSurgeon.surgeon$dispatch("6", new Object[]{this})).intValue();
        }
        return this.instance.getHeight();
      }

      public Builder setHeight(int value) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "7")) {
          return (Builder) iSurgeon.surgeon$dispatch("7", new Object[]{this, value});
        }
        copyOnWrite();
        this.instance.setHeight(value);
        return this;
      }

      public Builder clearHeight() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "8")) {
          return (Builder) iSurgeon.surgeon$dispatch("8", new Object[]{this});
        }
        // Clears height back to 0.
        copyOnWrite();
        this.instance.clearHeight();
        return this;
      }

      public boolean hasMaxLength() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "9")) {
          return ((Boolean) iSurgeon.surgeon$dispatch("9", new Object[]{this})).booleanValue();
        }
        return this.instance.hasMaxLength();
      }

      public int getMaxLength() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "10")) {
          return ((Integer) iSurgeon.surgeon$dispatch("10", new Object[]{this})).intValue();
        }
        return this.instance.getMaxLength();
      }

      public Builder setMaxLength(int value) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "11")) {
          return (Builder) iSurgeon.surgeon$dispatch("11", new Object[]{this, value});
        }
        copyOnWrite();
        this.instance.setMaxLength(value);
        return this;
      }

      public Builder clearMaxLength() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "12")) {
          return (Builder) iSurgeon.surgeon$dispatch("12", new Object[]{this});
        }
        // Clears max length back to 0.
        copyOnWrite();
        this.instance.clearMaxLength();
        return this;
      }

      public boolean hasMinLength() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "13")) {
          return ((Boolean) iSurgeon.surgeon$dispatch("13", new Object[]{this})).booleanValue();
        }
        return this.instance.hasMinLength();
      }

      public int getMinLength() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "14")) {
          return ((Integer) iSurgeon.surgeon$dispatch("14", new Object[]{this})).intValue();
        }
        return this.instance.getMinLength();
      }

      public Builder setMinLength(int value) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "15")) {
          return (Builder) iSurgeon.surgeon$dispatch("15", new Object[]{this, value});
        }
        copyOnWrite();
        this.instance.setMinLength(value);
        return this;
      }

      public Builder clearMinLength() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "16")) {
          return (Builder) iSurgeon.surgeon$dispatch("16", new Object[]{this});
        }
        // Clears min length back to 0.
        copyOnWrite();
        this.instance.clearMinLength();
        return this;
      }

      public boolean hasScaleOf() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "17")) {
          return ((Boolean) iSurgeon.surgeon$dispatch("17", new Object[]{this})).booleanValue();
        }
        return this.instance.hasScaleOf();
      }

      public int getScaleOf() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "18")) {
          return ((Integer) iSurgeon.surgeon$dispatch("18", new Object[]{this})).intValue();
        }
        return this.instance.getScaleOf();
      }

      public Builder setScaleOf(int value) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "19")) {
          return (Builder) iSurgeon.surgeon$dispatch("19", new Object[]{this, value});
        }
        copyOnWrite();
        this.instance.setScaleOf(value);
        return this;
      }

      public Builder clearScaleOf() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "20")) {
          return (Builder) iSurgeon.surgeon$dispatch("20", new Object[]{this});
        }
        // Clears scale of back to 0.
        copyOnWrite();
        this.instance.clearScaleOf();
        return this;
      }

      public boolean hasNeedAspectFix() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "21")) {
          return ((Boolean) iSurgeon.surgeon$dispatch("21", new Object[]{this})).booleanValue();
        }
        return this.instance.hasNeedAspectFix();
      }

      public boolean getNeedAspectFix() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "22")) {
          return ((Boolean) iSurgeon.surgeon$dispatch("22", new Object[]{this})).booleanValue();
        }
        return this.instance.getNeedAspectFix();
      }

      public Builder setNeedAspectFix(boolean value) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "23")) {
          // The boolean is boxed for the dispatch array.
          return (Builder) iSurgeon.surgeon$dispatch("23", new Object[]{this, Boolean.valueOf(value)});
        }
        copyOnWrite();
        this.instance.setNeedAspectFix(value);
        return this;
      }

      public Builder clearNeedAspectFix() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "24")) {
          return (Builder) iSurgeon.surgeon$dispatch("24", new Object[]{this});
        }
        // Clears the aspect flag back to false.
        copyOnWrite();
        this.instance.clearNeedAspectFix();
        return this;
      }

      public boolean hasNeedPadding() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "25")) {
          return ((Boolean) iSurgeon.surgeon$dispatch("25", new Object[]{this})).booleanValue();
        }
        return this.instance.hasNeedPadding();
      }

      public boolean getNeedPadding() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "26")) {
          return ((Boolean) iSurgeon.surgeon$dispatch("26", new Object[]{this})).booleanValue();
        }
        return this.instance.getNeedPadding();
      }

      public Builder setNeedPadding(boolean value) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "27")) {
          return (Builder) iSurgeon.surgeon$dispatch("27", new Object[]{this, Boolean.valueOf(value)});
        }
        copyOnWrite();
        this.instance.setNeedPadding(value);
        return this;
      }

      public Builder clearNeedPadding() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "28")) {
          return (Builder) iSurgeon.surgeon$dispatch("28", new Object[]{this});
        }
        // Clears the padding flag back to false.
        copyOnWrite();
        this.instance.clearNeedPadding();
        return this;
      }

      public boolean hasUseGray() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "29")) {
          return ((Boolean) iSurgeon.surgeon$dispatch("29", new Object[]{this})).booleanValue();
        }
        return this.instance.hasUseGray();
      }

      public boolean getUseGray() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "30")) {
          return ((Boolean) iSurgeon.surgeon$dispatch("30", new Object[]{this})).booleanValue();
        }
        return this.instance.getUseGray();
      }

      public Builder setUseGray(boolean value) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "31")) {
          return (Builder) iSurgeon.surgeon$dispatch("31", new Object[]{this, Boolean.valueOf(value)});
        }
        copyOnWrite();
        this.instance.setUseGray(value);
        return this;
      }

      public Builder clearUseGray() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "32")) {
          return (Builder) iSurgeon.surgeon$dispatch("32", new Object[]{this});
        }
        // Clears the gray flag back to false.
        copyOnWrite();
        this.instance.clearUseGray();
        return this;
      }

      public boolean hasPaddingFactor() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "33")) {
          return ((Boolean) iSurgeon.surgeon$dispatch("33", new Object[]{this})).booleanValue();
        }
        return this.instance.hasPaddingFactor();
      }

      public int getPaddingFactor() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "34")) {
          return ((Integer) iSurgeon.surgeon$dispatch("34", new Object[]{this})).intValue();
        }
        // Returns 32 when unset.
        return this.instance.getPaddingFactor();
      }

      public Builder setPaddingFactor(int value) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "35")) {
          return (Builder) iSurgeon.surgeon$dispatch("35", new Object[]{this, value});
        }
        copyOnWrite();
        this.instance.setPaddingFactor(value);
        return this;
      }

      public Builder clearPaddingFactor() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "36")) {
          return (Builder) iSurgeon.surgeon$dispatch("36", new Object[]{this});
        }
        // Restores padding factor to 32 and clears its bit.
        copyOnWrite();
        this.instance.clearPaddingFactor();
        return this;
      }

      public boolean hasPaddingColor() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "37")) {
          return ((Boolean) iSurgeon.surgeon$dispatch("37", new Object[]{this})).booleanValue();
        }
        return this.instance.hasPaddingColor();
      }

      public int getPaddingColor() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "38")) {
          return ((Integer) iSurgeon.surgeon$dispatch("38", new Object[]{this})).intValue();
        }
        return this.instance.getPaddingColor();
      }

      public Builder setPaddingColor(int value) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "39")) {
          return (Builder) iSurgeon.surgeon$dispatch("39", new Object[]{this, value});
        }
        // Stores the color as a signed int.
        copyOnWrite();
        this.instance.setPaddingColor(value);
        return this;
      }

      public Builder clearPaddingColor() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "40")) {
          return (Builder) iSurgeon.surgeon$dispatch("40", new Object[]{this});
        }
        // Clears padding color back to 0.
        copyOnWrite();
        this.instance.clearPaddingColor();
        return this;
      }

      private Builder() {
        // Seeded from the default instance, so paddingFactor starts at 32.
        super(FrameConfig.DEFAULT_INSTANCE);
      }
    }

    public boolean hasWidth() {
      ISurgeon iSurgeon = $surgeonFlag;
      if (InstrumentAPI.support(iSurgeon, "1")) {
        return ((Boolean) iSurgeon.surgeon$dispatch("1", new Object[]{this})).booleanValue();
      }
      // Bit 1.
      return (this.bitField0_ & 1) == 1;
    }

    public boolean hasScaleOf() {
      ISurgeon iSurgeon = $surgeonFlag;
      if (InstrumentAPI.support(iSurgeon, "17")) {
        return ((Boolean) iSurgeon.surgeon$dispatch("17", new Object[]{this})).booleanValue();
      }
      // Bit 16.
      return (this.bitField0_ & 16) == 16;
    }

    public boolean hasUseGray() {
      ISurgeon iSurgeon = $surgeonFlag;
      if (InstrumentAPI.support(iSurgeon, "29")) {
        return ((Boolean) iSurgeon.surgeon$dispatch("29", new Object[]{this})).booleanValue();
      }
      // Bit 128.
      return (this.bitField0_ & 128) == 128;
    }

    public boolean hasPaddingFactor() {
      ISurgeon iSurgeon = $surgeonFlag;
      if (InstrumentAPI.support(iSurgeon, "33")) {
        return ((Boolean) iSurgeon.surgeon$dispatch("33", new Object[]{this})).booleanValue();
      }
      // Bit 256; false while the default 32 is in effect.
      return (this.bitField0_ & 256) == 256;
    }

    public boolean hasPaddingColor() {
      ISurgeon iSurgeon = $surgeonFlag;
      if (InstrumentAPI.support(iSurgeon, "37")) {
        return ((Boolean) iSurgeon.surgeon$dispatch("37", new Object[]{this})).booleanValue();
      }
      // Bit 512.
      return (this.bitField0_ & 512) == 512;
    }

    /**
     * Writes each set field in field-number order 1 to 10, then unknown fields, matching
     * getSerializedSize.
     */
    public void writeTo(CodedOutputStream output) throws IOException {
      ISurgeon iSurgeon = $surgeonFlag;
      if (InstrumentAPI.support(iSurgeon, "41")) {
        iSurgeon.surgeon$dispatch("41", new Object[]{this, output});
        return;
      }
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
        // The padding factor is written only when set, so the default 32 is never put on the wire.
        output.writeInt32(9, this.paddingFactor_);
      }
      if ((this.bitField0_ & 512) == 512) {
        // Written as uint32 so negative ints keep their 32-bit pattern in 5 varint bytes.
        output.writeUInt32(10, this.paddingColor_);
      }
      this.unknownFields.writeTo(output);
    }

    /**
     * Builder seeded with prototype's set fields.
     */
    public static Builder newBuilder(FrameConfig prototype) {
      ISurgeon iSurgeon = $surgeonFlag;
      if (InstrumentAPI.support(iSurgeon, "54")) {
        return (Builder) iSurgeon.surgeon$dispatch("54", new Object[]{prototype});
      }
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * ByteString variant with an extension registry.
     */
    public static FrameConfig parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      ISurgeon iSurgeon = $surgeonFlag;
      if (InstrumentAPI.support(iSurgeon, "44")) {
        return (FrameConfig) iSurgeon.surgeon$dispatch("44", new Object[]{data, extensionRegistry});
      }
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static FrameConfig parseFrom(byte[] data) throws InvalidProtocolBufferException {
      ISurgeon iSurgeon = $surgeonFlag;
      if (InstrumentAPI.support(iSurgeon, "45")) {
        return (FrameConfig) iSurgeon.surgeon$dispatch("45", new Object[]{data});
      }
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static FrameConfig parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      ISurgeon iSurgeon = $surgeonFlag;
      if (InstrumentAPI.support(iSurgeon, "46")) {
        return (FrameConfig) iSurgeon.surgeon$dispatch("46", new Object[]{data, extensionRegistry});
      }
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static FrameConfig parseFrom(java.io.InputStream input) throws IOException {
      ISurgeon iSurgeon = $surgeonFlag;
      if (InstrumentAPI.support(iSurgeon, "47")) {
        return (FrameConfig) iSurgeon.surgeon$dispatch("47", new Object[]{input});
      }
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static FrameConfig parseFrom(java.io.InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      ISurgeon iSurgeon = $surgeonFlag;
      if (InstrumentAPI.support(iSurgeon, "48")) {
        return (FrameConfig) iSurgeon.surgeon$dispatch("48", new Object[]{input, extensionRegistry});
      }
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Length-prefixed variant with an extension registry.
     */
    public static FrameConfig parseDelimitedFrom(java.io.InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      ISurgeon iSurgeon = $surgeonFlag;
      if (InstrumentAPI.support(iSurgeon, "50")) {
        return (FrameConfig) iSurgeon.surgeon$dispatch("50", new Object[]{input, extensionRegistry});
      }
      return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static FrameConfig parseFrom(CodedInputStream input) throws IOException {
      ISurgeon iSurgeon = $surgeonFlag;
      if (InstrumentAPI.support(iSurgeon, "51")) {
        return (FrameConfig) iSurgeon.surgeon$dispatch("51", new Object[]{input});
      }
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static FrameConfig parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      ISurgeon iSurgeon = $surgeonFlag;
      if (InstrumentAPI.support(iSurgeon, "52")) {
        return (FrameConfig) iSurgeon.surgeon$dispatch("52", new Object[]{input, extensionRegistry});
      }
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
}
    /**
     * Protobuf type {@code AssetFile}
     */
    public  static final class AssetFile extends
        GeneratedMessageLite<
            AssetFile, AssetFile.Builder> implements
        AssetFileOrBuilder {
      // Hot-patch hook; when set, calls are dispatched to it by id.
      private static transient ISurgeon $surgeonFlag;

      /**
       * Message with a required path string (1), data bytes (2) and md5 bytes (3); presence bits
       * are 0x01, 0x02 and 0x04. The constructor sets all three to empty values so getters never
       * return null.
       */
      private AssetFile() {
        path_ = "";
        data_ = ByteString.EMPTY;
        md5_ = ByteString.EMPTY;
      }
      /**
       * Bits 0x01 path, 0x02 data, 0x04 md5.
       */
      private int bitField0_;
      /**
       * -1 unknown, 0 incomplete, 1 complete.
       */
      private byte memoizedIsInitialized = -1;
      public static final int PATH_FIELD_NUMBER = 1;
      private String path_;
      /**
       * required string path = 1;
       * @return Whether the path field is set.
       */
      public boolean hasPath() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
          return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        // Bit 0x01.
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      /**
       * required string path = 1;
       * @return The path.
       */
      public String getPath() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
          return (String) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        // "" when unset.
        return path_;
      }
      /**
       * required string path = 1;
       * @return The bytes for path.
       */
      public ByteString
          getPathBytes() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
          return (ByteString) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        // New UTF-8 bytes on each call.
        return ByteString.copyFromUtf8(path_);
      }
      /**
       * required string path = 1;
       * @param value The path to set.
       */
      private void setPath(
          String value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
          surgeon.surgeon$dispatch("4", new Object[]{this, value});
          return;
        }
        // NullPointerException on null before any change.
        value.getClass();
  bitField0_ |= 0x00000001;
        path_ = value;
      }
      /**
       * required string path = 1;
       */
      private void clearPath() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
          surgeon.surgeon$dispatch("5", new Object[]{this});
          return;
        }
        bitField0_ = (bitField0_ & ~0x00000001);
        // Restores "" from the default instance.
        path_ = getDefaultInstance().getPath();
      }
      /**
       * required string path = 1;
       * @param value The bytes for path to set.
       */
      private void setPathBytes(
          ByteString value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
          surgeon.surgeon$dispatch("6", new Object[]{this, value});
          return;
        }
        value.getClass();
  bitField0_ |= 0x00000001;
        // Stores the UTF-8 decoding of the bytes.
        path_ = value.toStringUtf8();
      }

      public static final int DATA_FIELD_NUMBER = 2;
      private ByteString data_;
      /**
       * required bytes data = 2;
       * @return Whether the data field is set.
       */
      public boolean hasData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
          return (Boolean) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        // Bit 0x02.
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      /**
       * required bytes data = 2;
       * @return The data.
       */
      public ByteString getData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
          return (ByteString) surgeon.surgeon$dispatch("8", new Object[]{this});
        }
        // ByteString.EMPTY when unset.
        return data_;
      }
      /**
       * required bytes data = 2;
       * @param value The data to set.
       */
      private void setData(ByteString value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
          surgeon.surgeon$dispatch("9", new Object[]{this, value});
          return;
        }
        // Null check before the bit is set.
        value.getClass();
  bitField0_ |= 0x00000002;
        data_ = value;
      }
      /**
       * required bytes data = 2;
       */
      private void clearData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
          surgeon.surgeon$dispatch("10", new Object[]{this});
          return;
        }
        bitField0_ = (bitField0_ & ~0x00000002);
        // Falls back to the default's empty bytes.
        data_ = getDefaultInstance().getData();
      }

      public static final int MD5_FIELD_NUMBER = 3;
      private ByteString md5_;
      /**
       * required bytes md5 = 3;
       * @return Whether the md5 field is set.
       */
      public boolean hasMd5() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
          return (Boolean) surgeon.surgeon$dispatch("11", new Object[]{this});
        }
        // Bit 0x04.
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      /**
       * required bytes md5 = 3;
       * @return The md5.
       */
      public ByteString getMd5() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
          return (ByteString) surgeon.surgeon$dispatch("12", new Object[]{this});
        }
        // ByteString.EMPTY when unset.
        return md5_;
      }
      /**
       * required bytes md5 = 3;
       * @param value The md5 to set.
       */
      private void setMd5(ByteString value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
          surgeon.surgeon$dispatch("13", new Object[]{this, value});
          return;
        }
        // Null check before the bit is set.
        value.getClass();
  bitField0_ |= 0x00000004;
        md5_ = value;
      }
      /**
       * required bytes md5 = 3;
       */
      private void clearMd5() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
          surgeon.surgeon$dispatch("14", new Object[]{this});
          return;
        }
        bitField0_ = (bitField0_ & ~0x00000004);
        // Falls back to the default's empty bytes.
        md5_ = getDefaultInstance().getMd5();
      }

      public void writeTo(CodedOutputStream output)
                          throws IOException {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
          surgeon.surgeon$dispatch("15", new Object[]{this, output});
          return;
        }
        // Writes path, data and md5 in field order, each only when set.
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
          output.writeString(1, getPath());
        }
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
          output.writeBytes(2, data_);
        }
        if (((bitField0_ & 0x00000004) == 0x00000004)) {
          output.writeBytes(3, md5_);
        }
        unknownFields.writeTo(output);
      }

      /**
       * Example: path "a", 3 data bytes and 16 md5 bytes give 3 + 5 + 18 = 26 bytes, each field
       * costing 1 tag byte and 1 length byte plus its content.
       */
      public int getSerializedSize() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
          return (Integer) surgeon.surgeon$dispatch("16", new Object[]{this});
        }
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
          size += CodedOutputStream
            .computeStringSize(1, getPath());
        }
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
          size += CodedOutputStream
            .computeBytesSize(2, data_);
        }
        if (((bitField0_ & 0x00000004) == 0x00000004)) {
          size += CodedOutputStream
            .computeBytesSize(3, md5_);
        }
        // Unknown fields are counted so the size matches writeTo.
        size += unknownFields.getSerializedSize();
        memoizedSerializedSize = size;
        return size;
      }

      /**
       * Parses a ByteString; a missing path, data or md5 fails the library's check.
       */
      public static AssetFile parseFrom(
              ByteString data)
              throws InvalidProtocolBufferException {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
          return (AssetFile) surgeon.surgeon$dispatch("17", new Object[]{data});
        }
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
      }
      public static AssetFile parseFrom(
              ByteString data,
              ExtensionRegistryLite extensionRegistry)
              throws InvalidProtocolBufferException {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
          return (AssetFile) surgeon.surgeon$dispatch("18", new Object[]{data, extensionRegistry});
        }
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
      }
      public static AssetFile parseFrom(byte[] data)
              throws InvalidProtocolBufferException {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "19")) {
          return (AssetFile) surgeon.surgeon$dispatch("19", new Object[]{data});
        }
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
      }
      public static AssetFile parseFrom(
              byte[] data,
              ExtensionRegistryLite extensionRegistry)
              throws InvalidProtocolBufferException {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "20")) {
          return (AssetFile) surgeon.surgeon$dispatch("20", new Object[]{data, extensionRegistry});
        }
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
      }
      public static AssetFile parseFrom(java.io.InputStream input)
              throws IOException {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "21")) {
          return (AssetFile) surgeon.surgeon$dispatch("21", new Object[]{input});
        }
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input);
      }
      public static AssetFile parseFrom(
              java.io.InputStream input,
              ExtensionRegistryLite extensionRegistry)
              throws IOException {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "22")) {
          return (AssetFile) surgeon.surgeon$dispatch("22", new Object[]{input, extensionRegistry});
        }
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input, extensionRegistry);
      }
      /**
       * Length-prefixed read; null at end of stream.
       */
      public static AssetFile parseDelimitedFrom(java.io.InputStream input)
              throws IOException {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "23")) {
          return (AssetFile) surgeon.surgeon$dispatch("23", new Object[]{input});
        }
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
      }
      public static AssetFile parseDelimitedFrom(
              java.io.InputStream input,
              ExtensionRegistryLite extensionRegistry)
              throws IOException {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "24")) {
          return (AssetFile) surgeon.surgeon$dispatch("24", new Object[]{input, extensionRegistry});
        }
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
      }
      /**
       * CodedInputStream variant.
       */
      public static AssetFile parseFrom(
              CodedInputStream input)
              throws IOException {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "25")) {
          return (AssetFile) surgeon.surgeon$dispatch("25", new Object[]{input});
        }
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input);
      }
      public static AssetFile parseFrom(
              CodedInputStream input,
              ExtensionRegistryLite extensionRegistry)
              throws IOException {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "26")) {
          return (AssetFile) surgeon.surgeon$dispatch("26", new Object[]{input, extensionRegistry});
        }
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input, extensionRegistry);
      }

      /**
       * New builder with all three fields unset.
       */
      public static Builder newBuilder() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "27")) {
          return (Builder) surgeon.surgeon$dispatch("27", new Object[0]);
        }
        return DEFAULT_INSTANCE.toBuilder();
      }
      /**
       * Builder seeded with prototype's set fields.
       */
      public static Builder newBuilder(AssetFile prototype) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "28")) {
          return (Builder) surgeon.surgeon$dispatch("28", new Object[]{prototype});
        }
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
      }

      /**
       * Protobuf type {@code AssetFile}
       */
      public static final class Builder extends
          GeneratedMessageLite.Builder<
            AssetFile, Builder>
          implements
            AssetFileOrBuilder {
        /**
         * Hook for the builder's methods.
         */
        private static transient ISurgeon $surgeonFlag;

        static {
          // Fixed ids reported when the builder class initializes.
          ReportUtil.addClassCallTime(854100314);
          ReportUtil.addClassCallTime(1167331611);
        }

        private Builder() {
          // Seeded from DEFAULT_INSTANCE.
          super(DEFAULT_INSTANCE);
        }

        /**
         * required string path = 1;
         * @return Whether the path field is set.
         */
        public boolean hasPath() {
          ISurgeon surgeon = $surgeonFlag;
          if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this});
          }
          // Reads the wrapped instance.
          return instance.hasPath();
        }
        /**
         * required string path = 1;
         * @return The path.
         */
        public String getPath() {
          ISurgeon surgeon = $surgeonFlag;
          if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[]{this});
          }
          return instance.getPath();
        }
        /**
         * required string path = 1;
         * @return The bytes for path.
         */
        public ByteString
            getPathBytes() {
          ISurgeon surgeon = $surgeonFlag;
          if (InstrumentAPI.support(surgeon, "3")) {
            return (ByteString) surgeon.surgeon$dispatch("3", new Object[]{this});
          }
          return instance.getPathBytes();
        }
        /**
         * required string path = 1;
         * @param value The path to set.
         * @return This builder for chaining.
         */
        public Builder setPath(
            String value) {
          ISurgeon surgeon = $surgeonFlag;
          if (InstrumentAPI.support(surgeon, "4")) {
            return (Builder) surgeon.surgeon$dispatch("4", new Object[]{this, value});
          }
          // copyOnWrite, then the instance setter, which throws on null.
          copyOnWrite();
          instance.setPath(value);
          return this;
        }
        /**
         * required string path = 1;
         * @return This builder for chaining.
         */
        public Builder clearPath() {
          ISurgeon surgeon = $surgeonFlag;
          if (InstrumentAPI.support(surgeon, "5")) {
            return (Builder) surgeon.surgeon$dispatch("5", new Object[]{this});
          }
          copyOnWrite();
          instance.clearPath();
          return this;
        }
        /**
         * required string path = 1;
         * @param value The bytes for path to set.
         * @return This builder for chaining.
         */
        public Builder setPathBytes(
            ByteString value) {
          ISurgeon surgeon = $surgeonFlag;
          if (InstrumentAPI.support(surgeon, "6")) {
            return (Builder) surgeon.surgeon$dispatch("6", new Object[]{this, value});
          }
          // The instance setter decodes the bytes as UTF-8.
          copyOnWrite();
          instance.setPathBytes(value);
          return this;
        }

        /**
         * required bytes data = 2;
         * @return Whether the data field is set.
         */
        public boolean hasData() {
          ISurgeon surgeon = $surgeonFlag;
          if (InstrumentAPI.support(surgeon, "7")) {
            return (Boolean) surgeon.surgeon$dispatch("7", new Object[]{this});
          }
          return instance.hasData();
        }
        /**
         * required bytes data = 2;
         * @return The data.
         */
        public ByteString getData() {
          ISurgeon surgeon = $surgeonFlag;
          if (InstrumentAPI.support(surgeon, "8")) {
            return (ByteString) surgeon.surgeon$dispatch("8", new Object[]{this});
          }
          return instance.getData();
        }
        /**
         * required bytes data = 2;
         * @param value The data to set.
         * @return This builder for chaining.
         */
        public Builder setData(ByteString value) {
          ISurgeon surgeon = $surgeonFlag;
          if (InstrumentAPI.support(surgeon, "9")) {
            return (Builder) surgeon.surgeon$dispatch("9", new Object[]{this, value});
          }
          // copyOnWrite, then stores the bytes and sets bit 0x02.
          copyOnWrite();
          instance.setData(value);
          return this;
        }
        /**
         * required bytes data = 2;
         * @return This builder for chaining.
         */
        public Builder clearData() {
          ISurgeon surgeon = $surgeonFlag;
          if (InstrumentAPI.support(surgeon, "10")) {
            return (Builder) surgeon.surgeon$dispatch("10", new Object[]{this});
          }
          // A cleared data field makes a built message fail the check.
          copyOnWrite();
          instance.clearData();
          return this;
        }

        /**
         * required bytes md5 = 3;
         * @return Whether the md5 field is set.
         */
        public boolean hasMd5() {
          ISurgeon surgeon = $surgeonFlag;
          if (InstrumentAPI.support(surgeon, "11")) {
            return (Boolean) surgeon.surgeon$dispatch("11", new Object[]{this});
          }
          return instance.hasMd5();
        }
        /**
         * required bytes md5 = 3;
         * @return The md5.
         */
        public ByteString getMd5() {
          ISurgeon surgeon = $surgeonFlag;
          if (InstrumentAPI.support(surgeon, "12")) {
            return (ByteString) surgeon.surgeon$dispatch("12", new Object[]{this});
          }
          return instance.getMd5();
        }
        /**
         * required bytes md5 = 3;
         * @param value The md5 to set.
         * @return This builder for chaining.
         */
        public Builder setMd5(ByteString value) {
          ISurgeon surgeon = $surgeonFlag;
          if (InstrumentAPI.support(surgeon, "13")) {
            return (Builder) surgeon.surgeon$dispatch("13", new Object[]{this, value});
          }
          // copyOnWrite, then stores the bytes and sets bit 0x04.
          copyOnWrite();
          instance.setMd5(value);
          return this;
        }
        /**
         * required bytes md5 = 3;
         * @return This builder for chaining.
         */
        public Builder clearMd5() {
          ISurgeon surgeon = $surgeonFlag;
          if (InstrumentAPI.support(surgeon, "14")) {
            return (Builder) surgeon.surgeon$dispatch("14", new Object[]{this});
          }
          // A cleared md5 makes a built message fail the check.
          copyOnWrite();
          instance.clearMd5();
          return this;
        }
      }
      /**
       * Lifecycle entry point for AssetFile; MERGE_FROM_STREAM falls through into
       * GET_DEFAULT_INSTANCE after the loop.
       */
      @Override
      protected final Object dynamicMethod(
          MethodToInvoke method,
          Object arg0, Object arg1) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "29")) {
          return surgeon.surgeon$dispatch("29", new Object[]{this, method, arg0, arg1});
        }
        switch (method) {
          case NEW_MUTABLE_INSTANCE: {
            // Fresh instance for parsers and builder copies.
            return new AssetFile();
          }
          case IS_INITIALIZED: {
            // Cached answer; non-null means initialized.
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) {
              return DEFAULT_INSTANCE;
            }
            if (isInitialized == 0) {
              return null;
            }

            // Unboxes the memoize flag from arg0.
            boolean shouldMemoize = ((Boolean) arg0).booleanValue();
            // Path, data and md5 are checked in that order, and the first missing one ends the
            // check.
            if (!hasPath()) {
              if (shouldMemoize) {
                memoizedIsInitialized = 0;
              }
              return null;
            }
            if (!hasData()) {
              if (shouldMemoize) {
                memoizedIsInitialized = 0;
              }
              return null;
            }
            if (!hasMd5()) {
              if (shouldMemoize) {
                memoizedIsInitialized = 0;
              }
              return null;
            }
            // Memoized only after all three are present.
            if (shouldMemoize) {
              memoizedIsInitialized = 1;
            }
            return DEFAULT_INSTANCE;
          }
          case MAKE_IMMUTABLE: {
            // No lists to freeze.
            return null;
          }
          case NEW_BUILDER: {
            // Builder seeded from DEFAULT_INSTANCE.
            return new Builder();
          }
          case VISIT: {
            Visitor visitor = (Visitor) arg0;
            AssetFile other = (AssetFile) arg1;
            // In a merge, each field takes the other message's value when set there.
            path_ = visitor.visitString(hasPath(), path_, other.hasPath(), other.path_);
            data_ = visitor.visitByteString(hasData(), data_, other.hasData(), other.data_);
            md5_ = visitor.visitByteString(hasMd5(), md5_, other.hasMd5(), other.md5_);
            // Presence bits are combined only for a merge.
            if (visitor == MergeFromVisitor.INSTANCE) {
              bitField0_ |= other.bitField0_;
            }
            return this;
          }
          case MERGE_FROM_STREAM: {
            CodedInputStream input = (CodedInputStream) arg0;
            ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
            boolean done = false;
            while (!done) {
              try {
                // readTag returns 0 at end of input.
                int tag = input.readTag();
                switch (tag) {
                  case 0:
                    done = true;
                    break;
                  // Tag 10 is (1 << 3) | 2, the path; the last occurrence wins.
                  case 10: {
                    String s = input.readString();
                    bitField0_ |= 0x00000001;
                    path_ = s;
                    break;
                  }
                  // Tag 18 is (2 << 3) | 2, the data bytes.
                  case 18: {
                    bitField0_ |= 0x00000002;
                    data_ = input.readBytes();
                    break;
                  }
                  // Tag 26 is (3 << 3) | 2, the md5 bytes.
                  case 26: {
                    bitField0_ |= 0x00000004;
                    md5_ = input.readBytes();
                    break;
                  }
                  default: {
                    // An end-group tag or declined unknown field stops the loop.
                    if (!parseUnknownField(tag, input)) {
                      done = true;
                    }
                    break;
                  }
                }
              } catch (InvalidProtocolBufferException e) {
                // Carries the partly filled message in the unchecked exception.
                throw new RuntimeException(e.setUnfinishedMessage(this));
              } catch (IOException e) {
                throw new RuntimeException(
                    new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
              }
            }
          }
          // fall through
          case GET_DEFAULT_INSTANCE: {
            // Also reached after parsing; the instance itself holds the parsed fields.
            return DEFAULT_INSTANCE;
          }
          case GET_PARSER: {
            // Local copy so the volatile field is read once on the fast path.
            Parser<AssetFile> parser = PARSER;
            if (parser == null) {
              synchronized (AssetFile.class) {
                parser = PARSER;
                if (parser == null) {
                  parser =
                      new DefaultInstanceBasedParser<AssetFile>(
                          DEFAULT_INSTANCE);
                  // Assigned after construction, so other threads see a complete parser.
                  PARSER = parser;
                }
              }
            }
            return parser;
          }
        }
        // Reached for a MethodToInvoke without a case.
        throw new UnsupportedOperationException();
      }

      /**
       * Assigned in the static block at the end of the class.
       */
      private static final AssetFile DEFAULT_INSTANCE;
      public static AssetFile getDefaultInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "30")) {
          return (AssetFile) surgeon.surgeon$dispatch("30", new Object[0]);
        }
        return DEFAULT_INSTANCE;
      }

      /**
       * Set lazily by GET_PARSER.
       */
      private static volatile Parser<AssetFile> PARSER;

      @SuppressWarnings("unchecked")
      public static Parser<AssetFile> parser() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "31")) {
          return (Parser<AssetFile>) surgeon.surgeon$dispatch("31", new Object[0]);
        }
        // getParserForType runs GET_PARSER.
        return DEFAULT_INSTANCE.getParserForType();
      }

      static {
        // Fixed ids reported before the default instance is built.
        ReportUtil.addClassCallTime(2101274788);
        ReportUtil.addClassCallTime(1167331611);
        // Built and frozen last, after every static field above is declared.
        DEFAULT_INSTANCE = new AssetFile();
        DEFAULT_INSTANCE.makeImmutable();
      }
    }

  /**
   * Message with one enum field, camera_position (1), which IS_INITIALIZED requires; presence is
   * bit 1, and the stored number 0 means BACK.
   */
  public static final class VideoConfig extends
      GeneratedMessageLite<VideoConfig, VideoConfig.Builder> implements
      VideoConfigOrBuilder {
    private static transient ISurgeon $surgeonFlag;
    public static final int CAMERA_POSITION_FIELD_NUMBER = 1;
    private static volatile Parser<VideoConfig> PARSER;
    private static final VideoConfig DEFAULT_INSTANCE;
    private int bitField0_;
    /**
     * Stored enum number; 0 is BACK and also the unset value.
     */
    private int cameraPosition_;
    /**
     * -1 unknown, 0 incomplete, 1 complete.
     */
    private byte memoizedIsInitialized = -1;

    static {
      ReportUtil.addClassCallTime(828880234);
      ReportUtil.addClassCallTime(484113364);
      // Default built after the reporting calls, then frozen.
      DEFAULT_INSTANCE = new VideoConfig();
      DEFAULT_INSTANCE.makeImmutable();
    }

    private VideoConfig() {
    }

    private void clearCameraPosition() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "4")) {
        surgeon.surgeon$dispatch("4", new Object[]{this});
        return;
      }
      // Clears bit 1 only, which makes the message fail the required check.
      bitField0_ &= ~1;
      // Resets to 0, the number of BACK.
      cameraPosition_ = 0;
    }

    public static VideoConfig getDefaultInstance() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "20")) {
        return (VideoConfig) surgeon.surgeon$dispatch("20", new Object[0]);
      }
      return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "17")) {
        return (Builder) surgeon.surgeon$dispatch("17", new Object[0]);
      }
      // New builder with camera_position unset.
      return DEFAULT_INSTANCE.toBuilder();
    }

    public static VideoConfig parseDelimitedFrom(java.io.InputStream input)
        throws IOException {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "13")) {
        return (VideoConfig) surgeon.surgeon$dispatch("13", new Object[]{input});
      }
      // Length-prefixed read; null at end of stream.
      return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static VideoConfig parseFrom(ByteString data)
        throws InvalidProtocolBufferException {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "7")) {
        return (VideoConfig) surgeon.surgeon$dispatch("7", new Object[]{data});
      }
      // Parses a ByteString; a missing camera_position fails the library's check.
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Parser<VideoConfig> parser() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "21")) {
        return (Parser) surgeon.surgeon$dispatch("21", new Object[0]);
      }
      // getParserForType runs GET_PARSER.
      return DEFAULT_INSTANCE.getParserForType();
    }

    private void setCameraPosition(CameraPosition value) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "3")) {
        surgeon.surgeon$dispatch("3", new Object[]{this, value});
        return;
      }
      // NullPointerException on null before any change.
      value.getClass();
      bitField0_ |= 1;
      // Stores the number, so FRONT stores 1.
      cameraPosition_ = value.getNumber();
    }

    /**
     * Lifecycle entry point for VideoConfig; MERGE_FROM_STREAM and GET_DEFAULT_INSTANCE break to
     * the final return of DEFAULT_INSTANCE.
     */
    @Override
    protected final Object dynamicMethod(
        GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "19")) {
        return surgeon.surgeon$dispatch("19", new Object[]{this, method, arg0, arg1});
      }
      // Declared before the switch so the parsing loop can end itself.
      boolean done = false;
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          // Fresh instance for parsers and builder copies.
          return new VideoConfig();
        }
        case IS_INITIALIZED: {
          // Cached answer; non-null means initialized.
          byte isInitialized = memoizedIsInitialized;
          if (isInitialized == 1) {
            return DEFAULT_INSTANCE;
          }
          if (isInitialized == 0) {
            return null;
          }
          boolean shouldMemoize = (Boolean) arg0;
          // camera_position is a required field
          if (!hasCameraPosition()) {
            if (shouldMemoize) {
              memoizedIsInitialized = 0;
            }
            return null;
          }
          // Memoized only when camera_position is present.
          if (shouldMemoize) {
            memoizedIsInitialized = 1;
          }
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // No lists to freeze.
          return null;
        }
        case NEW_BUILDER: {
          // Builder seeded from DEFAULT_INSTANCE.
          return new Builder();
        }
        case VISIT: {
          GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
          VideoConfig other = (VideoConfig) arg1;
          // In a merge, the other message's number wins when set there.
          cameraPosition_ = visitor.visitInt(hasCameraPosition(), cameraPosition_,
              other.hasCameraPosition(), other.cameraPosition_);
          // Presence bits are combined only for a merge.
          if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
            bitField0_ |= other.bitField0_;
          }
          return this;
        }
        case MERGE_FROM_STREAM: {
          CodedInputStream input = (CodedInputStream) arg0;
          ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
          while (!done) {
            try {
              int tag = input.readTag();
              // Tag 0 skips straight to done = true.
              if (tag != 0) {
                // Tag 8 is (1 << 3) | 0, camera_position as a varint.
                if (tag == 8) {
                  int rawValue = input.readEnum();
                  // unknown enum numbers are kept as unknown fields
                  if (CameraPosition.forNumber(rawValue) == null) {
                    super.mergeVarintField(1, rawValue);
                    continue;
                  }
                  // A known number sets bit 1 and is stored; the last occurrence wins.
                  bitField0_ |= 1;
                  cameraPosition_ = rawValue;
                  continue;
                }
                // true keeps reading; false falls through to done.
                if (parseUnknownField(tag, input)) {
                  continue;
                }
              }
              // Reached for tag 0 or a declined unknown field.
              done = true;
            } catch (InvalidProtocolBufferException e) {
              // Carries the partly filled message in the unchecked exception.
              throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (IOException e) {
              throw new RuntimeException(
                  new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
            } catch (Throwable e) {
              throw e;
            }
          }
          // Leaves the switch for the final return.
          break;
        }
        case GET_DEFAULT_INSTANCE: {
          break;
        }
        case GET_PARSER: {
          // Double-checked locking on the volatile PARSER.
          if (PARSER == null) {
            synchronized (VideoConfig.class) {
              if (PARSER == null) {
                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
        default:
          // Reached for a MethodToInvoke without a case.
          throw new UnsupportedOperationException();
      }
      // Shared return after parsing or for GET_DEFAULT_INSTANCE.
      return DEFAULT_INSTANCE;
    }

    @Override
    public CameraPosition getCameraPosition() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "2")) {
        return (CameraPosition) surgeon.surgeon$dispatch("2", new Object[]{this});
      }
      // cameraPosition_ is 0 when unset and for BACK; hasCameraPosition tells them apart.
      CameraPosition result = CameraPosition.forNumber(cameraPosition_);
      // Unknown numbers also map to BACK.
      return result == null ? CameraPosition.BACK : result;
    }

    @Override
    public int getSerializedSize() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "6")) {
        return (Integer) surgeon.surgeon$dispatch("6", new Object[]{this});
      }
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      // Example: FRONT set gives computeEnumSize(1, 1) = 2 bytes, 1 tag and 1 varint, plus unknown
      // fields; an unset field adds 0.
      size = ((bitField0_ & 1) == 1
          ? CodedOutputStream.computeEnumSize(1, cameraPosition_) : 0)
          + unknownFields.getSerializedSize();
      // Cached for later calls.
      memoizedSerializedSize = size;
      return size;
    }

    @Override
    public boolean hasCameraPosition() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "1")) {
        return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this});
      }
      // Bit 1.
      return (bitField0_ & 1) == 1;
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "5")) {
        surgeon.surgeon$dispatch("5", new Object[]{this, output});
        return;
      }
      // Written only when set, then unknown fields.
      if ((bitField0_ & 1) == 1) {
        output.writeEnum(1, cameraPosition_);
      }
      unknownFields.writeTo(output);
    }

    public static Builder newBuilder(VideoConfig prototype) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "18")) {
        return (Builder) surgeon.surgeon$dispatch("18", new Object[]{prototype});
      }
      // Builder seeded with prototype's set field.
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Length-prefixed variant with an extension registry.
     */
    public static VideoConfig parseDelimitedFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "14")) {
        return (VideoConfig) surgeon.surgeon$dispatch("14", new Object[]{input, extensionRegistry});
      }
      return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static VideoConfig parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "8")) {
        return (VideoConfig) surgeon.surgeon$dispatch("8", new Object[]{data, extensionRegistry});
      }
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static VideoConfig parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "9")) {
        return (VideoConfig) surgeon.surgeon$dispatch("9", new Object[]{data});
      }
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static VideoConfig parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "10")) {
        return (VideoConfig) surgeon.surgeon$dispatch("10", new Object[]{data, extensionRegistry});
      }
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static VideoConfig parseFrom(java.io.InputStream input)
        throws IOException {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "11")) {
        return (VideoConfig) surgeon.surgeon$dispatch("11", new Object[]{input});
      }
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static VideoConfig parseFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "12")) {
        return (VideoConfig) surgeon.surgeon$dispatch("12", new Object[]{input, extensionRegistry});
      }
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * CodedInputStream variant.
     */
    public static VideoConfig parseFrom(CodedInputStream input)
        throws IOException {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "15")) {
        return (VideoConfig) surgeon.surgeon$dispatch("15", new Object[]{input});
      }
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static VideoConfig parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "16")) {
        return (VideoConfig) surgeon.surgeon$dispatch("16", new Object[]{input, extensionRegistry});
      }
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Builder for VideoConfig; each setter calls copyOnWrite first.
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<VideoConfig, Builder> implements
        VideoConfigOrBuilder {
      private static transient ISurgeon $surgeonFlag;
      static {
        // Fixed ids reported when the builder class initializes.
        ReportUtil.addClassCallTime(196326657);
        ReportUtil.addClassCallTime(484113364);
      }

      public Builder clearCameraPosition() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
          return (Builder) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        // Copies before writing so built messages stay unchanged.
        copyOnWrite();
        instance.clearCameraPosition();
        return this;
      }

      @Override
      public CameraPosition getCameraPosition() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
          return (CameraPosition) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        // Reads the wrapped instance.
        return instance.getCameraPosition();
      }

      @Override
      public boolean hasCameraPosition() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
          return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return instance.hasCameraPosition();
      }

      public Builder setCameraPosition(CameraPosition value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
          return (Builder) surgeon.surgeon$dispatch("3", new Object[]{this, value});
        }
        // copyOnWrite, then the instance setter, which throws on null.
        copyOnWrite();
        instance.setCameraPosition(value);
        return this;
      }

      private Builder() {
        // Seeded from the default instance.
        super(VideoConfig.DEFAULT_INSTANCE);
      }
    }
  }

  /**
   * Read view of VideoConfig shared by the message and its builder.
   */
  public interface VideoConfigOrBuilder extends MessageLiteOrBuilder {
    CameraPosition getCameraPosition();

    boolean hasCameraPosition();
  }

  /**
   * Kinds of stream values, with wire numbers 0 to 5; numbers outside that range have no constant.
   */
  public enum StreamType
      implements Internal.EnumLite {
    IMAGE_FRAME(0),
    GPU_BUFFER(1),
    RENDER_DATA(2),
    INT(3),
    BOOL(4),
    QUARKIT_RESULT(5),
    ;

    public static final int BOOL_VALUE = 4;
    public static final int GPU_BUFFER_VALUE = 1;
    public static final int IMAGE_FRAME_VALUE = 0;
    public static final int INT_VALUE = 3;
    public static final int QUARKIT_RESULT_VALUE = 5;
    public static final int RENDER_DATA_VALUE = 2;

    /**
     * Lookup from number to constant for the library; it delegates to forNumber unless the hook
     * takes the call.
     */
    private static final Internal.EnumLiteMap<StreamType> internalValueMap =
        new Internal.EnumLiteMap<StreamType>() {
          private static transient ISurgeon $surgeonFlag;

          @Override
          public StreamType findValueByNumber(int number) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
              return (StreamType) surgeon.surgeon$dispatch("1", new Object[]{this, number});
            }
            return StreamType.forNumber(number);
          }
        };

    /**
     * Wire number of the constant, returned by getNumber.
     */
    private final int value;

    StreamType(int value) {
      this.value = value;
    }

    /**
     * Maps a wire number to its constant and returns null for any other number; callers in this
     * file treat null as unknown and fall back to IMAGE_FRAME or keep the number as an unknown
     * field.
     */
    public static StreamType forNumber(int value) {
      switch (value) {
        case 0: return IMAGE_FRAME;
        case 1: return GPU_BUFFER;
        case 2: return RENDER_DATA;
        case 3: return INT;
        case 4: return BOOL;
        case 5: return QUARKIT_RESULT;
        default: return null;
      }
    }

    /**
     * Exposes the shared lookup map.
     */
    public static Internal.EnumLiteMap<StreamType> internalGetValueMap() {
      return internalValueMap;
    }

    @Override
    public final int getNumber() {
      // The number setters store and writeTo emits.
      return value;
    }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @Deprecated
    public static StreamType valueOf(int value) {
      // Delegates to forNumber, so it also returns null for unknown numbers.
      return forNumber(value);
    }
  }

  /**
   * Camera side for VideoConfig: BACK is 0 and FRONT is 1.
   */
  public enum CameraPosition
      implements Internal.EnumLite {
    BACK(0),
    FRONT(1),
    ;

    public static final int BACK_VALUE = 0;
    public static final int FRONT_VALUE = 1;

    /**
     * Lookup from number to constant; delegates to forNumber unless the hook takes the call.
     */
    private static final Internal.EnumLiteMap<CameraPosition> internalValueMap =
        new Internal.EnumLiteMap<CameraPosition>() {
          private static transient ISurgeon $surgeonFlag;

          @Override
          public CameraPosition findValueByNumber(int number) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
              return (CameraPosition) surgeon.surgeon$dispatch("1", new Object[]{this, number});
            }
            return CameraPosition.forNumber(number);
          }
        };

    /**
     * Wire number of the constant.
     */
    private final int value;

    CameraPosition(int value) {
      this.value = value;
    }

    /**
     * Returns null for any number other than 0 and 1; getCameraPosition turns that into BACK.
     */
    public static CameraPosition forNumber(int value) {
      switch (value) {
        case 0: return BACK;
        case 1: return FRONT;
        default: return null;
      }
    }

    /**
     * Exposes the shared lookup map.
     */
    public static Internal.EnumLiteMap<CameraPosition> internalGetValueMap() {
      return internalValueMap;
    }

    @Override
    public final int getNumber() {
      // The number setCameraPosition stores.
      return value;
    }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @Deprecated
    public static CameraPosition valueOf(int value) {
      // Delegates to forNumber.
      return forNumber(value);
    }
  }

  /**
   * Graph kinds for UpipeConfig: numbers 0, 1 and 2; any other number has no constant.
   */
  public enum GraphType
      implements Internal.EnumLite {
    /**
     * <code>IMAGE = 0;</code>
     */
    IMAGE(0),
    /**
     * <code>VIDEO = 1;</code>
     */
    VIDEO(1),
    /**
     * <code>STATIC_IMAGE = 2;</code>
     */
    STATIC_IMAGE(2),
    /**
     * Ends the constant list.
     */
    ;

    /**
     * <code>IMAGE = 0;</code>
     */
    public static final int IMAGE_VALUE = 0;
    /**
     * <code>STATIC_IMAGE = 2;</code>
     */
    public static final int STATIC_IMAGE_VALUE = 2;
    /**
     * <code>VIDEO = 1;</code>
     */
    public static final int VIDEO_VALUE = 1;

    /**
     * Lookup from number to constant; delegates to forNumber unless the hook takes the call.
     */
    private static final Internal.EnumLiteMap<GraphType> internalValueMap =
        new Internal.EnumLiteMap<GraphType>() {
          private static transient ISurgeon $surgeonFlag;

          @Override
          public GraphType findValueByNumber(int number) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
              return (GraphType) surgeon.surgeon$dispatch("1", new Object[]{this, number});
            }
            return GraphType.forNumber(number);
          }
        };

    /**
     * Wire number of the constant.
     */
    private final int value;

    GraphType(int value) {
      this.value = value;
    }

    /**
     * Returns null outside 0 to 2; getGraphType turns that into IMAGE, and parsing keeps such
     * numbers as unknown fields.
     */
    public static GraphType forNumber(int value) {
      switch (value) {
        case 0: return IMAGE;
        case 1: return VIDEO;
        case 2: return STATIC_IMAGE;
        default: return null;
      }
    }

    /**
     * Exposes the shared lookup map.
     */
    public static Internal.EnumLiteMap<GraphType> internalGetValueMap() {
      return internalValueMap;
    }

    @Override
    public final int getNumber() {
      // The number setGraphType stores and writeTo emits.
      return value;
    }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @Deprecated
    public static GraphType valueOf(int value) {
      // Delegates to forNumber.
      return forNumber(value);
    }
  }
}
