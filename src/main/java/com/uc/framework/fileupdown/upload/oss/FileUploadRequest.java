package com.uc.framework.fileupdown.upload.oss;

import com.uc.framework.fileupdown.upload.FileUploadRecord;

/** The object storage upload of one record, as the initialize provider sees it before it runs. */
public class FileUploadRequest {
    private final FileUploadRecord record;

    public FileUploadRequest(FileUploadRecord record) {
        this.record = record;
    }

    public FileUploadRecord getRecord() {
        return record;
    }
}
