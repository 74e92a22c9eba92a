package com.bririlin.dorvebex.request

import kotlinx.serialization.Serializable

/** The asset service's answer envelope: code (0 is success), message and data; source says where it came from. */
@Serializable
class Response<T>(
    var code: Int? = null,
    var message: String? = null,
    var data: T? = null,
    var source: String? = null,
)
