/*
 * Reads a file's leading bytes into a caller-supplied buffer, opening and closing the file on
 * every call so repeated reads see fresh contents.
 */
package com.taobao.monitor.performance.cpu;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.IOException;
import java.io.RandomAccessFile;

public class FileReader {

    static {
        ReportUtil.addClassCallTime(5682696);
    }

    private final byte[] mBuffer;
    private final String mPath;
    private RandomAccessFile mFile;

    public FileReader(String path, byte[] buffer) throws ParseException {
        mPath = path;
        mBuffer = buffer;
    }

    public void close() {
        if (mFile != null) {
            try {
                mFile.close();
            } catch (IOException ignored) {
            } finally {
                mFile = null;
            }
        }
    }

    @Override
    protected void finalize() throws Throwable {
        close();
    }

    /**
     * Returns the number of bytes read, at most the buffer length, or -1 if the file has none; an
     * IOException becomes a ParseException. The finally block closes the file each time, so no
     * handle stays open between calls.
     */
    public int read() {
        if (mFile != null) {
            try {
                mFile.seek(0);
            } catch (IOException e) {
            } finally {
                close();
            }
        }

        int len = -1;

        if (mFile == null) {
            try {
                mFile = new RandomAccessFile(mPath, "r");
                len = mFile.read(mBuffer);
            } catch (IOException e) {
                throw new ParseException("RAF err: " + e.getMessage());
            } finally {
                close();
            }
        }

        return len;
    }

}
