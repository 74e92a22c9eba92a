package com.brarelor.canvas

import com.alrivik.services.cms.CMSServiceUtil

/** The canvas's CMS settings: the resources it shows that the configuration hands down. */
object LNCanvasViewCmsModel {
    private const val KEY_ENTER_LOTTIE = "cms_ai_canvas_enter_lottie_res"

    /** The zip file (its path on disk) of the animation played while the editor is entered; empty when none is set. */
    @JvmStatic
    fun getEnterLottieRes(): String = CMSServiceUtil.getString(KEY_ENTER_LOTTIE, "")
}
