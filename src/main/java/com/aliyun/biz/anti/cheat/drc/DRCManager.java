/*
 * One-time initialiser for the DRC module: it builds a config from the context, app key and sign,
 * initialises DRC and its UT variables, then registers the URL parameter provider and the
 * encryption handler singletons.
 */
package com.aliyun.biz.anti.cheat.drc;

import android.app.Application;
import android.content.Context;

import com.aliyun.biz.anti.cheat.util.UtApplicationImpl;
import com.uc.anticheat.drc.DRC;
import com.uc.anticheat.drc.DRCConfig;
import com.uc.anticheat.drc.module.DRCModuleServices;
import com.uc.anticheat.drc.module.IEncryptionHandler;
import com.uc.anticheat.drc.module.IUCParam;

import java.util.concurrent.atomic.AtomicBoolean;

public class DRCManager {
    private static AtomicBoolean sInit = new AtomicBoolean(false);

    public static void init(Context appContext, int appKey, String appSign) {
        // getAndSet lets only the first caller, even across threads, run setup; later calls are
        // ignored whatever arguments they pass.
        if (!sInit.getAndSet(true)) {
            DRCConfig config = new DRCConfig(appContext, appKey, appSign, true, null);
            DRC.init(config);
            DRC.initUTVariables((Application)appContext.getApplicationContext(),new UtApplicationImpl());
            DRCModuleServices.register(IUCParam.class, DRCUCParam.getInstance());
            DRCModuleServices.register(IEncryptionHandler.class, DRCEncryptionHandler.getInstance());
        }
    }
}
