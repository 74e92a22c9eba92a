/*
 * Holds one file_information row as a plain object, with one field for each column it carries,
 * each set through its own setter. Some fields, such as the file type, parent path and access
 * time, have setters but no getters, so toString is the only way they are read back.
 */
package com.alrivik.files.db;

/** One row of the scanned files' table (file_information). */
public class FileStorage {
    /**
     * Stays 0 until setFileId is called, which is below any id that AUTOINCREMENT hands out.
     */
    private long fileId;
    private String filePath;
    private String fileName;
    private int fileType;
    private long size;
    private String parentPath;
    private long modifiedTime;
    private long accessTime;
    /**
     * An int flag that matches the table's INTEGER column; mergeScan writes 1 there for every
     * scanned file.
     */
    private int isSdcard;
    private int source;
    private int subFileType;
    private int isNew;

    public long getFileId() { return fileId; }
    public void setFileId(long fileId) { this.fileId = fileId; }
    public String getFilePath() { return filePath; }
    public void setFilePath(String filePath) { this.filePath = filePath; }
    public String getFileName() { return fileName; }
    public void setFileName(String fileName) { this.fileName = fileName; }
    public void setFileType(int fileType) { this.fileType = fileType; }
    public long getSize() { return size; }
    public void setSize(long size) { this.size = size; }
    public void setParentPath(String parentPath) { this.parentPath = parentPath; }
    public long getModifiedTime() { return modifiedTime; }
    public void setModifiedTime(long modifiedTime) { this.modifiedTime = modifiedTime; }
    public void setAccessTime(long accessTime) { this.accessTime = accessTime; }
    public void setIsSdcard(int isSdcard) { this.isSdcard = isSdcard; }
    public void setSource(int source) { this.source = source; }
    public void setSubFileType(int subFileType) { this.subFileType = subFileType; }
    public void setIsNew(int isNew) { this.isNew = isNew; }

    /**
     * Lists every field, including those without getters; a null path or name is printed as the
     * text "null".
     */
    @Override
    public String toString() {
        return "FileStorage{fileId=" + fileId + ", filePath=" + filePath + ", fileName=" + fileName + ", fileType=" + fileType
                + ", size=" + size + ", parentPath=" + parentPath + ", modifiedTime=" + modifiedTime + ", accessTime=" + accessTime
                + ", isSdcard=" + isSdcard + ", source=" + source + ", subFileType=" + subFileType + ", isNew=" + isNew + "}";
    }
}
