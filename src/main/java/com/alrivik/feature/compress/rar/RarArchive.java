/*
 * Drives a native RAR library through static JNI methods that share a long handle. Each extract
 * method opens a handle, reads headers one by one with readHeader, calls processFile for every
 * entry to test, extract or skip it, and closes the handle in a finally block. A header must be
 * followed by a processFile call before the next header can be read, which is why unwanted entries
 * are still sent through OP_SKIP. listFiles instead returns an Iterable whose iterators each own a
 * handle and skip entries as they go. The library is loaded in a static initializer whose failure
 * is ignored, so a missing library shows up only when the first native method runs.
 */
package com.alrivik.feature.compress.rar;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;
import androidx.annotation.Size;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;

public class RarArchive {
    /**
     * Values for the operation argument of processFile.
     */
    private static final int OP_SKIP = 0;
    private static final int OP_TEST = 1;
    private static final int OP_EXTRACT = 2;

    /**
     * Values for the mode argument of openArchive; the extract methods open in MODE_TEST and
     * choose the work per entry with an OP_ value.
     */
    private static final int MODE_SKIP = 0;
    private static final int MODE_TEST = 1;
    private static final int MODE_EXTRACT = 2;

    static {
        try {
            System.loadLibrary(RarArchiveTorraVelLoader.LIB_NAME);
		} catch (Throwable e) {
            // Ignored; loading fails while the library is not present.
		}
    }

    @Keep
    private static native long openArchive(String path, int mode, @Nullable @Size(1) int[] flag) throws RarException;

    @Keep
    private static native RarArchiveFile readHeader(long handle, UnRarCallback callback);

    @Keep
    private static native void processFile(long handle, int operation, String destPath, String destName, String fileName, boolean isDirectory, UnRarCallback callback) throws IOException;

    @Keep
    private static native void closeArchive(long handle) throws IOException;


    private final String archivePath;

    public RarArchive(File archive) throws IOException {
        // getCanonicalPath resolves relative parts and links, and can throw IOException before any
        // native code runs.
        this(archive.getCanonicalPath());
    }

    public RarArchive(String path) {
        this.archivePath = path;
    }

    public boolean isEncrypted() throws IOException {
        int[] flag = new int[1];
        long handle = openArchive(archivePath, MODE_SKIP, flag);
        try {
            // Tests one bit of the returned flags: for a flag of 0x81, 0x81 & 0x80 gives 0x80, so
            // the result is true.
            return (flag[0] & 0x80) == 0x80;
        } finally {
            closeArchive(handle);
        }
    }

    /**
     * Name matching uses equals, so it is exact and case-sensitive; only the first match is
     * tested, and if no entry matches, the loop ends at the null header without an error.
     */
    public void extractByName(String path, UnRarCallback headerCallback, UnRarCallback fileCallback) throws IOException {
        long handle = openArchive(archivePath, MODE_TEST, null);
        RarArchiveFile file;
        try {
            while ((file = readHeader(handle, headerCallback)) != null) {
                if (file.getName().equals(path)) {
                    processFile(handle, OP_TEST, null, null, file.getName(), file.isDirectory(), fileCallback);
                    break;
                } else {
                    processFile(handle, OP_SKIP, null, null, file.getName(), file.isDirectory(), null);
                }
            }
        } finally {
            closeArchive(handle);
        }
    }

    /**
     * Works like extractByName, but extracts the first matching entry into destPath instead of
     * testing it.
     */
    public void extractByNameTo(String path, String destPath, UnRarCallback headerCallback, UnRarCallback fileCallback) throws IOException {
        long handle = openArchive(archivePath, MODE_TEST, null);
        RarArchiveFile file;
        try {
            while ((file = readHeader(handle, headerCallback)) != null) {
                if (file.getName().equals(path)) {
                    processFile(handle, OP_EXTRACT, destPath, null, file.getName(), file.isDirectory(), fileCallback);
                    break;
                } else {
                    processFile(handle, OP_SKIP, null, null, file.getName(), file.isDirectory(), null);
                }
            }
        } finally {
            closeArchive(handle);
        }
    }

    public void extractAll(String destPath, UnRarCallback headerCallback, UnRarCallback fileCallback) throws IOException {
        // The filter accepts every header, so every entry is extracted.
        extractFiltered(destPath, file -> true, headerCallback, fileCallback);
    }

    public void extractFiltered(String destPath, ExtractFilter filter, UnRarCallback headerCallback, UnRarCallback fileCallback) throws IOException {
        long handle = openArchive(archivePath, MODE_TEST, null);
        RarArchiveFile file;
        try {
            while ((file = readHeader(handle, headerCallback)) != null) {
                // A null filter counts as rejecting, so every entry is skipped.
                if (filter != null && filter.accept(file)) {
                    processFile(handle, OP_EXTRACT, destPath, null, file.getName(), file.isDirectory(), fileCallback);
                } else {
                    processFile(handle, OP_SKIP, null, null, file.getName(), file.isDirectory(), null);
                }
            }
        } finally {
            closeArchive(handle);
        }
    }

    public Iterable<RarArchiveFile> listFiles(UnRarCallback callback) throws IOException {
        // The archive is opened here only to check that it can be read; each iterator opens its
        // own handle, closed only at the end of entries, on a failed skip, or on finalize.
        closeArchive(openArchive(archivePath, MODE_SKIP, null));
        // Each call to iterator() opens a fresh handle, so iterators never share a read position;
        // openHandle wraps checked failures in RuntimeException because Iterable.iterator cannot
        // throw them.
        return () -> RarArchive.this.createEntryIterator(openHandle(), callback);

    }

    private long openHandle() {
        try {
            return openArchive(archivePath, MODE_SKIP, null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private Iterator<RarArchiveFile> createEntryIterator(long handle, UnRarCallback callback) {
        return new Iterator<RarArchiveFile>() {
            // Header read by the most recent hasNext call; next only returns it.
            RarArchiveFile current;
            // Set once closing starts, so later closeHandle calls do nothing and the handle is
            // closed at most once.
            volatile boolean closed;

            private void closeHandle() {
                if (closed) return;
                closed = true;
                try {
                    closeArchive(handle);
                } catch (IOException e) {
                    // Close failures are ignored.
                }
            }

            @Override
            public boolean hasNext() {
                // Each hasNext call reads a header and skips its data, so it moves forward by one
                // entry; callers must alternate hasNext and next, or entries are lost.
                RarArchiveFile file = readHeader(handle, callback);
				current = file;
                if (file == null) {
                    closeHandle();
                    return false;
                }
                try {
                    processFile(handle, OP_SKIP, null, null, file.getName(), current.isDirectory(), null);
                    return true;
                } catch (IOException e) {
                    closeHandle();
                    return false;
                }
            }

            @Override
            public RarArchiveFile next() {
                // Before any hasNext call, and after the end is reached, this returns null.
                return current;
            }

            @Override
            public void remove() {
                // Removing entries is not supported; the call is ignored.
            }

            @Override
            protected void finalize() {
                // Closes a handle left open by an iterator that was dropped before its entries ran
                // out.
                closeHandle();
            }
        };
    }
}
