/*
 * Holds one ANR signature string, fixed at construction and returned unchanged by its getter.
 */
package com.alibaba.android.dingtalk.anrcanary.data;

public class DiagnosisANRReason {

    private final String mAnrSignature;

    public DiagnosisANRReason(String anrSignature) {
        mAnrSignature = anrSignature;
    }

    public String getAnrSignature() {
        return mAnrSignature;
    }
}
