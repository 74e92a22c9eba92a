package com.brarelor.listener

/** Told when the editor must close because its picture failed the content security check. */
interface OnSecurityExitActionListener {
    fun onSecurityExit()
}
