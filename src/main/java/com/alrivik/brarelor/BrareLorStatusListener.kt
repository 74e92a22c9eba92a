/*
 * Receives BrareLorStatus changes through an empty default callback that implementers may
 * override.
 */
package com.alrivik.brarelor

interface BrareLorStatusListener {

    fun onBrareLorStatusChange(status: BrareLorStatus) {
    }
}
