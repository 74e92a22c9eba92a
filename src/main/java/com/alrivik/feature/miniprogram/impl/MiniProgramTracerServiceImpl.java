/*
 * Records mini-program lifecycle events for tracing. Every event method except
 * downgradeDeepLinkBoot drops calls whose info is null, and otherwise forwards the info and its
 * arguments to the MiniProgramTrace returned for the info's trace session id.
 * downgradeDeepLinkBoot does no tracing and only writes an error-level log line.
 */
package com.alrivik.feature.miniprogram.impl;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.uc.miniprogram.export.service.IMiniProgramTracerService;
import com.uc.miniprogram.model.MiniProgramInfo;
import com.uc.sdk.ulog.ULog;
import com.uc.ucache.bundlemanager.UCacheBundleInfo;
import com.alrivik.feature.miniprogram.stat.MiniProgramTrace;

/**
 * Keeps the class from being removed or renamed by code shrinking.
 */
@Keep
public class MiniProgramTracerServiceImpl implements IMiniProgramTracerService {

    @Override
    public void downgradeDeepLinkBoot(@Nullable MiniProgramInfo appInfo, boolean isSdkInitFinished, boolean isStartUpFinish) {
        // Logs at error level under the MiniProgramTrace tag and writes null for a missing id. The
        // isStartUpFinish argument appears under the isEnableMiniGame label, for example id=abc,
        // hasSdkInit=true, isEnableMiniGame=false.
        ULog.e(
                "MiniProgramTrace",
                "downgradeDeepLinkBoot" +
                        " id=" + (appInfo != null ? appInfo.id : "null") +
                        ", hasSdkInit=" + isSdkInitFinished +
                        ", isEnableMiniGame=" + isStartUpFinish
        );
    }

    @Override
    public void onActivityCreate(@Nullable MiniProgramInfo appInfo, boolean isGame) {
        // A null info carries no session id, so the event is dropped and no trace is looked up;
        // the same guard opens each event method below.
        if (appInfo == null) {
            return;
        }

        // The trace is looked up by session id on every event, so this class holds no state
        // between calls.
        MiniProgramTrace
                .of(appInfo.getTraceSessionId())
                .onActivityCreate(appInfo, isGame);
    }

    @Override
    public void onActivityInitFinish(@Nullable MiniProgramInfo appInfo) {
        if (appInfo == null) {
            return;
        }

        MiniProgramTrace
                .of(appInfo.getTraceSessionId())
                .onActivityInitFinish(appInfo);
    }

    @Override
    public void onBundleReceived(@Nullable MiniProgramInfo appInfo, boolean isSuccess, int errCode) {
        if (appInfo == null) {
            return;
        }

        MiniProgramTrace
                .of(appInfo.getTraceSessionId())
                .onBundleReceived(appInfo, isSuccess, errCode);
    }

    @Override
    public void onLaunchSameApp(@Nullable MiniProgramInfo appInfo) {
        if (appInfo == null) {
            return;
        }

        MiniProgramTrace
                .of(appInfo.getTraceSessionId())
                .onLaunchSameApp(appInfo);
    }

    @Override
    public void onLoadUrl(@Nullable MiniProgramInfo appInfo) {
        if (appInfo == null) {
            return;
        }

        MiniProgramTrace
                .of(appInfo.getTraceSessionId())
                .onLoadUrl(appInfo);
    }

    @Override
    public void onMiniAppExit(@Nullable MiniProgramInfo appInfo) {
        if (appInfo == null) {
            return;
        }

        MiniProgramTrace
                .of(appInfo.getTraceSessionId())
                .onMiniAppExit(appInfo);
    }

    @Override
    public void onMiniAppStop(@Nullable MiniProgramInfo appInfo) {
        if (appInfo == null) {
            return;
        }

        MiniProgramTrace
                .of(appInfo.getTraceSessionId())
                .onMiniAppStop(appInfo);
    }

    @Override
    public void onPageFinished(@Nullable MiniProgramInfo appInfo) {
        if (appInfo == null) {
            return;
        }

        MiniProgramTrace
                .of(appInfo.getTraceSessionId())
                .onPageFinished(appInfo);
    }

    @Override
    public void onWebViewInitFinished(@Nullable MiniProgramInfo appInfo) {
        if (appInfo == null) {
            return;
        }

        MiniProgramTrace
                .of(appInfo.getTraceSessionId())
                .onWebViewInitFinished(appInfo);
    }

    @Override
    public void traceLoadBundleError(@Nullable MiniProgramInfo appInfo, @Nullable UCacheBundleInfo pkg) {
        // Only appInfo is guarded; a null pkg is passed on to the trace as is.
        if (appInfo == null) {
            return;
        }

        MiniProgramTrace
                .of(appInfo.getTraceSessionId())
                .traceLoadBundleError(appInfo, pkg);
    }
}
