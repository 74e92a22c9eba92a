/*
 * RenderData is a protobuf-lite message without declared fields: whatever parsing meets is kept in
 * unknownFields, which writeTo writes and getSerializedSize measures, and builders and the parser
 * all begin from the single immutable DEFAULT_INSTANCE set up in the static block.
 * GeneratedMessageLite reaches each step through dynamicMethod.
 */
package com.bririlin.quarkit.formats.proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;

/**
 * The upipe pipeline's RenderData message (what the pipeline draws over a frame). The app's results carry it as a sub-message
 * and read none of its fields, so it declares none: whatever the pipeline writes into it is kept
 * as unknown fields and written back unchanged.
 */
public final class RenderDataProto {
  private RenderDataProto() {}

  public interface RenderDataOrBuilder extends MessageLiteOrBuilder {
  }

  public static final class RenderData extends GeneratedMessageLite<RenderData, RenderData.Builder>
      implements RenderDataOrBuilder {
    private static final RenderData DEFAULT_INSTANCE;
    private static volatile Parser<RenderData> PARSER;

    static {
      DEFAULT_INSTANCE = new RenderData();
      // Frozen before anything copies from it, so the shared default stays unchanged.
      DEFAULT_INSTANCE.makeImmutable();
    }

    private RenderData() {}

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
      unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
      // The cache holds -1 until the first call, which measures the unknown fields; later calls
      // return that stored size.
      int size = memoizedSerializedSize;
      if (size != -1) return size;
      size = unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    public static RenderData parseFrom(byte[] data) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }

    public static Builder newBuilder(RenderData prototype) {
      // A fresh builder from the empty default, with the prototype merged in, so it starts out
      // holding the prototype's unknown fields.
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    public static final class Builder extends GeneratedMessageLite.Builder<RenderData, Builder>
        implements RenderDataOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0,
        Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE:
          return new RenderData();
        case IS_INITIALIZED:
          return DEFAULT_INSTANCE;
        case MAKE_IMMUTABLE:
          return null;
        case NEW_BUILDER:
          return new Builder();
        case VISIT:
          return this;
        case MERGE_FROM_STREAM: {
          CodedInputStream input = (CodedInputStream) arg0;
          try {
            boolean done = false;
            while (!done) {
              int tag = input.readTag();
              // Reading stops on tag 0, the end of input, or when parseUnknownField returns false
              // for an end-group tag; every other tag is kept as an unknown field.
              if (tag == 0 || !parseUnknownField(tag, input)) {
                done = true;
              }
            }
          } catch (InvalidProtocolBufferException e) {
            // Errors must leave dynamicMethod unchecked, so they are wrapped in RuntimeException
            // carrying the partly parsed message.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (IOException e) {
            // An IOException becomes an InvalidProtocolBufferException first, matching the case
            // above.
            throw new RuntimeException(
                new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
          }
          return DEFAULT_INSTANCE;
        }
        case GET_DEFAULT_INSTANCE:
          return DEFAULT_INSTANCE;
        case GET_PARSER:
          // The volatile PARSER is created once under the class lock; the outer check lets later
          // calls skip the lock.
          if (PARSER == null) {
            synchronized (RenderData.class) {
              if (PARSER == null) {
                PARSER = new DefaultInstanceBasedParser<RenderData>(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        default:
          throw new UnsupportedOperationException();
      }
    }

    public static RenderData getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    public static Parser<RenderData> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }
}
