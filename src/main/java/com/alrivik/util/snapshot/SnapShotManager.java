/*
 * Stores and loads bitmap snapshots as files under snapshotDir/biz, named after the snapshot.
 * saveSnapshot checks its input and queues work on ThreadManager queue 1. There the bitmap is
 * written to name.tmp, and a second queued task renames it to name.snp and deletes the other .snp
 * files in that subdirectory. loadSnapshot reads name.snp on queue 1. Results reach the caller's
 * callback through tasks posted to queue 2. Every method checks $surgeonFlag first and, when its
 * id is supported, forwards to surgeon$dispatch instead.
 */
package com.alrivik.util.snapshot;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.util.BitmapUtils;
import com.alrivik.config.PathConfig;
import com.ucweb.common.util.thread.ThreadManager;

import java.io.File;

public class SnapShotManager {
    private static transient ISurgeon $surgeonFlag;
    private static final String SNAPSHOT_SUFFIX = ".snp";
    private static final String TAG = "SnapshotManager";
    private static final String TEMP_SUFFIX = ".tmp";
    /**
     * Root for all paths, set once. Example: biz "snapshot_webview" and name "home" give
     * snapshotDir/snapshot_webview/home.tmp while writing and
     * snapshotDir/snapshot_webview/home.snp once committed.
     */
    private final String snapshotDir;

    static {
        ReportUtil.addClassCallTime(986105269);
    }

    /**
     * Holder idiom: sInstance is built when InstanceHolder is first initialized, which happens on
     * the first getInstance call. JVM class initialization runs it only once.
     */
    private static class InstanceHolder {
        public static SnapShotManager sInstance;

        static {
            ReportUtil.addClassCallTime(1616757338);
            sInstance = new SnapShotManager();
        }
    }

    private SnapShotManager() {
        this.snapshotDir = PathConfig.getDirectoryPathOfMain("snapshots");
    }

    // Removes every snapshot in the biz directory except the one for the given name
    private void cleanOldSnapshots(String biz, String snapshotName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, biz, snapshotName});
            return;
        }
        String snapshotSubDir = getSnapshotSubDir(biz);
        File file = new File(snapshotSubDir);
        if (!file.exists()) {
            return;
        }
        if (!file.isDirectory()) {
            return;
        }
        try {
            // Any failure while listing or deleting is swallowed by the catch below, so cleanup
            // stops silently and the snapshot being kept is unaffected.
            for (File child : file.listFiles()) {
                if (!child.isDirectory()) {
                    String fileName = child.getName();
                    // The keep test is a substring match, not equality. Keeping "home" also spares
                    // "home2.snp" and "myhome.snp" but deletes "other.snp". Only names ending in
                    // .snp qualify, so .tmp files are left alone.
                    if (fileName != null && fileName.endsWith(".snp") && !fileName.contains(snapshotName)) {
                        child.delete();
                        new StringBuilder("delete snapshot:").append(fileName).append(" , keep snapshot:").append(snapshotName);
                    }
                }
            }
        } catch (Throwable th) {
        }
    }

    /**
     * Path of the committed snapshot, the file that loadSnapshot reads.
     */
    private String getSnapshotFile(String biz, String snapshotName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (String) surgeon.surgeon$dispatch("9", new Object[]{this, biz, snapshotName});
        }
        StringBuilder sb = new StringBuilder(getSnapshotSubDir(biz));
        StringBuilder append = sb.append(File.separator).append(snapshotName);
        return append.append(".snp").toString();
    }

    private String getSnapshotSubDir(String biz) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (String) surgeon.surgeon$dispatch("8", new Object[]{this, biz});
        }
        StringBuilder sb = new StringBuilder(this.snapshotDir);
        StringBuilder append = sb.append(File.separator).append(biz);
        return append.toString();
    }

    /**
     * The temp file sits beside the committed file in the same biz directory, so commitTempFile's
     * rename stays within one directory.
     */
    private String getTempFile(String biz, String snapshotName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (String) surgeon.surgeon$dispatch("7", new Object[]{this, biz, snapshotName});
        }
        StringBuilder sb = new StringBuilder(getSnapshotSubDir(biz));
        StringBuilder append = sb.append(File.separator).append(snapshotName);
        return append.append(".tmp").toString();
    }

    public static SnapShotManager getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (SnapShotManager) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        return InstanceHolder.sInstance;
    }

    /**
     * A recycled bitmap counts as invalid as well as null, so saveSnapshot rejects it before any
     * disk work.
     */
    private boolean isBitmapValid(Bitmap bitmap) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Boolean) surgeon.surgeon$dispatch("3", new Object[]{this, bitmap});
        }
        return bitmap != null && !bitmap.isRecycled();
    }

    /**
     * Callbacks are delivered by a task posted to queue 2, never run inline. In every
     * non-dispatched path of loadSnapshot and saveSnapshot, including rejected input, the caller
     * is answered asynchronously.
     */
    private void postBitmapCallback(ValueCallback<Bitmap> valueCallback, Bitmap bitmap) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this, valueCallback, bitmap});
            return;
        }
        ThreadManager.post(2, () -> deliverBitmap(valueCallback, bitmap));
    }

    private void postBooleanCallback(ValueCallback<Boolean> valueCallback, boolean success) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, valueCallback, success});
            return;
        }
        ThreadManager.post(2, () -> deliverBoolean(valueCallback, success));
    }

    /**
     * Runs on queue 1. startTime is when loadSnapshot queued this task, so elapsed is the time
     * spent waiting in the queue.
     */
    private void loadBitmap(long startTime, String biz, String snapshotName, ValueCallback<Bitmap> valueCallback) {
        long currentTimeMillis = System.currentTimeMillis();
        long elapsed = currentTimeMillis - startTime;
        new StringBuilder("load thread time:").append(elapsed);
        // If reading throws, the callback receives null.
        try {
            // Any throwable from building the path or reading the file lands in the catch below,
            // so the callback is still answered, with null.
            Bitmap readBitmap = BitmapUtils.readBitmap(getSnapshotFile(biz, snapshotName), false);
            new StringBuilder("load read file time:").append(System.currentTimeMillis() - currentTimeMillis);
            postBitmapCallback(valueCallback, readBitmap);
        } catch (Throwable th) {
            postBitmapCallback(valueCallback, null);
        }
    }

    // Replaces the committed snapshot with the freshly written temp file
    private void commitTempFile(String biz, String snapshotName) {
        try {
            File tempFile = new File(getTempFile(biz, snapshotName));
            // With no temp file present there is nothing to commit, so the existing .snp and the
            // other files stay untouched.
            if (tempFile.exists()) {
                File snapshotFile = new File(getSnapshotFile(biz, snapshotName));
                if (snapshotFile.exists()) {
                    snapshotFile.delete();
                }
                // Cleanup runs only after the rename, so the file just committed is never among
                // those deleted.
                tempFile.renameTo(snapshotFile);
                cleanOldSnapshots(biz, snapshotName);
            }
        } catch (Throwable th) {
        }
    }

    /**
     * Runs on queue 2 through postBitmapCallback; the bitmap may be null when loading failed or
     * the input was rejected.
     */
    private static void deliverBitmap(ValueCallback valueCallback, Bitmap bitmap) {
        valueCallback.onReceiveValue(bitmap);
    }

    private static void deliverBoolean(ValueCallback valueCallback, boolean success) {
        valueCallback.onReceiveValue(Boolean.valueOf(success));
    }

    /**
     * Runs on queue 1. The callback gets the result of the temp-file write, not of the commit. The
     * commit is queued as a separate task, so the callback can fire before the rename happens.
     */
    private void saveAndCommit(Bitmap bitmap, String biz, String snapshotName, ValueCallback<Boolean> valueCallback) {
        boolean writeBitmapToTemp = writeBitmapToTemp(bitmap, biz, snapshotName);
        if (writeBitmapToTemp) {
            scheduleCommit(biz, snapshotName);
        }
        postBooleanCallback(valueCallback, writeBitmapToTemp);
    }

    /**
     * Synchronized on the instance, like writeBitmapToTemp, so the two do not interleave on this
     * object.
     */
    private synchronized void scheduleCommit(String biz, String snapshotName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, biz, snapshotName});
            return;
        }
        ThreadManager.post(1, () -> commitTempFile(biz, snapshotName));
    }

    /**
     * Returns whatever BitmapUtils.saveBitmap reports. Any exception while creating directories or
     * files yields false, and saveAndCommit then skips the commit.
     */
    private synchronized boolean writeBitmapToTemp(Bitmap bitmap, String biz, String snapshotName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (Boolean) surgeon.surgeon$dispatch("4", new Object[]{this, bitmap, biz, snapshotName});
        }
        try {
            // Builds the same directory path that getSnapshotSubDir would; mkdirs creates missing
            // parents on first use for a biz.
            String dirPath = this.snapshotDir + File.separator + biz;
            File file = new File(dirPath);
            if (!file.exists()) {
                file.mkdirs();
            }
            File tempFile = new File(dirPath, snapshotName + ".tmp");
            // A stale temp file from an earlier write is removed so the new file starts empty.
            if (tempFile.exists()) {
                tempFile.delete();
            }
            tempFile.createNewFile();
            return BitmapUtils.saveBitmap(bitmap, tempFile.getPath());
        } catch (Throwable th) {
            return false;
        }
    }

    public void loadSnapshot(String biz, String snapshotName, ValueCallback<Bitmap> valueCallback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, biz, snapshotName, valueCallback});
            return;
        }
        // A null or empty biz or name skips disk access entirely; the callback still receives
        // null, on queue 2.
        if (!TextUtils.isEmpty(biz) && !TextUtils.isEmpty(snapshotName)) {
            long currentTimeMillis = System.currentTimeMillis();
            ThreadManager.post(1, () -> loadBitmap(currentTimeMillis, biz, snapshotName, valueCallback));
            return;
        }
        postBitmapCallback(valueCallback, null);
    }

    /**
     * The return value only reports whether work was queued. true does not mean the file was
     * written; the final outcome arrives through the callback.
     */
    public boolean saveSnapshot(Bitmap bitmap, String biz, String snapshotName, ValueCallback<Boolean> valueCallback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Boolean) surgeon.surgeon$dispatch("2", new Object[]{this, bitmap, biz, snapshotName, valueCallback});
        }
        // The bitmap check comes before the name check, so a bad bitmap is rejected even when the
        // names are valid.
        if (!isBitmapValid(bitmap)) {
            postBooleanCallback(valueCallback, false);
            return false;
        }
        if (!TextUtils.isEmpty(biz) && !TextUtils.isEmpty(snapshotName)) {
            ThreadManager.post(1, () -> saveAndCommit(bitmap, biz, snapshotName, valueCallback));
            return true;
        }
        postBooleanCallback(valueCallback, false);
        return false;
    }
}
