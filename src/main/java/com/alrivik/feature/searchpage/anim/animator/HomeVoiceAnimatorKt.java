/*
 * Holds the home voice animator's log tag and records class loading with the code-tracking
 * utility.
 */
package com.alrivik.feature.searchpage.anim.animator;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class HomeVoiceAnimatorKt {
    @NotNull
    private static final String HOME_VOICE_ANIMATOR_TAG = "HomeVoiceAnimator";

    static {
        ReportUtil.addClassCallTime(237654259);
    }
}
