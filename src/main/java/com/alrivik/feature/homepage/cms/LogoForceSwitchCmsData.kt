package com.alrivik.feature.homepage.cms

import androidx.annotation.Keep
import com.uc.sdk.cms.data.BaseCMSBizData

/**
 * An item of the remote switch that forces the home page's logo; its observers refresh the page.
 */
@Keep
class LogoForceSwitchCmsData : BaseCMSBizData()
