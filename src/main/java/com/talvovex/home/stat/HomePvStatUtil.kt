/*
 * Reads a CMS switch once, on first use, and caches it; only the exact value "1" counts as
 * enabled.
 */
package com.talvovex.home.stat

import com.uc.sdk.cms.CMSService

object HomePvStatUtil {

    /**
     * Lazy, so later changes to the config are never seen by this object.
     */
    private val newPvStatEnabled by lazy { readEnableFlag() }

    private fun readEnableFlag(): Boolean {
        return CMSService.getInstance().getParamConfig("enable_home_new_pv_stat", "1") == "1"
    }

    fun isEnabled(): Boolean {
        return newPvStatEnabled
    }
}
