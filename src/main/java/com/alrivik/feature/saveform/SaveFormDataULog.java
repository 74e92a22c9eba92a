package com.alrivik.feature.saveform;

import com.alrivik.services.cms.CMSServiceUtil;
import com.uc.sdk.ulog.ULog;

/** The saved forms' log: written only while the cloud switch cms_form_data_sync_ulog_enable is on. */
public final class SaveFormDataULog {
    private static final String TAG = "SaveFormData";

    private SaveFormDataULog() {
    }

    public static void a(String message) {
        if (CMSServiceUtil.getBooleanConfig(SaveFormConstants.CMS_FORM_DATA_SYNC_ULOG_ENABLE, false)) {
            ULog.i(TAG, message);
        }
    }
}
