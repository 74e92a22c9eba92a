/*
 * Holds one cloud-drive push message as a serializable bean: most values sit in public fields,
 * some with getter and setter pairs, and a batch save-as result nests BatchSaveAs, which in turn
 * holds a list of SubTaskDetail records. Every accessor first asks InstrumentAPI.support whether
 * its class's static $surgeonFlag handles the accessor's string key. If it does, the call is
 * forwarded to surgeon$dispatch with this, plus the new value for setters, and the field is left
 * untouched. Otherwise the field is read or written directly. The handlers in this package read
 * some fields directly and others through getters, so a dispatched accessor only affects callers
 * that go through it.
 */
package com.alrivik.feature.clouddrive.push;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

/**
 * Java serialization of an instance also writes mBatchSaveAs and extra, so whatever objects are
 * stored there must themselves be serializable at runtime; static fields such as $surgeonFlag are
 * never written to the stream.
 */
public class CloudDriveRMBMessageData implements Serializable {
    /**
     * Static and shared by every instance; whenever support reports false for a key, the accessor
     * falls through to plain field access.
     */
    private static transient ISurgeon $surgeonFlag;
    public int category;
    public String convertType;
    /**
     * Compared by CloudDriveShareSaveHandler against fixed strings with equals, so matching is
     * exact and case-sensitive; it decides whether that handler acts at all and which result page
     * a toast opens.
     */
    public String entry;
    /**
     * Turned into a decimal string with String.valueOf before being sent, e.g. -1 becomes "-1",
     * both in the Flutter event and in the save_result statistic.
     */
    public int errorCode;
    public String eventType;
    /**
     * Has no accessor in this class, so callers set and read this JSONObject directly.
     */
    public JSONObject extra;
    /**
     * For a status-2 message, a null or zero-length fid stops the success toast and statistics,
     * because the save handler tests it with TextUtils.isEmpty.
     */
    public String fid;
    public String fileName;
    public boolean isPlayable;
    public boolean isPrivate;
    public String landingPage;
    /**
     * Null until a caller assigns it; getBatchSaveAs has no matching setter, so writers go through
     * this public field.
     */
    public BatchSaveAs mBatchSaveAs;
    public int nameSpace;
    public boolean needDownload;
    public boolean needUploadHls;
    /**
     * The save handler parses this text into a JSONObject and adds result fields before forwarding
     * it, so it must hold a JSON object string for that Flutter event to be sent.
     */
    public String originJson;
    public int parseMode;
    public String pdirFid;
    /**
     * Reported as the id parameter of the save_result custom event on both the success and the
     * failure path.
     */
    public String pwdID;
    public String rightSource;
    /**
     * The save handler compares this field directly with 2 and 3 rather than calling getStatus, so
     * it starts at 0 and matches neither branch until set.
     */
    public int status;
    public String taskId;
    public String taskTitle;
    public int taskType;
    public long time;
    public String title;
    public String urlBasedMd5Id;
    public String utdid;

    static {
        // Runs once at class initialization, before any accessor can run, and records the class
        // load through ReportUtil.
        ReportUtil.addClassCallTime(165988576);
    }

    /**
     * Aggregate outcome of a batch save: total, success and failure counters, a target folder id
     * and per-subtask details, all private behind accessors on this class's own dispatch keys 1 to
     * 10. Nothing here enforces that the success and failure counts add up to the total; each
     * counter holds whatever was last set.
     */
    public static class BatchSaveAs implements Serializable {
        private static transient ISurgeon $surgeonFlag;
        /**
         * setList stores the caller's list by reference and getList returns that same reference,
         * so both sides share one list that either can mutate; it stays null until set.
         */
        private List<SubTaskDetail> mList;
        private int subTaskFailCnt;
        private int subTaskSuccCnt;
        private int subTaskTotalCnt;
        private String toPdrFid;

        static {
            ReportUtil.addClassCallTime(456088100);
        }

        /**
         * Key 6; without dispatch it returns the stored list, which may be null.
         */
        public List<SubTaskDetail> getList() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "6")) {
                return (List) iSurgeon.surgeon$dispatch("6", new Object[]{this});
            }
            return this.mList;
        }

        /**
         * The counter getters cast the dispatched Object to Integer and unbox it, so a dispatcher
         * that returns null or another type throws instead of yielding a count.
         */
        public int getSubTaskFailCnt() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "5")) {
                return ((Integer) iSurgeon.surgeon$dispatch("5", new Object[]{this})).intValue();
            }
            return this.subTaskFailCnt;
        }

        public int getSubTaskSuccCnt() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "4")) {
                return ((Integer) iSurgeon.surgeon$dispatch("4", new Object[]{this})).intValue();
            }
            return this.subTaskSuccCnt;
        }

        public int getSubTaskTotalCnt() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "3")) {
                return ((Integer) iSurgeon.surgeon$dispatch("3", new Object[]{this})).intValue();
            }
            return this.subTaskTotalCnt;
        }

        /**
         * Key 1 here is looked up on BatchSaveAs's own $surgeonFlag, separate from key 1 in the
         * outer class and in SubTaskDetail.
         */
        public String getToPdrFid() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "1")) {
                return (String) iSurgeon.surgeon$dispatch("1", new Object[]{this});
            }
            return this.toPdrFid;
        }

        /**
         * Setters put the new value in the second array slot, boxed for primitives, and return
         * without storing it when dispatched.
         */
        public void setList(List<SubTaskDetail> list) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "10")) {
                iSurgeon.surgeon$dispatch("10", new Object[]{this, list});
                return;
            }
            this.mList = list;
        }

        public void setSubTaskFailCnt(int subTaskFailCnt) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "9")) {
                iSurgeon.surgeon$dispatch("9", new Object[]{this, Integer.valueOf(subTaskFailCnt)});
                return;
            }
            this.subTaskFailCnt = subTaskFailCnt;
        }

        public void setSubTaskSuccCnt(int subTaskSuccCnt) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "8")) {
                iSurgeon.surgeon$dispatch("8", new Object[]{this, Integer.valueOf(subTaskSuccCnt)});
                return;
            }
            this.subTaskSuccCnt = subTaskSuccCnt;
        }

        /**
         * Accepts any int, including negatives or a total smaller than the success and failure
         * counts.
         */
        public void setSubTaskTotalCnt(int subTaskTotalCnt) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "7")) {
                iSurgeon.surgeon$dispatch("7", new Object[]{this, Integer.valueOf(subTaskTotalCnt)});
                return;
            }
            this.subTaskTotalCnt = subTaskTotalCnt;
        }

        /**
         * Key 2 pairs with getToPdrFid's key 1; a null argument is stored as given.
         */
        public void setToPdrFid(String toPdrFid) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "2")) {
                iSurgeon.surgeon$dispatch("2", new Object[]{this, toPdrFid});
                return;
            }
            this.toPdrFid = toPdrFid;
        }
    }

    /**
     * One sub-task's record inside BatchSaveAs, holding task id, status and code; getters use
     * dispatch keys 1 to 3 and setters 4 to 6 on this class's own flag.
     */
    public static class SubTaskDetail implements Serializable {
        private static transient ISurgeon $surgeonFlag;
        private int code;
        private int status;
        private String taskId;

        static {
            ReportUtil.addClassCallTime(998841023);
        }

        /**
         * Returns 0 for a fresh instance, since Java zero-initializes int fields, until setCode
         * runs; the same holds for getStatus.
         */
        public int getCode() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "3")) {
                return ((Integer) iSurgeon.surgeon$dispatch("3", new Object[]{this})).intValue();
            }
            return this.code;
        }

        public int getStatus() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "2")) {
                return ((Integer) iSurgeon.surgeon$dispatch("2", new Object[]{this})).intValue();
            }
            return this.status;
        }

        /**
         * Returns null until setTaskId has stored a value.
         */
        public String getTaskId() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "1")) {
                return (String) iSurgeon.surgeon$dispatch("1", new Object[]{this});
            }
            return this.taskId;
        }

        public void setCode(int code) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "6")) {
                iSurgeon.surgeon$dispatch("6", new Object[]{this, Integer.valueOf(code)});
                return;
            }
            this.code = code;
        }

        public void setStatus(int status) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "5")) {
                iSurgeon.surgeon$dispatch("5", new Object[]{this, Integer.valueOf(status)});
                return;
            }
            this.status = status;
        }

        /**
         * Stores the reference as given, null included; key 4 pairs with getTaskId's key 1.
         */
        public void setTaskId(String taskId) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "4")) {
                iSurgeon.surgeon$dispatch("4", new Object[]{this, taskId});
                return;
            }
            this.taskId = taskId;
        }
    }

    /**
     * Key 35 is the highest key used in the outer class, so a new accessor pair needs keys that no
     * other accessor here already uses.
     */
    public BatchSaveAs getBatchSaveAs() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "35")) {
            return (BatchSaveAs) iSurgeon.surgeon$dispatch("35", new Object[]{this});
        }
        return this.mBatchSaveAs;
    }

    /**
     * Keys come in getter and setter pairs, e.g. 13 for getCategory and 14 for setCategory.
     */
    public int getCategory() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "13")) {
            return ((Integer) iSurgeon.surgeon$dispatch("13", new Object[]{this})).intValue();
        }
        return this.category;
    }

    public String getConvertType() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "9")) {
            return (String) iSurgeon.surgeon$dispatch("9", new Object[]{this});
        }
        return this.convertType;
    }

    /**
     * Returns the same field that the save handler reads directly, so a dispatched override on key
     * 23 does not change the error code that handler reports.
     */
    public int getErrorCode() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "23")) {
            return ((Integer) iSurgeon.surgeon$dispatch("23", new Object[]{this})).intValue();
        }
        return this.errorCode;
    }

    public String getFid() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "11")) {
            return (String) iSurgeon.surgeon$dispatch("11", new Object[]{this});
        }
        return this.fid;
    }

    /**
     * Reads the landingPage field under key 33 despite the accessor name; setLoadingPage writes
     * the same field under key 34.
     */
    public String getLoadingPage() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "33")) {
            return (String) iSurgeon.surgeon$dispatch("33", new Object[]{this});
        }
        return this.landingPage;
    }

    /**
     * CloudDriveShareSaveHandler calls this getter, so a dispatched result on key 1 replaces the
     * text it parses.
     */
    public String getOriginJson() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (String) iSurgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.originJson;
    }

    /**
     * parseMode is an int that reads 0 until set.
     */
    public int getParseMode() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "27")) {
            return ((Integer) iSurgeon.surgeon$dispatch("27", new Object[]{this})).intValue();
        }
        return this.parseMode;
    }

    /**
     * The save handler reads the status field directly, not this getter, so dispatch on key 21
     * leaves its choice between the success and failure branches unchanged.
     */
    public int getStatus() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "21")) {
            return ((Integer) iSurgeon.surgeon$dispatch("21", new Object[]{this})).intValue();
        }
        return this.status;
    }

    public String getTaskId() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "7")) {
            return (String) iSurgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return this.taskId;
    }

    public String getTaskTitle() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            return (String) iSurgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return this.taskTitle;
    }

    public int getTaskType() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            return ((Integer) iSurgeon.surgeon$dispatch("5", new Object[]{this})).intValue();
        }
        return this.taskType;
    }

    /**
     * A dispatched value must be a Long; an Integer result would fail the cast before longValue
     * runs.
     */
    public long getTime() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "15")) {
            return ((Long) iSurgeon.surgeon$dispatch("15", new Object[]{this})).longValue();
        }
        return this.time;
    }

    public String getUrlBasedMd5Id() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "29")) {
            return (String) iSurgeon.surgeon$dispatch("29", new Object[]{this});
        }
        return this.urlBasedMd5Id;
    }

    /**
     * Boolean getters unbox a dispatched Boolean; without dispatch they return the field, which is
     * false until set.
     */
    public boolean isNeedDownload() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "25")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("25", new Object[]{this})).booleanValue();
        }
        return this.needDownload;
    }

    public boolean isNeedUploadHls() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "31")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("31", new Object[]{this})).booleanValue();
        }
        return this.needUploadHls;
    }

    /**
     * Shares its name with the public field isPlayable and pairs with setPlayable under keys 17
     * and 18.
     */
    public boolean isPlayable() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "17")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("17", new Object[]{this})).booleanValue();
        }
        return this.isPlayable;
    }

    public boolean isPrivate() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "19")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("19", new Object[]{this})).booleanValue();
        }
        return this.isPrivate;
    }

    public void setCategory(int category) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "14")) {
            iSurgeon.surgeon$dispatch("14", new Object[]{this, Integer.valueOf(category)});
            return;
        }
        this.category = category;
    }

    public void setConvertType(String convertType) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "10")) {
            iSurgeon.surgeon$dispatch("10", new Object[]{this, convertType});
            return;
        }
        this.convertType = convertType;
    }

    public void setErrorCode(int errorCode) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "24")) {
            iSurgeon.surgeon$dispatch("24", new Object[]{this, Integer.valueOf(errorCode)});
            return;
        }
        this.errorCode = errorCode;
    }

    public void setFid(String fid) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "12")) {
            iSurgeon.surgeon$dispatch("12", new Object[]{this, fid});
            return;
        }
        this.fid = fid;
    }

    /**
     * Assigns landingPage, the same field getLoadingPage returns.
     */
    public void setLoadingPage(String landingPage) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "34")) {
            iSurgeon.surgeon$dispatch("34", new Object[]{this, landingPage});
            return;
        }
        this.landingPage = landingPage;
    }

    public void setNeedDownload(boolean needDownload) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "26")) {
            iSurgeon.surgeon$dispatch("26", new Object[]{this, Boolean.valueOf(needDownload)});
            return;
        }
        this.needDownload = needDownload;
    }

    public void setNeedUploadHls(boolean needUploadHls) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "32")) {
            iSurgeon.surgeon$dispatch("32", new Object[]{this, Boolean.valueOf(needUploadHls)});
            return;
        }
        this.needUploadHls = needUploadHls;
    }

    /**
     * No validation happens here: any string is stored, and malformed text only shows up when the
     * save handler fails to parse it and skips its Flutter event.
     */
    public void setOriginJson(String originJson) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, originJson});
            return;
        }
        this.originJson = originJson;
    }

    public void setParseMode(int parseMode) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "28")) {
            iSurgeon.surgeon$dispatch("28", new Object[]{this, Integer.valueOf(parseMode)});
            return;
        }
        this.parseMode = parseMode;
    }

    public void setPlayable(boolean isPlayable) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "18")) {
            iSurgeon.surgeon$dispatch("18", new Object[]{this, Boolean.valueOf(isPlayable)});
            return;
        }
        this.isPlayable = isPlayable;
    }

    public void setPrivate(boolean isPrivate) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "20")) {
            iSurgeon.surgeon$dispatch("20", new Object[]{this, Boolean.valueOf(isPrivate)});
            return;
        }
        this.isPrivate = isPrivate;
    }

    /**
     * Storing 2 or 3 selects the save handler's success or failure branch; any other value only
     * produces a failure Flutter event.
     */
    public void setStatus(int status) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "22")) {
            iSurgeon.surgeon$dispatch("22", new Object[]{this, Integer.valueOf(status)});
            return;
        }
        this.status = status;
    }

    public void setTaskId(String taskId) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "8")) {
            iSurgeon.surgeon$dispatch("8", new Object[]{this, taskId});
            return;
        }
        this.taskId = taskId;
    }

    public void setTaskTitle(String taskTitle) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            iSurgeon.surgeon$dispatch("4", new Object[]{this, taskTitle});
            return;
        }
        this.taskTitle = taskTitle;
    }

    public void setTaskType(int taskType) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            iSurgeon.surgeon$dispatch("6", new Object[]{this, Integer.valueOf(taskType)});
            return;
        }
        this.taskType = taskType;
    }

    /**
     * Long.valueOf boxes the argument so it fits the Object array passed to surgeon$dispatch.
     */
    public void setTime(long time) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "16")) {
            iSurgeon.surgeon$dispatch("16", new Object[]{this, Long.valueOf(time)});
            return;
        }
        this.time = time;
    }

    /**
     * Key 30 pairs with getUrlBasedMd5Id's key 29.
     */
    public void setUrlBasedMd5Id(String urlBasedMd5Id) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "30")) {
            iSurgeon.surgeon$dispatch("30", new Object[]{this, urlBasedMd5Id});
            return;
        }
        this.urlBasedMd5Id = urlBasedMd5Id;
    }
}
