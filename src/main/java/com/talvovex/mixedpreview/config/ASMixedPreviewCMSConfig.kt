package com.talvovex.mixedpreview.config

import com.alrivik.services.cms.CMSServiceUtil

/** The CMS switch of the mixed preview (pictures and videos previewed in one pager); off unless set. */
object ASMixedPreviewCMSConfig {
    @JvmStatic
    fun isEnabled(): Boolean = CMSServiceUtil.getBoolean("cms_as_use_mixed_preview", false)
}
