/*
 * Singleton download-dialog model that differs from the black-list one only in its config key.
 * Matching of the page URL and download URL is inherited.
 */
package com.alrivik.feature.security.cms;

import com.uc.sdk.cms.listener.MultiDataConfigListener;

public class DownloadDialogWhiteListCmsModel extends DownloadDialogCmsModel implements MultiDataConfigListener<DownloadDialogCmsData> {

    public static DownloadDialogWhiteListCmsModel getInstance() {
        return InstanceHolder.instance;
    }

    @Override
    protected String getCmsKey() {
        return "cms_download_dlg_white_list";
    }

    /**
     * The constructor is private so getInstance is the only access; the holder class creates the
     * instance on first use.
     */
    private DownloadDialogWhiteListCmsModel() {
    }

    private static class InstanceHolder {
        static DownloadDialogWhiteListCmsModel instance = new DownloadDialogWhiteListCmsModel();
    }

}
