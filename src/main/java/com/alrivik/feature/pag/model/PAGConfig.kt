/*
 * Passes next to the receiver's append and returns next, so appends can be chained forward.
 */
package com.alrivik.feature.pag.model

fun PAGSource.SequencePAG.chainPags(
    next: PAGSource.SequencePAG
): PAGSource.SequencePAG {
    append(next)
    return next
}
