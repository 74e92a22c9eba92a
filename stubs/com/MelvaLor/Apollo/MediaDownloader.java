/*
 * Stand-in for the Apollo media engine's downloader (com.MelvaLor.Apollo.MediaDownloader), a native
 * engine not served by any registry. Without its native library, this one fetches the address
 * with one connection over the app's OkHttp client (OkHttpProvider.defaultClient, its request
 * headers kept, going on from the bytes already in the file with a Range request) into the given
 * folder and name, and tells its listener what the engine tells: the total size, the bytes so far,
 * the progress in percent and the speed, then the end (complete, stopped, or the error with the
 * HTTP status, -1 when the connection failed); its statistic listener hears the sizes and time.
 * Options are kept as set; the read-only zero-speed detail is computed from the download's state.
 */
package com.MelvaLor.Apollo;

import android.text.TextUtils;

import com.aliyun.tongyi.network.OkHttpProvider;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class MediaDownloader {
    public static final int INFO_SPEED = 100;
    public static final int INFO_PROGRESS = 101;
    public static final int INFO_CURRENT_SIZE = 102;
    public static final int INFO_TOTAL_SIZE = 103;
    public static final int STATE_ERROR = 3;
    public static final int STATE_STOPPED = 4;
    public static final int STATE_COMPLETE = 7;
    public static final int ERROR_CONNECTION = -1;
    public static final String OPTION_ZERO_SPEED_DETAIL = "ro.instance.zero_speed_detail_info";

    public interface IMediaDownloadListener {
        void onDownloadInfo(int what, long extra, long extra2, String extra3, HashMap<String, String> returnValue);

        void onStateToggle(int downloadState, int extra);

        void onFileAttribute(int attrType, String attrValue);

        void onPlayableRanges(int[] startTimeArr, int[] endTimeArray);
    }

    public interface IStatisticListener {
        void onStatistic(HashMap<String, String> statistics);
    }

    private final String url;
    private final Map<String, String> headers;
    private final Map<String, String> options = new ConcurrentHashMap<>();
    private volatile IMediaDownloadListener listener;
    private volatile IStatisticListener statisticListener;
    private String saveDir;
    private String saveName;
    private volatile Thread worker;
    private volatile long currentSize;
    private volatile long totalSize = -1;
    private volatile long speed;

    public MediaDownloader(String url, Map<String, String> headers) {
        this.url = url;
        this.headers = headers == null ? new HashMap<>() : headers;
    }

    public void setListener(IMediaDownloadListener listener) {
        this.listener = listener;
    }

    public void setStatisticListener(IStatisticListener listener) {
        this.statisticListener = listener;
    }

    public void setOption(String key, String value) {
        if (key != null) {
            if (value == null) {
                options.remove(key);
            } else {
                options.put(key, value);
            }
        }
    }

    public String getOption(String key) {
        if (OPTION_ZERO_SPEED_DETAIL.equals(key)) {
            return "cur_size=" + currentSize + "|total_size=" + totalSize + "|speed=" + speed;
        }
        return key == null ? null : options.get(key);
    }

    public void setSaveFilePath(String dir, String name) {
        this.saveDir = dir;
        this.saveName = name;
    }

    /** Starts the download on its own thread; false when it runs already or has no address or file. */
    public synchronized boolean start() {
        if (worker != null || TextUtils.isEmpty(url) || TextUtils.isEmpty(saveDir) || TextUtils.isEmpty(saveName)) {
            return false;
        }
        Thread thread = new Thread(this::download, "MediaDownloader");
        thread.setDaemon(true);
        worker = thread;
        thread.start();
        return true;
    }

    /** Stops a running download (its listener hears it stopped); false when none runs. */
    public synchronized boolean stop() {
        Thread running = worker;
        worker = null;
        return running != null;
    }

    /** Stops the download and deletes its file when asked. */
    public boolean remove(boolean deleteFile) {
        stop();
        if (deleteFile && saveDir != null && saveName != null) {
            return new File(saveDir, saveName).delete() || !new File(saveDir, saveName).exists();
        }
        return true;
    }

    private boolean running() {
        return worker == Thread.currentThread();
    }

    private void download() {
        long started = System.currentTimeMillis();
        File dir = new File(saveDir);
        dir.mkdirs();
        File target = new File(dir, saveName);
        long have = target.exists() ? target.length() : 0;
        Request.Builder request = new Request.Builder().url(url);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            if (header.getKey() != null && header.getValue() != null) {
                request.header(header.getKey(), header.getValue());
            }
        }
        if (have > 0) {
            request.header("Range", "bytes=" + have + "-");
        }
        int state;
        int extra = 0;
        try (Response response = OkHttpProvider.getDefaultClient().newCall(request.build()).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                state = STATE_ERROR;
                extra = response.code();
            } else {
                if (response.code() != 206) {
                    have = 0;
                }
                long length = body.contentLength();
                totalSize = length >= 0 ? have + length : -1;
                if (totalSize >= 0) {
                    info(INFO_TOTAL_SIZE, totalSize);
                }
                state = copy(body.byteStream(), target, have) ? STATE_COMPLETE : STATE_STOPPED;
            }
        } catch (IOException e) {
            state = STATE_ERROR;
            extra = ERROR_CONNECTION;
        }
        synchronized (this) {
            if (worker == Thread.currentThread()) {
                worker = null;
            }
        }
        IStatisticListener statistics = statisticListener;
        if (statistics != null) {
            HashMap<String, String> values = new HashMap<>();
            values.put("dl_size", String.valueOf(currentSize));
            values.put("total_size", String.valueOf(totalSize));
            values.put("dl_time", String.valueOf(System.currentTimeMillis() - started));
            values.put("result", state == STATE_ERROR ? String.valueOf(extra) : String.valueOf(state));
            statistics.onStatistic(values);
        }
        IMediaDownloadListener current = listener;
        if (current != null) {
            current.onStateToggle(state, extra);
        }
    }

    /** Writes the body after the bytes the file has; false when stopped before the end. */
    private boolean copy(InputStream in, File target, long have) throws IOException {
        try (InputStream body = in; RandomAccessFile out = new RandomAccessFile(target, "rw")) {
            out.setLength(have);
            out.seek(have);
            byte[] buf = new byte[64 * 1024];
            long done = have;
            long windowStart = System.currentTimeMillis();
            long windowBytes = 0;
            int n;
            while ((n = body.read(buf)) > 0) {
                if (!running()) {
                    return false;
                }
                out.write(buf, 0, n);
                done += n;
                windowBytes += n;
                currentSize = done;
                long now = System.currentTimeMillis();
                if (now - windowStart >= 1000) {
                    speed = windowBytes * 1000 / (now - windowStart);
                    info(INFO_SPEED, speed);
                    windowStart = now;
                    windowBytes = 0;
                }
                info(INFO_CURRENT_SIZE, done);
                if (totalSize > 0) {
                    info(INFO_PROGRESS, done * 100 / totalSize);
                }
            }
            currentSize = done;
            return running();
        }
    }

    private void info(int what, long value) {
        IMediaDownloadListener current = listener;
        if (current != null) {
            current.onDownloadInfo(what, value, 0, null, null);
        }
    }
}
