/*
 * Hands out one shared configuration per name, created by the installed factory on first request
 * and cached for later calls. setFactory must run before getConfiguration, which otherwise throws
 * IllegalStateException; null or empty names throw IllegalArgumentException.
 */
package com.ucweb.common.util.sharedpreference.configuration;

import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ConfigurationManager {

    private ConfigurationManager() {

    }

    private static IConfigurationFactory factory;
    private final static Map<String, IConfiguration> configurations = new ConcurrentHashMap();

    public static IConfiguration getConfiguration(String configName) {
        if (factory == null) {
            throw new IllegalStateException("please init first!");
        }

        if (TextUtils.isEmpty(configName)) {
            throw new IllegalArgumentException("configName is empty");
        }

        IConfiguration configuration = configurations.get(configName);
        if (configuration == null) {
            // The lock-free read serves cache hits; rechecking under the class lock keeps two
            // threads from each creating an instance for one name.
            synchronized (ConfigurationManager.class) {
                if (configurations.get(configName) == null) {
                    configurations.put(configName, factory.create(configName));
                }
                configuration = configurations.get(configName);
            }
        }

        return configuration;
    }

    public static void setFactory(IConfigurationFactory factory) {
        ConfigurationManager.factory = factory;
    }

}
