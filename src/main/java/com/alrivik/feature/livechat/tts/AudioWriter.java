/*
 * Appends raw bytes to one file through a buffered stream that is opened lazily and reopened on
 * demand. The constructor creates missing parent directories and opens the file for appending.
 * write reopens the stream after a close, so a closed writer keeps appending to the same file,
 * while clearFile swaps in a truncating stream. write, close and clearFile are synchronized on the
 * instance.
 */
package com.alrivik.feature.livechat.tts;

import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class AudioWriter {
    /**
     * Tells write whether outputStream is usable; close resets it so the next write reopens.
     */
    private boolean opened;
    private File file;
    private static final String TAG = "FileWriter";
    private BufferedOutputStream outputStream;

    public AudioWriter(String filePath) {
        try {
            file = new File(filePath);
            // A failure here or in open is only logged, leaving opened false so the next write
            // tries to open again.
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            open();
        } catch (IOException e) {
            Log.e(TAG, "Error initializing FileWriter", e);
        }
    }

    private void open() throws IOException{
        if(!opened){
            // Append mode keeps whatever the file already holds.
            outputStream = new BufferedOutputStream(new FileOutputStream(file, true));
            opened = true;
        }
    }

    public synchronized boolean clearFile() {
        // Closing first flushes the old buffered bytes before the file is truncated to zero
        // length.
        close();
        try {
            outputStream = new BufferedOutputStream(new FileOutputStream(file, false));
            opened = true;
        } catch (IOException e) {
            Log.e(TAG, "Error clearing file", e);
            return false;
        }
        return true;
    }

    public synchronized void close() {
        if (outputStream != null) {
            try {
                outputStream.flush();
                outputStream.close();
            } catch (IOException e) {
                Log.e(TAG, "Error closing file", e);
            } finally {
                // Reset in finally so even a failed close leaves the writer ready to reopen.
                outputStream = null;
                opened = false;
            }
        }
    }

    public long getFileLength() {
        // Reads the size on disk, so bytes still buffered would not count; write flushes each
        // chunk, so normally none are pending.
        return file.length();
    }

    public boolean isOpen() {
        return opened;
    }

    /**
     * Returns false, after logging, when either opening or writing fails.
     */
    public synchronized boolean write(byte[] data) {
        if (!opened) {
            try {
                open();
            } catch (IOException e) {
                Log.e(TAG, "Failed to open file", e);
                return false;
            }
        }
        try {
            outputStream.write(data);
            // Flushing per chunk puts each chunk on disk at once instead of waiting for the buffer
            // to fill or for close.
            outputStream.flush();
        } catch (IOException e) {
            Log.e(TAG, "Error writing to file: " + file.getPath(), e);
            return false;
        }
        return true;
    }
}
