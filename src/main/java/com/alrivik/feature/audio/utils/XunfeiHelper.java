/*
 * Downloads, unpacks and locates the offline speech resources and the native library for one
 * text-to-speech engine, with every location derived from the app cache directory. A voice can
 * only be fetched after a shared common resource exists, so the voice download starts by fetching
 * and unzipping that common archive and then calls itself again to fetch the voice archive. Each
 * archive is downloaded as a silent task keyed by its URL and target path, so a repeat request
 * joins a running task instead of starting a second one. Download states are written to
 * TTSVoiceHelper and passed to an optional listener, where -3 means finished and -1 means failed.
 * Both unzip handlers lock on the single instance because they extract into the same "xtts"
 * folder.
 */
package com.alrivik.feature.audio.utils;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.uc.quark.OnStateChangeListener;
import com.uc.quark.QuarkDownloadRequest;
import com.uc.quark.QuarkDownloadTask;
import com.uc.quark.QuarkDownloader;
import com.uc.quark.filedownloader.model.Priority;
import com.uc.quark.filedownloader.util.FileDownloadUtils;
import com.uc.sdk.ulog.ULog;
import com.alrivik.feature.audio.engine.TTSVoice;
import com.alrivik.feature.audio.model.impl.TTSVoiceHelper;
import com.alrivik.feature.torravel.TorraVelLoader;
import com.alrivik.feature.novel.tts.AudioVoiceDownloader;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.compress.ZipUtil;
import com.ucweb.common.util.file.FileUtils;
import com.ucweb.common.util.string.Md5Utils;
import com.ucweb.common.util.thread.ThreadManager;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide singleton that holds no state of its own beyond the library loader, so all file
 * state lives on disk under the cache directory.
 */
public class XunfeiHelper {

    private static final String TAG = "TTS.xunfei";

    /**
     * Describes the native library in a 32-bit and a 64-bit variant, each with its own size,
     * checksum and URL, plus the list of library file names.
     */
    public static final TorraVelLoader.LibInfo LIBINFO;

    /**
     * The first entry is the file that getLibPath points to, so this array must not be empty.
     */
    private static final String[] SO_FILE_NAME;
    private static final String XTTS_COMMON_NAME;
    public static final String XTTS_COMMON_URL;
    private static final long XTTS_COMMON_SIZE;
    public static final String KEY_XUNFEI_DEFAULT_VOICE_ID;

    private final TorraVelLoader mTorraVelLoader;

    static {
        // SO_FILE_NAME is assigned before LIBINFO is built, because the library info is built from
        // this array.
        SO_FILE_NAME = LegacyNovelAudioBridge.getSoFileName();
        XTTS_COMMON_URL = LegacyNovelAudioBridge.getSpeakerCommonUrl();
        XTTS_COMMON_SIZE = LegacyNovelAudioBridge.getSpeakerCommonSize();
        XTTS_COMMON_NAME = LegacyNovelAudioBridge.getSpeakerCommonName();
        KEY_XUNFEI_DEFAULT_VOICE_ID = LegacyNovelAudioBridge.getDefaultOfflineSpeaker();
        LIBINFO = new TorraVelLoader.LibInfo(
                "msc",
                LegacyNovelAudioBridge.getIflytekSo32Size(),
                LegacyNovelAudioBridge.getIflytekSo32Md5(),
                LegacyNovelAudioBridge.getIflytekSo32Url(),
                LegacyNovelAudioBridge.getIflytekSo64Size(),
                LegacyNovelAudioBridge.getIflytekSo64Md5(),
                LegacyNovelAudioBridge.getIflytekSo64Url(),
                Arrays.asList(SO_FILE_NAME),
                null);
    }

    /**
     * The holder class is initialized only on the first getInstance call, and JVM class
     * initialization gives one instance without explicit locking.
     */
    private static class LazyHolder {
        private static XunfeiHelper sInstance = new XunfeiHelper();
    }

    private XunfeiHelper() {
        mTorraVelLoader = TorraVelLoader.getInstance();
    }

    public static XunfeiHelper getInstance() {
        return LazyHolder.sInstance;
    }

    /**
     * Fails at once only when both the 32-bit and 64-bit URLs are empty; if either one is set,
     * loading goes to the shared loader at HIGH priority.
     */
    public void loadLib(TorraVelLoader.LoadStatusCallback callback) {
        if (TextUtils.isEmpty(LIBINFO.getUrl32()) && TextUtils.isEmpty(LIBINFO.getUrl64())) {
            if (callback != null) {
                callback.onLoadFail("xunfei lib config missing");
            }
            return;
        }
        mTorraVelLoader.loadLib(LIBINFO, callback, Priority.HIGH);
    }

    /**
     * The loader's directory for this library joined with the first file name, whether or not the
     * library has been loaded yet.
     */
    public String getLibPath() {
        return mTorraVelLoader.getLibDir(LIBINFO) + File.separator + SO_FILE_NAME[0];
    }

    /**
     * True when the common resource file is missing or when the voice check returns false; the
     * common file is checked first, so the voice check is skipped if it is absent.
     */
    public boolean isOfflineTTSResNeedDownload(String voiceId) {
        return !isOfflineFileExist(getTTSCommonResPath())
                || !AudioVoiceDownloader.getInstance().downloadVoice(voiceId);
    }

    /**
     * Fetches one voice archive, first chaining through the common resource if that is absent;
     * progress and results reach the listener through handleOfflineTTSResStateChange.
     */
    public void downloadOfflineTTSRes(String url, final String voiceId, long size, boolean urgent, OnOfflineDownloadListener listener) {
        // Returns without any state update or listener call, so the caller hears nothing for an
        // empty URL or voice id.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(voiceId)) {
            return;
        }
        if (!isOfflineFileExist(getTTSCommonResPath())) {
            ULog.i(TAG, "downloadOfflineTTSRes: Common Res not exist");
            // State 1 is recorded for the voice before the common download begins; the voice
            // download restarts itself once the common archive is unzipped.
            TTSVoiceHelper.updateDownloadState(voiceId, 1, 0L, 0L);
            downloadCommonTTSRes(url, voiceId, size, urgent, listener);
            return;
        }
        // A true result counts as the voice already being present, so -3 is recorded and reported
        // right away on the caller's thread, and nothing is downloaded.
        if (AudioVoiceDownloader.getInstance().downloadVoice(voiceId)) {
            ULog.i(TAG, "downloadOfflineTTSRes: Voice Res exist");
            TTSVoiceHelper.updateDownloadState(voiceId, -3, 0L, 0L);
            if (listener != null) {
                listener.onDownloadStateChange(-3, 0L, 0L);
            }
            return;
        }

        // With a cache of "/c" and voice "v1", the archive is "/c/v1.zip" and it unpacks into
        // "/c/xtts/", the same folder that getTTSVoiceResPath and getTTSCommonResPath read from.
        final String zipPath = getTTSRootPath() + voiceId + ".zip";
        final String unzipPath = getTTSRootPath() + "xtts" + "/";

        // The id depends only on the URL and the zip path, so asking again for the same voice
        // yields the same id and finds any task already running.
        int id = QuarkDownloader.generateId(url, zipPath);

        // Task lookup, creation and start run in the background, so listener callbacks arrive
        // after this method has returned.
        ThreadManager.runInBackground(() -> {
            QuarkDownloadTask task = QuarkDownloader.getInstance().findSilentDownloadTaskById(id);
            if (task != null) {
                // 任务存在，关联复用
                ULog.i(TAG, "downloadOfflineTTSRes: " + voiceId + " task exist, reused");
                if (urgent) {
                    // The title matches because buildDownloadRequest sets each task's title to the
                    // MD5 of its URL.
                    QuarkDownloader.getInstance().changePriorityByTitle(Md5Utils.md5(url), Priority.URGENT);
                }
                // Each reuse attaches one more listener, so a finished task can deliver -3 to
                // several handlers; the zip-exists check before unzipping keeps the later ones
                // from extracting again.
                task.addOnStateChangeListener(new OnStateChangeListener() {
                    @Override
                    public void onStateChange(
                            QuarkDownloadTask quarkDownloadTask,
                            int state,
                            long current,
                            long total) {
                        handleOfflineTTSResStateChange(state, current, total, zipPath, unzipPath, voiceId, listener);
                    }
                });
                task.start();
            } else {
                ULog.i(TAG, "downloadOfflineTTSRes: " + voiceId + " task not exist, createNew");
                // 任务不存在创建新任务
                TTSVoiceHelper.updateDownloadState(voiceId, 1, 0L, 0L);
                QuarkDownloadTask quarkDownloadTask = QuarkDownloader.getInstance().createTask(buildDownloadRequest(url, zipPath, size, urgent));
                quarkDownloadTask.addOnStateChangeListener(new OnStateChangeListener() {
                    @Override
                    public void onStateChange(
                            QuarkDownloadTask qt,
                            int state,
                            long current,
                            long total) {
                        handleOfflineTTSResStateChange(state, current, total, zipPath, unzipPath, voiceId, listener);

                    }
                });
                quarkDownloadTask.start();
            }
        });
    }

    /**
     * The title is the MD5 of the URL, which is the key changePriorityByTitle looks for; silent
     * mode lets findSilentDownloadTaskById find the task, and turning off renaming keeps the file
     * at the exact path the unzip step expects.
     */
    private QuarkDownloadRequest buildDownloadRequest(String url, String path, long size, boolean urgent) {
        Map<String, String> extra = new HashMap<>();
        extra.put("biz_type", "novel");
        extra.put("biz_stype", "novel_tts");
        // The segment count comes from the expected file size.
        int segmentNum = FileDownloadUtils.getConfigThreadNumber(size);
        return new QuarkDownloadRequest.Builder()
                .url(url)
                .title(Md5Utils.md5(url))
                .refUrl(url)
                .path(path)
                .priority(urgent ? Priority.URGENT : Priority.HIGH)
                .isSilent(true)
                .isRename(false)
                .fileSize(size)
                .segmentNum(segmentNum)
                .createTime(System.currentTimeMillis())
                .extraMap(extra).build();
    }

    /**
     * Fetches the shared common archive and passes the voice request along, so the voice download
     * can start once the common archive is unzipped.
     */
    private void downloadCommonTTSRes(String voiceResUrl, String voiceId, long voiceResSize, boolean urgent, OnOfflineDownloadListener listener) {
        String commonResUrl = XTTS_COMMON_URL;
        // With no common URL the voice can never be used, so the voice is marked failed (-1) at
        // once.
        if (TextUtils.isEmpty(commonResUrl)) {
            TTSVoiceHelper.updateDownloadState(voiceId, -1, 0L, 0L);
            if (listener != null) {
                listener.onDownloadStateChange(-1, 0L, 0L);
            }
            return;
        }
        String commonResZipPath = getTTSRootPath() + "common.zip";
        final String commonResUnzipPath = getTTSRootPath() + "xtts" + "/";

        // Common and preload requests share this URL and path, so both map to the same task id.
        int commonResDownloadId = QuarkDownloader.generateId(commonResUrl, commonResZipPath);

        ThreadManager.runInBackground(() -> {
            QuarkDownloadTask task = QuarkDownloader.getInstance().findSilentDownloadTaskById(commonResDownloadId);
            if (task != null) {
                // 任务存在，关联复用
                ULog.i(TAG, "downloadCommonTTSRes: task exist, reused");
                if (urgent) {
                    QuarkDownloader.getInstance().changePriorityByTitle(Md5Utils.md5(XTTS_COMMON_URL), Priority.URGENT);
                }
                task.addOnStateChangeListener(new OnStateChangeListener() {
                    @Override
                    public void onStateChange(
                            QuarkDownloadTask quarkDownloadTask,
                            int state,
                            long current,
                            long total) {
                        // All voice parameters are passed through so the handler can start the
                        // voice download after extraction.
                        handleCommonTTSResStateChange(state,
                                current,
                                total,
                                commonResZipPath,
                                commonResUnzipPath,
                                voiceResUrl,
                                voiceId,
                                voiceResSize,
                                listener);
                    }
                });
                task.start();
            } else {
                ULog.i(TAG, "downloadCommonTTSRes: task not exist, create New");
                // 任务不存在创建新任务
                QuarkDownloadTask quarkDownloadTask = QuarkDownloader.getInstance().createTask(buildDownloadRequest(XTTS_COMMON_URL, commonResZipPath, XTTS_COMMON_SIZE, urgent));
                quarkDownloadTask.addOnStateChangeListener(new OnStateChangeListener() {
                    @Override
                    public void onStateChange(
                            QuarkDownloadTask quarkDownloadTask,
                            int state,
                            long current,
                            long total) {
                        handleCommonTTSResStateChange(state,
                                current,
                                total,
                                commonResZipPath,
                                commonResUnzipPath,
                                voiceResUrl,
                                voiceId,
                                voiceResSize,
                                listener);

                    }
                });
                quarkDownloadTask.start();
            }
        });
    }

    /**
     * Receives the downloader's states as they arrive: -3 finished, -1 failed, anything else
     * passed on with current and total byte counts.
     */
    public interface OnOfflineDownloadListener {
        void onDownloadStateChange(int state, long current, long total);
    }

    /**
     * Routes voice-archive download states: completion waits for extraction before it is reported,
     * and all other states go out at once.
     */
    private void handleOfflineTTSResStateChange(int state,
                                                long current,
                                                long total,
                                                String zipPath,
                                                String unzipPath,
                                                String voiceId,
                                                OnOfflineDownloadListener listener) {
        // -3: download finished, unzip before reporting
        if (state == -3) {
            // Extraction runs off the callback thread; the -3 state is recorded only after the
            // files are in place, so readers never see it too early.
            ThreadManager.runInBackground(() -> {
                try {
                    // The same lock guards the common-archive extraction, which writes into the
                    // same "xtts" folder.
                    synchronized (XunfeiHelper.this) {
                        // A missing zip means another handler already unpacked and deleted it, so
                        // the step is skipped and success is still reported.
                        if (isOfflineFileExist(zipPath)) {
                            ZipUtil.unzip(zipPath, unzipPath);
                            FileUtils.deleteFile(zipPath);
                        }
                    }
                    TTSVoiceHelper.updateDownloadState(voiceId, state, current, total);
                    ThreadManager.runOnMainThread(() -> {
                        if (listener != null) {
                            listener.onDownloadStateChange(state, current, total);
                        }
                    });
                } catch (IOException e) {
                    ULog.i(TAG, "tts voice res unzip fail:" + voiceId);
                    TTSVoiceHelper.updateDownloadState(voiceId, -1, current, total);
                    ThreadManager.runOnMainThread(() -> {
                        if (listener != null) {
                            listener.onDownloadStateChange(-1, current, total);
                        }
                    });
                }
            });
            return;
        }
        // -1: download failed
        if (state == -1) {
            ULog.i(TAG, "tts voice res download fail:" + voiceId);
        }
        // Progress and failure states are recorded and passed to the listener on the thread that
        // delivered the callback, not on the main thread.
        TTSVoiceHelper.updateDownloadState(voiceId, state, current, total);
        if (listener != null) {
            listener.onDownloadStateChange(state, current, total);
        }
    }

    /**
     * Routes common-archive states: on completion it unpacks and starts the voice download, and on
     * failure it reports -1 for the waiting voice.
     */
    private void handleCommonTTSResStateChange(int state,
                                               long current,
                                               long total,
                                               String zipPath,
                                               String unzipPath,
                                               String voiceResUrl,
                                               final String voiceId,
                                               long voiceResSize,
                                               OnOfflineDownloadListener listener) {
        // -3: common res downloaded, unzip then download the voice res
        if (state == -3) {
            ThreadManager.runInBackground(() -> {
                try {
                    synchronized (XunfeiHelper.this) {
                        if (isOfflineFileExist(zipPath)) {
                            ZipUtil.unzip(zipPath, unzipPath);
                            FileUtils.deleteFile(zipPath);
                        }
                    }
                    // The common file now exists, so this call passes that check and goes on to
                    // the voice archive; it is always urgent, whatever the first request asked
                    // for.
                    downloadOfflineTTSRes(voiceResUrl, voiceId, voiceResSize, true, listener);
                } catch (IOException e) {
                    ULog.i(TAG, "tts common voice res unzip fail");
                    // Unlike the voice handler, this failure is reported on the background thread
                    // with zero byte counts.
                    TTSVoiceHelper.updateDownloadState(voiceId, -1, 0L, 0L);
                    if (listener != null) {
                        listener.onDownloadStateChange(-1, 0L, 0L);
                    }
                }
            });
            return;
        }
        // Progress states of the common archive are not passed on, so the listener hears nothing
        // until the voice download starts.
        if (state == -1) {
            ULog.i(TAG, "tts common voice res download fail");
            TTSVoiceHelper.updateDownloadState(voiceId, state, current, total);
            if (listener != null) {
                listener.onDownloadStateChange(state, current, total);
            }
        }
    }

    /**
     * The presence of this file is the test, used throughout this class, for whether the common
     * resource is installed.
     */
    public String getTTSCommonResPath() {
        return getTTSRootPath() + "xtts" + "/" + XTTS_COMMON_NAME;
    }

    /**
     * A voice's resource is "<cache>/xtts/<voiceId>.jet", taken from the same folder voice
     * archives unpack into.
     */
    public String getTTSVoiceResPath(String voiceId) {
        return getTTSRootPath() + "xtts" + "/" + voiceId + ".jet";
    }

    public boolean isOfflineFileExist(@NonNull String path) {
        return new File(path).exists();
    }

    /**
     * Ends with a separator, so callers append file and folder names directly.
     */
    private String getTTSRootPath() {
        File cache = ContextManager.getContext().getCacheDir();
        String cachePath = cache.getAbsolutePath();
        return cachePath + File.separator;
    }

    /**
     * Background fetch of the common archive at normal priority; it returns early if the common
     * file exists or no URL is set.
     */
    public void preloadXunfeiCommonTTSRes() {
        if (isOfflineFileExist(getTTSCommonResPath())) {
            return;
        }
        String commonResUrl = XTTS_COMMON_URL;
        if (TextUtils.isEmpty(commonResUrl)) {
            return;
        }
        String commonResZipPath = getTTSRootPath() + "common.zip";
        final String commonResUnzipPath = getTTSRootPath() + "xtts" + "/";
        QuarkDownloadTask quarkDownloadTask = QuarkDownloader.getInstance().createTask(buildDownloadRequest(commonResUrl, commonResZipPath, XTTS_COMMON_SIZE, false));
        quarkDownloadTask.addOnStateChangeListener(new OnStateChangeListener() {
            @Override
            public void onStateChange(
                    QuarkDownloadTask quarkDownloadTask,
                    int state,
                    long current,
                    long total) {
                // Only completion is handled, with no locking, state update or listener, and
                // extraction errors are dropped.
                if (state == -3) {
                    ThreadManager.runInBackground(() -> {
                        try {
                            ZipUtil.unzip(commonResZipPath, commonResUnzipPath);
                            FileUtils.deleteFile(commonResZipPath);
                        } catch (IOException e) {
                            //ignore
                        }
                    });
                }
            }
        });
        quarkDownloadTask.start();
    }

    /**
     * Does nothing if the default voice id has no entry; otherwise it runs the full voice flow at
     * normal priority with no listener.
     */
    public void preloadXunfeiDefaultRes() {
        TTSVoice defaultVoice = TTSVoiceHelper.getTTSVoiceById(KEY_XUNFEI_DEFAULT_VOICE_ID);
        if (defaultVoice != null) {
            this.downloadOfflineTTSRes(defaultVoice.getOfflineDownloadUrl(),
                    defaultVoice.getVoiceId(),
                    defaultVoice.getTotalSize(),
                    false,
                    null);
        }
    }

}
