/*
 * Holds a public, final, initially empty list of integer ids; the list reference cannot change,
 * but its contents can.
 */
package com.bririlin.skcamera;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于管理未来任务的工具类
 */
public class SKCameraFutures {

    /**
     * IDs of the tracked futures.
     */
    public final List<Integer> ids = new ArrayList<>();

    static {
        ReportUtil.addClassCallTime(1517636826);
    }

}
