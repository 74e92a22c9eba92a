/*
 * Defines two protobuf-lite message types: FileInfos holds a repeated list of FileInfo entries,
 * and each FileInfo carries an optional path, width, height, date_taken and hasExif value. Callers
 * assemble values through each message's Builder, which calls copyOnWrite and then the message's
 * private mutators, and read them back through getters declared by the two OrBuilder interfaces.
 * Encoding runs through writeTo and getSerializedSize, while the parseFrom overloads and the
 * builder base class reach the per-type logic through dynamicMethod, whose MERGE_FROM_STREAM case
 * decodes the wire tags. Most methods first ask InstrumentAPI.support whether this class's static
 * ISurgeon hook accepts the method's string key, and if so pass the arguments to surgeon$dispatch
 * and return its result instead of running their own body.
 */
package com.bririlin.quarkit.mediascan.proto;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

public  final class FileInfoProto {
  /**
   * Hook consulted at the top of registerAllExtensions; each nested class has its own field of the
   * same name, so the string keys only have to be distinct within one class.
   */
  private static transient ISurgeon $surgeonFlag;

  static {
    // Runs once, when the outer class is loaded, and reports a fixed class id to ReportUtil before
    // any method of this class can run.
    ReportUtil.addClassCallTime(1441901747);
  }

  /**
   * Only a holder for the nested types, so it is never instantiated.
   */
  private FileInfoProto() {}
  /**
   * Neither message declares extensions, so apart from the hook dispatch this leaves the registry
   * untouched.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1")) {
      surgeon.surgeon$dispatch("1", new Object[]{registry});
    }
  }

  /**
   * Protobuf type {@code FileInfos}
   */
  public static final class FileInfos extends
      com.google.protobuf.GeneratedMessageLite<
          FileInfos, FileInfos.Builder> implements
      FileInfosOrBuilder {
    /**
     * Separate from the outer class's hook; keys "1" to "32" below refer to this class only, and
     * the Builder's keys start again at "1".
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Left empty because infos_ already starts as the shared empty list; new instances come from
     * NEW_MUTABLE_INSTANCE in dynamicMethod.
     */
    private FileInfos() {
    }
    public static final int INFOS_FIELD_NUMBER = 1;
    /**
     * Starts as the shared empty list, which is not modifiable, so each write path calls
     * ensureInfosIsMutable or the inline check in MERGE_FROM_STREAM before touching it.
     */
    private com.google.protobuf.Internal.ProtobufList<FileInfo> infos_ =
        com.google.protobuf.GeneratedMessageLite.emptyProtobufList();
    /**
     * <code>repeated FileInfo infos = 1;</code>
     */
    public java.util.List<FileInfo> getInfosList() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "1")) {
        return (java.util.List<FileInfo>) surgeon.surgeon$dispatch("1", new Object[]{this});
      }
      return infos_;
    }
    /**
     * <code>repeated FileInfo infos = 1;</code>
     */
    public java.util.List<? extends FileInfoOrBuilder>
        getInfosOrBuilderList() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "2")) {
        return (java.util.List<? extends FileInfoOrBuilder>) surgeon.surgeon$dispatch("2", new Object[]{this});
      }
      return infos_;
    }
    /**
     * <code>repeated FileInfo infos = 1;</code>
     */
    public int getInfosCount() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "3")) {
        return (Integer) surgeon.surgeon$dispatch("3", new Object[]{this});
      }
      return infos_.size();
    }
    /**
     * <code>repeated FileInfo infos = 1;</code>
     */
    public FileInfo getInfos(int index) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "4")) {
        return (FileInfo) surgeon.surgeon$dispatch("4", new Object[]{this, index});
      }
      return infos_.get(index);
    }
    /**
     * <code>repeated FileInfo infos = 1;</code>
     */
    public FileInfoOrBuilder getInfosOrBuilder(
        int index) {
      // Same element as getInfos; the wider return type only exists to satisfy
      // FileInfosOrBuilder-style access.
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "5")) {
        return (FileInfoOrBuilder) surgeon.surgeon$dispatch("5", new Object[]{this, index});
      }
      return infos_.get(index);
    }
    /**
     * Replaces a frozen list with a modifiable copy so the shared empty list and lists frozen by
     * MAKE_IMMUTABLE are never changed in place; a list that is already modifiable is kept as is.
     */
    private void ensureInfosIsMutable() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "6")) {
        surgeon.surgeon$dispatch("6", new Object[]{this});
        return;
      }
      com.google.protobuf.Internal.ProtobufList<FileInfo> tmp = infos_;
      // isModifiable is false for the shared empty list and after makeImmutable, which is exactly
      // when a copy is needed.
      if (!tmp.isModifiable()) {
        infos_ =
            com.google.protobuf.GeneratedMessageLite.mutableCopy(tmp);
         }
    }

    /**
     * <code>repeated FileInfo infos = 1;</code>
     */
    private void setInfos(
        int index, FileInfo value) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "7")) {
        surgeon.surgeon$dispatch("7", new Object[]{this, index, value});
        return;
      }
      if (value == null) {
        throw new NullPointerException();
      }
      ensureInfosIsMutable();
      infos_.set(index, value);
    }
    /**
     * <code>repeated FileInfo infos = 1;</code>
     */
    private void setInfos(
        int index, FileInfo.Builder builderForValue) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "8")) {
        surgeon.surgeon$dispatch("8", new Object[]{this, index, builderForValue});
        return;
      }
      ensureInfosIsMutable();
      infos_.set(index, builderForValue.build());
    }
    /**
     * <code>repeated FileInfo infos = 1;</code>
     */
    private void addInfos(FileInfo value) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "9")) {
        surgeon.surgeon$dispatch("9", new Object[]{this, value});
        return;
      }
      if (value == null) {
        throw new NullPointerException();
      }
      ensureInfosIsMutable();
      infos_.add(value);
    }
    /**
     * <code>repeated FileInfo infos = 1;</code>
     */
    private void addInfos(
        int index, FileInfo value) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "10")) {
        surgeon.surgeon$dispatch("10", new Object[]{this, index, value});
        return;
      }
      if (value == null) {
        throw new NullPointerException();
      }
      ensureInfosIsMutable();
      infos_.add(index, value);
    }
    /**
     * <code>repeated FileInfo infos = 1;</code>
     */
    private void addInfos(
        FileInfo.Builder builderForValue) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "11")) {
        surgeon.surgeon$dispatch("11", new Object[]{this, builderForValue});
        return;
      }
      ensureInfosIsMutable();
      infos_.add(builderForValue.build());
    }
    /**
     * <code>repeated FileInfo infos = 1;</code>
     */
    private void addInfos(
        int index, FileInfo.Builder builderForValue) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "12")) {
        surgeon.surgeon$dispatch("12", new Object[]{this, index, builderForValue});
        return;
      }
      ensureInfosIsMutable();
      infos_.add(index, builderForValue.build());
    }
    /**
     * <code>repeated FileInfo infos = 1;</code>
     */
    private void addAllInfos(
        Iterable<? extends FileInfo> values) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "13")) {
        surgeon.surgeon$dispatch("13", new Object[]{this, values});
        return;
      }
      ensureInfosIsMutable();
      com.google.protobuf.AbstractMessageLite.addAll(
          values, infos_);
    }
    /**
     * <code>repeated FileInfo infos = 1;</code>
     */
    private void clearInfos() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "14")) {
        surgeon.surgeon$dispatch("14", new Object[]{this});
        return;
      }
      infos_ = emptyProtobufList();
    }
    /**
     * <code>repeated FileInfo infos = 1;</code>
     */
    private void removeInfos(
        int index) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "15")) {
        surgeon.surgeon$dispatch("15", new Object[]{this, index});
        return;
      }
      ensureInfosIsMutable();
      infos_.remove(index);
    }

    /**
     * Writes each entry as field 1 with a length prefix, in list order, then re-emits any unknown
     * fields kept from parsing; an empty list writes only the unknown fields.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "16")) {
        surgeon.surgeon$dispatch("16", new Object[]{this, output});
        return;
      }
      for (int i = 0; i < infos_.size(); i++) {
        output.writeMessage(1, infos_.get(i));
      }
      unknownFields.writeTo(output);
    }

    public int getSerializedSize() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "17")) {
        return (Integer) surgeon.surgeon$dispatch("17", new Object[]{this});
      }
      // A value of -1 means the size has not been computed yet; any other value is returned at
      // once.
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      for (int i = 0; i < infos_.size(); i++) {
        // computeMessageSize counts the one-byte tag, the length prefix and the entry body; for an
        // entry whose body is 3 bytes that adds 1 plus 1 plus 3, which is 5.
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(1, infos_.get(i));
      }
      size += unknownFields.getSerializedSize();
      // Caches the total so later calls skip the loop; writeTo does not consult this value itself.
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Every parseFrom overload below hands DEFAULT_INSTANCE to the base class as the template,
     * which reaches MERGE_FROM_STREAM in dynamicMethod to read the fields.
     */
    public static FileInfos parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "18")) {
        return (FileInfos) surgeon.surgeon$dispatch("18", new Object[]{data});
      }
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    /**
     * Same as the ByteString overload, with a registry passed through for extension lookups.
     */
    public static FileInfos parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "19")) {
        return (FileInfos) surgeon.surgeon$dispatch("19", new Object[]{data, extensionRegistry});
      }
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    /**
     * Parses a whole byte array as one FileInfos message; the array must hold nothing else.
     */
    public static FileInfos parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "20")) {
        return (FileInfos) surgeon.surgeon$dispatch("20", new Object[]{data});
      }
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static FileInfos parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "21")) {
        return (FileInfos) surgeon.surgeon$dispatch("21", new Object[]{data, extensionRegistry});
      }
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    /**
     * Reads the stream as one message, so it must end where the message ends.
     */
    public static FileInfos parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "22")) {
        return (FileInfos) surgeon.surgeon$dispatch("22", new Object[]{input});
      }
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static FileInfos parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "23")) {
        return (FileInfos) surgeon.surgeon$dispatch("23", new Object[]{input, extensionRegistry});
      }
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix first and then exactly that many bytes, so several FileInfos
     * can follow each other in one stream.
     */
    public static FileInfos parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "24")) {
        return (FileInfos) surgeon.surgeon$dispatch("24", new Object[]{input});
      }
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static FileInfos parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "25")) {
        return (FileInfos) surgeon.surgeon$dispatch("25", new Object[]{input, extensionRegistry});
      }
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads from an already wrapped CodedInputStream, which lets a caller share one input across
     * several messages.
     */
    public static FileInfos parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "26")) {
        return (FileInfos) surgeon.surgeon$dispatch("26", new Object[]{input});
      }
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static FileInfos parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "27")) {
        return (FileInfos) surgeon.surgeon$dispatch("27", new Object[]{input, extensionRegistry});
      }
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Starts a builder from the empty default instance.
     */
    public static Builder newBuilder() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "28")) {
        return (Builder) surgeon.surgeon$dispatch("28", new Object[0]);
      }
      return DEFAULT_INSTANCE.toBuilder();
    }
    /**
     * Starts from the empty default and merges the prototype in, so the new builder's list holds
     * the prototype's entries.
     */
    public static Builder newBuilder(FileInfos prototype) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "29")) {
        return (Builder) surgeon.surgeon$dispatch("29", new Object[]{prototype});
      }
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Protobuf type {@code FileInfos}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          FileInfos, Builder> implements
        FileInfosOrBuilder {
      /**
       * The Builder's own hook; every mutator below calls copyOnWrite before delegating to a
       * private mutator of instance and returns this so calls can be chained.
       */
      private static transient ISurgeon $surgeonFlag;

      static {
        // Reports two fixed ids to ReportUtil when the Builder class is loaded.
        ReportUtil.addClassCallTime(1675720633);
        ReportUtil.addClassCallTime(254888225);
      }

      // Construct using com.bririlin.quarkit.mediascan.proto.FileInfoProto.FileInfos.newBuilder()
      private Builder() {
        // The base class takes DEFAULT_INSTANCE as the template for the message this builder
        // edits.
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>repeated FileInfo infos = 1;</code>
       */
      public java.util.List<FileInfo> getInfosList() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
          return (java.util.List<FileInfo>) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return java.util.Collections.unmodifiableList(
            instance.getInfosList());
      }
      /**
       * <code>repeated FileInfo infos = 1;</code>
       */
      public int getInfosCount() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
          return (Integer) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        // Reads straight from the current instance; no copy is made for reads.
        return instance.getInfosCount();
      }/**
       * <code>repeated FileInfo infos = 1;</code>
       */
      public FileInfo getInfos(int index) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
          return (FileInfo) surgeon.surgeon$dispatch("3", new Object[]{this, index});
        }
        return instance.getInfos(index);
      }
      /**
       * <code>repeated FileInfo infos = 1;</code>
       */
      public Builder setInfos(
          int index, FileInfo value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
          return (Builder) surgeon.surgeon$dispatch("4", new Object[]{this, index, value});
        }
        // copyOnWrite comes first so a message already returned by build() keeps its contents when
        // this builder is edited further.
        copyOnWrite();
        instance.setInfos(index, value);
        return this;
      }
      /**
       * <code>repeated FileInfo infos = 1;</code>
       */
      public Builder setInfos(
          int index, FileInfo.Builder builderForValue) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
          return (Builder) surgeon.surgeon$dispatch("5", new Object[]{this, index, builderForValue});
        }
        // The FileInfo.Builder argument is built inside the instance's setInfos, after the copy.
        copyOnWrite();
        instance.setInfos(index, builderForValue);
        return this;
      }
      /**
       * <code>repeated FileInfo infos = 1;</code>
       */
      public Builder addInfos(FileInfo value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
          return (Builder) surgeon.surgeon$dispatch("6", new Object[]{this, value});
        }
        // A null value reaches the instance's addInfos and fails there with NullPointerException,
        // after copyOnWrite has already run.
        copyOnWrite();
        instance.addInfos(value);
        return this;
      }
      /**
       * <code>repeated FileInfo infos = 1;</code>
       */
      public Builder addInfos(
          int index, FileInfo value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
          return (Builder) surgeon.surgeon$dispatch("7", new Object[]{this, index, value});
        }
        // Insert position rules come from the instance's addInfos; this only adds the copy step
        // and chaining.
        copyOnWrite();
        instance.addInfos(index, value);
        return this;
      }
      /**
       * <code>repeated FileInfo infos = 1;</code>
       */
      public Builder addInfos(
          FileInfo.Builder builderForValue) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
          return (Builder) surgeon.surgeon$dispatch("8", new Object[]{this, builderForValue});
        }
        // The builder argument is built at call time, so edits made to it afterwards are not seen
        // here.
        copyOnWrite();
        instance.addInfos(builderForValue);
        return this;
      }
      /**
       * <code>repeated FileInfo infos = 1;</code>
       */
      public Builder addInfos(
          int index, FileInfo.Builder builderForValue) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
          return (Builder) surgeon.surgeon$dispatch("9", new Object[]{this, index, builderForValue});
        }
        // Delegates the insert of a built snapshot to the instance after the copy step.
        copyOnWrite();
        instance.addInfos(index, builderForValue);
        return this;
      }
      /**
       * <code>repeated FileInfo infos = 1;</code>
       */
      public Builder addAllInfos(
          Iterable<? extends FileInfo> values) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
          return (Builder) surgeon.surgeon$dispatch("10", new Object[]{this, values});
        }
        // Appends each value in iteration order to the instance's list after the copy step.
        copyOnWrite();
        instance.addAllInfos(values);
        return this;
      }
      /**
       * <code>repeated FileInfo infos = 1;</code>
       */
      public Builder clearInfos() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
          return (Builder) surgeon.surgeon$dispatch("11", new Object[]{this});
        }
        // Leaves the instance holding the shared empty list; the next add copies it through
        // ensureInfosIsMutable.
        copyOnWrite();
        instance.clearInfos();
        return this;
      }
      /**
       * <code>repeated FileInfo infos = 1;</code>
       */
      public Builder removeInfos(
          int index) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
          return (Builder) surgeon.surgeon$dispatch("12", new Object[]{this, index});
        }
        // An out-of-range index fails in the instance's list after copyOnWrite has run.
        copyOnWrite();
        instance.removeInfos(index);
        return this;
      }
    }
    /**
     * The base class calls this with a MethodToInvoke to reach every type-specific step: making
     * instances, freezing, merging, parsing and fetching the parser.
     */
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "30")) {
        return surgeon.surgeon$dispatch("30", new Object[]{this, method, arg0, arg1});
      }
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          // A fresh instance whose list is the shared empty list.
          return new FileInfos();
        }
        case IS_INITIALIZED: {
          // Returns a non-null value without checking any field, so the answer is the same for
          // every instance of this type.
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // Freezes the list so later writes must copy it first; this is what DEFAULT_INSTANCE
          // gets in the static block.
          infos_.makeImmutable();
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case VISIT: {
          // arg0 is the visitor and arg1 the other message; visitList decides how the two lists
          // combine, so with a merging visitor the other message's entries join this list.
          Visitor visitor = (Visitor) arg0;
          FileInfos other = (FileInfos) arg1;
          infos_= visitor.visitList(infos_, other.infos_);
          return this;
        }
        case MERGE_FROM_STREAM: {
          // arg0 is the input and arg1 the registry passed in by the base parser.
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream) arg0;
          com.google.protobuf.ExtensionRegistryLite extensionRegistry =
              (com.google.protobuf.ExtensionRegistryLite) arg1;
          try {
            boolean done = false;
            while (!done) {
              // Each tag packs the field number shifted left by three with the wire type in the
              // low bits.
              int tag = input.readTag();
              switch (tag) {
                // Tag 0 means the input has no more data for this message.
                case 0:
                  done = true;
                  break;
                default: {
                  // Unrecognised tags are kept as unknown fields so writeTo can emit them again; a
                  // false return ends the loop.
                  if (!parseUnknownField(tag, input)) {
                    done = true;
                  }
                  break;
                }
                // Field 1 with wire type 2, length delimited: 1 times 8 plus 2 gives 10, and each
                // occurrence appends one parsed FileInfo.
                case 10: {
                  // The list may still be the frozen shared empty list, so it is copied before the
                  // first add.
                  if (!infos_.isModifiable()) {
                    infos_ =
                        com.google.protobuf.GeneratedMessageLite.mutableCopy(infos_);
                  }
                  infos_.add(
                      input.readMessage(FileInfo.parser(), extensionRegistry));
                  break;
                }
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // The exception is tagged with this partly filled message and wrapped, because
            // dynamicMethod cannot throw checked exceptions.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (java.io.IOException e) {
            // Other I/O failures are turned into InvalidProtocolBufferException with the same
            // message text, carry this partial message, and are wrapped the same way.
            throw new RuntimeException(
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
        }
        // After a successful parse, control falls through from MERGE_FROM_STREAM into this case
        // and returns DEFAULT_INSTANCE.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Double-checked lock on the class object: the volatile PARSER field lets the unlocked
          // first check see a parser fully built by another thread, and the second check stops two
          // threads from each creating one.
          if (PARSER == null) {    synchronized (FileInfos.class) {
              if (PARSER == null) {
                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
      }
      // Reached only for a MethodToInvoke value not handled above.
      throw new UnsupportedOperationException();
    }


    /**
     * Shared empty, frozen instance used as the template for building and parsing.
     */
    private static final FileInfos DEFAULT_INSTANCE;
    static {
      ReportUtil.addClassCallTime(536780540);
      ReportUtil.addClassCallTime(254888225);
      // Created and frozen in the static block so every builder and parser finds it ready.
      DEFAULT_INSTANCE = new FileInfos();
      DEFAULT_INSTANCE.makeImmutable();
    }

    /**
     * Always the same frozen object, holding an empty list.
     */
    public static FileInfos getDefaultInstance() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "31")) {
        return (FileInfos) surgeon.surgeon$dispatch("31", new Object[0]);
      }
      return DEFAULT_INSTANCE;
    }

    /**
     * Set lazily by GET_PARSER; volatile so the double-checked lock publishes it to other threads.
     */
    private static volatile com.google.protobuf.Parser<FileInfos> PARSER;

    /**
     * Asks the default instance for its parser, which ends in the GET_PARSER case above.
     */
    public static com.google.protobuf.Parser<FileInfos> parser() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "32")) {
        return (com.google.protobuf.Parser<FileInfos>) surgeon.surgeon$dispatch("32", new Object[0]);
      }
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Protobuf type {@code FileInfo}
   */
  public static final class FileInfo extends
      com.google.protobuf.GeneratedMessageLite<
          FileInfo, FileInfo.Builder> implements
      FileInfoOrBuilder {
    /**
     * Hook for this class; its keys run from "1" to "39" and are unrelated to the same strings in
     * other classes.
     */
    private static transient ISurgeon $surgeonFlag;
    private FileInfo() {
      // path_ must not be left null because getPath, writeTo and getPathBytes read it without a
      // null check.
      path_ = "";
    }
    /**
     * Presence bits: 0x01 path, 0x02 width, 0x04 height, 0x08 date_taken, 0x10 hasExif; a field is
     * written only when its bit is set.
     */
    private int bitField0_;
    public static final int PATH_FIELD_NUMBER = 1;
    private String path_;
    /**
     * <code>optional string path = 1;</code>
     */
    public boolean hasPath() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "1")) {
        return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this});
      }
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * <code>optional string path = 1;</code>
     */
    public String getPath() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "2")) {
        return (String) surgeon.surgeon$dispatch("2", new Object[]{this});
      }
      return path_;
    }
    /**
     * <code>optional string path = 1;</code>
     */
    public com.google.protobuf.ByteString
        getPathBytes() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "3")) {
        return (com.google.protobuf.ByteString) surgeon.surgeon$dispatch("3", new Object[]{this});
      }
      return com.google.protobuf.ByteString.copyFromUtf8(path_);
    }
    /**
     * <code>optional string path = 1;</code>
     */
    private void setPath(
        String value) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "4")) {
        surgeon.surgeon$dispatch("4", new Object[]{this, value});
        return;
      }
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000001;
      path_ = value;
    }
    /**
     * <code>optional string path = 1;</code>
     */
    private void clearPath() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "5")) {
        surgeon.surgeon$dispatch("5", new Object[]{this});
        return;
      }
      bitField0_ = (bitField0_ & ~0x00000001);
      path_ = getDefaultInstance().getPath();
    }
    /**
     * <code>optional string path = 1;</code>
     */
    private void setPathBytes(
        com.google.protobuf.ByteString value) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "6")) {
        surgeon.surgeon$dispatch("6", new Object[]{this, value});
        return;
      }
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000001;
      path_ = value.toStringUtf8();
    }

    public static final int WIDTH_FIELD_NUMBER = 2;
    private int width_;
    /**
     * <code>optional int32 width = 2;</code>
     */
    public boolean hasWidth() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "7")) {
        return (Boolean) surgeon.surgeon$dispatch("7", new Object[]{this});
      }
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * <code>optional int32 width = 2;</code>
     */
    public int getWidth() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "8")) {
        return (Integer) surgeon.surgeon$dispatch("8", new Object[]{this});
      }
      return width_;
    }
    /**
     * <code>optional int32 width = 2;</code>
     */
    private void setWidth(int value) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "9")) {
        surgeon.surgeon$dispatch("9", new Object[]{this, value});
        return;
      }
      bitField0_ |= 0x00000002;
      width_ = value;
    }
    /**
     * <code>optional int32 width = 2;</code>
     */
    private void clearWidth() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "10")) {
        surgeon.surgeon$dispatch("10", new Object[]{this});
        return;
      }
      bitField0_ = (bitField0_ & ~0x00000002);
      width_ = 0;
    }

    public static final int HEIGHT_FIELD_NUMBER = 3;
    private int height_;
    /**
     * <code>optional int32 height = 3;</code>
     */
    public boolean hasHeight() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "11")) {
        return (Boolean) surgeon.surgeon$dispatch("11", new Object[]{this});
      }
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    /**
     * <code>optional int32 height = 3;</code>
     */
    public int getHeight() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "12")) {
        return (Integer) surgeon.surgeon$dispatch("12", new Object[]{this});
      }
      return height_;
    }
    /**
     * <code>optional int32 height = 3;</code>
     */
    private void setHeight(int value) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "13")) {
        surgeon.surgeon$dispatch("13", new Object[]{this, value});
        return;
      }
      bitField0_ |= 0x00000004;
      height_ = value;
    }
    /**
     * <code>optional int32 height = 3;</code>
     */
    private void clearHeight() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "14")) {
        surgeon.surgeon$dispatch("14", new Object[]{this});
        return;
      }
      bitField0_ = (bitField0_ & ~0x00000004);
      height_ = 0;
    }

    public static final int DATE_TAKEN_FIELD_NUMBER = 4;
    private long dateTaken_;
    /**
     * <code>optional int64 date_taken = 4;</code>
     */
    public boolean hasDateTaken() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "15")) {
        return (Boolean) surgeon.surgeon$dispatch("15", new Object[]{this});
      }
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    /**
     * <code>optional int64 date_taken = 4;</code>
     */
    public long getDateTaken() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "16")) {
        return (Long) surgeon.surgeon$dispatch("16", new Object[]{this});
      }
      return dateTaken_;
    }
    /**
     * <code>optional int64 date_taken = 4;</code>
     */
    private void setDateTaken(long value) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "17")) {
        surgeon.surgeon$dispatch("17", new Object[]{this, value});
        return;
      }
      bitField0_ |= 0x00000008;
      dateTaken_ = value;
    }
    /**
     * <code>optional int64 date_taken = 4;</code>
     */
    private void clearDateTaken() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "18")) {
        surgeon.surgeon$dispatch("18", new Object[]{this});
        return;
      }
      bitField0_ = (bitField0_ & ~0x00000008);
      dateTaken_ = 0L;
    }

    public static final int HASEXIF_FIELD_NUMBER = 5;
    private boolean hasExif_;
    /**
     * <code>optional bool hasExif = 5;</code>
     */
    public boolean hasHasExif() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "19")) {
        return (Boolean) surgeon.surgeon$dispatch("19", new Object[]{this});
      }
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }
    /**
     * <code>optional bool hasExif = 5;</code>
     */
    public boolean getHasExif() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "20")) {
        return (Boolean) surgeon.surgeon$dispatch("20", new Object[]{this});
      }
      return hasExif_;
    }
    /**
     * <code>optional bool hasExif = 5;</code>
     */
    private void setHasExif(boolean value) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "21")) {
        surgeon.surgeon$dispatch("21", new Object[]{this, value});
        return;
      }
      bitField0_ |= 0x00000010;
      hasExif_ = value;
    }
    /**
     * <code>optional bool hasExif = 5;</code>
     */
    private void clearHasExif() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "22")) {
        surgeon.surgeon$dispatch("22", new Object[]{this});
        return;
      }
      bitField0_ = (bitField0_ & ~0x00000010);
      hasExif_ = false;
    }

    /**
     * Emits only the fields whose presence bit is set, in field-number order, then the unknown
     * fields kept from parsing.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "23")) {
        surgeon.surgeon$dispatch("23", new Object[]{this, output});
        return;
      }
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeString(1, getPath());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeInt32(2, width_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeInt32(3, height_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeInt64(4, dateTaken_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        output.writeBool(5, hasExif_);
      }
      unknownFields.writeTo(output);
    }

    public int getSerializedSize() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "24")) {
        return (Integer) surgeon.surgeon$dispatch("24", new Object[]{this});
      }
      // A value of -1 means the size has not been computed yet.
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(1, getPath());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        // With only width 300 set: one tag byte for field 2 plus two varint bytes, because 300
        // needs nine bits and each byte carries seven, gives 3 bytes before unknown fields.
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(2, width_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(3, height_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt64Size(4, dateTaken_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBoolSize(5, hasExif_);
      }
      size += unknownFields.getSerializedSize();
      // Cached so repeated calls, for example from a parent FileInfos measuring its entries, skip
      // the field checks.
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Like the FileInfos overloads, each parseFrom here uses DEFAULT_INSTANCE as the template and
     * ends in MERGE_FROM_STREAM.
     */
    public static FileInfo parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "25")) {
        return (FileInfo) surgeon.surgeon$dispatch("25", new Object[]{data});
      }
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static FileInfo parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "26")) {
        return (FileInfo) surgeon.surgeon$dispatch("26", new Object[]{data, extensionRegistry});
      }
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    /**
     * Treats the whole array as one FileInfo; trailing bytes would be read as more fields.
     */
    public static FileInfo parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "27")) {
        return (FileInfo) surgeon.surgeon$dispatch("27", new Object[]{data});
      }
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static FileInfo parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "28")) {
        return (FileInfo) surgeon.surgeon$dispatch("28", new Object[]{data, extensionRegistry});
      }
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static FileInfo parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "29")) {
        return (FileInfo) surgeon.surgeon$dispatch("29", new Object[]{input});
      }
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static FileInfo parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "30")) {
        return (FileInfo) surgeon.surgeon$dispatch("30", new Object[]{input, extensionRegistry});
      }
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix before the message, matching entries written one after another
     * with delimiters.
     */
    public static FileInfo parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "31")) {
        return (FileInfo) surgeon.surgeon$dispatch("31", new Object[]{input});
      }
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static FileInfo parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "32")) {
        return (FileInfo) surgeon.surgeon$dispatch("32", new Object[]{input, extensionRegistry});
      }
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads from a caller-owned CodedInputStream.
     */
    public static FileInfo parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "33")) {
        return (FileInfo) surgeon.surgeon$dispatch("33", new Object[]{input});
      }
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static FileInfo parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "34")) {
        return (FileInfo) surgeon.surgeon$dispatch("34", new Object[]{input, extensionRegistry});
      }
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Starts with all presence bits clear.
     */
    public static Builder newBuilder() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "35")) {
        return (Builder) surgeon.surgeon$dispatch("35", new Object[0]);
      }
      return DEFAULT_INSTANCE.toBuilder();
    }
    /**
     * The prototype's present fields are copied over; with only defaults before, the result
     * matches the prototype.
     */
    public static Builder newBuilder(FileInfo prototype) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "36")) {
        return (Builder) surgeon.surgeon$dispatch("36", new Object[]{prototype});
      }
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Protobuf type {@code FileInfo}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          FileInfo, Builder> implements
        FileInfoOrBuilder {
      /**
       * The Builder's own hook, with keys starting again at "1".
       */
      private static transient ISurgeon $surgeonFlag;

      static {
        ReportUtil.addClassCallTime(167932347);
        ReportUtil.addClassCallTime(1819782524);
      }

      // Construct using com.bririlin.quarkit.mediascan.proto.FileInfoProto.FileInfo.newBuilder()
      private Builder() {
        // Takes DEFAULT_INSTANCE as the template, so a new builder starts with every presence bit
        // clear.
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>optional string path = 1;</code>
       */
      public boolean hasPath() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
          return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        // Reads presence from the instance being edited.
        return instance.hasPath();
      }
      /**
       * <code>optional string path = 1;</code>
       */
      public String getPath() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
          return (String) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        // As on the message, returns the stored value whether or not the bit is set.
        return instance.getPath();
      }
      /**
       * <code>optional string path = 1;</code>
       */
      public com.google.protobuf.ByteString
          getPathBytes() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
          return (com.google.protobuf.ByteString) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return instance.getPathBytes();
      }
      /**
       * <code>optional string path = 1;</code>
       */
      public Builder setPath(
          String value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
          return (Builder) surgeon.surgeon$dispatch("4", new Object[]{this, value});
        }
        // Copies before writing so earlier built messages keep their path; a null value then fails
        // inside the instance's setPath.
        copyOnWrite();
        instance.setPath(value);
        return this;
      }
      /**
       * <code>optional string path = 1;</code>
       */
      public Builder clearPath() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
          return (Builder) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        // Resets both the bit and the value on the copy.
        copyOnWrite();
        instance.clearPath();
        return this;
      }
      /**
       * <code>optional string path = 1;</code>
       */
      public Builder setPathBytes(
          com.google.protobuf.ByteString value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
          return (Builder) surgeon.surgeon$dispatch("6", new Object[]{this, value});
        }
        // The UTF-8 decoding happens in the instance's setPathBytes after the copy.
        copyOnWrite();
        instance.setPathBytes(value);
        return this;
      }

      /**
       * <code>optional int32 width = 2;</code>
       */
      public boolean hasWidth() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
          return (Boolean) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return instance.hasWidth();
      }
      /**
       * <code>optional int32 width = 2;</code>
       */
      public int getWidth() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
          return (Integer) surgeon.surgeon$dispatch("8", new Object[]{this});
        }
        return instance.getWidth();
      }
      /**
       * <code>optional int32 width = 2;</code>
       */
      public Builder setWidth(int value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
          return (Builder) surgeon.surgeon$dispatch("9", new Object[]{this, value});
        }
        // Sets bit 0x02 on the copied instance together with the value.
        copyOnWrite();
        instance.setWidth(value);
        return this;
      }
      /**
       * <code>optional int32 width = 2;</code>
       */
      public Builder clearWidth() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
          return (Builder) surgeon.surgeon$dispatch("10", new Object[]{this});
        }
        // Removes width from the copy so it is not written.
        copyOnWrite();
        instance.clearWidth();
        return this;
      }

      /**
       * <code>optional int32 height = 3;</code>
       */
      public boolean hasHeight() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
          return (Boolean) surgeon.surgeon$dispatch("11", new Object[]{this});
        }
        return instance.hasHeight();
      }
      /**
       * <code>optional int32 height = 3;</code>
       */
      public int getHeight() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
          return (Integer) surgeon.surgeon$dispatch("12", new Object[]{this});
        }
        return instance.getHeight();
      }
      /**
       * <code>optional int32 height = 3;</code>
       */
      public Builder setHeight(int value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
          return (Builder) surgeon.surgeon$dispatch("13", new Object[]{this, value});
        }
        // Sets bit 0x04 with the value after the copy.
        copyOnWrite();
        instance.setHeight(value);
        return this;
      }
      /**
       * <code>optional int32 height = 3;</code>
       */
      public Builder clearHeight() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
          return (Builder) surgeon.surgeon$dispatch("14", new Object[]{this});
        }
        copyOnWrite();
        instance.clearHeight();
        return this;
      }

      /**
       * <code>optional int64 date_taken = 4;</code>
       */
      public boolean hasDateTaken() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
          return (Boolean) surgeon.surgeon$dispatch("15", new Object[]{this});
        }
        return instance.hasDateTaken();
      }
      /**
       * <code>optional int64 date_taken = 4;</code>
       */
      public long getDateTaken() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
          return (Long) surgeon.surgeon$dispatch("16", new Object[]{this});
        }
        return instance.getDateTaken();
      }
      /**
       * <code>optional int64 date_taken = 4;</code>
       */
      public Builder setDateTaken(long value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
          return (Builder) surgeon.surgeon$dispatch("17", new Object[]{this, value});
        }
        // Sets bit 0x08 with the value after the copy.
        copyOnWrite();
        instance.setDateTaken(value);
        return this;
      }
      /**
       * <code>optional int64 date_taken = 4;</code>
       */
      public Builder clearDateTaken() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
          return (Builder) surgeon.surgeon$dispatch("18", new Object[]{this});
        }
        copyOnWrite();
        instance.clearDateTaken();
        return this;
      }

      /**
       * <code>optional bool hasExif = 5;</code>
       */
      public boolean hasHasExif() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "19")) {
          return (Boolean) surgeon.surgeon$dispatch("19", new Object[]{this});
        }
        return instance.hasHasExif();
      }
      /**
       * <code>optional bool hasExif = 5;</code>
       */
      public boolean getHasExif() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "20")) {
          return (Boolean) surgeon.surgeon$dispatch("20", new Object[]{this});
        }
        return instance.getHasExif();
      }
      /**
       * <code>optional bool hasExif = 5;</code>
       */
      public Builder setHasExif(boolean value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "21")) {
          return (Builder) surgeon.surgeon$dispatch("21", new Object[]{this, value});
        }
        // Sets bit 0x10 with the value, so false is recorded as present.
        copyOnWrite();
        instance.setHasExif(value);
        return this;
      }
      /**
       * <code>optional bool hasExif = 5;</code>
       */
      public Builder clearHasExif() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "22")) {
          return (Builder) surgeon.surgeon$dispatch("22", new Object[]{this});
        }
        copyOnWrite();
        instance.clearHasExif();
        return this;
      }
    }
    /**
     * Type-specific hub for FileInfo, reached by the base class just as the FileInfos version is.
     */
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "37")) {
        return surgeon.surgeon$dispatch("37", new Object[]{this, method, arg0, arg1});
      }
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new FileInfo();
        }
        case IS_INITIALIZED: {
          // Returns non-null without looking at any field, so every FileInfo gives the same answer
          // here.
          return DEFAULT_INSTANCE;
        }
        // Has nothing to freeze, since every field is a primitive or a String.
        case MAKE_IMMUTABLE: {
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case VISIT: {
          // Each visitX call gets both presence flags and both values; the visitor chooses the
          // result per field.
          Visitor visitor = (Visitor) arg0;
          FileInfo other = (FileInfo) arg1;
          path_= visitor.visitString(hasPath(), path_,
              other.hasPath(), other.path_);
          width_ = visitor.visitInt(hasWidth(), width_,
              other.hasWidth(), other.width_);
          height_ = visitor.visitInt(hasHeight(), height_,
              other.hasHeight(), other.height_);
          dateTaken_ = visitor.visitLong(hasDateTaken(), dateTaken_,
              other.hasDateTaken(), other.dateTaken_);
          hasExif_ = visitor.visitBoolean(hasHasExif(), hasExif_,
              other.hasHasExif(), other.hasExif_);
          // Only for the merge visitor are the other message's presence bits added, so a field set
          // there becomes present here; other visitors leave the bits as they were.
          if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
              .INSTANCE) {
            bitField0_ |= other.bitField0_;
          }
          return this;
        }
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream) arg0;
          // Same stream and registry arguments as in the FileInfos case.
          com.google.protobuf.ExtensionRegistryLite extensionRegistry =
              (com.google.protobuf.ExtensionRegistryLite) arg1;
          try {
            boolean done = false;
            while (!done) {
              int tag = input.readTag();
              switch (tag) {
                // Tag 0 marks the end of this message's input.
                case 0:
                  done = true;
                  break;
                default: {
                  // Unknown or mismatched tags are stored as unknown fields and written again by
                  // writeTo.
                  if (!parseUnknownField(tag, input)) {
                    done = true;
                  }
                  break;
                }
                // Field 1, length delimited: 1 times 8 plus 2 gives 10; if the tag occurs twice,
                // the later string replaces the earlier one.
                case 10: {
                  String s = input.readString();
                  bitField0_ |= 0x00000001;
                  path_ = s;
                  break;
                }
                // Field 2 as a varint: 2 times 8 plus 0 gives 16.
                case 16: {
                  bitField0_ |= 0x00000002;
                  width_ = input.readInt32();
                  break;
                }
                // Field 3 as a varint: 3 times 8 gives 24.
                case 24: {
                  bitField0_ |= 0x00000004;
                  height_ = input.readInt32();
                  break;
                }
                // Field 4 as a varint: 4 times 8 gives 32; int64 values are read in full as a
                // long.
                case 32: {
                  bitField0_ |= 0x00000008;
                  dateTaken_ = input.readInt64();
                  break;
                }
                // Field 5 as a varint: 5 times 8 gives 40; readBool treats any nonzero varint as
                // true.
                case 40: {
                  bitField0_ |= 0x00000010;
                  hasExif_ = input.readBool();
                  break;
                }
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // Wrapped with this partial message attached, as dynamicMethod cannot throw checked
            // exceptions.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (java.io.IOException e) {
            // Converted to InvalidProtocolBufferException with the same message and the partial
            // message attached.
            throw new RuntimeException(
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
        }
        // After a completed parse, MERGE_FROM_STREAM falls through to here and returns the default
        // instance.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Same double-checked lock as FileInfos, on FileInfo.class, relying on the volatile
          // PARSER field.
          if (PARSER == null) {    synchronized (FileInfo.class) {
              if (PARSER == null) {
                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
      }
      // Only reached for a MethodToInvoke value not handled above.
      throw new UnsupportedOperationException();
    }


    /**
     * Frozen empty FileInfo with all presence bits clear, shared as the template for builders and
     * parsers.
     */
    private static final FileInfo DEFAULT_INSTANCE;
    static {
      ReportUtil.addClassCallTime(1077905574);
      ReportUtil.addClassCallTime(1819782524);
      // Created and frozen before any builder or parser can ask for it.
      DEFAULT_INSTANCE = new FileInfo();
      DEFAULT_INSTANCE.makeImmutable();
    }

    /**
     * Returns the shared frozen instance, whose fields are all unset.
     */
    public static FileInfo getDefaultInstance() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "38")) {
        return (FileInfo) surgeon.surgeon$dispatch("38", new Object[0]);
      }
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<FileInfo> PARSER;

    /**
     * Goes through getParserForType, which ends in GET_PARSER.
     */
    public static com.google.protobuf.Parser<FileInfo> parser() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "39")) {
        return (com.google.protobuf.Parser<FileInfo>) surgeon.surgeon$dispatch("39", new Object[0]);
      }
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Read-only view shared by FileInfos and its Builder, so code that only reads the list can take
   * either.
   */
  public interface FileInfosOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>repeated FileInfo infos = 1;</code>
     */
    java.util.List<FileInfo> getInfosList();
    /**
     * <code>repeated FileInfo infos = 1;</code>
     */
    FileInfo getInfos(int index);
    /**
     * <code>repeated FileInfo infos = 1;</code>
     */
    int getInfosCount();
  }
  /**
   * Read-only view shared by FileInfo and its Builder; each has-method reports the presence bit
   * and each get-method the stored value.
   */
  public interface FileInfoOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>optional string path = 1;</code>
     */
    boolean hasPath();
    /**
     * <code>optional string path = 1;</code>
     */
    String getPath();
    /**
     * <code>optional string path = 1;</code>
     */
    com.google.protobuf.ByteString
        getPathBytes();

    /**
     * <code>optional int32 width = 2;</code>
     */
    boolean hasWidth();
    /**
     * <code>optional int32 width = 2;</code>
     */
    int getWidth();

    /**
     * <code>optional int32 height = 3;</code>
     */
    boolean hasHeight();
    /**
     * <code>optional int32 height = 3;</code>
     */
    int getHeight();

    /**
     * <code>optional int64 date_taken = 4;</code>
     */
    boolean hasDateTaken();
    /**
     * <code>optional int64 date_taken = 4;</code>
     */
    long getDateTaken();

    /**
     * <code>optional bool hasExif = 5;</code>
     */
    boolean hasHasExif();
    /**
     * <code>optional bool hasExif = 5;</code>
     */
    boolean getHasExif();
  }
}
