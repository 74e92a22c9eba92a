package com.aliyun.tongyi.beans;

import java.io.Serializable;

/**
 * The extra part of a file or link content: the file's size in bytes (as text) and its document id.
 */
public class Ext implements Serializable {

    private String fileSize;
    private String docId;

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }
}
