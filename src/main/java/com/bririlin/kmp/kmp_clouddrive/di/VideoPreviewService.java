/*
 * Singleton front for video-preview queries. Each method checks the surgeon flag under its own
 * key, "1" for isVideoPreview and "2" for getPreviewDurationMs, and when that key is supported it
 * returns the dispatched result unboxed. Otherwise it passes isUpgrade on to the static method of
 * the same name in VideoPreviewServiceKt.
 */
package com.bririlin.kmp.kmp_clouddrive.di;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

/**
 * @Description: 获取视频预览信息
 */
public final class VideoPreviewService {
    private static transient ISurgeon $surgeonFlag;

    @NotNull
    public static final VideoPreviewService INSTANCE;

    private VideoPreviewService() {
    }

    public final boolean isVideoPreview(boolean isUpgrade) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            // The dispatched Object is cast and unboxed to boolean, so a null result from the
            // dispatcher throws NullPointerException.
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, isUpgrade});
        }
        return VideoPreviewServiceKt.isVideoPreview(isUpgrade);
    }

    public final int getPreviewDurationMs(boolean isUpgrade) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Integer) surgeon.surgeon$dispatch("2", new Object[]{this, isUpgrade});
        }
        return VideoPreviewServiceKt.getPreviewDurationMs(isUpgrade);
    }

    static {
        ReportUtil.addClassCallTime(1455759694);
        INSTANCE = new VideoPreviewService();
    }
}
