package com.bririlin.quarkit.formats.proto;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.IOException;

public final class UpipeConfigProto {
  private static transient ISurgeon $surgeonFlag;

  public static final class VideoConfig extends
      GeneratedMessageLite<VideoConfig, VideoConfig.Builder> implements
      VideoConfigOrBuilder {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Field number 1 on the wire. Changing it breaks compatibility with data already encoded.
     */
    public static final int CAMERA_POSITION_FIELD_NUMBER = 1;
    private static volatile Parser<VideoConfig> PARSER;
    private static final VideoConfig DEFAULT_INSTANCE;
    /**
     * Bit 0 records whether camera_position was set. It is the only has-bit in use.
     */
    private int bitField0_;
    private int cameraPosition_;
    /**
     * Tri-state cache for the required-field check: -1 unknown, 0 missing, 1 present.
     */
    private byte memoizedIsInitialized = -1;

    static {
      ReportUtil.addClassCallTime(828880234);
      ReportUtil.addClassCallTime(484113364);
      // Built once, frozen, and shared as the prototype for every parser and builder. It must
      // never be mutated.
      DEFAULT_INSTANCE = new VideoConfig();
      DEFAULT_INSTANCE.makeImmutable();
    }

    private VideoConfig() {
    }

    /**
     * Private mutators are reached only through Builder, which calls copyOnWrite first, so built
     * messages never change.
     */
    private void clearCameraPosition() {
      // Every method first asks the instrumentation hook whether it handles this method's key. If
      // it does, the hook's result is returned and the body below is skipped. Keys are distinct
      // within one class only.
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "4")) {
        surgeon.surgeon$dispatch("4", new Object[]{this});
        return;
      }
      bitField0_ &= ~1;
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
      return DEFAULT_INSTANCE.toBuilder();
    }

    public static VideoConfig parseDelimitedFrom(java.io.InputStream input)
        throws IOException {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "13")) {
        return (VideoConfig) surgeon.surgeon$dispatch("13", new Object[]{input});
      }
      return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static VideoConfig parseFrom(ByteString data)
        throws InvalidProtocolBufferException {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "7")) {
        return (VideoConfig) surgeon.surgeon$dispatch("7", new Object[]{data});
      }
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Parser<VideoConfig> parser() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "21")) {
        return (Parser) surgeon.surgeon$dispatch("21", new Object[0]);
      }
      return DEFAULT_INSTANCE.getParserForType();
    }

    private void setCameraPosition(CameraPosition value) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "3")) {
        surgeon.surgeon$dispatch("3", new Object[]{this, value});
        return;
      }
      // Throws NullPointerException on a null value before the has-bit is touched, so a failed
      // call never leaves the bit set over an old number.
      value.getClass();
      bitField0_ |= 1;
      cameraPosition_ = value.getNumber();
    }

    @Override
    protected final Object dynamicMethod(
        GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "19")) {
        return surgeon.surgeon$dispatch("19", new Object[]{this, method, arg0, arg1});
      }
      boolean done = false;
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new VideoConfig();
        }
        case IS_INITIALIZED: {
          // memoizedIsInitialized is -1 until checked, then 1 for initialized and 0 for not. A
          // non-null return (DEFAULT_INSTANCE) means true and null means false.
          byte isInitialized = memoizedIsInitialized;
          if (isInitialized == 1) {
            return DEFAULT_INSTANCE;
          }
          if (isInitialized == 0) {
            return null;
          }
          // arg0 says whether the answer may be cached. When it is false, the check is redone on
          // every call.
          boolean shouldMemoize = (Boolean) arg0;
          // camera_position is a required field
          if (!hasCameraPosition()) {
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
          // No repeated or message fields exist, so nothing needs freezing beyond what
          // makeImmutable does itself.
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case VISIT: {
          GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
          VideoConfig other = (VideoConfig) arg1;
          cameraPosition_ = visitor.visitInt(hasCameraPosition(), cameraPosition_,
              other.hasCameraPosition(), other.cameraPosition_);
          // Has-bits are OR-ed in only for a merge. Other visitors read both messages without
          // changing which fields are marked set.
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
              // readTag returns 0 at end of input, which ends the loop. So does a tag that
              // parseUnknownField declines, such as an end-group tag.
              if (tag != 0) {
                // Tag 8 is field 1 with wire type 0 (varint): (1 << 3) | 0 = 8. A camera position
                // sent with any other wire type goes to parseUnknownField instead.
                if (tag == 8) {
                  int rawValue = input.readEnum();
                  // unknown enum numbers are kept as unknown fields
                  if (CameraPosition.forNumber(rawValue) == null) {
                    // The has-bit stays clear here, so the message still counts as missing the
                    // required field. The number is written back out only through unknownFields.
                    super.mergeVarintField(1, rawValue);
                    continue;
                  }
                  bitField0_ |= 1;
                  cameraPosition_ = rawValue;
                  continue;
                }
                if (parseUnknownField(tag, input)) {
                  continue;
                }
              }
              done = true;
            } catch (InvalidProtocolBufferException e) {
              // dynamicMethod declares no checked exceptions, so parse errors leave wrapped in
              // RuntimeException. setUnfinishedMessage attaches whatever was read so far.
              throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (IOException e) {
              // Plain I/O failures are turned into InvalidProtocolBufferException first, so
              // callers see one exception type for both cases.
              throw new RuntimeException(
                  new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
            } catch (Throwable e) {
              throw e;
            }
          }
          break;
        }
        case GET_DEFAULT_INSTANCE: {
          break;
        }
        case GET_PARSER: {
          // Double-checked locking. PARSER is volatile, so a thread that sees it non-null also
          // sees a fully built parser, and only one parser is ever created.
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
          throw new UnsupportedOperationException();
      }
      // GET_DEFAULT_INSTANCE and a finished stream merge both end here. The merge has already
      // written its result into this, not into the returned value.
      return DEFAULT_INSTANCE;
    }

    @Override
    public CameraPosition getCameraPosition() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "2")) {
        return (CameraPosition) surgeon.surgeon$dispatch("2", new Object[]{this});
      }
      // An unset field holds 0, which maps to BACK. Any number forNumber does not know also falls
      // back to BACK, so this getter never returns null.
      CameraPosition result = CameraPosition.forNumber(cameraPosition_);
      return result == null ? CameraPosition.BACK : result;
    }

    @Override
    public int getSerializedSize() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "6")) {
        return (Integer) surgeon.surgeon$dispatch("6", new Object[]{this});
      }
      // -1 means not yet computed. The cached size stays valid only while the message is
      // unchanged, and builders reach it only after copyOnWrite.
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      // Example: with FRONT set, field 1 costs one tag byte plus one varint byte, so 2 bytes plus
      // any unknown fields. With nothing set, only the unknown fields count.
      size = ((bitField0_ & 1) == 1
          ? CodedOutputStream.computeEnumSize(1, cameraPosition_) : 0)
          + unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    @Override
    public boolean hasCameraPosition() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "1")) {
        return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this});
      }
      return (bitField0_ & 1) == 1;
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "5")) {
        surgeon.surgeon$dispatch("5", new Object[]{this, output});
        return;
      }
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
      // Starts from the default instance and merges in the prototype's set fields, so the
      // prototype itself is left untouched.
      return ((Builder) DEFAULT_INSTANCE.toBuilder()).mergeFrom(prototype);
    }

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

    public static final class Builder extends
        GeneratedMessageLite.Builder<VideoConfig, Builder> implements
        VideoConfigOrBuilder {
      private static transient ISurgeon $surgeonFlag;
      static {
        ReportUtil.addClassCallTime(196326657);
        ReportUtil.addClassCallTime(484113364);
      }

      public Builder clearCameraPosition() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
          return (Builder) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        // copyOnWrite must run before the mutation, or a message already handed out by build()
        // would change under its holders.
        copyOnWrite();
        ((VideoConfig) instance).clearCameraPosition();
        return this;
      }

      @Override
      public CameraPosition getCameraPosition() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
          return (CameraPosition) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        // Reads the current instance without copying, so it reflects every set or clear made so
        // far.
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
        copyOnWrite();
        ((VideoConfig) instance).setCameraPosition(value);
        return this;
      }

      /**
       * A new builder wraps the default instance until its first write triggers a copy.
       */
      private Builder() {
        super(VideoConfig.DEFAULT_INSTANCE);
      }
    }
  }

  public interface VideoConfigOrBuilder extends MessageLiteOrBuilder {
    CameraPosition getCameraPosition();

    boolean hasCameraPosition();
  }

  public enum StreamType
      implements Internal.EnumLite {
    IMAGE_FRAME(0),
    GPU_BUFFER(1),
    RENDER_DATA(2),
    INT(3),
    BOOL(4),
    QUARKIT_RESULT(5),
    ;

    /**
     * These constants must match the numbers passed to the constructors, since both are used on
     * the wire.
     */
    public static final int BOOL_VALUE = 4;
    public static final int GPU_BUFFER_VALUE = 1;
    public static final int IMAGE_FRAME_VALUE = 0;
    public static final int INT_VALUE = 3;
    public static final int QUARKIT_RESULT_VALUE = 5;
    public static final int RENDER_DATA_VALUE = 2;

    /**
     * Lookup table the protobuf runtime uses to turn wire numbers into constants. It delegates to
     * forNumber, so the two always agree.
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

    private final int value;

    StreamType(int value) {
      this.value = value;
    }

    /**
     * Returns null for numbers this enum does not define. Callers must check for null rather than
     * expect an exception.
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

    public static Internal.EnumLiteMap<StreamType> internalGetValueMap() {
      return internalValueMap;
    }

    @Override
    public final int getNumber() {
      return value;
    }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @Deprecated
    public static StreamType valueOf(int value) {
      return forNumber(value);
    }
  }

  public enum CameraPosition
      implements Internal.EnumLite {
    BACK(0),
    FRONT(1),
    ;

    public static final int BACK_VALUE = 0;
    public static final int FRONT_VALUE = 1;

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

    private final int value;

    CameraPosition(int value) {
      this.value = value;
    }

    /**
     * Only 0 and 1 are defined. Any other number yields null, which the parser then stores as an
     * unknown field.
     */
    public static CameraPosition forNumber(int value) {
      switch (value) {
        case 0: return BACK;
        case 1: return FRONT;
        default: return null;
      }
    }

    public static Internal.EnumLiteMap<CameraPosition> internalGetValueMap() {
      return internalValueMap;
    }

    @Override
    public final int getNumber() {
      return value;
    }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @Deprecated
    public static CameraPosition valueOf(int value) {
      return forNumber(value);
    }
  }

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

    private final int value;

    GraphType(int value) {
      this.value = value;
    }

    /**
     * Returns null for any number outside 0 to 2.
     */
    public static GraphType forNumber(int value) {
      switch (value) {
        case 0: return IMAGE;
        case 1: return VIDEO;
        case 2: return STATIC_IMAGE;
        default: return null;
      }
    }

    public static Internal.EnumLiteMap<GraphType> internalGetValueMap() {
      return internalValueMap;
    }

    @Override
    public final int getNumber() {
      return value;
    }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @Deprecated
    public static GraphType valueOf(int value) {
      return forNumber(value);
    }
  }
}
