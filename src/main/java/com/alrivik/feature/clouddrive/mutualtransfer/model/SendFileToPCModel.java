/*
 * Holds the description of one file to be sent to a PC. It can describe a device file found by
 * path, a cloud file found by id with its name, size, type, cover and duration, or a destination
 * directory given by parent id and name. Callers build instances through the three static
 * factories, which fill only the fields of their own case and leave the rest at Java defaults,
 * then read values back through the getters. Every method first asks InstrumentAPI.support whether
 * $surgeonFlag handles that method's string index. If it does, the method hands its arguments to
 * surgeon$dispatch instead of running its own body.
 */
package com.alrivik.feature.clouddrive.mutualtransfer.model;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONObject;

@Keep
public class SendFileToPCModel {
    /**
     * Static and transient, so it is shared by all instances and left out of Java serialization.
     * Each method passes it its own index string, from "1" to "31", with no two alike.
     */
    private static transient ISurgeon $surgeonFlag;
    private String cover;
    private long duration;
    private JSONObject extra;
    private String fid;
    private String fileName;
    private String filePath;
    private long fileSize;
    /**
     * Named with a capital F, unlike the other fields, and read and written only through
     * getFileType and setFileType.
     */
    private int FileType;
    private String groupID;
    private boolean isLocal;// 本地文件还是云盘文件 true local false cloud
    private String localMsgId;
    private String pdirFid;
    private String pdirName;
    /**
     * Like extra, this is stored by reference as passed, so later changes the caller makes to the
     * same JSONObject show through getReport.
     */
    private JSONObject report;

    static {
        // Runs once, when the class is first initialized, passing a fixed id to ReportUtil.
        ReportUtil.addClassCallTime(389079020);
    }

    /**
     * Builds a model that names only a destination directory. isLocal stays false and every file
     * field stays null or zero, so getFilePath on this model returns "".
     */
    public static SendFileToPCModel create(String pdirFid, String pdirName) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            // When dispatched, creation is replaced by the dispatch result cast to this type, and
            // none of the setters below run.
            return (SendFileToPCModel) $surgeonFlag.surgeon$dispatch("5", new Object[]{pdirFid, pdirName});
        }
        SendFileToPCModel sendFileToPCModel = new SendFileToPCModel();
        sendFileToPCModel.setPdirFid(pdirFid);
        sendFileToPCModel.setPdirName(pdirName);
        return sendFileToPCModel;
    }

    /**
     * Sets isLocal to false explicitly and fills the cloud fields. filePath stays null, so
     * getFilePath returns "", and pdirFid and pdirName also stay null.
     */
    public static SendFileToPCModel createCloud(String fid, String cover, String fileName, long fileSize, int fileType, long duration, JSONObject report, JSONObject extra) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            // Primitive arguments are boxed with Long.valueOf and Integer.valueOf because the
            // dispatch takes an Object array, with values in the same order as the parameters.
            return (SendFileToPCModel) $surgeonFlag.surgeon$dispatch("4", new Object[]{fid, cover, fileName, Long.valueOf(fileSize), Integer.valueOf(fileType), Long.valueOf(duration), report, extra});
        }
        SendFileToPCModel sendFileToPCModel = new SendFileToPCModel();
        sendFileToPCModel.setLocal(false);
        sendFileToPCModel.setFid(fid);
        sendFileToPCModel.setCover(cover);
        sendFileToPCModel.setFileName(fileName);
        sendFileToPCModel.setFileSize(fileSize);
        sendFileToPCModel.setFileType(fileType);
        sendFileToPCModel.setReport(report);
        sendFileToPCModel.setDuration(duration);
        sendFileToPCModel.setExtra(extra);
        return sendFileToPCModel;
    }

    /**
     * Fills only path, report and extra. fid, fileName, cover, fileSize, FileType and duration
     * stay null or zero.
     */
    public static SendFileToPCModel createLocal(String filePath, JSONObject report, JSONObject extra) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (SendFileToPCModel) $surgeonFlag.surgeon$dispatch("3", new Object[]{filePath, report, extra});
        }
        SendFileToPCModel sendFileToPCModel = new SendFileToPCModel();
        sendFileToPCModel.setLocal(true);
        sendFileToPCModel.setFilePath(filePath);
        sendFileToPCModel.setReport(report);
        sendFileToPCModel.setExtra(extra);
        return sendFileToPCModel;
    }

    public String getCover() {
        if (InstrumentAPI.support($surgeonFlag, "12")) {
            return (String) $surgeonFlag.surgeon$dispatch("12", new Object[]{this});
        }
        return this.cover;
    }

    public long getDuration() {
        if (InstrumentAPI.support($surgeonFlag, "24")) {
            // The dispatch result is cast to Long and unboxed, so dispatch for this index has to
            // return a non-null Long; the same holds for the other primitive getters.
            return ((Long) $surgeonFlag.surgeon$dispatch("24", new Object[]{this})).longValue();
        }
        return this.duration;
    }

    public JSONObject getExtra() {
        if (InstrumentAPI.support($surgeonFlag, "26")) {
            return (JSONObject) $surgeonFlag.surgeon$dispatch("26", new Object[]{this});
        }
        return this.extra;
    }

    public String getFid() {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            return (String) $surgeonFlag.surgeon$dispatch("10", new Object[]{this});
        }
        return this.fid;
    }

    public String getFileName() {
        if (InstrumentAPI.support($surgeonFlag, "14")) {
            return (String) $surgeonFlag.surgeon$dispatch("14", new Object[]{this});
        }
        return this.fileName;
    }

    public String getFilePath() {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            return (String) $surgeonFlag.surgeon$dispatch("8", new Object[]{this});
        }
        // Null and empty both come back as "": a null filePath gives "", while "/a.mp4" gives
        // "/a.mp4". Callers never see null here, unlike with the other getters.
        return TextUtils.isEmpty(this.filePath) ? "" : this.filePath;
    }

    public long getFileSize() {
        if (InstrumentAPI.support($surgeonFlag, "16")) {
            return ((Long) $surgeonFlag.surgeon$dispatch("16", new Object[]{this})).longValue();
        }
        return this.fileSize;
    }

    public int getFileType() {
        if (InstrumentAPI.support($surgeonFlag, "18")) {
            return ((Integer) $surgeonFlag.surgeon$dispatch("18", new Object[]{this})).intValue();
        }
        return this.FileType;
    }

    /**
     * No factory sets groupID, so it stays null until setGroupID is called.
     */
    public String getGroupID() {
        if (InstrumentAPI.support($surgeonFlag, "22")) {
            return (String) $surgeonFlag.surgeon$dispatch("22", new Object[]{this});
        }
        return this.groupID;
    }

    /**
     * No factory sets localMsgId either; only setLocalMsgId fills it.
     */
    public String getLocalMsgId() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (String) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return this.localMsgId;
    }

    public String getPdirFid() {
        if (InstrumentAPI.support($surgeonFlag, "28")) {
            return (String) $surgeonFlag.surgeon$dispatch("28", new Object[]{this});
        }
        return this.pdirFid;
    }

    public String getPdirName() {
        if (InstrumentAPI.support($surgeonFlag, "30")) {
            return (String) $surgeonFlag.surgeon$dispatch("30", new Object[]{this});
        }
        return this.pdirName;
    }

    public JSONObject getReport() {
        if (InstrumentAPI.support($surgeonFlag, "20")) {
            return (JSONObject) $surgeonFlag.surgeon$dispatch("20", new Object[]{this});
        }
        return this.report;
    }

    /**
     * True only for models from createLocal or after setLocal(true); create and createCloud both
     * leave it false.
     */
    public boolean isLocal() {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("6", new Object[]{this})).booleanValue();
        }
        return this.isLocal;
    }

    public void setCover(String cover) {
        if (InstrumentAPI.support($surgeonFlag, "13")) {
            // When dispatched, the field is not assigned here; whatever the dispatch does takes
            // the place of the assignment. Every setter follows this pattern.
            $surgeonFlag.surgeon$dispatch("13", new Object[]{this, cover});
        } else {
            this.cover = cover;
        }
    }

    public void setDuration(long duration) {
        if (InstrumentAPI.support($surgeonFlag, "25")) {
            $surgeonFlag.surgeon$dispatch("25", new Object[]{this, Long.valueOf(duration)});
        } else {
            this.duration = duration;
        }
    }

    public void setExtra(JSONObject extra) {
        if (InstrumentAPI.support($surgeonFlag, "27")) {
            $surgeonFlag.surgeon$dispatch("27", new Object[]{this, extra});
        } else {
            this.extra = extra;
        }
    }

    public void setFid(String fid) {
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            $surgeonFlag.surgeon$dispatch("11", new Object[]{this, fid});
        } else {
            this.fid = fid;
        }
    }

    public void setFileName(String fileName) {
        if (InstrumentAPI.support($surgeonFlag, "15")) {
            $surgeonFlag.surgeon$dispatch("15", new Object[]{this, fileName});
        } else {
            this.fileName = fileName;
        }
    }

    /**
     * Any string is accepted, including null or empty; the empty check happens only when
     * getFilePath reads the field.
     */
    public void setFilePath(String filePath) {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            $surgeonFlag.surgeon$dispatch("9", new Object[]{this, filePath});
        } else {
            this.filePath = filePath;
        }
    }

    public void setFileSize(long fileSize) {
        if (InstrumentAPI.support($surgeonFlag, "17")) {
            $surgeonFlag.surgeon$dispatch("17", new Object[]{this, Long.valueOf(fileSize)});
        } else {
            this.fileSize = fileSize;
        }
    }

    public void setFileType(int fileType) {
        if (InstrumentAPI.support($surgeonFlag, "19")) {
            $surgeonFlag.surgeon$dispatch("19", new Object[]{this, Integer.valueOf(fileType)});
        } else {
            this.FileType = fileType;
        }
    }

    public void setGroupID(String groupID) {
        if (InstrumentAPI.support($surgeonFlag, "23")) {
            $surgeonFlag.surgeon$dispatch("23", new Object[]{this, groupID});
        } else {
            this.groupID = groupID;
        }
    }

    /**
     * createCloud and createLocal call this first, before the other setters, so the local or cloud
     * flag is set on every model they return.
     */
    public void setLocal(boolean isLocal) {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            $surgeonFlag.surgeon$dispatch("7", new Object[]{this, Boolean.valueOf(isLocal)});
        } else {
            this.isLocal = isLocal;
        }
    }

    public void setLocalMsgId(String localMsgId) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, localMsgId});
        } else {
            this.localMsgId = localMsgId;
        }
    }

    public void setPdirFid(String pdirFid) {
        if (InstrumentAPI.support($surgeonFlag, "29")) {
            $surgeonFlag.surgeon$dispatch("29", new Object[]{this, pdirFid});
        } else {
            this.pdirFid = pdirFid;
        }
    }

    public void setPdirName(String pdirName) {
        if (InstrumentAPI.support($surgeonFlag, "31")) {
            $surgeonFlag.surgeon$dispatch("31", new Object[]{this, pdirName});
        } else {
            this.pdirName = pdirName;
        }
    }

    /**
     * Accepts null, which getReport then returns unchanged, since it has no fallback like
     * getFilePath.
     */
    public void setReport(JSONObject report) {
        if (InstrumentAPI.support($surgeonFlag, "21")) {
            $surgeonFlag.surgeon$dispatch("21", new Object[]{this, report});
        } else {
            this.report = report;
        }
    }
}
