/*
 * Holds tool bar settings: a default item config, single-select mode (on by default) and
 * per-tool-id item configs; a null id or missing entry yields null.
 */
package com.alrivik.brarelor.aitool

class AiToolBarConfig {

    var defaultConfig = AiToolItemConfig()

    var singleSelectMode = true

    private val itemConfigs: MutableMap<String, AiToolItemConfig> = mutableMapOf()

    fun putItemConfig(toolId: String, config: AiToolItemConfig) {
        itemConfigs[toolId] = config
    }

    fun getItemConfig(toolId: String?): AiToolItemConfig? {
        return if (toolId != null) itemConfigs[toolId] else null
    }
}
