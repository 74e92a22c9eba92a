/*
 * Recorder whose recording behaviour comes from BaseDataRecorder. It adds writeWavHeader, which
 * overwrites the start of the current file with a WavHeader built from config and the file's
 * current length. Nothing happens when no file is set.
 */
package com.aliyun.record.recording;

import android.Manifest;

import androidx.annotation.RequiresPermission;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class WavRecorder extends BaseDataRecorder {

    @RequiresPermission(Manifest.permission.RECORD_AUDIO)
    public WavRecorder(AudioRecordConfig config, RecorderPullTransport transport) throws IllegalArgumentException{
        super(config,transport);
    }

    @Override
    public void stopRecording() {
        super.stopRecording();
    }

    protected void writeWavHeader() throws IOException {
        if (file != null) {
            RandomAccessFile randomAccessFile = randomAccessFile(file);
            try {
                // Seeking to 0 makes the header replace the first bytes instead of being appended.
                // The length is read at call time, so the header reflects the file size at that
                // moment.
                randomAccessFile.seek(0);
                randomAccessFile.write(new WavHeader(config,file.length()).toBytes());
            } finally {
                // The file is closed even if the write fails.
                randomAccessFile.close();
            }
        }
    }

    private RandomAccessFile randomAccessFile(File file) {
        try {
            return new RandomAccessFile(file, "rw");
        } catch (FileNotFoundException e) {
            // The checked exception is rethrown unchecked, so it leaves writeWavHeader as a
            // RuntimeException rather than an IOException.
            throw new RuntimeException(e);
        }
    }

}
