// Stand-in for the network SDK's push channels for web pages (com.uc.base.net.unet): each window has
// its plugin (RmbJsPlugin, made when first asked for), and only pages on the hosts added here may
// use them. No host list is served here, so a page's host is authorized only once added.
package com.uc.base.net.unet;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class RmbJsManager {
    private static final RmbJsManager INSTANCE = new RmbJsManager();
    private final Set<String> mAuthorizedHosts = ConcurrentHashMap.newKeySet();
    private final Map<Integer, RmbJsPlugin> mPlugins = new ConcurrentHashMap<>();

    public static RmbJsManager getInstance() {
        return INSTANCE;
    }

    public void addAuthorizedHost(String host) {
        mAuthorizedHosts.add(host);
    }

    public boolean isHostAuthorized(String host) {
        return host != null && mAuthorizedHosts.contains(host);
    }

    /** Hands the window's plugin to the handler. */
    public void getJsPlugin(int windowId, RmbJsHandler.AsyncHandler handler) {
        handler.execute(mPlugins.computeIfAbsent(windowId, RmbJsPlugin::new));
    }
}
