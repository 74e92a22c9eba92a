/*
 * Process-wide entry point of the mini-program SDK. The host calls init once with its Application,
 * a non-empty parameter map and an adapter factory. After that, the getters hand out services that
 * the host implements. Each service getter asks the factory for its interface type on first use
 * and keeps the result in a field. Every getter except getUcParamsService calls the factory
 * directly, so init must run before them.
 */
package com.uc.miniprogram.export;

import android.app.Application;
import android.content.Context;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.application.plworker.PLWManager;
import com.uc.miniprogram.activity.ActivityLifeCycleManager;
import com.uc.miniprogram.adapter.AbsServiceFactory;
import com.uc.miniprogram.base.service.MiniProgramInnerAPI;
import com.uc.miniprogram.entry.MiniProgramManager;
import com.uc.miniprogram.export.data.IAppData;
import com.uc.miniprogram.export.data.MiniProgramSDKDef;
import com.uc.miniprogram.export.service.IEncryptService;
import com.uc.miniprogram.export.service.IMiniProgramBaseService;
import com.uc.miniprogram.export.service.IMiniProgramTracerService;
import com.uc.miniprogram.export.service.IParamsExpander;
import com.uc.miniprogram.export.service.IParamsService;
import com.uc.miniprogram.export.service.IStatService;
import com.uc.miniprogram.export.service.IWebCore;
import com.uc.miniprogram.serviceimpl.DefaultServiceFactory;

import java.util.HashMap;

public class MiniProgramSDK {

  /**
   * Set from the holder on the first getInstance call, so every later call returns that same
   * object.
   */
  private static MiniProgramSDK sInstance;
  private Context mAppContext;
  private HashMap<String, String> mInitParams;

  private IMiniProgramAdapterFactory mAdapterFactory;
  private IStatService mGameStatService;
  private IWebCore mWebCoreService;
  private IAppData mAppData;
  private IEncryptService mGameEncryptService;
  private IMiniProgramBaseService mMiniGameBaseService;
  private IParamsService mUcParamsService;
  private IParamsExpander mGameParamsExpander;
  private IMiniProgramTracerService mIMiniProgramTracerService;

  static {
    ReportUtil.addClassCallTime(1114280252);
  }

  /**
   * The JVM initializes this holder class only once, on its first access in getInstance, so the
   * single instance is built lazily and exactly once.
   */
  private static class Holder {
    private static final MiniProgramSDK mInstance;

    static {
      ReportUtil.addClassCallTime(131923293);
      mInstance = new MiniProgramSDK();
    }
  }

  public static MiniProgramSDK getInstance() {
    if (sInstance == null) {
      sInstance = Holder.mInstance;
    }
    return sInstance;
  }

  public Context getAppContext() {
    return mAppContext;
  }

  /**
   * A null result from the factory is not cached, so the factory is asked again on the next call.
   * The same holds for each lazy getter below.
   */
  public IAppData getAppData() {
    if (mAppData == null) {
      mAppData = mAdapterFactory.createAdapter(IAppData.class);
    }
    return mAppData;
  }

  public String getChannel() {
    // Returns null before init, or when the host left out the channel key.
    if (mInitParams != null) {
      return mInitParams.get(MiniProgramSDKDef.INIT_KEY_CHANNEL);
    }
    return null;
  }

  public IEncryptService getEncryptService() {
    if (mGameEncryptService == null) {
      mGameEncryptService = mAdapterFactory.createAdapter(IEncryptService.class);
    }
    return mGameEncryptService;
  }

  /**
   * Returns the same map object that was passed to init, so changes made through it are also seen
   * by getChannel.
   */
  public HashMap<String, String> getInitParams() {
    return mInitParams;
  }

  public IMiniProgramBaseService getMiniGameService() {
    if (mMiniGameBaseService == null) {
      mMiniGameBaseService = mAdapterFactory.createAdapter(IMiniProgramBaseService.class);
    }
    return mMiniGameBaseService;
  }

  public IMiniProgramTracerService getMiniProgramTracerService() {
    if (mIMiniProgramTracerService == null) {
      mIMiniProgramTracerService = mAdapterFactory.createAdapter(IMiniProgramTracerService.class);
    }
    return mIMiniProgramTracerService;
  }

  public IParamsExpander getParamsExpander() {
    if (mGameParamsExpander == null) {
      mGameParamsExpander = mAdapterFactory.createAdapter(IParamsExpander.class);
    }
    return mGameParamsExpander;
  }

  public IStatService getStatService() {
    if (mGameStatService == null) {
      mGameStatService = mAdapterFactory.createAdapter(IStatService.class);
    }
    return mGameStatService;
  }

  public IParamsService getUcParamsService() {
    if (mUcParamsService == null) {
      // Unlike the other getters, this one checks the factory and returns null before init instead
      // of failing.
      if (mAdapterFactory != null) {
        mUcParamsService = mAdapterFactory.createAdapter(IParamsService.class);
      }
    }
    return mUcParamsService;
  }

  public IWebCore getWebCoreService() {
    if (mWebCoreService == null) {
      mWebCoreService = mAdapterFactory.createAdapter(IWebCore.class);
    }
    return mWebCoreService;
  }

  public void init(Application app, HashMap<String, String> initParams, IMiniProgramAdapterFactory adapterFactory) {
    // Null or empty parameters are rejected with a RuntimeException before any state is stored.
    // The app and adapterFactory arguments are used without checks.
    if (initParams == null || initParams.isEmpty()) {
      throw new RuntimeException("initParams is illegal");
    }

    // Only the application context is kept, not the Application passed in.
    mAppContext = app.getApplicationContext();
    mInitParams = initParams;
    // isInit reports true from this assignment on, even if a later step in this method throws.
    mAdapterFactory = adapterFactory;

    // The host may supply its own AbsServiceFactory through the adapter factory. A null answer
    // falls back to DefaultServiceFactory, which is handed to the inner API before the lifecycle,
    // worker and log managers are set up.
    AbsServiceFactory serviceFactory = adapterFactory.createAdapter(AbsServiceFactory.class);
    if (serviceFactory == null) {
      serviceFactory = new DefaultServiceFactory();
    }
    MiniProgramInnerAPI.init(serviceFactory);
    ActivityLifeCycleManager.getInstance().init(app);
    PLWManager.getInstance().init(app);
    MiniProgramManager.getInstance().initLog();
  }

  public boolean isInit() {
    return mAdapterFactory != null;
  }

  /**
   * Private, so the holder's instance is the only one.
   */
  private MiniProgramSDK() {
  }
}
