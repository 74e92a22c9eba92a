package com.alrivik.feature.video.cache.us;

import android.net.Uri;
import android.text.TextUtils;

import com.uc.sdk.cms.CMSService;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A list of hosts on which a video feature stays off: the defaults that a subclass adds, plus the
 * hosts that the CMS lists, comma separated, under the manager's key. An entry that starts with a
 * dot matches that domain and its subdomains; any other entry matches its host exactly.
 */
public abstract class AbstractHostBlacklistManager {
    protected final Set<String> hostBlacklist = new LinkedHashSet<>();
    private final String cmsKey;
    private boolean loaded;

    protected AbstractHostBlacklistManager(String cmsKey) {
        this.cmsKey = cmsKey;
    }

    protected void addDefaultHosts() {
    }

    private synchronized void ensureLoaded() {
        if (loaded) {
            return;
        }
        loaded = true;
        addDefaultHosts();
        String configured = CMSService.getInstance().getParamConfig(cmsKey, "");
        if (!TextUtils.isEmpty(configured)) {
            for (String host : configured.split(",")) {
                if (!TextUtils.isEmpty(host.trim())) {
                    hostBlacklist.add(host.trim());
                }
            }
        }
    }

    public boolean isBlackHost(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        ensureLoaded();
        String host = Uri.parse(url).getHost();
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        for (String entry : hostBlacklist) {
            if (entry.startsWith(".") ? (host.endsWith(entry) || host.equals(entry.substring(1))) : host.equals(entry)) {
                return true;
            }
        }
        return false;
    }
}
