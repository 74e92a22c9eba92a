/*
 * Answers the mini-game engine's host queries: build type flags, start-up state, the host switch,
 * a logger, toasts and image loader set-up. Logging goes to ULog, toasts to ToastManager and
 * release flags to ReleaseConfig, so the engine sees the same settings as the rest of the app.
 */
package com.alrivik.feature.minigame.impl;

import android.content.Intent;

import com.uc.minigame.export.IMiniGameLog;
import com.uc.minigame.export.service.IMiniGameBaseService;
import com.uc.sdk.ulog.ULog;
import com.alrivik.base.hostswitch.QuarkHostSwitchHelper;
import com.alrivik.config.ReleaseConfig;
import com.alrivik.config.RuntimeSettings;
import com.alrivik.ui.toast.ToastManager;

public class MiniGameBaseServiceImpl implements IMiniGameBaseService {
    @Override
    public boolean isMiniGameDevMode() {
        return false;
    }

    @Override
    public IMiniGameLog getMiniGameLogImpl() {
        // A new anonymous logger is built on each call; every method passes tag and message to
        // ULog at the same level, and the three-argument e also passes the throwable.
        return new IMiniGameLog() {
            @Override
            public void d(String s, String s1) {
                ULog.d(s, s1);
            }

            @Override
            public void e(String s, String s1) {
                ULog.e(s, s1);
            }

            @Override
            public void i(String s, String s1) {
                ULog.i(s, s1);
            }

            @Override
            public void w(String s, String s1) {
                ULog.w(s, s1);
            }

            @Override
            public void e(String s, String s1, Throwable throwable) {
                ULog.e(s, s1, throwable);
            }
        };
    }

    @Override
    public void initImageLoader() {
        // The app's image loader, with its default configuration, as the desktop widgets set it up.
        if (!com.nostra13.universalimageloader.core.ImageLoader.getInstance().isInited()) {
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(
                    com.nostra13.universalimageloader.core.ImageLoaderConfiguration.createDefault(
                            com.ucweb.common.util.ContextManager.getContext()));
        }
    }

    @Override
    public boolean isDevelopVersion() {
        return ReleaseConfig.isDevRelease();
    }

    @Override
    public boolean isEnableMiniGame() {
        // Mini games are reported enabled only once the app's start-up flag is set, so any query
        // before then gets false.
        return RuntimeSettings.isStartUpFinish;
    }

    @Override
    public boolean isReleaseVersion() {
        return ReleaseConfig.isOfficialRelease();
    }

    @Override
    public void initAdSDK() {

    }

    @Override
    public void showCommonToast(String toast, int duration) {
        // The duration is passed to the toast manager unchanged.
        ToastManager.getInstance().showToast(toast, duration);
    }

    @Override
    public String getInjectJS(String url) {
        return null;
    }

    @Override
    public void onMiniGameActivityCreate() {

    }

    @Override
    public boolean isEnableRequestQuarkHost() {
        // Whether the engine may use the alternate host follows the app-wide host switch helper.
        return QuarkHostSwitchHelper.isQuarkHostEnabled();
    }

    @Override
    public void handleOnActivityResult(int requestCode, int resultCode, Intent data) {
        
    }

    @Override
    public String getSubPackageConfig() {
        return null;
    }
}
