package com.alrivik.webcore.websetting;

import com.alrivik.model.setting.SettingDef;
import com.alrivik.model.setting.SettingModel;

/**
 * The web pages' settings in use: the font size (a percentage of the normal size). A size set
 * here shows in the font size window at once; saved as the font size setting, it reaches the web
 * pages' text zoom (QkZoomPlugin).
 */
public class WebSettingManager {
    private static final int DEFAULT_FONT_SIZE = 100;
    private static final WebSettingManager sInstance = new WebSettingManager();
    private Integer mFontSize;

    public static WebSettingManager getInstance() {
        return sInstance;
    }

    public int getFontSize() {
        if (mFontSize == null) {
            return SettingModel.getInstance().getInt(SettingDef.SETTING_FONT_SIZE, DEFAULT_FONT_SIZE);
        }
        return mFontSize;
    }

    public void setFontSize(int fontSize) {
        mFontSize = fontSize;
    }
}
