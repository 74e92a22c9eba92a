package com.alrivik.feature.personal.login.model;

import com.alrivik.services.cms.CMSServiceUtil;

/**
 * The remote configuration of the guide shown when a phone number can't be bound (it is bound to
 * another account): whether it is on ("cms_bind_mobile_failure_guide_enable") and its data config
 * ("cms_bind_mobile_failure_guide"). The configuration service holds no remote values here, so it
 * is off and has no data.
 */
public class BindMobileFailureGuideCmsModel {
    private static final BindMobileFailureGuideCmsModel INSTANCE = new BindMobileFailureGuideCmsModel();

    public static BindMobileFailureGuideCmsModel getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        return CMSServiceUtil.getBooleanConfig("cms_bind_mobile_failure_guide_enable", false);
    }

    /** The guide's configured data (its JSON); none without a remote value. */
    public String getCmsData() {
        String data = CMSServiceUtil.getStringConfig("cms_bind_mobile_failure_guide", "");
        return data == null || data.isEmpty() ? null : data;
    }
}
