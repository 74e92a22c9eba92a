/*
 * Integer codes for how a download is split into segments, with CHUNK marked deprecated, plus a
 * rule for when a stored code may be replaced.
 */
package com.uc.browser.download.downloader.impl.segment;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 维护所有子类型
 */
public class SegmentType {
	/** 探测类型，用于分段未知情况的下载使用 */
    public static final int DETECTING = 0;
    
    /** 多段下载 */
    public static final int PARTIAL = 1;
    
    /** 使用chunk模式下载 */
    @Deprecated
    public static final int CHUNK = 2;
    
    /** 无法断点续传 */
    public static final int NO_PARTIAL = 3;

    static {
        ReportUtil.addClassCallTime(1234164309);
    }

    /**
     * 判断旧的segment类型能否重置：探测类型总是可以，其它类型仅在lengthIsKnown为true时可以
     * @param oldType
     * @param lengthIsKnown
     * @return
     */
    public static boolean canTranformTo(int oldType, boolean lengthIsKnown) {
        // E.g. (NO_PARTIAL, false) gives false, (DETECTING, false) gives true.
        return oldType == DETECTING || lengthIsKnown;
    }
}
