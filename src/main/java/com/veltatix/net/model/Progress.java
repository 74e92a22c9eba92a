package com.veltatix.net.model;

import java.io.File;

/** How a download goes: its tag (the address it was asked by), bytes so far of all, where it goes. */
public class Progress {
    public String tag;
    public String url;
    public String filePath;
    public long currentSize;
    public long totalSize = -1;
    public Throwable exception;

    public Progress(String tag, String url, String filePath) {
        this.tag = tag;
        this.url = url;
        this.filePath = filePath;
    }

    public File getFile() {
        return new File(filePath);
    }
}
