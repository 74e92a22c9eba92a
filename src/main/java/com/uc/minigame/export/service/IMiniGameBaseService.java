/*
 * Host-side hooks the SDK fetches through MiniGameSDK.getMiniGameService: version and feature
 * flags, ad and image-loader setup, toasts, activity-result forwarding, logging and injected
 * script lookup by file name.
 */
package com.uc.minigame.export.service;

import android.content.Intent;

import com.uc.minigame.export.IMiniGameLog;

/**
 * 各种实现接口实现，通过外部提供实现
 */
public interface IMiniGameBaseService {

    void initAdSDK();

    boolean isDevelopVersion();

    boolean isReleaseVersion();

    boolean isEnableMiniGame();

    boolean isEnableRequestQuarkHost();

    boolean isMiniGameDevMode();

    void handleOnActivityResult(int requestCode, int resultCode, Intent data);

    void initImageLoader();

    void showCommonToast(String msg, int gravity);

    /**
     * @return 分包配置
     */
    String getSubPackageConfig();

    IMiniGameLog getMiniGameLogImpl();

    void onMiniGameActivityCreate();

    String getInjectJS(String fileName);
}
