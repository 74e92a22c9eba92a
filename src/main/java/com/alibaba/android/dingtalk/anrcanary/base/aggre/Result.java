/*
 * Wraps the key string computed for one frame, with two shared constant instances serving as
 * sentinel results.
 */
package com.alibaba.android.dingtalk.anrcanary.base.aggre;

import com.taobao.codetrack.sdk.util.ReportUtil;

@SuppressWarnings("unused")
public class Result {
    static {
        ReportUtil.addClassCallTime(184822780);
    }

    /**
     * Both sentinels hold the same key, so only object identity tells them apart from each other
     * and from ordinary results.
     */
    public static final Result IGNORE_ELEMENT = new Result("");
    public static final Result IGNORE_BOTTOM = new Result("");

    private final String mFrameKey;

    public Result(String frameKey) {
        mFrameKey = frameKey;
    }

    public String getFrameKey() {
        return mFrameKey;
    }
}
