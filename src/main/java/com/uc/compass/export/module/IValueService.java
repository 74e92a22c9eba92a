package com.uc.compass.export.module;

/** The host's values that a compass page's url template names (its ${key}s). */
public interface IValueService {
    String getValue(String key);
}
