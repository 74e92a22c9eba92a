/*
 * Connects the mini program runtime to the web kernel. initKernel loads the kernel and reports the
 * outcome on the main thread, and buildWebView creates MiniProgramWebViewImpl instances.
 * shouldInterceptRequest routes tagged requests to the SK web cache, and addPreConnection forwards
 * to the network manager. The CORS whitelist is held in corsWhiteList, seeded from the global
 * CORSWhiteList setting the first time it is changed, and written back in full after each add or
 * remove.
 */
package com.alrivik.feature.miniprogram.impl;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bririlin.skbase.SKModule;
import com.uc.base.module.service.ICallback;
import com.uc.base.module.service.Result;
import com.uc.base.net.unet.impl.UnetManager;
import com.uc.miniprogram.export.service.IWebCore;
import com.uc.miniprogram.export.service.IWebView;
import com.uc.nezha.plugin.PluginConfig;
import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.extension.GlobalSettings;
import com.uc.webview.export.extension.SettingKeys;
import com.alrivik.webcore.WebCoreCallback;
import com.alrivik.webcore.WebCoreManager;
import com.ucweb.common.util.string.StringUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class WebCoreService implements IWebCore {

    /**
     * Null until the first add or remove; after that, the in-memory copy is used and the stored
     * setting is not read again.
     */
    private JSONArray corsWhiteList;
    /**
     * Bound to the main looper so kernel-load results reach the callback on the UI thread,
     * whichever thread loadWebCore reports on.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void initKernel(Context context, final ICallback<Boolean> callback) {
        // Without a callback the kernel is not loaded at all.
        if (callback == null) {
            return;
        }
        WebCoreManager.getInstance().loadWebCore(new WebCoreCallback() {
            @Override
            public void onWebCoreLoadSuccess() {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(Result.of(true));
                    }
                });
            }

            @Override
            public void onWebCoreLoadException() {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(Result.of(false));
                    }
                });
            }
        });
    }

    @Override
    public boolean isLoadSuccess() {
        return WebCoreManager.getInstance().isWebCoreLoaded();
    }

    @Override
    public IWebView buildWebView(Context context) {
        return new MiniProgramWebViewImpl(context);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebResourceRequest request) {
        // Only requests carrying a non-empty brivanixCacheId query parameter are intercepted.
        // Returning null leaves every other request to the normal load path.
        if (request != null && request.getUrl() != null) {
            Uri uri = request.getUrl();
            if (TextUtils.isEmpty(uri.getQueryParameter("brivanixCacheId"))) {
                return null;
            } else {
                uri = uri.buildUpon().scheme("BrivanixCache").build();
                request.setUrl(uri);
                return SKModule.getInstance().getWebCache().shouldInterceptRequest(request);
            }
        } else {
            return null;
        }
    }

    @Override
    public void addCrossDomain(String host, JSONObject obj) {
        // host is only checked for emptiness and is not compared with the object, which is
        // appended as given; adding the same origin twice leaves two entries.
        if (TextUtils.isEmpty(host) || obj == null) {
            return;
        }

        if (corsWhiteList == null) {
            String oldWhiteList = GlobalSettings.getStringValue(SettingKeys.CORSWhiteList);
            try {
                corsWhiteList = new JSONArray(oldWhiteList);
            } catch (Exception e) {
                corsWhiteList = new JSONArray();
            }
        }
        corsWhiteList.put(obj);
        saveCorsWhiteList();
    }

    @Override
    public void removeCrossDomain(String host) {
        if (TextUtils.isEmpty(host)) {
            return;
        }

        // Seeded from the stored setting if addCrossDomain has not run yet. Only the first entry
        // whose "origin" equals host is removed.
        if (corsWhiteList == null) {
            String oldWhiteList = GlobalSettings.getStringValue(SettingKeys.CORSWhiteList);
            try {
                corsWhiteList = new JSONArray(oldWhiteList);
            } catch (Exception e) {
                // Here a parse failure returns without saving, leaving the setting and the field
                // unchanged.
                return;
            }
        }
        if (corsWhiteList != null) {
            int index = -1;
            for (int i = 0; i < corsWhiteList.length(); i++) {
                final JSONObject obj = corsWhiteList.optJSONObject(i);
                if (obj != null && TextUtils.equals(obj.optString("origin"), host)) {
                    index = i;
                    break;
                }
            }
            if (index >= 0) {
                corsWhiteList.remove(index);
            }
            // Saved even when no entry matched.
            saveCorsWhiteList();
        }
    }

    @Override
    public void addPreConnection(String scheme, int port) {
        // The port is passed on without checks; only an empty scheme is rejected.
        if (StringUtils.isEmpty(scheme)) {
            return;
        }
        UnetManager.getInstance().addPreconnection(scheme, port);
    }

    private void saveCorsWhiteList() {
        // A null list is stored as an empty string.
        String whiteList = corsWhiteList != null ? corsWhiteList.toString() : "";
        new StringBuilder().append("CrossDomain:").append(whiteList);
        GlobalSettings.set(SettingKeys.CORSWhiteList, whiteList);
    }

    @Override
    public IWebView buildWebView(Context context, PluginConfig config) {
        return new MiniProgramWebViewImpl(context, config);
    }
}
