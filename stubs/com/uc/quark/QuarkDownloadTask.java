// Stand-in for the download SDK's task (com.uc.quark): downloads its request's url to its path
// over OkHttp on the downloader's threads, telling its listeners each state (1 pending,
// 3 progress, -3 completed, -1 failed).
package com.uc.quark;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Request;
import okhttp3.Response;

public class QuarkDownloadTask {
    public static final int STATUS_PENDING = 1;
    public static final int STATUS_PROGRESS = 3;
    public static final int STATUS_COMPLETED = -3;
    public static final int STATUS_ERROR = -1;

    private final int id;
    private final QuarkDownloadRequest request;
    private final List<OnStateChangeListener> listeners = new CopyOnWriteArrayList<>();
    private volatile int status;
    private volatile long currentSize;
    private volatile long totalSize;
    private volatile String path;
    private boolean started;

    QuarkDownloadTask(int id, QuarkDownloadRequest request) {
        this.id = id;
        this.request = request;
        this.path = request.path;
    }

    public int getId() {
        return id;
    }

    public String getUrl() {
        return request.url;
    }

    public String getPath() {
        return path;
    }

    public String getExtraData() {
        return request.extraData;
    }

    public int getStatus() {
        return status;
    }

    public QuarkDownloadTask addOnStateChangeListener(OnStateChangeListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
        return this;
    }

    /** Queues the download once; a started task is not started again. */
    public synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        notifyState(STATUS_PENDING, 0, 0);
        QuarkDownloader.getInstance().execute(this, this::download);
    }

    QuarkDownloadRequest getRequest() {
        return request;
    }

    private void download() {
        if (request.url == null || request.path == null) {
            notifyState(STATUS_ERROR, 0, 0);
            return;
        }
        File target = new File(request.path);
        if (request.rename) {
            target = freeName(target);
            path = target.getAbsolutePath();
        }
        File parent = target.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        File temp = new File(target.getAbsolutePath() + ".tmp");
        Request.Builder httpRequest = new Request.Builder().url(request.url);
        for (java.util.Map.Entry<String, String> header : request.headers.entrySet()) {
            httpRequest.header(header.getKey(), header.getValue());
        }
        try (Response response = QuarkDownloader.CLIENT.newCall(httpRequest.build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                notifyState(STATUS_ERROR, 0, 0);
                return;
            }
            long total = response.body().contentLength();
            long soFar = 0;
            try (InputStream in = response.body().byteStream(); FileOutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[16 * 1024];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                    soFar += n;
                    notifyState(STATUS_PROGRESS, soFar, total);
                }
            }
            if ((target.exists() && !target.delete()) || !temp.renameTo(target)) {
                notifyState(STATUS_ERROR, soFar, total);
                return;
            }
            notifyState(STATUS_COMPLETED, soFar, total < 0 ? soFar : total);
        } catch (Exception e) {
            temp.delete();
            notifyState(STATUS_ERROR, 0, 0);
        }
    }

    private static File freeName(File file) {
        if (!file.exists()) {
            return file;
        }
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        String ext = dot > 0 ? name.substring(dot) : "";
        for (int i = 1; ; i++) {
            File candidate = new File(file.getParentFile(), base + "(" + i + ")" + ext);
            if (!candidate.exists()) {
                return candidate;
            }
        }
    }

    private void notifyState(int state, long soFar, long total) {
        status = state;
        currentSize = soFar;
        totalSize = total;
        for (OnStateChangeListener listener : listeners) {
            listener.onStateChange(this, state, soFar, total);
        }
        for (OnStateChangeListener listener : QuarkDownloader.GLOBAL_LISTENERS) {
            listener.onStateChange(this, state, soFar, total);
        }
    }

    /** Bytes downloaded so far, of getTotalSize (not above 0 while unknown). */
    public long getCurrentSize() {
        return currentSize;
    }

    public long getTotalSize() {
        return totalSize;
    }

    /** The title the request gave the download (the mini game share's icon download). */
    public String getTitle() {
        return request.title;
    }
}
