/*
 * Holds the private component name string AiVoiceBarComponent and reports class loading to
 * ReportUtil.
 */
package com.alrivik.brarelor.component.voice;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class AiVoiceBarComponentKt {
    @NotNull
    private static final String componentName = "AiVoiceBarComponent";

    static {
        ReportUtil.addClassCallTime(1866767306);
    }
}
