package com.brarelor

/**
 * Implements the save listener but does no work after completion.
 */
class HandleSaveActionListener : BrareLorMainViewController.OnSaveActionListener {

    override fun onSaveActionCompleted() {
        // Nothing to do once saving has completed.
    }
}
