package com.alrivik.feature.setting.stat;

import com.alrivik.business.stat.StatAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * The settings pages' statistics: each record goes to the browser's statistics (StatAgent), which
 * only hands it to the analytics stand-in.
 */
public class SettingStatHelper {
    private static final SettingStatHelper sInstance = new SettingStatHelper();

    public static SettingStatHelper getInstance() {
        return sInstance;
    }

    /** The settings opened: -1 from a window that is no web window, 0 from the home page, 1 from a page. */
    public void statSettingOpen(int openFrom) {
        record("setting_open", "from", String.valueOf(openFrom));
    }

    /** A row clicked, with its new value ("none" for a row that only opens something). */
    public void statItemClick(int key, String value) {
        Map<String, String> params = new HashMap<>();
        params.put("key", String.valueOf(key));
        params.put("value", value);
        StatAgent.onEvent("setting", "item_click", params);
    }

    /** The toolbar menu's guide dialog shown (the file manager offers it once after an upgrade). */
    public void statMenuGuideShow() {
        record("menu_guide", "action", "show");
    }

    /** The toolbar menu's guide answered ("yes" or "no"). */
    public void statMenuGuideClick(String answer) {
        record("menu_guide", "click", answer);
    }

    public void statClearCache() {
        record("clear_cache", "action", "click");
    }

    public void statToolbarStyle(String style) {
        record("toolbar_style", "style", style);
    }

    public void statDoodleSwitch(boolean enabled) {
        record("doodle_switch", "switch_state", enabled ? "1" : "0");
    }

    public void statDoodlePriority(boolean priority) {
        record("doodle_priority", "switch_state", priority ? "1" : "0");
    }

    /** The web font size saved (a percentage). */
    public void statFontSize(int fontSize) {
        record("font_size", "size", String.valueOf(fontSize));
    }

    /** The AI preload choice saved (its stored value). */
    public void statAiPreload(String value) {
        record("ai_preload", "switch_state", value);
    }

    /** The home toolbar's mode picked (its label), with any extra parameters. */
    public void statUserCenterMode(String mode, Map<String, String> extras) {
        Map<String, String> params = extras != null ? new HashMap<>(extras) : new HashMap<>();
        params.put("mode", mode);
        StatAgent.onEvent("setting", "user_center_mode", params);
    }

    private static void record(String name, String key, String value) {
        Map<String, String> params = new HashMap<>();
        params.put(key, value);
        StatAgent.onEvent("setting", name, params);
    }

    // the night mode turned off for the wallpaper
    /** The night mode switched on or off from the place named. */
    public static void statNightModeSwitch(String from, boolean on) {
        Map<String, String> params = new HashMap<>();
        params.put("from", from);
        params.put("switch_state", on ? "1" : "0");
        StatAgent.onEvent("setting", "night_mode_switch", params);
    }

    /** The traceless (incognito) mode switched on or off from the place named. */
    public static void statIncognitoSwitch(boolean on, String from) {
        Map<String, String> params = new HashMap<>();
        params.put("from", from);
        params.put("switch_state", on ? "1" : "0");
        StatAgent.onEvent("setting", "incognito_switch", params);
    }
}
