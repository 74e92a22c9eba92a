/*
 * Forwards TTS play and stop events to the "tts_resource_module" resource-acceleration task. Both
 * are gated by a CMS switch that defaults to true. Play sends an execute signal only when the task
 * exists and is not running, and stop is sent to any task the provider returns.
 */
package com.alrivik.feature.bandwidth.signallamp.resource;

import com.alrivik.feature.bandwidth.signallamp.ISignalTask;
import com.alrivik.services.cms.CMSServiceUtil;

/**
 * @Description 信号管理 => 用于TTS资源加速
 */
public class TTSResourceSignalManager {

    private static class TTSResourceHolder {
        private static final TTSResourceSignalManager INSTANCE = new TTSResourceSignalManager();

        static TTSResourceSignalManager getInstance() {
            return INSTANCE;
        }
    }

    private static final String PLAY_SIGNAL = "tts_play";
    private static final String STOP_SIGNAL = "tts_stop";

    public static TTSResourceSignalManager getInstance() {
        return TTSResourceHolder.getInstance();
    }

    private boolean isEnabled() {
        return CMSServiceUtil.getBoolean("cms_tts_res_signal_manager_enable", true);
    }

    public void notifyPlay() {
        if (isEnabled()) {
            ISignalTask task = ResourceProviderAccelProvider.getInstance().provideTask("tts_resource_module");
            // Skipping a running task stops repeated play events from restarting the acceleration.
            if (task != null && !task.isRunning()) {
                task.onSignalExecute(task.getName(), PLAY_SIGNAL);
            }
        }
    }

    public void notifyStop() {
        if (isEnabled()) {
            ISignalTask task = ResourceProviderAccelProvider.getInstance().provideTask("tts_resource_module");
            if (task != null) {
                task.onSignalStop(task.getName(), STOP_SIGNAL);
            }
        }
    }
}
