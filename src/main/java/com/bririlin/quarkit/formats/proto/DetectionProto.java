/*
 * Detection is a protobuf-lite message with no declared fields: parsing keeps every tag as an
 * unknown field, writeTo and getSerializedSize work off those alone, and builders and the parser
 * start from the one immutable DEFAULT_INSTANCE built in the static block. GeneratedMessageLite
 * reaches each of these steps through dynamicMethod.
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
 * The upipe pipeline's Detection message (one detected object: the face it found). The app's results carry it as a sub-message
 * and read none of its fields, so it declares none: whatever the pipeline writes into it is kept
 * as unknown fields and written back unchanged.
 */
public final class DetectionProto {
  private DetectionProto() {}

  public interface DetectionOrBuilder extends MessageLiteOrBuilder {
  }

  public static final class Detection extends GeneratedMessageLite<Detection, Detection.Builder>
      implements DetectionOrBuilder {
    private static final Detection DEFAULT_INSTANCE;
    private static volatile Parser<Detection> PARSER;

    static {
      DEFAULT_INSTANCE = new Detection();
      // Made immutable before any builder or parser starts from it, so the shared default cannot
      // be changed.
      DEFAULT_INSTANCE.makeImmutable();
    }

    private Detection() {}

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
      unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
      // -1 means not yet measured; the first call measures the unknown fields and later calls
      // return the cached number.
      int size = memoizedSerializedSize;
      if (size != -1) return size;
      size = unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    public static Detection parseFrom(byte[] data) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }

    public static Builder newBuilder(Detection prototype) {
      // Starts from the empty default and merges the prototype in, so the builder begins with the
      // prototype's unknown fields.
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    public static final class Builder extends GeneratedMessageLite.Builder<Detection, Builder>
        implements DetectionOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0,
        Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE:
          return new Detection();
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
              // Tag 0 marks the end of input, and parseUnknownField returns false on an end-group
              // tag; any other tag is stored as an unknown field and reading goes on.
              if (tag == 0 || !parseUnknownField(tag, input)) {
                done = true;
              }
            }
          } catch (InvalidProtocolBufferException e) {
            // dynamicMethod declares no checked exceptions, so parse errors leave wrapped in
            // RuntimeException with the partly read message attached.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (IOException e) {
            // An IOException is first turned into an InvalidProtocolBufferException, so both kinds
            // of failure come out the same way.
            throw new RuntimeException(
                new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
          }
          return DEFAULT_INSTANCE;
        }
        case GET_DEFAULT_INSTANCE:
          return DEFAULT_INSTANCE;
        case GET_PARSER:
          // Double-checked locking: the volatile PARSER is built at most once under the class
          // lock, and later calls skip the lock.
          if (PARSER == null) {
            synchronized (Detection.class) {
              if (PARSER == null) {
                PARSER = new DefaultInstanceBasedParser<Detection>(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        default:
          throw new UnsupportedOperationException();
      }
    }

    public static Detection getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    public static Parser<Detection> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }
}
