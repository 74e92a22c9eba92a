/*
 * Turns scan-file screen events into start and stop signals for bandwidth tasks, and sends them
 * only while BandwidthABTest.g() returns true. Process start drives the "camera_scan_file_process"
 * task. Tab active and tab exit share the "camera_scan_file_tab" task, so an exit stops the task
 * that an earlier activation started. Start signals are skipped when the task is already running.
 * The stop signal is sent whatever the task's state.
 */
package com.alrivik.feature.bandwidth.signallamp.concurrency;

import com.alrivik.feature.bandwidth.BandwidthABTest;
import com.alrivik.feature.bandwidth.signallamp.ISignalTask;

/**
 * @Description scanfile并发控制信号管理。
 */
public class ScanFileConcurrencySignalManager {

    private static final String TAB_ACTIVE_SIGNAL = "scan_tab_active";
    private static final String TAB_EXIT_SIGNAL = "scan_tab_exit";
    private static final String PROCESS_START_SIGNAL = "scan_process_start";

    /**
     * The holder class is loaded only on the first getInstance call, so the single instance is
     * created lazily and the JVM's class initialisation makes that creation thread-safe.
     */
    private static class ScanFileConcurrencyHolder {

        private static final ScanFileConcurrencySignalManager INSTANCE = new ScanFileConcurrencySignalManager();

        static ScanFileConcurrencySignalManager getInstance() {
            return INSTANCE;
        }
    }

    public static ScanFileConcurrencySignalManager getInstance() {
        return ScanFileConcurrencyHolder.getInstance();
    }

    public void notifyProcessStart() {
        if (BandwidthABTest.g()) {
            ISignalTask task = BandwidthProvider.b().provideTask("camera_scan_file_process");
            // A missing task is ignored, and a running task is not started a second time.
            if (task != null && !task.isRunning()) {
                task.onSignalExecute(task.getName(), PROCESS_START_SIGNAL);
            }
        }
    }

    public void notifyTabActive() {
        if (BandwidthABTest.g()) {
            ISignalTask task = BandwidthProvider.b().provideTask("camera_scan_file_tab");
            if (task != null && !task.isRunning()) {
                task.onSignalExecute(task.getName(), TAB_ACTIVE_SIGNAL);
            }
        }
    }

    public void notifyTabExit() {
        if (BandwidthABTest.g()) {
            ISignalTask task = BandwidthProvider.b().provideTask("camera_scan_file_tab");
            // There is no isRunning check here, so the stop signal reaches the task even if it
            // never started.
            if (task != null) {
                task.onSignalStop(task.getName(), TAB_EXIT_SIGNAL);
            }
        }
    }

}
