/*
 * Downloads the body of an HTTP URL into a local file on background threads and reports the result
 * on the main thread. downloadImage only queues the work. downloadInBackground opens the
 * connection, requires status 200 and copies the body in 4 KB chunks. It then posts
 * onDownloadSuccess with the file's absolute path, or onDownloadFailed with the exception, through
 * a Handler on the main looper. Each instance has its own executor and handler.
 */
package com.aliyun.tongyi.camerax.utils;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.kit.utils.TLogger;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageDownloader {
    private static transient ISurgeon $surgeonFlag;
    private static final String TAG = "ImageDownloader";
    /**
     * At most four downloads run at once; further calls wait in the executor's queue.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(4);
    /**
     * Bound to the main looper, so both callback methods run on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * onDownloadSuccess receives the destination's absolute path; onDownloadFailed receives the
     * exception raised while downloading.
     */
    public interface DownloadCallback {
        void onDownloadFailed(Exception exc);

        void onDownloadSuccess(String str);
    }

    static {
        ReportUtil.addClassCallTime(329032627);
    }

    /**
     * Returns at once; callers must not read destinationFile until onDownloadSuccess arrives.
     */
    public void downloadImage(final String imageUrl, final File destinationFile, final DownloadCallback callback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, imageUrl, destinationFile, callback});
        } else {
            this.executor.execute(new Runnable() {
                public void run() {
                    ImageDownloader.this.downloadInBackground(imageUrl, destinationFile, callback);
                }
            });
        }
    }

    private void downloadInBackground(String imageUrl, File destinationFile, final DownloadCallback callback) {
        InputStream input = null;
        FileOutputStream output = null;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(imageUrl).openConnection();
            connection.setDoInput(true);
            connection.connect();
            int responseCode = connection.getResponseCode();
            // Any other status, including other 2xx codes such as 204, is turned into an exception
            // and handled by the catch block below.
            if (responseCode != 200) {
                throw new Exception("Server returned HTTP " + responseCode + " " + connection.getResponseMessage());
            }
            input = connection.getInputStream();
            // Opening the stream creates or truncates destinationFile; if a later step fails, the
            // partial file is left in place.
            output = new FileOutputStream(destinationFile);
            byte[] buffer = new byte[4096];
            while (true) {
                // read returns -1 at end of stream, and each pass writes only the bytes actually
                // read.
                int read = input.read(buffer);
                if (read == -1) {
                    break;
                }
                output.write(buffer, 0, read);
            }
            output.flush();
            output.close();
            input.close();
            connection.disconnect();
            // The path is captured in a final local because the Runnable runs later on the main
            // thread.
            final String filePath = destinationFile.getAbsolutePath();
            this.mainHandler.post(new Runnable() {
                public void run() {
                    ImageDownloader.notifyDownloadSuccess(callback, filePath);
                }
            });
        } catch (Exception e) {
            // Errors from URL parsing, connecting, the status check or the copy all end here. Each
            // is logged and then passed unchanged to the callback on the main thread.
            TLogger.debug(TAG, "downloadImage: " + Log.getStackTraceString(e));
            final Exception finalE = e;
            this.mainHandler.post(new Runnable() {
                public void run() {
                    ImageDownloader.notifyDownloadFailed(callback, finalE);
                }
            });
        } finally {
            // The finally block releases the connection and streams on the failure path as well;
            // errors while closing are only logged and do not change the callback already posted.
            if (connection != null) {
                connection.disconnect();
            }
            try {
                if (output != null) {
                    output.close();
                }
                if (input != null) {
                    input.close();
                }
            } catch (Exception exception) {
                TLogger.debug(TAG, "downloadImage: " + Log.getStackTraceString(exception));
            }
        }
    }

    /**
     * Called only from Runnables posted to mainHandler, so the callback always runs on the main
     * thread.
     */
    private static void notifyDownloadSuccess(DownloadCallback callback, String filePath) {
        callback.onDownloadSuccess(filePath);
    }

    private static void notifyDownloadFailed(DownloadCallback callback, Exception e) {
        callback.onDownloadFailed(e);
    }
}
