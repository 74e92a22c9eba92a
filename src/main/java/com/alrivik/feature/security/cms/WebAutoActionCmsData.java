package com.alrivik.feature.security.cms;

import androidx.annotation.Keep;

import com.uc.sdk.cms.data.BaseCMSBizData;

/** The web pages' automatic-action config ("cms_web_auto_action_config"); no field of it is read in this version. */
@Keep
public class WebAutoActionCmsData extends BaseCMSBizData {
}
