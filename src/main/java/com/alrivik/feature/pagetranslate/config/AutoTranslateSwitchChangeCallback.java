package com.alrivik.feature.pagetranslate.config;

/**
 * Single abstract method, so a lambda can implement this listener.
 */
public interface AutoTranslateSwitchChangeCallback {
    /**
     * Called when auto translate switch changes
     * @param open true if auto translate switch opened, false otherwise
     */
    void onChange(boolean open);
}
