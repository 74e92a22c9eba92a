// Stand-in for the browser's monitoring SDK (com.bririlin.monitor.spm): the four parts of an spm
// position (app, page, block, point), joined by dots.
package com.bririlin.monitor.spm

data class SpmStructure(
    val spmA: String = "",
    val spmB: String = "",
    val spmC: String = "",
    val spmD: String = ""
) {
    override fun toString(): String = listOf(spmA, spmB, spmC, spmD).joinToString(".")
}
