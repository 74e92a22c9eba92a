/*
 * Stores developer switches and strings for the search feature in the sgi_config shared
 * preferences file, with a getter and setter pair for each. When a key was never written, boolean
 * getters fall back to a build-time flag or a fixed default, so clearing the file restores those
 * defaults. String setters remove the key on null or empty input, so the matching getter returns
 * its default again. SgiExpManager reads these values in place of experiment values only while the
 * primary switch is on.
 */
package com.alrivik.feature.searchweb.window.sgi.exp;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.android.newsharedpreferences.SharedPreferencesUtils;
import com.alrivik.BuildConfig;
import com.alrivik.feature.searchweb.window.sgi.domain.DomainManager;
import com.ucweb.common.util.ContextManager;

public class SgiDevConfig {

    public static final String CONFIG_FILE_NAME = "sgi_config";
    public static final String KEY_SGI_SEARCH_PREDICT = "sgi_search_predict";

    private static class InstanceHolder {
        static SgiDevConfig instance = new SgiDevConfig();
    }

    public static SgiDevConfig getInstance() {
        return InstanceHolder.instance;
    }

    private final String primarySwitchKey = "sgi_primary_switch";
    private final String envSwitchKey = "sgi_env_switch";
    private final String v2SwitchKey = "sgi_v2_switch";
    private final String mainDocumentHostKey = "sgi_main_document_host";
    private final String mainDocumentParamsKey = "sgi_main_document_params";
    private final String prerenderOnlineKey = "sgi_prerender_online";
    private final String prerenderWindowShowKey = "sgi_prerender_window_show";
    public static final String KEY_SGI_CUSTOM_HOST_PATH_TEST = "sgi_custom_host_path";
    public static final String KEY_SGI_CUSTOM_PRERENDER_HOST_PATH = "sgi_custom_prerender_host_path";
    private final String webviewBgColorRandomKey = "sgi_webview_bg_color_random";
    private final String prerenderHostReplaceSwitchKey = "sgi_prerender_host_replace_switch";
    private final String addUrlParamsKey = "sgi_add_url_params";
    private final String robotReportBtnKey = "sgi_robot_report_btn";
    private final String onReviewSwitchKey = "sgi_on_review_switch";
    private final String vsearchV2SwitchKey = "sgi_vsearch_v2_switch";

    /**
     * One handle, opened in the constructor and used by every getter and setter.
     */
    private final SharedPreferences preferences;

    /**
     * Runs when InstanceHolder is first loaded, so the application context must be available
     * before the first getInstance call.
     */
    private SgiDevConfig() {
        preferences = SharedPreferencesUtils.getSharedPreferences(ContextManager.getApplicationContext(), CONFIG_FILE_NAME);
    }

    public boolean isPrimarySwitch() {
        return preferences.getBoolean(primarySwitchKey, BuildConfig.ENABLE_SGI_PRIMARY_SWITCH);
    }

    /**
     * apply updates the in-memory value at once and writes to disk in the background, so a getter
     * called right after already sees the new value.
     */
    public void setPrimarySwitch(boolean isOn) {
        preferences.edit().putBoolean(primarySwitchKey, isOn).apply();
    }

    public boolean isEnvSwitch() {
        return preferences.getBoolean(envSwitchKey, BuildConfig.ENABLE_SGI_SWITCH);
    }

    public void setEnvSwitch(boolean isOn) {
        preferences.edit().putBoolean(envSwitchKey, isOn).apply();
    }

    public boolean isV2Switch() {
        return preferences.getBoolean(v2SwitchKey, BuildConfig.ENABLE_SGI_V2_SWITCH);
    }

    public void setV2Switch(boolean isOn) {
        preferences.edit().putBoolean(v2SwitchKey, isOn).apply();
    }

    public String getMainDocumentHost() {
        // The fallback argument is computed on every call, including calls where a stored host
        // exists, because it is passed to getString.
        return preferences.getString(mainDocumentHostKey,
                TextUtils.isEmpty("") ? DomainManager.getInstance().getMainDomain() : "");
    }

    /**
     * Removing the key on empty input lets getMainDocumentHost fall back to its default instead of
     * returning an empty host.
     */
    public void setMainDocumentHost(String mainDocumentHost) {
        if (TextUtils.isEmpty(mainDocumentHost)) {
            preferences.edit().remove(mainDocumentHostKey).apply();
        } else {
            preferences.edit().putString(mainDocumentHostKey, mainDocumentHost).apply();
        }
    }

    public String getMainDocumentParams() {
        return preferences.getString(mainDocumentParamsKey, "");
    }

    public void setMainDocumentParams(String mainDocumentParams) {
        if (TextUtils.isEmpty(mainDocumentParams)) {
            preferences.edit().remove(mainDocumentParamsKey).apply();
        } else {
            preferences.edit().putString(mainDocumentParamsKey, mainDocumentParams).apply();
        }
    }

    public boolean isPrerenderOnline() {
        // Defaults to the inverse of the build flag: a build with that flag true reports false
        // until a value is stored.
        return preferences.getBoolean(prerenderOnlineKey, !BuildConfig.ENABLE_SGI_PARS_SWITCH);
    }

    public void setPrerenderOnline(boolean isOnline) {
        preferences.edit().putBoolean(prerenderOnlineKey, isOnline).apply();
    }

    public boolean isPrerenderWindowShow() {
        // Fixed default of false, independent of build flags.
        return preferences.getBoolean(prerenderWindowShowKey, false);
    }

    public void setPrerenderWindowShow(boolean isShow) {
        preferences.edit().putBoolean(prerenderWindowShowKey, isShow).apply();
    }

    public boolean isWebviewBgColorRandom() {
        return preferences.getBoolean(webviewBgColorRandomKey, false);
    }

    public void setWebviewBgColorRandom(boolean isRandom) {
        preferences.edit().putBoolean(webviewBgColorRandomKey, isRandom).apply();
    }

    public String getAddUrlParams() {
        return preferences.getString(addUrlParamsKey, "");
    }

    public void setAddUrlParams(String params) {
        if (TextUtils.isEmpty(params)) {
            preferences.edit().remove(addUrlParamsKey).apply();
        } else {
            preferences.edit().putString(addUrlParamsKey, params).apply();
        }
    }

    public boolean isRobotReportBtn() {
        return preferences.getBoolean(robotReportBtnKey, BuildConfig.ENABLE_SGI_ROBOT_REPORT_BTN);
    }

    public void setRobotReportBtn(boolean isRobotReportBtn) {
        preferences.edit().putBoolean(robotReportBtnKey, isRobotReportBtn).apply();
    }

    public boolean isOnReviewSwitch() {
        return preferences.getBoolean(onReviewSwitchKey, false);
    }

    public void setOnReviewSwitch(boolean isOn) {
        preferences.edit().putBoolean(onReviewSwitchKey, isOn).apply();
    }

    public boolean isVsearchV2Switch() {
        // Defaults to true when unset, as isSearchPredict does.
        return preferences.getBoolean(vsearchV2SwitchKey, true);
    }

    public void setVsearchV2Switch(boolean isOn) {
        preferences.edit().putBoolean(vsearchV2SwitchKey, isOn).apply();
    }

    /**
     * Reads through the public key constant, so outside code can address the same preference
     * directly.
     */
    public boolean isSearchPredict() {
        return preferences.getBoolean(KEY_SGI_SEARCH_PREDICT, true);
    }

    public void setSearchPredict(boolean isOn) {
        preferences.edit().putBoolean(KEY_SGI_SEARCH_PREDICT, isOn).apply();
    }
}
