package com.alrivik.feature.flutter.plugin.db;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

/** What AlbumData and its builder read: the action, the database, and the insert or query it carries. */
public interface AlbumDataOrBuilder extends MessageLiteOrBuilder {
    AlbumData.PhotoDataPayloadCase getPhotoDataPayloadCase();

    PhotoDataInserted getPhotoDataInserted();

    PhotoDataQueried getPhotoDataQueried();

    String getAction();

    ByteString getActionBytes();

    String getDbName();

    ByteString getDbNameBytes();

    long getDbVersion();

    String getDbTable();

    ByteString getDbTableBytes();
}
