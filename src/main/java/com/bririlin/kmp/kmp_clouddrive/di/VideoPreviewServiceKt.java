/*
 * Answers video-preview queries by looking up IVideoPreview in KtServices and passing isUpgrade
 * through. When no service is registered, isVideoPreview returns false and getPreviewDurationMs
 * returns 0, so callers see no preview of zero length. Each method first hands off to the surgeon
 * dispatcher when its key is supported.
 */
package com.bririlin.kmp.kmp_clouddrive.di;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.kmp.base.KtServices;
import com.taobao.codetrack.sdk.util.ReportUtil;

public final class VideoPreviewServiceKt {
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(238112085);
    }

    public static final boolean isVideoPreview(boolean isUpgrade) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{isUpgrade});
        }
        final IVideoPreview videoPreview = KtServices.Companion.getService(IVideoPreview.class);
        return videoPreview != null ? videoPreview.isVideoPreview(isUpgrade) : false;
    }

    public static final int getPreviewDurationMs(boolean isUpgrade) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            // The argument array carries only isUpgrade, since a static method has no receiver to
            // pass.
            return (Integer) surgeon.surgeon$dispatch("2", new Object[]{isUpgrade});
        }
        final IVideoPreview videoPreview = KtServices.Companion.getService(IVideoPreview.class);
        return videoPreview != null ? videoPreview.getPreviewDurationMs(isUpgrade) : 0;
    }
}
