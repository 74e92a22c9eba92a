/*
 * Appends raw PCM byte chunks to one file per instance under the app's external "pcm" files
 * directory. The first dumpPCM call names and opens the file, and later calls on the same instance
 * write to that open stream, flushing after each chunk; getInstance hands out a lazily created
 * shared instance.
 */
package com.aliyun.midware.nui;

import android.util.Log;

import com.aliyun.tongyi.kit.utils.SystemUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AudioUtils {
    private static AudioUtils mInstance;
    /**
     * Computed once when the class loads, so SystemUtils.sApplication must already be set before
     * AudioUtils is first used.
     */
    private static final String DATA_DIR = SystemUtils.sApplication.getExternalFilesDir("pcm").getAbsolutePath();
    public static final String PCM_FILE_PATH = DATA_DIR + "/pcm";
    private File tempFile;
    private OutputStream outputStream;
    public static AudioUtils getInstance() {
        if (null == mInstance) {
            synchronized (AudioUtils.class) {
                if (null == mInstance) {
                    mInstance = new AudioUtils();
                }
            }
        }
        return mInstance;
    }

    public AudioUtils() {
        tempFile = null;
    }

    public void dumpPCM(byte[] data) {
        if (tempFile == null) {
            Date currentTime = new Date(System.currentTimeMillis());

            File file = new File(PCM_FILE_PATH);
            if (!file.exists()) {
                file.mkdir();
            }
            // The name is dump16000_1_ followed by a 14-digit yyyyMMddHHmmss timestamp and .pcm,
            // so two files opened in the same second get the same name.
            String format = String.format(PCM_FILE_PATH + "/dump%d_%d_%s.pcm", 16000, 1, new SimpleDateFormat("yyyyMMddHHmmss").format(currentTime));

            createFileOutputStream_source(format);
        }

        // If opening failed this stays null, and because tempFile is already set no later call
        // retries, so the data is dropped.
        if (outputStream != null) {
            try {
                outputStream.write(data, 0, data.length);
                outputStream.flush();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    // 用于打开保存数据文件的I/O流
    private void createFileOutputStream_source(String name){
        tempFile = new File(name);
        try {
            //判断  如果文件不存在的话创建一个新的文件
            if (!tempFile.exists()) {
                tempFile.createNewFile();
            }else{
                // An existing file of the same name is deleted and recreated, so the dump starts
                // empty.
                tempFile.delete();
                tempFile.createNewFile();
            }

            if (tempFile.isFile()) {
                outputStream = new FileOutputStream(tempFile);
                Log.e("lex","createFileOutputStream write to file:"+name);
            }

        } catch (Exception e) {
            Log.e("lex","createFileOutputStream:"+e.getMessage());
        }
    }


}
