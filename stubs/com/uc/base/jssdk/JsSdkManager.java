// Stand-in for the browser core's JS SDK (com.uc.base.jssdk): the JS API handlers by namespace
// (the part of a call's name before its first dot), the page hosts (one JSApiManager each), and the
// events sent to every page host. Its own permission check takes pages over https, the app's
// local pages (file:) and the app's own Flutter pages (their bridge's address,
// FlutterJsApiAdapter.CALL_URL); no remote permission list is served here.
package com.uc.base.jssdk;

import android.net.Uri;

import com.uc.base.jssdk.handler.IJsSdkHandler;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class JsSdkManager {
    private static final JsSdkManager INSTANCE = new JsSdkManager();

    private final Map<String, IJsSdkHandler> mHandlers = new ConcurrentHashMap<>();
    private final List<JSApiManager> mManagers = new CopyOnWriteArrayList<>();

    public static JsSdkManager getInstance() {
        return INSTANCE;
    }

    public void registerHandler(String namespace, IJsSdkHandler handler) {
        mHandlers.put(namespace, handler);
    }

    IJsSdkHandler findHandler(String method) {
        if (method == null) {
            return null;
        }
        int dot = method.indexOf('.');
        return mHandlers.get(dot > 0 ? method.substring(0, dot) : method);
    }

    /** The host's manager, made on its first call; the host hears the events sent to all pages. */
    public synchronized JSApiManager getJsApiManager(IJsApiInterface client, int windowId, boolean global) {
        for (JSApiManager manager : mManagers) {
            if (manager.getClient() == client) {
                return manager;
            }
        }
        JSApiManager manager = new JSApiManager(client, windowId);
        mManagers.add(manager);
        return manager;
    }

    public synchronized void releaseJsApiManager(IJsApiInterface client) {
        List<JSApiManager> gone = new ArrayList<>();
        for (JSApiManager manager : mManagers) {
            if (manager.getClient() == client) {
                gone.add(manager);
            }
        }
        mManagers.removeAll(gone);
    }

    public boolean checkAuth(String event, String url, String ve) {
        if (url == null) {
            return false;
        }
        if (com.bririlin.flutter.method.jsspi.FlutterJsApiAdapter.CALL_URL.equals(url)) {
            return true; // the app's own Flutter pages' calls (their JS API bridge's address)
        }
        String scheme = Uri.parse(url).getScheme();
        return "https".equalsIgnoreCase(scheme) || "file".equalsIgnoreCase(scheme);
    }

    /** Sends the event to every page host. */
    public void dispatchEvent(String event, JSONObject data) {
        for (JSApiManager manager : mManagers) {
            manager.getClient().sendEvent(event, data);
        }
    }

    /** Sends the event to the page hosts of that window (web view) id only. */
    public void dispatchEvent(int windowId, String event, JSONObject data) {
        for (JSApiManager manager : mManagers) {
            if (manager.getWindowId() == windowId) {
                manager.getClient().sendEvent(event, data);
            }
        }
    }
}
