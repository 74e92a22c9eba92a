/*
 * Answers which cloud-drive Flutter page is currently showing, using a window manager that is set
 * once on a lazily created singleton. Each isXxx check reads the current window, and only when it
 * is a FlutterAppWindow does it test the window's page name against a fixed
 * "cloud_disk_/clouddrive/..." prefix. Until setWindowManager has been called, every check returns
 * false.
 */
package com.alrivik.feature.clouddrive;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.feature.flutter.FlutterAppWindow;
import com.alrivik.ui.base.environment.windowmanager.AbsWindowManager;

public class CloudDriveWindowHelper {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Set at most once by setWindowManager; stays null until then.
     */
    private AbsWindowManager windowManager;

    static {
        ReportUtil.addClassCallTime(264537125);
    }

    private CloudDriveWindowHelper() {
    }

    public static CloudDriveWindowHelper getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (CloudDriveWindowHelper) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        return CloudDriveWindowHelper.SingletonHolder.getInstance();
    }

    /**
     * Holds the single instance, created when this nested class is first loaded by getInstance.
     */
    private static class SingletonHolder {
        private final static CloudDriveWindowHelper instance;

        static {
            ReportUtil.addClassCallTime(600950082);
            instance = new CloudDriveWindowHelper();
        }

        static CloudDriveWindowHelper getInstance() {
            return CloudDriveWindowHelper.SingletonHolder.instance;
        }
    }

    /**
     * Only the first non-null manager sticks; later calls are ignored, so replacing the manager
     * needs the field reset first.
     */
    public void setWindowManager(AbsWindowManager windowManager) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, windowManager});
            return;
        }
        if (this.windowManager == null) {
            this.windowManager = windowManager;
        }
    }

    public boolean isGroupPage() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Boolean) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        if (windowManager == null) {
            return false;
        }
        // Non-Flutter windows, and a null current window, fail the instanceof test and give false.
        if (windowManager.getCurrentWindow() instanceof FlutterAppWindow) {
            String pageName = ((FlutterAppWindow) windowManager.getCurrentWindow()).getWindowPageName();
            // Prefix match, so "cloud_disk_/clouddrive/group/detail" counts as a group page; an
            // empty or null page name gives false.
            if (!TextUtils.isEmpty(pageName) && pageName.startsWith("cloud_disk_/clouddrive/group")) {
                return true;
            }
        }
        return false;
    }

    public boolean isVideoSeriesPlayerPage() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (Boolean) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        if (windowManager == null) {
            return false;
        }
        if (windowManager.getCurrentWindow() instanceof FlutterAppWindow) {
            String pageName = ((FlutterAppWindow) windowManager.getCurrentWindow()).getWindowPageName();
            // Same prefix test as isGroupPage, with the video series player prefix.
            if (!TextUtils.isEmpty(pageName) && pageName.startsWith("cloud_disk_/clouddrive/video_series_player")) {
                return true;
            }
        }
        return false;
    }

    public boolean isVideoAiHomePage() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Boolean) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        if (windowManager == null) {
            return false;
        }
        if (windowManager.getCurrentWindow() instanceof FlutterAppWindow) {
            String pageName = ((FlutterAppWindow) windowManager.getCurrentWindow()).getWindowPageName();
            // Same prefix test as isGroupPage, with the video AI home prefix.
            if (!TextUtils.isEmpty(pageName) && pageName.startsWith("cloud_disk_/clouddrive/video_ai_home")) {
                return true;
            }
        }
        return false;
    }
}
