package com.brarelor.listener

/** The answer of the editor's content security check: whether it ran and its status (0: passed). */
interface SecurityRequestResultListener {
    fun onResult(success: Boolean, status: Int)
}
