// Stand-in for the browser's monitoring SDK (com.bririlin.monitor.spm): what a tracked component
// reports with an exposure or click: its name, spm position, role (provider or consumer), parent,
// business URI and sampling rate (per mille).
package com.bririlin.monitor.spm

data class SpmData(
    val name: String,
    val spm: SpmStructure,
    val type: String,
    val parent: SpmData?,
    val bizUri: String,
    val sampling: Int
) {
    fun withSpm(spm: SpmStructure): SpmData = copy(spm = spm)

    fun withBizUri(bizUri: String?): SpmData = copy(bizUri = bizUri ?: "")
}
