/*
 * Creates a SharedPreferences-backed configuration for any name, with no converter; the "novel"
 * case falls through to the same default, so "novel" maps to file "__config_novel_file__".
 */
package com.ucweb.common.util.sharedpreference.configuration;

public class ConfigurationFactory implements IConfigurationFactory {

    private final static String defaultName = "novel";

    public ConfigurationFactory() {

    }

    @Override
    public IConfiguration create(String configName) {
        switch (configName) {
            case defaultName:
            default:
                return new SharedPreferencesConfiguration("__config_" + configName + "_file__", null);
        }
    }

}
