/*
 * Holds one preference key, agent_tts_enable, for the agent speech setting, behind a single shared
 * INSTANCE created eagerly by the static initializer.
 */
package com.alrivik.chat.preferences;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class AgentSettingsConstant {
    @NotNull
    public static final AgentSettingsConstant INSTANCE;

    static {
        ReportUtil.addClassCallTime(685368062);
        INSTANCE = new AgentSettingsConstant();
    }

    private AgentSettingsConstant() {
    }

    @NotNull
    public static final String KEY_AGENT_TTS_ENABLE = "agent_tts_enable";
}
