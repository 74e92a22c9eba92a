package com.alrivik.business.channel;

import com.uc.sdk.cms.data.CMSData;
import com.uc.sdk.cms.model.bean.CMSDataItem;

import java.util.Collections;
import java.util.Map;

/**
 * The install channel's activation: the activation server's answer hands the app its channel's
 * configuration items ("bw" data) and parameters. No activation server is reachable here, so no
 * answer arrives: the channel has no items or parameters, and the activation stays waiting.
 */
public class ActivationManager {
    public static final String STATUS_WAITING = "waiting";

    private static final ActivationManager INSTANCE = new ActivationManager();

    public static ActivationManager getInstance() {
        return INSTANCE;
    }

    /** The channel's configuration items by key (none: no answer came). */
    public Map<String, String> getBwDataMap() {
        return Collections.emptyMap();
    }

    public Map<String, String> getActivationParams() {
        return Collections.emptyMap();
    }

    public String getActivationStatus() {
        return STATUS_WAITING;
    }

    /** Why the activation has brought no data. */
    public String getStepMessage() {
        return "no activation answer";
    }

    /** The channel's item for the config key; null, as the activation brought none. */
    public CMSDataItem getBwCmsDataItem(String key, boolean fromCache) {
        return null;
    }

    public CMSDataItem getCmsDataItem(String key, boolean fromCache) {
        return getBwCmsDataItem(key, fromCache);
    }

    public <T> CMSData<T> getBwCmsData(String key, Class<T> type, boolean fromCache) {
        return null;
    }
}
