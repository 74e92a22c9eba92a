/*
 * Reads a navigation bar on/off switch from CDParamsService and caches it as a boolean in
 * SharedPreferences, so isNaviBarEnabled answers from the cache without asking the parameter
 * service. Until syncConfigFromCloud has run, isNaviBarEnabled reports true. Both methods first
 * hand the call to $surgeonFlag when InstrumentAPI.support accepts their key.
 */
package com.alrivik.feature.navigationbar;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.business.us.cd.CDParamsService;
import com.ucweb.common.util.sharedpreference.SharedPreferencesUtil;

/**
 * 导航栏配置类，负责远程配置的获取和管理
 */
public class NaviBarConfig {
    private static transient ISurgeon $surgeonFlag;

    // SharedPreferences 键
    private static final String SHARED_PREF_KEY = "76F5E2C568CA8E16";

    static {
        ReportUtil.addClassCallTime(860216932);
    }
    
    /**
     * 从云端同步配置
     * 获取导航栏功能开关配置
     */
    public static void syncConfigFromCloud() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[0]);
            return;
        }
        // 获取导航栏开关配置
        boolean isEnabled = CDParamsService.getInstance().getIntParam("enable_navi_bar_config", 1) == 1;
        
        // 保存到 SharedPreferences
        SharedPreferencesUtil.putBoolean(SHARED_PREF_KEY, isEnabled);
    }
    
    /**
     * 获取导航栏功能是否启用
     * @return true表示启用，false表示禁用
     */
    public static boolean isNaviBarEnabled() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        // The default of true means the bar counts as enabled before any sync has written the key.
        return SharedPreferencesUtil.getBoolean(SHARED_PREF_KEY, true);
    }
}
