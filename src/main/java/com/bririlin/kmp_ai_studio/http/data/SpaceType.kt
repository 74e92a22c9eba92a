/*
 * Defines two space type strings; isKnownSpaceType accepts only these, rejecting null.
 */
package com.bririlin.kmp_ai_studio.http.data

object SpaceType {
    const val TEXT_TO_IMG = "TEXT_TO_IMG"
    const val AI_STUDIO = "AI_STUDIO"

    fun isKnownSpaceType(spaceType: String?): Boolean {
        return spaceType == AI_STUDIO || spaceType == TEXT_TO_IMG
    }
}
