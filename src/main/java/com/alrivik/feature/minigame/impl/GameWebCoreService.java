/*
 * Gives the mini-game module access to the web kernel: it loads the kernel through WebCoreManager
 * and reports the outcome on the main thread, keeps the CORS whitelist setting in step with an
 * in-memory JSON array, and creates GameWebViewImpl views. The array is read lazily from
 * GlobalSettings on the first add or remove, and each change then rewrites the whole setting from
 * it. shouldInterceptRequest returns null, so no request is intercepted.
 */
package com.alrivik.feature.minigame.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.uc.base.module.service.ICallback;
import com.uc.base.module.service.Result;
import com.uc.minigame.export.service.IGameWebCore;
import com.uc.minigame.export.service.IGameWebView;
import com.uc.nezha.plugin.PluginConfig;
import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.extension.GlobalSettings;
import com.uc.webview.export.extension.SettingKeys;
import com.alrivik.webcore.WebCoreCallback;
import com.alrivik.webcore.WebCoreManager;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameWebCoreService implements IGameWebCore {

    /**
     * Cached copy of the CORSWhiteList setting; null until the first add or remove, then the
     * source written back after each change.
     */
    private JSONArray crossDomainList;

    /**
     * Bound to the main looper so initKernel results reach the callback on the UI thread,
     * whichever thread WebCoreManager reports from.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void initKernel(Context context, final ICallback<Boolean> callback) {
        // Without a callback the kernel load is never started.
        if (callback == null) {
            return;
        }

        WebCoreManager.getInstance().loadWebCore(new WebCoreCallback() {
            @Override
            public void onWebCoreLoadSuccess() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(Result.of(true));
                    }
                });
            }

            @Override
            public void onWebCoreLoadException() {
                handler.post(new Runnable() {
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
    public void addCrossDomain(String domain, JSONObject info) {
        if (TextUtils.isEmpty(domain) || info == null)
            return;
        if (crossDomainList == null) {
            String cors = GlobalSettings.getStringValue(SettingKeys.CORSWhiteList);
            try {
                crossDomainList = new JSONArray(cors);
            } catch (Exception e) {
                // An unreadable setting starts a fresh list, so the add still goes through.
                crossDomainList = new JSONArray();
            }
        }
        // Entries are appended with no duplicate check; the stored object is info, not domain, and
        // removal later matches on its "origin" field.
        crossDomainList.put(info);
        saveCrossDomainList();
    }

    private void saveCrossDomainList() {
        // Serializes the whole array and overwrites the setting with it.
        String cors = crossDomainList != null ? crossDomainList.toString() : "";
        GlobalSettings.set(SettingKeys.CORSWhiteList, cors);
    }

    @Override
    public void removeCrossDomain(String domain) {
        if (TextUtils.isEmpty(domain))
            return;
        // Before any add, the list is read from the setting, so a stored domain can be removed.
        if (crossDomainList == null) {
            String cors = GlobalSettings.getStringValue(SettingKeys.CORSWhiteList);
            try {
                crossDomainList = new JSONArray(cors);
            } catch (Exception e) {
                // Unlike add, an unreadable setting makes removal stop without writing anything.
                return;
            }
        }
        // Only the first entry whose origin equals domain is removed, so two entries with the same
        // origin leave one behind.
        int index = -1;
        for (int i = 0; i < crossDomainList.length(); i++) {
            JSONObject item = crossDomainList.optJSONObject(i);
            if (item != null && TextUtils.equals(item.optString("origin"), domain)) {
                index = i;
                break;
            }
        }
        if (index >= 0) {
            crossDomainList.remove(index);
        }
        // The setting is rewritten even when no entry matched.
        saveCrossDomainList();
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebResourceRequest webResourceRequest) {
        return null;
    }

    @Override
    public IGameWebView buildWebView(Context context) {
        return new GameWebViewImpl(context);
    }

    @Override
    public IGameWebView buildWebView(Context context, final PluginConfig config) {
        return new GameWebViewImpl(context, config);
    }
}
