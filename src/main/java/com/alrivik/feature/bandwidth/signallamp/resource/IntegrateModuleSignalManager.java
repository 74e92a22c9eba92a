/*
 * Forwards integrated-card show and close events to the "integrate_module" resource-acceleration
 * task. Both events are gated by a CMS switch. Showing a card sends an execute signal even if the
 * task is already running, and closing sends a stop signal. If the provider returns no task, the
 * event is dropped.
 */
package com.alrivik.feature.bandwidth.signallamp.resource;

import com.alrivik.feature.bandwidth.signallamp.ISignalTask;
import com.alrivik.services.cms.CMSServiceUtil;

/**
 * @Description 信号管理 => 用于综合卡片资源加速
 */
public class IntegrateModuleSignalManager {

    private static class IntegrateModuleHolder {
        private static final IntegrateModuleSignalManager INSTANCE = new IntegrateModuleSignalManager();

        static IntegrateModuleSignalManager getInstance() {
            return INSTANCE;
        }
    }

    private static final String CARD_SHOW_SIGNAL = "integrate_card_show";
    private static final String CARD_CLOSE_SIGNAL = "integrate_card_close";

    public static IntegrateModuleSignalManager getInstance() {
        return IntegrateModuleHolder.getInstance();
    }

    /**
     * The CMS flag defaults to true, so signalling stays on unless the config turns it off. It is
     * re-read on every event.
     */
    private boolean isEnabled() {
        return CMSServiceUtil.getBoolean("cms_integrate_signal_manager_enable", true);
    }

    public void onCardClosed() {
        if (isEnabled()) {
            // The same task name is used in both methods, so close stops whatever show started.
            ISignalTask task = ResourceProviderAccelProvider.getInstance().provideTask("integrate_module");
            if (task != null) {
                task.onSignalStop(task.getName(), CARD_CLOSE_SIGNAL);
            }
        }
    }


    public void onCardShown() {
        if (isEnabled()) {
            // There is no isRunning check, so showing a card again re-sends the execute signal to
            // a task that is already running.
            ISignalTask task = ResourceProviderAccelProvider.getInstance().provideTask("integrate_module");
            if (task != null) {
                task.onSignalExecute(task.getName(), CARD_SHOW_SIGNAL);
            }
        }
    }
}
