/*
 * Serializable request to open biometric login, carrying app key, login token, site, scene,
 * havanaIvToken and a type that defaults to fingerprint.
 */
package com.ali.user.mobile.verify.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class OpenBiometricApiRequest implements Serializable {
    public String appKey;
    public String loginToken;
    public int site;
    public String requestScene;
    public String biometricType = "fingerprint"; //生物识别类型
    public String havanaIvToken;

    static {
        ReportUtil.addClassCallTime(1775082842);
    }
}
