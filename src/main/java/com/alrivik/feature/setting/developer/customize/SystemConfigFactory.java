package com.alrivik.feature.setting.developer.customize;

import android.os.Build;

import com.alrivik.config.SoftInfo;

/** Developer-settings group for the system: the device's and the app's details in one text. */
public class SystemConfigFactory {
    public static String getDetailInfo() {
        return "brand=" + Build.BRAND + ", model=" + Build.MODEL + ", android=" + Build.VERSION.RELEASE
                + " (sdk " + Build.VERSION.SDK_INT + "), version=" + SoftInfo.getVersionName()
                + ", subversion=" + SoftInfo.getSubVersion() + ", buildseq=" + SoftInfo.getBuildSeq();
    }
}
