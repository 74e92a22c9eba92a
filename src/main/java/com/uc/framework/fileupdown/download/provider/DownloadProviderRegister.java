package com.uc.framework.fileupdown.download.provider;

import java.util.HashMap;
import java.util.Map;

/** The download providers' table: a business id's config, and one provider object a role. */
public class DownloadProviderRegister {
    private static final Map<String, Class<? extends DownloadProviderConfig>> CONFIGS = new HashMap<>();
    private static final Map<String, Object> PROVIDERS = new HashMap<>();

    public static synchronized void registerProvider(String bizId, Class<? extends DownloadProviderConfig> config) {
        CONFIGS.put(bizId, config);
    }

    /** The business's provider of that role ("initialize", "process"), made once; null without one. */
    public static synchronized Object getProvider(String bizId, String role) {
        String key = bizId + "/" + role;
        if (!PROVIDERS.containsKey(key)) {
            Object provider = null;
            Class<? extends DownloadProviderConfig> config = CONFIGS.get(bizId);
            if (config != null) {
                try {
                    Class<?> type = config.getDeclaredConstructor().newInstance().get().get(role);
                    provider = type == null ? null : type.getDeclaredConstructor().newInstance();
                } catch (Throwable e) {
                    provider = null;
                }
            }
            PROVIDERS.put(key, provider);
        }
        return PROVIDERS.get(key);
    }
}
