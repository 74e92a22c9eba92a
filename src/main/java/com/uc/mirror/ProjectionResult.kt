package com.uc.mirror

/** The answer of a screen to a projection request. */
enum class ProjectionResult {
    OK, Error
}
