/*
 * Holds a generation type label and its prompt text as one value.
 */
package com.bririlin.kmp_ai_studio.stackrunner.transition

data class TemplateGenerationInfo(
    val genType: String,
    val prompt: String,
) {
}
