/*
 * Singleton download-dialog model that differs from its white-list sibling only in the config key
 * it returns. The URL matching comes from DownloadDialogCmsModel.
 */
package com.alrivik.feature.security.cms;

import com.uc.sdk.cms.listener.MultiDataConfigListener;

public class DownloadDialogBlackListCmsModel extends DownloadDialogCmsModel implements MultiDataConfigListener<DownloadDialogCmsData> {

    public static DownloadDialogBlackListCmsModel getInstance() {
        return InstanceHolder.instance;
    }

    @Override
    protected String getCmsKey() {
        return "cms_download_dlg_black_list";
    }

    /**
     * The constructor is private so getInstance is the only access; the holder class creates the
     * instance on first use, during the JVM's class initialization.
     */
    private DownloadDialogBlackListCmsModel() {
    }

    private static class InstanceHolder {
        static DownloadDialogBlackListCmsModel instance = new DownloadDialogBlackListCmsModel();
    }
}
