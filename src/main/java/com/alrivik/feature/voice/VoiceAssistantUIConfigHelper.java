/*
 * Reads and writes the voice assistant on/off setting, and broadcasts each change to update the
 * home page entrance.
 */
package com.alrivik.feature.voice;

import com.alrivik.model.setting.SettingModel;
import com.ucweb.common.util.msg.NotificationCenter;
import com.ucweb.common.util.msg.NotificationDef;

public class VoiceAssistantUIConfigHelper {
    public static boolean isVoiceAssistantEnabled() {
        // Defaults to enabled when the setting has never been stored.
        return SettingModel.getInstance().getBoolean("setting_voice_assistant", true);
    }

    public static void setVoiceAssistantEnabled(boolean isEnabled) {
        SettingModel.getInstance().setBoolean("setting_voice_assistant", isEnabled);
        // Sent after the value is stored, so receivers that re-read the setting see the new value.
        NotificationCenter.getInstance().sendNotification(NotificationDef.N_CHANGE_VOICE_ASSISTANT_HOME_PAGE_ENTRANCE, isEnabled);
    }
}
