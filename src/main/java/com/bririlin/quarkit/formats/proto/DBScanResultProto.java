/*
 * Defines the protocol-buffer lite messages for a scan result: a DBScanResult holding a repeated
 * int32 noises field and a repeated list of Cluster messages, where each Cluster holds a repeated
 * int32 tags field. Reading goes through the static parseFrom and parseDelimitedFrom methods,
 * which pass the bytes to GeneratedMessageLite; that runtime then calls dynamicMethod with
 * MERGE_FROM_STREAM to fill a fresh instance tag by tag. Writing goes through writeTo and
 * getSerializedSize, which emit each element with its own tag and cache the computed size.
 * Messages change only while being parsed or through their Builders, which copy the wrapped
 * instance before calling its private mutators. Nearly every method first asks InstrumentAPI
 * whether its class's $surgeonFlag takes the method's key and, if it does, hands the whole call to
 * surgeon$dispatch instead of running the body.
 */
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
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Serves only as a namespace for the two message classes and their OrBuilder interfaces; it holds
 * no state of its own apart from the static dispatch flag.
 */
public final class DBScanResultProto {
    /**
     * Private so that the holder can never be instantiated; every member reached from outside is
     * static or a nested type.
     */
    private DBScanResultProto() {
    }

    /**
     * Nothing in this method's own body registers an extension, so the registry argument is used
     * only when the call is handed off through the dispatch below.
     */
    public static void registerAllExtensions(ExtensionRegistryLite registry) {
        // The same dispatch pattern opens every method in the file: the static flag is read once
        // into a local, InstrumentAPI.support checks it against this method's string key, and on a
        // match the arguments are boxed into an Object array and passed to surgeon$dispatch.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{registry});
        }
    }
    /**
     * Protobuf type {@code DBScanResult}
     */
    public static final class DBScanResult extends
            GeneratedMessageLite<
                    DBScanResult, DBScanResult.Builder> implements
            // @@protoc_insertion_point(message_implements:DBScanResult)
            DBScanResultOrBuilder {
        /**
         * Each class reads its own flag, and keys are unique only within one class: Cluster,
         * DBScanResult and each Builder all number their keys from "1". A method added to any of
         * them therefore needs a key not already used in that same class.
         */
        private static transient ISurgeon $surgeonFlag;

        /**
         * Both lists start as the library's shared empty lists, which cannot be modified, so the
         * first write to either one goes through ensureNoisesIsMutable or ensureClustersIsMutable
         * and replaces it with a private copy.
         */
        private DBScanResult() {
            noises_ = emptyIntList();
            clusters_ = emptyProtobufList();
        }
        /**
         * Nested message holding one repeated int32 field; a DBScanResult carries any number of
         * these under its field 2, and each one is written inside its parent as a length-prefixed
         * sub-message.
         */
        public static final class Cluster extends
                GeneratedMessageLite<
                        Cluster, Cluster.Builder> implements
                // @@protoc_insertion_point(message_implements:DBScanResult.Cluster)
                ClusterOrBuilder {
            private static transient ISurgeon $surgeonFlag;

            /**
             * Starts tags_ as the shared empty immutable list, so a freshly created Cluster
             * allocates nothing until a tag is actually added.
             */
            private Cluster() {
                tags_ = emptyIntList();
            }
            /**
             * Protocol field number of tags, and it matches the literal 1 passed to writeInt32 in
             * writeTo; on the wire the key byte is (1 << 3) | wiretype, which gives the 8 and 10
             * tested when parsing.
             */
            public static final int TAGS_FIELD_NUMBER = 1;
            /**
             * Internal list backing the tags field; it is swapped for a mutable copy before any
             * write and frozen by MAKE_IMMUTABLE once a message is built.
             */
            private Internal.IntList tags_;
            /**
             * <code>repeated int32 tags = 1;</code>
             */
            public java.util.List<Integer>
            getTagsList() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    return (List) surgeon.surgeon$dispatch("1", new Object[]{this});
                }else{
                    // Returns the backing list itself, not a copy, so a caller sees later changes;
                    // on a built message the list has been frozen, so attempts to write through
                    // the returned view fail.
                    return tags_;
                }
            }
            /**
             * <code>repeated int32 tags = 1;</code>
             */
            public int getTagsCount() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "2")) {
                    return ((Integer) surgeon.surgeon$dispatch("2", new Object[]{this})).intValue();
                }else{
                    return tags_.size();
                }
            }
            /**
             * <code>repeated int32 tags = 1;</code>
             */
            public int getTags(int index) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "3")) {
                    return ((Integer) surgeon.surgeon$dispatch("3", new Object[]{this, Integer.valueOf(index)})).intValue();
                }else{
                    // The index must lie between 0 and getTagsCount() - 1; the value is read
                    // straight from the primitive list without boxing.
                    return tags_.getInt(index);
                }
            }
            /**
             * Copy-on-first-write guard: a list that has been frozen or shared, such as the empty
             * default, is replaced with a modifiable copy so that other instances holding the old
             * list are not changed.
             */
            private void ensureTagsIsMutable() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "4")) {
                    surgeon.surgeon$dispatch("4", new Object[]{this});
                    return;
                }else{
                    // Copies only when needed; once tags_ is modifiable, further writes reuse it,
                    // so a run of additions copies the list at most once.
                    if (!tags_.isModifiable()) {
                        tags_ =
                                mutableCopy(tags_);
                    }
                }
            }
            /**
             * <code>repeated int32 tags = 1;</code>
             */
            private void setTags(
                    int index, int value) {
                // Private because a Cluster is changed only by its Builder, which calls
                // copyOnWrite before reaching this method; replaces the value at an existing index
                // and cannot grow the list.
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "5")) {
                    surgeon.surgeon$dispatch("5", new Object[]{this, Integer.valueOf(index), Integer.valueOf(value)});
                    return;
                }else{
                    // Must run before setInt, because tags_ may still be the frozen or shared list
                    // and writing to it directly would fail or change another message.
                    ensureTagsIsMutable();
                    tags_.setInt(index, value);
                }
            }
            /**
             * <code>repeated int32 tags = 1;</code>
             */
            private void addTags(int value) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "6")) {
                    surgeon.surgeon$dispatch("6", new Object[]{this, Integer.valueOf(value)});
                    return;
                }else{
                    // Appends one value; the list grows by one and existing indexes are unchanged.
                    ensureTagsIsMutable();
                    tags_.addInt(value);
                }
            }
            /**
             * <code>repeated int32 tags = 1;</code>
             */
            private void addAllTags(
                    Iterable<? extends Integer> values) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "7")) {
                    surgeon.surgeon$dispatch("7", new Object[]{this, values});
                    return;
                }else{
                    ensureTagsIsMutable();
                    // Appends every value from the iterable in iteration order after the elements
                    // already present; the guard above makes sure the target list is a private
                    // modifiable one first.
                    com.google.protobuf.AbstractMessageLite.addAll(
                            values, tags_);
                }
            }
            /**
             * <code>repeated int32 tags = 1;</code>
             */
            private void clearTags() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "8")) {
                    surgeon.surgeon$dispatch("8", new Object[]{this});
                    return;
                }else{
                    // Drops the old list instead of emptying it in place, so another message still
                    // holding that list is left untouched.
                    tags_ = emptyIntList();
                }
            }

            /**
             * Serializes each tag as its own key and varint pair under field 1, one after another,
             * then appends any fields that were kept unrecognised while parsing.
             */
            @Override
            public void writeTo(CodedOutputStream output)
                    throws IOException {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "9")) {
                    surgeon.surgeon$dispatch("9", new Object[]{this, output});
                    return;
                }else{
                    for (int i = 0; i < tags_.size(); i++) {
                        // Example: tags [1, 300] are written as key 8 then 1, followed by key 8
                        // then the two varint bytes of 300, giving five bytes in all.
                        output.writeInt32(1, tags_.getInt(i));
                    }
                    // Unknown fields read during parsing are written back after the known ones, so
                    // data from fields this class does not know about survives a parse and
                    // re-write.
                    unknownFields.writeTo(output);
                }
            }

            @Override
            public int getSerializedSize() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "10")) {
                    return ((Integer) surgeon.surgeon$dispatch("10", new Object[]{this})).intValue();
                }else{
                    // A value of -1 means the size has not been computed yet; once computed it is
                    // stored and returned directly, which holds because a built message no longer
                    // changes.
                    int size = memoizedSerializedSize;
                    if (size != -1) {
                        return size;
                    }
                    size = 0;
                    {
                        // Adds up the varint length of each value alone. Example: 1 takes one byte
                        // and 300 takes two, so [1, 300] gives a dataSize of 3; a negative int32
                        // is sign-extended and always takes ten bytes.
                        int dataSize = 0;
                        for (int i = 0; i < tags_.size(); i++) {
                            dataSize += CodedOutputStream
                                    .computeInt32SizeNoTag(tags_.getInt(i));
                        }
                        size += dataSize;
                        // Adds one key byte per element, because writeTo gives each value its own
                        // key 8, which fits in a single byte; for [1, 300] that gives 3 + 2 = 5,
                        // matching the bytes written.
                        size += 1 * getTagsList().size();
                    }
                    size += unknownFields.getSerializedSize();
                    // Stores the total so that later calls, including the parent's
                    // computeMessageSize for each cluster, do not walk the list again.
                    memoizedSerializedSize = size;
                    return size;
                }
            }

            /**
             * Each parseFrom overload delegates to GeneratedMessageLite with the default instance
             * as a template, so a parse yields a new Cluster filled by dynamicMethod's
             * MERGE_FROM_STREAM case.
             */
            public static Cluster parseFrom(
                    ByteString data)
                    throws com.google.protobuf.InvalidProtocolBufferException {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "11")) {
                    return (Cluster) surgeon.surgeon$dispatch("11", new Object[]{data});
                }else{
                    return GeneratedMessageLite.parseFrom(
                            DEFAULT_INSTANCE, data);
                }
            }
            /**
             * The registry is passed along to the stream parser; Cluster has no message-typed
             * fields, so with this code it only reaches parseUnknownField's surroundings.
             */
            public static Cluster parseFrom(
                    ByteString data,
                    ExtensionRegistryLite extensionRegistry)
                    throws com.google.protobuf.InvalidProtocolBufferException {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "12")) {
                    return (Cluster) surgeon.surgeon$dispatch("12", new Object[]{data, extensionRegistry});
                }else{
                    return GeneratedMessageLite.parseFrom(
                            DEFAULT_INSTANCE, data, extensionRegistry);
                }
            }
            public static Cluster parseFrom(byte[] data)
                    throws com.google.protobuf.InvalidProtocolBufferException {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "13")) {
                    return (Cluster) surgeon.surgeon$dispatch("13", new Object[]{data});
                }else{
                    return GeneratedMessageLite.parseFrom(
                            DEFAULT_INSTANCE, data);
                }
            }
            public static Cluster parseFrom(
                    byte[] data,
                    ExtensionRegistryLite extensionRegistry)
                    throws com.google.protobuf.InvalidProtocolBufferException {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "14")) {
                    return (Cluster) surgeon.surgeon$dispatch("14", new Object[]{data, extensionRegistry});
                }else{
                    return GeneratedMessageLite.parseFrom(
                            DEFAULT_INSTANCE, data, extensionRegistry);
                }
            }
            /**
             * Reads the input stream to its end as a single message; use parseDelimitedFrom when
             * several messages share one stream.
             */
            public static Cluster parseFrom(InputStream input)
                    throws IOException {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "15")) {
                    return (Cluster) surgeon.surgeon$dispatch("15", new Object[]{input});
                }else{
                    return GeneratedMessageLite.parseFrom(
                            DEFAULT_INSTANCE, input);
                }
            }
            public static Cluster parseFrom(
                    InputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "16")) {
                    return (Cluster) surgeon.surgeon$dispatch("16", new Object[]{input, extensionRegistry});
                }else{
                    return GeneratedMessageLite.parseFrom(
                            DEFAULT_INSTANCE, input, extensionRegistry);
                }
            }
            /**
             * Reads one varint length prefix and then exactly that many bytes as a Cluster,
             * leaving the rest of the stream for the next message.
             */
            public static Cluster parseDelimitedFrom(InputStream input)
                    throws IOException {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "17")) {
                    return (Cluster) surgeon.surgeon$dispatch("17", new Object[]{input});
                }else{
                    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
                }
            }
            public static Cluster parseDelimitedFrom(
                    InputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "18")) {
                    return (Cluster) surgeon.surgeon$dispatch("18", new Object[]{input, extensionRegistry});
                }else{
                    return parseDelimitedFrom(
                            DEFAULT_INSTANCE, input, extensionRegistry);
                }
            }
            /**
             * Reads from an existing CodedInputStream, so the caller keeps control of limits and
             * position, as the parent does when a Cluster is nested inside it.
             */
            public static Cluster parseFrom(
                    CodedInputStream input)
                    throws IOException {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "19")) {
                    return (Cluster) surgeon.surgeon$dispatch("19", new Object[]{input});
                }else{
                    return GeneratedMessageLite.parseFrom(
                            DEFAULT_INSTANCE, input);
                }
            }
            public static Cluster parseFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "20")) {
                    return (Cluster) surgeon.surgeon$dispatch("20", new Object[]{input, extensionRegistry});
                }else{
                    return GeneratedMessageLite.parseFrom(
                            DEFAULT_INSTANCE, input, extensionRegistry);
                }
            }

            /**
             * A new builder starts from the immutable default instance and copies it on its first
             * change, so calling this method is cheap.
             */
            public static Builder newBuilder() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "21")) {
                    return (Builder) surgeon.surgeon$dispatch("21", new Object[0]);
                }else{
                    return DEFAULT_INSTANCE.toBuilder();
                }
            }
            public static Builder newBuilder(Cluster prototype) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "22")) {
                    return (Builder) surgeon.surgeon$dispatch("22", new Object[]{prototype});
                }else{
                    // Starts from the default and merges the prototype into it, so for these
                    // repeated fields the result holds all of the prototype's tags in their
                    // original order.
                    return DEFAULT_INSTANCE.toBuilder()
                            .mergeFrom(prototype);
                }
            }

            /**
             * Protobuf type {@code DBScanResult.Cluster}
             */
            public static final class Builder extends
                    GeneratedMessageLite.Builder<
                            Cluster, Builder> implements
                    // @@protoc_insertion_point(builder_implements:DBScanResult.Cluster)
                    ClusterOrBuilder {
                /**
                 * Builder for Cluster: it wraps a Cluster in the inherited instance field, calls
                 * copyOnWrite before each change so that a previously built message is never
                 * altered, and forwards every change to that instance's private mutators.
                 */
                private static transient ISurgeon $surgeonFlag;

                static {
                    // Runs once when the builder class is initialised, passing two fixed ids to
                    // ReportUtil.addClassCallTime before any builder method runs.
                    ReportUtil.addClassCallTime(406248707);
                    ReportUtil.addClassCallTime(447221395);
                }

                // Construct using DBScanResultProto.DBScanResult.Cluster.newBuilder()
                private Builder() {
                    // Starts from the shared default instance; the first mutating call copies it
                    // through copyOnWrite, so the default itself is never changed.
                    super(DEFAULT_INSTANCE);
                }


                /**
                 * <code>repeated int32 tags = 1;</code>
                 */
                public java.util.List<Integer>
                getTagsList() {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "1")) {
                        return (List) surgeon.surgeon$dispatch("1", new Object[]{this});
                    }else{
                        // Wraps the instance's list in an unmodifiable view, so callers cannot
                        // bypass copyOnWrite by editing the list directly; the view still reflects
                        // changes made later through this builder.
                        return java.util.Collections.unmodifiableList(
                                instance.getTagsList());
                    }
                }
                /**
                 * <code>repeated int32 tags = 1;</code>
                 */
                public int getTagsCount() {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "2")) {
                        return ((Integer) surgeon.surgeon$dispatch("2", new Object[]{this})).intValue();
                    }else{
                        // Reads straight from the wrapped instance; read-only calls never trigger
                        // a copy.
                        return instance.getTagsCount();
                    }
                }
                /**
                 * <code>repeated int32 tags = 1;</code>
                 */
                public int getTags(int index) {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "3")) {
                        return ((Integer) surgeon.surgeon$dispatch("3", new Object[]{this, Integer.valueOf(index)})).intValue();
                    }else{
                        return instance.getTags(index);
                    }
                }
                /**
                 * <code>repeated int32 tags = 1;</code>
                 */
                public Builder setTags(
                        int index, int value) {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "4")) {
                        return (Builder) surgeon.surgeon$dispatch("4", new Object[]{this, Integer.valueOf(index), Integer.valueOf(value)});
                    }else{
                        // Gives the builder its own copy of the instance if the current one may
                        // already have been handed out by build(); without it a setTags call would
                        // change a message that someone else already holds.
                        copyOnWrite();
                        // Out-of-range indexes are not checked here; they reach the primitive
                        // list's setInt.
                        instance.setTags(index, value);
                        return this;
                    }
                }
                /**
                 * <code>repeated int32 tags = 1;</code>
                 */
                public Builder addTags(int value) {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "5")) {
                        return (Builder) surgeon.surgeon$dispatch("5", new Object[]{this, Integer.valueOf(value)});
                    }else{
                        copyOnWrite();
                        // Returns the builder itself so calls can be chained, for example
                        // newBuilder().addTags(1).addTags(300).build().
                        instance.addTags(value);
                        return this;
                    }
                }
                /**
                 * <code>repeated int32 tags = 1;</code>
                 */
                public Builder addAllTags(
                        Iterable<? extends Integer> values) {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "6")) {
                        return (Builder) surgeon.surgeon$dispatch("6", new Object[]{this, values});
                    }else{
                        copyOnWrite();
                        // Appends all values in iteration order after the existing tags; the copy
                        // above comes first so that the wrapped instance is private.
                        instance.addAllTags(values);
                        return this;
                    }
                }
                /**
                 * <code>repeated int32 tags = 1;</code>
                 */
                public Builder clearTags() {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "7")) {
                        return (Builder) surgeon.surgeon$dispatch("7", new Object[]{this});
                    }else{
                        copyOnWrite();
                        // Replaces the list with the shared empty one on the builder's private
                        // copy, so already built messages keep their tags.
                        instance.clearTags();
                        return this;
                    }
                }

                // @@protoc_insertion_point(builder_scope:DBScanResult.Cluster)
            }
            /**
             * Single hook through which the GeneratedMessageLite runtime asks this class to create
             * instances, builders and parsers, freeze, merge or parse; arg0 and arg1 carry
             * different types depending on the requested operation.
             */
            @Override
            @SuppressWarnings({"unchecked", "fallthrough"})
            protected final Object dynamicMethod(
                    MethodToInvoke method,
                    Object arg0, Object arg1) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "23")) {
                    return surgeon.surgeon$dispatch("23", new Object[]{this, method, arg0, arg1});
                }else{
                    switch (method) {
                        case NEW_MUTABLE_INSTANCE: {
                            // Creates an empty Cluster with the shared empty tags list; the
                            // runtime fills it, for example during parsing or copyOnWrite.
                            return new Cluster();
                        }
                        case IS_INITIALIZED: {
                            // Returns a non-null object, which marks the message as initialised;
                            // Cluster has no required fields, so there is nothing to check.
                            return DEFAULT_INSTANCE;
                        }
                        case MAKE_IMMUTABLE: {
                            // Freezes the tags list so that later writes through the private
                            // mutators must copy it first; this is what lets a built message be
                            // shared.
                            tags_.makeImmutable();
                            return null;
                        }
                        case NEW_BUILDER: {
                            return new Builder();
                        }
                        case VISIT: {
                            // Here arg0 is the visitor and arg1 is the other message whose fields
                            // take part.
                            Visitor visitor = (Visitor) arg0;
                            Cluster other = (Cluster) arg1;
                            // Passes both lists to the visitor and stores whatever list it
                            // returns, so the visitor alone decides how the two lists are combined
                            // or compared.
                            tags_ = visitor.visitIntList(tags_, other.tags_);
                            MergeFromVisitor mergeVisitor = MergeFromVisitor.INSTANCE;
                            return this;
                        }
                        case MERGE_FROM_STREAM: {
                            CodedInputStream input = (CodedInputStream) arg0;
                            ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                            // Reads key after key until the end of input or a key that ends the
                            // message, adding each recognised value to this instance in the order
                            // it arrives.
                            boolean done = false;
                            while (!done) {
                                try {
                                    // A key of 0 means the input is exhausted, which falls through
                                    // to done = true below.
                                    int tag = input.readTag();
                                    if (tag != 0) {
                                        // Key 8 is field 1 with wire type 0, a single unpacked
                                        // varint; it is the form writeTo produces, so it is the
                                        // one usually seen.
                                        if (tag == 8) {
                                            if (!tags_.isModifiable()) {
                                                tags_ = mutableCopy(tags_);
                                            }
                                            tags_.addInt(input.readInt32());
                                            // Goes back to read the next key without reaching the
                                            // unknown-field handling below.
                                            continue;
                                        }
                                        // packed encoding of tags
                                        if (tag == 10) {
                                            // Key 10 is field 1 with wire type 2, a packed run: a
                                            // byte length followed by back-to-back varints.
                                            // pushLimit restricts reading to that length. Example:
                                            // length 3 and the bytes of 1 and 300 add two tags.
                                            int limit = input.pushLimit(input.readRawVarint32());
                                            // Copies the list only when the run is non-empty, so a
                                            // packed entry of length 0 leaves a shared or frozen
                                            // list untouched.
                                            if (!tags_.isModifiable() && input.getBytesUntilLimit() > 0) {
                                                tags_ = mutableCopy(tags_);
                                            }
                                            while (input.getBytesUntilLimit() > 0) {
                                                tags_.addInt(input.readInt32());
                                            }
                                            // Restores the outer limit; the loop above has used up
                                            // exactly the packed bytes, so reading continues at
                                            // the next key.
                                            input.popLimit(limit);
                                            continue;
                                        }
                                        // Keeps an unrecognised field so that writeTo can write it
                                        // back; a false result, which ends the loop, means the key
                                        // closed the message.
                                        if (parseUnknownField(tag, input)) {
                                            continue;
                                        }
                                    }
                                    done = true;
                                } catch (InvalidProtocolBufferException e) {
                                    // dynamicMethod declares no checked exceptions, so the parse
                                    // error is wrapped in a RuntimeException with this partly
                                    // filled message attached.
                                    throw new RuntimeException(e.setUnfinishedMessage(this));
                                } catch (IOException e) {
                                    // Other I/O errors are turned into an
                                    // InvalidProtocolBufferException that keeps the original
                                    // message text and the partial result before being wrapped the
                                    // same way.
                                    throw new RuntimeException(
                                            new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                                }
                            }
                        }
                        // fall through
                        case GET_DEFAULT_INSTANCE: {
                            // Reached both directly and by falling through after a finished parse;
                            // in the parse case the filled object is this instance, and only the
                            // default is returned here.
                            return DEFAULT_INSTANCE;
                        }
                        case GET_PARSER: {
                            // Double-checked lazy creation: the volatile field is read once
                            // without locking, and again under the class lock, so at most one
                            // parser is stored even when several threads ask at the same time.
                            com.google.protobuf.Parser<Cluster> parser = PARSER;
                            if (parser == null) {
                                synchronized (Cluster.class) {
                                    parser = PARSER;
                                    if (parser == null) {
                                        PARSER = parser =
                                                new DefaultInstanceBasedParser<Cluster>(DEFAULT_INSTANCE);
                                    }
                                }
                            }
                            return parser;
                        }
                    }
                    // Reached only for an operation that none of the cases handle; every handled
                    // case returns before this point.
                    throw new UnsupportedOperationException();
                }
            }


            /**
             * Shared, frozen empty Cluster, which serves as the parse template, the builder
             * starting point and the answer to getDefaultInstance.
             */
            private static final Cluster DEFAULT_INSTANCE;
            static {
                ReportUtil.addClassCallTime(746524151);
                ReportUtil.addClassCallTime(447221395);
                // Created with an empty tags list and frozen at once, so that any code path that
                // changes it must first copy it.
                DEFAULT_INSTANCE = new Cluster();
                DEFAULT_INSTANCE.makeImmutable();
            }

            public static Cluster getDefaultInstance() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "24")) {
                    return (Cluster) surgeon.surgeon$dispatch("24", new Object[0]);
                }else{
                    return DEFAULT_INSTANCE;
                }
            }

            /**
             * Volatile so that a parser published by one thread in the GET_PARSER case is fully
             * visible to threads that read it without the lock.
             */
            private static volatile com.google.protobuf.Parser<Cluster> PARSER;
            public static com.google.protobuf.Parser<Cluster> parser() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "25")) {
                    return (com.google.protobuf.Parser) surgeon.surgeon$dispatch("25", new Object[0]);
                }else{
                    // Goes through getParserForType, which reaches the GET_PARSER case above and
                    // so creates the parser lazily.
                    return DEFAULT_INSTANCE.getParserForType();
                }
            }
        }
        /**
         * Read-only view shared by Cluster and its Builder, so code that only inspects tags can
         * accept either one.
         */
        public interface ClusterOrBuilder extends
                // @@protoc_insertion_point(interface_extends:DBScanResult.Cluster)
                MessageLiteOrBuilder {

            /**
             * <code>repeated int32 tags = 1;</code>
             */
            java.util.List<Integer> getTagsList();
            /**
             * <code>repeated int32 tags = 1;</code>
             */
            int getTagsCount();
            /**
             * <code>repeated int32 tags = 1;</code>
             */
            int getTags(int index);
        }
        /**
         * Field number 1 of DBScanResult, which gives keys 8 (unpacked) and 10 (packed) in
         * parsing; it is separate from Cluster's field 1 because field numbers apply only within
         * one message.
         */
        public static final int NOISES_FIELD_NUMBER = 1;
        /**
         * Backing list for noises; the same copy-on-first-write and freeze rules as tags_ in
         * Cluster apply to it.
         */
        private Internal.IntList noises_;
        /**
         * <code>repeated int32 noises = 1;</code>
         */
        public java.util.List<Integer>
        getNoisesList() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return (List) surgeon.surgeon$dispatch("1", new Object[]{this});
            }else{
                // Returns the internal list, which is frozen once the message is built, so callers
                // cannot add noise values to a built result through it.
                return noises_;
            }
        }
        /**
         * <code>repeated int32 noises = 1;</code>
         */
        public int getNoisesCount() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                return ((Integer) surgeon.surgeon$dispatch("2", new Object[]{this})).intValue();
            }else{
                return noises_.size();
            }
        }
        /**
         * <code>repeated int32 noises = 1;</code>
         */
        public int getNoises(int index) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "3")) {
                return ((Integer) surgeon.surgeon$dispatch("3", new Object[]{this, Integer.valueOf(index)})).intValue();
            }else{
                return noises_.getInt(index);
            }
        }
        /**
         * Replaces a frozen or shared list with a modifiable copy before any write, so other
         * instances that share the old list keep their values.
         */
        private void ensureNoisesIsMutable() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "4")) {
                surgeon.surgeon$dispatch("4", new Object[]{this});
                return;
            }else{
                if (!noises_.isModifiable()) {
                    noises_ =
                            mutableCopy(noises_);
                }
            }
        }
        /**
         * <code>repeated int32 noises = 1;</code>
         */
        private void setNoises(
                int index, int value) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "5")) {
                surgeon.surgeon$dispatch("5", new Object[]{this, Integer.valueOf(index), Integer.valueOf(value)});
                return;
            }else{
                // The copy must come before setInt; the index must already exist, since this
                // replaces a value and does not append one.
                ensureNoisesIsMutable();
                noises_.setInt(index, value);
            }
        }
        /**
         * <code>repeated int32 noises = 1;</code>
         */
        private void addNoises(int value) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "6")) {
                surgeon.surgeon$dispatch("6", new Object[]{this, Integer.valueOf(value)});
                return;
            }else{
                ensureNoisesIsMutable();
                // Appends one value after any already present, using the list made private by the
                // guard just above.
                noises_.addInt(value);
            }
        }
        /**
         * <code>repeated int32 noises = 1;</code>
         */
        private void addAllNoises(
                Iterable<? extends Integer> values) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "7")) {
                surgeon.surgeon$dispatch("7", new Object[]{this, values});
                return;
            }else{
                ensureNoisesIsMutable();
                // Appends every value from the iterable in iteration order to the now-private
                // list.
                com.google.protobuf.AbstractMessageLite.addAll(
                        values, noises_);
            }
        }
        /**
         * <code>repeated int32 noises = 1;</code>
         */
        private void clearNoises() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "8")) {
                surgeon.surgeon$dispatch("8", new Object[]{this});
                return;
            }else{
                // Swaps in the shared empty list rather than clearing in place, so a list still
                // held by an earlier message stays intact.
                noises_ = emptyIntList();
            }
        }

        /**
         * Field number 2, used for the length-delimited Cluster entries; on the wire its key byte
         * is (2 << 3) | 2 = 18.
         */
        public static final int CLUSTERS_FIELD_NUMBER = 2;
        /**
         * Holds the parsed or added clusters in order; it is frozen together with noises_ when the
         * message is made immutable.
         */
        private Internal.ProtobufList<Cluster> clusters_;
        /**
         * <code>repeated .DBScanResult.Cluster clusters = 2;</code>
         */
        public java.util.List<Cluster> getClustersList() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "9")) {
                return (List) surgeon.surgeon$dispatch("9", new Object[]{this});
            }else{
                return clusters_;
            }
        }
        /**
         * <code>repeated .DBScanResult.Cluster clusters = 2;</code>
         */
        public java.util.List<? extends ClusterOrBuilder>
        getClustersOrBuilderList() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "10")) {
                return (List) surgeon.surgeon$dispatch("10", new Object[]{this});
            }else{
                // Returns the same list as getClustersList, typed as the read-only interface,
                // since each Cluster also implements ClusterOrBuilder.
                return clusters_;
            }
        }
        /**
         * <code>repeated .DBScanResult.Cluster clusters = 2;</code>
         */
        public int getClustersCount() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "11")) {
                return ((Integer) surgeon.surgeon$dispatch("11", new Object[]{this})).intValue();
            }else{
                return clusters_.size();
            }
        }
        /**
         * <code>repeated .DBScanResult.Cluster clusters = 2;</code>
         */
        public Cluster getClusters(int index) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "12")) {
                return (Cluster) surgeon.surgeon$dispatch("12", new Object[]{this, Integer.valueOf(index)});
            }else{
                // The index must lie between 0 and getClustersCount() - 1; the returned Cluster is
                // itself immutable once built.
                return clusters_.get(index);
            }
        }
        /**
         * <code>repeated .DBScanResult.Cluster clusters = 2;</code>
         */
        public ClusterOrBuilder getClustersOrBuilder(
                int index) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "13")) {
                return (ClusterOrBuilder) surgeon.surgeon$dispatch("13", new Object[]{this, Integer.valueOf(index)});
            }else{
                return clusters_.get(index);
            }
        }
        private void ensureClustersIsMutable() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "14")) {
                surgeon.surgeon$dispatch("14", new Object[]{this});
                return;
            }else{
                // Copies the message list only when it is frozen or shared; the Cluster objects
                // are immutable once built, so only references are copied.
                if (!clusters_.isModifiable()) {
                    clusters_ =
                            mutableCopy(clusters_);
                }
            }
        }
        /**
         * <code>repeated .DBScanResult.Cluster clusters = 2;</code>
         */
        private void setClusters(
                int index, Cluster value) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "15")) {
                surgeon.surgeon$dispatch("15", new Object[]{this, Integer.valueOf(index), value});
                return;
            }else{
                // Rejects null explicitly, because a null element would fail later in writeTo and
                // getSerializedSize.
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureClustersIsMutable();
                clusters_.set(index, value);
            }
        }
        /**
         * <code>repeated .DBScanResult.Cluster clusters = 2;</code>
         */
        private void setClusters(
                int index, Cluster.Builder builderForValue) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "16")) {
                surgeon.surgeon$dispatch("16", new Object[]{this, Integer.valueOf(index), builderForValue});
                return;
            }else{
                ensureClustersIsMutable();
                // Builds the Cluster from the builder at this moment; later changes to that
                // builder do not reach the stored element.
                clusters_.set(index, builderForValue.build());
            }
        }
        /**
         * <code>repeated .DBScanResult.Cluster clusters = 2;</code>
         */
        private void addClusters(Cluster value) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "17")) {
                surgeon.surgeon$dispatch("17", new Object[]{this, value});
                return;
            }else{
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureClustersIsMutable();
                // Appends at the end, after the null check, so that clusters keep their insertion
                // order in the output.
                clusters_.add(value);
            }
        }
        /**
         * <code>repeated .DBScanResult.Cluster clusters = 2;</code>
         */
        private void addClusters(
                int index, Cluster value) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "18")) {
                surgeon.surgeon$dispatch("18", new Object[]{this, Integer.valueOf(index), value});
                return;
            }else{
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureClustersIsMutable();
                // Inserts at the index and shifts later clusters up by one; index may equal the
                // current count, which appends.
                clusters_.add(index, value);
            }
        }
        /**
         * <code>repeated .DBScanResult.Cluster clusters = 2;</code>
         */
        private void addClusters(
                Cluster.Builder builderForValue) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "19")) {
                surgeon.surgeon$dispatch("19", new Object[]{this, builderForValue});
                return;
            }else{
                ensureClustersIsMutable();
                // Stores the result of build(), a snapshot of the builder taken now.
                clusters_.add(builderForValue.build());
            }
        }
        /**
         * <code>repeated .DBScanResult.Cluster clusters = 2;</code>
         */
        private void addClusters(
                int index, Cluster.Builder builderForValue) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "20")) {
                surgeon.surgeon$dispatch("20", new Object[]{this, Integer.valueOf(index), builderForValue});
                return;
            }else{
                ensureClustersIsMutable();
                clusters_.add(index, builderForValue.build());
            }
        }
        /**
         * <code>repeated .DBScanResult.Cluster clusters = 2;</code>
         */
        private void addAllClusters(
                Iterable<? extends Cluster> values) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "21")) {
                surgeon.surgeon$dispatch("21", new Object[]{this, values});
                return;
            }else{
                ensureClustersIsMutable();
                // Appends all clusters from the iterable in order after the existing ones.
                com.google.protobuf.AbstractMessageLite.addAll(
                        values, clusters_);
            }
        }
        /**
         * <code>repeated .DBScanResult.Cluster clusters = 2;</code>
         */
        private void clearClusters() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "22")) {
                surgeon.surgeon$dispatch("22", new Object[]{this});
                return;
            }else{
                // Replaces the list with the shared empty one, so earlier messages that hold the
                // old list keep their clusters.
                clusters_ = emptyProtobufList();
            }
        }
        /**
         * <code>repeated .DBScanResult.Cluster clusters = 2;</code>
         */
        private void removeClusters(int index) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "23")) {
                surgeon.surgeon$dispatch("23", new Object[]{this, Integer.valueOf(index)});
                return;
            }else{
                // Removes the cluster at the index and shifts later ones down by one; the guard
                // makes sure a frozen list is copied first.
                ensureClustersIsMutable();
                clusters_.remove(index);
            }
        }

        /**
         * Writes all noise values first, then all clusters, then the unknown fields; readers
         * accept the fields in any order, but this fixed order keeps the output the same for equal
         * content.
         */
        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "24")) {
                surgeon.surgeon$dispatch("24", new Object[]{this, output});
                return;
            }else{
                for (int i = 0; i < noises_.size(); i++) {
                    // Each noise value goes out unpacked under key 8, one key byte plus its
                    // varint, matching the one byte per element counted in getSerializedSize.
                    output.writeInt32(1, noises_.getInt(i));
                }
                for (int i = 0; i < clusters_.size(); i++) {
                    // Writes key 18, then the cluster's byte length as a varint, then the
                    // cluster's own bytes through its writeTo.
                    output.writeMessage(2, clusters_.get(i));
                }
                unknownFields.writeTo(output);
            }
        }

        @Override
        public int getSerializedSize() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "25")) {
                return ((Integer) surgeon.surgeon$dispatch("25", new Object[]{this})).intValue();
            }else{
                // -1 means not yet computed; the stored total is reused because a built message
                // never changes.
                int size = memoizedSerializedSize;
                if (size != -1) {
                    return size;
                }
                size = 0;
                {
                    int dataSize = 0;
                    for (int i = 0; i < noises_.size(); i++) {
                        dataSize += CodedOutputStream
                                .computeInt32SizeNoTag(noises_.getInt(i));
                    }
                    size += dataSize;
                    // One key byte per noise value. Example: noises [5, 7] give a dataSize of 2
                    // plus 2 key bytes, 4 in all.
                    size += 1 * getNoisesList().size();
                }
                for (int i = 0; i < clusters_.size(); i++) {
                    // Counts the key, the length prefix and the body for each cluster. Example: a
                    // cluster with tags [1, 300] has a body of 5 bytes, so it adds 1 + 1 + 5 = 7.
                    size += com.google.protobuf.CodedOutputStream
                            .computeMessageSize(2, clusters_.get(i));
                }
                size += unknownFields.getSerializedSize();
                memoizedSerializedSize = size;
                return size;
            }
        }

        /**
         * Each parseFrom overload uses the default instance as a template; GeneratedMessageLite
         * then drives the MERGE_FROM_STREAM case of dynamicMethod on a new DBScanResult.
         */
        public static DBScanResult parseFrom(
                ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "26")) {
                return (DBScanResult) surgeon.surgeon$dispatch("26", new Object[]{data});
            }else{
                return GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, data);
            }
        }
        /**
         * The registry reaches the stream parser and is passed on again for each nested Cluster in
         * the tag 18 branch.
         */
        public static DBScanResult parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "27")) {
                return (DBScanResult) surgeon.surgeon$dispatch("27", new Object[]{data, extensionRegistry});
            }else{
                return GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, data, extensionRegistry);
            }
        }
        public static DBScanResult parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "28")) {
                return (DBScanResult) surgeon.surgeon$dispatch("28", new Object[]{data});
            }else{
                return GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, data);
            }
        }
        public static DBScanResult parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "29")) {
                return (DBScanResult) surgeon.surgeon$dispatch("29", new Object[]{data, extensionRegistry});
            }else{
                return GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, data, extensionRegistry);
            }
        }
        public static DBScanResult parseFrom(InputStream input)
                throws IOException {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "30")) {
                return (DBScanResult) surgeon.surgeon$dispatch("30", new Object[]{input});
            }else{
                return GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, input);
            }
        }
        public static DBScanResult parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "31")) {
                return (DBScanResult) surgeon.surgeon$dispatch("31", new Object[]{input, extensionRegistry});
            }else{
                return GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, input, extensionRegistry);
            }
        }
        /**
         * Reads a varint length first and then exactly that many bytes, so several results can be
         * read one after another from the same stream.
         */
        public static DBScanResult parseDelimitedFrom(InputStream input)
                throws IOException {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "32")) {
                return (DBScanResult) surgeon.surgeon$dispatch("32", new Object[]{input});
            }else{
                return parseDelimitedFrom(DEFAULT_INSTANCE, input);
            }
        }
        public static DBScanResult parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "33")) {
                return (DBScanResult) surgeon.surgeon$dispatch("33", new Object[]{input, extensionRegistry});
            }else{
                return parseDelimitedFrom(
                        DEFAULT_INSTANCE, input, extensionRegistry);
            }
        }
        public static DBScanResult parseFrom(
                CodedInputStream input)
                throws IOException {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "34")) {
                return (DBScanResult) surgeon.surgeon$dispatch("34", new Object[]{input});
            }else{
                return GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, input);
            }
        }
        public static DBScanResult parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "35")) {
                return (DBScanResult) surgeon.surgeon$dispatch("35", new Object[]{input, extensionRegistry});
            }else{
                return GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, input, extensionRegistry);
            }
        }

        /**
         * Starts from the frozen default instance; nothing is copied until the first change goes
         * through copyOnWrite.
         */
        public static Builder newBuilder() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "36")) {
                return (Builder) surgeon.surgeon$dispatch("36", new Object[0]);
            }else{
                return DEFAULT_INSTANCE.toBuilder();
            }
        }
        /**
         * Merges the prototype into a fresh builder, so its noises and clusters are appended to
         * the default's empty lists in their original order.
         */
        public static Builder newBuilder(DBScanResult prototype) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "37")) {
                return (Builder) surgeon.surgeon$dispatch("37", new Object[]{prototype});
            }else{
                return DEFAULT_INSTANCE.toBuilder()
                        .mergeFrom(prototype);
            }
        }

        /**
         * Protobuf type {@code DBScanResult}
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        DBScanResult, Builder> implements
                // @@protoc_insertion_point(builder_implements:DBScanResult)
                DBScanResultOrBuilder {
            /**
             * Builder for DBScanResult: each change calls copyOnWrite and then the instance's
             * private mutator, so a message returned from an earlier build() is never changed
             * afterwards.
             */
            private static transient ISurgeon $surgeonFlag;

            static {
                ReportUtil.addClassCallTime(414109548);
                ReportUtil.addClassCallTime(296288514);
            }

            // Construct using DBScanResultProto.DBScanResult.newBuilder()
            private Builder() {
                // Starts from the shared default instance; the first change copies it, so the
                // default stays empty.
                super(DEFAULT_INSTANCE);
            }


            /**
             * <code>repeated int32 noises = 1;</code>
             */
            public java.util.List<Integer>
            getNoisesList() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    return (List) surgeon.surgeon$dispatch("1", new Object[]{this});
                }else{
                    // Returns an unmodifiable view, so callers can only change noises through the
                    // builder methods, which copy first.
                    return java.util.Collections.unmodifiableList(
                            instance.getNoisesList());
                }
            }
            /**
             * <code>repeated int32 noises = 1;</code>
             */
            public int getNoisesCount() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "2")) {
                    return ((Integer) surgeon.surgeon$dispatch("2", new Object[]{this})).intValue();
                }else{
                    return instance.getNoisesCount();
                }
            }
            /**
             * <code>repeated int32 noises = 1;</code>
             */
            public int getNoises(int index) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "3")) {
                    return ((Integer) surgeon.surgeon$dispatch("3", new Object[]{this, Integer.valueOf(index)})).intValue();
                }else{
                    return instance.getNoises(index);
                }
            }
            /**
             * <code>repeated int32 noises = 1;</code>
             */
            public Builder setNoises(
                    int index, int value) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "4")) {
                    return (Builder) surgeon.surgeon$dispatch("4", new Object[]{this, Integer.valueOf(index), Integer.valueOf(value)});
                }else{
                    // Copies the instance before writing if it may already have been handed out,
                    // then replaces the value at an existing index.
                    copyOnWrite();
                    instance.setNoises(index, value);
                    return this;
                }
            }
            /**
             * <code>repeated int32 noises = 1;</code>
             */
            public Builder addNoises(int value) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "5")) {
                    return (Builder) surgeon.surgeon$dispatch("5", new Object[]{this, Integer.valueOf(value)});
                }else{
                    copyOnWrite();
                    // Returns this so that calls can be chained, for example
                    // addNoises(3).addClusters(c).build().
                    instance.addNoises(value);
                    return this;
                }
            }
            /**
             * <code>repeated int32 noises = 1;</code>
             */
            public Builder addAllNoises(
                    Iterable<? extends Integer> values) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "6")) {
                    return (Builder) surgeon.surgeon$dispatch("6", new Object[]{this, values});
                }else{
                    copyOnWrite();
                    // Appends all values in order to the private copy made just above.
                    instance.addAllNoises(values);
                    return this;
                }
            }
            /**
             * <code>repeated int32 noises = 1;</code>
             */
            public Builder clearNoises() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "7")) {
                    return (Builder) surgeon.surgeon$dispatch("7", new Object[]{this});
                }else{
                    copyOnWrite();
                    // Replaces the list on the copied instance only, leaving earlier built
                    // messages as they were.
                    instance.clearNoises();
                    return this;
                }
            }

            /**
             * <code>repeated .DBScanResult.Cluster clusters = 2;</code>
             */
            public java.util.List<Cluster> getClustersList() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "8")) {
                    return (List) surgeon.surgeon$dispatch("8", new Object[]{this});
                }else{
                    // Wraps the list in an unmodifiable view, so clusters cannot be added or
                    // removed around copyOnWrite.
                    return java.util.Collections.unmodifiableList(
                            instance.getClustersList());
                }
            }
            /**
             * <code>repeated .DBScanResult.Cluster clusters = 2;</code>
             */
            public int getClustersCount() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "9")) {
                    return ((Integer) surgeon.surgeon$dispatch("9", new Object[]{this})).intValue();
                }else{
                    return instance.getClustersCount();
                }
            }
            /**
             * <code>repeated .DBScanResult.Cluster clusters = 2;</code>
             */
            public Cluster getClusters(int index) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "10")) {
                    return (Cluster) surgeon.surgeon$dispatch("10", new Object[]{this, Integer.valueOf(index)});
                }else{
                    return instance.getClusters(index);
                }
            }
            /**
             * <code>repeated .DBScanResult.Cluster clusters = 2;</code>
             */
            public Builder setClusters(
                    int index, Cluster value) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "11")) {
                    return (Builder) surgeon.surgeon$dispatch("11", new Object[]{this, Integer.valueOf(index), value});
                }else{
                    // Null values are rejected inside the instance's setClusters with a
                    // NullPointerException after the copy has been made.
                    copyOnWrite();
                    instance.setClusters(index, value);
                    return this;
                }
            }
            /**
             * <code>repeated .DBScanResult.Cluster clusters = 2;</code>
             */
            public Builder setClusters(
                    int index, Cluster.Builder builderForValue) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "12")) {
                    return (Builder) surgeon.surgeon$dispatch("12", new Object[]{this, Integer.valueOf(index), builderForValue});
                }else{
                    copyOnWrite();
                    // The builder is built into a Cluster by the instance's setClusters, so
                    // changing that builder later does not affect this message.
                    instance.setClusters(index, builderForValue);
                    return this;
                }
            }
            /**
             * <code>repeated .DBScanResult.Cluster clusters = 2;</code>
             */
            public Builder addClusters(Cluster value) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "13")) {
                    return (Builder) surgeon.surgeon$dispatch("13", new Object[]{this, value});
                }else{
                    copyOnWrite();
                    // Delegates the null check and the append to the instance; the copy happens
                    // first, so a failed call leaves an already built message unchanged.
                    instance.addClusters(value);
                    return this;
                }
            }
            /**
             * <code>repeated .DBScanResult.Cluster clusters = 2;</code>
             */
            public Builder addClusters(
                    int index, Cluster value) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "14")) {
                    return (Builder) surgeon.surgeon$dispatch("14", new Object[]{this, Integer.valueOf(index), value});
                }else{
                    copyOnWrite();
                    // Inserts at the index and shifts later clusters; an index equal to the count
                    // appends.
                    instance.addClusters(index, value);
                    return this;
                }
            }
            /**
             * <code>repeated .DBScanResult.Cluster clusters = 2;</code>
             */
            public Builder addClusters(
                    Cluster.Builder builderForValue) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "15")) {
                    return (Builder) surgeon.surgeon$dispatch("15", new Object[]{this, builderForValue});
                }else{
                    copyOnWrite();
                    // Stores a snapshot built from the builder at the time of this call.
                    instance.addClusters(builderForValue);
                    return this;
                }
            }
            /**
             * <code>repeated .DBScanResult.Cluster clusters = 2;</code>
             */
            public Builder addClusters(
                    int index, Cluster.Builder builderForValue) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "16")) {
                    return (Builder) surgeon.surgeon$dispatch("16", new Object[]{this, Integer.valueOf(index), builderForValue});
                }else{
                    copyOnWrite();
                    instance.addClusters(index, builderForValue);
                    return this;
                }
            }
            /**
             * <code>repeated .DBScanResult.Cluster clusters = 2;</code>
             */
            public Builder addAllClusters(
                    Iterable<? extends Cluster> values) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "17")) {
                    return (Builder) surgeon.surgeon$dispatch("17", new Object[]{this, values});
                }else{
                    // Appends every cluster from the iterable, in order, to the private copy.
                    copyOnWrite();
                    instance.addAllClusters(values);
                    return this;
                }
            }
            /**
             * <code>repeated .DBScanResult.Cluster clusters = 2;</code>
             */
            public Builder clearClusters() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "18")) {
                    return (Builder) surgeon.surgeon$dispatch("18", new Object[]{this});
                }else{
                    copyOnWrite();
                    // Replaces the clusters on the copied instance with the shared empty list.
                    instance.clearClusters();
                    return this;
                }
            }
            /**
             * <code>repeated .DBScanResult.Cluster clusters = 2;</code>
             */
            public Builder removeClusters(int index) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "19")) {
                    return (Builder) surgeon.surgeon$dispatch("19", new Object[]{this, Integer.valueOf(index)});
                }else{
                    copyOnWrite();
                    // Removes one cluster at the index on the private copy and shifts later ones
                    // down by one.
                    instance.removeClusters(index);
                    return this;
                }
            }

            // @@protoc_insertion_point(builder_scope:DBScanResult)
        }
        /**
         * Runtime hook for DBScanResult, with the same cases as in Cluster plus handling for the
         * nested clusters list.
         */
        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "38")) {
                return surgeon.surgeon$dispatch("38", new Object[]{this, method, arg0, arg1});
            }else{
                switch (method) {
                    case NEW_MUTABLE_INSTANCE: {
                        // Creates an empty result with both lists set to the shared empty ones,
                        // ready for the runtime to fill.
                        return new DBScanResult();
                    }
                    case IS_INITIALIZED: {
                        // Non-null means initialised; no field here is required, so there is
                        // nothing to check.
                        return DEFAULT_INSTANCE;
                    }
                    case MAKE_IMMUTABLE: {
                        // Freezes both lists; the Cluster objects inside are frozen by their own
                        // build or parse, so only the outer list needs it here.
                        noises_.makeImmutable();
                        clusters_.makeImmutable();
                        return null;
                    }
                    case NEW_BUILDER: {
                        return new Builder();
                    }
                    case VISIT: {
                        Visitor visitor = (Visitor) arg0;
                        DBScanResult other = (DBScanResult) arg1;
                        // Lets the visitor combine or compare the primitive noise lists and keeps
                        // the list it returns.
                        noises_ = visitor.visitIntList(noises_, other.noises_);
                        // Uses visitList for the message list, since its elements are Cluster
                        // objects rather than ints.
                        clusters_ = visitor.visitList(clusters_, other.clusters_);
                        MergeFromVisitor mergeVisitor = MergeFromVisitor.INSTANCE;
                        return this;
                    }
                    case MERGE_FROM_STREAM: {
                        CodedInputStream input = (CodedInputStream) arg0;
                        ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                        boolean done = false;
                        while (!done) {
                            try {
                                int tag = input.readTag();
                                if (tag != 0) {
                                    // Key 8: one unpacked noise value, the form that writeTo
                                    // produces.
                                    if (tag == 8) {
                                        if (!noises_.isModifiable()) {
                                            noises_ = mutableCopy(noises_);
                                        }
                                        noises_.addInt(input.readInt32());
                                        continue;
                                    }
                                    // packed encoding of noises
                                    if (tag == 10) {
                                        // Key 10: packed noise values within a byte length;
                                        // reading is limited to that length and the outer limit is
                                        // restored afterwards.
                                        int limit = input.pushLimit(input.readRawVarint32());
                                        // Skips the copy for an empty packed run, so a frozen list
                                        // is left alone when nothing will be added.
                                        if (!noises_.isModifiable() && input.getBytesUntilLimit() > 0) {
                                            noises_ = mutableCopy(noises_);
                                        }
                                        while (input.getBytesUntilLimit() > 0) {
                                            noises_.addInt(input.readInt32());
                                        }
                                        input.popLimit(limit);
                                        continue;
                                    }
                                    // Key 18 is field 2 with wire type 2: a length-prefixed
                                    // Cluster.
                                    if (tag == 18) {
                                        if (!clusters_.isModifiable()) {
                                            clusters_ = mutableCopy(clusters_);
                                        }
                                        // readMessage limits reading to the prefixed length and
                                        // parses the nested Cluster with its own parser and the
                                        // same registry, so a cluster's tags cannot spill into the
                                        // outer message.
                                        clusters_.add(input.readMessage(Cluster.parser(), extensionRegistry));
                                        continue;
                                    }
                                    // Keeps fields this class does not know so that writeTo can
                                    // write them back; false means the key ended the message.
                                    if (parseUnknownField(tag, input)) {
                                        continue;
                                    }
                                }
                                done = true;
                            } catch (InvalidProtocolBufferException e) {
                                // Wraps the parse error together with the partly filled result,
                                // since dynamicMethod cannot throw checked exceptions.
                                throw new RuntimeException(e.setUnfinishedMessage(this));
                            } catch (IOException e) {
                                throw new RuntimeException(
                                        new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                            }
                        }
                    }
                    // fall through
                    case GET_DEFAULT_INSTANCE: {
                        // Also reached by falling through once the parse loop ends; the parsed
                        // data is in this instance, not in the value returned here.
                        return DEFAULT_INSTANCE;
                    }
                    case GET_PARSER: {
                        // Lazily creates a single parser under the class lock; the volatile field
                        // means that later callers skip the lock.
                        com.google.protobuf.Parser<DBScanResult> parser = PARSER;
                        if (parser == null) {
                            synchronized (DBScanResult.class) {
                                parser = PARSER;
                                if (parser == null) {
                                    PARSER = parser =
                                            new DefaultInstanceBasedParser<DBScanResult>(DEFAULT_INSTANCE);
                                }
                            }
                        }
                        return parser;
                    }
                }
                // Any operation not handled above ends here; all handled cases return before it.
                throw new UnsupportedOperationException();
            }
        }


        // @@protoc_insertion_point(class_scope:DBScanResult)
        private static final DBScanResult DEFAULT_INSTANCE;
        static {
            ReportUtil.addClassCallTime(1359084815);
            ReportUtil.addClassCallTime(296288514);
            // The default has empty noises and clusters and is frozen at once, because the parse
            // template and new builders share it.
            DEFAULT_INSTANCE = new DBScanResult();
            DEFAULT_INSTANCE.makeImmutable();
        }

        /**
         * Returns the shared empty frozen result; use newBuilder to get a message that can be
         * filled.
         */
        public static DBScanResult getDefaultInstance() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "39")) {
                return (DBScanResult) surgeon.surgeon$dispatch("39", new Object[0]);
            }else{
                return DEFAULT_INSTANCE;
            }
        }

        /**
         * Set at most once in the GET_PARSER case; volatile so that threads reading it without the
         * lock see a fully built parser.
         */
        private static volatile com.google.protobuf.Parser<DBScanResult> PARSER;
        public static com.google.protobuf.Parser<DBScanResult> parser() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "40")) {
                return (com.google.protobuf.Parser) surgeon.surgeon$dispatch("40", new Object[0]);
            }else{
                // Reaches the GET_PARSER case of dynamicMethod, which creates the parser on first
                // use.
                return DEFAULT_INSTANCE.getParserForType();
            }
        }
    }
    /**
     * Read-only view implemented by both DBScanResult and its Builder, so readers of noises and
     * clusters can take either one.
     */
    public interface DBScanResultOrBuilder extends
            // @@protoc_insertion_point(interface_extends:DBScanResult)
            MessageLiteOrBuilder {

        /**
         * <code>repeated int32 noises = 1;</code>
         */
        java.util.List<Integer> getNoisesList();
        /**
         * <code>repeated int32 noises = 1;</code>
         */
        int getNoisesCount();
        /**
         * <code>repeated int32 noises = 1;</code>
         */
        int getNoises(int index);

        /**
         * <code>repeated .DBScanResult.Cluster clusters = 2;</code>
         */
        java.util.List<DBScanResult.Cluster>
        getClustersList();
        /**
         * <code>repeated .DBScanResult.Cluster clusters = 2;</code>
         */
        DBScanResult.Cluster getClusters(int index);
        /**
         * <code>repeated .DBScanResult.Cluster clusters = 2;</code>
         */
        int getClustersCount();
    }

    /**
     * Flag read by the outer class's registerAllExtensions; it is separate from the flags of the
     * nested classes, whose keys are numbered independently.
     */
    private static transient ISurgeon $surgeonFlag;

    static {
        // Runs once when the outer class is initialised, passing a fixed id to
        // ReportUtil.addClassCallTime.
        ReportUtil.addClassCallTime(572723507);
    }
}
