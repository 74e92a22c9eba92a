/*
 * Holds one photo record as a protobuf-lite message of 31 fields numbered 1 to 31, of which 19 are
 * strings and 12 are 64-bit integers. Bytes come in through parseFrom, which lets
 * GeneratedMessageLite call dynamicMethod to make a fresh instance and fill it tag by tag. Bytes
 * go out through writeTo, sized by getSerializedSize. Both skip fields at their default. All
 * parsing, building and parser creation start from one shared immutable DEFAULT_INSTANCE, and the
 * parser is built once on first request.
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
 * One photo of the cloud drive album as the Flutter album page hands it to the album database (AlbumData's insert): its ids, file, place, times, previews and source; fields numbered in the order of the album table's columns. A protobuf-lite message.
 */
public final class PhotoData extends GeneratedMessageLite<PhotoData, PhotoData.Builder> {
    /**
     * The one empty, immutable message, made in the static block at the end. Builders, parser()
     * and parseFrom all start from it, so every field of a new builder starts as "" or 0.
     */
    private static final PhotoData DEFAULT_INSTANCE;
    /**
     * Built on the first GET_PARSER request and then shared. It is volatile so that a thread
     * reading it outside the lock sees it only fully built.
     */
    private static volatile Parser<PhotoData> PARSER;

    /**
     * Each field starts at its proto3 default, "" or 0, which writeTo treats as unset. Parsing
     * only ever assigns strings that were read, so the string getters do not return null.
     */
    private String id_ = "";
    private String uid_ = "";
    private String fid_ = "";
    private String fileName_ = "";
    /**
     * The long fields are int64 on the wire and go out as varints: a value of 1 takes one byte,
     * while any negative value takes ten.
     */
    private long likeStatus_;
    private String country_ = "";
    private String city_ = "";
    private long size_;
    private long lCreatedAt_;
    private long updatedAt_;
    private long lCreatedAtDay_;
    private String thumbnail_ = "";
    private String previewUrl_ = "";
    private String littleUrl_ = "";
    private long duration_;
    private long category_;
    private String fileSource_ = "";
    private String shortBackupId_ = "";
    private long photoOffset_;
    private long subFormatType_;
    private String source_ = "";
    private String labels_ = "";
    private String sha1_ = "";
    private String gids_ = "";
    private long createdAt_;
    private long createdAtDay_;
    private String imgUri_ = "";
    private String imgInfo_ = "";
    private String imgHost_ = "";
    private String searchSource_ = "";
    private long flag_;

    /**
     * Private, so instances come only from the static block, from NEW_MUTABLE_INSTANCE (once per
     * parse) or from the builder.
     */
    private PhotoData() {
    }

    /**
     * Each getter returns the stored value as is. A field missing from the parsed bytes reads as
     * "" or 0, so a missing field and one sent at its default look the same.
     */
    public String getId() {
        return id_;
    }

    public String getUid() {
        return uid_;
    }

    public String getFid() {
        return fid_;
    }

    public String getFileName() {
        return fileName_;
    }

    public long getLikeStatus() {
        return likeStatus_;
    }

    public String getCountry() {
        return country_;
    }

    public String getCity() {
        return city_;
    }

    public long getSize() {
        return size_;
    }

    public long getLCreatedAt() {
        return lCreatedAt_;
    }

    public long getUpdatedAt() {
        return updatedAt_;
    }

    public long getLCreatedAtDay() {
        return lCreatedAtDay_;
    }

    public String getThumbnail() {
        return thumbnail_;
    }

    public String getPreviewUrl() {
        return previewUrl_;
    }

    public String getLittleUrl() {
        return littleUrl_;
    }

    public long getDuration() {
        return duration_;
    }

    public long getCategory() {
        return category_;
    }

    public String getFileSource() {
        return fileSource_;
    }

    public String getShortBackupId() {
        return shortBackupId_;
    }

    public long getPhotoOffset() {
        return photoOffset_;
    }

    public long getSubFormatType() {
        return subFormatType_;
    }

    public String getSource() {
        return source_;
    }

    public String getLabels() {
        return labels_;
    }

    public String getSha1() {
        return sha1_;
    }

    public String getGids() {
        return gids_;
    }

    public long getCreatedAt() {
        return createdAt_;
    }

    public long getCreatedAtDay() {
        return createdAtDay_;
    }

    public String getImgUri() {
        return imgUri_;
    }

    public String getImgInfo() {
        return imgInfo_;
    }

    public String getImgHost() {
        return imgHost_;
    }

    public String getSearchSource() {
        return searchSource_;
    }

    public long getFlag() {
        return flag_;
    }

    /**
     * Writes the fields in number order, each as a tag followed by its value, and leaves out any
     * field at its default; the reader restores those as "" or 0. The skip tests here must match
     * getSerializedSize's, or the reported size would differ from the bytes written.
     */
    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        // Example: an id of "ab" writes tag byte 10 (field 1 shifted left three bits, plus wire
        // type 2 for length-delimited), then a length byte of 2, then the two characters, four
        // bytes in all.
        if (!id_.isEmpty()) {
            output.writeString(1, id_);
        }
        if (!uid_.isEmpty()) {
            output.writeString(2, uid_);
        }
        if (!fid_.isEmpty()) {
            output.writeString(3, fid_);
        }
        if (!fileName_.isEmpty()) {
            output.writeString(4, fileName_);
        }
        // Example: a likeStatus_ of 3 writes tag 40 (field 5 shifted left three bits, wire type 0
        // for varint) and one value byte.
        if (likeStatus_ != 0L) {
            output.writeInt64(5, likeStatus_);
        }
        if (!country_.isEmpty()) {
            output.writeString(6, country_);
        }
        if (!city_.isEmpty()) {
            output.writeString(7, city_);
        }
        if (size_ != 0L) {
            output.writeInt64(8, size_);
        }
        if (lCreatedAt_ != 0L) {
            output.writeInt64(9, lCreatedAt_);
        }
        if (updatedAt_ != 0L) {
            output.writeInt64(10, updatedAt_);
        }
        if (lCreatedAtDay_ != 0L) {
            output.writeInt64(11, lCreatedAtDay_);
        }
        if (!thumbnail_.isEmpty()) {
            output.writeString(12, thumbnail_);
        }
        if (!previewUrl_.isEmpty()) {
            output.writeString(13, previewUrl_);
        }
        if (!littleUrl_.isEmpty()) {
            output.writeString(14, littleUrl_);
        }
        if (duration_ != 0L) {
            output.writeInt64(15, duration_);
        }
        // Field 16 is the first whose tag (16 shifted left three bits is 128) no longer fits in
        // one varint byte, so each field from here on costs an extra tag byte.
        if (category_ != 0L) {
            output.writeInt64(16, category_);
        }
        if (!fileSource_.isEmpty()) {
            output.writeString(17, fileSource_);
        }
        if (!shortBackupId_.isEmpty()) {
            output.writeString(18, shortBackupId_);
        }
        if (photoOffset_ != 0L) {
            output.writeInt64(19, photoOffset_);
        }
        if (subFormatType_ != 0L) {
            output.writeInt64(20, subFormatType_);
        }
        if (!source_.isEmpty()) {
            output.writeString(21, source_);
        }
        if (!labels_.isEmpty()) {
            output.writeString(22, labels_);
        }
        if (!sha1_.isEmpty()) {
            output.writeString(23, sha1_);
        }
        if (!gids_.isEmpty()) {
            output.writeString(24, gids_);
        }
        if (createdAt_ != 0L) {
            output.writeInt64(25, createdAt_);
        }
        if (createdAtDay_ != 0L) {
            output.writeInt64(26, createdAtDay_);
        }
        if (!imgUri_.isEmpty()) {
            output.writeString(27, imgUri_);
        }
        if (!imgInfo_.isEmpty()) {
            output.writeString(28, imgInfo_);
        }
        if (!imgHost_.isEmpty()) {
            output.writeString(29, imgHost_);
        }
        if (!searchSource_.isEmpty()) {
            output.writeString(30, searchSource_);
        }
        if (flag_ != 0L) {
            output.writeInt64(31, flag_);
        }
    }

    /**
     * Adds up the same per-field sizes that writeTo writes and keeps the sum in
     * memoizedSerializedSize, where -1 means not yet computed. Example: with only id "ab" and
     * likeStatus 3 set, the sum is 4 + 2 = 6.
     */
    @Override
    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        // Any call after the first returns the kept sum without going over the fields again.
        if (size != -1) {
            return size;
        }
        size = 0;
        if (!id_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(1, id_);
        }
        if (!uid_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(2, uid_);
        }
        if (!fid_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(3, fid_);
        }
        if (!fileName_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(4, fileName_);
        }
        if (likeStatus_ != 0L) {
            size += CodedOutputStream.computeInt64Size(5, likeStatus_);
        }
        if (!country_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(6, country_);
        }
        if (!city_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(7, city_);
        }
        if (size_ != 0L) {
            size += CodedOutputStream.computeInt64Size(8, size_);
        }
        if (lCreatedAt_ != 0L) {
            size += CodedOutputStream.computeInt64Size(9, lCreatedAt_);
        }
        if (updatedAt_ != 0L) {
            size += CodedOutputStream.computeInt64Size(10, updatedAt_);
        }
        if (lCreatedAtDay_ != 0L) {
            size += CodedOutputStream.computeInt64Size(11, lCreatedAtDay_);
        }
        if (!thumbnail_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(12, thumbnail_);
        }
        if (!previewUrl_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(13, previewUrl_);
        }
        if (!littleUrl_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(14, littleUrl_);
        }
        if (duration_ != 0L) {
            size += CodedOutputStream.computeInt64Size(15, duration_);
        }
        if (category_ != 0L) {
            size += CodedOutputStream.computeInt64Size(16, category_);
        }
        if (!fileSource_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(17, fileSource_);
        }
        if (!shortBackupId_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(18, shortBackupId_);
        }
        if (photoOffset_ != 0L) {
            size += CodedOutputStream.computeInt64Size(19, photoOffset_);
        }
        if (subFormatType_ != 0L) {
            size += CodedOutputStream.computeInt64Size(20, subFormatType_);
        }
        if (!source_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(21, source_);
        }
        if (!labels_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(22, labels_);
        }
        if (!sha1_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(23, sha1_);
        }
        if (!gids_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(24, gids_);
        }
        if (createdAt_ != 0L) {
            size += CodedOutputStream.computeInt64Size(25, createdAt_);
        }
        if (createdAtDay_ != 0L) {
            size += CodedOutputStream.computeInt64Size(26, createdAtDay_);
        }
        if (!imgUri_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(27, imgUri_);
        }
        if (!imgInfo_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(28, imgInfo_);
        }
        if (!imgHost_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(29, imgHost_);
        }
        if (!searchSource_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(30, searchSource_);
        }
        if (flag_ != 0L) {
            size += CodedOutputStream.computeInt64Size(31, flag_);
        }
        memoizedSerializedSize = size;
        return size;
    }

    public static PhotoData getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Returns the shared parser, which GET_PARSER builds on the first call.
     */
    public static Parser<PhotoData> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    /**
     * Parses the whole array into a new message. It throws InvalidProtocolBufferException on bytes
     * that are not a valid message, including a string field that is not valid UTF-8, since each
     * string is read with readStringRequireUtf8.
     */
    public static PhotoData parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    /**
     * The builder starts as a copy of the empty default, so every field reads "" or 0 until it is
     * set.
     */
    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    /**
     * Merges the prototype into an empty builder, so the result carries each field the prototype
     * holds at a value other than its default.
     */
    public static Builder newBuilder(PhotoData prototype) {
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * The one hook GeneratedMessageLite calls to make instances and builders, merge, parse and get
     * the parser. Each case answers one MethodToInvoke.
     */
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new PhotoData();
            case IS_INITIALIZED:
                return DEFAULT_INSTANCE;
            // Nothing needs freezing, because every field is a String or a long and none is a list
            // or map.
            case MAKE_IMMUTABLE:
                return null;
            case NEW_BUILDER:
                return new Builder();
            // For each field, the visitor gets whether this message and the other hold a
            // non-default value, along with both values, and returns the value to keep, which is
            // stored back here. When merging, a field the other message sets replaces this one's,
            // and a field it leaves at its default keeps this one's.
            case VISIT: {
                Visitor visitor = (Visitor) arg0;
                PhotoData other = (PhotoData) arg1;
                id_ = visitor.visitString(!id_.isEmpty(), id_, !other.id_.isEmpty(), other.id_);
                uid_ = visitor.visitString(!uid_.isEmpty(), uid_, !other.uid_.isEmpty(), other.uid_);
                fid_ = visitor.visitString(!fid_.isEmpty(), fid_, !other.fid_.isEmpty(), other.fid_);
                fileName_ = visitor.visitString(!fileName_.isEmpty(), fileName_, !other.fileName_.isEmpty(), other.fileName_);
                likeStatus_ = visitor.visitLong(likeStatus_ != 0L, likeStatus_, other.likeStatus_ != 0L, other.likeStatus_);
                country_ = visitor.visitString(!country_.isEmpty(), country_, !other.country_.isEmpty(), other.country_);
                city_ = visitor.visitString(!city_.isEmpty(), city_, !other.city_.isEmpty(), other.city_);
                size_ = visitor.visitLong(size_ != 0L, size_, other.size_ != 0L, other.size_);
                lCreatedAt_ = visitor.visitLong(lCreatedAt_ != 0L, lCreatedAt_, other.lCreatedAt_ != 0L, other.lCreatedAt_);
                updatedAt_ = visitor.visitLong(updatedAt_ != 0L, updatedAt_, other.updatedAt_ != 0L, other.updatedAt_);
                lCreatedAtDay_ = visitor.visitLong(lCreatedAtDay_ != 0L, lCreatedAtDay_, other.lCreatedAtDay_ != 0L, other.lCreatedAtDay_);
                thumbnail_ = visitor.visitString(!thumbnail_.isEmpty(), thumbnail_, !other.thumbnail_.isEmpty(), other.thumbnail_);
                previewUrl_ = visitor.visitString(!previewUrl_.isEmpty(), previewUrl_, !other.previewUrl_.isEmpty(), other.previewUrl_);
                littleUrl_ = visitor.visitString(!littleUrl_.isEmpty(), littleUrl_, !other.littleUrl_.isEmpty(), other.littleUrl_);
                duration_ = visitor.visitLong(duration_ != 0L, duration_, other.duration_ != 0L, other.duration_);
                category_ = visitor.visitLong(category_ != 0L, category_, other.category_ != 0L, other.category_);
                fileSource_ = visitor.visitString(!fileSource_.isEmpty(), fileSource_, !other.fileSource_.isEmpty(), other.fileSource_);
                shortBackupId_ = visitor.visitString(!shortBackupId_.isEmpty(), shortBackupId_, !other.shortBackupId_.isEmpty(), other.shortBackupId_);
                photoOffset_ = visitor.visitLong(photoOffset_ != 0L, photoOffset_, other.photoOffset_ != 0L, other.photoOffset_);
                subFormatType_ = visitor.visitLong(subFormatType_ != 0L, subFormatType_, other.subFormatType_ != 0L, other.subFormatType_);
                source_ = visitor.visitString(!source_.isEmpty(), source_, !other.source_.isEmpty(), other.source_);
                labels_ = visitor.visitString(!labels_.isEmpty(), labels_, !other.labels_.isEmpty(), other.labels_);
                sha1_ = visitor.visitString(!sha1_.isEmpty(), sha1_, !other.sha1_.isEmpty(), other.sha1_);
                gids_ = visitor.visitString(!gids_.isEmpty(), gids_, !other.gids_.isEmpty(), other.gids_);
                createdAt_ = visitor.visitLong(createdAt_ != 0L, createdAt_, other.createdAt_ != 0L, other.createdAt_);
                createdAtDay_ = visitor.visitLong(createdAtDay_ != 0L, createdAtDay_, other.createdAtDay_ != 0L, other.createdAtDay_);
                imgUri_ = visitor.visitString(!imgUri_.isEmpty(), imgUri_, !other.imgUri_.isEmpty(), other.imgUri_);
                imgInfo_ = visitor.visitString(!imgInfo_.isEmpty(), imgInfo_, !other.imgInfo_.isEmpty(), other.imgInfo_);
                imgHost_ = visitor.visitString(!imgHost_.isEmpty(), imgHost_, !other.imgHost_.isEmpty(), other.imgHost_);
                searchSource_ = visitor.visitString(!searchSource_.isEmpty(), searchSource_, !other.searchSource_.isEmpty(), other.searchSource_);
                flag_ = visitor.visitLong(flag_ != 0L, flag_, other.flag_ != 0L, other.flag_);
                return this;
            }
            // Reads tags until the input ends. Each tag is the field number shifted left three
            // bits plus the wire type: 248 is field 31 as a varint, and 242 is field 30
            // length-delimited. A field that appears twice keeps its last value, since each case
            // simply assigns.
            case MERGE_FROM_STREAM: {
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                try {
                    boolean done = false;
                    while (!done) {
                        int tag = input.readTag();
                        switch (tag) {
                            // readTag returns 0 at the end of the input, which ends the loop.
                            case 0:
                                done = true;
                                break;
                            case 10:
                                id_ = input.readStringRequireUtf8();
                                break;
                            case 18:
                                uid_ = input.readStringRequireUtf8();
                                break;
                            case 26:
                                fid_ = input.readStringRequireUtf8();
                                break;
                            case 34:
                                fileName_ = input.readStringRequireUtf8();
                                break;
                            case 40:
                                likeStatus_ = input.readInt64();
                                break;
                            case 50:
                                country_ = input.readStringRequireUtf8();
                                break;
                            case 58:
                                city_ = input.readStringRequireUtf8();
                                break;
                            case 64:
                                size_ = input.readInt64();
                                break;
                            case 72:
                                lCreatedAt_ = input.readInt64();
                                break;
                            case 80:
                                updatedAt_ = input.readInt64();
                                break;
                            case 88:
                                lCreatedAtDay_ = input.readInt64();
                                break;
                            case 98:
                                thumbnail_ = input.readStringRequireUtf8();
                                break;
                            case 106:
                                previewUrl_ = input.readStringRequireUtf8();
                                break;
                            case 114:
                                littleUrl_ = input.readStringRequireUtf8();
                                break;
                            case 120:
                                duration_ = input.readInt64();
                                break;
                            case 128:
                                category_ = input.readInt64();
                                break;
                            case 138:
                                fileSource_ = input.readStringRequireUtf8();
                                break;
                            case 146:
                                shortBackupId_ = input.readStringRequireUtf8();
                                break;
                            case 152:
                                photoOffset_ = input.readInt64();
                                break;
                            case 160:
                                subFormatType_ = input.readInt64();
                                break;
                            case 170:
                                source_ = input.readStringRequireUtf8();
                                break;
                            case 178:
                                labels_ = input.readStringRequireUtf8();
                                break;
                            case 186:
                                sha1_ = input.readStringRequireUtf8();
                                break;
                            case 194:
                                gids_ = input.readStringRequireUtf8();
                                break;
                            case 200:
                                createdAt_ = input.readInt64();
                                break;
                            case 208:
                                createdAtDay_ = input.readInt64();
                                break;
                            case 218:
                                imgUri_ = input.readStringRequireUtf8();
                                break;
                            case 226:
                                imgInfo_ = input.readStringRequireUtf8();
                                break;
                            case 234:
                                imgHost_ = input.readStringRequireUtf8();
                                break;
                            case 242:
                                searchSource_ = input.readStringRequireUtf8();
                                break;
                            case 248:
                                flag_ = input.readInt64();
                                break;
                            // A tag with no case here, such as a field number this message does
                            // not have, goes to parseUnknownField instead of failing the parse. A
                            // false result, which an end-group tag gives, ends the loop.
                            default:
                                if (!parseUnknownField(tag, input)) {
                                    done = true;
                                }
                                break;
                        }
                    }
                } catch (InvalidProtocolBufferException e) {
                    throw new RuntimeException(e.setUnfinishedMessage(this));
                } catch (IOException e) {
                    throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                }
            }
            // A finished MERGE_FROM_STREAM falls through to here, which is why fallthrough is
            // suppressed, and returns the default instance; the values it read stay in this
            // instance.
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            // Double-checked locking: the first check skips the lock once PARSER exists, and the
            // second stops two threads that both saw null from each building one.
            case GET_PARSER:
                if (PARSER == null) {
                    synchronized (PhotoData.class) {
                        if (PARSER == null) {
                            PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            default:
                // Any other MethodToInvoke throws here.
                throw new UnsupportedOperationException();
        }
    }

    /**
     * Starts from DEFAULT_INSTANCE and works through the methods it inherits from
     * GeneratedMessageLite.Builder, such as mergeFrom in newBuilder(prototype).
     */
    public static final class Builder extends GeneratedMessageLite.Builder<PhotoData, Builder> {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }
    }

    static {
        // Runs once when the class loads, so the default exists and is frozen before any builder,
        // parser or parse can use it.
        DEFAULT_INSTANCE = new PhotoData();
        DEFAULT_INSTANCE.makeImmutable();
    }
}
