/*
 * Callbacks for mode changes and item clicks; all default to no-ops.
 */
package com.alrivik.feature.homepage.dualmode

interface DualModeListener {
    fun onDualModeChanged(mode: Int, reason: String) {}

    fun onClickSearchItem() {}

    fun onClickChatItem() {}
}
