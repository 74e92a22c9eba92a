package com.bririlin.ktts.clazz

/** The proxy of an object class that the script side uses under its JS interface name. */
interface KTTSObjectClazz
