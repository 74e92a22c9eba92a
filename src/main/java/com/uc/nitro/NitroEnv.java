/*
 * Static entry point for the Nitro module. init hands the config to NitroConfig, and
 * setWebDelegate keeps one web delegate for later lookup. initUCache runs UCacheEnv.init and then
 * registers an H5BundleBizHandler with the UCache bundle dispatcher under the "h5offline" key.
 */
package com.uc.nitro;

import android.content.Context;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.nitro.base.INitroConfig;
import com.uc.nitro.base.INitroWebDelegate;
import com.uc.nitro.base.NitroConfig;
import com.uc.nitro.weboffline.H5BundleBizHandler;
import com.uc.ucache.base.IUCacheHttpAdapter;
import com.uc.ucache.base.IUCacheStatAdapter;
import com.uc.ucache.bundlemanager.UCacheBundleManager;
import com.uc.ucache.env.UCacheEnv;
import com.uc.ucache.upgrade.DefaultUCacheUpgradeManagerAdapter;

public class NitroEnv {
    /**
     * Only one delegate is held: each setWebDelegate call replaces it, and it is null until the
     * first call.
     */
    private static INitroWebDelegate sWebDelegate;

    static {
        ReportUtil.addClassCallTime(1440440164);
    }

    public static void init(INitroConfig config){
        NitroConfig.setConfig(config);
    }

    public static void setWebDelegate(INitroWebDelegate delegate){
        sWebDelegate=delegate;
    }
    public static INitroWebDelegate getWebDelegate(){
        return sWebDelegate;
    }


    public static void initUCache(Context context, IUCacheHttpAdapter httpAdapter, DefaultUCacheUpgradeManagerAdapter upgradeManagerAdapter, IUCacheStatAdapter statAdapter){
        UCacheEnv.init(context,httpAdapter,upgradeManagerAdapter,statAdapter);
        registerBizHandler();
    }

    public static void registerBizHandler(){
        // Registers a new H5BundleBizHandler on each call.
        UCacheBundleManager.getInstance().getBizDispatcher().registerHandler("h5offline",new H5BundleBizHandler());
    }
}
