/*
 * Holds the nested params object of the claim request, serialized under the JSONField names. Every
 * field starts as an empty string, and sendCheckIn overwrites each one except xsParam, which is
 * set only when XSignService is enabled.
 */
package com.alrivik.feature.integration.vipcheckin.checkin

import androidx.annotation.Keep

import com.alibaba.fastjson.annotation.JSONField

/**
 * Request params bean data.
 */
@Keep
class CheckInRequestParams {

    /**
     * Product name.
     */
    @JSONField(name = "prd")
    var prd: String? = ""

    /**
     * sendCheckIn always sets this to "android".
     */
    @JSONField(name = "fr")
    var fr: String? = ""

    @JSONField(name = "uid")
    var uid: String? = ""

    @JSONField(name = "utdid")
    var utdid: String? = ""

    @JSONField(name = "ver")
    var ver: String? = ""

    @JSONField(name = "sver")
    var sver: String? = ""

    /**
     * Action time.
     */
    @JSONField(name = "act_time")
    var actTime: String? = ""

    @JSONField(name = "client_bw_ch")
    var clientBwCh: String? = ""

    @JSONField(name = "client_bw_cg")
    var clientBwCg: String? = ""

    @JSONField(name = "client_bw_bid")
    var clientBwBid: String? = ""

    @JSONField(name = "xs_param")
    var xsParam: String? = ""
}
