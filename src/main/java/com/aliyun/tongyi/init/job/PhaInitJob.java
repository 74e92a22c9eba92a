/*
 * Sets up the PHA container SDK with the app's web view, threading, tracking, script interception,
 * assets, monitoring and logging handlers plus fixed environment options. execute takes the
 * application context from the service proxy, initializes the SDK, may enable manifest grey mode,
 * and prefetches the main chat page's manifest, in that order. initialize is skipped when PHASDK
 * already reports being initialized, so repeated runs do not set it up twice.
 */
package com.aliyun.tongyi.init.job;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.common.ServiceProxyFactory;
import com.alibaba.android.initscheduler.IInitJob;
import com.aliyun.tongyi.browser.pha.TYAssetsHandler;
import com.aliyun.tongyi.browser.pha.TYPHALogHandler;
import com.aliyun.tongyi.browser.pha.TYPHAMonitorHandler;
import com.aliyun.tongyi.browser.pha.TYPHAUserTrack;
import com.aliyun.tongyi.browser.pha.TyPhaThreadHandler;
import com.aliyun.tongyi.browser.pha.buildcache.TYBuiltInLibraryInterceptor;
import com.aliyun.tongyi.browser.pha.config.TYPhaConfigProvider;
import com.aliyun.tongyi.browser.pha.config.TYPhaConstants;
import com.aliyun.tongyi.browser.pha.localcache.PhaCacheUpdater;
import com.aliyun.tongyi.browser.webview.TYPHAWebView;
import com.aliyun.tongyi.utils.AppEnvModeUtils;
import com.taobao.pha.core.PHAAdapter;
import com.taobao.pha.core.PHASDK;
import com.taobao.pha.core.manifest.ManifestManager;
import com.taobao.pha.core.ui.view.IWebView;
import com.taobao.pha.core.ui.view.IWebViewFactory;

import java.util.HashMap;
import java.util.Map;

public class PhaInitJob implements IInitJob {
  private static final String TAG = "PHAInitializer";
  static int index;

  public void initialize(@NonNull Context context)
  {
    // This guard makes initialize idempotent; a second call leaves the existing adapter in place.
    if (!PHASDK.isInitialized()) {
      PHAAdapter.Builder phaAdapterBuilder = new PHAAdapter.Builder();
      phaAdapterBuilder.setPHAEnvironmentOptions(getEnvironmentOptions())
          .setWebViewFactory(new IWebViewFactory() {
            @Override
            public IWebView createWebView(@NonNull Context context, @Nullable String schema) {
              return new TYPHAWebView(context, schema);
            }
          })
          .setThreadHandler(TyPhaThreadHandler.getInstance())
          .setUserTrack(new TYPHAUserTrack())
          .setBuiltInScriptInterceptor(new TYBuiltInLibraryInterceptor())
          .setAssetsHandler(new TYAssetsHandler())
          .setMonitorHandler(TYPHAMonitorHandler.INSTANCE)
          .setLogHandler(TYPHALogHandler.INSTANCE);

      // The config provider passed here is an anonymous subclass of TYPhaConfigProvider with no
      // overrides.
      PHASDK.setup(context, phaAdapterBuilder.build(), new TYPhaConfigProvider() {
      });
    }
  }

  @NonNull
  private Map<String, String> getEnvironmentOptions() {
    // Builds a new map on each call; these two keys are the only environment options given to PHA.
    Map<String, String> options = new HashMap<>();
    options.put("appGroup", "AliApp");
    options.put("appName", "TongYi");
    return options;
  }

  @Override
  public void execute(String s) {
    Context ctx = ServiceProxyFactory.getProxy().getApplicationContext();
    initialize(ctx);
    // Grey mode is only ever switched on here, never off.
    if(AppEnvModeUtils.enableH5GreyMode()){
      ManifestManager.instance().setGreyMode(true);
    }
    // The prefetch comes after initialize, so the SDK is set up before the manifest update starts.
    prefetchPhaCache(ctx);
  }

  private void prefetchPhaCache(Context ctx) {
    PhaCacheUpdater phaCacheUpdater = new PhaCacheUpdater(ctx, true);
    phaCacheUpdater.updateManifestData(TYPhaConstants.URL_MAIN_CHAT_ADD_SPM);
  }
}
