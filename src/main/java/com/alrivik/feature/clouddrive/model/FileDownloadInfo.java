/*
 * Describes a cloud-drive file or folder as it arrives in JSON. fromJson builds each instance,
 * copying every field from its snake_case key with the org.json opt defaults, and the getters
 * expose part of those fields. No method writes the fields after parsing. Each method first lets a
 * surgeon dispatcher take over the call when InstrumentAPI.support reports one for its index,
 * returning the dispatcher's result instead.
 */
package com.alrivik.feature.clouddrive.model;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONObject;

public class FileDownloadInfo {
    private static transient ISurgeon $surgeonFlag;

    private String fileId;       // 文件/文件夹ID
    private String fileName;      // 文件/文件夹名称
    private String parentFileId;
    private int category;
    private int fileType;
    private long size;
    private String formatType;

    /**
     * Read with optInt, unlike created_at and updated_at below, which are read with optLong.
     */
    private int createdAtLocal;
    private int updatedAtLocal;
    private int nameSpace;
    private String thumbnail;
    private String downloadUrl;
    private String md5;
    private int riskType;
    private int rangeSize;
    private int backupSign;
    private String objCategory;
    private long duration;
    private boolean isFile;
    private long createdAt;
    private long updatedAt;

    private boolean videoDownloaded;
    private String videoTransStatus;
    private String videoDownloadResolution;

    static {
        ReportUtil.addClassCallTime(1674523762);
    }

    /**
     * f must not be null because its methods are called directly. Missing keys fall back to
     * org.json defaults: an empty string from optString, 0 from optInt and optLong, and false from
     * optBoolean.
     */
    public static FileDownloadInfo fromJson(JSONObject f) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            return (FileDownloadInfo) surgeon.surgeon$dispatch("12", new Object[]{f});
        }
        FileDownloadInfo fileDownloadInfo = new FileDownloadInfo();
        fileDownloadInfo.fileId = f.optString("fid");
        fileDownloadInfo.fileName = f.optString("file_name");
        fileDownloadInfo.parentFileId = f.optString("pdir_fid");
        fileDownloadInfo.category = f.optInt("category");
        fileDownloadInfo.fileType = f.optInt("file_type");
        fileDownloadInfo.size = f.optLong("size");
        fileDownloadInfo.formatType = f.optString("format_type");
        fileDownloadInfo.createdAtLocal = f.optInt("l_created_at");
        fileDownloadInfo.updatedAtLocal = f.optInt("l_updated_at");
        fileDownloadInfo.nameSpace = f.optInt("name_space");
        fileDownloadInfo.thumbnail = f.optString("thumbnail");
        fileDownloadInfo.downloadUrl = f.optString("download_url");
        fileDownloadInfo.md5 = f.optString("md5");
        fileDownloadInfo.riskType = f.optInt("risk_type");
        fileDownloadInfo.rangeSize = f.optInt("range_size");
        fileDownloadInfo.backupSign = f.optInt("backup_sign");
        fileDownloadInfo.objCategory = f.optString("obj_category");

        fileDownloadInfo.duration = f.optLong("duration");
        // Taken from the boolean key file; when the key is missing, isFile is false.
        fileDownloadInfo.isFile = f.optBoolean("file");
        fileDownloadInfo.createdAt = f.optLong("created_at");
        fileDownloadInfo.updatedAt = f.optLong("updated_at");

        // A missing video_download_status counts as 1, so videoDownloaded is true unless the key
        // holds another number. For example, 0 or 2 gives false, and 1 or an absent key gives
        // true.
        fileDownloadInfo.videoDownloaded = f.optInt("video_download_status", 1) == 1;
        fileDownloadInfo.videoTransStatus = f.optString("video_trans_status");
        fileDownloadInfo.videoDownloadResolution = f.optString("video_download_resolution");

        return fileDownloadInfo;
    }

    /**
     * Returns the download_url text as parsed, which is empty when the key was missing.
     */
    public String getDownloadUrl() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return (String) surgeon.surgeon$dispatch("10", new Object[]{this});
        }
        return downloadUrl;
    }

    public String getFileId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return fileId;
    }

    public String getFileName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return fileName;
    }

    public String getFormatType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (String) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        return formatType;
    }

    public String getMd5() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return md5;
    }

    public String getVideoDownloadResolution() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (String) surgeon.surgeon$dispatch("9", new Object[]{this});
        }
        return videoDownloadResolution;
    }

    /**
     * When the call is dispatched, the returned object is unboxed to int, so the dispatcher has to
     * return a non-null Integer.
     */
    public int getRiskType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Integer) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return riskType;
    }

    /**
     * Holds the optLong value of size, which is 0 when the key was missing. A dispatched result is
     * unboxed from Long.
     */
    public long getSize() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (Long) surgeon.surgeon$dispatch("6", new Object[]{this});
        }
        return size;
    }

    public String getThumbnail() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (String) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return thumbnail;
    }

    public String getVideoTransStatus() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (String) surgeon.surgeon$dispatch("8", new Object[]{this});
        }
        return videoTransStatus;
    }

    /**
     * Reflects the status rule in fromJson: true for status 1 or a missing key. A dispatched
     * result is unboxed from Boolean.
     */
    public boolean isVideoDownloaded() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (Boolean) surgeon.surgeon$dispatch("11", new Object[]{this});
        }
        return videoDownloaded;
    }
}
