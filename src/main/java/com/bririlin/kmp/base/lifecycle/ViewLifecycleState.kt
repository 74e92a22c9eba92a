package com.bririlin.kmp.base.lifecycle

/** A page's lifecycle as the KMP modules see it; unlike androidx's, it tells paused and stopped apart. */
enum class ViewLifecycleState {
    INITIALIZED,
    CREATED,
    STARTED,
    RESUMED,
    PAUSED,
    STOPPED,
    DESTROYED,
}
