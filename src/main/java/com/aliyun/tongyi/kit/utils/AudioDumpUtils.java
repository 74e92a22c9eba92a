/*
 * Prepares PCM dumps under the app's external "pcm" files directory: an instance carries an
 * optional tag, and a private helper replaces the file at a path and opens a stream on it.
 */
package com.aliyun.tongyi.kit.utils;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class AudioDumpUtils {
    private String tag = null;
    private OutputStream outputStream;
    /**
     * Resolved once at class load through SystemUtils.sApplication, so that field must be set
     * before this class is first used.
     */
    private static final String DATA_DIR = SystemUtils.sApplication.getExternalFilesDir("pcm").getAbsolutePath();
    public static final String PCM_FILE_PATH = DATA_DIR + "/pcm";

    private AudioDumpUtils(){}

    /**
     * @param tagName 标签名，可为空
     */
    public AudioDumpUtils(String tagName) {
        this.tag = tagName;
    }
    private File tempFile = null;

    /**
     * 创建写入的文件。
     */
    private void createFileOutputStream(String filePath) {
        tempFile = new File(filePath);
        try {
            // An existing file is deleted and recreated, so each call starts empty.
            if (!tempFile.exists()) {
                tempFile.createNewFile();
            } else {
                tempFile.delete();
                tempFile.createNewFile();
            }
            if (tempFile.isFile()) {
                outputStream = new FileOutputStream(tempFile);
                Log.e("devlog", "createFileOutputStream write to file:" + filePath);

            }

        } catch (Exception e) {
            Log.e("devlog", "createFileOutputStream:" + e.getMessage());
        }
    }

    public void dump(byte[] bytes) {

    }
}
