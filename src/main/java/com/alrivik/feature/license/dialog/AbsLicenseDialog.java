package com.alrivik.feature.license.dialog;

import java.util.Map;

/** The user agreement's dialogs: what they tell of the user's answer and the links tapped. */
public abstract class AbsLicenseDialog {
    /** Told the user agreed, or tapped the software or the privacy agreement's link; params say where. */
    public interface Listener {
        void onAgree(Map<String, String> params);

        void onClickSoftwareAgreement(Map<String, String> params);

        void onClickPrivacyAgreement(Map<String, String> params);
    }
}
