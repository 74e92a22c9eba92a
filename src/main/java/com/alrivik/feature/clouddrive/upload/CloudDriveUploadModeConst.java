package com.alrivik.feature.clouddrive.upload;

/**
 * The modes of a cloud drive upload, kept in its record (FileUploadRecord.getUploadMode) and told
 * back in the drive's task messages (their "upload_mode"); 0, a record that names none, is the
 * plain upload.
 */
public enum CloudDriveUploadModeConst {
    UPLOAD_MODE_DEFAULT(0),
    UPLOAD_MODE_ALBUM_IMG_EDIT(1),
    UPLOAD_MODE_PROFILE_PHOTO_EXPORT(2),
    UPLOAD_MODE_IM_MYSELF(3),
    UPLOAD_MODE_IM_TRANSFER(4);

    private final int key;

    CloudDriveUploadModeConst(int key) {
        this.key = key;
    }

    public int getKey() {
        return key;
    }
}
