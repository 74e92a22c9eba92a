package com.alrivik.feature.saveform;

import com.alrivik.model.setting.SettingModel;

/** The password box's switch: whether the forms' passwords are offered to be saved. */
public final class SaveFormSwitcher {
    private SaveFormSwitcher() {
    }

    public static boolean isEnabled() {
        return isManualEnable();
    }

    /** Whether the user lets the forms' passwords be offered for saving (the manual switch, on by default). */
    public static boolean isManualEnable() {
        return SettingModel.getInstance().getBoolean(SaveFormConstants.FORM_DATA_MANUAL_ENABLE_KEY, true);
    }

    public static void setManualEnable(boolean enable) {
        SettingModel.getInstance().setBoolean(SaveFormConstants.FORM_DATA_MANUAL_ENABLE_KEY, enable);
    }
}
