/*
 * Writes video frames from the RTC engine to files on device storage, using a bounded queue that
 * one daemon worker thread drains. Encoded frames are appended to one raw stream file per codec,
 * with a text sidecar listing picture id, frame type, resolution and enqueue time. Each YUV sample
 * gets its own file inside a session directory that holds a frame_info.txt index. The public dump
 * methods copy the frame, enqueue it and return whatever path the worker currently has open. The
 * worker writes frames and flushes on a timer; after a quiet period it closes the files and shuts
 * itself down, and the next enqueue starts a new worker.
 */
package com.alivc.rtc;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class VideoDumpManager {
    private static final String TAG = "VideoDumpManager";
    private static final String BASE_DIR = "/storage/emulated/0/artc_video_dump/";
    /**
     * Queue capacity: once 200 frames are pending, further offers fail and those frames are
     * dropped rather than blocking the caller.
     */
    private static final int QUEUE_SIZE = 200;
    /**
     * The worker stops after receiving no frames for longer than this, counted only from its first
     * write.
     */
    private static final long IDLE_TIMEOUT_MS = 5000;
    private static final long FORCE_FLUSH_INTERVAL_MS = 2000;

    private BlockingQueue<DumpFrame> frameQueue;
    private ExecutorService dumpExecutor;
    private long mIdleTimeoutMs;
    private long mForceFlushIntervalMs;

    private FileOutputStream combinedOutputStream;
    private PrintWriter pictureIdWriter;

    private String currentStreamFile;
    private String currentPictureIdFile;
    private String currentStreamType;

    private String currentYuvDir;
    private PrintWriter yuvInfoWriter;
    private String currentYuvInfoFile;

    private String mDumpDir;
    /**
     * Reset to 0 whenever a YUV session is created, so pre-encode frames in a session are numbered
     * 1, 2, 3 and so on.
     */
    private long sequenceId = 0;  // for preEnc frames (PictureId <= 0)

    public VideoDumpManager() {
        this(IDLE_TIMEOUT_MS, FORCE_FLUSH_INTERVAL_MS, BASE_DIR);
    }

    public VideoDumpManager(long idleTimeoutMs, long forceFlushIntervalMs, String dumpDir) {
        this.mIdleTimeoutMs = idleTimeoutMs;
        this.mForceFlushIntervalMs = forceFlushIntervalMs;
        // Normalizes the trailing slash so that plain string concatenation builds valid paths,
        // e.g. "/sdcard/dump" becomes "/sdcard/dump/".
        this.mDumpDir = dumpDir.endsWith("/") ? dumpDir : dumpDir + "/";
        this.frameQueue = new LinkedBlockingQueue<>(QUEUE_SIZE);
        // A daemon thread, so a running dump worker does not keep the process alive.
        this.dumpExecutor = Executors.newSingleThreadExecutor(r -> {
                Thread t = new Thread(r, "ARTCVideoDumpThread");
                t.setDaemon(true);
                return t;
        });
        startDumpWorker();
    }

    /**
     * Snapshot of one frame taken on the caller's thread; the data is cloned so the caller may
     * reuse its buffer as soon as the dump call returns.
     */
    private static class DumpFrame {
        final byte[] frameData;
        final String format;
        final long pictureId;
        final int frameType;
        final int width;
        final int height;
        final long timestampMs;
        final boolean isYuv;

        DumpFrame(AliRtcEngine.AliRtcVideoEncodedData frame, String stage) {
            this.frameData = frame.data.clone();
            this.format = stage;
            this.pictureId = frame.pictureId;
            this.frameType = frame.frameType;
            this.width = frame.width;
            this.height = frame.height;
            // Records when the frame was enqueued, not any timestamp carried by the frame itself.
            this.timestampMs = System.currentTimeMillis();
            this.isYuv = false;
        }

        DumpFrame(AliRtcEngine.AliRtcVideoSample sample, String formatStr) {
            this.frameData = sample.data.clone();
            this.format = formatStr;
            this.pictureId = sample.pictureId;
            this.width = sample.width;
            this.height = sample.height;
            this.timestampMs = System.currentTimeMillis();
            // YUV frames have no frame type; isYuv is what sends the frame to the per-frame YUV
            // writer.
            this.frameType = 0;
            this.isYuv = true;
        }
    }

    public String dumpFrame(AliRtcEngine.AliRtcVideoEncodedData frame) {
        // Restarts the worker if it shut itself down after being idle or was stopped by forceStop.
        if (dumpExecutor.isShutdown()) {
            restartWorker();
        }
        // Format code 14 is written as h265 and every other value as h264; the string becomes the
        // stream file extension.
        String format = (frame.format == 14) ? "h265" : "h264";
        DumpFrame dumpFrame = new DumpFrame(frame, format);
        if (!frameQueue.offer(dumpFrame)) {
            Log.d(TAG, "Frame queue full, dropping encoded frame pictureId: " + frame.pictureId);
        }
        // May be null before the worker opens its first file, and may still name the previous
        // codec's file while this frame waits in the queue.
        return currentStreamFile;
    }

    public String dumpYuvFrame(AliRtcEngine.AliRtcVideoSample sample) {
        if (dumpExecutor.isShutdown()) {
            restartWorker();
        }
        DumpFrame dumpFrame = new DumpFrame(sample, "yuv420p");
        // The offer result is ignored, so YUV frames are dropped without logging when the queue is
        // full.
        frameQueue.offer(dumpFrame);
        return currentYuvDir;
    }

    private void restartWorker() {
        // Discards any frames still queued from before the restart.
        frameQueue.clear();
        dumpExecutor = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "ARTCVideoDumpThread");
            t.setDaemon(true);
            return t;
        });
        startDumpWorker();
    }

    private void startDumpWorker() {
        dumpExecutor.submit(() -> {
            long lastWriteTime = 0;
            long lastFlushTime = 0;
            boolean hasUnflushedData = false;

            while (!Thread.currentThread().isInterrupted()) {
                try {
                    // The one-second timeout wakes the loop even when no frames arrive, so the
                    // idle and flush checks still run.
                    DumpFrame frame = frameQueue.poll(1, TimeUnit.SECONDS);
                    long currentTime = System.currentTimeMillis();

                    if (frame != null) {
                        if (frame.isYuv) {
                            writeYuvFrameToFile(frame);
                        } else {
                            writeEncodedFrameToFile(frame);
                        }
                        lastWriteTime = currentTime;
                        hasUnflushedData = true;
                    } else {
                        // With the 5000 ms default and a last write at time t, the first empty
                        // poll after t+5000 closes the files and ends the worker. The
                        // lastWriteTime > 0 guard keeps a fresh worker waiting until its first
                        // frame.
                        if (lastWriteTime > 0 && (currentTime - lastWriteTime) > mIdleTimeoutMs) {
                            closeAllFiles();
                            // After this shutdown isShutdown() returns true, which is what makes
                            // the next dump call restart the worker.
                            dumpExecutor.shutdown();
                            break;
                        }
                    }

                    // lastFlushTime starts at 0, so the first write is flushed on that same
                    // iteration; after that, flushes happen at most once per interval.
                    if (hasUnflushedData && lastWriteTime > 0 &&
                            (currentTime - lastFlushTime) > mForceFlushIntervalMs) {
                        try {
                            forceFlushAll();
                            lastFlushTime = currentTime;
                            hasUnflushedData = false;
                        } catch (IOException e) {
                            Log.e(TAG, "Force flush failed", e);
                        }
                    }

                } catch (InterruptedException e) {
                    // An interrupt, such as the one shutdownNow sends from forceStop, ends the
                    // loop.
                    break;
                } catch (Exception e) {
                    // Any other failure is logged and the loop keeps running.
                    Log.e(TAG, "Dump worker error", e);
                }
            }

            // Runs on every exit path, so the files are closed whenever the worker ends.
            closeAllFiles();
        });
    }

    /**
     * Synchronized with forceFlushAll and closeAllFiles, so forceStop on another thread cannot
     * close the streams in the middle of a write.
     */
    private synchronized void writeEncodedFrameToFile(DumpFrame frame) {
        try {
            // For example, a run of h264 frames followed by one h265 frame closes the .h264 pair
            // and opens a new .h265 pair.
            if (needNewEncodedFile(frame.format)) {
                closeEncodedFiles();
                createNewEncodedFiles(frame.format);
            }

            // Both handles stay null if file creation failed, in which case the frame is silently
            // skipped.
            if (combinedOutputStream != null && pictureIdWriter != null) {
                combinedOutputStream.write(frame.frameData);
                combinedOutputStream.flush();

                // Only frame type 1 is labelled I; every other value is labelled P.
                String frameTypeStr = frame.frameType == 1 ? "I" : "P";
                pictureIdWriter.printf("%d,%s,%dx%d,%d%n",
                        frame.pictureId,
                        frameTypeStr,
                        frame.width,
                        frame.height,
                        frame.timestampMs);
                pictureIdWriter.flush();

            }
        } catch (IOException e) {
            Log.e(TAG, "Write encoded frame failed", e);
            // Drops both handles so that the next encoded frame opens a fresh pair of files.
            closeEncodedFiles();
        }
    }

    private boolean needNewEncodedFile(String format) {
        return combinedOutputStream == null || !format.equals(currentStreamType);
    }

    private void closeEncodedFiles() {
        if (combinedOutputStream != null) {
            try {
                combinedOutputStream.close();
            } catch (IOException e) {
                Log.e(TAG, "Failed to close encoded file", e);
            }
            combinedOutputStream = null;
        }

        if (pictureIdWriter != null) {
            try {
                pictureIdWriter.close();
            } catch (Exception e) {
                Log.e(TAG, "Failed to close pictureId file", e);
            }
            pictureIdWriter = null;
        }

        if (currentStreamFile != null) {
            Log.d(TAG, "Closed encoded files: " + currentStreamFile);
        }
        // Clearing these makes needNewEncodedFile report true and makes dumpFrame return null
        // until new files exist.
        currentStreamFile = null;
        currentPictureIdFile = null;
        currentStreamType = null;
    }

    private void createNewEncodedFiles(String format) {
        try {
            File dir = new File(mDumpDir);
            if (!dir.exists() && !dir.mkdirs()) {
                Log.e(TAG, "Failed to create dump directory: " + mDumpDir);
                return;
            }

            // Both files share one millisecond stamp so they can be matched, e.g. video_<ms>.h264
            // with video_<ms>.txt.
            String timestamp = String.valueOf(System.currentTimeMillis());

            currentStreamFile = mDumpDir + "video_" + timestamp + "." + format;
            combinedOutputStream = new FileOutputStream(currentStreamFile, false);

            currentPictureIdFile = mDumpDir + "video_" + timestamp + ".txt";
            pictureIdWriter = new PrintWriter(new FileWriter(currentPictureIdFile, false));
            pictureIdWriter.println("# PictureId,FrameType,Resolution,Timestamp");
            pictureIdWriter.flush();

            currentStreamType = format;

            Log.d(TAG, "Created encoded dump files: " + currentStreamFile);

        } catch (IOException e) {
            Log.e(TAG, "Failed to create encoded dump files", e);
            // If the sidecar fails after the stream opened, this also closes the stream, leaving
            // both handles null.
            closeEncodedFiles();
        }
    }

    private synchronized void writeYuvFrameToFile(DumpFrame frame) {
        try {
            String stage;
            long frameId;
            // A positive pictureId marks a decoded frame and keeps its own id; zero or negative
            // marks a pre-encode frame that is numbered from sequenceId.
            if (frame.pictureId > 0) {
                stage = "decoded";
                frameId = frame.pictureId;
            } else {
                stage = "pre_encode";
                frameId = 0;
            }

            // Sessions are not split by stage: the directory name follows the first frame's stage,
            // while each index line records its own frame's stage.
            if (needNewYuvSession()) {
                closeYuvFiles();
                createNewYuvSession(stage);
            }
            // Must come after session creation, because creating a session resets sequenceId to 0;
            // this way a new session's first pre-encode frame gets id 1.
            if (frame.pictureId <= 0) {
                frameId = ++sequenceId;
            }

            // e.g. yuv420p_640x480_3.yuv for the third pre-encode frame of a session.
            String filename = String.format("%s_%dx%d_%d.yuv",
                    frame.format, frame.width, frame.height, frameId);
            String filePath = currentYuvDir + filename;

            try (FileOutputStream fos = new FileOutputStream(filePath)) {
                fos.write(frame.frameData);
                fos.flush();
            }

            if (yuvInfoWriter != null) {
                yuvInfoWriter.printf("%d,%s,%s,%dx%d,%d,%d%n",
                        frameId,
                        stage,
                        frame.format,
                        frame.width,
                        frame.height,
                        frame.frameData.length,
                        frame.timestampMs);
                yuvInfoWriter.flush();
            }

        } catch (IOException e) {
            Log.e(TAG, "Write YUV frame failed", e);
            // The next YUV frame then opens a new session directory and restarts numbering.
            closeYuvFiles();
        }
    }

    private boolean needNewYuvSession() {
        return currentYuvDir == null || yuvInfoWriter == null;
    }

    private void closeYuvFiles() {
        if (yuvInfoWriter != null) {
            try {
                yuvInfoWriter.close();
            } catch (Exception e) {
                Log.e(TAG, "Failed to close YUV info file", e);
            }
            yuvInfoWriter = null;
        }

        if (currentYuvDir != null) {
            Log.d(TAG, "Closed YUV session: " + currentYuvDir);
        }
        currentYuvDir = null;
        currentYuvInfoFile = null;
    }

    private void createNewYuvSession(String stage) {
        try {
            String timestamp = String.valueOf(System.currentTimeMillis());
            currentYuvDir = mDumpDir + stage + "_yuv_" + timestamp + "/";

            File dir = new File(currentYuvDir);
            if (!dir.exists() && !dir.mkdirs()) {
                Log.e(TAG, "Failed to create YUV dump directory: " + currentYuvDir);
                // currentYuvDir stays set while the writer is null; the following file write fails
                // and the session is closed, so the next frame tries again.
                return;
            }

            currentYuvInfoFile = currentYuvDir + "frame_info.txt";
            yuvInfoWriter = new PrintWriter(new FileWriter(currentYuvInfoFile, false));
            yuvInfoWriter.println("# FrameId,Type,Format,Resolution,DataSize,Timestamp");
            yuvInfoWriter.flush();

            sequenceId = 0;

            Log.d(TAG, "Created YUV dump session: " + currentYuvDir);

        } catch (IOException e) {
            Log.e(TAG, "Failed to create YUV dump session", e);
            closeYuvFiles();
        }
    }

    private synchronized void forceFlushAll() throws IOException {
        if (combinedOutputStream != null) {
            combinedOutputStream.flush();
            // Syncing the descriptor pushes the stream file to the storage device; the two text
            // writers are only flushed.
            combinedOutputStream.getFD().sync();
        }
        if (pictureIdWriter != null) {
            pictureIdWriter.flush();
        }
        if (yuvInfoWriter != null) {
            yuvInfoWriter.flush();
        }
    }

    private synchronized void closeAllFiles() {
        closeEncodedFiles();
        closeYuvFiles();
    }

    /**
     * shutdownNow interrupts the worker, and the files are closed here as well; a later dump call
     * starts a new worker.
     */
    public void forceStop() {
        if (!dumpExecutor.isShutdown()) {
            dumpExecutor.shutdownNow();
        }
        closeAllFiles();
    }

    public boolean isActive() {
        // Becomes false after an idle shutdown or forceStop, and true again when a dump call
        // restarts the worker.
        return !dumpExecutor.isShutdown();
    }
}
