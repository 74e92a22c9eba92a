package com.bririlin.ktts.service

/** A service made by a named factory, which the script side reaches by the name it is registered under. */
interface Invokable
