package com.bririlin.qc.net.plugin

/** The signed-in account's request tokens, kept on a request by the UserInfo plugin. */
data class UserInfo(
    val kpsWg: String?,
    val signWg: String?,
    val vcode: String,
    val uid: String?,
)

/** The UserInfo plugin takes no settings. */
class PluginConfig
