package com.bririlin.ktts.exception

/** A service could not be registered, e.g. a second provider claims an interface that one already has. */
class ServiceRegisterException(message: String) : Exception(message)
