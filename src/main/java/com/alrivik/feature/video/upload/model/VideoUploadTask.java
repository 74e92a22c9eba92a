/*
 * Models one video upload and drives it through a small state machine from idle to completed.
 * start records the start time and moves to prepare. An m3u8 task is first converted to an mp4 in
 * an app temp folder by M3U8ConvertHelper, whose callback moves it to uploading or failed, while
 * any other task goes straight to uploading and hands its file to CloudDriveUploadHelper. Failure
 * and completion delete the temporary mp4, if any, on a background thread, and
 * VideoCloudUploadStatHelper is told of the convert, submit and clean steps. VideoUploadDao
 * persists id, paths, m3u8 flag, state and visit time, but not the start time.
 */
package com.alrivik.feature.video.upload.model;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.config.FreePathConfig;
import com.alrivik.feature.clouddrive.upload.CloudDriveUploadHelper;
import com.alrivik.feature.clouddrive.upload.CloudDriveUploadModeConst;
import com.alrivik.feature.m3u8tomp4.model.dao.M3U8ConvertTask;
import com.alrivik.feature.m3u8tomp4.util.M3U8ConvertHelper;
import com.alrivik.feature.video.upload.VideoCloudUploadStatHelper;
import com.ucweb.common.util.file.FileUtils;
import com.ucweb.common.util.string.StringUtils;
import com.ucweb.common.util.thread.ThreadManager;

import java.io.File;

public class VideoUploadTask {
    private static transient ISurgeon $surgeonFlag;
    private static final String TAG = "VideoUploadTask";
    /**
     * The numeric order is part of the logic: hasStarted tests state > 1 and isCompleted tests
     * state >= 4, so renumbering changes both checks.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARE = 1;
    public static final int STATE_UPLOADING = 2;
    public static final int STATE_FAILED = 3;
    public static final int STATE_COMPLETED = 4;
    public static final int STATE_DELETED = 5;
    private final String filePath;
    /**
     * Row key in VideoUploadDao; the path constructor derives it from the path's hashCode.
     */
    private final int taskId;
    /**
     * The file actually submitted: the source itself for a plain video, or the converted mp4 for
     * an m3u8 one.
     */
    private final String uploadPath;
    private final boolean m3u8;
    private long visitTime;
    /**
     * Set by start and not stored by VideoUploadDao, so a task rebuilt from the database reports 0
     * until started again.
     */
    private long startTime;
    private int state;

    static {
        ReportUtil.addClassCallTime(2441409);
    }

    /**
     * Rebuilds a task from a row read by VideoUploadDao.getAll; uploadPath is taken as stored, not
     * recomputed.
     */
    public VideoUploadTask(int taskId, String filePath, String uploadPath, boolean m3u8, int state, long visitTime) {
        this.taskId = taskId;
        this.filePath = filePath;
        this.uploadPath = uploadPath;
        this.m3u8 = m3u8;
        this.state = state;
        this.visitTime = visitTime;
    }

    /**
     * Creates a new idle task; filePath must be non-null. The id is filePath.hashCode(), so the
     * same path always gets the same id and paths with equal hash codes map to one row. For m3u8
     * the mp4 target path is built, and its folder created, here, before any conversion; visitTime
     * and startTime start at 0.
     */
    public VideoUploadTask(String filePath, boolean m3u8) {
        this.taskId = filePath.hashCode();
        this.filePath = filePath;
        this.uploadPath = m3u8 ? buildUploadPath(filePath) : filePath;
        this.m3u8 = m3u8;
        this.state = STATE_IDLE;
    }

    private String buildUploadPath(String m3u8FullPath) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            return (String) surgeon.surgeon$dispatch("17", new Object[]{this, m3u8FullPath});
        }
        // The target is the name from FileUtils.getFileName plus ".mp4", inside the
        // .video_upload_temp sub folder of the external app directory, which makeDirs creates if
        // missing.
        String uploadCacheDir = FreePathConfig.getExternalAppSubDirPath(".video_upload_temp") + File.separator;
        FileUtils.makeDirs(uploadCacheDir);
        return uploadCacheDir + File.separator + FileUtils.getFileName(m3u8FullPath) + ".mp4";
    }

    private void reportFileSize() {
        VideoCloudUploadStatHelper.reportCacheFileSize(this, FileUtils.getFileSize(this.uploadPath));
    }

    private void prepareUploadFile() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            surgeon.surgeon$dispatch("15", new Object[]{this});
            return;
        }
        new StringBuilder("prepareUploadFile path= ").append(this.filePath).append(" convertPath=").append(this.uploadPath);
        VideoCloudUploadStatHelper.reportConvertStart(this);
        // Read by both callbacks to report elapsed milliseconds; for example, a conversion that
        // ends 4200 ms later reports a cost of 4200.
        long convertStartTime = System.currentTimeMillis();
        // The convert task takes the m3u8 path as its source and the mp4 target as its output.
        M3U8ConvertTask convertTask = new M3U8ConvertTask();
        convertTask.setSourcePath(this.filePath);
        convertTask.setOutputFilePath(this.uploadPath);
        // The outcome arrives through this callback, moving the task to uploading on success or
        // failed on failure; until then the task stays in STATE_PREPARE.
        M3U8ConvertHelper.convertToMp4(convertTask, new M3U8ConvertHelper.IConvertCallback() { // from class: com.alrivik.feature.video.upload.model.VideoUploadTask.1
            private static transient ISurgeon $surgeonFlag;

            @Override // com.alrivik.feature.m3u8tomp4.util.M3U8ConvertHelper.IConvertCallback
            public void onProgressChange(int percent) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "3")) {
                    surgeon.surgeon$dispatch("3", new Object[]{this, percent});
                    return;
                }
                new StringBuilder("convertM3U8ToMp4 onProgressChange: ").append(percent);
            }

            @Override // com.alrivik.feature.m3u8tomp4.util.M3U8ConvertHelper.IConvertCallback
            public void onSuccess(int code) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, code});
                    return;
                }
                long costTime = System.currentTimeMillis() - convertStartTime;
                new StringBuilder("convertM3U8ToMp4 onSuccess cost=").append(costTime);
                VideoCloudUploadStatHelper.reportConvertSuccess(VideoUploadTask.this, costTime);
                // Accepted because handleStateChange set STATE_PREPARE before calling
                // prepareUploadFile, and uploading is entered only from that state.
                VideoUploadTask.this.handleStateChange(STATE_UPLOADING);
            }

            @Override // com.alrivik.feature.m3u8tomp4.util.M3U8ConvertHelper.IConvertCallback
            public void onFail(int state, String msg, int code) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "2")) {
                    surgeon.surgeon$dispatch("2", new Object[]{this, state, msg, code});
                    return;
                }
                long costTime = System.currentTimeMillis() - convertStartTime;
                new StringBuilder("convertM3U8ToMp4 onFail cost=").append(costTime);
                VideoCloudUploadStatHelper.reportConvertFailure(VideoUploadTask.this, costTime, state, msg);
                // Failure is accepted from any state and removes any partial mp4 through
                // cleanUploadCache.
                VideoUploadTask.this.handleStateChange(STATE_FAILED);
            }
        });
    }

    private void submitUploadTask() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            surgeon.surgeon$dispatch("16", new Object[]{this});
        } else if (StringUtils.isNotEmpty(this.uploadPath)) {
            new StringBuilder("submitUploadTask path= ").append(this.uploadPath);
            VideoCloudUploadStatHelper.reportTaskSubmit(this);
            // Queues the file with CloudDriveUploadHelper under the default upload mode; this task
            // learns of completion through a later handleStateChange(STATE_COMPLETED), not here.
            CloudDriveUploadHelper.addUploadTask("0", this.uploadPath, false, CloudDriveUploadModeConst.UPLOAD_MODE_DEFAULT.getKey());
        }
    }

    public void cleanUploadCache() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this});
        } else if (this.m3u8 && FileUtils.isFileExists(this.uploadPath)) {
            new StringBuilder("cleanUploadFileCache file=").append(this.uploadPath);
            VideoCloudUploadStatHelper.reportCleanStart(this);
            // The file size is read and the file deleted on a background thread, not the caller's.
            ThreadManager.post(3, () -> {
                // The size is read before deletion so that the report describes the cached mp4.
                VideoUploadTask.this.reportFileSize();
                new File(VideoUploadTask.this.uploadPath).delete();
            });
        }
    }

    public String getFilePath() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return this.filePath;
    }

    public int getTaskId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Integer) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.taskId;
    }

    public long getStartTime() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (Long) surgeon.surgeon$dispatch("8", new Object[]{this});
        }
        return this.startTime;
    }

    public int getState() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Integer) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return this.state;
    }

    public String getUploadPath() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return this.uploadPath;
    }

    public long getVisitTime() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (Long) surgeon.surgeon$dispatch("6", new Object[]{this});
        }
        return this.visitTime;
    }

    public boolean hasStarted() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (Boolean) surgeon.surgeon$dispatch("11", new Object[]{this});
        }
        // True for uploading, failed, completed and deleted (2 to 5); idle and prepare, including
        // an m3u8 task still converting, count as not started.
        return this.state > 1;
    }

    public boolean hasUploadFile() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            return (Boolean) surgeon.surgeon$dispatch("12", new Object[]{this});
        }
        // Needs a started state and an existing file at filePath; for example, a failed task whose
        // source still exists returns true.
        return hasStarted() && FileUtils.isFileExists(this.filePath);
    }

    public void handleStateChange(int nextState) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, nextState});
            return;
        }
        new StringBuilder("handleStateChange curState=").append(this.state).append(" nextState=").append(nextState);
        // Allowed transitions: idle to prepare, prepare to uploading, uploading to completed, and
        // any state to failed; requests for idle or deleted, or from the wrong state, are ignored
        // without a change.
        switch (nextState) {
            case STATE_PREPARE /* 1 */:
                if (this.state == STATE_IDLE) {
                    // The state is set before the next step so that the nested
                    // handleStateChange(STATE_UPLOADING), or the convert callback, finds
                    // STATE_PREPARE and is accepted.
                    this.state = nextState;
                    if (this.m3u8) {
                        prepareUploadFile();
                        return;
                    } else {
                        handleStateChange(STATE_UPLOADING);
                        return;
                    }
                }
                return;
            case STATE_UPLOADING /* 2 */:
                if (this.state == STATE_PREPARE) {
                    this.state = nextState;
                    submitUploadTask();
                    return;
                }
                return;
            case STATE_FAILED /* 3 */:
                // No current-state check here, so even a completed task can be moved to failed.
                this.state = nextState;
                cleanUploadCache();
                return;
            case STATE_COMPLETED /* 4 */:
                // Only an uploading task completes; for example, a completion request that arrives
                // while the task is still in prepare is dropped.
                if (this.state == STATE_UPLOADING) {
                    this.state = nextState;
                    cleanUploadCache();
                    return;
                }
                return;
            default:
                return;
        }
    }

    public boolean isM3u8() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (Boolean) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        return this.m3u8;
    }

    public boolean isCompleted() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            return (Boolean) surgeon.surgeon$dispatch("13", new Object[]{this});
        }
        // Also true for STATE_DELETED, since 5 >= 4.
        return this.state >= STATE_COMPLETED;
    }

    public void setVisitTime(long visitTime) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, visitTime});
        } else {
            // Only the field changes; the stored row keeps the old value until VideoUploadDao.save
            // runs.
            this.visitTime = visitTime;
        }
    }

    public void start() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this});
            return;
        }
        // Calling start twice resets startTime, but the second state change is ignored because the
        // task is no longer idle; a task rebuilt in a non-idle state does not restart this way.
        this.startTime = System.currentTimeMillis();
        handleStateChange(STATE_PREPARE);
    }
}
