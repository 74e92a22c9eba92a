/*
 * Adapts a plain lambda to the controller's back-click listener interface.
 */
package com.brarelor

class BackClickCallback(private val callback: () -> Unit) : BrareLorMainViewController.OnBackClickListener {

    override fun onBackClick() {
        callback()
    }
}
