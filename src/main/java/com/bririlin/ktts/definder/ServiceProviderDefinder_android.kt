/*
 * The not-found path for getService: it always throws ServiceNotRegisterException with the name
 * and T's simple name, so it never returns.
 */
package com.bririlin.ktts.definder

import com.bririlin.ktts.exception.ServiceNotRegisterException

@Throws(ServiceNotRegisterException::class)
public inline fun <reified T: Any> throwServiceNotFound(
    name: String = ""
): T? {
    throw ServiceNotRegisterException("not find service $name ${T::class.simpleName}")
}
