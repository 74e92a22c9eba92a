/*
 * Static helper asking an instrumented ISurgeon instance whether it supports a given string,
 * treating a null instance as unsupported.
 */
package com.alibaba.surgeon.instrument;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Instrument相关的工具集
 *
 */
public class InstrumentAPI {

    static {
        ReportUtil.addClassCallTime(345400088);
    }

    /**
     * 判断是否支持
     *
     * @param instance 注入后的instance
     */
    public static boolean support(ISurgeon instance, String s) {
        if (instance == null) {
            return false;
        }
        return instance.surgeon$support(s);
    }
}
