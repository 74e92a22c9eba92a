/*
 * Looks up the registered IOrientationHelper service; throws NullPointerException when none is
 * registered.
 */
package com.bririlin.kmp.base.platform

import com.bririlin.kmp.base.KtServices

fun getOrientationHelper(): IOrientationHelper {
    return KtServices.getService(IOrientationHelper::class.java)!!
}
