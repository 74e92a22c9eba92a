package com.alrivik.feature.filemanager;

import android.os.Environment;

import com.alrivik.BrowserActivity;
import com.alrivik.files.FileFactory;
import com.alrivik.files.db.FileDBConstant;
import com.alrivik.files.db.FileDBManager;
import com.alrivik.files.util.FileThreadManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The file manager's controller (its ControllerTable row) is made by the browser's foreground
 * notification; when the browser comes back from the background it starts the file scan, and a
 * file put in shared storage meanwhile is then in the file index.
 */
@RunWith(RobolectricTestRunner.class)
public class FileManagerScanTest {

    /** Waits until the file worker has run what was posted to it before. */
    private static void drainFileWorker() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        FileThreadManager.post(FileThreadManager.THREAD_FILE, done::countDown);
        boolean drained = false;
        for (int i = 0; i < 200 && !drained; i++) {
            ShadowLooper.idleMainLooper();
            drained = done.await(50, TimeUnit.MILLISECONDS);
        }
        assertTrue(drained);
    }

    private static int indexed(String path) {
        FileDBManager manager = FileDBManager.getInstance().openDatabase();
        try {
            return manager.query(new String[]{FileDBConstant.FILE_PATH}, FileDBConstant.FILE_PATH + " = ?",
                    new String[]{path}, null, null, null).size();
        } finally {
            manager.closeDatabase();
        }
    }

    @Test
    public void theReturnToTheForegroundScansStorageIntoTheFileIndex() throws Exception {
        ActivityController<BrowserActivity> activity = Robolectric.buildActivity(BrowserActivity.class).setup();
        ShadowLooper.idleMainLooper();
        drainFileWorker();

        File folder = new File(Environment.getExternalStorageDirectory(), "Download");
        assertTrue(folder.isDirectory() || folder.mkdirs());
        File note = new File(folder, "file_manager_scan_note.txt");
        Files.write(note.toPath(), "scanned".getBytes(StandardCharsets.UTF_8));
        assertEquals(0, indexed(note.getAbsolutePath()));

        activity.pause().stop();
        activity.restart().resume();
        ShadowLooper.idleMainLooper();
        drainFileWorker();

        assertEquals(1, indexed(note.getAbsolutePath()));
        assertTrue(FileFactory.getFileCount() > 0);
        activity.pause().stop().destroy();
        assertTrue(note.delete());
    }

    /** A download folder registered in the app's own folder of shared storage (which the storage walk leaves out) is scanned too. */
    @Test
    public void aRegisteredFolderThatTheStorageWalkLeavesOutIsScanned() throws Exception {
        ActivityController<BrowserActivity> activity = Robolectric.buildActivity(BrowserActivity.class).setup();
        ShadowLooper.idleMainLooper();
        drainFileWorker();

        File folder = new File(Environment.getExternalStorageDirectory(), "Android/data/com.alrivik.test/files/Download");
        assertTrue(folder.isDirectory() || folder.mkdirs());
        File note = new File(folder, "registered_folder_note.txt");
        Files.write(note.toPath(), "scanned".getBytes(StandardCharsets.UTF_8));
        FileFactory.getInstance().registerDir(folder.getAbsolutePath());

        FileFactory.getInstance().forceRestartFileScan();
        drainFileWorker();

        assertEquals(1, indexed(note.getAbsolutePath()));
        activity.pause().stop().destroy();
        assertTrue(note.delete());
    }
}
