/*
 * Singleton scheme-dialog model that differs from the black-list one only in its config key.
 * Matching of the page URL and launch app is inherited.
 */
package com.alrivik.feature.security.cms;

import com.uc.sdk.cms.listener.MultiDataConfigListener;

public class SchemeDialogWhiteListCmsModel extends SchemeDialogCmsModel implements MultiDataConfigListener<SchemeDialogCmsData> {

    public static SchemeDialogWhiteListCmsModel getInstance() {
        return InstanceHolder.instance;
    }

    @Override
    protected String getCmsKey() {
        return "cms_auto_scheme_dlg_white_list";
    }

    /**
     * The constructor is private so getInstance is the only access; the holder class creates the
     * instance on first use.
     */
    private SchemeDialogWhiteListCmsModel() {
    }

    private static class InstanceHolder {
        static SchemeDialogWhiteListCmsModel instance = new SchemeDialogWhiteListCmsModel();
    }

}
