/*
 * Defines the package name and manifest path for AIChatPars as nested constants; both classes
 * register with ReportUtil when they load.
 */
package com.alrivik.feature.compass.biz;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class CompassWidgetDef {
    static {
        ReportUtil.addClassCallTime(1164649320);
    }

    public static class AIChatPars {
        public static final String PACKAGE = "qkmchat";
        public static final String MANIFEST_PATH = "pars/qkmchat.manifest";

        static {
            ReportUtil.addClassCallTime(139302988);
        }
    }
}
