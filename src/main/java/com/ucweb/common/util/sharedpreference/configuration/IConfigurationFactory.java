package com.ucweb.common.util.sharedpreference.configuration;

/** Makes the configuration of a name, for {@link ConfigurationManager}. */
public interface IConfigurationFactory {
    IConfiguration create(String configName);
}
