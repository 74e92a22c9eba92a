/*
 * Holds a repeated list of PhotoData messages in field 1 and turns it to and from the protobuf
 * wire format. writeTo and getSerializedSize walk the same list in the same order, so the cached
 * size matches what is written. Parsing, building and merging all go through dynamicMethod, which
 * the protobuf-lite runtime calls with one MethodToInvoke at a time. DEFAULT_INSTANCE is built and
 * frozen in the static block and seeds every builder and parser.
 */
package com.alrivik.feature.flutter.plugin.db;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.util.List;

/**
 * The photos an album insert writes (AlbumData's payload 2). A protobuf-lite message.
 */
public final class PhotoDataInserted extends GeneratedMessageLite<PhotoDataInserted, PhotoDataInserted.Builder> {
    private static final PhotoDataInserted DEFAULT_INSTANCE;
    private static volatile Parser<PhotoDataInserted> PARSER;

    /**
     * Starts as the shared empty immutable list; parsing swaps in a mutable copy before its first
     * add, and MAKE_IMMUTABLE freezes it again.
     */
    private Internal.ProtobufList<PhotoData> photoData_ = emptyProtobufList();

    private PhotoDataInserted() {
    }

    /**
     * Returns the backing list itself, not a copy; once the message is built it can't be modified.
     */
    public List<PhotoData> getPhotoDataList() {
        return photoData_;
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        for (int i = 0; i < photoData_.size(); i++) {
            output.writeMessage(1, photoData_.get(i));
        }
    }

    @Override
    public int getSerializedSize() {
        // The value -1 marks a size not yet computed; after the first call the memoized value is
        // returned without walking the list again.
        int size = memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        for (int i = 0; i < photoData_.size(); i++) {
            // Each entry costs its tag, its length prefix and its own encoded size.
            size += CodedOutputStream.computeMessageSize(1, photoData_.get(i));
        }
        memoizedSerializedSize = size;
        return size;
    }

    public static PhotoDataInserted getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<PhotoDataInserted> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public static PhotoDataInserted parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static Builder newBuilder(PhotoDataInserted prototype) {
        // Starts from the empty default and merges prototype in, so the builder begins with
        // prototype's photos.
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new PhotoDataInserted();
            case IS_INITIALIZED:
                // Any non-null answer counts as initialized, since no field is required.
                return DEFAULT_INSTANCE;
            case MAKE_IMMUTABLE:
                photoData_.makeImmutable();
                return null;
            case NEW_BUILDER:
                return new Builder();
            case VISIT: {
                Visitor visitor = (Visitor) arg0;
                PhotoDataInserted other = (PhotoDataInserted) arg1;
                // When merging, the visitor appends other's photos after this message's own.
                photoData_ = visitor.visitList(photoData_, other.photoData_);
                return this;
            }
            case MERGE_FROM_STREAM: {
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                try {
                    boolean done = false;
                    while (!done) {
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            // Tag 10 is field 1 with wire type 2 (1 << 3 | 2), and each tag
                            // carries one length-delimited PhotoData, so a list of three photos
                            // arrives as three tags.
                            case 10:
                                if (!photoData_.isModifiable()) {
                                    photoData_ = mutableCopy(photoData_);
                                }
                                photoData_.add(input.readMessage(PhotoData.parser(), extensionRegistry));
                                break;
                            default:
                                // Unknown fields are skipped; false comes back on an end-group
                                // tag, which ends this message.
                                if (!parseUnknownField(tag, input)) {
                                    done = true;
                                }
                                break;
                        }
                    }
                } catch (InvalidProtocolBufferException e) {
                    // The exception is wrapped unchecked because dynamicMethod declares no checked
                    // exception; the partly read message rides along with it.
                    throw new RuntimeException(e.setUnfinishedMessage(this));
                } catch (IOException e) {
                    throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                }
            }
            // After the parse loop, control falls through to here and returns the default
            // instance, while the parsed photos stay in this.
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // Double-checked locking on the volatile field builds the parser once, even when
                // several threads ask at the same time.
                if (PARSER == null) {
                    synchronized (PhotoDataInserted.class) {
                        if (PARSER == null) {
                            PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            default:
                throw new UnsupportedOperationException();
        }
    }

    /**
     * Adds no setters of its own; it offers only what GeneratedMessageLite.Builder provides.
     */
    public static final class Builder extends GeneratedMessageLite.Builder<PhotoDataInserted, Builder> {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }
    }

    static {
        DEFAULT_INSTANCE = new PhotoDataInserted();
        DEFAULT_INSTANCE.makeImmutable();
    }
}
