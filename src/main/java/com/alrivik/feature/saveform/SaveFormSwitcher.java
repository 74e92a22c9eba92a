package com.alrivik.feature.saveform;

import com.alrivik.model.setting.SettingModel;

/** The password box's switch: whether the forms' passwords are offered to be saved. */
public final class SaveFormSwitcher {
    private SaveFormSwitcher() {
    }

    public static boolean isEnabled() {
        return SettingModel.getInstance().getBoolean(SaveFormConstants.FORM_DATA_MANUAL_ENABLE_KEY, true);
    }
}
