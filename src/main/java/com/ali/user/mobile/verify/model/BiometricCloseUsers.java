/*
 * Serializable entry naming one biometric id to close, with its type defaulting to fingerprint.
 */
package com.ali.user.mobile.verify.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class BiometricCloseUsers implements Serializable {
    public String biometricId;
    public String biometricType = "fingerprint"; //生物识别类型

    static {
        ReportUtil.addClassCallTime(601117358);
    }
}
