/*
 * Serializable request to close biometric login for a list of BiometricCloseUsers entries,
 * carrying app key, site, request scene and a type that defaults to fingerprint.
 */
package com.ali.user.mobile.verify.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.List;

public class CloseBiometricApiRequest implements Serializable {
    public String appKey;
    public int site;
    public String requestScene;
    public List<BiometricCloseUsers> closeUsers;
    public String biometricType = "fingerprint"; //生物识别类型

    static {
        ReportUtil.addClassCallTime(1130982337);
    }
}
