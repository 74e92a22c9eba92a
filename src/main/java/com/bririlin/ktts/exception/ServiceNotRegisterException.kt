package com.bririlin.ktts.exception

/** No provider is registered for the asked service. */
class ServiceNotRegisterException(message: String) : Exception(message)
