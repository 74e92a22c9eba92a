/*
 * Holds one app's backup record. The record is built from a JSON object by fromJson or filled in
 * through setters, and turned back into a string-keyed map by toMap. The nested TaskInfo carries a
 * record id and byte counts for one transfer. The two enums turn integer codes into backup and
 * cloud-download states. toMap reuses the JSON keys read by fromJson and adds apk_path, state,
 * state_code and task_info.
 */
package com.alrivik.feature.clouddrive.backup.model;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CDBackupAppInfo {

    public String apkPath;
    public String appName;
    public String packageName;
    public long versionCode;
    public String versionName;
    public long size;
    /**
     * Defaults to true and fromJson leaves it there; toMap does not write it.
     */
    public boolean isLocal = true;
    private String iconUrl;
    private String fid;
    private long lastUpdateTime;
    /**
     * -1 matches the code of BackupState.Def; stateCode also starts at -1.
     */
    private int state = -1;
    private int stateCode = -1;
    private TaskInfo taskInfo;

    /**
     * Missing keys fall back to the defaults of optString, optInt and optLong. apkPath,
     * lastUpdateTime, state, stateCode and taskInfo are not read and keep their initial values.
     */
    public static CDBackupAppInfo fromJson(JSONObject object) {
        CDBackupAppInfo appInfo = new CDBackupAppInfo();
        appInfo.fid = object.optString("fid");
        appInfo.packageName = object.optString("package_name");
        appInfo.versionName = object.optString("version_name");
        // Read with optInt, then widened into the long field.
        appInfo.versionCode = object.optInt("version_code");
        appInfo.size = object.optLong("size");
        appInfo.appName = object.optString("application_label");
        appInfo.iconUrl = object.optString("icon_url");
        return appInfo;
    }

    public long getSize() {
        return size;
    }

    public String getAppName() {
        return appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public long getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getFid() {
        return fid;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public int getState() {
        return state;
    }

    /**
     * Creates an empty TaskInfo on the first call and keeps it. After any call, toMap also writes
     * task_info, with a null record id and zero sizes if nothing was set.
     */
    public TaskInfo getTaskInfo() {
        if (taskInfo == null) {
            taskInfo = new TaskInfo();
        }
        return taskInfo;
    }

    public boolean isLocal() {
        return isLocal;
    }

    public void setApkPath(String apkPath) {
        this.apkPath = apkPath;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setLocal(boolean local) {
        isLocal = local;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setStateCode(int stateCode) {
        this.stateCode = stateCode;
    }

    public void setTaskInfo(TaskInfo taskInfo) {
        this.taskInfo = taskInfo;
    }

    /**
     * Numbers are stored boxed as Long or Integer; lastUpdateTime and isLocal are left out.
     */
    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("application_label", appName);
        map.put("package_name", packageName);
        map.put("version_name", versionName);
        map.put("version_code", versionCode);
        map.put("size", size);
        map.put("apk_path", apkPath);
        map.put("state", state);
        map.put("state_code", stateCode);
        map.put("icon_url", iconUrl);
        map.put("fid", fid);
        // The task_info key is left out, rather than set to null, when no TaskInfo was set or
        // created.
        if (taskInfo != null) {
            map.put("task_info", taskInfo.toMap());
        }
        return map;
    }

    @Override
    public String toString() {
        return "CDBackupAppInfo{" +
                "isLocal=" + isLocal +
                ", appName='" + appName + '\'' +
                ", appPackageName='" + packageName + '\'' +
                ", apkPath='" + apkPath + '\'' +
                ", appVersionName='" + versionName + '\'' +
                ", appVersionCode=" + versionCode +
                ", apkSize=" + size +
                ", appIconUrl='" + iconUrl + '\'' +
                ", fid='" + fid + '\'' +
                ", lastUpdateTime=" + lastUpdateTime +
                ", state=" + state +
                ", stateCode=" + stateCode +
                ", taskInfo=" + taskInfo +
                '}';
    }


    /**
     * Progress of one transfer. The fields are package-private and, in this class, change only
     * through the setters.
     */
    public static class TaskInfo {
        String recordId;
        long totalSize;
        long progressSize;

        public void setProgressSize(long progressSize) {
            this.progressSize = progressSize;
        }

        public void setRecordId(String recordId) {
            this.recordId = recordId;
        }

        public void setTotalSize(long totalSize) {
            this.totalSize = totalSize;
        }

        public Map<String, Object> toMap() {
            Map<String, Object> map = new HashMap<>();
            map.put("record_id", recordId);
            map.put("total_size", totalSize);
            map.put("progress_size", progressSize);
            return map;
        }
    }


    public enum BackupState {
        Def(-1),
        NoBackup(0),
        Uploading(1),
        Pause(2),
        Fail(3),
        Waiting(4),
        AlreadyBackup(5),
        ;

        private final int code;

        BackupState(int code) {
            this.code = code;
        }

        /**
         * Scans values() in order; an unknown code gives Def, the same result as code -1.
         */
        public static BackupState parseFrom(int code) {
            for (BackupState state : BackupState.values()) {
                if (state.code() == code) {
                    return state;
                }
            }
            return Def;
        }

        public int code() {
            return this.code;
        }
    }


    public enum AppCloudState {
        NoDownload(0),
        Installed(1),
        Downloaded(2),
        Download_Pause(3),
        Download_Waiting(4),
        Downloading(5),
        Download_Fail(6),
        ;

        private final int code;

        AppCloudState(int code) {
            this.code = code;
        }

        /**
         * An unknown code falls back to NoDownload, so it cannot be told apart from a real code 0.
         */
        public static AppCloudState parseFrom(int code) {
            for (AppCloudState state : AppCloudState.values()) {
                if (state.code() == code) {
                    return state;
                }
            }
            return NoDownload;
        }

        public int code() {
            return this.code;
        }
    }
}
