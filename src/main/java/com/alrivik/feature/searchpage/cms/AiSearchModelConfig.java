package com.alrivik.feature.searchpage.cms;

/**
 * The remote configuration of the AI search models that the search box offers; each model is an
 * AiModelItem, which the home page's AI mode status passes on to its listeners.
 */
public class AiSearchModelConfig {

    /** One AI search model of the configuration. */
    public static class AiModelItem {
    }
}
