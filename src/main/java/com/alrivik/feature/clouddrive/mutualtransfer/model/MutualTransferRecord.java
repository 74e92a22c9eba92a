/*
 * Keeps one transfer record as a bean with no JSON annotations. create builds a record with null
 * strings replaced by defaults, and toJson writes it as an org.json object under fixed snake_case
 * keys. Like the message model, each accessor checks InstrumentAPI.support for its key on the
 * static $surgeonFlag and forwards to surgeon$dispatch when that key is supported, skipping the
 * field. create and toJson go through the setters and getters, not the fields, so a dispatched
 * accessor also changes what they store and emit. isLocal is kept as an int, 1 or 0, by create and
 * turned back into a boolean by toJson.
 */
package com.alrivik.feature.clouddrive.mutualtransfer.model;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.feature.clouddrive.mutualtransfer.utils.MutualUtil;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class MutualTransferRecord {
    /**
     * Copied into a local at the start of each accessor, so the support check and the dispatch see
     * one reference.
     */
    private static transient ISurgeon $surgeonFlag;
    private String cover;
    /**
     * createTime, duration and size are stored exactly as passed to create or their setters, with
     * no range check. Negative or zero values pass through into toJson unchanged.
     */
    private long createTime;
    private long duration;
    /**
     * Only one entry of this object, from_where, reaches toJson's output; other entries stay in
     * memory only.
     */
    private JSONObject extra;
    /**
     * fid
     */
    private String fileID;
    private String fileName;
    /**
     * 文件类型
     */
    private int fileType;
    private String groupID;
    /**
     * 是否在本地
     */
    private int isLocal;
    /**
     * 元数据
     */
    private JSONObject metadata;
    /**
     * create turns a null path into "", but setPath stores whatever it is given, including null.
     */
    private String path;
    /**
     * 记录 id
     */
    private String recordID;
    /**
     * 类型
     */
    private int recordType;
    /**
     * 分享或接受的 sessionID
     */
    private String sessionID;
    /**
     * Written to toJson under the key size.
     */
    private long size;

    static {
        // Runs once at class initialization, before create or any accessor.
        ReportUtil.addClassCallTime(1254467947);
    }

    public String getCover() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (String) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return this.cover;
    }

    public long getCreateTime() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "19")) {
            return ((Long) surgeon.surgeon$dispatch("19", new Object[]{this})).longValue();
        }
        return this.createTime;
    }

    public long getDuration() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "25")) {
            return ((Long) surgeon.surgeon$dispatch("25", new Object[]{this})).longValue();
        }
        return this.duration;
    }

    public JSONObject getExtra() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "27")) {
            return (JSONObject) surgeon.surgeon$dispatch("27", new Object[]{this});
        }
        return this.extra;
    }

    /**
     * toJson writes this value under the key fid, not file_id.
     */
    public String getFileID() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return this.fileID;
    }

    public String getFileName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            return (String) surgeon.surgeon$dispatch("13", new Object[]{this});
        }
        return this.fileName;
    }

    public int getFileType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "23")) {
            return ((Integer) surgeon.surgeon$dispatch("23", new Object[]{this})).intValue();
        }
        return this.fileType;
    }

    public String getGroupID() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            return (String) surgeon.surgeon$dispatch("17", new Object[]{this});
        }
        return this.groupID;
    }

    /**
     * Returns the raw int. create only ever stores 1 or 0, but setIsLocal accepts any int.
     */
    public int getIsLocal() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return ((Integer) surgeon.surgeon$dispatch("9", new Object[]{this})).intValue();
        }
        return this.isLocal;
    }

    /**
     * Stored by create and setMetadata but never read by toJson, so it is absent from the JSON
     * output.
     */
    public JSONObject getMetadata() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "29")) {
            return (JSONObject) surgeon.surgeon$dispatch("29", new Object[]{this});
        }
        return this.metadata;
    }

    public String getPath() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (String) surgeon.surgeon$dispatch("11", new Object[]{this});
        }
        return this.path;
    }

    public String getRecordID() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.recordID;
    }

    public int getRecordType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            return ((Integer) surgeon.surgeon$dispatch("15", new Object[]{this})).intValue();
        }
        return this.recordType;
    }

    public String getSessionID() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return this.sessionID;
    }

    public long getSize() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "21")) {
            return ((Long) surgeon.surgeon$dispatch("21", new Object[]{this})).longValue();
        }
        return this.size;
    }

    public void setCover(String cover) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, cover});
            return;
        }
        this.cover = cover;
    }

    public void setCreateTime(long createTime) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "20")) {
            surgeon.surgeon$dispatch("20", new Object[]{this, Long.valueOf(createTime)});
            return;
        }
        this.createTime = createTime;
    }

    public void setDuration(long duration) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "26")) {
            surgeon.surgeon$dispatch("26", new Object[]{this, Long.valueOf(duration)});
            return;
        }
        this.duration = duration;
    }

    public void setExtra(JSONObject extra) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "28")) {
            surgeon.surgeon$dispatch("28", new Object[]{this, extra});
            return;
        }
        this.extra = extra;
    }

    public void setFileID(String fileID) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, fileID});
            return;
        }
        this.fileID = fileID;
    }

    public void setFileName(String fileName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this, fileName});
            return;
        }
        this.fileName = fileName;
    }

    public void setFileType(int fileType) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "24")) {
            surgeon.surgeon$dispatch("24", new Object[]{this, Integer.valueOf(fileType)});
            return;
        }
        this.fileType = fileType;
    }

    public void setGroupID(String groupID) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
            surgeon.surgeon$dispatch("18", new Object[]{this, groupID});
            return;
        }
        this.groupID = groupID;
    }

    public void setIsLocal(int isLocal) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, Integer.valueOf(isLocal)});
            return;
        }
        this.isLocal = isLocal;
    }

    public void setMetadata(JSONObject metadata) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "30")) {
            surgeon.surgeon$dispatch("30", new Object[]{this, metadata});
            return;
        }
        this.metadata = metadata;
    }

    public void setPath(String path) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, path});
            return;
        }
        this.path = path;
    }

    public void setRecordID(String recordID) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, recordID});
            return;
        }
        this.recordID = recordID;
    }

    public void setRecordType(int recordType) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            surgeon.surgeon$dispatch("16", new Object[]{this, Integer.valueOf(recordType)});
            return;
        }
        this.recordType = recordType;
    }

    public void setSessionID(String sessionID) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, sessionID});
            return;
        }
        this.sessionID = sessionID;
    }

    public void setSize(long size) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "22")) {
            surgeon.surgeon$dispatch("22", new Object[]{this, Long.valueOf(size)});
            return;
        }
        this.size = size;
    }

    /**
     * Builds a record from all fifteen values in one call. It replaces null strings with "" and
     * fills an empty record ID, so getters on the result return non-null strings for those fields.
     * extra and metadata may still be null.
     */
    public static MutualTransferRecord create(String recordID, String sessionID, String fileID, String cover, boolean isLocal, String path, String fileName, int recordType, String groupID, long createTime, long size, int fileType, long duration, JSONObject extra, JSONObject metadata) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "31")) {
            // All fifteen arguments are boxed into one array, with the primitives wrapped. The
            // dispatched result replaces the whole build below.
            return (MutualTransferRecord) surgeon.surgeon$dispatch("31", new Object[]{recordID, sessionID, fileID, cover, Boolean.valueOf(isLocal), path, fileName, Integer.valueOf(recordType), groupID, Long.valueOf(createTime), Long.valueOf(size), Integer.valueOf(fileType), Long.valueOf(duration), extra, metadata});
        }
        MutualTransferRecord mutualTransferRecord = new MutualTransferRecord();
        // TextUtils.isEmpty treats both null and "" as empty, so either one gets a fresh random
        // UUID string. Any other value, even a single space " ", is kept as the ID.
        mutualTransferRecord.setRecordID(TextUtils.isEmpty(recordID) ? UUID.randomUUID().toString() : recordID);
        // Only null is replaced. An empty string passed in stays "", and either way the record
        // never holds null for this field after create.
        mutualTransferRecord.setSessionID(sessionID == null ? "" : sessionID);
        mutualTransferRecord.setFileID(fileID == null ? "" : fileID);
        mutualTransferRecord.setCover(cover == null ? "" : cover);
        // The boolean is stored as 1 for true and 0 for false, the only two values create
        // produces.
        mutualTransferRecord.setIsLocal(isLocal ? 1 : 0);
        mutualTransferRecord.setPath(path == null ? "" : path);
        mutualTransferRecord.setFileName(fileName == null ? "" : fileName);
        // recordType and fileType are stored unchecked, with no validation against a set of known
        // values.
        mutualTransferRecord.setRecordType(recordType);
        mutualTransferRecord.setGroupID(groupID == null ? "" : groupID);
        mutualTransferRecord.setCreateTime(createTime);
        mutualTransferRecord.setSize(size);
        mutualTransferRecord.setFileType(fileType);
        mutualTransferRecord.setDuration(duration);
        // extra and metadata are assigned as passed, so null stays null. The record holds the
        // caller's objects, so later changes to them show up here.
        mutualTransferRecord.setExtra(extra);
        mutualTransferRecord.setMetadata(metadata);
        return mutualTransferRecord;
    }

    /**
     * Builds a new JSONObject on each call. It writes thirteen fixed keys, plus from_where when
     * extra is present, and leaves metadata out.
     */
    public JSONObject toJson() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "32")) {
            return (JSONObject) surgeon.surgeon$dispatch("32", new Object[]{this});
        }
        JSONObject jSONObject = new JSONObject();
        try {
            // Values are read through the getters, so a dispatched getter's result is what gets
            // written.
            jSONObject.put("record_id", getRecordID());
            jSONObject.put("session_id", getSessionID());
            jSONObject.put("fid", getFileID());
            jSONObject.put("cover", getCover());
            // Written as a boolean by testing for exactly 1. A value such as 2 or -1 set through
            // setIsLocal is written as false.
            jSONObject.put("is_local", getIsLocal() == 1);
            jSONObject.put("path", getPath());
            jSONObject.put("file_name", getFileName());
            jSONObject.put("record_type", getRecordType());
            jSONObject.put("group_id", getGroupID());
            jSONObject.put("create_time", getCreateTime());
            jSONObject.put("size", getSize());
            jSONObject.put("file_type", getFileType());
            jSONObject.put("duration", getDuration());
            // from_where is written only when extra is non-null. If extra lacks the key, optString
            // yields "" and that is what gets passed to getAppSource.
            JSONObject extra = getExtra();
            if (extra != null) {
                jSONObject.put("from_where", MutualUtil.getAppSource(extra.optString("from_where")));
            }
        } catch (JSONException unused) {
        }
        // If any put throws, the exception is dropped, and the keys added before it remain in the
        // returned, partially filled object.
        return jSONObject;
    }
}
