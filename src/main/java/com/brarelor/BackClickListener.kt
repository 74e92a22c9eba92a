/*
 * Adapts a plain lambda to the controller's back-click listener interface.
 */
package com.brarelor

class BackClickListener(private val onClick: () -> Unit) : BrareLorMainViewControllerV2.OnBackClickListener {
    override fun onBackClick() {
        onClick()
    }
}
