package com.uc.mirror

/** Told once a projection service has initialized, with whether it succeeded. */
interface InitCallback {
    fun onInitComplete(success: Boolean)
}
