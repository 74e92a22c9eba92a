/*
 * Carries the parts of a database query as six protobuf fields: two repeated string lists
 * (projection and selection arguments) and four single strings. writeTo and getSerializedSize
 * visit the fields in the same order, 1 to 6, and both leave out an empty string, so an empty
 * selection and an absent one look the same on the wire. Decoding happens in dynamicMethod's
 * MERGE_FROM_STREAM case, which reads tags until the end of input and fills the fields in place.
 * DEFAULT_INSTANCE is frozen in the static block and is the starting point for every builder and
 * parser.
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
 * An album query (AlbumData's payload 3): the columns, the selection and its arguments, grouping, order and limit, as SQLiteDatabase.query takes them. A protobuf-lite message.
 */
public final class PhotoDataQueried extends GeneratedMessageLite<PhotoDataQueried, PhotoDataQueried.Builder> {
    private static final PhotoDataQueried DEFAULT_INSTANCE;
    private static volatile Parser<PhotoDataQueried> PARSER;

    /**
     * Repeated field 1; it keeps the order and any duplicates as they arrive.
     */
    private Internal.ProtobufList<String> projection_ = emptyProtobufList();
    /**
     * An empty string means unset, so it is neither written nor counted in the size.
     */
    private String selection_ = "";
    /**
     * Repeated field 3; its values are kept in arrival order, so the nth value is the nth one
     * read.
     */
    private Internal.ProtobufList<String> selectionArgs_ = emptyProtobufList();
    private String groupBy_ = "";
    private String orderBy_ = "";
    /**
     * Kept as text, not a number, and its contents are not checked here.
     */
    private String limit_ = "";

    private PhotoDataQueried() {
    }

    /**
     * Returns the backing list, which is immutable once the message is built.
     */
    public List<String> getProjectionList() {
        return projection_;
    }

    public String getSelection() {
        return selection_;
    }

    public List<String> getSelectionArgsList() {
        return selectionArgs_;
    }

    public String getGroupBy() {
        return groupBy_;
    }

    public String getOrderBy() {
        return orderBy_;
    }

    public String getLimit() {
        return limit_;
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        for (int i = 0; i < projection_.size(); i++) {
            output.writeString(1, projection_.get(i));
        }
        // Skipped when empty, matching the default a reader assumes for a missing field.
        if (!selection_.isEmpty()) {
            output.writeString(2, selection_);
        }
        // Each argument becomes its own field-3 entry, so two arguments give two tags.
        for (int i = 0; i < selectionArgs_.size(); i++) {
            output.writeString(3, selectionArgs_.get(i));
        }
        if (!groupBy_.isEmpty()) {
            output.writeString(4, groupBy_);
        }
        if (!orderBy_.isEmpty()) {
            output.writeString(5, orderBy_);
        }
        if (!limit_.isEmpty()) {
            output.writeString(6, limit_);
        }
    }

    @Override
    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        // The value -1 means not computed yet; the first call stores the total for later calls.
        if (size != -1) {
            return size;
        }
        size = 0;
        for (int i = 0; i < projection_.size(); i++) {
            // Each string costs one tag byte, a length prefix and its UTF-8 bytes, so "_id" costs
            // 1 + 1 + 3 = 5 bytes.
            size += CodedOutputStream.computeStringSize(1, projection_.get(i));
        }
        if (!selection_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(2, selection_);
        }
        for (int i = 0; i < selectionArgs_.size(); i++) {
            size += CodedOutputStream.computeStringSize(3, selectionArgs_.get(i));
        }
        if (!groupBy_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(4, groupBy_);
        }
        if (!orderBy_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(5, orderBy_);
        }
        if (!limit_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(6, limit_);
        }
        memoizedSerializedSize = size;
        return size;
    }

    public static PhotoDataQueried getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<PhotoDataQueried> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public static PhotoDataQueried parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static Builder newBuilder(PhotoDataQueried prototype) {
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new PhotoDataQueried();
            case IS_INITIALIZED:
                return DEFAULT_INSTANCE;
            case MAKE_IMMUTABLE:
                // Only the two lists need freezing; the strings are already immutable.
                projection_.makeImmutable();
                selectionArgs_.makeImmutable();
                return null;
            case NEW_BUILDER:
                return new Builder();
            case VISIT: {
                Visitor visitor = (Visitor) arg0;
                PhotoDataQueried other = (PhotoDataQueried) arg1;
                projection_ = visitor.visitList(projection_, other.projection_);
                // When merging, a non-empty value in other replaces this one, while an empty one
                // leaves this value in place.
                selection_ = visitor.visitString(!selection_.isEmpty(), selection_, !other.selection_.isEmpty(), other.selection_);
                selectionArgs_ = visitor.visitList(selectionArgs_, other.selectionArgs_);
                groupBy_ = visitor.visitString(!groupBy_.isEmpty(), groupBy_, !other.groupBy_.isEmpty(), other.groupBy_);
                orderBy_ = visitor.visitString(!orderBy_.isEmpty(), orderBy_, !other.orderBy_.isEmpty(), other.orderBy_);
                limit_ = visitor.visitString(!limit_.isEmpty(), limit_, !other.limit_.isEmpty(), other.limit_);
                return this;
            }
            case MERGE_FROM_STREAM: {
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                try {
                    boolean done = false;
                    while (!done) {
                        // readTag returns 0 at the end of input, which stops the loop.
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            // Tag 10 is field 1 with wire type 2 (1 << 3 | 2). Each later field
                            // adds 8, giving 18, 26, 34, 42 and 50 for fields 2 to 6.
                            case 10: {
                                // Bytes that are not valid UTF-8 throw
                                // InvalidProtocolBufferException, which ends the parse through the
                                // catch below.
                                String s = input.readStringRequireUtf8();
                                // The list may be the shared empty one or a frozen one, so it is
                                // copied before the first add.
                                if (!projection_.isModifiable()) {
                                    projection_ = mutableCopy(projection_);
                                }
                                projection_.add(s);
                                break;
                            }
                            case 18:
                                // A repeated tag for a single field overwrites the earlier value,
                                // so the last value read wins.
                                selection_ = input.readStringRequireUtf8();
                                break;
                            case 26: {
                                String s = input.readStringRequireUtf8();
                                if (!selectionArgs_.isModifiable()) {
                                    selectionArgs_ = mutableCopy(selectionArgs_);
                                }
                                selectionArgs_.add(s);
                                break;
                            }
                            case 34:
                                groupBy_ = input.readStringRequireUtf8();
                                break;
                            case 42:
                                orderBy_ = input.readStringRequireUtf8();
                                break;
                            case 50:
                                limit_ = input.readStringRequireUtf8();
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
                    throw new RuntimeException(e.setUnfinishedMessage(this));
                } catch (IOException e) {
                    // Other I/O failures are turned into the protobuf exception, so callers see
                    // one kind of parse error, still wrapped unchecked.
                    throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                }
            }
            // The parse case falls through to here and returns the default instance, while the
            // decoded values are left in this.
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // Double-checked locking on the volatile field creates the parser only once across
                // threads.
                if (PARSER == null) {
                    synchronized (PhotoDataQueried.class) {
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
     * Offers only the inherited builder methods and adds no field setters.
     */
    public static final class Builder extends GeneratedMessageLite.Builder<PhotoDataQueried, Builder> {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }
    }

    static {
        DEFAULT_INSTANCE = new PhotoDataQueried();
        DEFAULT_INSTANCE.makeImmutable();
    }
}
