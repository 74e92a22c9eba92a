/*
 * Holds the process-wide INitroConfig and forwards queries to it. Before setConfig is called,
 * ensureInited does nothing and both feature flags read false.
 */
package com.uc.nitro.base;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class NitroConfig {
    private static INitroConfig sConfig;

    static {
        ReportUtil.addClassCallTime(1351901850);
    }

    public static int LOG_LEVEL = 1;


    public static void setConfig(INitroConfig config){
        sConfig = config;
    }

    public static void ensureInited(){
        if(sConfig!=null){
            sConfig.ensureInited();
        }
    }

    public static boolean isTestMode(){
        return sConfig!=null?sConfig.isTestMode():false;
    }

    public static boolean isH5OfflineEnable(){
        return sConfig!=null?sConfig.isH5OfflineEnable():false;
    }
}
