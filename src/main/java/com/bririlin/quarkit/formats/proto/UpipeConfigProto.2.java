package com.bririlin.quarkit.formats.proto;

import com.alibaba.surgeon.instrument.InstrumentAPI;

/**
 * Holds the UpipeConfig message and the OrBuilder interfaces for its nested message types.
 */
public final class UpipeConfigProto {
  /**
   * Hook checked by InstrumentAPI.support; when it routes a call, the method's own body is
   * skipped.
   */
  private transient static com.alibaba.surgeon.bridge.ISurgeon $surgeonFlag;
  /**
   * Read access shared by UpipeConfig and its builder. Optional and required fields have a
   * has-method, while repeated fields have only a list, an index getter and a count.
   */
  public interface UpipeConfigOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * @return Whether the graphName field is set.
     */
    boolean hasGraphName();
    /**
     * @return The graphName.
     */
    java.lang.String getGraphName();
    /**
     * @return The bytes for graphName.
     */
    com.google.protobuf.ByteString
        getGraphNameBytes();

    /**
     * @return Whether the graphData field is set.
     */
    boolean hasGraphData();
    /**
     * @return The graphData.
     */
    com.google.protobuf.ByteString getGraphData();

    /**
     * @return Whether the graphMd5 field is set.
     */
    boolean hasGraphMd5();
    /**
     * @return The graphMd5.
     */
    com.google.protobuf.ByteString getGraphMd5();

    /**
     * @return Whether the graphType field is set.
     */
    boolean hasGraphType();
    /**
     * @return The graphType.
     */
    GraphType getGraphType();

    /**
     * @return Whether the videoConfig field is set.
     */
    boolean hasVideoConfig();
    /**
     * @return The videoConfig.
     */
    VideoConfig getVideoConfig();

    java.util.List<InputStream>
        getInputStreamsList();
    InputStream getInputStreams(int index);
    int getInputStreamsCount();

    java.util.List<OutputStream>
        getOutputStreamsList();
    OutputStream getOutputStreams(int index);
    int getOutputStreamsCount();

    java.util.List<AssetFile>
        getAssetsList();
    AssetFile getAssets(int index);
    int getAssetsCount();

    /**
     * @return Whether the origStream field is set.
     */
    boolean hasOrigStream();
    /**
     * @return The origStream.
     */
    OrigInputStream getOrigStream();
  }

  public interface OutputStreamOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

    java.lang.String getName();

    com.google.protobuf.ByteString
        getNameBytes();

    StreamType getType();

    boolean hasName();

    boolean hasType();
  }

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
   * Lite message for a graph configuration, made of a name, data, an MD5, a type, an optional
   * video config, input and output streams, assets and an optional original stream. Field numbers
   * 1 to 9 follow the order of the fields here.
   */
  public  static final class UpipeConfig extends
      com.google.protobuf.GeneratedMessageLite<
          UpipeConfig, UpipeConfig.Builder>
      implements
      UpipeConfigOrBuilder {
    private transient static com.alibaba.surgeon.bridge.ISurgeon $surgeonFlag;
    /**
     * Presence bits: 0x1 graphName, 0x2 graphData, 0x4 graphMd5, 0x8 graphType, 0x10 videoConfig,
     * 0x20 origStream. Repeated fields have no bit.
     */
    private int bitField0_;
    /**
     * Cache for IS_INITIALIZED: -1 unchecked, 0 false, 1 true.
     */
    private byte memoizedIsInitialized = -1;
    private java.lang.String graphName_ = "";
    /**
     * @return Whether the graphName field is set.
     */
    @java.lang.Override
    public boolean hasGraphName() {
    // Each method first asks InstrumentAPI.support with its own string id. When that returns true,
    // the call goes to surgeon$dispatch with this and the arguments, and the body below is
    // skipped. Ids must stay distinct per method.
    if (InstrumentAPI.support($surgeonFlag, "1")) {return (boolean) $surgeonFlag.surgeon$dispatch("1",new Object[]{this});}

      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * @return The graphName.
     */
    @java.lang.Override
    public java.lang.String getGraphName() {
    if (InstrumentAPI.support($surgeonFlag, "2")) {return (java.lang.String) $surgeonFlag.surgeon$dispatch("2",new Object[]{this});}

      return graphName_;
    }
    /**
     * @return The bytes for graphName.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getGraphNameBytes() {
    if (InstrumentAPI.support($surgeonFlag, "3")) {return (com.google.protobuf.ByteString) $surgeonFlag.surgeon$dispatch("3",new Object[]{this});}

      // Encodes graphName_ to UTF-8 anew on every call.
      return com.google.protobuf.ByteString.copyFromUtf8(graphName_);
    }

    private com.google.protobuf.ByteString graphData_ = com.google.protobuf.ByteString.EMPTY;
    /**
     * @return Whether the graphData field is set.
     */
    @java.lang.Override
    public boolean hasGraphData() {
    if (InstrumentAPI.support($surgeonFlag, "7")) {return (boolean) $surgeonFlag.surgeon$dispatch("7",new Object[]{this});}

      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * @return The graphData.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString getGraphData() {
    if (InstrumentAPI.support($surgeonFlag, "8")) {return (com.google.protobuf.ByteString) $surgeonFlag.surgeon$dispatch("8",new Object[]{this});}

      return graphData_;
    }

    private com.google.protobuf.ByteString graphMd5_ = com.google.protobuf.ByteString.EMPTY;
    /**
     * @return Whether the graphMd5 field is set.
     */
    @java.lang.Override
    public boolean hasGraphMd5() {
    if (InstrumentAPI.support($surgeonFlag, "11")) {return (boolean) $surgeonFlag.surgeon$dispatch("11",new Object[]{this});}

      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    /**
     * @return The graphMd5.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString getGraphMd5() {
    if (InstrumentAPI.support($surgeonFlag, "12")) {return (com.google.protobuf.ByteString) $surgeonFlag.surgeon$dispatch("12",new Object[]{this});}

      return graphMd5_;
    }

    /**
     * Holds the raw enum number; parsing stores only numbers that GraphType knows.
     */
    private int graphType_;
    /**
     * @return Whether the graphType field is set.
     */
    @java.lang.Override public boolean hasGraphType() {
    if (InstrumentAPI.support($surgeonFlag, "15")) {return (boolean) $surgeonFlag.surgeon$dispatch("15",new Object[]{this});}

      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    /**
     * @return The graphType, or IMAGE if the stored number is unknown.
     */
    @java.lang.Override public GraphType getGraphType() {
    if (InstrumentAPI.support($surgeonFlag, "16")) {return (GraphType) $surgeonFlag.surgeon$dispatch("16",new Object[]{this});}

      GraphType result = GraphType.forNumber(graphType_);
      // A stored number with no GraphType falls back to IMAGE instead of returning null.
      return result == null ? GraphType.IMAGE : result;
    }

    private VideoConfig videoConfig_;
    /**
     * @return Whether the videoConfig field is set.
     */
    @java.lang.Override
    public boolean hasVideoConfig() {
    if (InstrumentAPI.support($surgeonFlag, "19")) {return (boolean) $surgeonFlag.surgeon$dispatch("19",new Object[]{this});}

      return ((bitField0_ & 0x00000010) == 0x00000010);
    }
    /**
     * @return The videoConfig.
     */
    @java.lang.Override
    public VideoConfig getVideoConfig() {
    if (InstrumentAPI.support($surgeonFlag, "20")) {return (VideoConfig) $surgeonFlag.surgeon$dispatch("20",new Object[]{this});}

      // Never returns null: an absent message yields the default VideoConfig.
      return videoConfig_ == null ? VideoConfig.getDefaultInstance() : videoConfig_;
    }

    private com.google.protobuf.Internal.ProtobufList<InputStream> inputStreams_ = emptyProtobufList();
    @java.lang.Override
    public java.util.List<InputStream> getInputStreamsList() {
    if (InstrumentAPI.support($surgeonFlag, "25")) {return (java.util.List<InputStream>) $surgeonFlag.surgeon$dispatch("25",new Object[]{this});}

      // Returns the backing list itself; once MAKE_IMMUTABLE has run it cannot be modified.
      return inputStreams_;
    }
    public java.util.List<? extends InputStreamOrBuilder>
        getInputStreamsOrBuilderList() {
    if (InstrumentAPI.support($surgeonFlag, "26")) {return (java.util.List<? extends InputStreamOrBuilder>) $surgeonFlag.surgeon$dispatch("26",new Object[]{this});}

      return inputStreams_;
    }
    @java.lang.Override
    public int getInputStreamsCount() {
    if (InstrumentAPI.support($surgeonFlag, "27")) {return (int) $surgeonFlag.surgeon$dispatch("27",new Object[]{this});}

      return inputStreams_.size();
    }
    @java.lang.Override
    public InputStream getInputStreams(int index) {
    if (InstrumentAPI.support($surgeonFlag, "28")) {return (InputStream) $surgeonFlag.surgeon$dispatch("28",new Object[]{this,index});}

      // An index outside 0..count-1 throws from the list.
      return inputStreams_.get(index);
    }
    public InputStreamOrBuilder getInputStreamsOrBuilder(
        int index) {
    if (InstrumentAPI.support($surgeonFlag, "29")) {return (InputStreamOrBuilder) $surgeonFlag.surgeon$dispatch("29",new Object[]{this,index});}

      return inputStreams_.get(index);
    }

    private com.google.protobuf.Internal.ProtobufList<OutputStream> outputStreams_ = emptyProtobufList();
    @java.lang.Override
    public java.util.List<OutputStream> getOutputStreamsList() {
    if (InstrumentAPI.support($surgeonFlag, "40")) {return (java.util.List<OutputStream>) $surgeonFlag.surgeon$dispatch("40",new Object[]{this});}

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

      return outputStreams_.size();
    }
    @java.lang.Override
    public OutputStream getOutputStreams(int index) {
    if (InstrumentAPI.support($surgeonFlag, "43")) {return (OutputStream) $surgeonFlag.surgeon$dispatch("43",new Object[]{this,index});}

      return outputStreams_.get(index);
    }
    public OutputStreamOrBuilder getOutputStreamsOrBuilder(
        int index) {
    if (InstrumentAPI.support($surgeonFlag, "44")) {return (OutputStreamOrBuilder) $surgeonFlag.surgeon$dispatch("44",new Object[]{this,index});}

      return outputStreams_.get(index);
    }

    private com.google.protobuf.Internal.ProtobufList<AssetFile> assets_ = emptyProtobufList();
    @java.lang.Override
    public java.util.List<AssetFile> getAssetsList() {
    if (InstrumentAPI.support($surgeonFlag, "55")) {return (java.util.List<AssetFile>) $surgeonFlag.surgeon$dispatch("55",new Object[]{this});}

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

      return assets_.size();
    }
    @java.lang.Override
    public AssetFile getAssets(int index) {
    if (InstrumentAPI.support($surgeonFlag, "58")) {return (AssetFile) $surgeonFlag.surgeon$dispatch("58",new Object[]{this,index});}

      return assets_.get(index);
    }
    public AssetFileOrBuilder getAssetsOrBuilder(
        int index) {
    if (InstrumentAPI.support($surgeonFlag, "59")) {return (AssetFileOrBuilder) $surgeonFlag.surgeon$dispatch("59",new Object[]{this,index});}

      return assets_.get(index);
    }

    private OrigInputStream origStream_;
    /**
     * @return Whether the origStream field is set.
     */
    @java.lang.Override
    public boolean hasOrigStream() {
    if (InstrumentAPI.support($surgeonFlag, "70")) {return (boolean) $surgeonFlag.surgeon$dispatch("70",new Object[]{this});}

      return ((bitField0_ & 0x00000020) == 0x00000020);
    }
    /**
     * @return The origStream.
     */
    @java.lang.Override
    public OrigInputStream getOrigStream() {
    if (InstrumentAPI.support($surgeonFlag, "71")) {return (OrigInputStream) $surgeonFlag.surgeon$dispatch("71",new Object[]{this});}

      // Never returns null: an absent message yields the default OrigInputStream.
      return origStream_ == null ? OrigInputStream.getDefaultInstance() : origStream_;
    }

    @java.lang.Override
    public int getSerializedSize() {
    if (InstrumentAPI.support($surgeonFlag, "77")) {return (int) $surgeonFlag.surgeon$dispatch("77",new Object[]{this});}

      // -1 means the size has not been computed yet. Once computed it is cached, so changing a
      // field afterwards would return a stale size.
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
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
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(4, graphType_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(5, getVideoConfig());
      }
      // Repeated fields are always counted, and an empty list adds 0 bytes.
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
      // Unknown fields are counted so that data kept from parsing is written out again.
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    @java.lang.Override
    protected final java.lang.Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
    if (InstrumentAPI.support($surgeonFlag, "90")) {return $surgeonFlag.surgeon$dispatch("90",new Object[]{this,method,arg0,arg1});}

      // Every case either returns or falls through; an unlisted method throws below.
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new UpipeConfig();
        }
        case IS_INITIALIZED: {
          // A memoized 1 means initialized, 0 means not, and -1 means not yet checked; a non-null
          // return (DEFAULT_INSTANCE) stands for true and null stands for false.
          byte isInitialized = memoizedIsInitialized;
          if (isInitialized == 1) return DEFAULT_INSTANCE;
          if (isInitialized == 0) return null;

          // arg0 tells whether the result should be cached in memoizedIsInitialized.
          boolean shouldMemoize = ((Boolean) arg0).booleanValue();
          // graphName, graphData, graphMd5 and graphType are required; nested messages are checked
          // only when present, and every element of the repeated fields is checked.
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
          if (hasVideoConfig()) {
            if (!getVideoConfig().isInitialized()) {
              if (shouldMemoize) {
                memoizedIsInitialized = 0;
              }
              return null;
            }
          }
          for (int i = 0; i < getInputStreamsCount(); i++) {
            if (!getInputStreams(i).isInitialized()) {
              if (shouldMemoize) {
                memoizedIsInitialized = 0;
              }
              return null;
            }
          }
          for (int i = 0; i < getOutputStreamsCount(); i++) {
            if (!getOutputStreams(i).isInitialized()) {
              if (shouldMemoize) {
                memoizedIsInitialized = 0;
              }
              return null;
            }
          }
          for (int i = 0; i < getAssetsCount(); i++) {
            if (!getAssets(i).isInitialized()) {
              if (shouldMemoize) {
                memoizedIsInitialized = 0;
              }
              return null;
            }
          }
          if (hasOrigStream()) {
            if (!getOrigStream().isInitialized()) {
              if (shouldMemoize) {
                memoizedIsInitialized = 0;
              }
              return null;
            }
          }
          if (shouldMemoize) {
            memoizedIsInitialized = 1;
          }
          return DEFAULT_INSTANCE;
        }
        // Only the repeated lists are frozen; the other fields hold values that are not changed in
        // place.
        case MAKE_IMMUTABLE: {
          inputStreams_.makeImmutable();
          outputStreams_.makeImmutable();
          assets_.makeImmutable();
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case VISIT: {
          // arg1 is the message whose fields are visited alongside this one's.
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
          videoConfig_ = visitor.visitMessage(videoConfig_, other.videoConfig_);
          inputStreams_= visitor.visitList(inputStreams_, other.inputStreams_);
          outputStreams_= visitor.visitList(outputStreams_, other.outputStreams_);
          assets_= visitor.visitList(assets_, other.assets_);
          origStream_ = visitor.visitMessage(origStream_, other.origStream_);
          // Presence bits are combined only when merging; any other visitor leaves bitField0_ as
          // it is.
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
          // Reads tagged fields until the end of input or an unhandled unknown field.
          try {
            boolean done = false;
            while (!done) {
              // readTag() returns 0 at the end of the input, which ends the loop.
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                // A tag is the field number shifted left by 3, OR'd with the wire type: 10 = 1<<3
                // | 2 (length-delimited field 1), and 32 = 4<<3 | 0 (varint field 4).
                case 10: {
                  java.lang.String s = input.readString();
                  // The bit is set before the field is assigned; both run only after readString()
                  // succeeds.
                  bitField0_ |= 0x00000001;
                  graphName_ = s;
                  break;
                }
                case 18: {
                  bitField0_ |= 0x00000002;
                  graphData_ = input.readBytes();
                  break;
                }
                case 26: {
                  bitField0_ |= 0x00000004;
                  graphMd5_ = input.readBytes();
                  break;
                }
                case 32: {
                  int rawValue = input.readEnum();
                  // A number outside GraphType is kept among the unknown fields as a varint under
                  // field 4 and does not set the presence bit, so hasGraphType() stays false, yet
                  // the number is still written out again on serialization.
                  if (GraphType.forNumber(rawValue) == null) {
                    super.mergeVarintField(4, rawValue);
                  } else {
                    bitField0_ |= 0x00000008;
                    graphType_ = rawValue;
                  }

                  break;
                }
                case 42: {
                  VideoConfig.Builder subBuilder = null;
                  // A second occurrence of field 5 is merged into the VideoConfig already read
                  // rather than replacing it; the builder must be taken before videoConfig_ is
                  // overwritten on the next line.
                  if (((bitField0_ & 0x00000010) == 0x00000010)) {
                    subBuilder = (VideoConfig.Builder) videoConfig_.toBuilder();
                  }
                  // readMessage parses one length-prefixed VideoConfig using the given extension
                  // registry.
                  videoConfig_ = input.readMessage(VideoConfig.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(videoConfig_);
                    videoConfig_ = subBuilder.buildPartial();
                  }
                  bitField0_ |= 0x00000010;
                  break;
                }
                case 50: {
                  // The list may be the shared empty list or one frozen by MAKE_IMMUTABLE, so it
                  // is copied before the first add.
                  if (!inputStreams_.isModifiable()) {
                    inputStreams_ =
                        com.google.protobuf.GeneratedMessageLite.mutableCopy(inputStreams_);
                  }
                  inputStreams_.add(
                      input.readMessage(InputStream.parser(), extensionRegistry));
                  break;
                }
                case 58: {
                  if (!outputStreams_.isModifiable()) {
                    outputStreams_ =
                        com.google.protobuf.GeneratedMessageLite.mutableCopy(outputStreams_);
                  }
                  outputStreams_.add(
                      input.readMessage(OutputStream.parser(), extensionRegistry));
                  break;
                }
                case 66: {
                  if (!assets_.isModifiable()) {
                    assets_ =
                        com.google.protobuf.GeneratedMessageLite.mutableCopy(assets_);
                  }
                  assets_.add(
                      input.readMessage(AssetFile.parser(), extensionRegistry));
                  break;
                }
                case 74: {
                  // Same merge rule as field 5: repeated occurrences of field 9 are merged, not
                  // replaced.
                  OrigInputStream.Builder subBuilder = null;
                  if (((bitField0_ & 0x00000020) == 0x00000020)) {
                    subBuilder = (OrigInputStream.Builder) origStream_.toBuilder();
                  }
                  origStream_ = input.readMessage(OrigInputStream.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(origStream_);
                    origStream_ = subBuilder.buildPartial();
                  }
                  bitField0_ |= 0x00000020;
                  break;
                }
                default: {
                  // A false return, for example on an end-group tag, stops parsing without an
                  // error.
                  if (!parseUnknownField(tag, input)) {
                    done = true;
                  }
                  break;
                }
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // Parse errors leave this method as a RuntimeException that carries the partly filled
            // message.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (java.io.IOException e) {
            throw new RuntimeException(
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
          // falls through: parsing ends by returning the default instance
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Double-checked locking: PARSER is volatile, so only one parser is ever published.
          if (PARSER == null) {    synchronized (UpipeConfig.class) {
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
     * Returned by GET_DEFAULT_INSTANCE and as the "true" result of IS_INITIALIZED, and used to
     * build the parser.
     */
    private static final UpipeConfig DEFAULT_INSTANCE;

    /**
     * Created lazily in GET_PARSER; volatile so the double-checked locking there publishes it
     * fully.
     */
    private static volatile com.google.protobuf.Parser<UpipeConfig> PARSER;
  }
}
