/*
 * Runs one media download through an ApolloMediaDownloaderBridge behind the IApolloMediaDownloader
 * interface. init turns an ApolloMediaDlRequest into string options on a new bridge, and start,
 * stop, release and delete forward to that bridge. Bridge callbacks arrive on downloadListener,
 * which maps numeric info and state codes onto the shared ApolloMediaDlInfo and passes them on to
 * the event listener. info, request, bridge and listener are shared by the public methods and
 * those callbacks. Error and completion callbacks call release, which drops the bridge, after
 * which the bridge-dependent methods do nothing and return false or null.
 */
package com.alrivik.feature.clouddrive.download.apollo;

import android.os.SystemClock;
import android.text.TextUtils;

import com.MelvaLor.Apollo.MediaDownloader;
import com.MelvaLor.Apollo.StringUtil;
import com.uc.framework.fileupdown.download.adapter.apollo.ZeroSpeedDetailInfo;
import com.uc.framework.fileupdown.download.adapter.apollo.export.ApolloMediaDlRequest;
import com.uc.framework.fileupdown.download.adapter.apollo.export.ApolloMediaDlState;
import com.uc.framework.fileupdown.download.adapter.apollo.export.IApolloMediaDlEventListener;
import com.uc.framework.fileupdown.download.adapter.apollo.export.IApolloMediaDlInfo;
import com.uc.framework.fileupdown.download.adapter.apollo.export.IApolloMediaDownloader;
import com.uc.framework.fileupdown.download.adapter.apollo.model.SegmentDlStatusInfo;
import com.uc.sdk.ulog.ULog;
import com.alrivik.feature.video.apollo.ApolloProxy;
import com.alrivik.feature.video.cache.download.downloader.apollo.ApolloVideoDownloadHelper;
import com.alrivik.feature.video.cache.download.downloader.apollo.task.ApolloMediaDownloaderBridge;
import com.alrivik.feature.video.cache.stat.VideoCacheStatHelper;
import com.alrivik.services.download.DownloadConfig;
import com.ucweb.common.util.network.URLUtil;

import java.util.HashMap;
import java.util.Map;

public class ApolloMediaDownloader implements IApolloMediaDownloader {
    private static final String logTag = "ApolloMediaDlService";

    /**
     * Progress and state snapshot, created in init and changed in place by the callbacks;
     * getDlInfo hands out this same reference, so callers see later updates.
     */
    private ApolloMediaDlInfo info;
    /**
     * Null until init succeeds and again after release; methods that use it test it for null
     * first.
     */
    private ApolloMediaDownloaderBridge bridge;
    private ApolloMediaDlRequest request;
    private IApolloMediaDlEventListener listener;

    /**
     * Set only at the very end of a successful init, so a repeated init returns true without
     * building a second bridge, while a failed init leaves it false and can be retried.
     */
    private boolean initialized = false;

    @Override
    public boolean init(ApolloMediaDlRequest request, IApolloMediaDlEventListener listener) {
        if (initialized) return true;

        // Stored before the try block, so request and listener stay set even when building the
        // bridge below throws.
        this.request = request;
        this.listener = listener;

        try {
            // Built before the bridge because the bridge's callbacks read and write info.
            info = new ApolloMediaDlInfo(request.url, request.pageUrl, request.filePath, request.fileName);

            boolean isVideoTask = request.isVideo;
            // downloadListener and statisticDelegate are field initializers, already set when init
            // runs, so every bridge callback is routed back to this instance.
            bridge = new ApolloMediaDownloaderBridge(
                    this.request.url,
                    this.request.headers,
                    downloadListener,
                    statisticDelegate,
                    isVideoTask
            );

            if (!TextUtils.isEmpty(ApolloVideoDownloadHelper.getDownloadApolloStr())) {
                bridge.setOption("apollo_str", ApolloVideoDownloadHelper.getDownloadApolloStr());
            }

            bridge.setPageUrl(this.request.pageUrl);

            // A positive request.maxConnections wins; otherwise DownloadConfig.getThreadNum() is
            // used, and if that is also zero or negative the option is left unset. Example:
            // maxConnections 0 and config 3 give the option value "3".
            int threadNum = request.maxConnections;
            if (threadNum <= 0) {
                threadNum = DownloadConfig.getThreadNum();
            }
            if (threadNum > 0) {
                bridge.setOption("rw.instance.ap_dwnld_thread", String.valueOf(threadNum));
            }

            // Segment size and prefetched size are only passed when positive; zero means the
            // option is not written at all.
            int segmentSize = this.request.segmentSize;
            if (segmentSize > 0) {
                bridge.setOption("rw.instance.dl_segment_size", String.valueOf(segmentSize));
            }
            long preFileSize = this.request.preFileSize;
            if (preFileSize > 0L) {
                bridge.setOption("rw.instance.prefetched_file_size", String.valueOf(preFileSize));
            }
            // The switch-source config always carries errorCode=403; when low-speed switching is
            // enabled the request's config is appended, so a config value "c" yields
            // "errorCode=403&low_speed_config=c".
            if (this.request.cdDlLowSpeedSwitchSourceEnable) {
                bridge.setOption("rw.instance.suggest_switch_same_source_config",
                        "errorCode=403&low_speed_config=" + this.request.cdDlLowSpeedConfig);
            } else {
                bridge.setOption("rw.instance.suggest_switch_same_source_config", "errorCode=403");
            }
            bridge.setOption("rw.instance.dl_group", "99");

            if (!TextUtils.isEmpty(this.request.bizType)) {
                bridge.setOption("rw.instance.b_type", this.request.bizType);
            }
            if (!TextUtils.isEmpty(this.request.cacheKey)) {
                bridge.setOption("rw.instance.cache_key", this.request.cacheKey);
            }
            if (this.request.supportConnectsDlInfo) {
                bridge.setOption("rw.instance.upload_request_detail_info", "1");
            }

            // Both the request flag and the feature check must pass; the post-conversion file name
            // is only sent in that case.
            if (this.request.supportConvertVideoFormat && ApolloProxy.isFeatureSupported("ro.global.feature.m3u8_download_to_mp4")) {
                bridge.setOption("rw.instance.m3u8_download_to_mp4", "1");
                bridge.setOption("rw.instance.m3u8_to_mp4_name", this.request.fileNameAfterConvert);
            }
            if (this.request.supportMd5Convert && ApolloProxy.isFeatureSupported("ro.global.feature.change_download_file_md5")) {
                bridge.setOption("rw.instance.change_download_file_md5", "1");
            }

            // Unlike the other boolean flags, this one is always written, as "1" or "0".
            String badConnectAutoKill = this.request.isSupportBadConnectAutoKill ? "1" : "0";
            bridge.setOption("rw.instance.bad_connection_auto_kill", badConnectAutoKill);
            bridge.setOption("rw.instance.auto_rename_file_name", "1");

            // Written unconditionally, whatever resourceId holds.
            bridge.setOption("rw.instance.resource_id", request.resourceId);

            if (this.request.enableRaceSpeed) {
                bridge.setOption("rw.instance.enable_race_speed", "1");
            }

            // The save path is set after all options; the listener then gets a first onDlEvent
            // carrying the fresh info before initialized becomes true.
            bridge.setSaveFilePath(this.request.filePath, this.request.fileName);
            ULog.i(logTag, "init: " + this.request);
            if (this.listener != null) this.listener.onDlEvent(this.request, info);
            initialized = true;

            return true;
        } catch (Throwable t) {
            // Any Throwable, including one from a missing request field, is logged and reported as
            // false, with initialized left false.
            ULog.e(logTag, "init error", t);
            return false;
        }
    }

    @Override
    public boolean start() {
        // Each start first resets business_task_start_cur_size to "0", then returns the bridge's
        // own start result; without a bridge it returns false.
        if (bridge != null) {
            bridge.setOption(
                    "rw.instance.business_task_start_cur_size",
                    String.valueOf(0)
            );
            return bridge.start();
        }
        return false;
    }

    @Override
    public void stop() {
        if (bridge != null) {
            bridge.stop();
        }
    }

    /**
     * Stops the bridge and drops both the bridge and listener references whatever the stop
     * outcome; returns true only when stop reports success. The error, completion and fatal-retry
     * callbacks also call this.
     */
    @Override
    public boolean release() {
        if (bridge != null) {
            if (bridge.stop()) {
                bridge = null;
                listener = null;
                return true;
            }
            bridge = null;
        }
        if (listener != null) {
            listener = null;
        }
        return false;
    }

    @Override
    public boolean delete(boolean deleteFile) {
        // deleteFile is passed straight to bridge.remove; the bridge reference is kept afterwards.
        if (bridge != null) {
            return bridge.remove(deleteFile);
        }
        return false;
    }

    @Override
    public void doSwitchSource(String cookies, String url, long reasonCode) {
        // The new cookie is written into the stored request headers, so later switches and
        // updateDlTaskRequestInfo send it too.
        request.headers.put("Cookie", cookies);
        if (bridge != null) {
            Map<String, String> extraOption = new HashMap<>();
            // Reason code 3 adds race_speed=1; all other codes send an empty extra map.
            if (reasonCode == 3) {
                extraOption.put("race_speed", "1");
            }
            // The new URL, the full header map and the extra map are encoded by StringUtil into
            // one option value.
            bridge.setOption("rw.instance.switch_same_source",
                    StringUtil.convertSwitchVideoInfoToOptionValue(
                            url,
                            request.headers,
                            extraOption
                    ));
        }
        ULog.i(logTag, "doSwitchSource, reason = " + reasonCode);
    }

    @Override
    public void updateDlTaskRequestInfo(String cookie, long newRangeSize, String reason) {
        // Does nothing without a bridge, including leaving the stored cookie unchanged; otherwise
        // the headers plus the reason are encoded into the update_headers option.
        if (bridge != null) {
            Map<String, String> extParams = new HashMap<>();
            extParams.put("reason", reason);
            request.headers.put("Cookie", cookie);
            String updateHeaders = StringUtil.convertToOptionValue(request.headers, extParams);
            bridge.setOption("rw.instance.update_headers", updateHeaders);
            if (newRangeSize > 0) { //更新分片大小仅在newRangeSize>0重新设置
                bridge.setOption("rw.instance.dl_segment_size", String.valueOf(newRangeSize));
            }
            ULog.i(logTag, "updateRunningTaskCookie rangeSize is " + newRangeSize);
        }
    }

    @Override
    public IApolloMediaDlInfo getDlInfo() {
        return this.info;
    }

    @Override
    public ZeroSpeedDetailInfo getDownloadZeroSpeedDetail() {
        // Combines the bridge's zero-speed report string with sampling fields kept in info:
        // lastSampleTime from code 110, lastSampleSize from code 108 and startTime from code 102.
        if (bridge != null) {
            String report = bridge.getOption("ro.instance.zero_speed_detail_info");
            return new ZeroSpeedDetailInfo(
                    info.lastSampleTime,
                    info.lastSampleSize,
                    info.startTime,
                    report);
        }

        return null;
    }

    /**
     * Compares against the positive forms of 937, 921, 922, 400 and 936, so callers must pass a
     * non-negative value; code 110 passes Math.abs(extra). Example: extra -922 becomes 922 and
     * matches.
     */
    private boolean isFatalError(long error) {
        return error == Math.abs(-937) || error == Math.abs(-921) || error == Math.abs(-922) || error == Math.abs(-400) || error == Math.abs(-936);
    }

    @Override
    public ApolloMediaDlRequest getDlRequest() {
        return this.request;
    }

    /**
     * Logs the raw map and forwards it to VideoCacheStatHelper.statApolloDownload;
     * statisticDelegate is its only caller.
     */
    private static void reportStatistic(HashMap paramHashMap) {
        ULog.i(logTag, "onStatistic() called with: paramHashMap = [" + paramHashMap + "]");
        VideoCacheStatHelper.statApolloDownload(paramHashMap);
    }

    /**
     * Receives the bridge's callbacks; onDownloadInfo dispatches on the numeric what code and
     * onStateToggle on the downloadState code.
     */
    private final MediaDownloader.IMediaDownloadListener downloadListener = new MediaDownloader.IMediaDownloadListener() {
        @Override
        public void onDownloadInfo(int what, long extra, long extra2, String extra3, HashMap<String, String> returnValue) {
            new StringBuilder().append("onDownloadInfo: what = [").append(what).append("], extra = [").append(extra)
                    .append("], fileName = [ ").append(info.fileName).append(" ],extra3 = ").append(extra3);

            // Only codes 108 and 110 are logged.
            if (what == 108 || what == 110) {
                ULog.i(logTag, "onDownloadInfo: what = [" + what + "], extra = [" + extra + "]");
            }

            switch (what) {
                case 100: {
                    // Code 100 stores extra as the speed, narrowed to int.
                    if (null != info) info.speed = (int) extra;
                    break;
                }
                case 103: {
                    if (null != info) info.totalSize = extra;
                    break;
                }
                case 101: {
                    // Code 101 forwards extra as progress without touching info.
                    if (null != listener) {
                        listener.onProgressChanged(extra, request, info);
                    }
                    break;
                }
                case 102: {
                    // Code 102 is ignored for zero or negative sizes. When the new size is above
                    // the previous one but below the total, the state becomes RUNNING and the
                    // sample fields are cleared. Example: current 100, total 1000, extra 500 marks
                    // RUNNING; extra 1000 leaves the state unchanged but still updates
                    // currentSize.
                    if (extra > 0L) {
                        if (info != null) {
                            if (extra > info.currentSize && extra < info.totalSize) {
                                info.dlState = ApolloMediaDlState.RUNNING;
                                info.lastSampleSize = 0L;
                                info.lastSampleTime = 0L;
                            }
                            info.currentSize = extra;
                            // elapsedRealtime is monotonic, so intervals measured from startTime
                            // are not disturbed by wall-clock changes.
                            info.startTime = SystemClock.elapsedRealtime();
                        }

                        if (listener != null) {
                            listener.onDlEvent(request, info);
                        }
                    }
                    break;
                }
                case 108: {
                    // Code 108 keeps only the magnitude of extra.
                    info.lastSampleSize = Math.abs(extra);
                    break;
                }
                case 109: {
                    if (listener != null) {
                        // extra equal to 1 is passed as a boolean; extra2 and extra3 are passed
                        // unchanged.
                        listener.onSwitchSourceCallback(request, info, extra == 1L, extra2, extra3);
                    }
                    break;
                }
                case 110: {
                    // Code 110 first marks RETRY and stores the magnitude as lastSampleTime, which
                    // isFatalError then tests. On a match the state becomes ERROR, errCode keeps
                    // the signed extra, the listener is notified and the task is released.
                    // Example: extra -921 gives ERROR with errCode -921.
                    info.dlState = ApolloMediaDlState.RETRY;
                    info.lastSampleTime = Math.abs(extra);
                    if (isFatalError(info.lastSampleTime) && null != info) {
                        info.dlState = ApolloMediaDlState.ERROR;
                        info.errorMessage = String.valueOf(extra);
                        info.errCode = (int) extra;
                        if (listener != null) {
                            listener.onDlEvent(request, info);
                        }
                        release();
                    }
                    break;
                }
                case 112: {
                    // A segment status is built only when returnValue has a non-empty id; pos must
                    // be a decimal long, because Long.parseLong throws otherwise.
                    if (returnValue != null) {
                        String id = returnValue.get("id");
                        if (!TextUtils.isEmpty(id)) {
                            SegmentDlStatusInfo segmentDlStatusInfo = new SegmentDlStatusInfo(
                                    request.id,
                                    id,
                                    URLUtil.getHost(request.url),
                                    returnValue.get("ip"),
                                    Long.parseLong(returnValue.get("pos")),
                                    returnValue.get("status")
                            );
                            if (listener != null) {
                                listener.onSegmentDlStatusCallback(segmentDlStatusInfo);
                            }
                        }
                    }
                    break;
                }
                case 114: {
                    // Code 114 records the error fields, the DATA_CONVERT_END state and the
                    // converted file name from extra3 only when a listener is attached.
                    if ((null != listener)) {
                        info.errorMessage = String.valueOf(extra);
                        info.errCode = (int) extra;

                        info.dlState = ApolloMediaDlState.DATA_CONVERT_END;
                        info.fileNameAfterConvert = extra3;
                        if (listener != null) {
                            listener.onDlEvent(request, info);
                        }
                    }
                    break;
                }
                case 113: {
                    if (null != listener) {
                        // Code 113 passes only extra2 along with request and info.
                        listener.onSuggestSwitchSourceEvent(request, info, extra2);
                    }
                    break;
                }
                case 115: {
                    if (null != listener) {
                        // Code 115 passes extra and the name in extra3 to the listener.
                        listener.onDownloadFileAutoRename(extra, extra3, request, info);
                    }
                    break;
                }
                case 116: {
                    if (null != listener) {
                        // Code 116 forwards the whole returnValue map with extra and extra3.
                        listener.onIpRaceCallback(request, info, extra, extra3, returnValue);
                    }
                    break;
                }
            }
        }

        @Override
        public void onStateToggle(int downloadState, int extra) {

            new StringBuilder().append("onStateToggle: downloadState = [").append(downloadState).append("], extra = [").append(extra)
                    .append("], fileName = [ ").append(info.fileName).append(" ]");

            switch (downloadState) {
                // States 3 and 7 end the task: info is updated, the listener is told, and only
                // then is release called, because release clears the listener.
                case 3: {
                    if (info != null) {
                        info.dlState = ApolloMediaDlState.ERROR;
                        info.errorMessage = String.valueOf(extra);
                        info.errCode = extra;
                    }
                    if (listener != null) {
                        listener.onDlEvent(request, info);
                    }
                    release();
                    break;
                }
                case 4: {
                    if (info != null) {
                        // State 4 marks STOPPED but keeps the bridge, so start can be called
                        // again.
                        info.dlState = ApolloMediaDlState.STOPPED;
                    }
                    if (listener != null) {
                        listener.onDlEvent(request, info);
                    }
                    break;
                }
                case 7: {
                    if (info != null) {
                        info.dlState = ApolloMediaDlState.COMPLETE;
                    }
                    if (listener != null) {
                        listener.onDlEvent(request, info);
                    }
                    release();
                    break;
                }
                case 11: {
                    // States 11 and 12 are intermediate steps that notify the listener without
                    // releasing.
                    if (info != null) {
                        info.dlState = ApolloMediaDlState.DATA_COMPLETE;
                    }

                    if (listener != null) {
                        listener.onDlEvent(request, info);
                    }
                    break;
                }
                case 12: {
                    if (info != null) {
                        info.dlState = ApolloMediaDlState.DATA_CONVERT_STARTED;
                    }

                    if (listener != null) {
                        listener.onDlEvent(request, info);
                    }
                    break;
                }
                // Any other state code is ignored and leaves info unchanged.
                default:
                    break;
            }
        }

        @Override
        public void onFileAttribute(int attrType, String attrValue) {

        }

        @Override
        public void onPlayableRanges(int[] startTimeArr, int[] endTimeArray) {

        }
    };

    /**
     * Lambda passed to the bridge in init; routes each statistics map to reportStatistic.
     */
    private final ApolloMediaDownloaderBridge.StatisticDelegate statisticDelegate = paramHashMap -> reportStatistic(paramHashMap);
}
