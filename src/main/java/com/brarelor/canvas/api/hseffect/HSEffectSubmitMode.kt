/*
 * Pairs two submit flags: drawing after the submit and awaiting the commit result. Both constants
 * set them to the same value.
 */
package com.brarelor.canvas.api.hseffect

enum class HSEffectSubmitMode(
    val triggerDrawAfterSubmit: Boolean,
    val awaitCommitResult: Boolean
) {
    WITHOUT_DRAW(triggerDrawAfterSubmit = false, awaitCommitResult = false),
    WITH_DRAW(triggerDrawAfterSubmit = true, awaitCommitResult = true)
}
