package com.uc.framework.fileupdown.download.provider;

import com.uc.framework.fileupdown.download.FileDownloadRecord;
import com.uc.framework.fileupdown.download.adapter.IFileDownloadInterface;
import com.uc.framework.fileupdown.download.adapter.apollo.ZeroSpeedDetailInfo;
import com.uc.framework.fileupdown.download.adapter.apollo.model.SegmentDlStatusInfo;
import com.uc.framework.fileupdown.download.adapter.apollo.model.SwitchSourceResult;
import com.uc.framework.fileupdown.download.model.FileDownloadRepository;

import java.util.HashSet;

/** A business's hooks along a download: its creation, start, states, end and failures. */
public interface IDownloadProcessProvider {
    void onCreate(FileDownloadRecord record);
    void startTask(FileDownloadRecord record);
    void onStateUpdate(FileDownloadRecord.State state, FileDownloadRecord record);
    void onPause(FileDownloadRecord record);
    void onSuccess(FileDownloadRecord record);
    void onFailure(FileDownloadRecord record, int errCode, String errMsg, String errUrl);
    boolean shouldRetry(FileDownloadRecord record, int errCode, String errMsg);
    void onDelete(FileDownloadRecord record);
    void onSessionChange(int state);

    // the cloud drive's process provider's other hooks
    /** Bytes arrived (the downloader, its new and its last speed). */
    void onProgress(IFileDownloadInterface downloader, FileDownloadRecord record, long newSpeed, long lastSpeed);
    /** A record of that id was deleted. */
    void onDelete(String recordId);
    /** The session's downloads begin, or stop, to run (its records' repository). */
    void onSessionOn(FileDownloadRepository repository, String sessionId);
    void onSessionOff(FileDownloadRepository repository, String sessionId);
    /** A downloaded video's conversion on the device, and the server's transcoding of one. */
    void onVideoConvertStart(FileDownloadRecord record);
    void onVideoConvertEnd(FileDownloadRecord record, boolean success, int errorCode, String errorMsg);
    void onVideoTranscodingStart(FileDownloadRecord record);
    void onVideoTranscodingEnd(FileDownloadRecord record, boolean isTranscodingSuccess, boolean isPlayable, int errorCode, String errorMsg);
    /** A connection's report on its segment. */
    void onSegmentDlStatusCallback(SegmentDlStatusInfo segmentDlStatusInfo);
    /** The steps of a change of source: the new address's request, the suggestions, the result. */
    void onSpeedRaceRequestResult(FileDownloadRecord record, long earlyPreStartTime, long preStartTime, String city, SwitchSourceResult.IpRequestResult ipRequestResult);
    void onSuggestSwitchSource(FileDownloadRecord record, long earlyPreStartTime, long preStartTime, String city, SwitchSourceResult.IpRequestResult ipRequestResult);
    void onSuggestSwitchSourcePre(FileDownloadRecord record, long earlyPreStartTime, long preStartTime, String city, SwitchSourceResult.IpRequestResult ipRequestResult);
    void onSwitchSourceCallback(FileDownloadRecord record, SwitchSourceResult switchSourceResult, String city);
    /** A download stalled (in the background, or in the foreground): its state, addresses and details. */
    void handleSpeedMonitorReport(FileDownloadRecord record, int speedType, HashSet<String> ips, ZeroSpeedDetailInfo zeroSpeedDetailInfo, long lastSpeed);
    void handleForegroundSpeedMonitorReport(FileDownloadRecord record, int speedType, HashSet<String> ips, ZeroSpeedDetailInfo zeroSpeedDetailInfo, long lastSpeed);
}
