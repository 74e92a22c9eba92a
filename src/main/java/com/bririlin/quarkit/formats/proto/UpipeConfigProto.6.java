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
import com.google.protobuf.Parser;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.IOException;

public final class UpipeConfigProto {
  private static transient ISurgeon $surgeonFlag;

  /**
   * Message with presence bits in bitField0_: 1 for name, 2 for type, 4 for frame_config. Inside
   * this class the simple name InputStream means this message, so the stream overloads spell out
   * java.io.InputStream.
   */
  public static final class InputStream extends GeneratedMessageLite<InputStream, InputStream.Builder> implements InputStreamOrBuilder {
    private static final InputStream DEFAULT_INSTANCE;
    private static transient ISurgeon $surgeonFlag;
    private int bitField0_;
    private FrameConfig frameConfig_;
    /**
     * Cache for IS_INITIALIZED: -1 not yet checked, 0 missing a required field, 1 complete.
     */
    private byte memoizedIsInitialized = -1;
    /**
     * Starts as "" so getName never returns null even when the field is unset.
     */
    private String name_ = "";
    private static volatile Parser<InputStream> PARSER;
    private int type_;

    @Override
    public boolean hasName() {
      // If the hook reports support for this id, the call is routed to it with the receiver and
      // arguments, and the body below is skipped. Every method here follows this pattern.
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "1")) {
        return ((Boolean) surgeon.surgeon$dispatch("1", new Object[]{this})).booleanValue();
      }
      return (this.bitField0_ & 1) == 1;
    }

    @Override
    public String getName() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "2")) {
        return (String) surgeon.surgeon$dispatch("2", new Object[]{this});
      }
      return this.name_;
    }

    @Override
    public ByteString getNameBytes() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "3")) {
        return (ByteString) surgeon.surgeon$dispatch("3", new Object[]{this});
      }
      // Encodes the string anew on every call.
      return ByteString.copyFromUtf8(this.name_);
    }

    private void setName(String name) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "4")) {
        surgeon.surgeon$dispatch("4", new Object[]{this, name});
        return;
      }
      // Throws NullPointerException on null before any state changes, so the presence bit is not
      // set for a rejected value.
      name.getClass();
      this.bitField0_ |= 1;
      this.name_ = name;
    }

    private void setNameBytes(ByteString value) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "6")) {
        surgeon.surgeon$dispatch("6", new Object[]{this, value});
        return;
      }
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
      return (this.bitField0_ & 2) == 2;
    }

    @Override
    public StreamType getType() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "8")) {
        return (StreamType) surgeon.surgeon$dispatch("8", new Object[]{this});
      }
      StreamType result = StreamType.forNumber(this.type_);
      // A raw number with no StreamType constant, including the 0 of an unset field, reads as
      // IMAGE_FRAME. Use hasType to tell unset from set.
      return result == null ? StreamType.IMAGE_FRAME : result;
    }

    private void setType(StreamType value) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "9")) {
        surgeon.surgeon$dispatch("9", new Object[]{this, value});
        return;
      }
      value.getClass();
      this.bitField0_ |= 2;
      this.type_ = value.getNumber();
    }

    @Override
    public boolean hasFrameConfig() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "11")) {
        return ((Boolean) surgeon.surgeon$dispatch("11", new Object[]{this})).booleanValue();
      }
      return (this.bitField0_ & 4) == 4;
    }

    @Override
    public FrameConfig getFrameConfig() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "12")) {
        return (FrameConfig) surgeon.surgeon$dispatch("12", new Object[]{this});
      }
      FrameConfig frameConfig = this.frameConfig_;
      // Never returns null; an unset field yields the shared default instance, so check
      // hasFrameConfig for presence.
      return frameConfig == null ? FrameConfig.getDefaultInstance() : frameConfig;
    }

    private void setFrameConfig(FrameConfig value) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "13")) {
        surgeon.surgeon$dispatch("13", new Object[]{this, value});
        return;
      }
      value.getClass();
      this.frameConfig_ = value;
      this.bitField0_ |= 4;
    }

    private void setFrameConfig(FrameConfig.Builder builderForValue) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "14")) {
        surgeon.surgeon$dispatch("14", new Object[]{this, builderForValue});
        return;
      }
      // build() on the library builder throws if the nested message is not initialized, leaving
      // this field unchanged.
      this.frameConfig_ = builderForValue.build();
      this.bitField0_ |= 4;
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "17")) {
        surgeon.surgeon$dispatch("17", new Object[]{this, output});
        return;
      }
      // Fields are written in ascending field-number order and only when their presence bit is
      // set. Unknown fields go last so unrecognized input survives a round trip.
      if ((this.bitField0_ & 1) == 1) {
        output.writeString(1, getName());
      }
      if ((this.bitField0_ & 2) == 2) {
        output.writeEnum(2, this.type_);
      }
      if ((this.bitField0_ & 4) == 4) {
        output.writeMessage(3, getFrameConfig());
      }
      this.unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "18")) {
        return ((Integer) surgeon.surgeon$dispatch("18", new Object[]{this})).intValue();
      }
      // -1 means not yet computed; once computed the size is returned from the cache without
      // rechecking fields.
      int size = this.memoizedSerializedSize;
      if (size != -1) {
        return size;
      }
      int size2 = 0;
      if ((this.bitField0_ & 1) == 1) {
        size2 = 0 + CodedOutputStream.computeStringSize(1, getName());
      }
      if ((this.bitField0_ & 2) == 2) {
        size2 += CodedOutputStream.computeEnumSize(2, this.type_);
      }
      if ((this.bitField0_ & 4) == 4) {
        size2 += CodedOutputStream.computeMessageSize(3, getFrameConfig());
      }
      int size3 = size2 + this.unknownFields.getSerializedSize();
      this.memoizedSerializedSize = size3;
      return size3;
    }

    public static InputStream parseFrom(ByteString data) throws InvalidProtocolBufferException {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "19")) {
        return (InputStream) surgeon.surgeon$dispatch("19", new Object[]{data});
      }
      // The library parse entry points check initialization, so input lacking name or type fails
      // with InvalidProtocolBufferException instead of returning a partial message.
      return (InputStream) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static InputStream parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "20")) {
        return (InputStream) surgeon.surgeon$dispatch("20", new Object[]{data, extensionRegistry});
      }
      return (InputStream) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static InputStream parseFrom(byte[] data) throws InvalidProtocolBufferException {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "21")) {
        return (InputStream) surgeon.surgeon$dispatch("21", new Object[]{data});
      }
      return (InputStream) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static InputStream parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "22")) {
        return (InputStream) surgeon.surgeon$dispatch("22", new Object[]{data, extensionRegistry});
      }
      return (InputStream) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static InputStream parseFrom(java.io.InputStream input) throws IOException {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "23")) {
        return (InputStream) surgeon.surgeon$dispatch("23", new Object[]{input});
      }
      return (InputStream) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static InputStream parseFrom(java.io.InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "24")) {
        return (InputStream) surgeon.surgeon$dispatch("24", new Object[]{input, extensionRegistry});
      }
      return (InputStream) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Reads a varint length prefix first, then exactly that many bytes. This lets several messages
     * share one stream.
     */
    public static InputStream parseDelimitedFrom(java.io.InputStream input) throws IOException {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "25")) {
        return (InputStream) surgeon.surgeon$dispatch("25", new Object[]{input});
      }
      return (InputStream) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static InputStream parseDelimitedFrom(java.io.InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "26")) {
        return (InputStream) surgeon.surgeon$dispatch("26", new Object[]{input, extensionRegistry});
      }
      return (InputStream) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static InputStream parseFrom(CodedInputStream input) throws IOException {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "27")) {
        return (InputStream) surgeon.surgeon$dispatch("27", new Object[]{input});
      }
      return (InputStream) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static InputStream parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "28")) {
        return (InputStream) surgeon.surgeon$dispatch("28", new Object[]{input, extensionRegistry});
      }
      return (InputStream) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder(InputStream prototype) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "30")) {
        return (Builder) surgeon.surgeon$dispatch("30", new Object[]{prototype});
      }
      // Starts from the default instance and merges the prototype in, so only fields present in
      // the prototype are set.
      return (Builder) ((Builder) DEFAULT_INSTANCE.toBuilder()).mergeFrom(prototype);
    }

    /**
     * Builder ids repeat the message's ids but are looked up through this class's own
     * $surgeonFlag.
     */
    public static final class Builder extends GeneratedMessageLite.Builder<InputStream, Builder> implements InputStreamOrBuilder {
      private static transient ISurgeon $surgeonFlag;

      static {
        ReportUtil.addClassCallTime(512410490);
        ReportUtil.addClassCallTime(835377542);
      }

      private Builder() {
        super(InputStream.DEFAULT_INSTANCE);
      }

      @Override
      public boolean hasName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
          return ((Boolean) surgeon.surgeon$dispatch("1", new Object[]{this})).booleanValue();
        }
        return ((InputStream) this.instance).hasName();
      }

      @Override
      public String getName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
          return (String) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return ((InputStream) this.instance).getName();
      }

      @Override
      public ByteString getNameBytes() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
          return (ByteString) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return ((InputStream) this.instance).getNameBytes();
      }

      public Builder setName(String value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
          return (Builder) surgeon.surgeon$dispatch("4", new Object[]{this, value});
        }
        // copyOnWrite detaches the instance if a message was already built from it, so earlier
        // build results are not changed.
        copyOnWrite();
        ((InputStream) this.instance).setName(value);
        return this;
      }

      public Builder clearName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
          return (Builder) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        copyOnWrite();
        ((InputStream) this.instance).clearName();
        return this;
      }

      public Builder setNameBytes(ByteString value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
          return (Builder) surgeon.surgeon$dispatch("6", new Object[]{this, value});
        }
        copyOnWrite();
        ((InputStream) this.instance).setNameBytes(value);
        return this;
      }

      @Override
      public boolean hasType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
          return ((Boolean) surgeon.surgeon$dispatch("7", new Object[]{this})).booleanValue();
        }
        return ((InputStream) this.instance).hasType();
      }

      @Override
      public StreamType getType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
          return (StreamType) surgeon.surgeon$dispatch("8", new Object[]{this});
        }
        return ((InputStream) this.instance).getType();
      }

      public Builder setType(StreamType value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
          return (Builder) surgeon.surgeon$dispatch("9", new Object[]{this, value});
        }
        copyOnWrite();
        ((InputStream) this.instance).setType(value);
        return this;
      }

      public Builder clearType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
          return (Builder) surgeon.surgeon$dispatch("10", new Object[]{this});
        }
        copyOnWrite();
        ((InputStream) this.instance).clearType();
        return this;
      }

      @Override
      public boolean hasFrameConfig() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
          return ((Boolean) surgeon.surgeon$dispatch("11", new Object[]{this})).booleanValue();
        }
        return ((InputStream) this.instance).hasFrameConfig();
      }

      @Override
      public FrameConfig getFrameConfig() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
          return (FrameConfig) surgeon.surgeon$dispatch("12", new Object[]{this});
        }
        return ((InputStream) this.instance).getFrameConfig();
      }

      public Builder setFrameConfig(FrameConfig value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
          return (Builder) surgeon.surgeon$dispatch("13", new Object[]{this, value});
        }
        copyOnWrite();
        ((InputStream) this.instance).setFrameConfig(value);
        return this;
      }

      public Builder setFrameConfig(FrameConfig.Builder builderForValue) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
          return (Builder) surgeon.surgeon$dispatch("14", new Object[]{this, builderForValue});
        }
        copyOnWrite();
        ((InputStream) this.instance).setFrameConfig(builderForValue);
        return this;
      }

      public Builder mergeFrameConfig(FrameConfig value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
          return (Builder) surgeon.surgeon$dispatch("15", new Object[]{this, value});
        }
        copyOnWrite();
        ((InputStream) this.instance).mergeFrameConfig(value);
        return this;
      }

      public Builder clearFrameConfig() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
          return (Builder) surgeon.surgeon$dispatch("16", new Object[]{this});
        }
        copyOnWrite();
        ((InputStream) this.instance).clearFrameConfig();
        return this;
      }
    }

    @Override // com.google.protobuf.GeneratedMessageLite
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "31")) {
        return surgeon.surgeon$dispatch("31", new Object[]{this, method, arg0, arg1});
      }
      switch (method) {
        case NEW_MUTABLE_INSTANCE:
          return new InputStream();
        // The result is tri-state. A non-null DEFAULT_INSTANCE means initialized and null means
        // not. Name and type are required; frame_config is optional. The answer is cached only
        // when arg0 is true.
        case IS_INITIALIZED:
          byte isInitialized = this.memoizedIsInitialized;
          if (isInitialized == 1) {
            return DEFAULT_INSTANCE;
          }
          if (isInitialized == 0) {
            return null;
          }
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
            if (shouldMemoize) {
              this.memoizedIsInitialized = 1;
            }
            return DEFAULT_INSTANCE;
          }
        case MAKE_IMMUTABLE:
          // Nothing to freeze: the message has no repeated or map fields.
          return null;
        case NEW_BUILDER:
          return new Builder();
        case VISIT:
          GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
          InputStream other = (InputStream) arg1;
          this.name_ = visitor.visitString(hasName(), this.name_, other.hasName(), other.name_);
          this.type_ = visitor.visitInt(hasType(), this.type_, other.hasType(), other.type_);
          this.frameConfig_ = (FrameConfig) visitor.visitMessage(this.frameConfig_, other.frameConfig_);
          // Presence bits are combined only when merging, so a field set on either side stays
          // marked as present.
          if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
            this.bitField0_ |= other.bitField0_;
          }
          return this;
        case MERGE_FROM_STREAM:
          boolean done = false;
          CodedInputStream input = (CodedInputStream) arg0;
          ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
          while (!done) {
            try {
              int tag = input.readTag();
              if (tag == 0) {
                done = true;
              } else if (tag == 10) {
                String s = input.readString();
                this.bitField0_ |= 1;
                this.name_ = s;
              } else if (tag == 16) {
                int rawValue = input.readEnum();
                // An enum number not known to StreamType is kept as an unknown varint under field
                // 2. The type presence bit stays clear, and writeTo re-emits the raw number
                // through unknownFields.
                if (StreamType.forNumber(rawValue) == null) {
                  super.mergeVarintField(2, rawValue);
                } else {
                  this.bitField0_ |= 2;
                  this.type_ = rawValue;
                }
              } else if (tag != 26) {
                // parseUnknownField returns false on an end-group tag, which ends this message
                // just as tag 0 does at end of input.
                if (!parseUnknownField(tag, input)) {
                  done = true;
                }
              } else {
                // Merge a repeated frame_config into the value already read
                FrameConfig.Builder subBuilder = null;
                if ((this.bitField0_ & 4) == 4) {
                  subBuilder = (FrameConfig.Builder) this.frameConfig_.toBuilder();
                }
                this.frameConfig_ = (FrameConfig) input.readMessage(FrameConfig.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom(this.frameConfig_);
                  this.frameConfig_ = (FrameConfig) subBuilder.buildPartial();
                }
                this.bitField0_ |= 4;
              }
            } catch (InvalidProtocolBufferException e) {
              // dynamicMethod declares no checked exceptions, so parse errors travel unchecked
              // with the partly filled message attached.
              throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (IOException e2) {
              // A plain IOException is converted into InvalidProtocolBufferException so callers
              // see one error type.
              throw new RuntimeException(new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this));
            } catch (Throwable th) {
              throw th;
            }
          }
          break;
        case GET_DEFAULT_INSTANCE:
          break;
        case GET_PARSER:
          // Double-checked creation; PARSER is volatile so a second thread sees a fully built
          // parser.
          if (PARSER == null) {
            synchronized (InputStream.class) {
              if (PARSER == null) {
                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        default:
          throw new UnsupportedOperationException();
      }
      // MERGE_FROM_STREAM and GET_DEFAULT_INSTANCE both end here.
      return DEFAULT_INSTANCE;
    }

    public static Parser<InputStream> parser() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "33")) {
        return (Parser) surgeon.surgeon$dispatch("33", new Object[0]);
      }
      // Resolves through GET_PARSER, which creates the parser lazily once.
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface InputStreamOrBuilder extends MessageLiteOrBuilder {
    FrameConfig getFrameConfig();

    String getName();

    ByteString getNameBytes();

    StreamType getType();

    boolean hasFrameConfig();

    boolean hasName();

    boolean hasType();
  }
}
