/*
 * Defines an immutable protobuf-lite message with three string fields (action, dbName, dbTable), a
 * long dbVersion, and a oneof payload that holds either a PhotoDataInserted (field 2) or a
 * PhotoDataQueried (field 3). Code outside the message changes it only through the nested Builder.
 * Each Builder mutator calls copyOnWrite and then one of the message's private setters, clears or
 * merges. writeTo and getSerializedSize must agree on which fields they emit and under what
 * conditions. Parsing, merging, building and the shared parser all go through dynamicMethod. Most
 * methods first check the static $surgeonFlag hook and, when it supports the method's string key,
 * hand the whole call to it instead of running their own body.
 */
package com.alrivik.feature.flutter.plugin.db;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.IOException;
import java.io.InputStream;

/**
 * The message keeps one field per scalar, plus a payload object and a case number for the oneof.
 * Instances come from dynamicMethod or the Builder, never from outside callers, because the
 * constructor is private.
 */
public final class AlbumData extends GeneratedMessageLite<AlbumData, AlbumData.Builder> implements AlbumDataOrBuilder {
    /**
     * Dispatch hook checked at the top of most methods. While it is null or does not support a
     * key, the local code runs. The Builder keeps its own separate hook.
     */
    private static transient ISurgeon $surgeonFlag;
    public static final int ACTION_FIELD_NUMBER = 1;
    /**
     * Shared immutable empty message, assigned in the static block at the end of the class.
     * Parsing, newBuilder and the Builder constructor all start from it.
     */
    private static final AlbumData DEFAULT_INSTANCE;
    public static final int DB_NAME_FIELD_NUMBER = 4;
    public static final int DB_TABLE_FIELD_NUMBER = 6;
    public static final int DB_VERSION_FIELD_NUMBER = 5;
    /**
     * Built lazily under the class lock in dynamicMethod GET_PARSER. It is volatile so that the
     * double-checked null test sees a fully constructed parser.
     */
    private static volatile Parser<AlbumData> PARSER = null;
    public static final int PHOTO_DATA_INSERTED_FIELD_NUMBER = 2;
    public static final int PHOTO_DATA_QUERIED_FIELD_NUMBER = 3;
    private String action_ = "";
    private String dbName_ = "";
    private String dbTable_ = "";
    /**
     * Zero is treated as unset. writeTo and getSerializedSize omit it, and the VISIT merge reports
     * it as absent.
     */
    private long dbVersion_;
    /**
     * Holds a PhotoDataInserted while the case is 2, a PhotoDataQueried while it is 3, and null
     * while it is 0. Every setter, clear and merge shown writes the payload and the case together
     * to keep this pairing.
     */
    private Object photoDataPayload_;
    /**
     * Oneof case number. The values 2 and 3 are the field numbers of the two payload kinds, and 0
     * means neither is set.
     */
    private int photoDataPayloadCase_ = 0;

    /**
     * Maps the stored case number to a named constant. Each constant's value equals the matching
     * *_FIELD_NUMBER constant.
     */
    public enum PhotoDataPayloadCase implements Internal.EnumLite {
        PHOTO_DATA_INSERTED(2),
        PHOTO_DATA_QUERIED(3),
        PHOTODATAPAYLOAD_NOT_SET(0);

        private final int value;

        private PhotoDataPayloadCase(int value) {
            this.value = value;
        }

        @Deprecated
        public static PhotoDataPayloadCase valueOf(int number) {
            return forNumber(number);
        }

        /**
         * Unknown numbers yield null rather than an exception. For example, forNumber(1) returns
         * null, while forNumber(3) returns PHOTO_DATA_QUERIED.
         */
        public static PhotoDataPayloadCase forNumber(int number) {
            if (number == 0) {
                return PHOTODATAPAYLOAD_NOT_SET;
            }
            if (number == 2) {
                return PHOTO_DATA_INSERTED;
            }
            if (number != 3) {
                return null;
            }
            return PHOTO_DATA_QUERIED;
        }

        public int getNumber() {
            return this.value;
        }
    }

    private AlbumData() {
    }

    /**
     * Derives the case from the stored number on every call. No enum is cached in the message.
     */
    public PhotoDataPayloadCase getPhotoDataPayloadCase() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (PhotoDataPayloadCase) iSurgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return PhotoDataPayloadCase.forNumber(this.photoDataPayloadCase_);
    }

    /**
     * Resets both halves of the oneof at once, so neither payload survives.
     */
    private void clearPhotoDataPayload() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        this.photoDataPayloadCase_ = 0;
        this.photoDataPayload_ = null;
    }

    @Override // com.alrivik.feature.flutter.plugin.db.AlbumDataOrBuilder
    public PhotoDataInserted getPhotoDataInserted() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "8")) {
            return (PhotoDataInserted) iSurgeon.surgeon$dispatch("8", new Object[]{this});
        }
        // When the other payload kind, or none, is set, returns the shared default
        // PhotoDataInserted rather than null. Callers cannot tell "unset" from "set to default"
        // through this getter and should use getPhotoDataPayloadCase for that.
        return this.photoDataPayloadCase_ == 2 ? (PhotoDataInserted) this.photoDataPayload_ : PhotoDataInserted.getDefaultInstance();
    }

    /**
     * Acts only when the inserted payload is the one set. A queried payload is left untouched.
     */
    private void clearPhotoDataInserted() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "12")) {
            iSurgeon.surgeon$dispatch("12", new Object[]{this});
            return;
        }
        if (this.photoDataPayloadCase_ == 2) {
            this.photoDataPayloadCase_ = 0;
            this.photoDataPayload_ = null;
        }
    }

    /**
     * Setting this payload replaces any queried payload, because both share the one payload slot
     * and case number.
     */
    private void setPhotoDataInserted(PhotoDataInserted photoDataInserted) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "9")) {
            iSurgeon.surgeon$dispatch("9", new Object[]{this, photoDataInserted});
            return;
        }
        // getClass() serves as a null check. A null argument throws NullPointerException before
        // any field changes, so the message is never left half-updated.
        photoDataInserted.getClass();
        this.photoDataPayload_ = photoDataInserted;
        this.photoDataPayloadCase_ = 2;
    }

    private void setPhotoDataInserted(PhotoDataInserted.Builder builder) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "10")) {
            iSurgeon.surgeon$dispatch("10", new Object[]{this, builder});
            return;
        }
        // Stores the built message, not the builder, so later changes to the builder do not reach
        // this message.
        this.photoDataPayload_ = builder.build();
        this.photoDataPayloadCase_ = 2;
    }

    /**
     * If the inserted payload is not set, or is the default instance (compared by identity), the
     * argument is stored as is. Otherwise the argument's fields are merged over a copy of the
     * current payload. Either way the case ends as 2, even if it was 3 before.
     */
    private void mergePhotoDataInserted(PhotoDataInserted photoDataInserted) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "11")) {
            iSurgeon.surgeon$dispatch("11", new Object[]{this, photoDataInserted});
            return;
        }
        if (this.photoDataPayloadCase_ != 2 || this.photoDataPayload_ == PhotoDataInserted.getDefaultInstance()) {
            this.photoDataPayload_ = photoDataInserted;
        } else {
            // buildPartial skips the initialization check. The merged result is a new message, and
            // the previous payload object is not modified.
            this.photoDataPayload_ = PhotoDataInserted.newBuilder((PhotoDataInserted) this.photoDataPayload_).mergeFrom(photoDataInserted).buildPartial();
        }
        this.photoDataPayloadCase_ = 2;
    }

    /**
     * Mirrors clearPhotoDataInserted for case 3. It has no effect while the inserted payload, or
     * no payload, is set.
     */
    private void clearPhotoDataQueried() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "17")) {
            iSurgeon.surgeon$dispatch("17", new Object[]{this});
            return;
        }
        if (this.photoDataPayloadCase_ == 3) {
            this.photoDataPayloadCase_ = 0;
            this.photoDataPayload_ = null;
        }
    }

    @Override // com.alrivik.feature.flutter.plugin.db.AlbumDataOrBuilder
    public PhotoDataQueried getPhotoDataQueried() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "13")) {
            return (PhotoDataQueried) iSurgeon.surgeon$dispatch("13", new Object[]{this});
        }
        // Returns the default PhotoDataQueried unless case 3 is active.
        return this.photoDataPayloadCase_ == 3 ? (PhotoDataQueried) this.photoDataPayload_ : PhotoDataQueried.getDefaultInstance();
    }

    private void setPhotoDataQueried(PhotoDataQueried photoDataQueried) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "14")) {
            iSurgeon.surgeon$dispatch("14", new Object[]{this, photoDataQueried});
            return;
        }
        // Null check by getClass(). It throws NullPointerException before the payload is replaced.
        photoDataQueried.getClass();
        this.photoDataPayload_ = photoDataQueried;
        this.photoDataPayloadCase_ = 3;
    }

    private void setPhotoDataQueried(PhotoDataQueried.Builder builder) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "15")) {
            iSurgeon.surgeon$dispatch("15", new Object[]{this, builder});
            return;
        }
        this.photoDataPayload_ = builder.build();
        this.photoDataPayloadCase_ = 3;
    }

    private void mergePhotoDataQueried(PhotoDataQueried photoDataQueried) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "16")) {
            iSurgeon.surgeon$dispatch("16", new Object[]{this, photoDataQueried});
            return;
        }
        // Same rule as mergePhotoDataInserted. It replaces the payload unless an existing
        // non-default PhotoDataQueried is present, in which case the two are field-merged into a
        // new message.
        if (this.photoDataPayloadCase_ != 3 || this.photoDataPayload_ == PhotoDataQueried.getDefaultInstance()) {
            this.photoDataPayload_ = photoDataQueried;
        } else {
            this.photoDataPayload_ = PhotoDataQueried.newBuilder((PhotoDataQueried) this.photoDataPayload_).mergeFrom(photoDataQueried).buildPartial();
        }
        this.photoDataPayloadCase_ = 3;
    }

    @Override // com.alrivik.feature.flutter.plugin.db.AlbumDataOrBuilder
    public String getAction() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            return (String) iSurgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return this.action_;
    }

    @Override // com.alrivik.feature.flutter.plugin.db.AlbumDataOrBuilder
    public ByteString getActionBytes() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            return (ByteString) iSurgeon.surgeon$dispatch("4", new Object[]{this});
        }
        // Encodes the string to UTF-8 on each call. The result is not cached, so repeated calls
        // allocate again.
        return ByteString.copyFromUtf8(this.action_);
    }

    private void clearAction() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            iSurgeon.surgeon$dispatch("6", new Object[]{this});
            return;
        }
        // Resets to the default instance's value rather than to null. The string fields are never
        // null through these methods.
        this.action_ = getDefaultInstance().getAction();
    }

    private void setAction(String action) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            iSurgeon.surgeon$dispatch("5", new Object[]{this, action});
            return;
        }
        // Rejects null with NullPointerException via getClass().
        action.getClass();
        this.action_ = action;
    }

    private void setActionBytes(ByteString byteString) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "7")) {
            iSurgeon.surgeon$dispatch("7", new Object[]{this, byteString});
            return;
        }
        byteString.getClass();
        // Rejects bytes that are not valid UTF-8 before decoding, so action_ only ever holds text
        // that round-trips through writeTo.
        checkByteStringIsUtf8(byteString);
        this.action_ = byteString.toStringUtf8();
    }

    @Override // com.alrivik.feature.flutter.plugin.db.AlbumDataOrBuilder
    public String getDbName() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "18")) {
            return (String) iSurgeon.surgeon$dispatch("18", new Object[]{this});
        }
        return this.dbName_;
    }

    @Override // com.alrivik.feature.flutter.plugin.db.AlbumDataOrBuilder
    public ByteString getDbNameBytes() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "19")) {
            return (ByteString) iSurgeon.surgeon$dispatch("19", new Object[]{this});
        }
        return ByteString.copyFromUtf8(this.dbName_);
    }

    private void clearDbName() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "21")) {
            iSurgeon.surgeon$dispatch("21", new Object[]{this});
            return;
        }
        // Uses the default instance's dbName as the reset value, matching the field's initial
        // value.
        this.dbName_ = getDefaultInstance().getDbName();
    }

    private void setDbName(String dbName) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "20")) {
            iSurgeon.surgeon$dispatch("20", new Object[]{this, dbName});
            return;
        }
        // Null check by getClass() before assignment.
        dbName.getClass();
        this.dbName_ = dbName;
    }

    private void setDbNameBytes(ByteString byteString) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "22")) {
            iSurgeon.surgeon$dispatch("22", new Object[]{this, byteString});
            return;
        }
        byteString.getClass();
        // The UTF-8 check comes before toStringUtf8, so malformed input throws instead of being
        // decoded with replacement characters.
        checkByteStringIsUtf8(byteString);
        this.dbName_ = byteString.toStringUtf8();
    }

    @Override // com.alrivik.feature.flutter.plugin.db.AlbumDataOrBuilder
    public long getDbVersion() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "23")) {
            return ((Long) iSurgeon.surgeon$dispatch("23", new Object[]{this})).longValue();
        }
        return this.dbVersion_;
    }

    private void clearDbVersion() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "25")) {
            iSurgeon.surgeon$dispatch("25", new Object[]{this});
            return;
        }
        // Zero is the unset value. After this call, writeTo no longer emits field 5.
        this.dbVersion_ = 0;
    }

    private void setDbVersion(long dbVersion) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "24")) {
            iSurgeon.surgeon$dispatch("24", new Object[]{this, Long.valueOf(dbVersion)});
            return;
        }
        // Any long, including negatives, is stored as given. Only zero is skipped on output.
        this.dbVersion_ = dbVersion;
    }

    @Override // com.alrivik.feature.flutter.plugin.db.AlbumDataOrBuilder
    public String getDbTable() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "26")) {
            return (String) iSurgeon.surgeon$dispatch("26", new Object[]{this});
        }
        return this.dbTable_;
    }

    @Override // com.alrivik.feature.flutter.plugin.db.AlbumDataOrBuilder
    public ByteString getDbTableBytes() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "27")) {
            return (ByteString) iSurgeon.surgeon$dispatch("27", new Object[]{this});
        }
        return ByteString.copyFromUtf8(this.dbTable_);
    }

    private void clearDbTable() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "29")) {
            iSurgeon.surgeon$dispatch("29", new Object[]{this});
            return;
        }
        // Resets to the default instance's dbTable, the same value the field starts with.
        this.dbTable_ = getDefaultInstance().getDbTable();
    }

    private void setDbTable(String dbTable) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "28")) {
            iSurgeon.surgeon$dispatch("28", new Object[]{this, dbTable});
            return;
        }
        // Null check by getClass(). A null argument leaves dbTable_ unchanged and throws.
        dbTable.getClass();
        this.dbTable_ = dbTable;
    }

    private void setDbTableBytes(ByteString byteString) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "30")) {
            iSurgeon.surgeon$dispatch("30", new Object[]{this, byteString});
            return;
        }
        byteString.getClass();
        // Validates UTF-8 before converting, as the other *Bytes setters do.
        checkByteStringIsUtf8(byteString);
        this.dbTable_ = byteString.toStringUtf8();
    }

    /**
     * Emits fields in ascending field-number order. Empty strings and a zero version are skipped.
     * Any change here must be matched in getSerializedSize, or the memoized size will disagree
     * with the written bytes.
     */
    @Override // com.google.protobuf.MessageLite
    public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "31")) {
            iSurgeon.surgeon$dispatch("31", new Object[]{this, codedOutputStream});
            return;
        }
        if (!this.action_.isEmpty()) {
            codedOutputStream.writeString(1, getAction());
        }
        // The oneof payload is written whenever its case is set, even if the payload equals its
        // default instance, because only the case number is tested. At most one of these two
        // branches can run.
        if (this.photoDataPayloadCase_ == 2) {
            codedOutputStream.writeMessage(2, (PhotoDataInserted) this.photoDataPayload_);
        }
        if (this.photoDataPayloadCase_ == 3) {
            codedOutputStream.writeMessage(3, (PhotoDataQueried) this.photoDataPayload_);
        }
        if (!this.dbName_.isEmpty()) {
            codedOutputStream.writeString(4, getDbName());
        }
        long dbVersion = this.dbVersion_;
        if (dbVersion != 0) {
            codedOutputStream.writeInt64(5, dbVersion);
        }
        if (!this.dbTable_.isEmpty()) {
            codedOutputStream.writeString(6, getDbTable());
        }
    }

    /**
     * Caches the computed size in memoizedSerializedSize. This relies on the message not changing
     * after construction, which the Builder's copyOnWrite provides.
     */
    @Override // com.google.protobuf.GeneratedMessageLite, com.google.protobuf.MessageLite
    public int getSerializedSize() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "32")) {
            return ((Integer) iSurgeon.surgeon$dispatch("32", new Object[]{this})).intValue();
        }
        // -1 marks "not yet computed". Any other value is returned directly without re-walking the
        // fields.
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        // Each string field adds one tag byte, its length as a varint, and its UTF-8 bytes. For
        // example, action "add" contributes 1 + 1 + 3 = 5, and a dbVersion of 3 adds another 1 + 1
        // = 2, for a total of 7.
        int computeStringSize = !this.action_.isEmpty() ? CodedOutputStream.computeStringSize(1, getAction()) + 0 : 0;
        if (this.photoDataPayloadCase_ == 2) {
            computeStringSize += CodedOutputStream.computeMessageSize(2, (PhotoDataInserted) this.photoDataPayload_);
        }
        if (this.photoDataPayloadCase_ == 3) {
            computeStringSize += CodedOutputStream.computeMessageSize(3, (PhotoDataQueried) this.photoDataPayload_);
        }
        if (!this.dbName_.isEmpty()) {
            computeStringSize += CodedOutputStream.computeStringSize(4, getDbName());
        }
        long dbVersion = this.dbVersion_;
        if (dbVersion != 0) {
            // An int64 is varint-encoded. A negative version always takes ten bytes plus the tag,
            // while small positive values take one or two.
            computeStringSize += CodedOutputStream.computeInt64Size(5, dbVersion);
        }
        if (!this.dbTable_.isEmpty()) {
            computeStringSize += CodedOutputStream.computeStringSize(6, getDbTable());
        }
        this.memoizedSerializedSize = computeStringSize;
        return computeStringSize;
    }

    /**
     * Each parseFrom overload starts from DEFAULT_INSTANCE and lets the library run dynamicMethod
     * MERGE_FROM_STREAM on a new mutable instance. Malformed input surfaces as
     * InvalidProtocolBufferException or IOException.
     */
    public static AlbumData parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "33")) {
            return (AlbumData) iSurgeon.surgeon$dispatch("33", new Object[]{byteString});
        }
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
    }

    public static AlbumData parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "34")) {
            return (AlbumData) iSurgeon.surgeon$dispatch("34", new Object[]{byteString, extensionRegistryLite});
        }
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistryLite);
    }

    public static AlbumData parseFrom(byte[] data) throws InvalidProtocolBufferException {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "35")) {
            return (AlbumData) iSurgeon.surgeon$dispatch("35", new Object[]{data});
        }
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static AlbumData parseFrom(byte[] data, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "36")) {
            return (AlbumData) iSurgeon.surgeon$dispatch("36", new Object[]{data, extensionRegistryLite});
        }
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistryLite);
    }

    public static AlbumData parseFrom(InputStream inputStream) throws IOException {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "37")) {
            return (AlbumData) iSurgeon.surgeon$dispatch("37", new Object[]{inputStream});
        }
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static AlbumData parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "38")) {
            return (AlbumData) iSurgeon.surgeon$dispatch("38", new Object[]{inputStream, extensionRegistryLite});
        }
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    /**
     * Reads a varint length prefix and then exactly that many bytes, so several messages can
     * follow one another on one stream.
     */
    public static AlbumData parseDelimitedFrom(InputStream inputStream) throws IOException {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "39")) {
            return (AlbumData) iSurgeon.surgeon$dispatch("39", new Object[]{inputStream});
        }
        return parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static AlbumData parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "40")) {
            return (AlbumData) iSurgeon.surgeon$dispatch("40", new Object[]{inputStream, extensionRegistryLite});
        }
        return parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    public static AlbumData parseFrom(CodedInputStream codedInputStream) throws IOException {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "41")) {
            return (AlbumData) iSurgeon.surgeon$dispatch("41", new Object[]{codedInputStream});
        }
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
    }

    public static AlbumData parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "42")) {
            return (AlbumData) iSurgeon.surgeon$dispatch("42", new Object[]{codedInputStream, extensionRegistryLite});
        }
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistryLite);
    }

    /**
     * Starts from the empty default instance, so every field begins unset.
     */
    public static Builder newBuilder() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "43")) {
            return (Builder) iSurgeon.surgeon$dispatch("43", new Object[0]);
        }
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static Builder newBuilder(AlbumData albumData) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "44")) {
            return (Builder) iSurgeon.surgeon$dispatch("44", new Object[]{albumData});
        }
        // Copies the given message's set fields into a builder that starts empty. The argument
        // itself is not changed.
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(albumData);
    }

    @Override // com.google.protobuf.GeneratedMessageLite
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object obj, Object obj2) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "45")) {
            return iSurgeon.surgeon$dispatch("45", new Object[]{this, methodToInvoke, obj, obj2});
        }
        boolean done = false;
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                // Gives the base class a fresh mutable message that parsing and copyOnWrite then
                // fill in.
                return new AlbumData();
            case IS_INITIALIZED:
                return DEFAULT_INSTANCE;
            case MAKE_IMMUTABLE:
                return null;
            case NEW_BUILDER:
                return new Builder();
            // Combines this message with albumData field by field. The visitor decides each result
            // from both values and their presence flags, where presence means non-empty for
            // strings and non-zero for the version.
            case VISIT: {
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) obj;
                AlbumData albumData = (AlbumData) obj2;
                this.action_ = visitor.visitString(!this.action_.isEmpty(), this.action_, !albumData.action_.isEmpty(), albumData.action_);
                this.dbName_ = visitor.visitString(!this.dbName_.isEmpty(), this.dbName_, !albumData.dbName_.isEmpty(), albumData.dbName_);
                long thisVersion = this.dbVersion_;
                long otherVersion = albumData.dbVersion_;
                this.dbVersion_ = visitor.visitLong(thisVersion != 0, thisVersion, otherVersion != 0, otherVersion);
                this.dbTable_ = visitor.visitString(!this.dbTable_.isEmpty(), this.dbTable_, !albumData.dbTable_.isEmpty(), albumData.dbTable_);
                // Only the other message's oneof case is switched on. If its case matches ours,
                // the visitor may merge the two payloads. If not, ours is replaced.
                switch (albumData.getPhotoDataPayloadCase()) {
                    case PHOTO_DATA_INSERTED:
                        this.photoDataPayload_ = visitor.visitOneofMessage(this.photoDataPayloadCase_ == 2, this.photoDataPayload_, albumData.photoDataPayload_);
                        break;
                    case PHOTO_DATA_QUERIED:
                        this.photoDataPayload_ = visitor.visitOneofMessage(this.photoDataPayloadCase_ == 3, this.photoDataPayload_, albumData.photoDataPayload_);
                        break;
                    case PHOTODATAPAYLOAD_NOT_SET:
                        visitor.visitOneofNotSet(this.photoDataPayloadCase_ != 0);
                        break;
                    default:
                        break;
                }
                // The case number is copied only for the merge visitor and only when the other
                // message has a payload. For example, merging an unset payload into case 2 keeps
                // case 2.
                if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                    int otherCase = albumData.photoDataPayloadCase_;
                    if (otherCase != 0) {
                        this.photoDataPayloadCase_ = otherCase;
                    }
                }
                return this;
            }
            // Reads tag/value pairs until the end of input, or until skipField reports an
            // end-group tag. Later values of a string or version field overwrite earlier ones.
            case MERGE_FROM_STREAM: {
                CodedInputStream codedInputStream = (CodedInputStream) obj;
                ExtensionRegistryLite extensionRegistryLite = (ExtensionRegistryLite) obj2;
                while (!done) {
                    try {
                        int readTag = codedInputStream.readTag();
                        // A tag of 0 is what readTag returns at the end of input, which ends the
                        // loop normally.
                        if (readTag == 0) {
                            done = true;
                        } else if (readTag == 10) {
                            this.action_ = codedInputStream.readStringRequireUtf8();
                        } else if (readTag == 18) {
                            // If an inserted payload is already present, its builder is kept, and
                            // the newly read message is merged into it afterwards. Two occurrences
                            // of field 2 therefore combine rather than the second replacing the
                            // first.
                            PhotoDataInserted.Builder builder = this.photoDataPayloadCase_ == 2 ? ((PhotoDataInserted) this.photoDataPayload_).toBuilder() : null;
                            this.photoDataPayload_ = codedInputStream.readMessage(PhotoDataInserted.parser(), extensionRegistryLite);
                            if (builder != null) {
                                builder.mergeFrom((PhotoDataInserted) this.photoDataPayload_);
                                this.photoDataPayload_ = builder.buildPartial();
                            }
                            this.photoDataPayloadCase_ = 2;
                        } else if (readTag == 26) {
                            PhotoDataQueried.Builder builder2 = this.photoDataPayloadCase_ == 3 ? ((PhotoDataQueried) this.photoDataPayload_).toBuilder() : null;
                            this.photoDataPayload_ = codedInputStream.readMessage(PhotoDataQueried.parser(), extensionRegistryLite);
                            if (builder2 != null) {
                                builder2.mergeFrom((PhotoDataQueried) this.photoDataPayload_);
                                this.photoDataPayload_ = builder2.buildPartial();
                            }
                            this.photoDataPayloadCase_ = 3;
                        } else if (readTag == 34) {
                            this.dbName_ = codedInputStream.readStringRequireUtf8();
                        } else if (readTag == 40) {
                            this.dbVersion_ = codedInputStream.readInt64();
                        } else if (readTag == 50) {
                            this.dbTable_ = codedInputStream.readStringRequireUtf8();
                        } else if (!codedInputStream.skipField(readTag)) {
                            done = true;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        // A plain I/O failure is turned into an InvalidProtocolBufferException
                        // that carries the same message text, and is then wrapped in the same way.
                        throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                    } catch (Throwable t) {
                        throw t;
                    }
                }
                break;
            }
            // Breaks to the final return, which yields DEFAULT_INSTANCE. MERGE_FROM_STREAM also
            // ends there after filling this instance.
            case GET_DEFAULT_INSTANCE:
                break;
            case GET_PARSER:
                // Double-checked locking. The unsynchronized test avoids taking the lock once the
                // parser exists, and the inner test stops two threads from each creating one.
                if (PARSER == null) {
                    synchronized (AlbumData.class) {
                        if (PARSER == null) {
                            PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            default:
                // Any other request, such as one for a field descriptor, is not handled by this
                // message.
                throw new UnsupportedOperationException();
        }
        return DEFAULT_INSTANCE;
    }

    /**
     * Mutable front end for AlbumData. It holds one instance of the message, copies it before each
     * change, and forwards to the message's private setters. Getters read the held instance
     * without copying.
     */
    public static final class Builder extends GeneratedMessageLite.Builder<AlbumData, Builder> implements AlbumDataOrBuilder {
        private static transient ISurgeon $surgeonFlag;

        static {
            // Runs once when the Builder class is initialized.
            ReportUtil.addClassCallTime(1715048059);
            ReportUtil.addClassCallTime(668663568);
        }

        /**
         * The builder starts from the shared default instance. The first mutator's copyOnWrite
         * gives it a private copy before anything changes.
         */
        private Builder() {
            super(AlbumData.DEFAULT_INSTANCE);
        }

        @Override // com.alrivik.feature.flutter.plugin.db.AlbumDataOrBuilder
        public PhotoDataPayloadCase getPhotoDataPayloadCase() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "1")) {
                return (PhotoDataPayloadCase) iSurgeon.surgeon$dispatch("1", new Object[]{this});
            }
            return this.instance.getPhotoDataPayloadCase();
        }

        public Builder clearPhotoDataPayload2() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "2")) {
                return (Builder) iSurgeon.surgeon$dispatch("2", new Object[]{this});
            }
            // copyOnWrite must run before the change, so that a message already returned by
            // build() from this builder is not altered.
            copyOnWrite();
            this.instance.clearPhotoDataPayload();
            return this;
        }

        @Override // com.alrivik.feature.flutter.plugin.db.AlbumDataOrBuilder
        public PhotoDataInserted getPhotoDataInserted() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "8")) {
                return (PhotoDataInserted) iSurgeon.surgeon$dispatch("8", new Object[]{this});
            }
            return this.instance.getPhotoDataInserted();
        }

        /**
         * Passing null throws NullPointerException from the message's setter, after copyOnWrite
         * has already run.
         */
        public Builder setPhotoDataInserted2(PhotoDataInserted photoDataInserted) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "9")) {
                return (Builder) iSurgeon.surgeon$dispatch("9", new Object[]{this, photoDataInserted});
            }
            copyOnWrite();
            this.instance.setPhotoDataInserted(photoDataInserted);
            return this;
        }

        /**
         * Builds the given builder at call time. Later changes to that builder do not reach this
         * one.
         */
        public Builder setPhotoDataInsertedFromBuilder(PhotoDataInserted.Builder builder) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "10")) {
                return (Builder) iSurgeon.surgeon$dispatch("10", new Object[]{this, builder});
            }
            copyOnWrite();
            this.instance.setPhotoDataInserted(builder);
            return this;
        }

        /**
         * Follows mergePhotoDataInserted. A queried payload, if set, is dropped and replaced by
         * the inserted one.
         */
        public Builder mergePhotoDataInserted2(PhotoDataInserted photoDataInserted) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "11")) {
                return (Builder) iSurgeon.surgeon$dispatch("11", new Object[]{this, photoDataInserted});
            }
            copyOnWrite();
            this.instance.mergePhotoDataInserted(photoDataInserted);
            return this;
        }

        /**
         * Has no effect when a queried payload is set, because the message's clear checks the case
         * first.
         */
        public Builder clearPhotoDataInserted2() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "12")) {
                return (Builder) iSurgeon.surgeon$dispatch("12", new Object[]{this});
            }
            copyOnWrite();
            this.instance.clearPhotoDataInserted();
            return this;
        }

        @Override // com.alrivik.feature.flutter.plugin.db.AlbumDataOrBuilder
        public PhotoDataQueried getPhotoDataQueried() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "13")) {
                return (PhotoDataQueried) iSurgeon.surgeon$dispatch("13", new Object[]{this});
            }
            return this.instance.getPhotoDataQueried();
        }

        public Builder setPhotoDataQueried2(PhotoDataQueried photoDataQueried) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "14")) {
                return (Builder) iSurgeon.surgeon$dispatch("14", new Object[]{this, photoDataQueried});
            }
            copyOnWrite();
            this.instance.setPhotoDataQueried(photoDataQueried);
            return this;
        }

        public Builder setPhotoDataQueriedFromBuilder(PhotoDataQueried.Builder builder) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "15")) {
                return (Builder) iSurgeon.surgeon$dispatch("15", new Object[]{this, builder});
            }
            copyOnWrite();
            this.instance.setPhotoDataQueried(builder);
            return this;
        }

        /**
         * Merges into an existing queried payload, or otherwise replaces whatever payload is
         * present with the argument.
         */
        public Builder mergePhotoDataQueried2(PhotoDataQueried photoDataQueried) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "16")) {
                return (Builder) iSurgeon.surgeon$dispatch("16", new Object[]{this, photoDataQueried});
            }
            copyOnWrite();
            this.instance.mergePhotoDataQueried(photoDataQueried);
            return this;
        }

        public Builder clearPhotoDataQueried2() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "17")) {
                return (Builder) iSurgeon.surgeon$dispatch("17", new Object[]{this});
            }
            copyOnWrite();
            this.instance.clearPhotoDataQueried();
            return this;
        }

        @Override // com.alrivik.feature.flutter.plugin.db.AlbumDataOrBuilder
        public String getAction() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "3")) {
                return (String) iSurgeon.surgeon$dispatch("3", new Object[]{this});
            }
            return this.instance.getAction();
        }

        @Override // com.alrivik.feature.flutter.plugin.db.AlbumDataOrBuilder
        public ByteString getActionBytes() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "4")) {
                return (ByteString) iSurgeon.surgeon$dispatch("4", new Object[]{this});
            }
            return this.instance.getActionBytes();
        }

        /**
         * Returns this builder so that calls can be chained. A null action throws before the field
         * changes.
         */
        public Builder setAction2(String action) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "5")) {
                return (Builder) iSurgeon.surgeon$dispatch("5", new Object[]{this, action});
            }
            copyOnWrite();
            this.instance.setAction(action);
            return this;
        }

        /**
         * Invalid UTF-8 throws from the message's check. The copy has been made by then, but
         * action_ is not changed.
         */
        public Builder setActionBytes2(ByteString byteString) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "7")) {
                return (Builder) iSurgeon.surgeon$dispatch("7", new Object[]{this, byteString});
            }
            copyOnWrite();
            this.instance.setActionBytes(byteString);
            return this;
        }

        public Builder clearAction2() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "6")) {
                return (Builder) iSurgeon.surgeon$dispatch("6", new Object[]{this});
            }
            copyOnWrite();
            this.instance.clearAction();
            return this;
        }

        @Override // com.alrivik.feature.flutter.plugin.db.AlbumDataOrBuilder
        public String getDbName() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "18")) {
                return (String) iSurgeon.surgeon$dispatch("18", new Object[]{this});
            }
            return this.instance.getDbName();
        }

        @Override // com.alrivik.feature.flutter.plugin.db.AlbumDataOrBuilder
        public ByteString getDbNameBytes() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "19")) {
                return (ByteString) iSurgeon.surgeon$dispatch("19", new Object[]{this});
            }
            return this.instance.getDbNameBytes();
        }

        public Builder setDbName2(String dbName) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "20")) {
                return (Builder) iSurgeon.surgeon$dispatch("20", new Object[]{this, dbName});
            }
            copyOnWrite();
            this.instance.setDbName(dbName);
            return this;
        }

        public Builder setDbNameBytes2(ByteString byteString) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "22")) {
                return (Builder) iSurgeon.surgeon$dispatch("22", new Object[]{this, byteString});
            }
            copyOnWrite();
            this.instance.setDbNameBytes(byteString);
            return this;
        }

        public Builder clearDbName2() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "21")) {
                return (Builder) iSurgeon.surgeon$dispatch("21", new Object[]{this});
            }
            copyOnWrite();
            this.instance.clearDbName();
            return this;
        }

        @Override // com.alrivik.feature.flutter.plugin.db.AlbumDataOrBuilder
        public long getDbVersion() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "23")) {
                return ((Long) iSurgeon.surgeon$dispatch("23", new Object[]{this})).longValue();
            }
            return this.instance.getDbVersion();
        }

        /**
         * Stores any long. Setting 0 makes the version count as unset for serialization.
         */
        public Builder setDbVersion2(long dbVersion) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "24")) {
                return (Builder) iSurgeon.surgeon$dispatch("24", new Object[]{this, Long.valueOf(dbVersion)});
            }
            copyOnWrite();
            this.instance.setDbVersion(dbVersion);
            return this;
        }

        /**
         * Resets the version to zero, so field 5 is omitted from output.
         */
        public Builder clearDbVersion2() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "25")) {
                return (Builder) iSurgeon.surgeon$dispatch("25", new Object[]{this});
            }
            copyOnWrite();
            this.instance.clearDbVersion();
            return this;
        }

        @Override // com.alrivik.feature.flutter.plugin.db.AlbumDataOrBuilder
        public String getDbTable() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "26")) {
                return (String) iSurgeon.surgeon$dispatch("26", new Object[]{this});
            }
            return this.instance.getDbTable();
        }

        @Override // com.alrivik.feature.flutter.plugin.db.AlbumDataOrBuilder
        public ByteString getDbTableBytes() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "27")) {
                return (ByteString) iSurgeon.surgeon$dispatch("27", new Object[]{this});
            }
            return this.instance.getDbTableBytes();
        }

        public Builder setDbTable2(String dbTable) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "28")) {
                return (Builder) iSurgeon.surgeon$dispatch("28", new Object[]{this, dbTable});
            }
            copyOnWrite();
            this.instance.setDbTable(dbTable);
            return this;
        }

        public Builder setDbTableBytes2(ByteString byteString) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "30")) {
                return (Builder) iSurgeon.surgeon$dispatch("30", new Object[]{this, byteString});
            }
            copyOnWrite();
            this.instance.setDbTableBytes(byteString);
            return this;
        }

        public Builder clearDbTable2() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "29")) {
                return (Builder) iSurgeon.surgeon$dispatch("29", new Object[]{this});
            }
            copyOnWrite();
            this.instance.clearDbTable();
            return this;
        }
    }

    /**
     * Returns the same shared immutable instance on every call, not a new one.
     */
    public static AlbumData getDefaultInstance() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "46")) {
            return (AlbumData) iSurgeon.surgeon$dispatch("46", new Object[0]);
        }
        return DEFAULT_INSTANCE;
    }

    /**
     * Returns the lazily created parser from dynamicMethod GET_PARSER via the default instance.
     */
    public static Parser<AlbumData> parser() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "47")) {
            return (Parser) iSurgeon.surgeon$dispatch("47", new Object[0]);
        }
        return DEFAULT_INSTANCE.getParserForType();
    }

    static {
        // Runs once during class initialization, before the default instance is created.
        ReportUtil.addClassCallTime(1890315259);
        ReportUtil.addClassCallTime(668663568);
        AlbumData albumData = new AlbumData();
        DEFAULT_INSTANCE = albumData;
        // Freezes the default instance so that it can be shared by all builders and parsers
        // without being changed.
        albumData.makeImmutable();
    }
}
