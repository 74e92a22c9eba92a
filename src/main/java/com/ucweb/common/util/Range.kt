/*
 * Inclusive integer interval whose overlap test counts shared endpoints.
 */
package com.ucweb.common.util

data class Range(
    val lower: Int,
    val upper: Int
) {
    fun overlaps(range: Range): Boolean {
        return when {
            lower in range.lower..range.upper -> true
            upper in range.lower..range.upper -> true
            // Catches the other range nested inside this one, e.g. this 1..9 against 3..5.
            range.lower in lower..upper -> true
            else -> false
        }
    }
}
