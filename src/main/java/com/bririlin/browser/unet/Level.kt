/*
 * Log severity levels, each pairing a numeric value, a bit mask and the name that toString
 * returns.
 */
package com.bririlin.browser.unet

enum class Level(private val levelInt: Int, private val levelMask: Int, private val levelStr: String) {
    /**
     * Each mask is a distinct single bit (DEBUG 1, INFO 2, WARN 4, ERROR 8, TRACE 16), so masks
     * can be OR-combined without overlap.
     */
    TRACE(100, 1 shl 4, "TRACE"), DEBUG(10, 1, "DEBUG"), INFO(20, 2, "INFO"), WARN(
        30,
        2 shl 1,
        "WARN",
    ),
    ERROR(40, 2 shl 2, "ERROR"),
    ;

    fun toInt() =
        levelInt

    fun toMask() =
        levelMask

    override fun toString() =
        levelStr
}
