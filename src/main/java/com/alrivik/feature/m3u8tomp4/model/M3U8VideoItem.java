/*
 * A mutable data holder for one M3U8 video entry: every field is public, there is no validation,
 * and only size has a getter.
 */
package com.alrivik.feature.m3u8tomp4.model;

import java.util.Date;

public class M3U8VideoItem {
    public long size;
    public String title;
    public int index;
    public String url;
    public String localPath;
    public Date createDate;
    public long timestamp;
    public boolean selected;
    public String name;
    public long length;
    public int flags;
    public long offset;
    public int status;
    public String thumbnail;
    public Long fileContentId;

    public long getSize() {
        return size;
    }
}
