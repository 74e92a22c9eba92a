/*
 * Singleton that decides which subtitle file extensions are offered. getSubtitleFormats builds a
 * comma-separated list of extensions. It appends the picture-based sup format only when
 * isSubtitleFormatSupportEnabled finds both a host feature flag and a CMS switch on.
 */
package com.bririlin.kmp.kmp_clouddrive.video.redux.subtitle.utils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.kmp.base.cms.CMSServiceKt;
import com.bririlin.kmp.kmp_clouddrive.video.CloudPlayerHostService;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class SubtitleConstants {
    private static transient ISurgeon $surgeonFlag;
    /**
     * A compile-time constant, so callers that read it get the value inlined into their own code.
     */
    public static final int EXT_SUBTITLE_DEFAULT_MAX_SIZE = 5;
    @NotNull
    public static final SubtitleConstants INSTANCE;

    static {
        ReportUtil.addClassCallTime(1992833507);
        INSTANCE = new SubtitleConstants();
    }
    
    private SubtitleConstants() {
    }

    public final boolean isSubtitleFormatSupportEnabled() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        // Both checks must pass, and && skips the CMS lookup when the feature flag is off; the CMS
        // read passes true as its second argument.
        return CloudPlayerHostService.INSTANCE.isApolloFeatureSupport("ro.global.feature.subtitle_format_sup") && CMSServiceKt.getCMSService().getParamBoolean("cloud_video_subtitle_type_sup_enable", true);
    }

    @NotNull
    public final String getSubtitleFormats() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        String normalFormats = "srt,ass,vtt,ssa,sub";
        
        // The leading comma lets it be appended directly, which gives "srt,ass,vtt,ssa,sub,sup"
        // when enabled.
        String pictureFormats = ",sup";
        
        // Goes through the public check, so that method's own hook for id "1" also applies here.
        if (isSubtitleFormatSupportEnabled()) {
            return normalFormats + pictureFormats;
        }
        return normalFormats;
    }
}
