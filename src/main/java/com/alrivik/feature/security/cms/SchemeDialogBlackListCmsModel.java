/*
 * Singleton scheme-dialog model that differs from its white-list sibling only in the config key it
 * returns. Matching of the page URL and launch app is inherited from SchemeDialogCmsModel.
 */
package com.alrivik.feature.security.cms;

import com.uc.sdk.cms.listener.MultiDataConfigListener;

public class SchemeDialogBlackListCmsModel extends SchemeDialogCmsModel implements MultiDataConfigListener<SchemeDialogCmsData> {

    public static SchemeDialogBlackListCmsModel getInstance() {
        return InstanceHolder.instance;
    }

    @Override
    protected String getCmsKey() {
        return "cms_scheme_dlg_black_list";
    }

    /**
     * The constructor is private so getInstance is the only access; the holder class creates the
     * instance on first use.
     */
    private SchemeDialogBlackListCmsModel() {
    }

    private static class InstanceHolder {
        static SchemeDialogBlackListCmsModel instance = new SchemeDialogBlackListCmsModel();
    }
}
