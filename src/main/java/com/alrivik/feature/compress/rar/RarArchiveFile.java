/*
 * Holds one entry's name, size, time and its directory and encryption flags as final values, set
 * once in the constructor and only read afterwards. @Keep keeps the class and its constructor
 * under shrinking, so the native reader that builds it still finds them.
 */
package com.alrivik.feature.compress.rar;

import androidx.annotation.Keep;

/**
 * One entry header of a RAR archive, as the native reader (RarArchive.readHeader) hands it over.
 */
@Keep
public class RarArchiveFile {
    private final String name;
    /**
     * Size and time are stored as the reader passes them; nothing here converts their units.
     */
    private final long size;
    private final long time;
    private final boolean directory;
    private final boolean encrypted;

    public RarArchiveFile(String name, long size, long time, boolean directory, boolean encrypted) {
        this.name = name;
        this.size = size;
        this.time = time;
        this.directory = directory;
        this.encrypted = encrypted;
    }

    public String getName() {
        return name;
    }

    public long getSize() {
        return size;
    }

    public long getTime() {
        return time;
    }

    public boolean isDirectory() {
        return directory;
    }

    public boolean isEncrypted() {
        return encrypted;
    }
}
