package com.uc.mirror

/** The host's cloud settings as the cast code reads them; the host hands it to ProjManager.setCmsHandler. */
interface IVideoCastCmsHandler {
    fun getCmsParamBoolean(key: String, defaultVal: Boolean): Boolean
    fun getParamConfig(key: String, defaultVal: String): String
}
