/*
 * Immutable state holding a single name, replaced through copy by reducers.
 */
package com.bririlin.dorvebex

data class TestState(
    val name: String,
)
