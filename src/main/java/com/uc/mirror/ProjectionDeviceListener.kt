package com.uc.mirror

/** Told when a projection service starts or stops searching for screens and when it finds them. */
interface ProjectionDeviceListener {
    fun onProjectionDeviceSearchStart(service: AbstractProjectionService)
    fun onProjectionDeviceSearched(service: AbstractProjectionService)
    fun onProjectionDeviceSearchStop(service: AbstractProjectionService)
}
