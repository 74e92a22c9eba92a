package com.uc.miniprogram.export.service;

import androidx.annotation.Nullable;

import com.uc.miniprogram.model.MiniProgramInfo;
import com.uc.ucache.bundlemanager.UCacheBundleInfo;

/**
 * The host's tracer of a mini program's boot and stay: the SDK tells it each step (the activity made
 * and set up, the bundle received, the web view ready, the page loaded) and the program's exit.
 */
public interface IMiniProgramTracerService {
    void downgradeDeepLinkBoot(@Nullable MiniProgramInfo appInfo, boolean isSdkInitFinished, boolean isStartUpFinish);

    void onActivityCreate(@Nullable MiniProgramInfo appInfo, boolean isGame);

    void onActivityInitFinish(@Nullable MiniProgramInfo appInfo);

    void onBundleReceived(@Nullable MiniProgramInfo appInfo, boolean isSuccess, int errCode);

    void onLaunchSameApp(@Nullable MiniProgramInfo appInfo);

    void onLoadUrl(@Nullable MiniProgramInfo appInfo);

    void onMiniAppExit(@Nullable MiniProgramInfo appInfo);

    void onMiniAppStop(@Nullable MiniProgramInfo appInfo);

    void onPageFinished(@Nullable MiniProgramInfo appInfo);

    void onWebViewInitFinished(@Nullable MiniProgramInfo appInfo);

    void traceLoadBundleError(@Nullable MiniProgramInfo appInfo, @Nullable UCacheBundleInfo pkg);
}
