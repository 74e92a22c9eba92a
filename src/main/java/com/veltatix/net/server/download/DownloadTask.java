/*
 * Runs one HTTP GET on the shared client, streams the body into the target file and reports each
 * stage to the listener through the main-thread handler. The constructor fixes the target path in
 * progress. run() then posts onStart, one onProgress per buffer written, and at the end either
 * onFinish or onError. cancel() may come from another thread: it sets the flag the copy loop
 * checks, and it cancels the call if one exists, which makes execute() or the read throw into the
 * error path.
 */
package com.veltatix.net.server.download;

import android.os.Handler;
import android.os.Looper;

import com.veltatix.net.custom.SimpleDownListener;
import com.veltatix.net.model.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * One file's download over HTTP into a folder, under the name given (else the address's last
 * segment). Its listener hears of it on the main thread.
 */
public class DownloadTask implements Runnable {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public final Progress progress;
    private final SimpleDownListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile Call call;
    private volatile boolean canceled;

    public DownloadTask(String tag, String url, String folder, String fileName, SimpleDownListener listener) {
        // A null or empty name falls back to the address's last path segment, so "/a/b.zip?x=1"
        // gives "b.zip".
        String name = fileName != null && !fileName.isEmpty() ? fileName : lastSegment(url);
        this.progress = new Progress(tag, url, new File(folder, name).getAbsolutePath());
        this.listener = listener;
    }

    private static String lastSegment(String url) {
        String path = url;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        // With no '/', lastIndexOf gives -1 and the whole string before the query is used.
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public void cancel() {
        canceled = true;
        Call c = call;
        if (c != null) {
            c.cancel();
        }
    }

    @Override
    public void run() {
        post(() -> listener.onStart(progress));
        File file = progress.getFile();
        try {
            call = CLIENT.newCall(new Request.Builder().url(progress.url).build());
            try (Response response = call.execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    throw new java.io.IOException("HTTP " + response.code());
                }
                // OkHttp reports -1 when the length is unknown, so totalSize can stay -1 for the
                // whole download.
                progress.totalSize = body.contentLength();
                File parent = file.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        // The flag is checked once per buffer, so a cancel ends the copy within
                        // one more read.
                        if (canceled) {
                            throw new java.io.IOException("canceled");
                        }
                        out.write(buffer, 0, read);
                        progress.currentSize += read;
                        post(() -> listener.onProgress(progress));
                    }
                }
            }
            post(() -> listener.onFinish(file, progress));
        } catch (Exception e) {
            progress.exception = e;
            // A failed or cancelled download removes the partial file before onError is posted.
            file.delete();
            post(() -> listener.onError(progress));
        }
    }

    /**
     * With no listener nothing is posted.
     */
    private void post(Runnable r) {
        if (listener != null) {
            mainHandler.post(r);
        }
    }
}
