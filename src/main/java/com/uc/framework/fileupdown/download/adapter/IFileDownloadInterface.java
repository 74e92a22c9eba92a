package com.uc.framework.fileupdown.download.adapter;

/** The downloader that moves a record's bytes, as its progress reports name it. */
public interface IFileDownloadInterface {
    /** The bytes a second it reads now. */
    long getSpeed();
}
