/*
 * Records registered module and strategy names and whether the dispatcher is active.
 */
package com.bririlin.kmp_ai_studio.dispatcher

data class DispatcherStatus(
    val registeredModules: List<String>,
    val registeredStrategies: List<String>,
    val isActive: Boolean
)
