// Stand-in for the browser core's picture mode settings (com.uc.picturemode.base): the core's
// integer settings by name. No core settings are delivered here, so each is 0 (for the smallest
// picture size settings: no minimum).
package com.uc.picturemode.base;

public class GlobalSettings {
    private static final GlobalSettings INSTANCE = new GlobalSettings();

    public static GlobalSettings getInstance() {
        return INSTANCE;
    }

    public int getIntValue(String key) {
        return 0;
    }
}
