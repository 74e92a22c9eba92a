/*
 * Keeps one shared helper that decides when the voice recognition module runs in keyword-spotting
 * mode. Spotting starts only when the stored auto-wake setting is on, the helper is not suspended,
 * the current window is a shown web or setting window, and record-audio permission is granted.
 * Turning auto-wake on asks for the microphone first, and each change notifies listeners. The
 * helper also opens a remotely configurable page and records its URL, so that a later load of that
 * URL can cancel recognition.
 */
package com.alrivik.feature.voice;

import android.content.Context;
import android.view.View;
import android.webkit.ValueCallback;

import com.bririlin.browser.R;
import com.alrivik.business.us.cd.CDParamsService;
import com.alrivik.feature.setting.view.window.DefaultSettingWindow;
import com.alrivik.feature.webwindow.UrlLoadParam;
import com.alrivik.feature.webwindow.WebWindow;
import com.alrivik.model.setting.SettingModel;
import com.alrivik.services.permission.IPermissionGrantHandler;
import com.alrivik.services.permission.PermissionConstants;
import com.alrivik.services.permission.PermissionsManager;
import com.alrivik.services.permission.PermissionsUtil;
import com.alrivik.ui.base.environment.FloatUIManager;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.alrivik.ui.base.environment.windowmanager.AbsWindowManager;
import com.alrivik.ui.resource.ResHelper;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.msg.NotificationCenter;
import com.ucweb.common.util.msg.NotificationDef;
import com.ucweb.common.util.network.URLUtil;
import com.ucweb.common.util.sharedpreference.SharedPreferencesUtil;
import com.ucweb.common.util.thread.ThreadManager;

import java.util.ArrayList;

public class VoiceAutoWakeUpHelper implements FloatUIManager.Listener {

    /**
     * Fallback page address, used when the remote parameter supplies none.
     */
    private static final String FUTURE_PAGE_URL;
    private static final String SP_KEY_FUTURE_VERSION = "A59F1F7E8DA5F9E4";
    private static final boolean DEFAULT_ENABLED = true;
    /**
     * While true, scheduleWakeUp returns early and canWakeUp is false, so keyword spotting is
     * never started.
     */
    private boolean suspended;
    /**
     * URLs opened by openFuturePage; entries are only added, never removed, and duplicates are
     * skipped.
     */
    private ArrayList<String> loadedUrls = new ArrayList<>();
    /**
     * Null until setWindowManager is called; while null, both window checks return false, so
     * wake-up can never start.
     */
    private AbsWindowManager windowManager;

    /**
     * Kept as one instance so startDelayedWakeUp can remove a pending copy before posting it
     * again.
     */
    private Runnable wakeUpTask = new Runnable() {
        @Override
        public void run() {
            startKeywordSpotting();
        }
    };

    static {
        FUTURE_PAGE_URL ="https://assistant.example/app/future?uc_biz_str=OPT%3aBACK_BTN_STYLE%400%7cOPT%3aKEEP_SCREEN_ON%401%7cOPT%3aW_ENTER_ANI%400%7cOPT%3aW_EXIT_ANI%400%7cOPT%3aW_PAGE_REFRESH%400%7cqk_enable_gesture%3afalse&from=voice#/home";
    }

    public VoiceAutoWakeUpHelper() {
        FloatUIManager.getInstance().addListener(this);
    }

    private String getFutureUrl() {
        // Reads a remote string parameter with FUTURE_PAGE_URL passed as its default.
        return CDParamsService.getInstance().getStringParam("quark_future_page_url", FUTURE_PAGE_URL);
    }

    private static final class SingletonHolder {
        private static final VoiceAutoWakeUpHelper INSTANCE = new VoiceAutoWakeUpHelper();
    }

    public static VoiceAutoWakeUpHelper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Even with the setting on, startKeywordSpotting still checks canWakeUp, so this may do
     * nothing; with it off, recognition is stopped outright.
     */
    private void updateWakeUpMode() {
        boolean open = isAutoWakeUpSettingOn();
        if (open) {
            startKeywordSpotting();
        } else {
            stopVoiceRecognition();
        }
    }

    private boolean isWebWindowShown() {
        if (windowManager == null) {
            return false;
        }
        AbsWindow window = windowManager.getCurrentWindow();
        if (window instanceof WebWindow) {
            return ((WebWindow) window).isShown();
        }
        return false;
    }

    private boolean isOwnPageShown() {
        boolean ownPageShown = false;
        ownPageShown |= isWebWindowShown();
        // Skips the setting-window check once a shown web window is found.
        if (!ownPageShown) {//Web窗口显示了就 不用再判断了
            ownPageShown |= isSettingWindowShown();
        }
        return ownPageShown;
    }

    private boolean isSettingWindowShown() {
        if (windowManager == null) {
            return false;
        }
        // The current window is held as a View here, so the instanceof test against
        // DefaultSettingWindow compiles.
        View window = windowManager.getCurrentWindow();
        if (window instanceof DefaultSettingWindow) {
            return window.isShown();
        }
        return false;
    }

    private void scheduleWakeUp() {
        if (suspended) {
            return;
        }
        // Posted rather than called directly; startKeywordSpotting checks every condition again
        // when it runs.
        ThreadManager.post(new Runnable() {
            @Override
            public void run() {
                startKeywordSpotting();
            }
        });
    }

    private boolean canWakeUp() {
        return !suspended && isOwnPageShown() && PermissionsUtil.isRecordAudioGranted();
    }

    private void stopVoiceRecognition() {
        VoiceRecognitionModule.getInstance().getModule().stop();
    }

    private void onAutoWakeUpChanged(boolean on) {
        updateWakeUpMode();
        NotificationCenter.getInstance().sendNotification(NotificationDef.N_CHANGE_VOICE_AUTO_WAKE_UP);
    }

    public void saveFutureVersionFlag() {
        // Stores true only when the remote int equals 1, with 1 passed as default; 0 or any other
        // value stores false.
        SharedPreferencesUtil.putBoolean(SP_KEY_FUTURE_VERSION, CDParamsService.getInstance().getIntParam("enable_quark_future_version", 1) == 1);
    }

    public void cancelIfLoadedUrl(String url) {
        boolean contains = false;
        for (String loadedUrl : loadedUrls) {
            // Matches on exact string equality or on URLUtil.isSameUrl, whichever succeeds first.
            if ((loadedUrl != null && loadedUrl.equals(url)) || URLUtil.isSameUrl(loadedUrl, url)) {
                contains = true;
                break;
            }
        }
        if (contains) {
            // Cancels recognition and puts the assistant service back to its normal state.
            VoiceRecognitionModule.getInstance().getModule().cancel();
            VoiceAssistantService.getInstance().setState(VoiceAssistantService.STATE_NORMAL);
        }
    }

    public void onVoiceStateChanged(int newState) {
    }

    public void onVoiceEventReceived(int event) {
    }

    /**
     * When auto is true, the change takes effect only after microphone permission is granted; on
     * denial the callback gets false and a dialog is shown. Turning auto-wake off needs no
     * permission, so the callback gets true at once. Either way, onAutoWakeUpChanged reads the
     * stored setting rather than auto.
     */
    public void enableAutoWakeUp(Context context, final boolean auto, final ValueCallback<Boolean> callback) {
        if (auto) {
            PermissionsManager.getInstance().requestPermissions(context, PermissionConstants.PERMISSIONS_MICROPHONE, new IPermissionGrantHandler() {
                @Override
                public void onPermissionGranted() {
                    if (callback != null) {
                        callback.onReceiveValue(true);
                    }
                    onAutoWakeUpChanged(auto);
                }

                @Override
                public void onPermissionDenied(String[] permissions) {
                    if (callback != null) {
                        callback.onReceiveValue(false);
                    }
                    PermissionsUtil.showPermissionDeniedDialog(context, ResHelper.getString(R.string.permission_group_voice), PermissionConstants.PERMISSIONS_MICROPHONE, "VoiceAssistant_AutoWakeUp");
                }
            }, "VoiceAssistant_AutoWakeUp");
        } else {
            if (callback != null) {
                callback.onReceiveValue(true);
            }
            onAutoWakeUpChanged(auto);
        }
    }

    public boolean isFutureVersionEnabled() {
        // True only if the setting is on and the saved flag is also true.
        return SettingModel.getInstance().getBoolean("setting_quark_future_version", false) && isFutureVersionSaved();
    }

    public boolean isAutoWakeUpSettingOn() {
        return SettingModel.getInstance().getBoolean("setting_auto_wake", false);
    }

    public boolean isFutureVersionSaved() {
        // Passes true as the default for the flag written by saveFutureVersionFlag.
        return SharedPreferencesUtil.getBoolean(SP_KEY_FUTURE_VERSION, true);
    }

    public void openFuturePage() {
        UrlLoadParam param = new UrlLoadParam();
        String url = getFutureUrl();
        param.url = url;
        MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, param);
        // Recorded so that cancelIfLoadedUrl can recognise this page later.
        if (!loadedUrls.contains(url)) {
            loadedUrls.add(url);
        }
    }

    public void startDelayedWakeUp() {
        ThreadManager.removeRunnable(wakeUpTask);
        // Debounces calls: a call at 0 ms and another at 200 ms leave one run, at 550 ms.
        ThreadManager.postDelayed(wakeUpTask, 350);
    }

    public void setSuspended(boolean suspended) {
        this.suspended = suspended;
        // Resuming posts a start attempt; suspending only blocks new starts and does not stop
        // recognition already running.
        scheduleWakeUp();
    }

    public void setWindowManager(AbsWindowManager windowManager) {
        this.windowManager = windowManager;
    }

    public void startKeywordSpotting() {
        // The setting is read fresh on each call, then canWakeUp checks the suspension, window and
        // permission conditions.
        if (isAutoWakeUpSettingOn() && canWakeUp()) {
            VoiceRecognitionModule.getInstance().getModule().startKWSMode();
        }
    }

    @Override
    public void onFloatUIStateChanged(boolean show) {
    }

}
