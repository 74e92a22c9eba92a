package com.alrivik.filepicker.model;

/** A file that the pickers list: where it stands. */
public class FileData {
    private final String fullPath;

    public FileData(String fullPath) {
        this.fullPath = fullPath;
    }

    public String getFullPath() {
        return fullPath;
    }
}
