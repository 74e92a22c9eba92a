package com.bririlin.kmp.base.kmp_base

/**
 * The life cycle of the page a KMP feature lives in, as its middleware actions see it.
 */
enum class LifecycleState {
    ON_CREATE,
    ON_START,
    ON_RESUME,
    ON_PAUSE,
    ON_STOP,
    ON_DESTROY
}
