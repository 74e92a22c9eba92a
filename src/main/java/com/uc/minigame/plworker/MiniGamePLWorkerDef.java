/*
 * Constants for the mini-game PLWorker: the business ID used for listeners and URL matching, and
 * the bundle name to inject, both the same string.
 */
package com.uc.minigame.plworker;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class MiniGamePLWorkerDef {

    public static final String BUNDLE_NAME_INJECT_OLD = "minigameinject";

    public static final String PLWORKER_BIZID = "plwminigame"; // 对应的业务ID
    public static final String PLWORKER_INJECT_BUNDLE_NAME = "plwminigame"; // 资源bundleName

    static {
        ReportUtil.addClassCallTime(2139758585);
    }

}
