/*
 * Turns a download session's lifecycle callbacks for cloud-drive records into timing bookkeeping,
 * statistics, speed and zero-speed monitoring, retry decisions and video transcoding reports. Two
 * per-record clocks are kept, keyed by record id: an active-time stamp that each creation or
 * progress callback folds into the record's total time, and a RunTimer that accumulates run time
 * while a download moves and is stopped on pause, suspend, failure or success. Success and failure
 * stop the timer before removing it, so the reported run time includes the last running stretch.
 * Retry decisions filter error codes and, for one storage error, try to make the target file
 * writable, renaming the record when needed. Every callback and helper except the four RunTimer
 * accessors first offers its call to the static surgeon and skips its own body when the surgeon
 * supports that method's id.
 */
package com.alrivik.feature.clouddrive.download.provider;

import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.framework.fileupdown.download.FileDownloadRecord;
import com.uc.framework.fileupdown.download.FileDownloadSessionManager;
import com.uc.framework.fileupdown.download.adapter.IFileDownloadInterface;
import com.uc.framework.fileupdown.download.adapter.apollo.ZeroSpeedDetailInfo;
import com.uc.framework.fileupdown.download.adapter.apollo.model.SegmentDlStatusInfo;
import com.uc.framework.fileupdown.download.adapter.apollo.model.SwitchSourceReason;
import com.uc.framework.fileupdown.download.adapter.apollo.model.SwitchSourceResult;
import com.uc.framework.fileupdown.download.model.DlVideoTransStatus;
import com.uc.framework.fileupdown.download.model.FileDownloadRepository;
import com.uc.framework.fileupdown.download.provider.IDownloadProcessProvider;
import com.uc.framework.fileupdown.download.session.FileDownloadSession;
import com.uc.framework.fileupdown.download.utils.DownloadFileUtils;
import com.uc.sdk.ulog.ULog;
import com.alrivik.feature.clouddrive.CloudDriveStats.PerformanceStats;
import com.alrivik.feature.clouddrive.CloudDriveUtils;
import com.alrivik.feature.clouddrive.download.monitor.CDDownloadZeroSpeedMonitor;
import com.alrivik.feature.clouddrive.download.speed.CloudDriveDownloadSpeedGather;
import com.alrivik.feature.clouddrive.download.speed.low_speed_opt.DlSpeedRaceReporter;
import com.alrivik.feature.clouddrive.download.speed.testspeed.CloudDriveSpeedTestManager;
import com.alrivik.feature.clouddrive.download.speed.testspeed.UserSpeedTestPlugin;
import com.alrivik.feature.clouddrive.download.videotranscoding.VideoTransStatusQueryTask;
import com.alrivik.feature.clouddrive.download.videotranscoding.VideoTranscodingStats;
import com.alrivik.feature.clouddrive.livephoto.LivePhotoHandler;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * The three maps below are all keyed by getRecordId(), and each is locked on itself wherever it is
 * synchronized.
 */
public class CloudDriveDownloadProcessProvider implements IDownloadProcessProvider {

    private static final String TAG = "CDDlProcessProvider";

    // 用于记录文件开始下载的时间
    private final HashMap<String, Long> activeStartTimes = new HashMap<>();
    /**
     * Record id to that record's RunTimer. startRunTimer creates entries. They are removed on
     * success, failure or record deletion, and every entry is dropped when the session pauses all
     * or suspends.
     */
    private final Map<String, RunTimer> runTimers = new HashMap<>();
    /**
     * Record id to the uptime at which video conversion started. Only the first start per record
     * is kept, and onVideoConvertEnd removes the entry after it computes the duration.
     */
    private final HashMap<String, Long> transcodingStartTimes = new HashMap<>();

    /**
     * Created lazily on the first onSessionOn and reused afterwards, so it keeps the repository
     * and session id it was first built with. onSessionOff stops it but leaves the reference set.
     */
    private VideoTransStatusQueryTask queryTask;

    static {
        ReportUtil.addClassCallTime(1812272166);
        ReportUtil.addClassCallTime(100488536);
    }

    @Override
    public void onFailure(FileDownloadRecord record, int errCode, String errMsg, String errUrl) {
        // If the surgeon supports this method's id, the whole call and its arguments go to it and
        // nothing below runs. Each method here begins with the same check under its own id.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this, record, errCode, errMsg, errUrl});
            return;
        }
        ULog.i(TAG, "onFailure: record=" + record.getFileName() + "\n" +
                ", errCode=" + errCode + "\n" +
                ", errMsg=" + errMsg);
        // A 403 failure clears the stored URL, so the record carries no URL afterwards.
        // shouldRetry does the same.
        if (403 == errCode) {
            record.setUrl("");
        }
        // Stopping before removing folds the stretch since the last start into the timer and into
        // the record's total run time, so the reported run time includes it. A record that never
        // had a timer reports 0.
        stopRunTimer(record);
        RunTimer timer = removeRunTimer(record);
        long runTime = timer != null ? getTimerRunTime(timer) : 0;
        PerformanceStats.statDownloadResult(record, PerformanceStats.ResultCode.FAIL, errCode, errMsg, errUrl, runTime);
        // Drops the active-time stamp without appending it. onSuccess, by contrast, appends the
        // time since the last stamp first.
        clearActiveTime(record);
        CDDownloadZeroSpeedMonitor.INSTANCE.onTaskFinish(record.getRecordId());
        // The false flag marks this finish as unsuccessful for the speed gather.
        CloudDriveDownloadSpeedGather.INSTANCE.onTaskFinish(record.getRecordId(),false);
    }

    @Override
    public boolean shouldRetry(FileDownloadRecord record, int errCode, String errMsg) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            return (Boolean) surgeon.surgeon$dispatch("15", new Object[]{this, record, errCode, errMsg});
        }
        // canRetry is false only when the code is -10009 and its storage check fails. should takes
        // canRetry only when the code is outside the no-retry list below. Example: 403 gives
        // canRetry true, clears the URL and returns true. 21001 returns false whatever canRetry
        // is.
        boolean should = false;
        boolean canRetry;
        // For -10009, a retry is allowed only when errMsg equals the decimal string of
        // Math.abs(-937) and retryByStorageNoPermission makes the target file writable. Any other
        // message means no retry. That check can rename the record and create its file as side
        // effects.
        if (errCode == -10009) {
            ULog.i(TAG, "shouldRetry, errCode=" + errCode);
            //重命名+清理 流量标记。
            canRetry = TextUtils.equals(errMsg, String.valueOf(Math.abs(-937)))
                    ? retryByStorageNoPermission(record, -10009, errMsg) : false;
        } else {
            canRetry = true;
        }
        // 以下错误码不重试
        if (errCode != 21001
                && errCode != 22001
                && errCode != 24005
                && errCode != -10007
                && errCode != -10010
                && errCode != -10012
                && errCode != -10013) {
            // Reached only for codes outside the no-retry list. canRetry is always true for 403,
            // so this path returns true.
            if (403 == errCode) {
                record.setUrl("");
            }
            should = canRetry;
        }
        // Retries are counted and logged only when one will actually happen.
        if (should) {
            PerformanceStats.statRetry(record, PerformanceStats.ResultCode.RETRY, errCode, errMsg);
            ULog.i(TAG, "shouldRetry, errCode=" + errCode + ", errMsg=" + errMsg);
        }
        return should;
    }

    @Override
    public void onDelete(FileDownloadRecord record) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, record});
            return;
        }
        ULog.i(TAG, "onDelete: record=" + record);
        // The timer is removed without being stopped, so the stretch since its last start is not
        // appended to the record's total run time, and no run time is reported.
        clearActiveTime(record);
        removeRunTimer(record);
        PerformanceStats.statDeleteRecord(record);
    }

    @Override
    public void onProgress(IFileDownloadInterface apollo, FileDownloadRecord record, long newSpeed,
                           long lastSpeed) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, apollo, record, newSpeed, lastSpeed});
            return;
        }
        //开始下载计时
        updateActiveTime(record);
        // By this point updateActiveTime has folded the gap since the previous stamp into the
        // record's total time. startRunTimer creates a timer if none exists, restarts a stopped
        // one (startTime 0) and leaves a running one alone, so repeated progress calls never reset
        // it.
        startRunTimer(record);
        CDDownloadZeroSpeedMonitor.INSTANCE.onTaskProgress(record);
        CloudDriveDownloadSpeedGather.INSTANCE.onRecordSpeedUpdate(record);
    }

    @Override
    public void onStateUpdate(FileDownloadRecord.State state, FileDownloadRecord record) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object[]{this, state, record});
            return;
        }
        ULog.i(TAG, "onStateUpdate: record=" + record);
        //停止计时，同时计入总时长
        if (record.getState() == FileDownloadRecord.State.Pause
                || record.getState() == FileDownloadRecord.State.Suspend) {
            // The pause check reads the record's own current state, not the state argument.
            // Stopping both clocks keeps paused or suspended time out of later counts.
            clearActiveTime(record);
            //暂停计时
            stopRunTimer(record);
        }
        PerformanceStats.statStateUpdate(state, record);
        // A mismatch between the reported state and the record's current state code is passed to
        // the zero-speed monitor as its own case.
        if (state.code() != record.getState().code()) {
            ULog.i(TAG, "onStateUpdate: state change is wrong, will be pause,, actually is " + record.getState());
            CDDownloadZeroSpeedMonitor.INSTANCE.reportZeroSpeedByStateWrong(record);
        }
    }

    @Override
    public void onSuccess(FileDownloadRecord record) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, record});
            return;
        }
        ULog.i(TAG, "onSuccess: file = " + record);
        // Appends the time since the last active-time stamp to the record's total time and drops
        // the stamp. With no stamp, or a stamp of 0, nothing is appended.
        appendElapsedTime(record);

        PerformanceStats.ResultCode resultCode;
        // An empty URL yields FAST_SUCC, otherwise SUCC. Only SUCC schedules a speed test below.
        if (TextUtils.isEmpty(record.getUrl())) {
            resultCode = PerformanceStats.ResultCode.FAST_SUCC;
        } else {
            resultCode = PerformanceStats.ResultCode.SUCC;
        }
        // Same stop-then-remove order as onFailure, so the reported run time includes the final
        // stretch.
        stopRunTimer(record);
        RunTimer timer = removeRunTimer(record);
        long runTime = timer != null ? getTimerRunTime(timer) : 0;
        PerformanceStats.statDownloadResult(record, resultCode, 0, null, null, runTime);
        CDDownloadZeroSpeedMonitor.INSTANCE.onTaskFinish(record.getRecordId());
        CloudDriveDownloadSpeedGather.INSTANCE.onTaskFinish(record.getRecordId(),true);

        //下载速度测速
        if (resultCode == PerformanceStats.ResultCode.SUCC) {
            //单文件下载完成回调测速
            //如果fastsucc 不需要调用测速
            CloudDriveSpeedTestManager.INSTANCE.scheduleSpeedTest(record);
        }
        // Runs for both result codes, after all statistics and monitors have been told.
        LivePhotoHandler.onDownloadSuccess(record);
    }

    @Override
    public void startTask(FileDownloadRecord record) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "19")) {
            surgeon.surgeon$dispatch("19", new Object[]{this, record});
            return;
        }
        // The speed-gather config is loaded on the first task that finds it unloaded, before
        // onDownloadSessionStart is called.
        if(!CloudDriveDownloadSpeedGather.INSTANCE.isConfigLoaded()){
            CloudDriveDownloadSpeedGather.INSTANCE.loadConfig();
        }
        CloudDriveDownloadSpeedGather.INSTANCE.onDownloadSessionStart();
        CDDownloadZeroSpeedMonitor.INSTANCE.onSubmitTask(record);
    }

    @Override
    public void onDelete(String fileId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, fileId});
            return;
        }
        // This id-only variant touches none of the per-record maps here. It only reports the
        // deletion and ends the task in both monitors, marked unsuccessful.
        ULog.i(TAG, "onDelete: record=" + fileId);
        PerformanceStats.statDeleteRecordId(fileId);
        CDDownloadZeroSpeedMonitor.INSTANCE.onTaskFinish(fileId);
        CloudDriveDownloadSpeedGather.INSTANCE.onTaskFinish(fileId,false);
    }

    @Override
    public void onSessionChange(int state) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this, state});
            return;
        }
        // The monitor sees every session state. The clean-up below runs only for two states.
        CDDownloadZeroSpeedMonitor.INSTANCE.onSessionStateChanged(state);
        // On PauseAll or Suspend, every active-time stamp and RunTimer is dropped without folding
        // running stretches into their records. The next startRunTimer then builds a fresh timer
        // seeded from the record's stored total run time.
        if (state == FileDownloadSession.SessionState.PauseAll.code()
                || state == FileDownloadSession.SessionState.Suspend.code()) {
            activeStartTimes.clear();
            runTimers.clear();
            CloudDriveDownloadSpeedGather.INSTANCE.resetSpeedWindow();
        }
    }

    private void markTranscodingStart(FileDownloadRecord record) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, record});
            return;
        }
        // Only the first start per record is stored. A repeat start before onVideoConvertEnd keeps
        // the earlier time, so the measured duration spans from it.
        synchronized (transcodingStartTimes) {
            if (transcodingStartTimes.get(record.getRecordId()) == null) {
                long current = SystemClock.uptimeMillis();
                transcodingStartTimes.put(record.getRecordId(), current);
            }
        }
    }

    private void appendElapsedTime(FileDownloadRecord record) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, record});
            return;
        }
        // Example: stamp 4000, now 4600, so 600 ms is appended and the entry is removed. The
        // removal happens even when nothing is appended.
        synchronized (activeStartTimes) {
            long currentTime = SystemClock.uptimeMillis();
            Long start = activeStartTimes.get(record.getRecordId());
            if (start != null && start > 0) {
                record.appendTotalTime(currentTime - start);
            }
            activeStartTimes.remove(record.getRecordId());
        }
    }

    /**
     * Read once into a local at the top of each dispatching method. When InstrumentAPI.support
     * returns false for a method's id, that method's own body runs.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Removes the record's active-time stamp without appending any elapsed time. The next
     * updateActiveTime then starts a new stamp instead of counting the gap.
     */
    private synchronized void clearActiveTime(FileDownloadRecord record) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, record});
        } else {
            synchronized (activeStartTimes) {
                activeStartTimes.remove(record.getRecordId());
            }
        }
    }

    /**
     * Appends the gap since the previous stamp and re-stamps with now, so total time grows in
     * steps between calls. Example: stamp 1000, now 1500 appends 500 and stores 1500. With no
     * stamp, or a stamp of 0, nothing is appended and 1500 is stored.
     */
    private void updateActiveTime(FileDownloadRecord record) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, record});
        } else {
            synchronized (activeStartTimes) {
                Long startTime = activeStartTimes.get(record.getRecordId());
                long currentTime = SystemClock.uptimeMillis();
                if (startTime != null && startTime > 0) {
                    record.appendTotalTime(currentTime - startTime);
                }
                activeStartTimes.put(record.getRecordId(), currentTime);
            }
        }
    }

    /**
     * A new timer starts running now and, when the record already has a positive total run time,
     * is seeded with it, so the run time reported later covers earlier runs too. Example: record
     * total 3000, timer created at 9000 holds runTime 3000. An existing timer is restarted only
     * when stopped.
     */
    private void startRunTimer(FileDownloadRecord record) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, record});
        } else {
            synchronized (runTimers) {
                RunTimer timer = runTimers.get(record.getRecordId());
                long currentTime = SystemClock.uptimeMillis();
                if (timer == null) {
                    timer = new RunTimer(currentTime);
                    runTimers.put(record.getRecordId(), timer);
                    if (record.getTotalRunTime() > 0) {
                        setTimerRunTime(timer, record.getTotalRunTime());
                    }
                } else {
                    if (getTimerStartTime(timer) == 0) {
                        setTimerStartTime(timer, currentTime);
                    }
                }
            }
        }
    }

    /**
     * This folds the elapsed time since startTime into runTime, appends that elapsed time to the
     * record, and marks the timer stopped with startTime 0. A stopped timer is left as it is.
     */
    private void stopRunTimer(FileDownloadRecord record) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, record});
        } else {
            synchronized (runTimers) {
                RunTimer timer = runTimers.get(record.getRecordId());
                long currentTime = SystemClock.uptimeMillis();
                if (timer != null && getTimerStartTime(timer) > 0) {
                    // Example: runTime 2000, startTime 5000, now 5300. runTime becomes 2300, 300
                    // is appended to the record, and startTime becomes 0.
                    setTimerRunTime(timer, getTimerRunTime(timer)
                            + (currentTime - getTimerStartTime(timer)));
                    record.appendTotalRunTime(currentTime - getTimerStartTime(timer));
                    setTimerStartTime(timer, 0);
                }
            }
        }
    }

    /**
     * Returns the removed timer, or null when the record had none, which callers turn into a run
     * time of 0. It does not stop the timer.
     */
    private RunTimer removeRunTimer(FileDownloadRecord record) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (RunTimer) surgeon.surgeon$dispatch("5", new Object[]{this, record});
        } else {
            synchronized (runTimers) {
                return runTimers.remove(record.getRecordId());
            }
        }
    }

    /**
     * Per-record run clock. runTime holds accumulated milliseconds and startTime the uptime at
     * which the current run began, with 0 meaning stopped. Reads and writes go through the static
     * accessors at the end of the class.
     */
    private static class RunTimer {
        private long runTime = 0;
        private long startTime;

        static {
            ReportUtil.addClassCallTime(2055989115);
        }

        public RunTimer(long startTime) {
            this.startTime = startTime;
        }
    }

    @Override
    public void onVideoConvertStart(FileDownloadRecord record) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "32")) {
            surgeon.surgeon$dispatch("32", new Object[]{this, record});
            return;
        }
        // The begin report goes out before the start time is stored.
        VideoTranscodingStats.Companion.reportPackageBegin(record);
        markTranscodingStart(record);
    }

    @Override
    public void onVideoConvertEnd(FileDownloadRecord record, boolean success, int errorCode, String errorMsg) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "33")) {
            surgeon.surgeon$dispatch("33", new Object[]{this, record, success, errorCode, errorMsg});
            return;
        }
        // Duration is the uptime gap since the first recorded start, or 0 when no start was
        // stored. Example: start 10000, end 12500 gives 2500. The entry is removed after the
        // report, so a later conversion starts fresh.
        Long startTime = transcodingStartTimes.get(record.getRecordId());
        long duration = 0L;
        if (startTime != null) {
            duration = SystemClock.uptimeMillis() - startTime;
        }
        VideoTranscodingStats.Companion.reportPackageEnd(record, success ? PerformanceStats.ResultCode.SUCC : PerformanceStats.ResultCode.FAIL, errorCode, errorMsg, duration);
        transcodingStartTimes.remove(record.getRecordId());
    }

    @Override
    public void onSessionOn(FileDownloadRepository repository, String sessionId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "28")) {
            surgeon.surgeon$dispatch("28", new Object[]{this, repository, sessionId});
            return;
        }
        if (queryTask == null) {
            queryTask = new VideoTransStatusQueryTask(repository, sessionId);
        }
        // start() runs on every session-on call, including when the task already existed.
        queryTask.start();
    }

    @Override
    public void onSessionOff(FileDownloadRepository repository, String sessionId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "29")) {
            surgeon.surgeon$dispatch("29", new Object[]{this, repository, sessionId});
            return;
        }
        // Stopping leaves queryTask set, so the next onSessionOn restarts the same instance.
        if (queryTask != null) {
            queryTask.stop();
        }
    }

    @Override
    public void onVideoTranscodingStart(FileDownloadRecord record) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "30")) {
            surgeon.surgeon$dispatch("30", new Object[]{this, record});
            return;
        }
        VideoTranscodingStats.Companion.reportTranscodeBegin(record);
    }

    @Override
    public void onVideoTranscodingEnd(FileDownloadRecord record, boolean isTranscodingSuccess, boolean isPlayable, int errorCode, String errorMsg) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "31")) {
            surgeon.surgeon$dispatch("31", new Object[]{this, record, isTranscodingSuccess, isPlayable, errorCode, errorMsg});
            return;
        }
        // The end report is sent only when the record's transcode status string equals the
        // ALREADY_SUCCESS status. Other statuses produce no report, whatever isTranscodingSuccess
        // says.
        if (TextUtils.equals(record.getVideoTransStatus(), DlVideoTransStatus.ALREADY_SUCCESS.getStatus())) {
            VideoTranscodingStats.Companion.reportTranscodeEnd(record, isTranscodingSuccess ? PerformanceStats.ResultCode.SUCC : PerformanceStats.ResultCode.FAIL, isPlayable);
        }
    }

    @Override
    public void onSegmentDlStatusCallback(SegmentDlStatusInfo segmentDlStatusInfo) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "21")) {
            surgeon.surgeon$dispatch("21", new Object[]{this, segmentDlStatusInfo});
            return;
        }
        CloudDriveDownloadSpeedGather.INSTANCE.onSegmentStatus(segmentDlStatusInfo);
    }

    @Override
    public void onSpeedRaceRequestResult(FileDownloadRecord record, long earlyPreStartTime, long preStartTime, String city, SwitchSourceResult.IpRequestResult ipRequestResult) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "26")) {
            surgeon.surgeon$dispatch("26", new Object[]{this, record, earlyPreStartTime, preStartTime, city, ipRequestResult});
            return;
        }
        // earlyPreStartTime is not forwarded. The race-begin report uses preStartTime, city and
        // the IP request result.
        DlSpeedRaceReporter.INSTANCE.reportRaceBegin(record,preStartTime,city,ipRequestResult);
    }

    @Override
    public void onSuggestSwitchSource(FileDownloadRecord record, long earlyPreStartTime, long preStartTime, String city, SwitchSourceResult.IpRequestResult ipRequestResult) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "25")) {
            surgeon.surgeon$dispatch("25", new Object[]{this, record, earlyPreStartTime, preStartTime, city, ipRequestResult});
            return;
        }
        // earlyPreStartTime is compared with the SPEED_SLOW reason code, so only that reason
        // reports a race begin. Other values do nothing.
        if(earlyPreStartTime == SwitchSourceReason.SPEED_SLOW.getReason()){
            DlSpeedRaceReporter.INSTANCE.reportRaceBegin(record,preStartTime,city,ipRequestResult);
        }
    }
    @Override
    public void onSuggestSwitchSourcePre(FileDownloadRecord record, long earlyPreStartTime, long preStartTime, String city, SwitchSourceResult.IpRequestResult ipRequestResult) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "24")) {
            surgeon.surgeon$dispatch("24", new Object[]{this, record, earlyPreStartTime, preStartTime, city, ipRequestResult});
            return;
        }
        // Same reason filter as onSuggestSwitchSource, but this reports the pre-race step instead
        // of the race begin.
        if(earlyPreStartTime == SwitchSourceReason.SPEED_SLOW.getReason()){
            DlSpeedRaceReporter.INSTANCE.reportRacePre(record,preStartTime,city,ipRequestResult);
        }
    }

    @Override
    public void onSwitchSourceCallback(FileDownloadRecord record, SwitchSourceResult switchSourceResult, String city) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "27")) {
            surgeon.surgeon$dispatch("27", new Object[]{this, record, switchSourceResult, city});
            return;
        }
        // Speed-race results start a user speed test and notify the speed gather only on success,
        // but are always reported and counted under SPEED_SLOW. Normal switch results are counted
        // under TASK_ERROR. Any other result type is ignored.
        if(switchSourceResult instanceof SwitchSourceResult.SpeedRaceResult){
            SwitchSourceResult.SpeedRaceResult speedRaceResult = (SwitchSourceResult.SpeedRaceResult) switchSourceResult;
            if(speedRaceResult.isSucces()){
                UserSpeedTestPlugin.Companion.startSpeedTest("dl_after_compare");
                CloudDriveDownloadSpeedGather.INSTANCE.onSpeedRaceEnd(record,speedRaceResult.getRaceType());
            }
            DlSpeedRaceReporter.INSTANCE.reportRaceEnd(record,speedRaceResult,city);
            PerformanceStats.statSwitchSource(record,speedRaceResult.isSucces(),speedRaceResult.getErrCode(),SwitchSourceReason.SPEED_SLOW.getReason());
        }else if(switchSourceResult instanceof SwitchSourceResult.NormalSwitchSourceResult){
            SwitchSourceResult.NormalSwitchSourceResult normalSwitchSourceResult = (SwitchSourceResult.NormalSwitchSourceResult) switchSourceResult;
            PerformanceStats.statSwitchSource(record,normalSwitchSourceResult.isSucces(),normalSwitchSourceResult.getErrCode(),SwitchSourceReason.TASK_ERROR.getReason());
        }
    }

    /**
     * Called only after the direct writability check in retryByStorageNoPermission fails. If
     * fixFileName changes the name, the fixed name is used. Otherwise the record goes to
     * DownloadFileUtils.rename together with the set of all file paths in its session. An
     * IOException from createNewFile reaches the caller.
     */
    private boolean ensureWritableFile(FileDownloadRecord record) throws IOException {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            return (Boolean) surgeon.surgeon$dispatch("16", new Object[]{this, record});
        }
        boolean retryResult;
        String fileName = record.getFileName();
        String fixedFileName = CloudDriveUtils.fixFileName(fileName);
        if (!TextUtils.equals(fileName, fixedFileName)) {
            record.setFileName(fixedFileName);
        } else {
            DownloadFileUtils.rename(Collections.singletonList(record)
                    , new HashSet<>(FileDownloadSessionManager.getInstance().getSessionAllFilePath(record.getSessionId())));
        }
        File newFile = new File(record.getFilePath(), record.getFileName());
        if (!newFile.exists()) {
            newFile.createNewFile();
        }
        // When the file is writable, the record is marked as a no-permission retry and its custom
        // cache key is cleared. A partly downloaded record also has its total time and total run
        // time reset to 0.
        if (newFile.canWrite()) {
            retryResult = true;
            record.markRetryByDlNoPermission();
            record.setCustomCacheKey("");
            if (record.getDownloadedSize() > 0) {
                record.setTotalTime(0);
                record.setTotalRunTime(0);
            }
        } else {
            retryResult = false;
        }
        return retryResult;
    }

    private boolean retryByStorageNoPermission(FileDownloadRecord record, int errCode, String errMsg) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            return (Boolean) surgeon.surgeon$dispatch("17", new Object[]{this, record, errCode, errMsg});
        }
        boolean retryResult = false;
        String failStage = "";
        String errorDebugMsg = "";
        try {
            File file = new File(record.getFilePath(), record.getFileName());
            boolean exists = file.exists();
            boolean canWrite = file.canWrite();
            // failStage records the path taken: 1 means the file exists and is writable, and 2
            // means the file was missing, was created, then checked. An existing but unwritable
            // file sets neither, and retryResult stays false.
            if (exists && canWrite) {
                retryResult = true;
                failStage = "1";
            } else if (!exists) {
                file.createNewFile();
                retryResult = file.canWrite();
                failStage = "2";
            }
            ULog.i(TAG, "retryByStorageNoPermission newFileName = " + record.getFileName() + ", should retry = " + retryResult);
        } catch (Exception e) {
            errorDebugMsg = e.getMessage();
            ULog.i(TAG, "retryByStorageNoPermission error = " + errorDebugMsg);
        }
        // Any failure above, including a caught exception or a created file that is not writable,
        // moves to stage 3, which overwrites the earlier stage. Example: missing file, creation
        // succeeds but canWrite is false, so stage 2 becomes 3 and ensureWritableFile decides.
        if (!retryResult) {
            failStage = "3";
            try {
                // 重命名后重新检查是否可写
                retryResult = ensureWritableFile(record);
            } catch (Exception e) {
                errorDebugMsg = e.getMessage();
                ULog.i(TAG, "retryByStorageNoPermission error = " + errorDebugMsg);
            }
        }
        // Every call reports the stage, the outcome, errMsg and the last exception message, which
        // stays empty when none was caught.
        PerformanceStats.statRetryByNoPermission(record, failStage, retryResult, errMsg, errorDebugMsg);
        return retryResult;
    }

    @Override
    public void handleForegroundSpeedMonitorReport(FileDownloadRecord record, int speedType, HashSet<String> ips, ZeroSpeedDetailInfo zeroSpeedDetailInfo, long lastSpeed) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "23")) {
            surgeon.surgeon$dispatch("23", new Object[]{this, record, Integer.valueOf(speedType), ips, zeroSpeedDetailInfo, Long.valueOf(lastSpeed)});
            return;
        }
        // Foreground reports go to reportForeZeroSpeed and background ones to reportZeroSpeed,
        // both with the same arguments unchanged.
        CDDownloadZeroSpeedMonitor.INSTANCE.reportForeZeroSpeed(record, speedType, ips, zeroSpeedDetailInfo, lastSpeed);
    }

    @Override
    public void handleSpeedMonitorReport(FileDownloadRecord record, int speedType, HashSet<String> ips, ZeroSpeedDetailInfo zeroSpeedDetailInfo, long lastSpeed) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "22")) {
            surgeon.surgeon$dispatch("22", new Object[]{this, record, Integer.valueOf(speedType), ips, zeroSpeedDetailInfo, Long.valueOf(lastSpeed)});
            return;
        }
        CDDownloadZeroSpeedMonitor.INSTANCE.reportZeroSpeed(record, speedType, ips, zeroSpeedDetailInfo, lastSpeed);
    }

    @Override
    public void onCreate(FileDownloadRecord record) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
            surgeon.surgeon$dispatch("18", new Object[]{this, record});
            return;
        }
        ULog.i(TAG, "onCreate: fileName=" + record.getFileName());
        // Same clock start as onProgress: an active-time stamp and a running timer exist from
        // creation, so time before the first progress callback is counted.
        updateActiveTime(record);
        startRunTimer(record);
        CDDownloadZeroSpeedMonitor.INSTANCE.onTaskCreate(record);
        CloudDriveDownloadSpeedGather.INSTANCE.onRecordStart(record);
    }

    @Override
    public void onPause(FileDownloadRecord record) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "20")) {
            surgeon.surgeon$dispatch("20", new Object[]{this, record});
            return;
        }
        // No clocks are touched here. They stop in onStateUpdate when the record's state is Pause
        // or Suspend, and in onSessionChange for a session-wide pause.
        CDDownloadZeroSpeedMonitor.INSTANCE.onTaskPause(record);
        CloudDriveDownloadSpeedGather.INSTANCE.onRecordEnd(record);
    }

    /**
     * Static accessors for RunTimer's fields. Inside the timer helpers they run under the
     * runTimers lock, while onFailure and onSuccess read runTime only after the timer has been
     * removed from the map.
     */
    private static long getTimerRunTime(RunTimer timer) {
        return timer.runTime;
    }

    private static long getTimerStartTime(RunTimer timer) {
        return timer.startTime;
    }

    private static void setTimerRunTime(RunTimer timer, long runTime) {
        timer.runTime = runTime;
    }

    private static void setTimerStartTime(RunTimer timer, long startTime) {
        timer.startTime = startTime;
    }


}
