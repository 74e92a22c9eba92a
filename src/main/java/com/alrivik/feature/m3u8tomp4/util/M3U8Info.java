package com.alrivik.feature.m3u8tomp4.util;

import java.util.List;

/**
 * Plain holder with public fields and no checks. The list fields stay null until assigned.
 */
public class M3U8Info {
    /***
     *  是否加密
     *  false: 未进行加密
     *  true: 加密
     */
    public boolean encrypted = false;

    // 时长
    public double duration;
    // 总大小
    public long totalSize;
    /**
     * 是否支持seek
     * false: 不支持seek
     * true: 支持seek
     */
    public boolean seekable = false;
    // 分片列表
    public List<String> segmentUrls;
    public List<String> keyUrls;

}
