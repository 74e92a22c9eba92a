/*
 * Shows a plugin loading toast and reports its lifecycle to one callback: onLoad when the toast
 * appears, onFinishLoad when it is dismissed normally, and onUnload when the close button is
 * tapped or unload is called. A normal dismissal also sets KEY_PLUGIN_ENABLE in process-safe
 * shared preferences, which makes shouldShowPlugin return false from then on. Show, finish and
 * close statistics are recorded with the stat id from load. The fields are overwritten on each
 * load, so one instance tracks only its latest load.
 */
package com.alrivik.feature.clouddrive.sniffer.plugin;

import android.view.View;

import com.alrivik.feature.clouddrive.sniffer.SniffStatHelper;
import com.alrivik.services.cms.CMSServiceUtil;
import com.alrivik.ui.toast.ToastLifeCycleCallback;
import com.alrivik.ui.toast.ToastManager;
import com.ucweb.common.util.sharedpreference.ProcessSafeSPUtil;

/**
 * 存储引导通用插件
 */
public class SniffCommonPlugin {

    public static final String TAG = "SniffCommonPlugin";

    /**
     * SP: 标记是否已启用了存储插件(默认 false)
     */
    public static final String KEY_PLUGIN_ENABLE = "sp_sniff_plugin_enabled";

    /**
     * 支持加载进度 & 加载完成两个阶段的 callback
     */
     public interface IPluginLifeCycleCallback {
        /**
         * 加载提示展示时的 callback
         */
        default void onLoad() {}

        /**
         * 加载提示正常消失时的 callback
         */
        default void onFinishLoad() {}

        /**
         * 插件被打断（如关闭按钮）时的 callback
         */
        default void onUnload() {}
    }

    /**
     * Replaced on each load; the toast listeners read this field when events fire, so a later load
     * redirects an earlier toast's events.
     */
    private IPluginLifeCycleCallback callback;

    private String statId;
    /**
     * Set by a close tap or by unload and cleared by load; while it is true, a dismissal skips the
     * finish callback, the preference write and the finish statistic.
     */
    private boolean unloaded;

    public void load(String text, int duration, String statId, IPluginLifeCycleCallback callback) {
        this.callback = callback;
        this.unloaded = false;
        this.statId = statId;
        showLoadingToast(text, duration);
    }

    public void loadWithDefaultDuration(String text, String statId, IPluginLifeCycleCallback callback) {
        // Uses the CMS duration, which falls back to 1000 when no value is configured.
        load(text, getShowDuration(), statId, callback);
    }

    private void showLoadingToast(String text, int duration) {
        ToastManager.getInstance().showPluginLoadingToast(text, duration, this::onCloseClick, new ToastLifeCycleCallback() {
            @Override
            public void onShow() {
                if (callback != null) {
                    callback.onLoad();
                }
                SniffStatHelper.statPluginShow(statId);
            }

            @Override
            public void onDismiss() {
                // A close tap sets unloaded before the toast dismisses, so only onUnload is
                // reported for that toast.
                if(!unloaded) {
                    if (callback != null) {
                        callback.onFinishLoad();
                    }
                    ProcessSafeSPUtil.putBoolean(KEY_PLUGIN_ENABLE, true);
                    SniffStatHelper.statPluginFinish(statId);
                }
            }
        });
    }

    public static boolean shouldShowPlugin() {
        // All three must hold: both CMS switches are on (each defaults to off) and the plugin has
        // not yet been marked enabled.
        return CMSServiceUtil.getBooleanConfig("cms_sniff_compliance_switch", false)
                && CMSServiceUtil.getBooleanConfig("cms_request_cloud_save_permission_enable", false)
                && !ProcessSafeSPUtil.getBoolean(KEY_PLUGIN_ENABLE, false);
    }

    public static int getShowDuration() {
        return CMSServiceUtil.getIntConfig("cms_cloud_save_plugin_show_duration", 1000);
    }

    /**
     * Unlike a close tap, this records no close statistic.
     */
    public void unload() {
        unloaded = true;
        if (callback != null) {
            callback.onUnload();
        }
    }

    private void onCloseClick(View view) {
        unloaded = true;
        if (callback != null) {
            callback.onUnload();
        }
        SniffStatHelper.statPluginClose(statId);
    }

}
