package com.uc.mirror

/** Initializes a projection service in place of its own initServiceImpl. */
interface CustomInit {
    fun doCustomInit(service: AbstractProjectionService, cb: InitCallback)
}
