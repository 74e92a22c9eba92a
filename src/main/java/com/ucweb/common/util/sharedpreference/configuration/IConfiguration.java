/*
 * Declares typed setter and getter pairs over string keys, plus removal of one key and a read of
 * every entry; IConfigurationFactory supplies the implementations.
 */
package com.ucweb.common.util.sharedpreference.configuration;

import java.util.Map;

/** A named set of stored values, read with a default when never written. */
public interface IConfiguration {
    void setStringValue(String key, String value);

    String getStringValue(String key, String defaultValue);

    void setBooleanValue(String key, boolean value);

    boolean getBooleanValue(String key, boolean defaultValue);

    void setFloatValue(String key, float value);

    float getFloatValue(String key, float defaultValue);

    void setIntValue(String key, int value);

    int getIntValue(String key, int defaultValue);

    void setLongValue(String key, long value);

    long getLongValue(String key, long defaultValue);

    void delete(String key);

    /**
     * The map's value type is a wildcard, so each value read from it needs a check of its runtime
     * type.
     */
    Map<String, ?> getAll();
}
