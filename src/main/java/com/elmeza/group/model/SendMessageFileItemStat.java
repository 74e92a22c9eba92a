/*
 * Collects text for several file attributes across repeated calls. Each attribute is a
 * StringBuilder that its append method creates on first use and extends on later calls. The
 * getters convert each builder to a String and return an empty string while none exists, so they
 * never return null. groupType, fileNumber and totalSize are replaced rather than accumulated. No
 * separators are inserted, so any delimiter between pieces must be part of the text passed in.
 */
package com.elmeza.group.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class SendMessageFileItemStat {
    /**
     * These fields are package-private, so code in the same package can reach the builders
     * directly without the append methods.
     */
    StringBuilder contentType;
    StringBuilder fid;
    StringBuilder fileExt;
    /**
     * Set outright, not summed, so callers must compute the count and, below, the total size
     * themselves.
     */
    int fileNumber;

    StringBuilder filePath;
    StringBuilder fileStruct;

    String groupType;
    StringBuilder groupId;

    StringBuilder nodeName;

    long totalSize;

    static {
        ReportUtil.addClassCallTime(2146803790);
    }

    public String getContentType() {
        return contentType == null ? "" : contentType.toString();
    }

    public String getFid() {
        return fid == null ? "" : fid.toString();
    }

    public String getFileExt() {
        return fileExt == null ? "" : fileExt.toString();
    }

    public int getFileNumber() {
        return fileNumber;
    }

    public String getFilePath() {
        return filePath == null ? "" : filePath.toString();
    }

    public String getFileStruct() {
        return fileStruct == null ? "" : fileStruct.toString();
    }

    public String getGroupId() {
        return groupId == null ? "" : groupId.toString();
    }

    /**
     * Unlike the other text getters, this one returns the stored string directly, or an empty
     * string when it is null.
     */
    public String getGroupType() {
        return groupType == null ? "" : groupType;
    }

    public String getNodeName() {
        return nodeName == null ?  "" : nodeName.toString();
    }

    public long getTotalSize() {
        return totalSize;
    }

    /**
     * Creates the builder even when t is null, so after appendContentType(null) the getter returns
     * an empty string and toString prints an empty value instead of null. For example, appending
     * "a" and then "b" gives "ab". Every append method below follows this pattern.
     */
    public void appendContentType(String t) {
        if (contentType == null) {
            contentType = new StringBuilder();
        }
        if (t != null) {
            contentType.append(t);
        }
    }

    public void appendFid(String t) {
        if (fid == null) {
            fid = new StringBuilder();
        }
        if (t != null) {
            fid.append(t);
        }
    }

    public void appendFileExt(String t) {
        if (fileExt == null) {
            fileExt = new StringBuilder();
        }
        if (t != null) {
            fileExt.append(t);
        }
    }

    public void setFileNumber(int fileNumber) {
        this.fileNumber = fileNumber;
    }

    public void appendFilePath(String t) {
        if (filePath == null) {
            filePath = new StringBuilder();
        }
        if (t != null) {
            filePath.append(t);
        }
    }

    public void appendFileStruct(String t) {
        if (fileStruct == null) {
            fileStruct = new StringBuilder();
        }
        if (t != null) {
            fileStruct.append(t);
        }
    }

    public void appendGroupId(String t) {
        if (groupId == null) {
            groupId = new StringBuilder();
        }
        if (t != null) {
            groupId.append(t);
        }
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public void appendNodeName(String t) {
        if (nodeName == null) {
            nodeName = new StringBuilder();
        }
        if (t != null) {
            nodeName.append(t);
        }
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    /**
     * Prints the builders directly, so an attribute that was never appended shows as null here,
     * while its getter returns an empty string.
     */
    @Override
    public String toString() {
        return "SendMessageFileItemStat{" +
                "fid=" + fid +
                ", fileStruct=" + fileStruct +
                ", groupType=" + groupType +
                ", groupId=" + groupId +
                ", nodeName=" + nodeName +
                ", filePath=" + filePath +
                ", contentType=" + contentType +
                ", fileExt=" + fileExt +
                ", fileNumber=" + fileNumber +
                ", totalSize=" + totalSize +
                '}';
    }
}
