package com.uc.mirror.enhance

/** The thread pool the host injects into CastEnhanceConfig for the enhance proxy's work. */
interface CastEnhanceThreadPool {
    fun execute(runnable: Runnable)
}
