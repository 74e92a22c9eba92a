/*
 * Fills in FILE_SHOT_TIME for image rows of the file database that lack it, on the file worker.
 * Each pass first queries the id and path of every such row, then updates each row with the EXIF
 * original date or, failing that, the file's modification time. startUpdateMediaInfo starts a pass
 * unless one is already running. stopUpdateMediaInfo clears the running flag, which the loop
 * checks before each row, so a stop takes effect between rows.
 */
package com.alrivik.files.helper;

import androidx.exifinterface.media.ExifInterface;

import com.alrivik.files.db.FileDBConstant;
import com.alrivik.files.db.FileDBManager;
import com.alrivik.files.db.FileEnum;
import com.alrivik.files.util.FileThreadManager;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * Fills the file database's shot time of the indexed pictures (FILE_SHOT_TIME): the time the
 * picture's EXIF names as taken, else the file's last change. It runs on the file worker until
 * every picture has one or it is stopped.
 */
public final class MediaFileInfoHelper {
    public static final MediaFileInfoHelper INSTANCE = new MediaFileInfoHelper();

    private volatile boolean running;

    /**
     * Numbers each pass. A pass clears running only while it is still the newest, so an older pass
     * that ends late cannot mark a newer one as stopped.
     */
    private volatile int generation;

    private MediaFileInfoHelper() {
    }

    public void startUpdateMediaInfo() {
        final int gen;
        synchronized (this) {
            if (running) {
                return;
            }
            running = true;
            gen = ++generation;
        }
        FileThreadManager.post(FileThreadManager.THREAD_FILE, () -> {
            FileDBManager manager = FileDBManager.getInstance().openDatabase();
            try {
                List<Map<String, Object>> rows = manager.query(
                        new String[]{FileDBConstant.FILE_ID, FileDBConstant.FILE_PATH},
                        FileDBConstant.FILE_TYPE + " = ? AND " + FileDBConstant.FILE_SHOT_TIME + " IS NULL",
                        new String[]{String.valueOf(FileEnum.FileType.image.value)}, null, null, null);
                for (Map<String, Object> row : rows) {
                    // A stop or a newer pass ends this loop. Rows not yet reached keep a null shot
                    // time, and the next pass picks them up.
                    if (!running || gen != generation) {
                        break;
                    }
                    // String.valueOf turns a null path into the text "null"; that file has no EXIF
                    // and does not exist, so lastModified gives it a shot time of 0.
                    String path = String.valueOf(row.get(FileDBConstant.FILE_PATH));
                    manager.execSql("UPDATE " + FileDBConstant.TABLE_NAME + " SET " + FileDBConstant.FILE_SHOT_TIME
                            + " = ? WHERE " + FileDBConstant.FILE_ID + " = ?",
                            new String[]{String.valueOf(shotTime(path)), String.valueOf(row.get(FileDBConstant.FILE_ID))});
                }
            } finally {
                manager.closeDatabase();
                synchronized (this) {
                    if (gen == generation) {
                        running = false;
                    }
                }
            }
        });
    }

    public void stopUpdateMediaInfo() {
        running = false;
    }

    private static long shotTime(String path) {
        try {
            // getDateTimeOriginal gives milliseconds since the epoch, or null when the tag is
            // absent.
            Long taken = new ExifInterface(path).getDateTimeOriginal();
            if (taken != null) {
                return taken;
            }
        } catch (IOException | RuntimeException e) {
            // no readable EXIF: the file's own time stands
        }
        return new File(path).lastModified();
    }
}
