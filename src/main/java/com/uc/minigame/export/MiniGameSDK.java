/*
 * Holds the process-wide SDK state. init stores the application context, the init parameters and
 * the host's adapter factory, then starts the inner API, activity lifecycle tracking, the PLW
 * manager and logging. After that, each service getter asks the stored factory for its
 * host-implemented interface on first use and keeps the result in a field. init must run before
 * the getters, because they depend on the factory it stores.
 */
package com.uc.minigame.export;

import android.app.Application;
import android.content.Context;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.application.plworker.PLWManager;
import com.uc.minigame.activity.ActivityLifeCycleManager;
import com.uc.minigame.adapter.AbsServiceFactory;
import com.uc.minigame.base.service.MiniGameInnerAPI;
import com.uc.minigame.entry.MiniGameManager;
import com.uc.minigame.export.data.IAppData;
import com.uc.minigame.export.data.MiniGameSDKDef;
import com.uc.minigame.export.service.IGameEncryptService;
import com.uc.minigame.export.service.IGameParamsExpander;
import com.uc.minigame.export.service.IGameParamsService;
import com.uc.minigame.export.service.IGameStatService;
import com.uc.minigame.export.service.IGameWebCore;
import com.uc.minigame.export.service.IMiniGameBaseService;
import com.uc.minigame.serviceimpl.DefaultServiceFactory;

import java.util.HashMap;

public class MiniGameSDK {
    /**
     * Set by init and never cleared. isInit tests it, and the service getters ask it for their
     * implementations.
     */
    private IMiniGameAdapterFactory mAdapterFactory;
    /**
     * Keeps the caller's map by reference, so later changes to that map show through getInitParams
     * and getChannel.
     */
    private HashMap<String, String> mInitParams;
    private Context mAppContext;
    /**
     * Each service field starts null and is filled by its getter on the first call where the
     * factory returns non-null. A null result is not kept, so the factory is asked again on the
     * next call.
     */
    private IMiniGameBaseService mMiniGameBaseService;
    private IGameParamsService mUcParamsService;
    private IGameParamsExpander mGameParamsExpander;
    private IGameStatService mGameStatService;
    private IGameEncryptService mGameEncryptService;
    private IAppData mAppData;
    private IGameWebCore mWebCoreService;

    static {
        ReportUtil.addClassCallTime(1752336564);
    }

    public static MiniGameSDK getInstance() {
        if (sInstance == null) {
            sInstance = Holder.mInstance;
        }
        return sInstance;
    }

    private static MiniGameSDK sInstance;

    /**
     * Holder is initialised only when getInstance first reads mInstance, so the single MiniGameSDK
     * is built lazily. JVM class-initialisation locking runs that construction once.
     */
    private static class Holder {
        public static final MiniGameSDK mInstance;

        static {
            ReportUtil.addClassCallTime(2072201745);
            mInstance = new MiniGameSDK();
        }
    }

    /**
     * Private, so outside code can only reach the instance through getInstance.
     */
    private MiniGameSDK() {

    }

    /**
     * Throws before storing anything if initParams is null or empty, so a failed call leaves
     * isInit returning false.
     */
    public void init(Application application, HashMap<String, String> initParams, IMiniGameAdapterFactory adapterFactory) {
        if (initParams == null || initParams.isEmpty()) {
            throw new RuntimeException("initParams is illegal");
        }
        mAppContext = application.getApplicationContext();
        mInitParams = initParams;
        mAdapterFactory = adapterFactory;

        // If the host returns null for AbsServiceFactory, DefaultServiceFactory is used instead,
        // so MiniGameInnerAPI always receives a non-null factory.
        AbsServiceFactory serviceFactory = adapterFactory.createAdapter(AbsServiceFactory.class);
        if (serviceFactory == null) {
            serviceFactory = new DefaultServiceFactory();
        }
        MiniGameInnerAPI.init(serviceFactory);
        ActivityLifeCycleManager.getInstance().init(application);
        PLWManager.getInstance().init(application);
        MiniGameManager.getInstance().initLog();
    }

    public boolean isInit() {
        return mAdapterFactory != null;
    }

    public HashMap<String, String> getInitParams() {
        return mInitParams;
    }

    public Context getAppContext() {
        return mAppContext;
    }


    /**
     * Returns null before init, or when the map has no channel entry.
     */
    public String getChannel() {
        if (mInitParams != null) {
            return mInitParams.get(MiniGameSDKDef.INIT_KEY_CHANNEL);
        }
        return null;
    }

    public IMiniGameBaseService getMiniGameService() {
        if (mMiniGameBaseService == null) {
            mMiniGameBaseService = mAdapterFactory.createAdapter(IMiniGameBaseService.class);
        }
        return mMiniGameBaseService;
    }

    /**
     * Returns null without calling the factory if init has not yet stored one.
     */
    public IGameParamsService getUcParamsService() {
        if (mUcParamsService == null && mAdapterFactory != null) {
            mUcParamsService = mAdapterFactory.createAdapter(IGameParamsService.class);
        }
        return mUcParamsService;
    }

    public IGameParamsExpander getParamsExpander() {
        if (mGameParamsExpander == null) {
            mGameParamsExpander = mAdapterFactory.createAdapter(IGameParamsExpander.class);
        }
        return mGameParamsExpander;
    }

    public IGameEncryptService getEncryptService() {
        if (mGameEncryptService == null) {
            mGameEncryptService = mAdapterFactory.createAdapter(IGameEncryptService.class);
        }
        return mGameEncryptService;
    }

    public IAppData getAppData() {
        if (mAppData == null) {
            mAppData = mAdapterFactory.createAdapter(IAppData.class);
        }
        return mAppData;
    }

    public IGameWebCore getWebCoreService() {
        if (mWebCoreService == null) {
            mWebCoreService = mAdapterFactory.createAdapter(IGameWebCore.class);
        }
        return mWebCoreService;
    }

    public IGameStatService getStatService() {
        if (mGameStatService == null) {
            mGameStatService = mAdapterFactory.createAdapter(IGameStatService.class);
        }
        return mGameStatService;
    }
}
