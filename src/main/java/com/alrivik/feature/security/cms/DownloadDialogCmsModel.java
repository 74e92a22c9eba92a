/*
 * Binds the shared list model to DownloadDialogCmsData and answers whether any entry matches both
 * a page URL and a download URL. Concrete subclasses only supply the config key.
 */
package com.alrivik.feature.security.cms;

public abstract class DownloadDialogCmsModel extends SecurityConfigListCmsModel<DownloadDialogCmsData> {

    @Override
    protected Class<DownloadDialogCmsData> getDataClass() {
        return DownloadDialogCmsData.class;
    }

    /**
     * Returns true when findMatch yields an entry that passes both URL checks. Null or invalid
     * entries are skipped, and the page URL is tested before the download URL.
     */
    public boolean matchesUrls(String pageUrl, String downloadUrl) {
        return findMatch(new Matcher<DownloadDialogCmsData>() {
            @Override
            public boolean isMatch(DownloadDialogCmsData cmsData) {
                if (cmsData == null || cmsData.isInvalid()) {
                    return false;
                }
                if (!isUrlMatched(pageUrl, cmsData.pageUrl)) {
                    return false;
                }
                if (!isUrlMatched(downloadUrl, cmsData.downloadUrl)) {
                    return false;
                }
                return true;
            }
        }) != null;
    }

}
