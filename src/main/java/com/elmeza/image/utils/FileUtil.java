/*
 * Static helpers for taking file names and extensions out of paths and for writing byte arrays to
 * files. Missing parent directories are created before writing, and writeBytesWithOption opens its
 * stream through openOutputStream and always closes it through IOUtil.closeQuietly.
 */
package com.elmeza.image.utils;

import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class FileUtil {
    /**
     * @return the file extension without the separator '.'
     */
    public static String getExtension(String filename) {
        return getExtensionWithOption(filename, false);
    }

    /**
     * @param filename
     * @param includeDot whether a dot '.' must be added to the extension
     * @return the file extension with or without a dot '.' added depending on the includeDot option
     */
    public static String getExtensionWithOption(String filename, boolean includeDot) {
        if (filename == null) return null;
        int index = filename.lastIndexOf('.');
        // index <= 0 covers both a missing dot and a leading dot, so ".hidden" and "a." both give
        // "", while "a.tar.gz" gives "gz", or ".gz" with includeDot.
        return (index <= 0 || index == filename.length() - 1) ?
                "" :
                filename.substring(!includeDot ? index + 1 : index);
    }

    /**
     * @return the file extension without the separator '.'
     */
    public static String getSuffix(String filename) {
        // Unlike getExtension, nothing is stripped from paths and a leading dot counts, so
        // ".hidden" gives "hidden" and "a." gives "".
        if (filename != null && filename.length() > 0) {
            int index = filename.lastIndexOf(".");
            if (index >= 0) {
                return filename.substring(index + 1);
            }
        }
        return "";
    }

    /**
     * @return the file name
     */
    public static String getFileName(String file) {
        int index = lastSeparatorIndex(file);
        // With no separator, or an empty or null input, index is -1 and null is returned; a
        // trailing separator as in "dir/" yields "".
        return (index >= 0 && index < file.length()) ? file.substring(index + 1) : null;
    }

    public static int lastSeparatorIndex(String filename) {
        if (TextUtils.isEmpty(filename)) return -1;
        // Both / and \ count as separators, so Unix-style and Windows-style paths split the same
        // way.
        return Math.max(filename.lastIndexOf("/"), filename.lastIndexOf("\\"));
    }

    public static FileOutputStream openOutputStream(File file, boolean append) throws IOException {
        if (file.exists()) {
            if (file.isDirectory()) {
                throw new IOException("File '" + file + "' exists but is a directory");
            }
            if (file.canWrite() == false) {
                throw new IOException("File '" + file + "' cannot be written to");
            }
        } else {
            File parent = file.getParentFile();
            if (parent != null) {
                // mkdirs returns false when the directory already exists, so an error is raised
                // only if the parent is still not a directory afterwards.
                if (!parent.mkdirs() && !parent.isDirectory()) {
                    throw new IOException("Directory '" + parent + "' could not be created");
                }
            }
        }
        return new FileOutputStream(file, append);
    }

    public static void writeBytes(File file, byte[] data) throws IOException {
        writeBytesWithOption(file, data, false);
    }

    public static void writeBytesWithOption(File file, byte[] data, boolean append) throws IOException {
        OutputStream out = null;
        try {
            out = openOutputStream(file, append);
            out.write(data);
            out.close(); // don't swallow close Exception if write completes normally
        } finally {
            // After a successful write the stream is closed a second time, which FileOutputStream
            // ignores; after a failed write this closes it without hiding the original exception.
            IOUtil.closeQuietly(out);
        }
    }
}
