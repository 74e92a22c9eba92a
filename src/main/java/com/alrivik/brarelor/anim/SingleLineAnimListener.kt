/*
 * Transition callbacks with empty default bodies, so implementers override only the ones they
 * need.
 */
package com.alrivik.brarelor.anim

import com.alrivik.brarelor.BrareLorStatus

interface SingleLineAnimListener {
    fun onSingleLineAnimStart(status: BrareLorStatus) {}
    fun onSingleLineAnimProgress(status: BrareLorStatus, progress: Float) {}
    fun onSingleLineAnimEnd(status: BrareLorStatus) {}
}
