package com.alrivik.feature.pagetranslate.config;

/**
 * Single abstract method, so a lambda can implement this listener.
 */
public interface DialogReminderSwitchChangeCallback {
    /**
     * Called when dialog reminder switch changes
     * @param open True for dialog reminder switch open.
     */
    void onChange(boolean open);
}
