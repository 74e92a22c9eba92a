/*
 * Binds the shared list model to SchemeDialogCmsData and answers whether any entry matches a page
 * URL and an app to launch. Concrete subclasses only supply the config key.
 */
package com.alrivik.feature.security.cms;

public abstract class SchemeDialogCmsModel extends SecurityConfigListCmsModel<SchemeDialogCmsData> {

    @Override
    protected Class<SchemeDialogCmsData> getDataClass() {
        return SchemeDialogCmsData.class;
    }

    /**
     * Returns true when some valid entry matches pageUrl through isUrlMatched and launchApp
     * through isValueMatched with the flag set to true. Null or invalid entries are skipped, and a
     * failed URL check stops before the app is compared.
     */
    public boolean matchesUrls(String pageUrl, String launchApp) {
        return findMatch(new Matcher<SchemeDialogCmsData>() {
            @Override
            public boolean isMatch(SchemeDialogCmsData cmsData) {
                if (cmsData == null || cmsData.isInvalid()) {
                    return false;
                }
                if (!isUrlMatched(pageUrl, cmsData.pageUrl)) {
                    return false;
                }
                if (!isValueMatched(launchApp, cmsData.launchApp, true)) {
                    return false;
                }
                return true;
            }
        }) != null;
    }

}
