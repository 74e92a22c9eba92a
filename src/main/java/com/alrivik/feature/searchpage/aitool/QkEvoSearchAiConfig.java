package com.alrivik.feature.searchpage.aitool;

/** The search page's AI tools that have a panel of their own, by the tool id the configs use. */
public enum QkEvoSearchAiConfig {
    AI_DEEP_THINK_PANEL("deep_think_panel"),
    AI_WRITE("ai_write"),
    AI_TRANSLATE("ai_translate"),
    AI_SCHOLARSHIP("academic_search"),
    AI_ANALYZE("ai_decision"),
    AI_PIC("ai_pic"),
    AI_VIDEO("ai_video");

    private final String key;

    QkEvoSearchAiConfig(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
