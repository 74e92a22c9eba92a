package com.alrivik.feature.clouddrive.livephoto;

import com.uc.framework.fileupdown.download.FileDownloadRecord;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;

/**
 * A downloaded live photo: the drive sends it as one file whose still image ends at its
 * "livp_offset" (the server's photo_offset); the motion part after it is written beside the file
 * as "<name>.mov", so the gallery finds both.
 */
public class LivePhotoHandler {
    public static void onDownloadSuccess(FileDownloadRecord record) {
        if (record == null || !record.getMetaInfo().optBoolean("is_livp")) {
            return;
        }
        long offset = record.getMetaInfo().optLong("livp_offset");
        File file = new File(record.getFilePath(), record.getFileName());
        if (offset <= 0 || offset >= file.length()) {
            return;
        }
        String name = record.getFileName();
        int dot = name.lastIndexOf('.');
        File motion = new File(record.getFilePath(), (dot > 0 ? name.substring(0, dot) : name) + ".mov");
        try (RandomAccessFile in = new RandomAccessFile(file, "r"); OutputStream out = new FileOutputStream(motion)) {
            in.seek(offset);
            byte[] buf = new byte[64 * 1024];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        } catch (IOException e) {
            motion.delete();
        }
    }
}
