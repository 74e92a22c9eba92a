package com.alrivik.chat_native.celebrate.anim

import com.alibaba.fastjson.annotation.JSONField
import com.uc.sdk.cms.data.BaseCMSBizData

/** The red packet dialog's animation as the remote configuration delivers it: its PAG file in the config's image pack. */
class NewYearRedPacketDialogAnimateCmsConfigData : BaseCMSBizData() {
    @JSONField(name = "pag_path")
    var pagPath: String? = null
}
