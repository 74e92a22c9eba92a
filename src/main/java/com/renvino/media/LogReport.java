/*
 * Logs transcode messages to logcat and appends each one as a line to a text file, keeping
 * ordinary and error messages in separate files. The single instance creates each File on first
 * use, and creates its directory and the file if they are missing. Exceptions from file I/O are
 * swallowed, so such a failure loses only the file copy; the logcat line is still written.
 */
package com.renvino.media;

import android.util.Log;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;
import java.io.RandomAccessFile;

public class LogReport {

    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(1533925448);
    }

    /**
     * Created when the class is initialized; the private constructor stops other classes from
     * making more instances.
     */
    private static LogReport instance = new LogReport();
    private File trancodeErrorFile;
    private File trancodeFile;

    private LogReport() {
    }

    public static LogReport getInstance() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (LogReport) iSurgeon.surgeon$dispatch("1", new Object[0]);
        }
        return instance;
    }

    public void writeTranscodeErrorLog(String message) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{this, message});
            return;
        }
        // The logcat text gets an "error: " prefix, but the file line holds the bare message.
        Log.e("LLVOLogReport", "error: " + message);
        if (this.trancodeErrorFile == null) {
            this.trancodeErrorFile = new File("sdcard/benchmark/trans_track_error.txt");
        }
        // Each entry ends with CRLF, so "done" is written as the 6 bytes "done\r\n".
        String writeString = message + "\r\n";
        try {
            if (!this.trancodeErrorFile.exists()) {
                File dirPath = this.trancodeErrorFile.getParentFile();
                dirPath.mkdirs();
                this.trancodeErrorFile.createNewFile();
            }
            // "rwd" writes content through to storage synchronously, and seeking to the current
            // length turns the write into an append.
            RandomAccessFile randomFile = new RandomAccessFile(this.trancodeErrorFile, "rwd");
            try {
                randomFile.seek(this.trancodeErrorFile.length());
                randomFile.write(writeString.getBytes());
            } finally {
                // Closed in finally so that a failed write does not leak the file descriptor.
                randomFile.close();
            }
        } catch (Exception e) {
        }
    }

    public void writeTranscodeLog(String message) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, message});
            return;
        }
        Log.e("LLVOLogReport", message);
        if (this.trancodeFile == null) {
            this.trancodeFile = new File("sdcard/benchmark/trans_track.txt");
        }
        String writeString = message + "\r\n";
        try {
            if (!this.trancodeFile.exists()) {
                File dirPath = this.trancodeFile.getParentFile();
                dirPath.mkdirs();
                this.trancodeFile.createNewFile();
            }
            RandomAccessFile randomFile = new RandomAccessFile(this.trancodeFile, "rwd");
            try {
                randomFile.seek(this.trancodeFile.length());
                randomFile.write(writeString.getBytes());
            } finally {
                randomFile.close();
            }
        } catch (Exception e) {
        }
    }
}
