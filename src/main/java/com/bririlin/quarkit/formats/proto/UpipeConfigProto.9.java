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
    public interface AssetFileOrBuilder extends
        MessageLiteOrBuilder {

      /**
       * required string path = 1;
       * @return Whether the path field is set.
       */
      boolean hasPath();
      /**
       * required string path = 1;
       * @return The path.
       */
      String getPath();
      /**
       * required string path = 1;
       * @return The bytes for path.
       */
      ByteString
          getPathBytes();

      /**
       * required bytes data = 2;
       * @return Whether the data field is set.
       */
      boolean hasData();
      /**
       * required bytes data = 2;
       * @return The data.
       */
      ByteString getData();

      /**
       * required bytes md5 = 3;
       * @return Whether the md5 field is set.
       */
      boolean hasMd5();
      /**
       * required bytes md5 = 3;
       * @return The md5.
       */
      ByteString getMd5();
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
       * Defaults of "" and ByteString.EMPTY mean the getters never return null, even when the
       * has-method is false.
       */
      private AssetFile() {
        path_ = "";
        data_ = ByteString.EMPTY;
        md5_ = ByteString.EMPTY;
      }
      /**
       * Bit 0x1 marks path, 0x2 data and 0x4 md5 as set. The has-methods, writeTo,
       * getSerializedSize and the initialized check all read these bits, not the field values.
       */
      private int bitField0_;
      private byte memoizedIsInitialized = -1;
      public static final int PATH_FIELD_NUMBER = 1;
      private String path_;
      /**
       * required string path = 1;
       * @return Whether the path field is set.
       */
      public boolean hasPath() {
        ISurgeon surgeon = $surgeonFlag;
        // Each method checks the hook under its own fixed id. Whatever the hook returns is cast to
        // this method's return type, so a hook must return a Boolean here; null would fail on
        // unboxing.
        if (InstrumentAPI.support(surgeon, "1")) {
          return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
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
        // A new UTF-8 encoding is made on every call. For example, the path "a/b" gives 3 bytes
        // each time.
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
        // getClass() throws NullPointerException on null before the presence bit is touched. A
        // null argument therefore leaves the field and its bit unchanged.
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
        // Clearing restores the default instance's value, "" here, so the getter still returns a
        // non-null value after the bit is cleared.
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
        // The bytes are decoded as UTF-8 with no validity check here. Invalid sequences are
        // replaced during decoding, not rejected.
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
        // After clearing, getData returns ByteString.EMPTY, the same as a field that was never
        // set.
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
        md5_ = getDefaultInstance().getMd5();
      }

      public void writeTo(CodedOutputStream output)
                          throws IOException {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
          surgeon.surgeon$dispatch("15", new Object[]{this, output});
          return;
        }
        // Only fields whose bit is set are written, in field-number order, and unknown fields
        // last. This must stay in step with getSerializedSize, which adds sizes under the same
        // conditions.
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

      public int getSerializedSize() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
          return (Integer) surgeon.surgeon$dispatch("16", new Object[]{this});
        }
        // -1 means not yet computed. The cached size is never reset here, so fields must not
        // change after the first call, or writeTo and this size will disagree.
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
        // Unknown fields kept from parsing are counted, so a message can be parsed and written
        // again without losing them.
        size += unknownFields.getSerializedSize();
        memoizedSerializedSize = size;
        return size;
      }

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
       * Reads a varint length prefix and then exactly that many bytes. This allows several
       * messages to sit one after another on one stream.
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

      public static Builder newBuilder() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "27")) {
          return (Builder) surgeon.surgeon$dispatch("27", new Object[0]);
        }
        // A new builder starts from the frozen default instance. Its first change copies that
        // instance, so the shared default is never changed.
        return DEFAULT_INSTANCE.toBuilder();
      }
      public static Builder newBuilder(AssetFile prototype) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "28")) {
          return (Builder) surgeon.surgeon$dispatch("28", new Object[]{prototype});
        }
        // Copies every field the prototype has set onto a fresh builder. Fields the prototype
        // leaves unset stay at their defaults.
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
         * The Builder has its own hook field, so its ids "1" to "14" can repeat the message's ids
         * without clashing.
         */
        private static transient ISurgeon $surgeonFlag;

        static {
          ReportUtil.addClassCallTime(854100314);
          ReportUtil.addClassCallTime(1167331611);
        }

        private Builder() {
          // The builder starts from the default instance, which copyOnWrite copies before the
          // first change.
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
          // copyOnWrite runs before every change so that a message already built from this builder
          // is not changed afterwards.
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
          copyOnWrite();
          instance.clearMd5();
          return this;
        }
      }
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
            return new AssetFile();
          }
          case IS_INITIALIZED: {
            // The cache is -1 for not yet checked, 0 for a missing required field and 1 for all
            // three set. The method returns DEFAULT_INSTANCE as a non-null "initialized" marker
            // and null for "not initialized".
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) {
              return DEFAULT_INSTANCE;
            }
            if (isInitialized == 0) {
              return null;
            }

            // arg0 must be a Boolean. When it is false the check still runs but leaves the cached
            // answer unset, so a later call checks again.
            boolean shouldMemoize = ((Boolean) arg0).booleanValue();
            // Every field is required. A message missing any one of them is reported as not
            // initialized, checked in the order path, data, md5.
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
            if (shouldMemoize) {
              memoizedIsInitialized = 1;
            }
            return DEFAULT_INSTANCE;
          }
          // There are only String and ByteString fields, so there is nothing to freeze.
          case MAKE_IMMUTABLE: {
            return null;
          }
          case NEW_BUILDER: {
            return new Builder();
          }
          case VISIT: {
            Visitor visitor = (Visitor) arg0;
            AssetFile other = (AssetFile) arg1;
            path_ = visitor.visitString(hasPath(), path_, other.hasPath(), other.path_);
            data_ = visitor.visitByteString(hasData(), data_, other.hasData(), other.data_);
            md5_ = visitor.visitByteString(hasMd5(), md5_, other.hasMd5(), other.md5_);
            // Presence bits are joined only for a merge. Any other visitor sees the bits but
            // leaves them unchanged, so a field set only on the other message stays unset here.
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
                int tag = input.readTag();
                switch (tag) {
                  // Tag 0 means the input is used up and ends the loop. parseUnknownField
                  // returning false, as on an end-group tag, also ends it.
                  case 0:
                    done = true;
                    break;
                  // Tag 10 is (field 1 << 3) | wire type 2, the length-delimited type; 18 and 26
                  // are fields 2 and 3 the same way. A field sent with another wire type falls to
                  // the default branch and is kept as an unknown field.
                  case 10: {
                    // The string is read fully before the bit is set, so a read failure leaves
                    // path and its bit as they were.
                    String s = input.readString();
                    bitField0_ |= 0x00000001;
                    path_ = s;
                    break;
                  }
                  case 18: {
                    // The bit is set before readBytes, so a read failure leaves this bit set while
                    // data_ keeps its earlier value.
                    bitField0_ |= 0x00000002;
                    data_ = input.readBytes();
                    break;
                  }
                  case 26: {
                    bitField0_ |= 0x00000004;
                    md5_ = input.readBytes();
                    break;
                  }
                  default: {
                    if (!parseUnknownField(tag, input)) {
                      done = true;
                    }
                    break;
                  }
                }
              } catch (InvalidProtocolBufferException e) {
                throw new RuntimeException(e.setUnfinishedMessage(this));
              } catch (IOException e) {
                throw new RuntimeException(
                    new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
              }
            }
          }
          // fall through
          case GET_DEFAULT_INSTANCE: {
            return DEFAULT_INSTANCE;
          }
          case GET_PARSER: {
            Parser<AssetFile> parser = PARSER;
            // Double-checked locking. PARSER is volatile, so a thread that skips the lock still
            // sees a fully built parser, and only one parser is ever stored.
            if (parser == null) {
              synchronized (AssetFile.class) {
                parser = PARSER;
                if (parser == null) {
                  parser =
                      new DefaultInstanceBasedParser<AssetFile>(
                          DEFAULT_INSTANCE);
                  PARSER = parser;
                }
              }
            }
            return parser;
          }
        }
        // Reached only for a MethodToInvoke case not handled above.
        throw new UnsupportedOperationException();
      }

      private static final AssetFile DEFAULT_INSTANCE;
      public static AssetFile getDefaultInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "30")) {
          return (AssetFile) surgeon.surgeon$dispatch("30", new Object[0]);
        }
        return DEFAULT_INSTANCE;
      }

      private static volatile Parser<AssetFile> PARSER;

      @SuppressWarnings("unchecked")
      public static Parser<AssetFile> parser() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "31")) {
          return (Parser<AssetFile>) surgeon.surgeon$dispatch("31", new Object[0]);
        }
        return DEFAULT_INSTANCE.getParserForType();
      }

      static {
        ReportUtil.addClassCallTime(2101274788);
        ReportUtil.addClassCallTime(1167331611);
        // The default instance is built and frozen once, when the class loads. Every parse,
        // builder and size call above relies on DEFAULT_INSTANCE being non-null.
        DEFAULT_INSTANCE = new AssetFile();
        DEFAULT_INSTANCE.makeImmutable();
      }
    }
}
