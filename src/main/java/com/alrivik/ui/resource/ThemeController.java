package com.alrivik.ui.resource;

import android.os.Message;

import com.alrivik.model.setting.SettingDef;
import com.alrivik.model.setting.SettingModel;
import com.alrivik.ui.base.controller.AbstractController;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.msg.NotificationCenter;
import com.ucweb.common.util.msg.NotificationDef;

/**
 * Switches the browser's theme between its default one and the transparent one over the user's
 * wallpaper (SWITCH_TO_TRANSPARENT_THEME, SWITCH_TO_DEFAULT_THEME): keeps the choice, has the
 * wallpaper (or the theme's plain colour) set up behind the windows, and tells everyone the theme changed.
 */
public class ThemeController extends AbstractController {
    @Override
    public void onMessage(int msgId, Message msg) {
        if (msgId == MessageDef.SWITCH_TO_TRANSPARENT_THEME) {
            switchTheme(true);
        } else if (msgId == MessageDef.SWITCH_TO_DEFAULT_THEME) {
            switchTheme(false);
        }
    }

    private void switchTheme(boolean wallpaper) {
        SettingModel.getInstance().setBoolean(SettingDef.SETTING_ENABLE_WALLPAPER, wallpaper);
        MsgDispatcher.getInstance().sendMessage(MessageDef.SETUP_WALLPAPER);
        NotificationCenter.getInstance().postNotification(NotificationDef.N_THEME_CHANGE);
    }
}
