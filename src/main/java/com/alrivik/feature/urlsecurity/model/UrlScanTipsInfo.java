package com.alrivik.feature.urlsecurity.model;

import com.uc.sdk.cms.data.BaseCMSBizData;

/** The URL scan's tips as the remote configuration "cms_url_security_tips_config" delivers them. */
public class UrlScanTipsInfo extends BaseCMSBizData {
}
