package com.alrivik.feature.setting.developer.internal;

import android.content.Context;
import android.content.SharedPreferences;

import com.ucweb.common.util.ContextManager;

/**
 * The developer settings' switches, kept in the "dev_mode_flag" preferences; each is off until a
 * developer page turns it on.
 */
public final class DevModeFlag {
    private static final DevModeFlag INSTANCE = new DevModeFlag();

    private DevModeFlag() {
    }

    public static DevModeFlag getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return ContextManager.getApplicationContext().getSharedPreferences("dev_mode_flag", Context.MODE_PRIVATE);
    }

    /** Keep the web core's GPU process alive while a novel is read aloud in the background. */
    public boolean isNovelTtsGpuKeepAlive() {
        return prefs().getBoolean("novel_tts_keep_gpu_alive", false);
    }

    /** Keep the web core's render processes alive while a novel is read aloud in the background. */
    public boolean isNovelTtsRenderKeepAlive() {
        return prefs().getBoolean("novel_tts_keep_render_alive", false);
    }
}
