/*
 * Each request first asks the "net_download_info" record through getModelInfo, which counts a
 * model only when its record says its files are there and its folder still exists. When there is
 * no such record, a model can be fetched only once changeModelConfig has put a config under its
 * name in mConfigs. The fetch then runs on the single download thread: fetch streams the package
 * into DOWNLOAD_DIR, unpacks it (or moves the plain file) into its own folder under MODEL_DIR,
 * finds the main file there and records it. Callbacks run on the caller's thread when the answer
 * is known at once, and on the download thread after a fetch.
 */
package com.alrivik.brivanix.MNN.download.manager;

import android.text.TextUtils;

import androidx.annotation.IntDef;

import com.alrivik.brivanix.MNN.download.cms.CmsNetData;
import com.alrivik.brivanix.MNN.download.entry.DownloadData;
import com.alrivik.brivanix.MNN.download.utils.JsonDataSaver;
import com.aliyun.tongyi.network.OkHttpProvider;
import com.alrivik.config.PathConfig;
import com.ucweb.common.util.file.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The on-device models fetched from the network. The configuration (changeModelConfig) names each
 * model's package address and main file; a model asked for is fetched once (a zip unpacked into its
 * own folder when compressed), recorded in the "net_download_info" store and then answered from
 * there. A model that no configuration names and no record holds is not there (its callers fail).
 */
public class MNNDownloadManager {
    /** What started a download. */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({TRIGGER_AUTO, TRIGGER_USER})
    public @interface TRIGGER_TYPE {
    }

    public static final int TRIGGER_AUTO = 0;
    public static final int TRIGGER_USER = 1;

    /** The status a download request is answered with first. */
    public static final int STATUS_READY = 1;
    /**
     * STATUS_STARTED comes with a null result, and the outcome follows only through the listener;
     * STATUS_READY and STATUS_NO_CONFIG come with the finished result, and then the listener is
     * not called.
     */
    public static final int STATUS_STARTED = 2;
    public static final int STATUS_NO_CONFIG = 3;

    /**
     * STORE is the key under which JsonDataSaver keeps the records; DOWNLOAD_DIR holds packages
     * while they download, and MODEL_DIR holds one folder for each model and address.
     */
    static final String STORE = "net_download_info";
    static final String DOWNLOAD_DIR = "mnn_net_model";
    static final String MODEL_DIR = "unzip_net_model";

    /** Told how preparing a model went. */
    public interface IPrepareNetListener {
        void onSuccess(DownloadData.ModelInfo modelInfo);

        void onFail();

        /**
         * Gets a percent from 0 to 100, on the download thread, and only when the response states
         * its length.
         */
        void onProgress(int progress);
    }

    /** Told of a download's progress (percent) and its end. */
    public interface DownloadStateListener {
        void onProgress(int progress);

        void onResult(MNNDownloadResult result);
    }

    /** Told at once how a download request is taken (a STATUS_ code). */
    public interface IStatusCallback {
        void onStatus(int code, MNNDownloadResult result);
    }

    /** Told of a download's end. */
    public interface IResultCallback {
        void onResult(MNNDownloadResult result);
    }

    private static final MNNDownloadManager INSTANCE = new MNNDownloadManager();

    /**
     * Keyed by net name. It is a concurrent map because fetch reads it on the download thread
     * while changeModelConfig and the request methods use it from their callers' threads.
     */
    private final Map<String, CmsNetData.NetItem> mConfigs = new ConcurrentHashMap<>();
    /**
     * Saves synchronously (async false), so a record written by fetch can be read by the next
     * getModelInfo.
     */
    private final JsonDataSaver<DownloadData> mSaver = new JsonDataSaver<>(DownloadData.class, STORE, false);
    /**
     * Fetches run one at a time in the order they were queued. The daemon thread does not keep the
     * process alive. The check for an existing record happens before queuing, not inside the task.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "MNNDownload");
        thread.setDaemon(true);
        return thread;
    });

    public static MNNDownloadManager getInstance() {
        return INSTANCE;
    }

    /** Takes the configuration's models in place of the ones it names; the callback (if any) hears it is done. */
    public void changeModelConfig(CmsNetData data, Runnable done) {
        // Entries are replaced name by name: names missing from data keep their old config. A null
        // data only runs done, which runs on the caller's thread before the method returns.
        if (data != null) {
            for (CmsNetData.NetItem item : data.getItems()) {
                if (item != null && item.getNetName() != null) {
                    mConfigs.put(item.getNetName(), item);
                }
            }
        }
        if (done != null) {
            done.run();
        }
    }

    /** The recorded model of that name whose files are there, or null. */
    public DownloadData.ModelInfo getModelInfo(String modelName) {
        // Reads the store on every call. A record whose folder is gone, for example after reset,
        // counts as absent.
        DownloadData data = mSaver.load();
        if (data == null || data.download_item == null || modelName == null) {
            return null;
        }
        for (DownloadData.ModelInfo info : data.download_item) {
            if (info != null && modelName.equals(info.net_name) && info.model_state == 1
                    && new File(info.getModelPath()).exists()) {
                return info;
            }
        }
        return null;
    }

    /** As getModelInfo(String); a compressed model's folder is its unpacked package. */
    public DownloadData.ModelInfo getModelInfo(String modelName, boolean compressed) {
        // Gives the same answer for both values of compressed, because fetch records the folder
        // that holds the main file either way.
        return getModelInfo(modelName);
    }

    /** The model's files, fetched first when they are not there. */
    public void prepareModel(String modelName, String from, boolean compressed, IPrepareNetListener listener) {
        prepareModelInfo(modelName, from, compressed, listener, true);
    }

    /** The model's record; without autoDownload a model that is not there fails rather than being fetched. */
    public void prepareModelInfo(String modelName, String from, boolean compressed, IPrepareNetListener listener, boolean autoDownload) {
        DownloadData.ModelInfo info = getModelInfo(modelName);
        // A null name is looked up as "" because ConcurrentHashMap.containsKey throws on null. A
        // model that is held succeeds at once; with no config, or with autoDownload false, the
        // call fails at once on the caller's thread.
        if (info != null || !autoDownload || !mConfigs.containsKey(modelName == null ? "" : modelName)) {
            if (listener != null) {
                if (info != null) {
                    listener.onSuccess(info);
                } else {
                    listener.onFail();
                }
            }
            return;
        }
        mExecutor.execute(() -> {
            MNNDownloadResult result = fetch(modelName, compressed, listener == null ? null : listener::onProgress);
            if (listener != null) {
                if (result.status == MNNDownloadResult.STATUS_SUCCESS) {
                    listener.onSuccess(result.modelInfo);
                } else {
                    listener.onFail();
                }
            }
        });
    }

    /** Fetches the model (a compressed package) for a page; the status callback hears at once how it is taken. */
    public void downloadModel(String modelName, String from, boolean silent, IStatusCallback status, DownloadStateListener listener) {
        DownloadData.ModelInfo info = getModelInfo(modelName);
        // Answered at once on the caller's thread: STATUS_READY with the held record, or
        // STATUS_NO_CONFIG with a failed result.
        if (info != null || !mConfigs.containsKey(modelName == null ? "" : modelName)) {
            MNNDownloadResult result = info != null ? new MNNDownloadResult(MNNDownloadResult.STATUS_SUCCESS, info, null)
                    : new MNNDownloadResult(MNNDownloadResult.STATUS_FAIL, null, "no model named " + modelName);
            if (status != null) {
                status.onStatus(info != null ? STATUS_READY : STATUS_NO_CONFIG, result);
            }
            return;
        }
        if (status != null) {
            // This overload always fetches a compressed package.
            status.onStatus(STATUS_STARTED, null);
        }
        mExecutor.execute(() -> {
            MNNDownloadResult result = fetch(modelName, true, listener == null ? null : listener::onProgress);
            if (listener != null) {
                listener.onResult(result);
            }
        });
    }

    /** Fetches the model for a business; the callback hears how it ended. */
    public void downloadModel(String modelName, String fromBiz, @TRIGGER_TYPE int triggerType, boolean compressed, IResultCallback callback) {
        // With no listener for progress, the callback hears only the end, either at once or later
        // on the download thread.
        DownloadData.ModelInfo info = getModelInfo(modelName);
        if (info != null || !mConfigs.containsKey(modelName == null ? "" : modelName)) {
            if (callback != null) {
                callback.onResult(info != null ? new MNNDownloadResult(MNNDownloadResult.STATUS_SUCCESS, info, null)
                        : new MNNDownloadResult(MNNDownloadResult.STATUS_FAIL, null, "no model named " + modelName));
            }
            return;
        }
        mExecutor.execute(() -> {
            MNNDownloadResult result = fetch(modelName, compressed, null);
            if (callback != null) {
                callback.onResult(result);
            }
        });
    }

    /** Forgets every fetched model and deletes its files. */
    public void reset() {
        // Saving null removes the stored key. mConfigs is kept, so models can be fetched again
        // afterwards.
        mSaver.save(null);
        FileUtils.deleteFile(PathConfig.getDirectoryPathOfMain(DOWNLOAD_DIR));
        FileUtils.deleteFile(PathConfig.getDirectoryPathOfMain(MODEL_DIR));
    }

    private interface Progress {
        void onProgress(int percent);
    }

    private MNNDownloadResult fetch(String modelName, boolean compressed, Progress progress) {
        CmsNetData.NetItem item = mConfigs.get(modelName);
        if (item == null || TextUtils.isEmpty(item.getDownloadUrl()) || TextUtils.isEmpty(item.getFileName())) {
            return new MNNDownloadResult(MNNDownloadResult.STATUS_FAIL, null, "no model named " + modelName);
        }
        // For example, "ocr" with an address whose hashCode is 512 gives folder MODEL_DIR/ocr_512
        // and package DOWNLOAD_DIR/ocr_512.zip. A new address gives a new folder, and a negative
        // hash gives a name like "ocr_-7".
        String key = modelName + "_" + item.getDownloadUrl().hashCode();
        File modelDir = new File(PathConfig.getDirectoryPathOfMain(MODEL_DIR), key);
        File download = new File(PathConfig.getDirectoryPathOfMain(DOWNLOAD_DIR), key + (compressed ? ".zip" : ""));
        try {
            // This is a blocking call on the download thread, and the response is closed when the
            // block ends. A non-2xx status or a missing body becomes an IOException. OkHttp's
            // url() throws IllegalArgumentException for an address that is not http or https,
            // which is caught below.
            try (Response response = OkHttpProvider.getDefaultClient().newCall(new Request.Builder().url(item.getDownloadUrl()).build()).execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    throw new IOException("HTTP " + response.code());
                }
                copy(body.byteStream(), download, body.contentLength(), progress);
            }
            // The old folder of the same key is cleared first, so files left by an earlier fetch
            // cannot be picked up by find.
            FileUtils.deleteFile(modelDir.getPath());
            modelDir.mkdirs();
            if (compressed) {
                unzip(download, modelDir);
                FileUtils.deleteFile(download.getPath());
            } else if (!download.renameTo(new File(modelDir, item.getFileName()))) {
                throw new IOException("can't move " + download);
            }
            // The main file may sit in a subfolder of the package. For example, a zip holding
            // "m/net.mnn" gives save_path MODEL_DIR/key/m.
            File main = find(modelDir, item.getFileName());
            if (main == null) {
                throw new IOException("no " + item.getFileName() + " in the package");
            }
            DownloadData.ModelInfo info = new DownloadData.ModelInfo();
            info.net_name = modelName;
            info.download_uri = item.getDownloadUrl();
            info.save_path = main.getParent();
            info.fileName = item.getFileName();
            info.model_state = 1;
            info.download_state = 1;
            info.silentDownload = item.isSilentDownload();
            record(info);
            return new MNNDownloadResult(MNNDownloadResult.STATUS_SUCCESS, info, null);
        } catch (IOException | IllegalArgumentException e) {
            FileUtils.deleteFile(download.getPath());
            return new MNNDownloadResult(MNNDownloadResult.STATUS_FAIL, null, e.getMessage());
        }
    }

    /**
     * Synchronized so that the read, change and write of the store are not interleaved. An older
     * entry with the same name is dropped, null entries are dropped, and the new entry goes last.
     */
    private synchronized void record(DownloadData.ModelInfo info) {
        DownloadData data = mSaver.load();
        if (data == null) {
            data = new DownloadData();
        }
        List<DownloadData.ModelInfo> items = new ArrayList<>();
        for (DownloadData.ModelInfo old : data.download_item == null ? new ArrayList<DownloadData.ModelInfo>() : data.download_item) {
            if (old != null && !info.net_name.equals(old.net_name)) {
                items.add(old);
            }
        }
        items.add(info);
        data.download_item = items;
        mSaver.save(data);
    }

    /**
     * Progress is computed in long arithmetic: 8 MiB done of 16 MiB gives 8388608*100/16777216 =
     * 50. A length of -1 (unknown, as unzip passes) sends no progress. Only the output stream is
     * closed here, so unzip can read entry after entry from the same input.
     */
    private static void copy(InputStream in, File target, long length, Progress progress) throws IOException {
        target.getParentFile().mkdirs();
        byte[] buffer = new byte[16 * 1024];
        long done = 0;
        try (OutputStream out = new FileOutputStream(target)) {
            // read returns -1 at the end of the stream, or at the end of the current entry for a
            // ZipInputStream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
                done += n;
                if (progress != null && length > 0) {
                    progress.onProgress((int) (done * 100 / length));
                }
            }
        }
    }

    private static void unzip(File zip, File dir) throws IOException {
        // Canonical paths resolve ".." in entry names. The trailing separator stops a sibling such
        // as "ocr_5120" from passing the prefix test for "ocr_512". An entry that leaves the
        // folder fails the whole fetch.
        String root = dir.getCanonicalPath() + File.separator;
        try (ZipInputStream in = new ZipInputStream(new java.io.FileInputStream(zip))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                File out = new File(dir, entry.getName());
                if (!out.getCanonicalPath().startsWith(root)) {
                    throw new IOException("entry outside the folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                } else {
                    // copy creates the parent folders itself, so a file whose folder entry comes
                    // later, or never, is still written.
                    copy(in, out, -1, null);
                }
            }
        }
    }

    /**
     * Searches depth first in the order listFiles gives, and returns the first file with that
     * exact name. listFiles answers null for a path that cannot be listed, which simply ends the
     * loop.
     */
    private static File find(File dir, String name) {
        File[] files = dir.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            File found = files[i].isDirectory() ? find(files[i], name) : name.equals(files[i].getName()) ? files[i] : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
