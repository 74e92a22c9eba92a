/*
 * Lazily created singleton that builds timestamped .wav paths under a record directory in the
 * app's external cache. initFile must run first, because getVoiceFile builds on the recordPath it
 * sets.
 */
package com.aliyun.record.recording;

import com.aliyun.tongyi.kit.utils.FileUtils;
import com.aliyun.tongyi.kit.utils.SystemUtils;

import java.io.File;

public class WavFile {
    private static WavFile instance;

    public static WavFile get() {
        if (instance == null) {
            instance = new WavFile();
        }
        return instance;
    }

    private WavFile(){

    }
    private String recordPath;

    public void initFile(){
        recordPath = SystemUtils.sApplication.getExternalCacheDir().getAbsolutePath() + "/record";
        FileUtils.createDir(recordPath);
    }

    public File getVoiceFile() {
        String fileName = "wav-" +System.currentTimeMillis();
        String filePath = recordPath + "/" + fileName+".wav";
        // Only a File object is made and nothing is created on disk. Two calls in the same
        // millisecond get the same name.
        return new File(filePath);
    }
}
