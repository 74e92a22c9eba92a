/*
 * Holds one M3U8 conversion task as a plain mutable record: its key, source url and names,
 * creation and update times, completion and cancel flags, progress and byte counts, status text
 * and output path, plus a second set of size, duration, thumbnail and source fields. Every field
 * has a reference type, so each can be null while unset, and no setter checks or derives anything.
 * The first fourteen fields route their accessors through the $surgeonFlag dispatch check before
 * they touch the field; the last eight use plain accessors.
 */
package com.alrivik.feature.m3u8tomp4.model.dao;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Date;

public class M3U8ConvertTask {
    /**
     * A static shared by all instances. Once InstrumentAPI accepts it for a key, the matching
     * accessor hands off to it instead of reading or writing its own field.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Long rather than long, so a task can exist before it has a key. Besides the full
     * constructor, only the one-argument constructor and setTaskId set it.
     */
    private Long taskId;
    private String url;
    private String fileName;

    private String title;
    private String sourcePath;

    /**
     * Kept as a Date while updateTime is a raw Long, so the two timestamps need different handling
     * when they are compared or stored.
     */
    private java.util.Date createTime;

    /**
     * Boolean, not boolean, so completed and cancelled each have three states: true, false, or
     * null when never set.
     */
    private Boolean completed;

    private Boolean cancelled;

    /**
     * progress, downloadedBytes and totalBytes are stored independently. Nothing here derives
     * progress from the byte counts or bounds it, so a caller that updates one must keep the
     * others consistent.
     */
    private Long progress;

    private Long downloadedBytes;

    private Long totalBytes;

    /**
     * Free text; no set of allowed values is enforced here.
     */
    private String status;

    private String outputFilePath;

    private Long updateTime;

    static {
        ReportUtil.addClassCallTime(1302249079);
    }

    /**
     * Leaves every field null, for callers that fill in the task through setters.
     */
    public M3U8ConvertTask() {
    }

    /**
     * Sets only the key and leaves every other field null; for example, new M3U8ConvertTask(5L)
     * has a null url and a null completed.
     */
    public M3U8ConvertTask(Long taskId) {
        this.taskId = taskId;
    }

    /**
     * Assigns the fourteen arguments in parameter order without checks. The eight fields declared
     * after updateTime are not parameters and stay null, so they must be set through their setters
     * after construction.
     */
    public M3U8ConvertTask(Long taskId, String url, String fileName, String title, String sourcePath, java.util.Date createTime, Boolean completed, Boolean cancelled, Long progress, Long downloadedBytes, Long totalBytes, String status, String outputFilePath, Long updateTime) {
        this.taskId = taskId;
        this.url = url;
        this.fileName = fileName;
        this.title = title;
        this.sourcePath = sourcePath;
        this.createTime = createTime;
        this.completed = completed;
        this.cancelled = cancelled;
        this.progress = progress;
        this.downloadedBytes = downloadedBytes;
        this.totalBytes = totalBytes;
        this.status = status;
        this.outputFilePath = outputFilePath;
        this.updateTime = updateTime;
    }

    public Long getTaskId() {
        // Keys "1" and "2" cover taskId, and each later field takes the next pair of keys, with
        // the getter odd and the setter even, up to "27" and "28" for updateTime.
        if(InstrumentAPI.support($surgeonFlag, "1")){return (Long) $surgeonFlag.surgeon$dispatch("1",new Object[]{this});}
        return taskId;
    }

    public void setTaskId(Long taskId) {
        if(InstrumentAPI.support($surgeonFlag, "2")){$surgeonFlag.surgeon$dispatch("2",new Object[]{this,taskId});return;}
        this.taskId = taskId;
    }

    public String getUrl() {
        if(InstrumentAPI.support($surgeonFlag, "3")){return (String) $surgeonFlag.surgeon$dispatch("3",new Object[]{this});}
        return url;
    }

    public void setUrl(String url) {
        if(InstrumentAPI.support($surgeonFlag, "4")){$surgeonFlag.surgeon$dispatch("4",new Object[]{this,url});return;}
        this.url = url;
    }

    public String getFileName() {
        if(InstrumentAPI.support($surgeonFlag, "5")){return (String) $surgeonFlag.surgeon$dispatch("5",new Object[]{this});}
        return fileName;
    }

    public void setFileName(String fileName) {
        if(InstrumentAPI.support($surgeonFlag, "6")){$surgeonFlag.surgeon$dispatch("6",new Object[]{this,fileName});return;}
        this.fileName = fileName;
    }

    public String getTitle() {
        if(InstrumentAPI.support($surgeonFlag, "7")){return (String) $surgeonFlag.surgeon$dispatch("7",new Object[]{this});}
        return title;
    }

    public void setTitle(String title) {
        if(InstrumentAPI.support($surgeonFlag, "8")){$surgeonFlag.surgeon$dispatch("8",new Object[]{this,title});return;}
        this.title = title;
    }

    public String getSourcePath() {
        if(InstrumentAPI.support($surgeonFlag, "9")){return (String) $surgeonFlag.surgeon$dispatch("9",new Object[]{this});}
        return sourcePath;
    }

    public void setSourcePath(String sourcePath) {
        if(InstrumentAPI.support($surgeonFlag, "10")){$surgeonFlag.surgeon$dispatch("10",new Object[]{this,sourcePath});return;}
        this.sourcePath = sourcePath;
    }

    public java.util.Date getCreateTime() {
        if(InstrumentAPI.support($surgeonFlag, "11")){return (java.util.Date) $surgeonFlag.surgeon$dispatch("11",new Object[]{this});}
        return createTime;
    }

    public void setCreateTime(java.util.Date createTime) {
        if(InstrumentAPI.support($surgeonFlag, "12")){$surgeonFlag.surgeon$dispatch("12",new Object[]{this,createTime});return;}
        // The Date reference is stored as passed, so a caller that later changes that Date also
        // changes this task's createTime.
        this.createTime = createTime;
    }

    public Boolean getCompleted() {
        if(InstrumentAPI.support($surgeonFlag, "13")){return (Boolean) $surgeonFlag.surgeon$dispatch("13",new Object[]{this});}
        // Returns the Boolean itself, so a caller that unboxes it into a boolean throws when it is
        // null.
        return completed;
    }

    public void setCompleted(Boolean completed) {
        if(InstrumentAPI.support($surgeonFlag, "14")){$surgeonFlag.surgeon$dispatch("14",new Object[]{this,completed});return;}
        this.completed = completed;
    }

    public Boolean getCancelled() {
        if(InstrumentAPI.support($surgeonFlag, "15")){return (Boolean) $surgeonFlag.surgeon$dispatch("15",new Object[]{this});}
        return cancelled;
    }

    public void setCancelled(Boolean cancelled) {
        if(InstrumentAPI.support($surgeonFlag, "16")){$surgeonFlag.surgeon$dispatch("16",new Object[]{this,cancelled});return;}
        this.cancelled = cancelled;
    }

    public Long getProgress() {
        if(InstrumentAPI.support($surgeonFlag, "17")){return (Long) $surgeonFlag.surgeon$dispatch("17",new Object[]{this});}
        return progress;
    }

    public void setProgress(Long progress) {
        if(InstrumentAPI.support($surgeonFlag, "18")){$surgeonFlag.surgeon$dispatch("18",new Object[]{this,progress});return;}
        this.progress = progress;
    }

    public Long getDownloadedBytes() {
        if(InstrumentAPI.support($surgeonFlag, "19")){return (Long) $surgeonFlag.surgeon$dispatch("19",new Object[]{this});}
        return downloadedBytes;
    }

    public void setDownloadedBytes(Long downloadedBytes) {
        if(InstrumentAPI.support($surgeonFlag, "20")){$surgeonFlag.surgeon$dispatch("20",new Object[]{this,downloadedBytes});return;}
        this.downloadedBytes = downloadedBytes;
    }

    public Long getTotalBytes() {
        if(InstrumentAPI.support($surgeonFlag, "21")){return (Long) $surgeonFlag.surgeon$dispatch("21",new Object[]{this});}
        return totalBytes;
    }

    public void setTotalBytes(Long totalBytes) {
        if(InstrumentAPI.support($surgeonFlag, "22")){$surgeonFlag.surgeon$dispatch("22",new Object[]{this,totalBytes});return;}
        this.totalBytes = totalBytes;
    }

    public String getStatus() {
        if(InstrumentAPI.support($surgeonFlag, "23")){return (String) $surgeonFlag.surgeon$dispatch("23",new Object[]{this});}
        return status;
    }

    public void setStatus(String status) {
        if(InstrumentAPI.support($surgeonFlag, "24")){$surgeonFlag.surgeon$dispatch("24",new Object[]{this,status});return;}
        this.status = status;
    }

    public String getOutputFilePath() {
        if(InstrumentAPI.support($surgeonFlag, "25")){return (String) $surgeonFlag.surgeon$dispatch("25",new Object[]{this});}
        return outputFilePath;
    }

    public void setOutputFilePath(String outputFilePath) {
        if(InstrumentAPI.support($surgeonFlag, "26")){$surgeonFlag.surgeon$dispatch("26",new Object[]{this,outputFilePath});return;}
        this.outputFilePath = outputFilePath;
    }

    public Long getUpdateTime() {
        if(InstrumentAPI.support($surgeonFlag, "27")){return (Long) $surgeonFlag.surgeon$dispatch("27",new Object[]{this});}
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        if(InstrumentAPI.support($surgeonFlag, "28")){$surgeonFlag.surgeon$dispatch("28",new Object[]{this,updateTime});return;}
        this.updateTime = updateTime;
    }

    // The DAO's columns that have no field above.
    private Boolean hasDeleteSourceFile;
    /**
     * These accessors have no dispatch check, so they always read and write the field directly.
     */
    private Boolean hasSaveToCloud;
    private Long duration;
    private Long sourceFileSize;
    private Long outputFileSize;
    private String thumbnail;
    private String sourceType;
    private Long fileContentId;

    public Boolean getHasDeleteSourceFile() {
        // Like the other Boolean getters, this may return null, which a caller treating the value
        // as a plain boolean must handle.
        return hasDeleteSourceFile;
    }

    public void setHasDeleteSourceFile(Boolean hasDeleteSourceFile) {
        this.hasDeleteSourceFile = hasDeleteSourceFile;
    }

    public Boolean getHasSaveToCloud() {
        return hasSaveToCloud;
    }

    public void setHasSaveToCloud(Boolean hasSaveToCloud) {
        this.hasSaveToCloud = hasSaveToCloud;
    }

    public Long getDuration() {
        return duration;
    }

    public void setDuration(Long duration) {
        this.duration = duration;
    }

    public Long getSourceFileSize() {
        return sourceFileSize;
    }

    public void setSourceFileSize(Long sourceFileSize) {
        this.sourceFileSize = sourceFileSize;
    }

    public Long getOutputFileSize() {
        return outputFileSize;
    }

    public void setOutputFileSize(Long outputFileSize) {
        this.outputFileSize = outputFileSize;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public Long getFileContentId() {
        return fileContentId;
    }

    public void setFileContentId(Long fileContentId) {
        this.fileContentId = fileContentId;
    }
}
