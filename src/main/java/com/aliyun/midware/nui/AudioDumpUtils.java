/*
 * Appends raw byte chunks to one timestamped .pcm file under the app's external "pcm" directory,
 * through a lazily created shared instance. The first dumpPCM call creates the directory and file
 * and opens the stream. Later calls reuse that stream, writing and flushing each chunk.
 */
package com.aliyun.midware.nui;

import android.util.Log;

import com.aliyun.tongyi.kit.utils.SystemUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AudioDumpUtils {
    /**
     * Resolved once when the class loads, so the shared application object must already be set by
     * then.
     */
    private static final String DATA_DIR = SystemUtils.sApplication.getExternalFilesDir("pcm").getAbsolutePath();
    public static final String PCM_FILE_PATH = DATA_DIR + "/pcm";
    private OutputStream outputStream;

    private File tempFile = null;
    private static AudioDumpUtils mInstance = null;

    /**
     * The inner null check stops a thread that waited on the lock from creating a second instance.
     */
    public static AudioDumpUtils getInstance() {
        if (mInstance == null) {
            synchronized (AudioDumpUtils.class) {
                if (mInstance == null) {
                    mInstance = new AudioDumpUtils();
                }
            }
        }
        return mInstance;
    }

    public void dumpPCM(byte[] bytes) {
        // tempFile stays set after the first call even if opening the stream failed, so file
        // creation is tried only once per instance.
        if (tempFile == null) {
            Date date = new Date(System.currentTimeMillis());
            File fileDirectory = new File(PCM_FILE_PATH);
            if (!fileDirectory.exists()) {
                fileDirectory.mkdir();
            }
            // The name is "dump16000_1_" followed by the current time as yyyyMMddHHmmss.
            createFileOutputStream(String.format(PCM_FILE_PATH + "/dump%d_%d_%s.pcm", 16000, 1, new SimpleDateFormat("yyyyMMddHHmmss").format(date)));
        }
        // Chunks are silently dropped when no stream was opened.
        if (outputStream != null) {
            try {
                outputStream.write(bytes, 0, bytes.length);
                outputStream.flush();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void createFileOutputStream(String fileName) {
        tempFile = new File(fileName);
        try {
            if (!tempFile.exists()) {
                tempFile.createNewFile();
            } else {
                // An existing file with the same name is replaced, not appended to.
                tempFile.delete();
                tempFile.createNewFile();
            }
            if (tempFile.isFile()) {
                outputStream = new FileOutputStream(tempFile);
                Log.e("lex", "createFileOutputStream write to file:" + fileName);
            }
        } catch (Exception e) {
            Log.e("lex", "createFileOutputStream:" + e.getMessage());
        }
    }
}
